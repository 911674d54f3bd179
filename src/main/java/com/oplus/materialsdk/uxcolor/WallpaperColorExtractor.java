/*
 * Builds a five-color palette from a wallpaper and wraps two color-scheme builders.
 * extractPaletteFromBitmap rejects a null or recycled bitmap and lets WallpaperColors pick up to
 * three dominant colors. extractPalette then orders and adjusts them, and fillPalette adds
 * hue-rotated variants of the first color until there are five. The helpers share a float[3] HSL
 * buffer that they overwrite in place, so callers read it right after the call that filled it. The
 * scheme methods hand a seed color to GradientColorManager or Material3ColorManager.
 */
package com.oplus.materialsdk.uxcolor;

import android.app.WallpaperColors;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;

import androidx.core.graphics.ColorUtils;

import com.oplus.materialsdk.uxcolor.color.GradientColorManager;
import com.oplus.materialsdk.uxcolor.color.Material3ColorManager;
import com.oplus.materialsdk.uxcolor.color.MaterialStyle;
import com.oplus.materialsdk.uxcolor.m3color.data.M3ColorConfig;
import com.oplus.materialsdk.uxcolor.m3color.data.M3ColorPalette;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class WallpaperColorExtractor {
    private static final int blackColor = Color.parseColor("#FF000000");
    private static final int blueColor = Color.parseColor("#FF347CFF");
    private static final int darkBlueColor = Color.parseColor("#FF2144BF");
    private static final int greenColor = Color.parseColor("#FF39Bf56");
    private static final int neutralColor = Color.parseColor("#808080");
    private static final int whiteColor = Color.parseColor("#FFFFFFFF");

    private static boolean isInvalidBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            UxColorClient.logErrorWithTag("UxWallpaperColors", "error: sourceBitmap is null or recycled!");
            return true;
        }
        return false;
    }

    // Falls back to a style color (or neutral gray) for neutral, very dark or grayscale colors.
    private static int resolveColor(int color, float[] hsl, int styleIndex, boolean canUseStyleFallback) {
        // Chosen up front; with the style fallback disabled, neutral and near-black colors become
        // the opaque gray, while grayscale colors are kept.
        int styleFallbackColor = canUseStyleFallback ? getStyleColor(styleIndex) : neutralColor;
        if (isNeutral(color)) {
            // hsl is overwritten with the fallback's values too, so extractPalette reads the
            // saturation of the color actually returned.
            ColorUtils.colorToHSL(styleFallbackColor, hsl);
            return styleFallbackColor;
        }
        ColorUtils.colorToHSL(color, hsl);
        // Lightness at or below 0.05 counts as black; e.g. HSL (200, 0.5, 0.04) returns the
        // fallback.
        if (hsl[2] <= 0.05f || (hsl[1] == 0.0f && canUseStyleFallback)) {
            ColorUtils.colorToHSL(styleFallbackColor, hsl);
            return styleFallbackColor;
        }
        return adjustLightness(hsl) ? ColorUtils.HSLToColor(hsl) : color;
    }

    // Pads the palette to five colors by rotating the hue of the first color.
    public static ArrayList fillPalette(ArrayList palette) {
        int size = palette.size();
        // With size 1 the loop adds hue offsets of -10, -20, +10 and +20 degrees in that order;
        // size 2 adds -10, +10 and +20; size 3 adds +10 and +20; size 5 adds none.
        int missing = 5 - size;
        float[] hsl = new float[3];
        // Requires at least one color, since an empty list throws IndexOutOfBoundsException here;
        // extractPalette always returns one or more.
        ColorUtils.colorToHSL(((Integer) palette.get(0)).intValue(), hsl);
        for (int index = 4 - size; index >= 0; index--) {
            palette.add(Integer.valueOf(rotateHue(hsl, (index > 1 ? missing > 3 ? index - 4 : 1 - index : 2 - index) * 10.0f)));
        }
        return palette;
    }

    private static int getStyleColor(int styleIndex) {
        // Style 1 maps to blue, 2 to dark blue, and any other index to green.
        return styleIndex != 1 ? styleIndex != 2 ? greenColor : darkBlueColor : blueColor;
    }

    private static int rotateHue(float[] hsl, float offset) {
        float originalHue = hsl[0];
        float rotatedHue = originalHue + offset;
        // Wraps by one turn, e.g. 355 + 10 = 365 becomes 5.
        if (rotatedHue > 360.0f) {
            hsl[0] = rotatedHue - 360.0f;
        } else if (rotatedHue < 0.0f) {
            hsl[0] = 360.0f + rotatedHue;
        } else {
            hsl[0] = rotatedHue;
        }
        int rotatedColor = ColorUtils.HSLToColor(hsl);
        // Restores the hue so the same buffer can seed the next rotation from the original color.
        hsl[0] = originalHue;
        return rotatedColor;
    }

    public static M3ColorPalette extractColorScheme(Context context, Bitmap bitmap, Boolean isDark) {
        return extractColorSchemeWithStyle(context, bitmap, isDark, MaterialStyle.CONTENT);
    }

    public static M3ColorPalette extractColorSchemeWithStyle(Context context, Bitmap bitmap, Boolean isDark, MaterialStyle style) {
        if (isInvalidBitmap(bitmap)) {
            return null;
        }
        // Only the primary color seeds the palette; secondary and tertiary colors are ignored on
        // this path.
        return new GradientColorManager().createGradientColors(context, WallpaperColors.fromBitmap(bitmap).getPrimaryColor().toArgb(), isDark, style);
    }

    /** Gradient palette seeded by one color, as extractColorSchemeWithStyle does with a bitmap's primary color. */
    public static M3ColorPalette getColorPaletteFromSeed(Context context, int seedColor, Boolean isDark, MaterialStyle style) {
        return new GradientColorManager().createGradientColors(context, seedColor, isDark, style);
    }

    public static M3ColorConfig generateColorScheme(Context context, int sourceColor, Boolean isDark, MaterialStyle style) {
        return new Material3ColorManager().createMaterialColors(context, sourceColor, isDark, style);
    }

    public static ArrayList extractPalette(WallpaperColors wallpaperColors, int styleIndex) {
        ArrayList result = new ArrayList();
        float[] hsl = new float[3];
        if (wallpaperColors.getSecondaryColor() == null) {
            result.add(Integer.valueOf(resolveColor(wallpaperColors.getPrimaryColor().toArgb(), hsl, styleIndex, true)));
        } else {
            List candidates = new ArrayList();
            candidates.add(Integer.valueOf(wallpaperColors.getPrimaryColor().toArgb()));
            candidates.add(Integer.valueOf(wallpaperColors.getSecondaryColor().toArgb()));
            if (wallpaperColors.getTertiaryColor() != null) {
                candidates.add(Integer.valueOf(wallpaperColors.getTertiaryColor().toArgb()));
            }
            ArrayList lowSaturation = new ArrayList();
            for (Integer candidate : (List<Integer>) candidates) {
                int color = candidate.intValue();
                // Saturation at or above 0.8 keeps the color in its original order and only clamps
                // lightness; e.g. HSL (10, 0.9, 0.95) becomes (10, 0.9, 0.85).
                if (isHighSaturation(color, hsl)) {
                    if (adjustLightness(hsl)) {
                        result.add(Integer.valueOf(ColorUtils.HSLToColor(hsl)));
                    } else {
                        result.add(candidate);
                    }
                    continue;
                }
                // Other colors are resolved without the style fallback, and the saturation left in
                // hsl becomes the sort key.
                int resolved = resolveColor(color, hsl, styleIndex, false);
                lowSaturation.add(new Pair(Float.valueOf(hsl[1]), Integer.valueOf(resolved)));
            }
            // List.sort is stable, so colors with equal saturation keep their candidate order; all
            // of them follow the high-saturation colors.
            lowSaturation.sort((Comparator<Pair>) (first, second) -> compareBySaturation(first, second));
            for (Pair pair : (ArrayList<Pair>) lowSaturation) {
                result.add((Integer) pair.second);
            }
        }
        return result;
    }

    public static ArrayList<Integer> extractPaletteFromBitmap(Bitmap bitmap, int styleIndex) {
        if (isInvalidBitmap(bitmap)) {
            return null;
        }
        return fillPalette(extractPalette(WallpaperColors.fromBitmap(bitmap), styleIndex));
    }

    private static boolean adjustLightness(float[] hsl) {
        // Near-gray colors, with saturation under 0.1, that fall outside lightness 0.3 to 0.9 are
        // reset to a mid lightness of 0.6.
        if (hsl[1] < 0.1f) {
            float lightness = hsl[2];
            if (lightness < 0.3f || lightness > 0.9f) {
                hsl[2] = 0.6f;
                return true;
            }
            return false;
        }
        float lightness = hsl[2];
        // Saturated colors are pulled into range instead: lightness under 0.3 is raised to 0.3,
        // and lightness above 0.9 drops by 0.1, e.g. 0.95 to 0.85.
        if (lightness < 0.3f) {
            hsl[2] = 0.3f;
            return true;
        }
        if (lightness > 0.9f) {
            hsl[2] = lightness - 0.1f;
            return true;
        }
        return false;
    }

    private static boolean isHighSaturation(int color, float[] hsl) {
        ColorUtils.colorToHSL(color, hsl);
        return hsl[1] >= 0.8f;
    }

    private static boolean isNeutral(int color) {
        // Matches only exactly opaque black or white, or any color with alpha 40 or below out of
        // 255.
        return color == blackColor || color == whiteColor || Color.alpha(color) <= 40;
    }

    // Orders by saturation, highest first.
    private static int compareBySaturation(Pair pair, Pair pair2) {
        return Float.compare(((Float) pair2.first).floatValue(), ((Float) pair.first).floatValue());
    }
}
