/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the ticket list
 * screen, not rebuilt. Its Intent carries the custom fields of the configs given.
 */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;

import jd.ViewConfig;

public class RequestListActivity extends Activity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, ViewConfig... configs) {
            context.startActivity(ViewConfig.intent(context, RequestListActivity.class, configs));
        }
    }
}
