package com.daltedor.paletteengine;

import android.graphics.Color;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import com.daltedor.paletteengine.graphics.Palette.Swatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers that turn palette swatches into the color string sent to native code, and merge black,
 * white and grey swatches into one.
 */
public class ColorsHelper {
    private static final String TAG = "PVL_ColorsHelper";
    private static final boolean DEBUG = false;

    /**
     * Returns each swatch's RGB, largest population first, each followed by "|"; two swatches give
     * "rgbA|rgbB|". An empty list returns "-1". The caller's list is sorted in place.
     */
    public static String generateColors(List<Swatch> swatches ) {
        if(swatches.size() == 0) {
            Log.e(TAG, " generateColors error : color size is " + swatches.size() + ", just use white color");
            return "-1";
        }

        // sort by population, largest first
        Collections.sort(swatches, new Comparator<Swatch>() {
            @Override
            public int compare(Swatch o1, Swatch o2) {
                int result = 0;

                if(o1 == null && o2 == null) {
                    return 0;
                }else if(o2 == null) {
                    // When only o2 is null, o1 sorts first, so non-null entries come before a
                    // trailing null.
                    return -1;
                }else if(o1 == null) {
                    // When only o1 is null, o2 sorts first.
                    return 1;
                }

                if (o1 == o2 || o1.getPopulation() == o2.getPopulation()) {
                    result = 0;
                } else if (o1.getPopulation() < o2.getPopulation()) {
                    // A smaller population sorts later, giving descending order.
                    result = 1;
                } else {
                    result = -1;
                }

                return result;
            }

        });

        String colorstr = "";
        Swatch swatch;
        for (int i = 0; i < swatches.size(); i++) {
            swatch = swatches.get(i);
            // A null entry is written as 0.
            colorstr += (swatch != null ? swatch.getRgb() : 0) + "|";
        }
        return colorstr;
    }

    /**
     *
     * Averages the swatch colors weighted by population and removes the saturation
     *
     */
    static Swatch getTargetAverageColor(List<Swatch> swatches) {
        // The population-weighted mean color with saturation removed. The new swatch's population
        // is the largest input population, not the total. Populations 3 and 1 with red 200 and 100
        // give red round(700 / 4) = 175.
        int totalPopulation = 0;
        int maxPopulation = 0;

        // Find the total population of swatches and max population
        for (Swatch swatch : swatches) {
            totalPopulation += swatch.getPopulation();
            if (swatch.getPopulation() > maxPopulation) {
                maxPopulation = swatch.getPopulation();
            }
        }

        // Sum the rgb components weighted by population
        double totalRed = 0;
        double totalGreen = 0;
        double totalBlue = 0;

        for (Swatch swatch : swatches) {
            int population = swatch.getPopulation();
            // The population is used as a double so the weighted sums build up in floating point.
            double weight = population / 1.0;
            int color = swatch.getRgb();
            totalRed += Color.red(color) * weight;
            totalGreen += Color.green(color) * weight;
            totalBlue += Color.blue(color) * weight;
        }

        // Calculate the result color
        int targetRed = (int) Math.round(totalRed / totalPopulation);
        int targetGreen = (int) Math.round(totalGreen / totalPopulation);
        int targetBlue = (int) Math.round(totalBlue / totalPopulation);

        int targetColor = Color.rgb(targetRed, targetGreen, targetBlue);

        float[] hsl = new float[3];
        ColorUtils.colorToHSL(targetColor, hsl);

        // Set the saturation to 0
        float targetSaturation = 0.0f;
        // Zero saturation leaves only lightness, so the hue left in hsl has no effect.
        hsl[1] = targetSaturation;
        return new Swatch(ColorUtils.HSLToColor(hsl), maxPopulation);
    }


    /**
     *
     * Bright grey scene correction
     */
    public static void pickUpBWGColor( List<Swatch> swatches  ) {
        // Move the black, white and grey swatches out of the list and
        // replace them with one averaged grey swatch.
        List<Swatch> filterSwatches = new ArrayList<>();

        // Changes the list in place: entries with L < 0.1, L >= 0.9 or S <= 0.15 are removed, and
        // one averaged grey swatch marked luck is appended.
        for(int i=0; i<swatches.size(); i++){
            Swatch swatch = swatches.get(i);

            final float lum = swatch.getHsl()[2];// HSL L, >= 0.9, white; < 0.1, black
            final float hSat = swatch.getHsl()[1];// HSL S

            if( (lum < 0.1f) || (lum >= 0.9f) || hSat <= 0.15f ) { // black, white or grey color
                filterSwatches.add(swatch);
                swatches.remove(swatch);
                // Step back after the removal so the element shifted into index i is still
                // checked.
                i--;
            }
        }

        // Add the target color to the list of swatches
        Swatch targetSwatch = getTargetAverageColor(filterSwatches);
        // Only the merged grey swatch gets the luck flag.
        targetSwatch.luck = true;
        swatches.add(targetSwatch);
    }

}
