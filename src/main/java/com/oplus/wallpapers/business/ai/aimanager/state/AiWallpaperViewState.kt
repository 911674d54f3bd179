/*
 * Holds the AI video wallpaper list screen state: a loading flag, the wallpapers shown and a
 * nullable refresh tag.
 */
package com.oplus.wallpapers.business.ai.aimanager.state

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

data class AiWallpaperViewState(

    val isLoading: Boolean,
    val aiVideoWallpaperDatas: List<AiVideoWallpaperData>,
    val forceRefreshTag: Int?
) {

    companion object {

        /**
         * Not loading, with an empty list and refresh tag 0.
         */
        fun createDefault(): AiWallpaperViewState {
            return AiWallpaperViewState(
                isLoading = false, aiVideoWallpaperDatas = ArrayList(), 0
            )
        }
    }

}
