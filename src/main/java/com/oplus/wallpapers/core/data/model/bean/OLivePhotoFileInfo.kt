/*
 * Holds metadata for one live photo file: the size and playability it shares with
 * PlayableMediaInfo, plus cover timing, video size, rotation, frame rate, HDR flags and edit
 * state. Every field is mutable and defaults to zero, false, empty or null, except videoFrameRate,
 * which starts at 30.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class and its properties; generated equals
 * compares the transLut ShortArray by reference only.
 */
@Keep
data class OLivePhotoFileInfo(
    override var isPlayable: Boolean = false,
    override var width: Int = 0,
    override var height: Int = 0,

    override var isSupportVideoDepth: Boolean = false,  // 是否支持视频深度
    var homoMatrix: String = "",
    var eisInfo: EisInfo? = null,
    var isLivePhotoCoverEdited: Boolean = false,
    var isFollowLockScreen: Boolean = false,  // 是否跟随锁屏
    var coverTime: Long = 0,   // 封面时间
    var videoLength: Long = 0, // 视频时长
    var videoOffset: Long = 0, // 视频偏移
    var videoBeforeCover: Long = 0,
    var rotation: Int = 0,    // 视频方向
    var videoWidth: Int = 0,   // 视频宽度
    var videoHeight: Int = 0,  // 视频高度
    var compareWidth: Int = 0,
    var compareHeight: Int = 0,
    var coverTimeUS: Long = 0,  // 封面时间（单位 微秒）
    var videoFrameRate: Int = 30,  // 视频帧率
    var isFlashOpen: Boolean = false,  // 是否开启闪光灯
    var isHdr: Boolean = false, // 是否为 HDR 图片
    var isDolbyHdr: Boolean = false, // 是否为杜比 HDR 图片
    var transLut: ShortArray? = null,
    var smallVideoRate: Float = 0f,
    var smallVideoDur: Long = 0,  // 小视频时长

    var isEditLivePhotoSource: Boolean = false, // 是否为 Livephoto 编辑源文件
    var isOldVersion: Boolean = false,// 是否为老版本
    var noFovOldPic: Boolean = false,
) : PlayableMediaInfo()
