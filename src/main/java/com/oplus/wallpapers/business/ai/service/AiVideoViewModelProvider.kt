/*
 * Acts as a zero-argument function that returns the data manager from Factory.create() on every
 * call.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiVideoWallpaperDataManager

internal object AiVideoViewModelProvider : () -> AiVideoWallpaperDataManager {
    override fun invoke(): AiVideoWallpaperDataManager {
        return AiVideoWallpaperDataManager.Factory.create()
    }
}
