/*
 * Writes the bitmap as a full-quality JPEG next to the wallpaper's preview path, using the "_100"
 * suffix that applyPathUpdate can switch to.
 */
package com.oplus.wallpapers.business.ai.service

import android.graphics.Bitmap
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import java.io.File

internal fun saveThumbnailTask(data: AiVideoWallpaperData, bitmap: Bitmap) {
    BitmapUtils2.saveBitmapWithQuality(
        bitmap,
        File(data.aiWallpaperPreViewPath + "_100"),
        Bitmap.CompressFormat.JPEG,
        100
    )
}
