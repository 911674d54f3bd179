/*
 * A Java front end to a native image library that measures bitmap brightness and picks a text
 * colour for a wallpaper region. The library is loaded when the class is first initialized.
 * calculateTextColor validates the bitmap and rect with checkArguments, then asks native code for
 * an RGB triple for that region. checkWhite then classifies the triple into the WHITE or BLACK
 * constant.
 */
package com.oplus.wallpaper.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public final class ImageProcess {

    private static final String TAG = "WS.ImageProcess";

    private static final boolean DEBUG = LogUtils.DEBUG;

    static {
        // Runs once at class initialization; the native methods below depend on this library being
        // loaded.
        System.loadLibrary("oplus_image_process");
    }

    protected static native boolean saveBitmap(Bitmap srcBitmap, String target);

    public static native int getBitmapBrightnessValue(Bitmap bitmap);

    public static native int getBitmapBrightnessValue(Bitmap bitmap, int left, int top, int right,
                                                      int bottom);

    public static native int getBitmapBrightnessValue(int[] pixels, int width, int height, int left,
                                                      int top, int right, int bottom);

    public static final int WHITE = 0xffffffff;

    public static final int BLACK = 0xFF303030;

    /**
     * Indices of red, green and blue in the array returned by calculateTextColorNative.
     */
    public static final int POSITION_R = 0;

    public static final int POSITION_G = 1;

    public static final int POSITION_B = 2;

    private static final int VALIDITY_R = 180;

    private static final int VALIDITY_G = 180;

    private static final int VALIDITY_B = 180;

    public static final int BRIGHT_WALLPAPER_BRIGHTNESS = 600;
    private static native int[] calculateTextColorNative(Bitmap bitmap,
                                                         int left, int top, int right, int bottom, int defColor);

    /**
     * Rejects a null or recycled bitmap, a null rect, or a rect that is not wholly inside the
     * bitmap's own bounds.
     */
    private static boolean checkArguments(Bitmap bitmap, Rect rect) {
        boolean legal = false;
        if (bitmap == null || bitmap.isRecycled() || rect == null) {
            if (DEBUG)
                Log.w(TAG, "Arguments illegal, bitmap or rect useless.");
        } else if (!(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(rect))) {
            if (DEBUG)
                Log.w(TAG, "Arguments illegal, rect isn't in bitmap's region.");
        } else {
            // just legal here
            legal = true;
        }

        if (!legal) {
            if (DEBUG)
                Log.w(TAG, "Arguments illegal, do nothing about calculate, we will return Default" +
                        " Color.");
        }
        return legal;
    }

	/**
     * calculating text color
     * @param bitmap wallpaper
     * @param rect region
     * @return WHITE if dark background or illegal arguments. # BLACK if bright background
     */
    public static int calculateTextColor(Bitmap bitmap,
				Rect rect, int defColor) {
		// Invalid arguments give WHITE directly; defColor is only forwarded to the native call.
		if (!checkArguments(bitmap, rect)) {
	        return WHITE;
	    }

        final int[] RGB = calculateTextColorNative(bitmap, rect.left, rect.top, rect.right, rect.bottom, defColor);
        if (checkWhite(RGB)) {
	        return WHITE;
	    } else {
	        return BLACK;
	    }
	}

    private static boolean checkWhite(final int[] RGB) {
		// && binds before ||, so the result is white when red and green are both under 180, or
		// when the channel sum is under 600. For example, {100,170,250} and {200,190,150} (sum
		// 540) give white, while {200,200,250} (sum 650) gives black.
		return RGB[POSITION_R] < VALIDITY_R && RGB[POSITION_G] < VALIDITY_G ||
                RGB[POSITION_R] + RGB[POSITION_G] + RGB[POSITION_B] < BRIGHT_WALLPAPER_BRIGHTNESS;
	}
}
