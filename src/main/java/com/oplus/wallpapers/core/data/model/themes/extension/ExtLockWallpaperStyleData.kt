package com.oplus.wallpapers.core.data.model.themes.extension

import android.content.Intent
import android.graphics.Bitmap
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.bean.EisInfo

/**
 * Lock Wallpaper style data extension
 * @property lockOriginUri originUri
 * @property livePhotoBitmap Bitmap of livePhoto cover
 * @property tempLockLivePhotoUri uri of temp lockLivePhoto
 * @property livePhotoHomoMatrix 4x4 homogeneous transformation matrix, using json format string to
 * store. when generate thumbnail, we will cache a bitmap with this data
 * @property eisInfo eis transformation data
 * @property isLivePhotoCoverEdited when edit livePhoto cropCoverBitmap, set true
 * @property lastStyleDepthChecked record last style depth refreshing rate checked
 * @property generatedThumbnail thumbnail to be display
 * @property extPlayableMediaDBEntity data info of playable media used to init livePhoto wallpaper
 * @property isFovEffectScale is fullScreen mode Fov scale
 * @property difference Difference
 * @property cardSettingIntent used for calling the system livePhoto FindCard editing page. when
 * first enter the editing page of livePhoto, a default cardSettingIntent will be generate, ets
 * lockClock type, sidebar layout will be displayed corresponding to user’s setting in the system.
 * @property otherLockWallpaperImageMatrix otherLockWallpaperImageMatrix is a string formed by
 * transforming the matrix used when an image wallpaper is set as the lock screen into a JSON string
 * after cropping it on the share page.
 * @property isLivePhotoVideoLoadFinish When the live wallpaper video is still being loaded,
 * if the user changes it, subsequent decisions will need to be made.
 * @property originLivePhotoVideoUri used to replay animation when switch player.
 */
data class ExtLockWallpaperStyleData(
    var lockOriginUri: String = "",
    var livePhotoBitmap: Bitmap? = null,
    var tempLockLivePhotoUri: String = "",
    var livePhotoWidth: Int = 0,
    var livePhotoHeight: Int = 0,
    var livePhotoHomoMatrix: String = "",
    var eisInfo: EisInfo? = null,
    var isLivePhotoCoverEdited: Boolean = false,
    var isFovEffectScale: Boolean = false,
    var difference: Difference? = null,
    var extPlayableMediaDBEntity: ExtPlayableMediaDBEntity = ExtPlayableMediaDBEntity(),
    var lastStyleDepthChecked: Boolean = false,
    var generatedThumbnail: String = "",
    var cardSettingIntent: Intent? = null,
    var otherLockWallpaperImageMatrix: String = "",
    var isLivePhotoVideoLoadFinish: Boolean = true,
    var originLivePhotoVideoUri: String = "",
    var photoFrameClockType: Int = 0, //照片时钟，当前电子相框的主题，0为现在的主题，1为公版主题
    var isLockLivePhotoAiInserting: Boolean = false // When the live wallpaper extends or AI compensates, add to this value.
) {
    /**
     * Only the fields checked below decide equality; any other property may differ between two
     * equal instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so an instance of a subclass never equals an instance of this
        // class.
        if (javaClass != other?.javaClass) return false

        other as ExtLockWallpaperStyleData

        if (lockOriginUri != other.lockOriginUri) return false
        // Bitmap is compared with its own equals, so two decoded copies of the same cover may
        // count as different.
        if (livePhotoBitmap != other.livePhotoBitmap) return false
        if (tempLockLivePhotoUri != other.tempLockLivePhotoUri) return false
        if (livePhotoWidth != other.livePhotoWidth) return false
        if (livePhotoHeight != other.livePhotoHeight) return false
        if (livePhotoHomoMatrix != other.livePhotoHomoMatrix) return false
        if (eisInfo != other.eisInfo) return false
        if (isLivePhotoCoverEdited != other.isLivePhotoCoverEdited) return false
        if (lastStyleDepthChecked != other.lastStyleDepthChecked) return false
        if (generatedThumbnail != other.generatedThumbnail) return false
        if (isFovEffectScale != other.isFovEffectScale) return false
        if (difference != other.difference) return false
        // Intent is compared through its own equals, so equal-looking intents built separately may
        // not match.
        if (cardSettingIntent != other.cardSettingIntent) return false
        if (otherLockWallpaperImageMatrix != other.otherLockWallpaperImageMatrix) return false

        return true
    }

    /**
     * Must mix exactly the fields that equals compares so that equal instances share a hash code.
     * Each step multiplies by 31 and adds the next field's hash, with null mapped to 0. For
     * example, starting from 1, the next field hash of 2 gives 31 * 1 + 2 = 33. Int overflow
     * wraps, which is harmless for hashing.
     */
    override fun hashCode(): Int {
        var result = lockOriginUri.hashCode()
        result = 31 * result + (livePhotoBitmap?.hashCode() ?: 0)
        result = 31 * result + tempLockLivePhotoUri.hashCode()
        // Int values are added directly, so a width of 0 contributes nothing beyond the multiply.
        result = 31 * result + livePhotoWidth
        result = 31 * result + livePhotoHeight
        result = 31 * result + livePhotoHomoMatrix.hashCode()
        result = 31 * result + (eisInfo?.hashCode() ?: 0)
        result = 31 * result + isLivePhotoCoverEdited.hashCode()
        result = 31 * result + lastStyleDepthChecked.hashCode()
        result = 31 * result + generatedThumbnail.hashCode()
        result = 31 * result + isFovEffectScale.hashCode()
        result = 31 * result + (difference?.hashCode() ?: 0)
        result = 31 * result + (cardSettingIntent?.hashCode() ?: 0)
        result = 31 * result + (otherLockWallpaperImageMatrix.hashCode())
        return result
    }

    /**
     * The output is for logs only. Bitmap and Intent appear through their own toString, not their
     * contents.
     */
    override fun toString(): String {
        return "ExtLockWallpaperStyleData(lockOriginUri='$lockOriginUri', " +
                "livePhotoBitmap=$livePhotoBitmap, " +
                "tempLockLivePhotoUri='$tempLockLivePhotoUri', " +
                "livePhotoWidth=$livePhotoWidth, " +
                "livePhotoHeight=$livePhotoHeight, " +
                "livePhotoHomoMatrix='$livePhotoHomoMatrix', " +
                "eisInfo=$eisInfo, " +
                "isLivePhotoCoverEdited=$isLivePhotoCoverEdited, " +
                "lastStyleDepthChecked=$lastStyleDepthChecked, " +
                "generatedThumbnail='$generatedThumbnail', " +
                "isFovEffectScale=$isFovEffectScale, " +
                "difference=$difference), " +
                "cardSettingIntent=$cardSettingIntent), " +
                "otherLockWallpaperImageMatrix=$otherLockWallpaperImageMatrix)"
    }
}
