/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): stands in for the
 * support desk's server and keeps its requests in memory. Requests get the IDs "1", "2", ...;
 * a blank description, a blank comment or an unknown request ID is refused through onError.
 */
package zendesk.support;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ya.ZendeskLogger;
import za.ErrorResponse;
import za.ZendeskCallback;
import zendesk.core.AnonymousIdentity;

public class RequestProvider {
    private final AnonymousIdentity requester;
    private final Map<String, Request> requests = new HashMap<>();
    /** Whether a request got a comment since the device last asked for updates. */
    private boolean updated;

    RequestProvider(AnonymousIdentity requester) {
        this.requester = requester;
    }

    public synchronized void createRequest(CreateRequest createRequest, ZendeskCallback<Request> callback) {
        if (isBlank(createRequest.description)) {
            callback.onError(new ErrorResponse("the request's description is blank"));
            return;
        }
        Request request = new Request(String.valueOf(requests.size() + 1), createRequest, requester);
        requests.put(request.getId(), request);
        log("filed " + request);
        callback.onSuccess(request);
    }

    public synchronized void addComment(String requestId, EndUserComment endUserComment, ZendeskCallback<Comment> callback) {
        Request request = requests.get(requestId);
        if (request == null) {
            callback.onError(new ErrorResponse("no request has the ID " + requestId));
            return;
        }
        if (isBlank(endUserComment.value)) {
            callback.onError(new ErrorResponse("the comment is blank"));
            return;
        }
        Comment comment = new Comment(endUserComment.value);
        request.comments.add(comment);
        updated = true;
        log("comment on request " + requestId + ": " + comment.body + "; custom fields " + request.fields.customFields);
        callback.onSuccess(comment);
    }

    public synchronized void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
        RequestUpdates updates = new RequestUpdates(updated);
        updated = false;
        callback.onSuccess(updates);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static void log(String message) {
        if (ZendeskLogger.isLoggable()) {
            Log.d("Zendesk", message);
        }
    }
}
