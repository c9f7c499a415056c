/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): a filed request,
 * with its requester and comments.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

import zendesk.core.AnonymousIdentity;

public class Request {
    private final String id;
    final CreateRequest fields;
    final AnonymousIdentity requester;
    final List<Comment> comments = new ArrayList<>();

    Request(String id, CreateRequest fields, AnonymousIdentity requester) {
        this.id = id;
        this.fields = fields;
        this.requester = requester;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "request " + id + " from " + requester.getNameIdentifier() + " <" + requester.getEmailIdentifier()
                + ">: subject " + fields.subject + ", description " + fields.description + ", tags " + fields.tags
                + ", custom fields " + fields.customFields;
    }
}
