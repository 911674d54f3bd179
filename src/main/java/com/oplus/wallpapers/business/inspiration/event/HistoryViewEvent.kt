/*
 * Defines the closed set of actions the inspiration history pages post. Because the class is
 * sealed, a when over HistoryViewEvent can cover every case without an else branch.
 */
package com.oplus.wallpapers.business.inspiration.event

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem

/**
 * Events the inspiration and history theme pages post to their view models.
 */
sealed class HistoryViewEvent : Action {

    /** Loads the template sections and the online themes. */
    object Init : HistoryViewEvent()

    /** Reloads the list; the flags tell why it is refreshed. */
    data class Refresh(
        val isDownload: Boolean,
        val isInit: Boolean,
        val isLoading: Boolean
    ) : HistoryViewEvent()

    /**
     * Names the theme by id only, while the thumbnail and click events below carry the whole
     * OnlineThemeItem.
     */
    data class DownloadTheme(val themeId: String) : HistoryViewEvent()

    data class PauseDownload(val themeId: String) : HistoryViewEvent()

    data class ResumeDownload(val themeId: String) : HistoryViewEvent()

    /** Downloads the thumbnail of an online theme shown in the list. */
    data class DownloadThumbnail(val item: OnlineThemeItem) : HistoryViewEvent()

    /** An online theme item was tapped. */
    data class OnlineThemeClick(val item: OnlineThemeItem) : HistoryViewEvent()
}
