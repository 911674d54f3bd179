/*
 * Helpers that read and write wallpaper-related system settings, check which live wallpaper
 * services are installed, and apply or preview live wallpapers. Applying runs applyLiveWallpaper →
 * setLiveWallpaper → applyLiveWallpaperByFlags → setLiveWallpaperComponent, which tries a
 * reflective static call and falls back to an OplusWallpaperManager instance call. When the lock
 * bit is set, the unlock package setting is reset afterwards. Previewing builds one intent in
 * startPreviewBuiltInLiveWallpaper, using isOnlineVideoServiceExist and
 * buildOnlineWallpaperClipData to decide what to attach. State lives in Settings.System and the
 * wallpaper services; the class holds only constants.
 */
package com.oplus.wallpapers.core.data.utils;

import android.app.Activity;
import android.app.OplusWallpaperManager;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.oplus.wallpaper.sdk.WallpaperGetter;
import com.oplus.wallpapers.rely.utils.AppFeatureUtil;
import com.oplus.wallpapers.rely.utils.DeviceUtils;
import com.oplus.wallpapers.rely.utils.DeviceStateUtil;
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils;
import com.oplus.wallpapers.rely.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class WallpaperUtils {
    public static final String TAG = "WallpaperUtils";

    /**
     * Filled once, by the static block at the end of the class, with three package prefixes under
     * the live picker's service package.
     */
    public static final List<String> OPENGL_LIVE_WALLPAPER_PREFIX;
    public static final String ONLINE_LIVE_WALLPAPER_CHOOSER_PKG = "com.android.wallpaper.livepicker";
    public static final String ONLINE_VIDEO_LIVE_WALLPAPER_CHOOSER_CLS = "com.android.wallpaper.livepicker.service.video.OnlineVideoWallpaperService";
    public static final String ONLINE_FOLD_LIVE_WALLPAPER_CHOOSER_CLS = "com.android.wallpaper.livepicker.service.video.OnLineFoldWallpaperService";
    public static final String ONLINE_INTUITION_WALLPAPER_CLS = "com.android.wallpaper.livepicker.service.video.intuition.IntuitionWallpaperService";

    public static final String ONLINE_LIVE_RES_INTERNAL_UPDATE = "online_wallpaper_res_changed";

    public static final String SELECT_ONLINE_LIVE_WALLPAPER_CAT_EXTRA_KEY = "select_online_live_wallpaper_cat_extra_key";
    public static final String SELECT_ONLINE_LIVE_WALLPAPER_ID_EXTRA_KEY = "select_online_live_wallpaper_id_extra_key";

    public static final String SETTINGS_SYSTEM_WALLPAPER_ONLINE_ID = "settings_system_wallpaper_online_id";
    public static final String SETTINGS_SYSTEM_WALLPAPER_ONLINE_ID_FOR_SECONDARY = "settings_system_wallpaper_online_id_for_secondary";
    public static final String SETTINGS_LOCK_WALLPAPER_ONLINE_ID = "settings_lock_wallpaper_online_id";
    public static final String SETTINGS_LOCK_WALLPAPER_ONLINE_ID_FOR_SECONDARY = "settings_lock_wallpaper_online_id_for_secondary";

    public static final int BRAND_RLM_DEVICE = 1;
    public static final String FILE_PROVIDER = ".fileProvider";

    public static final String PREVIEW_BUILT_IN_LIVE_WALLPAPER = "com.android.wallpaper.livepicker.action.PREVIEW_BUILT_IN_LIVE_WALLPAPER";
    /**
     * Request code handed to startActivityForResult, so the calling activity can match the
     * preview's result by it.
     */
    public static final int PREVIEW_BUILT_IN_LIVE_WALLPAPER_CODE = 100;

    public static void closePictorialAutoPlay(Context context) {
        Settings.System.putInt(context.getContentResolver(), "oplus_customize_pictorial_auto_play", 0);
        LogUtils.d(TAG, "closePictorialAutoPlay");
    }

    /**
     * Returns null for a null or empty list. Otherwise the first Uri creates the ClipData, with
     * its MIME type resolved through the content resolver. Each later Uri is appended as a further
     * item in list order.
     */
    public static ClipData buildOnlineWallpaperClipData(Context context, List<Uri> wallpaperUrls) {
        ClipData clipData = null;
        if (wallpaperUrls != null && !wallpaperUrls.isEmpty()) {
            clipData = ClipData.newUri(context.getContentResolver(), "online_wallpaper", wallpaperUrls.get(0));
            for (int i = 1; i < wallpaperUrls.size(); i += 1) {
                clipData.addItem(new ClipData.Item(wallpaperUrls.get(i)));
            }
        }
        return clipData;
    }

    /**
     * Both slots start as path, and only the opposite slot is replaced by the paired file: a
     * sub-display path fills the main slot, and a main-display path fills the sub slot. Any other
     * display type, or an empty paired file, yields (path, path).
     */
    public static Pair<String, String> resolveDisplayWallpaperPair(Context context, String path) {
        WallpaperGetter.WallpaperDisplayType displayType = WallpaperGetter.getInstance(context.getApplicationContext()).getWallpaperDisplayType(path);
        String mixOriginMain = path;
        String mixOriginSub = path;
        if (displayType == WallpaperGetter.WallpaperDisplayType.SUB_DISPLAY) {
            String main = WallpaperGetter.getInstance(context.getApplicationContext()).getPairedWallpaperFile(path);
            if (!TextUtils.isEmpty(main)) {
                mixOriginMain = main;
            }
        }
        if (displayType == WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY) {
            String sub = WallpaperGetter.getInstance(context.getApplicationContext()).getPairedWallpaperFile(path);
            if (!TextUtils.isEmpty(sub)) {
                mixOriginSub = sub;
            }
        }
        return new Pair<>(mixOriginMain, mixOriginSub);
    }

    public static Uri getWallpaperFileUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + FILE_PROVIDER, new File(path));
    }

    /**
     * An unset value and both system packages count as the default unlock style; any other package
     * counts as customized.
     */
    public static boolean isUnlockPkgDefault(Context context) {
        String unlockPkg = Settings.System.getString(context.getContentResolver(), "oplus_customize_unlock_change_pkg");
        return TextUtils.isEmpty(unlockPkg) || "com.android.keyguard".equals(unlockPkg) || "com.android.systemui".equals(unlockPkg);
    }

    /**
     * 2 is WallpaperManager.FLAG_LOCK, and a negative id means no separate lock-screen wallpaper
     * is stored. The result is true only while a live wallpaper is active and the lock screen has
     * no static wallpaper of its own.
     */
    public static boolean isLiveWallpaperSet(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        return (wallpaperManager != null
                && wallpaperManager.getWallpaperInfo() != null
                && wallpaperManager.getWallpaperId(2) < 0);
    }

    /**
     * Queries wallpaper services exported by the live picker package. Returns true on the first
     * whose class is the online video or fold video service; a null list or no match returns
     * false.
     */
    public static boolean isOnlineVideoServiceExist(Context context) {
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        intent.setPackage(ONLINE_LIVE_WALLPAPER_CHOOSER_PKG);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(intent, 128);
        if (resolveInfoList != null) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (ONLINE_VIDEO_LIVE_WALLPAPER_CHOOSER_CLS.equals(resolveInfo.serviceInfo.name)
                        || ONLINE_FOLD_LIVE_WALLPAPER_CHOOSER_CLS.equals(resolveInfo.serviceInfo.name)) {
                    LogUtils.d(TAG, "online video service exist: " + resolveInfo.serviceInfo.name);
                    return true;
                }
            }
        }
        LogUtils.d(TAG, "online video service not exist");
        return false;
    }

    /**
     * Content Uris and strings containing wallpaper_group count as online without any disk access;
     * anything else falls to the inlay check, which needs an existing file.
     */
    public static boolean isOnlineWallpaperSource(String url) {
        if ((url != null && (url.startsWith("content://") || url.contains("wallpaper_group")))) {
            return true;
        }
        return isInlayWallpaperFile(url);
    }

    /**
     * The Glide-level zoom switch overrides everything; otherwise the stored value must be exactly
     * 1.
     */
    public static boolean isZoomWallpaperEnabled(Context context) {
        if (GlideOptionsUtils.isZoomDisabled()) {
            return false;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), "oplus_customize_settings_zoom_wallpaper_enable") == 1;
        } catch (Settings.SettingNotFoundException e) {
            // Setting never written: default depends on the device brand and feature support
            int brand = DeviceUtils.getBrand(context);
            // BRAND_RLM_DEVICE defaults to off, as does any device where the keyguard zoom feature
            // is disabled.
            return brand != BRAND_RLM_DEVICE && !AppFeatureUtil.isKgZoomWallpaperDisabled();
        }
    }

    /**
     * Null, empty or missing paths return false, so a deleted file named inlay_wallpaper... is no
     * longer recognized.
     */
    public static boolean isInlayWallpaperFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.getName().startsWith("inlay_wallpaper");
    }

    private static Character integerToChar(Integer item) {
        return (char) (int) item;
    }

    public static void startPreviewBuiltInLiveWallpaper(Activity activity, ComponentName componentName, List<Uri> wallpaperUrls,
                                                        List<Integer> wallpaperCats, String wallpaperId) {
        Intent previewBuiltInLiveWallpaperIntent = new Intent(PREVIEW_BUILT_IN_LIVE_WALLPAPER);
        previewBuiltInLiveWallpaperIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);

        // The MIME type takes part in matching, so it is set before the resolve checks below. Flag
        // 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiver read the content
        // Uris in the clip data.
        boolean isOnlineVideoServiceExist = isOnlineVideoServiceExist(activity);
        if (isOnlineVideoServiceExist) {
            previewBuiltInLiveWallpaperIntent.setType("video/mp4");
            previewBuiltInLiveWallpaperIntent.addFlags(1);
        }

        PackageManager packageManager = activity.getPackageManager();
        // If nothing handles the preview action, it is swapped for the platform live wallpaper
        // chooser action. The log tag is the text after the last '.' (46), so "ui.MainActivity"
        // becomes "MainActivity"; a name ending in '.' is kept whole.
        if (packageManager != null && previewBuiltInLiveWallpaperIntent.resolveActivity(packageManager) == null) {
            String activityName = activity.getLocalClassName();
            int pos = activityName.lastIndexOf(46);
            if (pos != -1 && (pos + 1) < activityName.length()) {
                activityName = activityName.substring(pos + 1);
            }
            LogUtils.d(activityName, "Found no built-in live wallpaper preview page, jump to default page");
            previewBuiltInLiveWallpaperIntent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        }

        // Online extras are added only when the video service exists and the intent still resolves
        // after any action swap; otherwise the preview gets just the component.
        if (isOnlineVideoServiceExist && packageManager != null && previewBuiltInLiveWallpaperIntent.resolveActivity(packageManager) != null) {
            ClipData clipData = buildOnlineWallpaperClipData(activity, wallpaperUrls);
            if (clipData != null) {
                previewBuiltInLiveWallpaperIntent.setClipData(clipData);
            }
            if (wallpaperId != null) {
                previewBuiltInLiveWallpaperIntent.putExtra(SELECT_ONLINE_LIVE_WALLPAPER_ID_EXTRA_KEY, wallpaperId);
            }
            if (wallpaperCats != null) {
                // The StringBuilder collector appends each mapped char in list order, so the
                // extra's character order matches wallpaperCats.
                previewBuiltInLiveWallpaperIntent.putExtra(SELECT_ONLINE_LIVE_WALLPAPER_CAT_EXTRA_KEY,
                        (CharSequence) wallpaperCats.stream().map(WallpaperUtils::integerToChar)
                                .collect(StringBuilder::new, StringBuilder::append, StringBuilder::append));
            }
        }
        // The mix wallpaper map is attached as JSON whether or not the online extras were added; a
        // null or empty map adds nothing.
        HashMap<String, String> mixWallpapers = WallpaperGetter.getInstance(activity).getMixWallpapers();
        if (mixWallpapers != null && !mixWallpapers.isEmpty()) {
            previewBuiltInLiveWallpaperIntent.putExtra("mixWallpapers", new Gson().toJson(mixWallpapers));
        }
        activity.startActivityForResult(previewBuiltInLiveWallpaperIntent, PREVIEW_BUILT_IN_LIVE_WALLPAPER_CODE);
    }

    /**
     * A null context only logs. Only a non-default unlock package is overwritten, with
     * com.android.systemui; a default value is left untouched.
     */
    public static void resetUnlockStyle(Context context) {
        if (context == null) {
            LogUtils.d(TAG, "resetUnlockStyle failed, context is null");
            return;
        }
        LogUtils.d(TAG, "resetUnlockStyle.");
        if (isUnlockPkgDefault(context)) {
            LogUtils.d(TAG, "Is default lock screen, return");
        } else {
            Settings.System.putString(context.getContentResolver(), "oplus_customize_unlock_change_pkg", "com.android.systemui");
        }
    }

    /**
     * Marks the wallpaper as changing through ThemeDataUtils before applying. The reflective
     * static call passes the flag through. Any exception falls back to
     * setWallpaperComponent(componentName) without the flag, including a null result failing to
     * unbox into isSucceed. The result is false when both attempts fail or report false.
     */
    public static boolean setLiveWallpaperComponent(Context context, ComponentName componentName, int wallpaperFlag) {
        OplusWallpaperManager wallpaperManagerNative = new OplusWallpaperManager();
        boolean isSucceed = false;
        ThemeDataUtils.setWallpaperChanging(true);
        try {
            Method method = Class.forName("android.app.OplusWallpaperManager").getDeclaredMethod("setWallpaperComponent",
                    Context.class, ComponentName.class, Integer.TYPE);
            Object result = method.invoke(null, context, componentName, wallpaperFlag);
            isSucceed = (Boolean) result;
        } catch (Exception e) {
            LogUtils.e(TAG, "setFlipWallpaperInternal: OplusWallpaperManager.setWallpaperComponent() fail. e = " + e.getMessage());
            try {
                isSucceed = wallpaperManagerNative.setWallpaperComponent(componentName);
            } catch (Exception e2) {
                LogUtils.e(TAG, "setFlipWallpaperInternal: WallpaperManagerNative.setWallPaperComponent() fail. e = " + e2.getMessage());
            }
        }
        LogUtils.e(TAG, "setFlipWallpaperInternal:result = " + isSucceed);
        return isSucceed;
    }

    // isLockHomeSame represents whether the lock and desktop backgrounds are the same
    private static void applyLiveWallpaperByFlags(Context context, ComponentName componentName, int wallpaperFlag, boolean isLockHomeSame) {
        // If lock and home are the same and both bits are set, one call per screen bit covers lock
        // and home together. 19 is 0x10|FLAG_LOCK|FLAG_SYSTEM (16+2+1), and 35 is
        // 0x20|FLAG_LOCK|FLAG_SYSTEM (32+2+1). With neither 0x10 nor 0x20 set, nothing is applied.
        if (isLockHomeSame && (wallpaperFlag & WallpaperManager.FLAG_LOCK) != 0
                && (wallpaperFlag & WallpaperManager.FLAG_SYSTEM) != 0) {
            if ((wallpaperFlag & 0x10) != 0) {
                setLiveWallpaperComponent(context, componentName, 19);
            }
            if ((wallpaperFlag & 0x20) != 0) {
                setLiveWallpaperComponent(context, componentName, 35);
            }
        } else {
            // Otherwise each screen bit and target gets its own call, lock before home: 18 = 16+2,
            // 17 = 16+1, 34 = 32+2, 33 = 32+1. For wallpaperFlag 0x13 with isLockHomeSame false,
            // this issues 18 then 17. The 0x20 calls are dropped when
            // shouldSkipSecondaryScreenSplit is true; the combined branch above makes no such
            // check.
            if ((wallpaperFlag & 0x10) != 0 && (wallpaperFlag & WallpaperManager.FLAG_LOCK) != 0) {
                setLiveWallpaperComponent(context, componentName, 18);
            }
            if ((wallpaperFlag & 0x10) != 0 && (wallpaperFlag & WallpaperManager.FLAG_SYSTEM) != 0) {
                setLiveWallpaperComponent(context, componentName, 17);
            }
            if (!DeviceStateUtil.shouldSkipSecondaryScreenSplit() && (wallpaperFlag & 0x20) != 0 && (wallpaperFlag & WallpaperManager.FLAG_LOCK) != 0) {
                setLiveWallpaperComponent(context, componentName, 34);
            }
            if (!DeviceStateUtil.shouldSkipSecondaryScreenSplit() && (wallpaperFlag & 0x20) != 0 && (wallpaperFlag & WallpaperManager.FLAG_SYSTEM) != 0) {
                setLiveWallpaperComponent(context, componentName, 33);
            }
        }
    }

    /**
     * isLockHomeSame is derived from the flags themselves, so through this entry any flag with
     * both lock and system bits takes the combined path in applyLiveWallpaperByFlags.
     */
    public static void applyLiveWallpaper(Context context, ComponentName componentName, int wallpaperFlag, String type) {
        boolean isLockHomeSame = (wallpaperFlag & WallpaperManager.FLAG_LOCK) != 0
                && (wallpaperFlag & WallpaperManager.FLAG_SYSTEM) != 0;
        setLiveWallpaper(context, componentName, wallpaperFlag, type, isLockHomeSame);
    }

    public static void setLiveWallpaper(Context context, ComponentName componentName,
                                        int wallpaperFlag, String type, boolean isLockHomeSame) {
        try {
            LogUtils.d(TAG, "setLiveWallpaper: componentName=" + componentName
                    + " wallpaperFlag=" + wallpaperFlag + " from=" + type
                    + " isLockHomeSame=" + isLockHomeSame);
            // Without extended flag support, the mask & 3 keeps only FLAG_SYSTEM (1) and FLAG_LOCK
            // (2), so 0x13 becomes 3 and isLockHomeSame has no effect.
            if (!DeviceStateUtil.supportsExtendedWallpaperFlags()) {
                wallpaperFlag = wallpaperFlag & 3;
                setLiveWallpaperComponent(context, componentName, wallpaperFlag);
            } else {
                applyLiveWallpaperByFlags(context, componentName, wallpaperFlag, isLockHomeSame);
            }
            // Runs after the wallpaper call. It sees the same lock bit whether the flag was masked
            // or not. A SecurityException from either step is logged and not rethrown.
            if ((wallpaperFlag & WallpaperManager.FLAG_LOCK) != 0) {
                resetUnlockStyle(context);
            }
        } catch (SecurityException e) {
            LogUtils.e(TAG, "applyLiveWallpaper file:" + e.getMessage());
        }
    }

    /**
     * Writes 1 or 0, matching the exact-1 test in isZoomWallpaperEnabled; once the value is
     * written, the brand-based default there no longer applies.
     */
    public static void setZoomWallpaperEnabled(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), "oplus_customize_settings_zoom_wallpaper_enable", enable ? 1 : 0);
    }

    static {
        List<String> list = new ArrayList<>();
        OPENGL_LIVE_WALLPAPER_PREFIX = list;
        list.addAll(Arrays.asList("com.android.wallpaper.livepicker.service.daynight",
                                "com.android.wallpaper.livepicker.service.smoke",
                                "com.android.wallpaper.livepicker.service.video.intuition"));
    }
}
