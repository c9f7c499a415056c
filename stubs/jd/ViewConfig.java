/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the configuration
 * that one screen hands to the next, under the obfuscated package name that ZenDeskWrapper gives.
 * It carries the custom fields, which every screen's Intent holds under CUSTOM_FIELDS.
 */
package jd;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import zendesk.support.CustomField;

public class ViewConfig {
    public static final String CUSTOM_FIELDS = "zendesk.custom_fields";

    private final ArrayList<CustomField> customFields;

    public ViewConfig(ArrayList<CustomField> customFields) {
        this.customFields = customFields;
    }

    /** The Intent that starts the screen with the custom fields of every config given. */
    public static Intent intent(Context context, Class<?> screen, ViewConfig... configs) {
        ArrayList<CustomField> fields = new ArrayList<>();
        for (ViewConfig config : configs) {
            fields.addAll(config.customFields);
        }
        return new Intent(context, screen).putExtra(CUSTOM_FIELDS, fields);
    }
}
