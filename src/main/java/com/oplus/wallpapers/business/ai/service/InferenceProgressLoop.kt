/*
 * Each step writes its index as the current wallpaper's percentage, saves it through the view
 * model, notifies every callback, then sleeps.
 */
package com.oplus.wallpapers.business.ai.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Raises the inference percentage in equal steps spread over durationMs.
internal suspend fun CoroutineScope.inferenceProgressLoop(durationMs: Long, service: ConvertService) {
    val stepCount = 96
    // Integer division: 9600 ms gives 100 ms steps, and anything under 96 ms gives zero delay. The
    // values written run from 0 to 95.
    val stepDelay = durationMs / stepCount
    for (i in 0 until stepCount) {
        if (!isActive) break
        service.currentWallpaper.inferencePercentage = i
        service.viewModelLazy.updateAiWallpaperData(service.currentWallpaper)
        service.callBacks.forEach {
            it.onConvertProgress(service.currentWallpaper, false)
        }
        delay(stepDelay)
    }
}
