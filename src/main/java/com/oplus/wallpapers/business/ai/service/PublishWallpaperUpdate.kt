/*
 * Marks a wallpaper as state 5, stores it off the main thread, places it at index in the service's
 * list, then notifies listeners.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun publishWallpaperUpdate(
    data: AiVideoWallpaperData,
    service: ConvertService,
    index: Int
) {
    data.apply { state = 5 }
    var saved = false
    withContext(Dispatchers.IO) {
        saved = service.viewModelLazy.saveIfAbsent(data)
        if (!saved) {
            service.viewModelLazy.updateAiWallpaperData(data)
        } else {
            data.id = service.viewModelLazy.getIdByJobId(data)
        }
    }

    service.aiVideoWallpapers[index] = data
    if (saved) {
        service.sendSeedlingIntents(service.applicationContext)
    }
    // A newly saved wallpaper triggers seedling intents and onConvertRunning; an existing one only
    // gets onConvertProgress with false.
    service.callBacks.forEach {
        if (saved) {
            it.onConvertRunning(data)
        } else {
            it.onConvertProgress(data, false)
        }
    }
}
