package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun finishConvertTask(data: AiVideoWallpaperData, service: ConvertService) {
    data.state = 2
    // Dispatchers.IO is used as the dispatcher for the view-model update before the handler is touched.
    withContext(Dispatchers.IO) {
        service.viewModelLazy.updateAiWallpaperData(data)
    }
    service.handler.let {
        // Clears every pending callback and message on this handler, so earlier queued progress
        // posts cannot run after the finished state.
        it.removeCallbacksAndMessages(null)
        // Listeners get the finished data 150 ms later, on the handler's thread.
        it.postDelayed({
            service.callBacks.forEach { listener ->
                listener.onConvertProgress(data, false)
            }
        }, 150)
    }
}
