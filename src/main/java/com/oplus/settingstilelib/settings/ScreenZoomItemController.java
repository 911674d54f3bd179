/*
 * Supplies the screen zoom entry of the personalization category with order 500, a title read from
 * the settings app's resources, and an intent to its screen zoom screen. createView returns null.
 */
package com.oplus.settingstilelib.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.settingstilelib.base.SettingsController;

public class ScreenZoomItemController
	extends SettingsController
{
private Context settingsContext;

	@Override
	public String getItemKey() {
		return "preference_screen_zoom";
	}

	@Override
	public int getOrder() {
		return 500;
	}

	@Override
	public String getTitle(Context context) {
		Resources resources;
		int resId;
		String title = null;
		try {
			// Created once per instance from the first context passed in. If the settings package
			// cannot be opened, it stays null and the next call tries again.
			if (settingsContext == null) {
					settingsContext = context.createPackageContext("com.android.settings", 0);
			}
			resources = settingsContext.getResources();
			resId = resources.getIdentifier("screen_zoom_title", "string", "com.android.settings");
			// An unknown name gives id 0, getString throws, and the catch returns null.
			title = resources.getString(resId);
			Log.d("ScreenZoomItemController", "getItemTitle, resId = " + resId + ", title = " + title);
		} catch (Exception e) {
			Log.e("ScreenZoomItemController", "getItemTitle, e =" + e.getMessage());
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
		Intent intent = new Intent("oplus.intent.action.settings.SCREEN_ZOOM");
		intent.setPackage("com.android.settings");
		return intent;
	}

	@Override
	public View createView(Context context, ViewGroup parent)
	{
		return null;
	}
}
