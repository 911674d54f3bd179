/*
 * Describes a connected wearable's frame image and screen geometry, carries it between processes
 * as a Parcelable, and validates it. writeToParcel and Creator.createFromParcel must use the same
 * field order and types, because a Parcel is read back by position. Validation lives in
 * checkIllegalDataAndThrowException, which throws on the first rule that fails. checkIllegalData
 * wraps it to log the message and return a Boolean instead.
 */
package com.oplus.wallpapers.model.wearable

import android.os.Parcel
import android.os.Parcelable
import util.Logger

/**
 * 用于描述设备信息的类。
 *
 * @param unique 设备的唯一编号，用于识别不同设备。
 * @param idImg 设备对应的取图地址。
 * @param idImgViewWidth 设备对应的取图的宽度。
 * @param idImgViewHeight 设备对应的取图的高度。
 * @param deviceScreenWidth 设备屏幕宽度。
 * @param deviceScreenHeight 设备屏幕高度。
 * @param deviceScreenType 设备屏幕类型，1 代表圆形，2 代表方形。
 * @param deviceScreenRadius 设备屏幕圆角半径，不得超过屏幕宽度或高度的一半。
 */
data class DeviceInfo(
    val unique: String,
    val idImg: String,
    val idImgViewWidth: Double,
    val idImgViewHeight: Double,
    val deviceScreenWidth: Double,
    val deviceScreenHeight: Double,
    val deviceScreenType: Int,
    val deviceScreenRadius: Double,
) : Parcelable {

    /**
     * Writes fields in constructor order: two strings, four doubles, the Int screen type, then the
     * radius. Creator reads them back in exactly this sequence, so reordering either side corrupts
     * every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unique)
        parcel.writeString(idImg)
        parcel.writeDouble(idImgViewWidth)
        parcel.writeDouble(idImgViewHeight)
        parcel.writeDouble(deviceScreenWidth)
        parcel.writeDouble(deviceScreenHeight)
        parcel.writeInt(deviceScreenType)
        parcel.writeDouble(deviceScreenRadius)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * 设备支持的屏幕类型：圆形。
         */
        const val SCREEN_TYPE_CIRCLE = 1

        /**
         * 设备支持的屏幕类型：方形。
         */
        const val SCREEN_TYPE_RECT = 2

        /**
         * Exposed as a static field so the Android Parcelable machinery can find CREATOR on the
         * Java side.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfo> = Creator()

        /**
         * 默认设备信息。
         */
        val defaultInstance: DeviceInfo = DeviceInfo("", "", 0.0, 0.0, 0.0, 0.0, SCREEN_TYPE_RECT, 0.0)

        /**
         * 检查设备信息是否合法。
         *
         * @param deviceInfo 待检查的设备信息。
         * @return 如果设备信息合法，返回 true；否则，返回 false。
         */
        fun checkIllegalData(deviceInfo: DeviceInfo): Boolean {
            // Turns the throwing check into a Boolean; only IllegalArgumentException is caught, so
            // any other exception still propagates.
            return try {
                checkIllegalDataAndThrowException(deviceInfo)
                true
            } catch (e: IllegalArgumentException) {
                Logger.error("DeviceInfo", "Illegal device info, ${e.message}")
                false
            }
        }

        /**
         * 检查设备信息是否合法，如果不合法则抛异常。
         *
         * @param deviceInfo 待检查的设备信息。
         * @throws IllegalArgumentException 如果设备信息不合法。
         */
        @Throws(IllegalArgumentException::class)
        fun checkIllegalDataAndThrowException(deviceInfo: DeviceInfo) {
            // Rules are checked in order and the first failure throws, so the message names only
            // that rule.
            if (deviceInfo.idImg.isBlank()) {
                throw IllegalArgumentException("Frame image width should not be blank")
            }

            // The negated >= makes NaN fail too, since any comparison with NaN is false; zero
            // sizes are accepted.
            if (!(deviceInfo.idImgViewWidth >= 0 && deviceInfo.idImgViewHeight >= 0)) {
                throw IllegalArgumentException("Illegal frame image size, width ${deviceInfo.idImgViewWidth} height ${deviceInfo.idImgViewHeight}")
            }

            if (!(deviceInfo.deviceScreenWidth >= 0 && deviceInfo.deviceScreenHeight >= 0)) {
                throw IllegalArgumentException("Illegal device screen size, width ${deviceInfo.deviceScreenWidth} height ${deviceInfo.deviceScreenHeight}")
            }

            // Only the two declared screen-type constants are allowed; any other Int, such as 0 or
            // 3, is rejected.
            if (deviceInfo.deviceScreenType != SCREEN_TYPE_CIRCLE && deviceInfo.deviceScreenType != SCREEN_TYPE_RECT) {
                throw IllegalArgumentException("Illegal device screen type, value ${deviceInfo.deviceScreenType}")
            }

            // The frame image must be at least as large as the screen in each dimension; equal
            // values pass.
            if (!(deviceInfo.idImgViewHeight >= deviceInfo.deviceScreenHeight)) {
                throw IllegalArgumentException("Illegal value which id image height ${deviceInfo.idImgViewHeight} is smaller than screen height ${deviceInfo.deviceScreenHeight}")
            }

            if (!(deviceInfo.idImgViewWidth >= deviceInfo.deviceScreenWidth)) {
                throw IllegalArgumentException("Illegal value which id image width ${deviceInfo.idImgViewWidth} is smaller than screen width ${deviceInfo.deviceScreenWidth}")
            }

            // The radius may not exceed half of the smaller side. For width 100 and height 160 the
            // limit is 50, so 50 passes and 50.5 fails.
            if (!(deviceInfo.deviceScreenRadius <= deviceInfo.deviceScreenWidth / 2) || !(deviceInfo.deviceScreenRadius <= deviceInfo.deviceScreenHeight / 2)){
                throw IllegalArgumentException("Illegal value which screen radius ${deviceInfo.deviceScreenRadius} is larger than half of width ${deviceInfo.deviceScreenWidth} or height ${deviceInfo.deviceScreenHeight}")
            }
        }
    }

    /**
     * Rebuilds a DeviceInfo by reading values in the same order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<DeviceInfo> {
        /**
         * The !! on each string makes a null string in the parcel fail with NullPointerException
         * instead of producing a DeviceInfo.
         */
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readDouble()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as the Creator contract expects when
         * arrays are unmarshalled.
         */
        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
