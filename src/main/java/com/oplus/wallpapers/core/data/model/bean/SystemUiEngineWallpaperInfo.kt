/*
 * Holds the lock-screen wallpaper state: image and matrix strings, display and screen state, depth
 * and sticker settings, colour info and flags. Every field is mutable with a default, and equality
 * rests on two fields only.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo

@Keep
data class SystemUiEngineWallpaperInfo(
    var lockWallpaper: String = "",
    var aiUnitCoreWallpaper: String = "",
    var lockWallpaperMatrix: String = "",
    var otherLockWallpaperMatrix: String = "",
    var styleData: String = "",
    var displayId: Int = 0,
    var isVerticalShowDepth: Boolean = false,
    var isHorizontalShowDepth: Boolean = false,
    var otherLockWallpaper: String = "",
    var isVideoDepthOn: Boolean = false, // 视频景深开关
    var videDepthUri: String = "",  // 视频景深uri
    var stickyUri: String = "", // 帖纸主锁屏uri
    var landStickyUri: String = "", // 帖纸副锁屏uri
    var curScreenState: Int = 1,
    var wallpaperColorInfo: WallpaperColorInfo = WallpaperColorInfo(),
    var otherWallpaperColorInfo: WallpaperColorInfo? = null,
    var isBlurOrFiltered: Boolean = false,
    var materialScalable: Boolean = true, //素材是否支持缩放
) {

    companion object {
        private const val HASH_CODE_NUMBER = 31
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or any other class compares unequal before the cast below.
        if (javaClass != other?.javaClass) {
            return false
        }
        val that = other as SystemUiEngineWallpaperInfo
        // Only lockWallpaper and aiUnitCoreWallpaper decide equality, so instances differing in
        // displayId or styleData still compare equal.
        if (lockWallpaper != that.lockWallpaper) {
            return false
        }

        if (aiUnitCoreWallpaper != that.aiUnitCoreWallpaper) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal objects hash alike: 31 *
        // lockWallpaper.hashCode() + aiUnitCoreWallpaper.hashCode().
        var result = lockWallpaper.hashCode()
        result = HASH_CODE_NUMBER * result + aiUnitCoreWallpaper.hashCode()
        return result
    }


}
