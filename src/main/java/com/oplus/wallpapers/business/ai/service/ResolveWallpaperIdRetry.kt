/*
 * Stores the saveIfAbsent result in saved so the caller can read it; true fetches the id by job
 * id, false updates the record instead.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

internal suspend fun resolveWallpaperIdRetry(
    saved: kotlin.jvm.internal.Ref.BooleanRef,
    service: ConvertService,
    data: AiVideoWallpaperData
) {
    saved.element = service.viewModelLazy.saveIfAbsent(data)
    if (!saved.element) {
        service.viewModelLazy.updateAiWallpaperData(data)
    } else {
        data.id = service.viewModelLazy.getIdByJobId(data)
    }
}
