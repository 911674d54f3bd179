/*
 * Resolves an image path for a static wallpaper item. It first looks up the path by online id for
 * the main or the other screen, as viewModelAggr.isMainScreen says. If that returns null, it falls
 * back to the item's own file path.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.app.WallpaperInfo
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import java.io.File

internal suspend fun LockscreenFunctionView.loadWallpaperPath(
    resourceItem: ResourceItem,
    metadata: WallpaperInfo?,
): String? {
    return InspirationThemeUtils.getImagePathByOnlineId(
        context,
        (resourceItem as StaticWallpaperItem).onlineId,
        viewModelAggr.isMainScreen
    ) ?: ((resourceItem as StaticWallpaperItem).filePath?.takeUnless { metadata != null || TextUtils.isEmpty(
        it
    ) || !File(
        it
    ).exists() })
}
