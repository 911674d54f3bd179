/*
 * Turns the theme manager's color flags for the current activity configuration into a ColorConfig
 * type code. Flag bits are tested in a fixed priority order, so the first matching bit decides the
 * type. Any exception skips setType and leaves the config as it was built.
 */
package com.oplus.wallpapers.core.data.utils;

import android.content.res.Configuration;

import com.garberex.appcompat.theme.ThemeManager;
import com.oplus.wallpapers.core.data.common.ActivityConfigHelper;
import com.oplus.wallpapers.core.data.model.ColorConfig;
import com.oplus.wallpapers.rely.utils.LogUtils;

public final class UxColorConfigHelper {
    public static final UxColorConfigHelper INSTANCE = new UxColorConfigHelper();

    private UxColorConfigHelper() {
    }

    /**
     * The mask 65535 covers the low 16 bits, which lie below every type bit tested in
     * parseMaterialConfig.
     */
    private final boolean hasAnyLowBit(int flags) {
        return (flags & 65535) != 0;
    }

    private final boolean hasAllFlags(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public final ColorConfig parseMaterialConfig() {
        int type = 0;
        ColorConfig config = new ColorConfig(0);

        try {
            Configuration uxConfig = ActivityConfigHelper.getActivityConfiguration();
            int colorAttr = (int) ThemeManager.getInstance().getColorFlags(uxConfig);
            // Priority order: 0x10000 gives 1, 0x20000 gives 2, 0x100000 gives 3, 0x40000 gives 4
            // or 5, 0x80000 gives 6, and none of them gives 0. For example, 0x30000 has both of
            // the first two bits and yields 1.
            if (hasAllFlags(colorAttr, 65536)) {
                type = 1;
            } else if (hasAllFlags(colorAttr, 131072)) {
                type = 2;
            } else if (hasAllFlags(colorAttr, 1048576)) {
                type = 3;
            } else {
                if (hasAllFlags(colorAttr, 262144)) {
                    // 0x40000 alone gives 4, while 0x40000 with any low-16 bit set, such as
                    // 0x40003, gives 5.
                    type = hasAnyLowBit(colorAttr) ? 5 : 4;
                } else if (hasAllFlags(colorAttr, 524288)) {
                    type = 6;
                }
            }

            config.setType(type);
        } catch (Exception e) {
            LogUtils.e("UxColorConfigHelper", "parseMaterialConfig error: " + e);
        }

        LogUtils.d("UxColorConfigHelper", "parseMaterialConfig, " + config);
        return config;
    }
}
