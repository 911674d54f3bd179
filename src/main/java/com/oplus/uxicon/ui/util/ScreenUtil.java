/*
 * Answers device-form and theme questions (tablet, foldable, folded, UX icon support, dark mode)
 * and holds the icon size configs the UI reads. Tablet and fold-display lookups are cached in
 * -1/0/1 ints for the life of the process. applyIconConfig switches the three public IconConfigSet
 * fields between the third-theme and the normal ConfigHelper sets. It also records the fold state
 * and the request it applied, so that updateIconConfig and refreshIconConfig can skip redundant
 * work.
 */
package com.oplus.uxicon.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.OplusBaseConfiguration;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils;
import com.oplus.uxicon.helper.ConfigHelper;
import com.oplus.uxicon.helper.IconConfigSet;
import com.oplus.wrapper.app.ActivityThread;

public abstract class ScreenUtil {
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private static int tabletCache = -1;
    private static int foldCache = -1;
    public static IconConfigSet primaryIconConfig;
    public static IconConfigSet secondaryIconConfig;
    public static IconConfigSet tertiaryIconConfig;
    public static boolean foldedState;
    /**
     * Null until the first apply, which makes refreshIconConfig run at least once.
     */
    private static Boolean lastFoldRequest;

    public static int getIconSizeForResources(Resources res) {
        return ConfigHelper.getMaxIconSize().getSize();
    }

    /**
     * A foldQuery of true selects the third-theme min, max and default configs; false selects the
     * normal ones.
     */
    private static void applyIconConfig(boolean foldQuery) {
        boolean currentFolded = isFolded();
        if (foldQuery) {
            primaryIconConfig = ConfigHelper.getThirdThemeMinIconSize();
            secondaryIconConfig = ConfigHelper.getThirdThemeMaxIconSize();
            tertiaryIconConfig = ConfigHelper.getThirdThemeDefaultIconSize();
        } else {
            primaryIconConfig = ConfigHelper.getMinIconSize();
            secondaryIconConfig = ConfigHelper.getMaxIconSize();
            tertiaryIconConfig = ConfigHelper.getDefaultIconSize();
        }
        foldedState = currentFolded;
        lastFoldRequest = foldQuery;
    }

    public static void updateIconConfig(boolean foldQuery, boolean refresh) {
        boolean currentFolded = isFolded();
        // Skips only when the call is not forced, the fold state is unchanged and the same request
        // was applied before.
        if (!refresh && currentFolded == foldedState &&
                lastFoldRequest != null && lastFoldRequest == foldQuery)
            return;
        applyIconConfig(foldQuery);
    }

    public static void refreshIconConfig(boolean refresh) {
        boolean currentFolded = isFolded();
        // Applies the third-theme configs when UX icons are not supported. For example, with the
        // 0x10 theme bit set, isUxIconSupported returns false, so foldQuery is true.
        if (refresh || currentFolded != foldedState || lastFoldRequest == null)
            applyIconConfig(!isUxIconSupported());
    }

    public static boolean isFoldDevice() {
        // True only when the fold hardware feature is present and the remap-disabled feature is
        // absent.
        return (OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.fold") &&
                !OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.fold_remap_display_disabled"));
    }

    public static boolean hasFoldDisplayConfig(Resources res) {
        // The first call fixes the answer for good, and res is read only on that call. The
        // framework lid config is checked first, then tablets count as not foldable, then the fold
        // feature decides.
        if (foldCache != -1)
            return (foldCache == 1);
        int resId = res.getIdentifier("config_lidControlsDisplayFold", "bool", "android");
        if (resId > 0 && res.getBoolean(resId)) {
            foldCache = 1;
        } else if (isTablet().booleanValue()) {
            foldCache = 0;
        } else {
            foldCache = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.fold") ? 1 : 0;
        }
        return (foldCache == 1);
    }

    public static boolean isFolded() {
        Context ctx = ActivityThread.currentApplication();
        if (!hasFoldDisplayConfig(ctx.getResources()))
            return false;
        // Folded only when the global setting is exactly 0. An unset setting reads as -1 and so
        // counts as not folded.
        return (
                Settings.Global.getInt(ctx.getContentResolver(), "oplus_system_folding_mode", -1) == 0
        );
    }

    public static Boolean isTablet() {
        if (tabletCache != -1)
            return (tabletCache == 1);
        tabletCache = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.tablet") ? 1 : 0;
        return (tabletCache == 1);
    }

    public static boolean isFollowSystemColor(Context ctx) {
        return AppFeatureProviderUtils.f(ctx.getContentResolver(), "oplus.software.shielded.follows.system.color");
    }

    public static boolean isUxIconSupported() {
        try {
            Configuration actCfg = ConfigurationProvider.getActivityConfiguration();
            OplusBaseConfiguration baseCfg =
                    castIfInstance(OplusBaseConfiguration.class, actCfg);
            // Defaults to supported when the configuration is not the extended type, has no extra
            // part, or throws. Only bit 0x10 of mThemeChangedFlags turns support off, so 0x12
            // gives false and 0x02 gives true.
            if (baseCfg == null || baseCfg.getOplusExtraConfiguration() == null)
                return true;
            long flag = baseCfg.getOplusExtraConfiguration().mThemeChangedFlags;
            boolean supported = ((0x10L & flag) == 0L);
            Log.d("supportUxIcon", "themeflag " + flag + " is supportUxIcon : " + supported);
            return supported;
        } catch (Exception e) {
            Log.e("supportUxIcon", "supportUxIcon failed.Fail message is " + e.getMessage());
            return true;
        }
    }

    private static <T> T castIfInstance(Class<T> target, Object src) {
        // isInstance is false for null, so a null source also gives null.
        if (target == null || !target.isInstance(src))
            return null;
        return target.cast(src);
    }

    private static boolean darkModeOn;

    /** Whether icons are currently drawn for dark mode, as last set through updateDarkMode. */
    public static boolean isDarkModeOn() {
        return darkModeOn;
    }

    public static void updateDarkMode(boolean isDarkMode, boolean refresh) {
        // Logs only on a change or a forced refresh, but always stores the new value.
        if (refresh || darkModeOn != isDarkMode) {
            Log.d("UxScreenUtil", "updateDarkMode " + isDarkMode);
        }
        darkModeOn = isDarkMode;
    }

    /** The icon size in use and the default one (percent x 100 of the sample size, as ConfigHelper gives them). */
    public static final class IconSizeHolder {
        public static int getSize() {
            return ConfigHelper.getMaxIconSize().getSize();
        }

        public static int getDefaultSize() {
            return ConfigHelper.getDefaultIconSize().getSize();
        }
    }

    /** Width of a portrait (1x2) morph icon: the icon size scaled by the 108:288 portrait shape. */
    public static final class PortraitSizeHolder {
        public static int getSize() {
            // For example, a size of 5600 gives 5600 × 108 / 288 = 2100.
            return Math.round(IconSizeHolder.getSize() * 108f / 288f);
        }
    }

    public static int getScreenDensity(Resources res) {
        return res.getDisplayMetrics().densityDpi;
    }
}
