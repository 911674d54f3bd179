/*
 * Describes a personalization settings entry at order 310, keyed by ITEM_KEY, with no custom view,
 * a localized title and an intent into com.oplus.uxdesign.
 */
package com.oplus.wallpapers.business.personalize.blurredtexture;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.settingstilelib.base.SettingsController;
import com.oplus.wallpapers.business.personalize.R;

public class BlurredTextureTile extends SettingsController {
    public static final String ITEM_KEY = "page_blurred_texture_key";

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getOrder() {
        return 310;
    }

    @Override
    public String getCategoryKey() {
        return "com.oplus.settings.category.ia.personalization";
    }

    @Override
    public String getItemKey() {
        return ITEM_KEY;
    }

    @Override
    public String getTitle(Context context) {
        // Guarding before getResources means a null context yields a null title instead of a
        // NullPointerException.
        if (context == null) {
            return null;
        }
        return context.getResources().getString(R.string.blurred_texture);
    }

    @Override
    public Intent getIntent() {
        Intent intent = new Intent("com.oplus.uxdesign.action.JUMP_TO_BLURRED_TEXTURE");
        // Setting the package limits resolution of this action to components inside
        // com.oplus.uxdesign, and each call builds a fresh Intent.
        intent.setPackage("com.oplus.uxdesign");
        return intent;
    }
}
