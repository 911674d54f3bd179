/*
 * Pairs a theme id with a ThemeFileInfo whose fields Room flattens into the same row.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import androidx.room.Embedded

private const val NAME_PATH = "path"
private const val NAME_CHECK_CODE = "md5"
data class OnlineThemeFile(
    val themeId: String,
    @Embedded val fileInfo: ThemeFileInfo
)
