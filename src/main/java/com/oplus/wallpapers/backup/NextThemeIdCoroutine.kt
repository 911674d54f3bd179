/*
 * Fetches the next theme id from the repository into a shared integer reference. It then raises
 * that id to a floor that depends on whether the plugin reports deviceHas2Data.
 */
package com.oplus.wallpapers.backup

import com.oplus.aiunit.vision.DebugLog
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlin.jvm.internal.Ref

internal class NextThemeIdCoroutine(
    private val nextId: Ref.IntRef, private val plugin: WallpaperRestorePlugin,
) {
    suspend fun run() {
        val dbRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        nextId.element = dbRepo.getNextId()
        DebugLog.debug("WallpaperRestorePlugin", "getThemeResourceSaver nextId: ${nextId.element}")
        // Example: without deviceHas2Data, a fetched id of 3 is below 8 and becomes 9.
        if (nextId.element < if (plugin.deviceHas2Data()) 15 else 8) {
            DebugLog.warn("WallpaperRestorePlugin", "wallpapers is not opened, need avoid id duplication")
            nextId.element = if (plugin.deviceHas2Data()) 16 else 9
        }
    }
}
