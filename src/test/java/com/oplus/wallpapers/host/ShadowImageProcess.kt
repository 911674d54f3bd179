// Stand-in for the maker's native image library (liboplus_image_process) behind ImageProcess: a bitmap's brightness.
package com.oplus.wallpapers.host

import android.graphics.Bitmap
import com.oplus.wallpaper.sdk.ImageProcess
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Brightness is the pixels' average luma (0.299 R + 0.587 G + 0.114 B) on the 0-255 scale the callers compare with
 * (a wallpaper of 196 or more is bright). Only the members the code calls.
 */
@Implements(ImageProcess::class)
class ShadowImageProcess {
    companion object {
        // The library is this stand-in: nothing to load.
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {
        }

        /**
         * Measures the whole bitmap by passing its full bounds to the region form below.
         */
        @JvmStatic
        @Implementation
        fun getBitmapBrightnessValue(bitmap: Bitmap): Int = getBitmapBrightnessValue(bitmap, 0, 0, bitmap.width, bitmap.height)

        @JvmStatic
        @Implementation
        fun getBitmapBrightnessValue(bitmap: Bitmap, left: Int, top: Int, right: Int, bottom: Int): Int {
            // right and bottom are exclusive, so the region is (right - left) x (bottom - top)
            // pixels, read row by row with the region's width as stride.
            val width = right - left
            val pixels = IntArray(width * (bottom - top))
            bitmap.getPixels(pixels, 0, width, left, top, width, bottom - top)
            if (pixels.isEmpty()) return 0
            // Alpha is ignored, and the sum is a Long because 1080 x 2400 white pixels already
            // pass Int range. Example: white gives 255000 per pixel, divided by 1000 that is 255;
            // pure red gives 76245, so 76.
            return (pixels.sumOf { (it shr 16 and 0xff) * 299L + (it shr 8 and 0xff) * 587L + (it and 0xff) * 114L } / 1000 / pixels.size).toInt()
        }
    }
}
