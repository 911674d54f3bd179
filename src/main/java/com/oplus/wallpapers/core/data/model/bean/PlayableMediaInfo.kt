/*
 * Builds a typed PlayableMediaInfo from optional theme data. The kind is chosen by reading the
 * base lock wallpaper style's playableMediaDBEntity. Width, height and any extra fields are taken
 * from the extended style's extPlayableMediaDBEntity. Subclasses expose playability, video-depth
 * support and size through the abstract properties.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/**
 * @Description：可播放媒体信息基类，根据主题数据创建对应的媒体信息
 */
@Keep
abstract class PlayableMediaInfo {
    abstract var isPlayable: Boolean

    abstract var isSupportVideoDepth: Boolean

    abstract var width: Int

    abstract var height: Int

    companion object {
        /**
         * Returns null when the theme data or its inspirationTheme is null. Otherwise it tests
         * live photo, then built-in mix, then video, and the first match wins. For example, a
         * stored type of NONE matches none of these and gives null.
         */
        fun createPlayableMediaInfoFollow(isPlayable: Boolean, isSupportVideoDepth: Boolean, inspirationThemeData: InspirationThemeData?): PlayableMediaInfo? {
            val inspirationTheme = inspirationThemeData?.inspirationTheme ?: return null
            val baseLockWallpaperStyle = inspirationTheme.lockWallpaperStyle
            // The extended style is read without a null check, unlike the theme data.
            val extLockWallpaperStyle = inspirationThemeData.extThemeData.extLockWallpaperStyle
            return when {
                baseLockWallpaperStyle.playableMediaDBEntity.isLivePhoto() -> {
                    OLivePhotoFileInfo(
                        isPlayable,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaWidth,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaHeight,
                        isSupportVideoDepth,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaHomoMatrix,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaEisInfo,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.isPlayableMediaCoverEdited
                    )
                }
                baseLockWallpaperStyle.playableMediaDBEntity.isBuiltInMixVideo() -> {
                    // Here true is passed in place of the isPlayable argument, and
                    // isSupportVideoDepth is not passed.
                    BuiltInMixVideoInfo(
                        true,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaWidth,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaHeight
                    )
                }
                baseLockWallpaperStyle.playableMediaDBEntity.isVideo() -> {
                    // As with the built-in mix, the argument passed is always true and the depth
                    // flag is dropped.
                    VideoInfo(
                        true,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaWidth,
                        extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaHeight
                    )
                }
                else -> null
            }
        }
    }
}
