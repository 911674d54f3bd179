/*
 * Reports whether the bitmap counts as bright according to PreviewBitmapManager, and answers false
 * when no bitmap was given.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager

class SavePreviewBitmapTask(
    private val bitmap: Bitmap?,
    private val context: Context
) {
    suspend fun isBright(): Boolean {
        if (bitmap == null) {
            return false
        }
        return PreviewBitmapManager.getInstance().isWallpaperBright(context, bitmap)
    }
}
