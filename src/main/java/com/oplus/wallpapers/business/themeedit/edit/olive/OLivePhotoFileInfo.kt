package com.oplus.wallpapers.business.themeedit.edit.olive

import androidx.annotation.Keep
import com.oplus.wallpapers.core.data.model.bean.EisInfo

@Keep
data class OLivePhotoFileInfo constructor(

    var isLivePhoto: Boolean = false,
    var isPlayable: Boolean = false,
    var homoMatrix: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var eisInfo : EisInfo ?= null,
    var isLivePhotoCoverEdited: Boolean = false,
    var isFollowLockScreen: Boolean = false,
    var coverTime: Long = 0, // the time of the cover pic.
    var coverTimeUS: Long = 0, // the time of the cover pic in US.
    var videoLength: Long = 0, // the total length of the video.
    var videoOffset: Long = 0,
    var videoBeforeCover: Long = 0,
    var rotation: Int = 0,
    var videoWidth: Int = 0, //width of the video
    var videoHeight: Int = 0, //height of the video
    var compareWidth: Int = 0,
    var compareHeight: Int = 0,
    var videoFrameRate: Int = 30,
    var isFlashOpen: Boolean = false,
    var isHdr: Boolean = false,
    var smallVideoRate: Float = 0f,
    var smallVideoDur: Long = 0,
    var isEditLivePhotoSource: Boolean = false,
    var isOldVersion: Boolean = false

)
