// Stand-in for the palette engine's native GL renderer behind PaletteEngine: answers with its callbacks and composes plain wallpapers.
package com.oplus.wallpapers.host

import android.graphics.Bitmap
import android.hardware.HardwareBuffer
import androidx.core.graphics.ColorUtils
import com.daltedor.paletteengine.PaletteEngine
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

/**
 * A plain renderer: its templates are WALLPAPERS screens of WIDTH x HEIGHT; composing makes wallpaper i a top-to-bottom
 * gradient from colour i to colour i + 1 of those nativeSetColor hands it ("rgb|rgb|..."; "-1" is white). The
 * callbacks come as the engine's would, on the GL thread that makes each call: a set bitmap reports its success, the
 * mosaic and the wallpapers' reveal end their animations, a compose reports its end.
 */
@Implements(PaletteEngine::class)
class ShadowPaletteEngine {
    /**
     * The engine this shadow stands behind; only the hardware-buffer hand-off reads its fields.
     */
    @RealObject
    private lateinit var realEngine: PaletteEngine

    // Hardware buffers here hold no pixels and wrap into no bitmap, so the composed wallpapers go to the engine's
    // bitmap slots, which it keeps as they are.
    @Implementation
    fun nativeGetHardwareBuffer(buffers: Array<HardwareBuffer?>): Boolean {
        // Copies the three composed bitmaps to the start of mBitmaps, which must therefore hold at
        // least three slots once a compose has run. false tells the caller that nothing has been
        // composed since the last release.
        composed.copyInto(ReflectionHelpers.getField<Array<Bitmap?>>(realEngine, "mBitmaps"))
        return composed.isNotEmpty()
    }

    @Implementation
    fun nativeReleaseEGLImageTexture() {
        // Drops the composed bitmaps, so the hardware-buffer call reports false until the next
        // compose.
        composed = emptyArray()
    }

    companion object {
        private const val WALLPAPERS = 3
        private const val WIDTH = 1080
        private const val HEIGHT = 2400
        // The wallpapers' reveal after a compose or a switch, a few frames.
        private const val ANIMATION_MS = 100L
        /**
         * Shared by every engine in the process: callbacks go to whichever engine called
         * nativeSetObj last, and colours and composed bitmaps persist until replaced.
         */
        private var engine: PaletteEngine? = null
        private var colors = listOf(-1)
        private var composed = emptyArray<Bitmap?>()

        @JvmStatic
        @Implementation
        fun nativeSetObj(o: PaletteEngine) {
            engine = o
        }

        @JvmStatic
        @Implementation
        fun nativeLoadImage() = true

        /**
         * Packs the template size into one Long: height from bit 32, width in bits 16 to 31, count
         * in the low 16 bits, that is 2400 << 32 | 1080 << 16 | 3.
         */
        @JvmStatic
        @Implementation
        fun nativeGetRes(): Long = HEIGHT.toLong() shl 32 or (WIDTH.toLong() shl 16) or WALLPAPERS.toLong()

        @JvmStatic
        @Implementation
        fun nativeBindPaletteTextures() {
        }

        @JvmStatic
        @Implementation
        fun nativeSetBitmap(bitmap: Bitmap): Int {
            callback("onBitmapSetSuccess")
            return 0
        }

        @JvmStatic
        @Implementation
        fun nativeRunMosaicAni() = callback("onMosaicAnimationEnd")

        @JvmStatic
        @Implementation
        fun nativeSetColor(s: String) {
            // Empty fields, such as one after a trailing '|', are skipped. "-1" parses to the int
            // -1, which is opaque white.
            colors = s.split('|').filter { it.isNotEmpty() }.map { it.toInt() }
        }

        @JvmStatic
        @Implementation
        fun nativeCompose() {
            composed = Array(WALLPAPERS) { i ->
                val row = IntArray(WIDTH)
                val pixels = IntArray(WIDTH * HEIGHT)
                for (y in 0 until HEIGHT) {
                    // Row y blends by y / 2399, so the top row is colour i and the bottom row
                    // colour i + 1, both taken modulo the colour count. With the default lone
                    // white all three are plain white; with colours a|b they run a to b, b to a, a
                    // to b.
                    row.fill(ColorUtils.blendARGB(colors[i % colors.size], colors[(i + 1) % colors.size], y / (HEIGHT - 1f)))
                    row.copyInto(pixels, y * WIDTH)
                }
                Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
            }
            callback("onBitmapComposedFinished")
            // A compose ends, as the engine's would, with the reveal of wallpaper 0.
            nativeSwitchPalette(0)
        }

        @JvmStatic
        @Implementation
        fun nativeSwitchPalette(bgid: Int) {
            // Blocks the calling GL thread for the length of the reveal before reporting its end.
            Thread.sleep(ANIMATION_MS)
            callback("onWallPaperAnimationEnd")
        }

        // The engine's callbacks are protected; the native side calls them as JNI does.
        private fun callback(name: String) {
            ReflectionHelpers.callInstanceMethod<Any>(engine, name)
        }
    }
}
