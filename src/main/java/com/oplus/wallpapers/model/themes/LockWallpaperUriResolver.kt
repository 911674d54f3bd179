/*
 * Sets the lock wallpaper URI on a LockWallpaperStyle according to the kind of theme that themeId
 * names. The provider does the lookup for default, interactive desk and theme store themes, and
 * the personalize service does it for custom themes. After the URI is set, if the source theme's
 * lock style is a live photo, its playable-media settings are copied onto the target style. Only
 * the custom-theme branch also writes the thumbnail and jump action into themeData.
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

class LockWallpaperUriResolver(
    private val themeId: String?,
    private val lockWallpaperStyle: LockWallpaperStyle,
    private val provider: InspirationThemeProvider,
    private val themeData: InspirationThemeData,
    private val themeResourceSaver: ThemeResourceSaver,
    private val jumpAction: String?,
    private val index: Int,
    private val customThemeId: String?,
    private val context: Context,
    private val uri: Uri?,
    private val bundle: Bundle?,
    private val sourceThemeData: InspirationThemeData
) {
    suspend fun resolve() {
        // themeId is matched exactly, and any other value, null included, goes to the theme store
        // lookup that uses uri and bundle.
        when {
            themeId == "default_theme" -> {
                lockWallpaperStyle.lockWallpaper = provider.getDefaultThemeStoreLockUri(
                    themeData, themeResourceSaver, jumpAction, index
                )
            }
            themeId == "custom_theme" -> {
                // A null customThemeId skips the service and leaves "" as both lock wallpaper and
                // thumbnail. The service lookup is force-unwrapped, so a missing service throws
                // NullPointerException.
                val lockUri = customThemeId?.let {
                    val personalizeService =
                        ServiceProvider.getService(IPersonalizeService::class.java)!!
                    personalizeService.getCustomThemeList(it, context, themeResourceSaver)
                } ?: ""
                lockWallpaperStyle.lockWallpaper = lockUri
                themeData.thumbnail = lockUri
                // A null jumpAction keeps the existing themeData action rather than clearing it.
                jumpAction?.let { themeData.themeStoreJumpAction = it }
            }
            themeId == "interactive_desk" -> {
                // Unlike the default branch, this lookup does not take jumpAction or index.
                lockWallpaperStyle.lockWallpaper =
                    provider.getInteractionDeskThemeStoreLockUri(themeData, themeResourceSaver)
            }
            else -> {
                lockWallpaperStyle.lockWallpaper =
                    provider.getThemeStoreLockUri(context, uri, bundle, themeData, themeResourceSaver)
            }
        }

        // Carry the source theme's live photo settings over to the lock wallpaper style
        if (sourceThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isLivePhoto) {
            // This branch only runs when isLivePhoto is true, so the flag always becomes true
            // here. A non-live source resets nothing, leaving any earlier live-photo values on the
            // style.
            lockWallpaperStyle.themeStoreOriginIsLockOLivePhoto =
                sourceThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isLivePhoto

            lockWallpaperStyle.themeStoreOriginLockOliveIsOpen =
                sourceThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen

            // The video URI, still image URI and matrix are copied as-is, without validation or
            // new files.
            lockWallpaperStyle.themeStoreOriginLockLivePhotoUri =
                sourceThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri

            lockWallpaperStyle.themeStoreOriginLockLivePhotoImageUri =
                sourceThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri

            lockWallpaperStyle.themeStoreOriginLockLivePhotoMatrix =
                sourceThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
        }
    }
}
