/*
 * Decides whether the single-LED breathing light entry is offered in the personalization category,
 * and supplies its key, order, title and launch intent into the settings app. isSupported reads
 * three device flags once per process into static fields and combines them. getTitle takes the
 * label from the settings app's own resources.
 */
package com.oplus.settingstilelib.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils;
import com.oplus.settingstilelib.base.SettingsController;

public class BreathingLightItemController
	extends SettingsController
{
	/**
	 * Tri-state caches: null means not read yet. A stored value is shared by all instances and
	 * kept for the rest of the process.
	 */
	private static Boolean secondLevelDisabled = null;
	private static Boolean multiLedSupport = null;
	private static Boolean lightsSupport = null;

	public static boolean isSupported(Context context)
	{
		if (context == null) {
			return false;
		} else {
			PackageManager pm = context.getPackageManager();
			if (multiLedSupport == null) {
				multiLedSupport = Boolean.valueOf(OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.multi_led_support"));
			}
			if (lightsSupport == null) {
				lightsSupport = Boolean.valueOf(pm.hasSystemFeature("oplus.misc.lights.support"));
			}
			if (secondLevelDisabled == null) {
				secondLevelDisabled = Boolean.valueOf(AppFeatureProviderUtils.f(context.getContentResolver(),
						"com.android.settings.breathing_light_second_level_enter_disable"));
			}
			// Multi-LED support or a disabled second-level entry hides this item whatever the
			// lights flag says. For example, multi=false, disabled=false, lights=true gives true,
			// while multi=true gives false. The multi-LED controller returns exactly
			// multi||disabled, so for the same flags at most one of the two reports support.
			if(multiLedSupport || secondLevelDisabled) {
				return false;
			} else {
				return lightsSupport;
			}
		}
	}

	@Override
	public String getItemKey() {
		return "key_breathing_light";
	}

	@Override
	public int getOrder() {
		return 320;
	}

	@Override
	public String getTitle(Context context) {
		Context settingsContext;
		Resources resources;
		String title = null;
		try {
			settingsContext = context.createPackageContext("com.android.settings", 0);
			resources = settingsContext.getResources();
			int resId = resources.getIdentifier("breathing_light", "string", "com.android.settings");
			Log.d("BreathingLightItemController", "getItemTitle, resId = " + resId);
			// A name the settings app lacks gives id 0 and getString throws. The catch then leaves
			// title null, as it also does when the package context cannot be created.
			title = resources.getString(resId);
			Log.d("BreathingLightItemController", "getItemTitle, title = " + title);
		} catch (Exception e) {
			Log.e("BreathingLightItemController", e.getMessage());
		}
		return title;
	}

	@Override
	public String getCategoryKey() {
		return "com.oplus.settings.category.ia.personalization";
	}

	@Override
	public Intent getIntent() {
		Intent intent = new Intent("oplus.intent.action.settings.BREATHING_LIGHT_SETTINGS");
		intent.setPackage("com.android.settings");
		return intent;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		return null;
	}
}
