package com.oplus.wallpapers.inspiration

import com.oplus.wallpapers.business.inspiration.list.InspirationViewState
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepository

/**
 * Builds one TemplateDetail per online theme, in list order, fetching each detail one after
 * another. When a fetch gives null, it falls back to the list entry itself, and both paths use
 * that id's download info. It returns null when there are no online themes.
 */
internal suspend fun loadTemplateDetails(
    items: InspirationViewState,
    repository: OnlineThemeRepository
): List<TemplateDetail>? {
    return items.onLineThemes?.map { online ->
        (repository.fetchThemeDetail(online.id) as OnlineThemeItem?)?.toTemplateDetail(items.downloadInfo[online.id])
            ?: online.toTemplateDetail(items.downloadInfo[online.id])
    }
}
