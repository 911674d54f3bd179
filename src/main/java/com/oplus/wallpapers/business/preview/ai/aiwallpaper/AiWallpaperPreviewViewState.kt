/*
 * Screen state for the AI wallpaper preview; createDefault gives an empty list with isDefault
 * true, which the view model sets to false once any load finishes.
 */
package com.oplus.wallpapers.business.preview.ai.aiwallpaper

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

data class AiWallpaperPreviewViewState(
    val aiVideoWallpaperDatas: List<AiVideoWallpaperData>,
    val isDefault: Boolean
) {
    companion object {
        fun createDefault(): AiWallpaperPreviewViewState {
            return AiWallpaperPreviewViewState(
                arrayListOf(), true
            )
        }

    }
}
