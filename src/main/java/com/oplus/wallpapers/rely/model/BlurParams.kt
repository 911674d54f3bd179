/*
 * Parcelable value carrying the standard and custom blur flags together with a blur step and
 * radius. writeToParcel and Creator must keep the same field order, because fields are read back
 * by position. isBlurEnable decides whether these values describe a blur wallpaper.
 */
package com.oplus.wallpapers.rely.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Blur param info.
 *
 * @property isBlurEnabled 是否为标准模糊壁纸
 * @property isCustomBlurEnabled 是否为自定义模糊壁纸
 * @property blurStep 模糊度步长
 * @property blurRadius 模糊半径
 * @constructor Create Blur param info.
 */
data class BlurParams(
    val isBlurEnabled: Boolean = false,
    val isCustomBlurEnabled: Boolean = false,
    val blurStep: Int = -1,
    val blurRadius: Int = -1
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Booleans travel as 1/0 ints, and createFromParcel treats any nonzero value as true.
            writeInt(if (isBlurEnabled) 1 else 0)
            writeInt(if (isCustomBlurEnabled) 1 else 0)
            writeInt(blurStep)
            writeInt(blurRadius)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlurParams> = Creator()

        /**
         * All flags are false and step and radius are -1, so isBlurEnable returns false.
         */
        val noBlur = BlurParams()

    }

    class Creator : Parcelable.Creator<BlurParams> {
        override fun createFromParcel(parcel: Parcel): BlurParams = with(parcel) {
            BlurParams(
                readInt() != 0,
                readInt() != 0,
                readInt(),
                readInt()
            )
        }

        override fun newArray(size: Int): Array<BlurParams?> = arrayOfNulls(size)
    }

    /**
     * 判断是否满足模糊壁纸的条件
     *
     * @return true 若为模糊壁纸
     */
    /** Property form of isBlurEnable(). */
    @get:JvmName("isBlurEnableValue")
    val isBlurEnable: Boolean get() = isBlurEnable()

    fun isBlurEnable(): Boolean {
        // The standard flag alone suffices; custom blur also needs a positive radius and step,
        // e.g. radius 10 with step 0 gives false.
        return this.isBlurEnabled || (this.isCustomBlurEnabled && this.blurRadius > 0 && this.blurStep > 0)
    }

    override fun toString(): String {
        // The prefix is Any's class-name@hash form, not the data-class field listing.
        return StringBuilder(super.toString())
            .append("{")
            .append("isBlurEnabled=").append(isBlurEnabled)
            .append(", isCustomBlurEnabled=").append(isCustomBlurEnabled)
            .append(", blurStep=").append(blurStep)
            .append(", blurRadius=").append(blurRadius)
            .append("}")
            .toString()
    }
}
