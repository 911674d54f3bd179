/*
 * Describes one widget colour choice, either pure or gradient, with start, middle and end colours,
 * a progress value and default H and L values. It can be passed through a Parcel or turned into
 * and out of JSON. Its defaults use TYPE_PURE and WAY_CLICK, which are both 1.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.backup.sdk.common.utils.GsonUtil
import okhttp3.internal.toHexString

data class WidgetColorEntity(
    var colorType: Int = TYPE_PURE,
    var changeWay: Int = WAY_CLICK,
    var itemType: Int = 0,
    var color: Int = 0,
    var chosen: Boolean = false,
    var startColor: Int = 0,
    var endColor: Int = 0,
    var progress: Int = 50,
    var defaultL: Float = 0f,
    var defaultH: Float = 0f,
    var middleColor: Int = 0,
    var isSpecial: Boolean = false,
    var middleIndex: Int = 50
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WidgetColorEntity> = Creator()

        /**
         * The Gson result is cast, so a string that does not parse to this type fails at the cast
         * or inside GsonUtil.
         */
        fun fromJson(json: String): WidgetColorEntity {
            return GsonUtil.fromJson(
                json,
                WidgetColorEntity::class.java
            ) as WidgetColorEntity
        }

        fun toJson(widgetColorEntity: WidgetColorEntity): String {
            return GsonUtil.toJson(widgetColorEntity)
        }
    }

    class Creator : Parcelable.Creator<WidgetColorEntity> {

        /**
         * Values are read in exactly the order writeToParcel writes them, and each boolean comes
         * back true when its int is not 0. Adding, removing or moving a field means changing both
         * methods together.
         */
        override fun createFromParcel(parcel: Parcel): WidgetColorEntity {
            return WidgetColorEntity(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WidgetColorEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Floats go in slots 9 and 10, which matches the two readFloat calls in Creator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(colorType)
        parcel.writeInt(changeWay)
        parcel.writeInt(itemType)
        parcel.writeInt(color)
        parcel.writeInt(if (chosen) 1 else 0)
        parcel.writeInt(startColor)
        parcel.writeInt(endColor)
        parcel.writeInt(progress)
        parcel.writeFloat(defaultL)
        parcel.writeFloat(defaultH)
        parcel.writeInt(middleColor)
        parcel.writeInt(if (isSpecial) 1 else 0)
        parcel.writeInt(middleIndex)
    }

    /**
     * The hex form has no zero padding, so a color of 0x0000FF prints as #FF. Only some fields are
     * shown here, and chosen, progress, changeWay, itemType, isSpecial and middleIndex are left
     * out.
     */
    override fun toString(): String {
        return "{" +
                "color=#${color.toHexString().uppercase()}" +
                ",startColor=#${startColor.toHexString().uppercase()}" +
                ",middleColor=#${middleColor.toHexString().uppercase()}" +
                ",endColor=#${endColor.toHexString().uppercase()}" +
                ",colorType=$colorType" +
                ",defaultH=$defaultH" +
                ",defaultL=$defaultL" +
                "}"
    }
}
