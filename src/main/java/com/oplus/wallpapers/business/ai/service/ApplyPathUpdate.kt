/*
 * Switches a wallpaper's preview path to a suffixed sibling file, deletes the files no longer
 * needed, and saves the record.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import java.io.File

internal suspend fun applyPathUpdate(service: ConvertService, data: AiVideoWallpaperData) {
    // For path p, a valid p_original removes p and p_100; otherwise only p is removed and p_100 is
    // used.
    if (service.isFileValid(data.aiWallpaperPreViewPath + "_original")) {
        File(data.aiWallpaperPreViewPath).delete()
        File(data.aiWallpaperPreViewPath + "_100").delete()
        data.aiWallpaperPreViewPath += "_original"
        service.viewModelLazy.updateAiWallpaperData(data)
    } else {
        File(data.aiWallpaperPreViewPath).delete()
        data.aiWallpaperPreViewPath += "_100"
        service.viewModelLazy.updateAiWallpaperData(data)
    }
}
