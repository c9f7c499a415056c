/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): whether any request
 * got a comment since the device last asked.
 */
package zendesk.support;

public class RequestUpdates {
    private final boolean updated;

    RequestUpdates(boolean updated) {
        this.updated = updated;
    }

    public boolean hasUpdatedRequests() {
        return updated;
    }
}
