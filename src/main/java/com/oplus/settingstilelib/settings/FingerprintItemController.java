/*
 * Supplies the fingerprint animation style entry: its key, order, title from the settings app, an
 * intent to its style screen, and a view showing an entrance icon. The icon is looked up first in
 * the settings app's resources, falls back to this library's drawables, and is dimmed in night
 * mode. Static helpers decide whether the device has an optical-style fingerprint animation. They
 * combine a feature flag, the fingerprint hardware feature and a vendor sensor-type property, each
 * cached in a static field after its first read.
 */
package com.oplus.settingstilelib.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oplus.coreapp.appfeature.AppFeatureProviderUtils;
import com.oplus.settingstilelib.R;
import com.oplus.settingstilelib.base.SettingsController;
import com.oplus.settingstilelib.base.TileUtils;
import com.oplus.wrapper.os.SystemProperties;

public class FingerprintItemController
	extends SettingsController
{
	/**
	 * Settings app package context, created on the first successful getTitle and reused by later
	 * calls on this instance.
	 */
	private Context settingsContext;
	/**
	 * Static caches: null means not computed yet, and a stored value stays for the rest of the
	 * process.
	 */
	private static Boolean opticalFingerprint = null;
	private static Boolean fingerprintSupport = null;
	private static Boolean animationDisabled = null;
	private static Boolean opticalFingerprintForS = null;

	private Drawable getEntranceDefaultIcon(Context context)
	{
		boolean support = AppFeatureProviderUtils.f(context.getContentResolver(), "com.android.settings.support.pmf");
		PackageManager pm = context.getApplicationContext().getPackageManager();
		Drawable entranceDefaultIcon = null;
		try {
			Resources resources = pm.getResourcesForApplication("com.android.settings");
			int entranceDefaultIconResId = resources.getIdentifier("fingerprint_entrance_default_icon", "drawable",
					"com.android.settings");
			// With the flag set, the pacman name replaces the default one. If settings lacks it,
			// the lookup gives 0 and the code falls back to the local pacman drawable, not the
			// settings default.
			if (support) {
				entranceDefaultIconResId = resources.getIdentifier("fingerprint_entrance_default_icon_pacman",
						"drawable", "com.android.settings");
			}
			Log.d("FingerprintItemController", "getEntranceDefaultIcon, drawableId = " + entranceDefaultIconResId);
			// getIdentifier returns 0 for a missing name, so this guard skips loading.
			if (entranceDefaultIconResId > 0) {
				entranceDefaultIcon = resources.getDrawable(entranceDefaultIconResId, null);
			}
		} catch (Exception e) {
			Log.e("FingerprintItemController", "Error occur while find setting's res, " + e);
		}
		// Reached when the settings app cannot be opened, the resource is missing, or loading
		// threw.
		if (entranceDefaultIcon == null) {
			Log.d("FingerprintItemController", "Failed to get default icon from settings app");
			if (support) {
				entranceDefaultIcon = context.getDrawable(R.drawable.fingerprint_entrance_default_icon_pacman);
			} else {
				entranceDefaultIcon = context.getDrawable(R.drawable.per_fingerprint_default_icon);
			}
		}
		return entranceDefaultIcon;
	}

	private Drawable getEntranceIcon(Context context)
	{
		return getEntranceDefaultIcon(context);
	}

	public static boolean isAppFeatureSupported(Context context, String feature)
	{
		boolean supported = AppFeatureProviderUtils.f(context.getContentResolver(), feature);
		Log.d("FingerprintItemController", "isAppFeatureSupport " + feature + " : " + supported);
		return supported;
	}

	public static boolean isOpticalFingerprintAnimation(Context context)
	{
		// The disable flag wins: with it set, the result is false even on an optical sensor.
		if (isAnimationDisabled(context)) {
			return false;
		} else if(isOpticalFingerprint(context)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isAnimationDisabled(Context context)
	{
		// The first call needs a non-null context because it reads the content resolver; later
		// calls use only the cache.
		if (animationDisabled == null) {
			animationDisabled = Boolean.valueOf(isAppFeatureSupported(context, "os.personalization.other.fingerprint_animation.disable"));
		}
		return animationDisabled.booleanValue();
	}

	private static boolean isFingerprintSupported(Context context)
	{
		boolean supported = false;
		// A null context returns false without filling the cache, so a later call with a context
		// still checks the hardware feature.
		if (context != null) {
			if (fingerprintSupport == null) {
				PackageManager pm = context.getPackageManager();
				fingerprintSupport = Boolean.valueOf(pm.hasSystemFeature("android.hardware.fingerprint"));
			}
			Log.d("FingerprintItemController", "isFingerprintSupport: sSupportFingerprint: " + fingerprintSupport);
			return fingerprintSupport;
		}
		return supported;
	}

	public static boolean isOpticalFingerprintForS()
	{
		if (opticalFingerprintForS == null) {
			String propSensorType = SystemProperties.get("persist.vendor.fingerprint.sensor_type", "unknow");
			// Either "optical" or "ultrasonic" counts. An unset property yields the "unknow"
			// default and so false, as does any other value.
			opticalFingerprintForS = TextUtils.equals("optical", propSensorType);
            opticalFingerprintForS = TextUtils.equals("ultrasonic", propSensorType) || opticalFingerprintForS;
			Log.d("FingerprintItemController", "isOpticalFingerPrintForS, propSensorType: " + propSensorType + ", sIsOpticalFingerprintForS: " + opticalFingerprintForS);
		}
		return opticalFingerprintForS.booleanValue();
	}

	private static boolean isOpticalFingerprint(Context context)
	{
		boolean motoOpticalFingerPrint = false;
		if (opticalFingerprint == null) {
			// A null context on an uncached call returns false and leaves the cache empty.
			if (context == null) {
				return false;
			}
			// Without fingerprint hardware the sensor property is never read, and false is cached.
			if (isFingerprintSupported(context) ) {
				motoOpticalFingerPrint = isOpticalFingerprintForS();
			}
			opticalFingerprint = Boolean.valueOf(motoOpticalFingerPrint);
			Log.d("FingerprintItemController", "isOpticalFingerPrint: " + opticalFingerprint);
		}
		return opticalFingerprint.booleanValue();
	}

	@Override
	public String getItemKey() {
		return "preference_fingerprint_style";
	}

	@Override
	public int getOrder() {
		return 80;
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
			resId = resources.getIdentifier("fingerprint_style", "string", "com.android.settings");
			title = resources.getString(resId);
			Log.d("FingerprintItemController", "getItemTitle, resId = " + resId + ", title = " + title);
		} catch (Exception e) {
			Log.e("FingerprintItemController", "getItemTitle, e =" + e.getMessage());
		}
		return title;
	}

	@Override
	public String getCategoryKey() {
		return "com.oplus.settings.category.ia.personalization";
	}

	@Override
	public Intent getIntent() {
		Intent intent = new Intent("oplus.intent.action.settings.FINGERPRINT_ANIM_STYLE");
		intent.setPackage("com.android.settings");
		return intent;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null parent, inflate attaches the layout to it and returns the parent, so the
		// icon lookup searches the whole parent. With a null parent it returns the inflated layout
		// itself.
		View view = inflater.inflate(R.layout.top_image_view, parent);
		ImageView image = (ImageView) view.findViewById(android.R.id.icon);
		if (image != null) {
			TileUtils.initImageLayoutParams(image, context, getOrder());
			applyIconWithDarkMode(context, image);
		}
		return view;
	}

	public void applyIconWithDarkMode(Context context, ImageView image) {
		Drawable icon = getEntranceIcon(context);
		if (icon != null) {
			// In night mode the icon goes to TileUtils.setDrawableBrightness with 0.7 before being
			// set. If no icon is found, the image is left unchanged.
			boolean drakMode = TileUtils.isNightMode(context);
			Log.d("FingerprintItemController", "drakMode = " + drakMode);
			if (drakMode) {
				TileUtils.setDrawableBrightness(icon, 0.7f);
			}
			image.setImageDrawable(icon);
		}
	}
}
