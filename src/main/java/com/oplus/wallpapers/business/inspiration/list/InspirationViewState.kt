package com.oplus.wallpapers.business.inspiration.list

import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.themestore.MoreResDpInfo

/**
 * Screen state for the inspiration list; items is the only var, so it can be replaced without
 * copying the state.
 */
data class InspirationViewState(
    var items: List<InspirationListItem>? = null,
    val moreResDpInfo: MoreResDpInfo? = null,
    val isLoading: Boolean,
    val onLineThemes: List<OnLineItemBean>?,
    val downloadInfo: MutableMap<String, ExpectInfo?>,
    val isInited: Boolean = false
)
