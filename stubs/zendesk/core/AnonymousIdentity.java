/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the end user's
 * identity, a name and an email identifier.
 */
package zendesk.core;

public class AnonymousIdentity {
    private final String nameIdentifier;
    private final String emailIdentifier;

    private AnonymousIdentity(String nameIdentifier, String emailIdentifier) {
        this.nameIdentifier = nameIdentifier;
        this.emailIdentifier = emailIdentifier;
    }

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public String getEmailIdentifier() {
        return emailIdentifier;
    }

    public static class Builder {
        private String nameIdentifier;
        private String emailIdentifier;

        public Builder withNameIdentifier(String nameIdentifier) {
            this.nameIdentifier = nameIdentifier;
            return this;
        }

        public Builder withEmailIdentifier(String emailIdentifier) {
            this.emailIdentifier = emailIdentifier;
            return this;
        }

        public AnonymousIdentity build() {
            return new AnonymousIdentity(nameIdentifier, emailIdentifier);
        }
    }
}
