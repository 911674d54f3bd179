/*
 * Converts between pixel sizes and density-relative percentages and decodes a packed long into an
 * IconConfig. parseConfig walks the long from the lowest bit upward, advancing an offset by each
 * BIT_LENGTH constant in turn, so the field order in the method and the constant values together
 * define the layout.
 */
package com.oplus.uxicon.helper;

import android.content.res.Resources;
import android.util.Log;

public abstract class IconSizeUtil {



    /**
     * Truncates toward zero, then adds 1 only when the dropped fraction is greater than 0.5, so
     * 2.6 gives 3 but 2.5 gives 2.
     */
    private static int roundHalfUp(float v) {
        int p = (int) v;
        float s = Math.abs(v - p);
        if (s > 0.5) {
            p += 1;
        }
        return p;
    }

    /**
     * Pixels divided by density, times 100: density 3.0 and size 144 give 48, so the result is
     * 4800.
     */
    public static int toScalePercent(float density, int size) {
        return roundHalfUp((size * 1.0f / density) * 100);
    }

    public static int percentToPixels(float density, int per) {
        return roundHalfUp(density * (per * 1.0f / 100));
    }

    public static IconConfig parseConfig(Resources res, Long cur) {
        // -1, with all 64 bits set, means no configuration and yields null instead of an
        // IconConfig.
        if (cur == -1) {
            return null;
        }

        final IconConfig iconConfig = new IconConfig();

        iconConfig.setForeign((cur.intValue() & ((1 << FOREIGN_BIT_LENGTH) - 1)) == 1);
        int ptr = FOREIGN_BIT_LENGTH;

        // Casting to int keeps the low 32 bits of the shifted value before masking, which is
        // enough because no field is wider than 16 bits.
        int theme = (int) (cur >> ptr) & ((1 << THEME_BIT_LENGTH) - 1);
        iconConfig.setTheme(theme);
        ptr += THEME_BIT_LENGTH;

        iconConfig.setArtPlusOn((int) (cur >> ptr) & ((1 << ART_PLUS_BIT_LENGTH) - 1));
        ptr += ART_PLUS_BIT_LENGTH;

        iconConfig.setSingleColorInternalChange(((int) (cur >> ptr) & ((1 << SINGLE_COLOR_INTERNAL_CHANGE_BIT_LENGTH) - 1)) == ICON_FOLLOW_WALLPAPER);
        ptr += SINGLE_COLOR_INTERNAL_CHANGE_BIT_LENGTH;

        iconConfig.setIconShape((int) (cur >> ptr) & ((1 << ICON_SHAPE_BIT_LENGTH) - 1));
        ptr += ICON_SHAPE_BIT_LENGTH;

        float density = res.getDisplayMetrics().density;

        int tmp = (int) (cur >> ptr) & ((1 << ICON_SIZE_BIT_LENGTH) - 1);

        // A zero size means unset and falls back to the sample-size dimension converted with
        // toScalePercent.
        if (tmp == 0) {
            tmp = toScalePercent(density, res.getDimensionPixelSize(R.dimen.icon_sample_size));
        }
        iconConfig.setIconSize(tmp);
        ptr += ICON_SIZE_BIT_LENGTH;

        tmp = (int) (cur >> ptr) & ((1 << FOREGROUND_SIZE_BIT_LENGTH) - 1);
        if (tmp == 0) {
            tmp = toScalePercent(density, res.getDimensionPixelSize(R.dimen.icon_sample_size));
        }
        iconConfig.setForegroundSize(tmp);
        ptr += FOREGROUND_SIZE_BIT_LENGTH;

        iconConfig.setIconRadius((int) (cur >> ptr) & ((1 << ICON_RADIUS_BIT_LENGTH) - 1));
        ptr += ICON_RADIUS_BIT_LENGTH;

        boolean monoFollowWallpaper = theme == IconConfig.THEME_CUSTOM || theme == IconConfig.THEME_MONOTONE;
        // The bit at offset 60 is honoured only for the custom and monotone themes; under any
        // other theme, mono follow is set to false.
        iconConfig.setMonoFollowWallpaper(((int) (cur >> ptr) & ((1 << ICON_RADIUS_PX_BIT_LENGTH) - 1)) == 1 && monoFollowWallpaper);
        ptr += ICON_RADIUS_PX_BIT_LENGTH;

        // Dark mode is bit 61, after 4+4+3+1+4+16+16+12+1 bits, and local special is the next bit.
        iconConfig.setDarkModeIcon((int) (cur >> ptr) & ((1 << DARKMODE_ICON_BIT_LENGTH) - 1));
        ptr += DARKMODE_ICON_BIT_LENGTH;

        iconConfig.setLocalSpecial(((int) (cur >> ptr) & ((1 << LOCAL_SPECIAL_BIT_LENGTH) - 1)) == 1);

        Log.d("IconConfigParser", "parseConfig::icon config =: " +iconConfig.toString());
        return iconConfig;
    }

    public static final int FOREIGN_BIT_LENGTH = 4;
    public static final int THEME_BIT_LENGTH = 4;
    public static final int ART_PLUS_BIT_LENGTH = 3;
    public static final int SINGLE_COLOR_INTERNAL_CHANGE_BIT_LENGTH = 1;
    public static final int ICON_SHAPE_BIT_LENGTH = 4;
    public static final int ICON_SIZE_BIT_LENGTH = 16;
    public static final int FOREGROUND_SIZE_BIT_LENGTH = 16;
    public static final int ICON_RADIUS_BIT_LENGTH = 12;
    public static final int ICON_RADIUS_PX_BIT_LENGTH = 1;
    public static final int DARKMODE_ICON_TRANSLATE_BIT_LENGTH = 61;
    public static final int DARKMODE_ICON_BIT_LENGTH = 1;
    public static final int LOCAL_SPECIAL_BIT_LENGTH = 1;
    public static final int ICON_FOLLOW_WALLPAPER = 1;
}
