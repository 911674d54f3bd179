/*
 * Fills a lock wallpaper style with the lock wallpaper source for a theme, choosing the lookup by
 * theme key. The default, interactive-desk and generic cases ask the provider. The custom case
 * asks the personalize service and also writes the thumbnail and jump action into the theme data.
 * Whatever the chosen branch yields becomes style.lockWallpaper at the end.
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

/**
 * Picks the lock wallpaper source by theme key and stores the result in style.lockWallpaper;
 * unknown or null keys take the generic theme store path.
 */
internal class FirstApplyLockWallpaperResolver(
    private val themeKey: String?,
    private val style: LockWallpaperStyle,
    private val provider: InspirationThemeProvider,
    private val data: InspirationThemeData,
    private val saver: ThemeResourceSaver,
    private val jumpAction: String?,
    private val index: Int,
    private val customThemeId: String?,
    private val context: Context,
    private val uri: Uri?,
    private val bundle: Bundle?
) {
    /**
     * Declared as a suspend operator, so callers invoke it as resolver() from a coroutine.
     */
    suspend operator fun invoke() {
        val wallPaperLockUri = when (themeKey) {
            "default_theme" -> {
                // The default theme lookup takes the jump action and index, while the
                // interactive-desk lookup takes neither.
                provider.getDefaultThemeStoreLockUri(data, saver, jumpAction, index)
            }

            "custom_theme" -> {
                // A null custom theme id or a null service result both become an empty string, so
                // the thumbnail and lock wallpaper are never null on this path.
                val result = if (customThemeId == null) {
                    ""
                } else {
                    ServiceProvider.getService(IPersonalizeService::class.java)!!.getCustomThemeList(
                        customThemeId,
                        context,
                        saver
                    )
                } ?: ""
                // The thumbnail gets the same value that becomes the lock wallpaper.
                data.thumbnail = result
                // Only a non-null jump action overwrites the stored one.
                jumpAction?.let { data.themeStoreJumpAction = it }
                result
            }

            "interactive_desk" -> {
                provider.getInteractionDeskThemeStoreLockUri(data, saver)
            }

            else -> {
                provider.getThemeStoreLockUri(context, uri, bundle, data, saver)
            }
        }
        // This is written only after the branch returns, so a lookup that throws leaves the
        // previous lockWallpaper in place.
        style.lockWallpaper = wallPaperLockUri
    }
}
