/*
 * Describes an entry for a settings tile library in the personalization category, with a title, an
 * order and an intent that opens a color settings screen.
 */
package com.oplus.wallpapers.business.personalize.uxcolor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.settingstilelib.base.SettingsController;
import com.oplus.wallpapers.personal.R;

public class UxColorSettingsProvider extends SettingsController {
    public static final String ITEM_KEY = "page_uxcolor_key";

    @Override
    public int getOrder() {
        // Order value used to place this entry among the other controllers.
        return 308;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public String getItemKey() {
        return ITEM_KEY;
    }

    @Override
    public String getTitle(Context context) {
        // A null context gives a null title instead of throwing.
        if (context == null) {
            return null;
        }
        return context.getResources().getString(R.string.color_setting_title);
    }

    @Override
    public String getCategoryKey() {
        return "com.oplus.settings.category.ia.personalization";
    }

    @Override
    public Intent getIntent() {
        Intent intent = new Intent("com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS");
        // setPackage limits resolution to that one package, so other apps declaring the same
        // action are not chosen.
        intent.setPackage("com.oplus.uxdesign");
        return intent;
    }
}
