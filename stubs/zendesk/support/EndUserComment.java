/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): a comment that the
 * end user writes on a request.
 */
package zendesk.support;

public class EndUserComment {
    String value;

    public void setValue(String value) {
        this.value = value;
    }
}
