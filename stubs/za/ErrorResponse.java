/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): why a request was
 * refused, under the obfuscated package name that ZenDeskWrapper gives.
 */
package za;

public class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
