/*
 * Describes a wearable's frame image and screen geometry, sends it between processes as a
 * Parcelable, and checks that its values fit together. writeToParcel and CREATOR must keep the
 * same field order: two strings, four doubles, one int, then one double.
 * checkIllegalDataAndThrowException throws on the first rule that fails, and checkIllegalData
 * turns that exception into a logged warning and a false result.
 */
package com.oplus.wallpapers.core.data.model.wearable

import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.rely.utils.LogUtils

private const val TAG = "DeviceInfo"

data class DeviceInfo(
    val unique: String,
    val idImg: String,
    val idImgViewWidth: Double,
    val idImgViewHeight: Double,
    val deviceScreenWidth: Double,
    val deviceScreenHeight: Double,
    val deviceScreenType: Int,
    val deviceScreenRadius: Double
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unique)
        dest.writeString(idImg)
        dest.writeDouble(idImgViewWidth)
        dest.writeDouble(idImgViewHeight)
        dest.writeDouble(deviceScreenWidth)
        dest.writeDouble(deviceScreenHeight)
        dest.writeInt(deviceScreenType)
        dest.writeDouble(deviceScreenRadius)
    }

    companion object {

        const val SCREEN_TYPE_CIRCLE = 1
        const val SCREEN_TYPE_RECT = 2

        /**
         * Rectangular screen type with every size and the radius at zero.
         */
        val defaultInstance = DeviceInfo("", "", 0.0, 0.0, 0.0, 0.0, SCREEN_TYPE_RECT, 0.0)

        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceInfo> {
            // Reads in exactly the order writeToParcel writes, so adding or reordering a field
            // means changing both places; the non-null assertions throw if a string read comes
            // back null.
            override fun createFromParcel(parcel: Parcel) = DeviceInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readDouble()
            )

            override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
        }


        /**
         * Returns true only when every rule passes; otherwise it logs the exception message and
         * returns false instead of throwing.
         */
        fun checkIllegalData(deviceInfo: DeviceInfo): Boolean {
            try {
                checkIllegalDataAndThrowException(deviceInfo)
                return true
            } catch (e: IllegalArgumentException) {
                LogUtils.warn(TAG, "Illegal device info, ${e.message}")
            }
            return false
        }


        fun checkIllegalDataAndThrowException(deviceInfo: DeviceInfo) {
            if (deviceInfo.idImg.isBlank()) {
                throw IllegalArgumentException("Frame image width should not be blank")
            }
            // The negated form also rejects NaN, since any comparison with NaN is false.
            if (!(deviceInfo.idImgViewWidth >= 0 && deviceInfo.idImgViewHeight >= 0)) {
                throw IllegalArgumentException("Illegal frame image size, width ${deviceInfo.idImgViewWidth} height ${deviceInfo.idImgViewHeight}")
            }
            if (!(deviceInfo.deviceScreenWidth >= 0 && deviceInfo.deviceScreenHeight >= 0)) {
                throw IllegalArgumentException("Illegal device screen size, width ${deviceInfo.deviceScreenWidth} height ${deviceInfo.deviceScreenHeight}")
            }
            if (!(deviceInfo.deviceScreenType == SCREEN_TYPE_CIRCLE || deviceInfo.deviceScreenType == SCREEN_TYPE_RECT)) {
                throw IllegalArgumentException("Illegal device screen type, value ${deviceInfo.deviceScreenType}")
            }
            // The frame image must cover the screen in each dimension, for example a 176 x 262
            // frame with a 134 x 159 screen passes.
            if (!(deviceInfo.idImgViewHeight >= deviceInfo.deviceScreenHeight)) {
                throw IllegalArgumentException("Illegal value which id image height ${deviceInfo.idImgViewHeight} is smaller than screen height ${deviceInfo.deviceScreenHeight}")
            }
            if (!(deviceInfo.idImgViewWidth >= deviceInfo.deviceScreenWidth)) {
                throw IllegalArgumentException("Illegal value which id image width ${deviceInfo.idImgViewWidth} is smaller than screen width ${deviceInfo.deviceScreenWidth}")
            }
            // The radius may be at most half of the smaller screen side, for either screen type;
            // with width 134 and height 159 the limit is 67, so 25 passes and 70 is rejected.
            if (!(deviceInfo.deviceScreenRadius <= deviceInfo.deviceScreenWidth / 2
                        && deviceInfo.deviceScreenRadius <= deviceInfo.deviceScreenHeight / 2)
            ) {
                throw IllegalArgumentException("Illegal value which screen radius ${deviceInfo.deviceScreenRadius} is larger than half of " +
                        "width ${deviceInfo.deviceScreenWidth} or height ${deviceInfo.deviceScreenHeight}")
            }
        }


    }

}
