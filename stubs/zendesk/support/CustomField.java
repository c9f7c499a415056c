/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): one ticket field,
 * its ID and value, written as ID=value.
 */
package zendesk.support;

import java.io.Serializable;

public class CustomField implements Serializable {
    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
