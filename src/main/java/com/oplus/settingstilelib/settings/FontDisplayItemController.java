/*
 * Supplies the font display entry of the personalization category. It provides a title read from
 * the settings app, an intent to that app's font screen carrying a support extra, and a view
 * inflated from this library's layout.
 */
package com.oplus.settingstilelib.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.settingstilelib.R;
import com.oplus.settingstilelib.base.SettingsController;

public class FontDisplayItemController
	extends SettingsController
{

	public static final String EXTRA_KEY_SUPPORT_FONT = "extra_support_font";
	public static final String SETTINGS_KEY_CURRENT_TYPEFACE_NAME = "current_typeface_name";

	/**
	 * Settings app package context, created on the first successful getTitle and reused
	 * afterwards. A failed creation leaves it null, and the next call tries again.
	 */
	private Context settingsContext;

	@Override
	public String getItemKey() {
		return "preference_font_display";
	}

	@Override
	public int getOrder() {
		return 310;
	}

	@Override
	public String getTitle(Context context) {
		Resources resources;
		int resId;
		String title = null;
		try {
			if (settingsContext == null) {
					settingsContext = context.createPackageContext("com.android.settings", 0);
			}
			resources = settingsContext.getResources();
			resId = resources.getIdentifier("settings_font_title", "string", "com.android.settings");
			title = resources.getString(resId);
			Log.d("FontDisplayItemController", "getItemTitle, resId = " + resId + ", title = " + title);
		} catch (Exception e) {
			Log.e("FontDisplayItemController", "getItemTitle, e =" + e.getMessage());
		}

		return title;
	}


	@Override
	public String getCategoryKey()
	{
		return "com.oplus.settings.category.ia.personalization";
	}


	@Override
	public Intent getIntent()
	{
		Intent intent = new Intent("oplus.intent.action.settings.FONT_SETTINGS");
		intent.setPackage("com.android.settings");
		// The key matches EXTRA_KEY_SUPPORT_FONT, and the value is sent as the int 1.
		intent.putExtra("extra_support_font", 1);
		return intent;
	}


	@Override
	public View createView(Context context, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null parent, the layout is attached to it and the parent is returned rather
		// than the inflated layout's root.
		return inflater.inflate(R.layout.item_font_display, parent);
	}

}
