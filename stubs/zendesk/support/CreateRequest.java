/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): what a new request
 * is filed with.
 */
package zendesk.support;

import java.util.List;

public class CreateRequest {
    String subject;
    String description;
    List<String> tags;
    List<CustomField> customFields;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }
}
