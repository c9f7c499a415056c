/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the SDK's entry
 * point. The host calls init once with the end user's identity; from then on provider() hands out
 * the in-memory RequestProvider.
 */
package zendesk.support;

import java.util.Locale;

import zendesk.core.AnonymousIdentity;

public enum Support {
    INSTANCE;

    private volatile ProviderStore providerStore;
    private volatile Locale helpCenterLocaleOverride;

    public void init(AnonymousIdentity identity) {
        providerStore = new ProviderStore(new RequestProvider(identity));
    }

    public boolean isInitialized() {
        return providerStore != null;
    }

    /** Null until init. */
    public ProviderStore provider() {
        return providerStore;
    }

    public void setHelpCenterLocaleOverride(Locale locale) {
        helpCenterLocaleOverride = locale;
    }

    public Locale getHelpCenterLocaleOverride() {
        return helpCenterLocaleOverride;
    }

    public static final class ProviderStore {
        private final RequestProvider requestProvider;

        ProviderStore(RequestProvider requestProvider) {
            this.requestProvider = requestProvider;
        }

        public RequestProvider requestProvider() {
            return requestProvider;
        }
    }
}
