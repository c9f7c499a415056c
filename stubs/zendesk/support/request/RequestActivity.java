/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the screen of one
 * request, not rebuilt. Its Intent carries the custom fields and, under REQUEST_ID, the request's
 * ID; config() hands the custom fields on to another screen.
 */
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jd.ViewConfig;
import zendesk.support.CustomField;

public class RequestActivity extends Activity {
    public static final String REQUEST_ID = "zendesk.request_id";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ArrayList<CustomField> customFields = new ArrayList<>();
        private String requestId;

        public Builder withCustomFields(List<CustomField> customFields) {
            this.customFields = new ArrayList<>(customFields);
            return this;
        }

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public ViewConfig config() {
            return new ViewConfig(customFields);
        }

        public void show(Context context) {
            context.startActivity(ViewConfig.intent(context, RequestActivity.class, config())
                    .putExtra(REQUEST_ID, requestId));
        }
    }
}
