/*
 * Estimates a bitmap's dominant color with a small k-means. Large images are sampled down, and
 * three starting centers are taken from the first opaque pixels. Up to five rounds then reassign
 * each pixel to its nearest center and move each center to its members' average, and the center
 * with the most members wins. Distance is the sum of RGB channel differences, and averages are
 * built incrementally; both ignore alpha.
 */
package com.oplus.uxicon.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

public abstract class ColorUtil {
    /**
     * Manhattan distance over RGB with alpha ignored, at most 765. For example, (10,20,30) against
     * (13,18,30) gives 3+2+0 = 5.
     */
    public static int colorDistance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) +
                Math.abs(Color.green(a) - Color.green(b)) +
                Math.abs(Color.blue(a) - Color.blue(b));
    }

    /**
     * Running mean that folds newColor into an average of count earlier colors, using integer
     * division per channel. For example, red 100 over 2 samples plus 130 gives (200+130)/3 = 110.
     * Color.rgb makes the result fully opaque.
     */
    public static int averageColor(int oldAvg, int newColor, int count) {
        if (count == 0)
            return newColor;
        int redAvg = (Color.red(oldAvg) * count + Color.red(newColor)) / (count + 1);
        int greenAvg = (Color.green(oldAvg) * count + Color.green(newColor)) / (count + 1);
        int blueAvg = (Color.blue(oldAvg) * count + Color.blue(newColor)) / (count + 1);
        return Color.rgb(redAvg, greenAvg, blueAvg);
    }

    public static int getDominantColor(Bitmap bmp) {
        if (bmp == null) {
            Log.e("FastColorAnalyzer", "getDominantColor bitmap is null.");
            return 0;
        }
        long startNs = System.currentTimeMillis();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // Only images of more than 1000 pixels are sampled down, and only that path drops
        // transparent pixels; smaller images are clustered in full.
        if (pixels.length > 1000)
            pixels = downsamplePixels(pixels, w, h);
        int[] clusters = getOpaqueColors(pixels, 3);
        int[] cache = new int[pixels.length];
        for (int iteration = 0; iteration < 5; iteration++) {
            boolean changed = false;
            for (int j = 0; j < pixels.length; j++) {
                int minDist = colorDistance(pixels[j], clusters[0]);
                int closest = 0;
                for (int k = 1; k < clusters.length; k++) {
                    int dist = colorDistance(pixels[j], clusters[k]);
                    // The strict comparison keeps ties on the lower-index center.
                    if (dist < minDist) {
                        minDist = dist;
                        closest = k;
                    }
                }
                cache[j] = closest;
            }
            int[] newClusters = new int[clusters.length];
            int[] sampleCount = new int[clusters.length];
            for (int i = 0; i < pixels.length; i++) {
                int idx = cache[i];
                newClusters[idx] = averageColor(newClusters[idx], pixels[i], sampleCount[idx]);
                sampleCount[idx] = sampleCount[idx] + 1;
            }
            for (int i = 0; i < clusters.length; i++) {
                // A center with no members keeps its old value, and the loop ends early once no
                // center has moved.
                if (sampleCount[i] > 0 && clusters[i] != newClusters[i]) {
                    clusters[i] = newClusters[i];
                    changed = true;
                }
            }
            if (!changed)
                break;
        }
        // Counts come from the last assignment pass, which ran before that round's center update.
        int[] clusterCount = new int[clusters.length];
        for (int n : cache)
            clusterCount[n] = clusterCount[n] + 1;
        int maxIndex = 0;
        for (int m = 1; m < clusters.length; m++) {
            // Ties between cluster sizes go to the lowest index.
            if (clusterCount[m] > clusterCount[maxIndex])
                maxIndex = m;
        }
        long endNs = System.currentTimeMillis();
        android.util.Log.d("getDominantColor", "getDominantColor[COST]: " + (endNs - startNs) + " ms");
        return clusters[maxIndex];
    }

    public static int[] getOpaqueColors(int[] pixels, int n) {
        int[] opaque = new int[n];
        int count = 0;
        for (int i = 0; i < pixels.length && count < n; i++) {
            if (Color.alpha(pixels[i]) != 0)
                opaque[count++] = pixels[i];
        }
        // Fewer than three opaque pixels leave the remaining centers padded with a fixed value.
        while (count < n)
            opaque[count++] = -16777216;
        return opaque;
    }

    /**
     * Walks a grid of about sqrt(1000) ≈ 31.6 steps per axis, so 100 px wide gives stepX ≈ 3.16.
     * It keeps only opaque pixels, up to 1000, and Math.min stops rounding from reading past the
     * end. The result is trimmed when fewer pixels were kept.
     */
    public static int[] downsamplePixels(int[] original, int w, int h) {
        int targetSize = 1000;
        int[] sampled = new int[targetSize];
        float stepX = w / (float) Math.sqrt(targetSize);
        float stepY = h / (float) Math.sqrt(targetSize);
        int idx = 0;
        for (float y = 0.0F; y < h && idx < targetSize; y += stepY) {
            for (float x = 0.0F; x < w && idx < targetSize; x += stepX) {
                int pos = (int) y * w + (int) x;
                int adjusted = Math.min(pos, original.length - 1);
                int c = original[adjusted];
                if (Color.alpha(c) != 0)
                    sampled[idx++] = c;
            }
        }
        if (idx < targetSize) {
            int[] trimmed = new int[idx];
            System.arraycopy(sampled, 0, trimmed, 0, Math.min(idx, targetSize));
            return trimmed;
        }
        return sampled;
    }
}
