/*
 * Builds new Glide request options on each call and picks the colour space from the device's
 * wide-colour check.
 */
package util

import android.content.Context
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.PreferredColorSpace
import com.bumptech.glide.request.RequestOptions

/**
 * Decode options for wallpaper bitmaps: full ARGB_8888, and the Display P3 colour space on
 * screens with a wide colour gamut.
 */
object GlideOptions {

    fun create(context: Context): RequestOptions {
        val colorSpace = if (DeviceUtils.supportsWideColor(context)) {
            PreferredColorSpace.DISPLAY_P3
        } else {
            PreferredColorSpace.SRGB
        }
        // PREFERRED_COLOR_SPACE is a Downsampler option, so it affects bitmaps that Glide decodes
        // itself.
        return RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).set(
            com.bumptech.glide.load.resource.bitmap.Downsampler.PREFERRED_COLOR_SPACE, colorSpace
        )
    }
}
