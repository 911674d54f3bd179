/*
 * Offers the multi-LED breathing light entry in the personalization category, pointing at the
 * multi-LED screen of the settings app with a title read from that app's resources. Its support
 * check caches two device flags in static fields on first use. Its rule is the complement of the
 * single-LED controller's hiding condition.
 */
package com.oplus.settingstilelib.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils;
import com.oplus.settingstilelib.base.SettingsController;

public class BreathingLightMultiLedItemController
	extends SettingsController
{
	private static Boolean secondLevelDisabled = null;
	private static Boolean multiLedSupport = null;

	public static boolean isSupported(Context context)
	{
		if (context == null) {
			return false;
		} else {
			context.getPackageManager();
			if (multiLedSupport == null) {
				multiLedSupport = Boolean.valueOf(OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.multi_led_support"));
			}
			if (secondLevelDisabled == null) {
				secondLevelDisabled = Boolean.valueOf(AppFeatureProviderUtils.f(context.getContentResolver(),
						"com.android.settings.breathing_light_second_level_enter_disable"));
			}
			// True when either flag is set, so multi=false with disabled=true still gives true.
			// Lights support is not consulted here.
			return multiLedSupport || secondLevelDisabled;
		}
	}

	@Override
	public String getItemKey() {
		return "key_breathing_light_multi_led_suggestion";
	}

	@Override
	public int getOrder() {
		return 320;
	}

	@Override
	public String getTitle(Context context) {
		Resources resources;
		String str =null;
		try {
				// A fresh package context is made on every call. Any failure, including a name the
				// settings app lacks, is caught and yields null.
				resources = context.createPackageContext("com.android.settings", 0).getResources();
				str = resources.getString(resources.getIdentifier("multi_led_title", "string", "com.android.settings"));
		} catch (Exception e) {
			Log.e("BreathingLightMultiLedItemController", e.getMessage());
		}
		return str;
	}

	@Override
	public String getCategoryKey() {
		return "com.oplus.settings.category.ia.personalization";
	}

	@Override
	public Intent getIntent() {
		Intent intent = new Intent();
		intent.setAction("oplus.intent.action.settings.BREATHING_LIGHT_SETTINGS_MULTI_LED");
		intent.setPackage("com.android.settings");
		return intent;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		return null;
	}
}
