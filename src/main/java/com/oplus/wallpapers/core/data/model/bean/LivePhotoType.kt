/*
 * Parcelable base for live photo kinds, each with an integer code; the codes 0, 1 and 2 have
 * matching name strings.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcelable

sealed class LivePhotoType(val livePhotoType: Int) : Parcelable {

    companion object {
        /**
         * 不带 FOV 信息
         */
        const val CODE_LIVE_PHOTO_TYPE_NO_FOV = 0

        /**
         * 带副视频
         */
        const val CODE_LIVE_PHOTO_TYPE_DOUBLE_VIDEO = 1

        /**
         * 带 FOV 信息
         */
        const val CODE_LIVE_PHOTO_TYPE_FOV = 2

        /**
         * Each name pairs with a code above: no_fov with 0, with_sub_video with 1, with_fov with
         * 2.
         */
        private const val NAME_LIVE_PHOTO_TYPE_NO_FOV = "no_fov"
        private const val NAME_LIVE_PHOTO_TYPE_DOUBLE_VIDEO = "with_sub_video"
        private const val NAME_LIVE_PHOTO_TYPE_FOV = "with_fov"
    }
}
