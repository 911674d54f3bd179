/*
 * Declares a service contract for opening the AI wallpaper manager screen with an optional Bundle.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.rely.service.IService

interface IAiService : IService {
    fun startAiWallpaperManagerActivity(context: Context, bundle: Bundle?)
}
