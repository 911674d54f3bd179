/*
 * Implements the AI service interface by opening the AI wallpaper manager screen from the caller's
 * context.
 */
package com.oplus.wallpapers.business.ai.service

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.ai.aiwallpaper.AiWallpaperManagerActivity
import com.oplus.wallpapers.core.data.service.IAiService

/**
 * [IAiService] 的实现：拉起 AI 壁纸管理页面。
 */
class AiServiceImpl : IAiService {

    override fun startAiWallpaperManagerActivity(context: Context, bundle: Bundle?) {
        // A null bundle is replaced with an empty one, so launch always gets a non-null bundle.
        AiWallpaperManagerActivity.launch(context, bundle ?: Bundle())
    }
}
