/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the help center
 * screen, not rebuilt. Its Intent carries the custom fields of the configs given and, under
 * LOCALE, the locale override set on Support.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;

import jd.ViewConfig;
import zendesk.support.Support;

public class HelpCenterActivity extends Activity {
    public static final String LOCALE = "zendesk.locale";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, ViewConfig... configs) {
            context.startActivity(ViewConfig.intent(context, HelpCenterActivity.class, configs)
                    .putExtra(LOCALE, Support.INSTANCE.getHelpCenterLocaleOverride()));
        }
    }
}
