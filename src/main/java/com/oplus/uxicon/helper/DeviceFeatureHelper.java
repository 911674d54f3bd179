/*
 * Reads device feature flags from OplusFeatureConfigManager once, in the static initializer, and
 * exposes them through static getters, so the answers are fixed for the life of the process.
 */
package com.oplus.uxicon.helper;

import com.oplus.content.OplusFeatureConfigManager;

public final class DeviceFeatureHelper {
    public static final DeviceFeatureHelper INSTANCE = new DeviceFeatureHelper();

    private static final boolean isTablet;
    private static final boolean foldRemapEnabled;
    private static final boolean foldRemapDisabled;
    public static final int SYSTEM_FOLDING_MODE_CLOSE = 0;
    public static final int SYSTEM_FOLDING_MODE_OPEN = 1;

    private DeviceFeatureHelper() {
    }

    public static final boolean isFoldRemapEnabled() {
        return foldRemapEnabled;
    }

    public static final boolean isTabletDevice() {
        return isTablet;
    }

    static {
        isTablet = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.tablet");
        // Fold remapping counts as enabled only on a foldable device that does not also declare
        // the remap-display-disabled feature; foldRemapDisabled is the same check with that second
        // feature required instead.
        foldRemapEnabled = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.fold")
                && !OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.fold_remap_display_disabled");
        foldRemapDisabled = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.fold")
                && OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.fold_remap_display_disabled");
    }
}
