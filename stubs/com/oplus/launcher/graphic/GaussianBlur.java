// Stand-in for the launcher graphics library's GaussianBlur: blurs a bitmap on the CPU with three box passes (a Gaussian approximation).
package com.oplus.launcher.graphic;

import android.graphics.Bitmap;

public final class GaussianBlur {
    private static final GaussianBlur INSTANCE = new GaussianBlur();

    public static GaussianBlur getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a blurred ARGB_8888 copy of {@code source} (or blurs {@code source} itself when
     * {@code inPlace} is set and it is mutable ARGB_8888), after scaling it by {@code scale}.
     */
    public Bitmap generateGaussianBitmap(Bitmap source, int radius, float scale, boolean inPlace) {
        Bitmap bitmap;
        if (scale != 1.0f) {
            int w = Math.max(1, Math.round(source.getWidth() * scale));
            int h = Math.max(1, Math.round(source.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        } else if (inPlace && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = source;
        } else {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        int r = Math.round(radius * scale);
        if (r < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes of half-width b give a Gaussian of variance b * (b + 1), so b = r / 2
        // gives a standard deviation of about r / 2.
        int box = Math.max(1, r / 2);
        for (int i = 0; i < 3; i++) {
            boxPass(pixels, temp, w, h, box, true);
            boxPass(temp, pixels, w, h, box, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[start + clamp(i + r + 1, length) * step];
                int sub = in[start + clamp(i - r, length) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
