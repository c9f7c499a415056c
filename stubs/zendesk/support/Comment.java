/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): a comment that was
 * added to a request.
 */
package zendesk.support;

public class Comment {
    final String body;

    Comment(String body) {
        this.body = body;
    }
}
