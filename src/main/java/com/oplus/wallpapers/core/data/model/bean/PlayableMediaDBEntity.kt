/*
 * Holds the stored record of a playable wallpaper medium: URIs of the source, cover, video and
 * depth files, a matrix string, content info and live photo flags. Its kind comes from comparing
 * playableMediaType with PlayableMediaType codes. The checks build on one another: the three type
 * checks feed isPlayableMedia, which is combined with the open switch to decide whether the medium
 * can play. Parcel support writes the fields in constructor order, and CREATOR reads them back in
 * that same order, so the two must change together.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * @Description：播放动态壁纸的类型（视频、live photo等）数据库实体
 */
@Keep
data class PlayableMediaDBEntity(
    var playableMediaUri: String = "",    // 原始动态媒体文件的URI
    var playableMediaType: Int = PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE.mediaCode,    // 动态媒体文件类型
    var playableMediaIsOpen: Boolean = false,    // 动态媒体文件switch是否开启

    var playableMediaImageUri: String = "",    // 封面URI
    var playableMediaMatrix: String = "",    // 动态媒体矩阵

    var videoDepthMediaUri: String = "",    // 视频景深文件地址

    var depthFieldImagePath: String = "",    // 静态景深图文件地址；

    var playableMediaVideoUri: String = "",    // 视频文件地址

   var playableMediaContentInfo: String = "",    // 动态媒体的content info

   var livePhotoAiInterpolation: Boolean = false,    // 标识live photo是否已经进行了AI插帧操作
   var livePhotoType: Int = 0,    // live photo类型，0：普通版live photo, 非0：带FOV的live photo
   var isLivePhotoRestore: Boolean = false ,    //  标识live photo是否已还原完成
   var smallOliveCoverUri: String = "" // 小欧丽皮样式的封面URI
) : Parcelable {

    /**
     * Each type check matches one code only, so the default NONE type fails all three checks and
     * isPlayableMedia is false.
     */
    fun isLivePhoto() = playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO.mediaCode

    fun isVideo() = playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode

    fun isBuiltInMixVideo() = playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX.mediaCode

    /**
     * 检查当前文件是否为live photo、视频或者内置混合视频
     */
    fun isPlayableMedia() = isLivePhoto() || isVideo() || isBuiltInMixVideo()

    /** Property forms of the checks above, for callers that read them as properties. */
    @get:JvmName("isLivePhotoValue")
    val isLivePhoto: Boolean get() = isLivePhoto()

    /**
     * Each JvmName gives the property getter its own JVM name, because otherwise it would have the
     * same signature as the function of the same name.
     */
    @get:JvmName("isVideoValue")
    val isVideo: Boolean get() = isVideo()

    @get:JvmName("isPlayableMediaValue")
    val isPlayableMedia: Boolean get() = isPlayableMedia()

    @get:JvmName("isBuiltInMixVideoValue")
    val isBuiltInMixVideo: Boolean get() = isBuiltInMixVideo()

    /**
     * 判断媒体文件类型，并且设置播放开关也要开启
     */
    fun isPlayableMediaCanPlay() = isPlayableMedia() && playableMediaIsOpen

    /**
     * 判断是否是带FOV的LivePhoto
     */
    fun isLivePhotoWithFOV() = isLivePhoto() && livePhotoType != 0

    /**
     * 判断是否是不带FOV的LivePhoto
     */
    fun isLivePhotoWithoutFOV() = isLivePhoto() && livePhotoType == 0

    /**
     * Returns 0 because only strings and ints are written, and no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The writeString call and each also block run one after another, so the value of the whole
     * expression is Unit. The write order matches the constructor parameter order, and booleans
     * are stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(playableMediaUri)
        .also { dest.writeInt(playableMediaType) }
        .also { dest.writeInt(if (playableMediaIsOpen) 1 else 0) }
        .also { dest.writeString(playableMediaImageUri) }
        .also { dest.writeString(playableMediaMatrix) }
        .also { dest.writeString(videoDepthMediaUri) }
        .also { dest.writeString(depthFieldImagePath) }
        .also { dest.writeString(playableMediaVideoUri) }
        .also { dest.writeString(playableMediaContentInfo) }
        .also { dest.writeInt(if (livePhotoAiInterpolation) 1 else 0) }
        .also { dest.writeInt(livePhotoType) }
        .also { dest.writeInt(if (isLivePhotoRestore) 1 else 0) }
        .also { dest.writeString(smallOliveCoverUri) }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayableMediaDBEntity> = object : Parcelable.Creator<PlayableMediaDBEntity> {
            // Reads values by position, in exactly the order writeToParcel wrote them. Any int
            // other than 0 becomes true. Strings use !!, which holds here because this writer only
            // ever writes non-null strings.
            override fun createFromParcel(parcel: Parcel): PlayableMediaDBEntity {
                return PlayableMediaDBEntity(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            // The Parcelable contract requires an array of nulls of the requested size.
            override fun newArray(size: Int): Array<PlayableMediaDBEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
