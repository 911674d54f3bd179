// Stand-in for the maker's blur-effect library interface com.oplus.posteffect.image.BlurImageProvider: turns a blurred HardwareBuffer into a BlurImage.
package com.oplus.posteffect.image

import android.hardware.HardwareBuffer

interface BlurImageProvider {
    /** Image of [buffer]; the buffer must not be closed. */
    fun getBlurImage(buffer: HardwareBuffer): BlurImage

    /** Image of [buffer], or null when the buffer is already closed. */
    fun tryGetBlurImage(buffer: HardwareBuffer): BlurImage?

    /** Image of a buffer the caller keeps in its cache; null when that buffer is closed by now. */
    fun getCachedBlurImage(buffer: HardwareBuffer): BlurImage? = tryGetBlurImage(buffer)
}
