/*
 * Replaces the theme's thumbnail, in place, with the value that saveTemplateThumbnailFromUri
 * returns for the current thumbnail.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/**
 * 将theme的缩略图保存为模板缩略图
 * */
internal fun InspirationThemeProvider.resolveThumbnailPath(
    theme: InspirationThemeData,
    resourceHelper: ThemeResourceSaver,
) {
    theme.thumbnail = resourceHelper.saveTemplateThumbnailFromUri(theme.thumbnail)
}
