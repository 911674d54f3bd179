/*
 * Fills a theme's original thumbnail only when it is empty. It does so by saving a copy of the
 * thumbnail of the theme currently in use through the saver. A non-empty value is left unchanged.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

internal suspend fun InspirationThemeProvider.fillOriginThumbnail(
    theme: InspirationThemeData,
    resourceHelper: ThemeResourceSaver,
    context: Context
) {
    // 保存主题截屏原始图片
    if (theme.originThumbnail.isEmpty()) {
        // The !! throws if the repository returns no current theme.
        val currentUseTheme =
            InspirationThemeRepoImpl.getInstance(context).getCurrentUseTheme()!!
        theme.originThumbnail = resourceHelper.saveOriginThumbnail(currentUseTheme.thumbnail)
    }
}
