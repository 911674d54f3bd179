/*
 * Carries the state of the home-screen wallpaper as one mutable value: the source URI and colour
 * data, several bitmap layers, a depth outline, reset-to-default data and live photo playback
 * details. Every field has a default, so an instance can be built with no arguments. The class
 * replaces the generated equals, hashCode and toString so that the depthPath array is compared,
 * hashed and printed by content rather than by reference. All three use the same subset of fields,
 * so a new constructor field counts in none of them until it is added to each by hand.
 */
package com.oplus.wallpapers.core.data.model.themes.extension

import android.graphics.Bitmap
import android.graphics.PointF
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/**
 * 主页样式数据集合
 */
data class ExtHomeWallpaperStyleData(
    /** 当前壁纸的颜色信息 */
    var homeWallpaperColor: WidgetColorEntity = WidgetColorEntity(),
    /**
     * 主页原图壁纸
     * content://media/external/images/media/1155
     */
    var homeOriginUri: String = "",
    /** 主页壁纸位图数据 */
    var homeWallpaperBitmap: Bitmap? = null,
    /** 壁纸的缩略图背景 */
    var thumbnailWallpaperBitmap: Bitmap? = null,
    /** 填充背景 bitmap */
    var fillBitmap: Bitmap? = null,
    /** 背景模糊的图片 */
    var tiltShiftBlurBitmap: Bitmap? = null,
    /** Depth 的bitmap */
    var depthBitmap: Bitmap? = null,
    /** Depth 路径的坐标点 */
    var depthPath: Array<PointF>? = null,
    /** 是否有为恢复默认保存的数据 */
    var resetDataExist: Boolean = false,
    /** 本地文件地址uri */
    var resetWallpaper: String? = "",
    /** 恢复默认无数据时展示图片 */
    var resetHomeWallpaperBitmap: Bitmap? = null,
    /** 恢复默认态是否就绪 */
    var resetStateReady: Boolean = true,
    /** live photo bitmap */
    var livePhotoBitmap: Bitmap? = null,
    /** 临时的 home live photo uri */
    var tempHomeLivePhotoUri: String = "",
    /** live photo width */
    var livePhotoWidth: Int = 0,
    /** live photo height */
    var livePhotoHeight: Int = 0,
    /** live photo eis info */
    var eisInfo: EisInfo? = null,
    /** live photo 单应性矩阵 */
    var livePhotoHomoMatrix: String = "",
    /** 是否动态封面调整 */
    var isLivePhotoCoverEdited: Boolean = false,
    /**
     * 当前使用的可播放视频主页
     */
    var extPlayableMediaDBEntity: ExtPlayableMediaDBEntity = ExtPlayableMediaDBEntity(),
    /**
     * 是否开启fov随屏变化
     */
    var isFovEffectScale: Boolean = false,
    /**
     * 另一张表面的 Wallpaper 单应性矩阵
     */
    var otherDesktopWallpaperMatrix: String = "",
    /** 是否为亮色 */
    var isBright: Boolean = false,
    /**
     * Live Photo Video is Load Finished
     */
    var isLivePhotoVideoLoadFinish: Boolean = true,
    /**
     * Origin Live Photo Video Uri
     */
    var originLivePhotoVideoUri: String = "",
    /**
     * 指示 ai 是否正在插值
     */
    var isHomeLivePhotoAiInserting: Boolean = false
) {

    /**
     * Two instances are equal when every compared field matches. extPlayableMediaDBEntity,
     * isBright, isLivePhotoVideoLoadFinish, originLivePhotoVideoUri and isHomeLivePhotoAiInserting
     * are never checked, so instances that differ only in those fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument or any object of another class returns false here, which is what lets
        // the cast below succeed without throwing.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as ExtHomeWallpaperStyleData
        if (homeWallpaperColor != other.homeWallpaperColor) return false
        if (homeOriginUri != other.homeOriginUri) return false
        if (homeWallpaperBitmap != other.homeWallpaperBitmap) return false
        if (thumbnailWallpaperBitmap != other.thumbnailWallpaperBitmap) return false
        if (fillBitmap != other.fillBitmap) return false
        if (tiltShiftBlurBitmap != other.tiltShiftBlurBitmap) return false
        if (depthBitmap != other.depthBitmap) return false
        // Kotlin arrays compare by reference under !=, so the depth outline is checked element by
        // element with contentEquals. Two null paths match, while one null and one non-null path
        // do not.
        if (depthPath != null) {
            if (other.depthPath == null) return false
            if (!depthPath.contentEquals(other.depthPath)) return false
        } else if (other.depthPath != null) {
            return false
        }
        if (resetDataExist != other.resetDataExist) return false
        if (resetWallpaper != other.resetWallpaper) return false
        if (resetHomeWallpaperBitmap != other.resetHomeWallpaperBitmap) return false
        if (resetStateReady != other.resetStateReady) return false
        if (livePhotoBitmap != other.livePhotoBitmap) return false
        if (tempHomeLivePhotoUri != other.tempHomeLivePhotoUri) return false
        if (livePhotoWidth != other.livePhotoWidth) return false
        if (livePhotoHeight != other.livePhotoHeight) return false
        if (eisInfo != other.eisInfo) return false
        if (livePhotoHomoMatrix != other.livePhotoHomoMatrix) return false
        if (isLivePhotoCoverEdited != other.isLivePhotoCoverEdited) return false
        if (isFovEffectScale != other.isFovEffectScale) return false
        if (otherDesktopWallpaperMatrix != other.otherDesktopWallpaperMatrix) return false
        return true
    }

    /**
     * Folds the same fields that equals checks, using the multiply-by-31 pattern, so equal
     * instances give equal hashes. A null field contributes 0, so an all-default instance adds 0
     * for every bitmap. Every field is a var, so changing one after the object is placed in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = homeWallpaperColor.hashCode()
        result = 31 * result + homeOriginUri.hashCode()
        result = 31 * result + (homeWallpaperBitmap?.hashCode() ?: 0)
        result = 31 * result + (thumbnailWallpaperBitmap?.hashCode() ?: 0)
        result = 31 * result + (fillBitmap?.hashCode() ?: 0)
        result = 31 * result + (tiltShiftBlurBitmap?.hashCode() ?: 0)
        result = 31 * result + (depthBitmap?.hashCode() ?: 0)
        // contentHashCode pairs with the contentEquals test in equals, so two different arrays
        // holding the same points hash alike. A null path contributes 0.
        result = 31 * result + (depthPath?.contentHashCode() ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping resetDataExist
        // alone still changes the result.
        result = 31 * result + resetDataExist.hashCode()
        result = 31 * result + (resetWallpaper?.hashCode() ?: 0)
        result = 31 * result + (resetHomeWallpaperBitmap?.hashCode() ?: 0)
        result = 31 * result + resetStateReady.hashCode()
        result = 31 * result + (livePhotoBitmap?.hashCode() ?: 0)
        result = 31 * result + tempHomeLivePhotoUri.hashCode()
        // The Int dimensions are added as they are, and any overflow simply wraps. For example,
        // width 1080 adds exactly 1080 after the previous result is multiplied by 31.
        result = 31 * result + livePhotoWidth
        result = 31 * result + livePhotoHeight
        result = 31 * result + (eisInfo?.hashCode() ?: 0)
        result = 31 * result + livePhotoHomoMatrix.hashCode()
        result = 31 * result + isLivePhotoCoverEdited.hashCode()
        result = 31 * result + isFovEffectScale.hashCode()
        result = 31 * result + otherDesktopWallpaperMatrix.hashCode()
        return result
    }

    /**
     * Prints the same fields that equals compares. depthPath is expanded with contentToString and
     * shows null when absent. homeOriginUri, tempHomeLivePhotoUri and livePhotoHomoMatrix are
     * quoted, but resetWallpaper and otherDesktopWallpaperMatrix are not. isFovEffectScale is
     * printed last, after otherDesktopWallpaperMatrix.
     */
    override fun toString(): String {
        return "ExtHomeWallpaperStyleData(homeWallpaperColor=$homeWallpaperColor," +
            " homeOriginUri='$homeOriginUri', homeWallpaperBitmap=$homeWallpaperBitmap," +
            " thumbnailWallpaperBitmap=$thumbnailWallpaperBitmap, fillBitmap=$fillBitmap," +
            " tiltShiftBlurBitmap=$tiltShiftBlurBitmap, depthBitmap=$depthBitmap," +
            " depthPath=${depthPath?.contentToString()}, resetDataExist=$resetDataExist," +
            " resetWallpaper=$resetWallpaper, resetHomeWallpaperBitmap=$resetHomeWallpaperBitmap," +
            " resetStateReady=$resetStateReady, livePhotoBitmap=$livePhotoBitmap, " +
            "tempHomeLivePhotoUri='$tempHomeLivePhotoUri', " +
            "livePhotoWidth=$livePhotoWidth, livePhotoHeight=$livePhotoHeight, " +
            "eisInfo=$eisInfo, livePhotoHomoMatrix='$livePhotoHomoMatrix', " +
            "isLivePhotoCoverEdited=$isLivePhotoCoverEdited, " +
            "otherDesktopWallpaperMatrix=$otherDesktopWallpaperMatrix, " +
            "isFovEffectScale=$isFovEffectScale)"
    }
}
