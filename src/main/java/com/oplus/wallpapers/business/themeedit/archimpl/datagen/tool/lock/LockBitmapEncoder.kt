/*
 * Works as a bitmap-to-string function. It saves the bitmap as a pad template thumbnail through
 * the generator's resource saver, using the lock style's extension, and returns the saver's
 * string.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Bitmap

class LockBitmapEncoder(private val generator: BaseLockscreenTemplateGen) : (Bitmap) -> String {

    override fun invoke(bitmap: Bitmap): String {
        return encodeLockBitmap(bitmap)
    }

    fun encodeLockBitmap(bitmap: Bitmap): String {
        return generator.viewModel.resourceSaver.savePadOtherTemplateThumbnail(
            bitmap, generator.inspirationData.inspirationTheme.lockWallpaperStyle.lockExtension
        )
    }
}
