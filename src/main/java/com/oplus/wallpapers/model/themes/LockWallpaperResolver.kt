/*
 * Sets a theme's lock wallpaper by choosing a lookup based on the theme name. The default, custom
 * and interactive desk themes each use their own provider or service call, and any other name uses
 * the general theme store lookup. invoke changes the passed style object in place and returns
 * nothing; the custom branch also writes into the theme data.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.service.IPersonalizeService
import com.oplus.wallpapers.rely.service.ServiceProvider

class LockWallpaperResolver(
    private val themeName: String?,
    private val style: LockWallpaperStyle,
    private val provider: InspirationThemeProvider,
    private val data: InspirationThemeData,
    private val saver: ThemeResourceSaver,
    private val jumpAction: String?,
    private val lockType: Int,
    private val themeId: String?,
    private val context: Context,
    private val uri: Uri?,
    private val bundle: Bundle?
) {
    suspend fun invoke() {
        when (themeName) {
            "default_theme" -> {
                val result = provider.getDefaultThemeStoreLockUri(data, saver, jumpAction, lockType)
                style.lockWallpaper = result
            }
            "custom_theme" -> {
                val result = themeId?.let {
                    // The !! throws if no IPersonalizeService is registered.
                    val personalizeService = ServiceProvider.getService(IPersonalizeService::class.java)!!
                    personalizeService.getCustomThemeList(it, context, saver)
                } ?: ""
                style.apply {
                    lockWallpaper = result
                    data.thumbnail = result
                    // A null jumpAction leaves the existing themeStoreJumpAction untouched.
                    jumpAction?.let { data.themeStoreJumpAction = it }
                }
            }
            "interactive_desk" -> {
                style.lockWallpaper = provider.getInteractionDeskThemeStoreLockUri(data, saver)
            }
            else -> {
                // Any other name, including a null themeName, falls back to this lookup, which is
                // the only one that uses the uri and bundle.
                val result = provider.getThemeStoreLockUri(context, uri, bundle, data, saver)
                style.lockWallpaper = result
            }
        }
    }
}
