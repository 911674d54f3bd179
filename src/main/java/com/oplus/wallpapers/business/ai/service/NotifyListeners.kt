/*
 * Reports a conversion to every registered callback; when running, seedling intents go out first
 * and each callback hears onConvertRunning before onConvertProgress(data, false).
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

internal fun notifyListeners(
    running: Boolean,
    service: ConvertService,
    data: AiVideoWallpaperData
) {
    if (running) {
        service.sendSeedlingIntents(service.applicationContext)
    }
    service.callBacks.forEach {
        if (running) {
            it.onConvertRunning(data)
        }
        it.onConvertProgress(data, false)
    }
}
