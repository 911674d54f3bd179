package com.oplus.wallpapers.core.data.inspiration.db

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme

/**
 * 数据变化信息
 *
 * @property themesToAdd 需要添加的主题
 * @property themesToRemove 需要移除的主题
 * @property themeToUpdate 需要更新的主题
 */
internal data class ThemeDataUpdateInfo(
    val themesToAdd: List<OnlineTheme>,
    val themesToRemove: List<OnlineTheme>,
    val themeToUpdate: List<OnlineTheme>,
)
