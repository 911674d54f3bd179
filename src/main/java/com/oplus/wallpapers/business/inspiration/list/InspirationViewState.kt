/*
 * Holds one snapshot of the inspiration list screen: list items, extra resource info, loading and
 * init flags, online themes and per-key download info.
 */
package com.oplus.wallpapers.business.inspiration.list

import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.themestore.MoreResDpInfo

data class InspirationViewState(
    var items: List<InspirationListItem>? = null,
    val moreResDpInfo: MoreResDpInfo? = null,
    val isLoading: Boolean,
    val onLineThemes: List<OnlineThemeItem>?,
    val downloadInfo: Map<String, DownloadInfo<String>?>,
    val isInited: Boolean = false
)
