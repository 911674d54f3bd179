/*
 * Models one colour option of a widget palette: a single pure colour or, when colorType is
 * TYPE_GRADIENT, a start, middle and end gradient, together with the kind of entry (itemType) and
 * how it was changed (changeWay). The same data travels three ways: as JSON through GsonUtil,
 * across a Parcel through writeToParcel and Creator, and as an SDK colour through
 * convertWidgetColor. Reading from a Parcel depends on writeToParcel's field order, so the two
 * must change together.
 */
package com.oplus.wallpapers.rely.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.backup.sdk.common.utils.GsonUtil

import java.util.Locale

import okhttp3.internal.toHexString

/**
 * All fields are mutable and have defaults, giving a pure-colour ITEM_TYPE_COLOR entry with
 * changeWay WAY_DEFAULT and with progress and middleIndex at 50.
 */
data class WidgetColorEntity(
    var colorType: Int = 1,
    var changeWay: Int = -1,
    var itemType: Int = ITEM_TYPE_COLOR,
    var color: Int = 0,
    var lightColor: Int = 0,
    var darkColor: Int = 0,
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
         * Reads an entity from JSON with GsonUtil, the reverse of toJson below.
         */
        fun fromJson(json: String): WidgetColorEntity {
            return GsonUtil.fromJson(json, WidgetColorEntity::class.java)
        }

        fun toJson(widgetColorEntity: WidgetColorEntity): String {
            return GsonUtil.toJson(widgetColorEntity)
        }
    }

    class Creator : Parcelable.Creator<WidgetColorEntity> {
        override fun createFromParcel(parcel: Parcel): WidgetColorEntity {
            // Reads fields in exactly the order writeToParcel wrote them: ten ints, then defaultL
            // and defaultH as floats, then three more ints.
            return WidgetColorEntity(
                colorType = parcel.readInt(),
                changeWay = parcel.readInt(),
                itemType = parcel.readInt(),
                color = parcel.readInt(),
                lightColor = parcel.readInt(),
                darkColor = parcel.readInt(),
                chosen = parcel.readInt() != 0,
                startColor = parcel.readInt(),
                endColor = parcel.readInt(),
                progress = parcel.readInt(),
                defaultL = parcel.readFloat(),
                defaultH = parcel.readFloat(),
                middleColor = parcel.readInt(),
                isSpecial = parcel.readInt() != 0,
                middleIndex = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WidgetColorEntity?> =
            arrayOfNulls(size)
    }

    /** Colour stops of this entry, front first: a gradient's start, middle and end colour, or the single pure colour. */
    val tabVoList: List<Int>
        get() = if (colorType == TYPE_GRADIENT) listOf(startColor, middleColor, endColor) else listOf(color)

    /** The front colour: a gradient's start colour, or the pure colour. */
    val frontColor: Int
        get() = if (colorType == TYPE_GRADIENT) startColor else color

    /** True for the entry that takes its colour from the wallpaper (the colour-pick item). */
    fun isFollowWallpaperStyle() = itemType == ITEM_TYPE_COLOR_PICK

    /** These colour parameters as a colour of the colour-mapping SDK over [tabs]; a clicked colour animates. */
    fun convertWidgetColor(tabs: List<Int>) =
        com.oplus.wallpapers.business.themeedit.edit.func.ThemeColorMapperUtils.XColor(
            com.oplus.wallpapers.rely.AbsWallpapersApp.getAppContext(), tabs, changeWay == WAY_CLICK
        )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all fifteen constructor fields in declaration order. A new field must be added here
     * and in Creator at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.colorType)
        out.writeInt(this.changeWay)
        out.writeInt(this.itemType)
        out.writeInt(this.color)
        out.writeInt(this.lightColor)
        out.writeInt(this.darkColor)
        // Booleans travel as 1 or 0, and Creator turns any non-zero int back into true.
        out.writeInt(if (this.chosen) 1 else 0)
        out.writeInt(this.startColor)
        out.writeInt(this.endColor)
        out.writeInt(this.progress)
        out.writeFloat(this.defaultL)
        out.writeFloat(this.defaultH)
        out.writeInt(this.middleColor)
        out.writeInt(if (this.isSpecial) 1 else 0)
        out.writeInt(this.middleIndex)
    }

    override fun toString(): String {
        // Colours print as upper-case hex without leading zeros, so 0xFF1A2B3C gives #FF1A2B3C and
        // 0x000000FF gives #FF.
        val color = this.color.toHexString().uppercase(Locale.ROOT)
        val lightColor = this.lightColor.toHexString().uppercase(Locale.ROOT)
        val darkColor = this.darkColor.toHexString().uppercase(Locale.ROOT)
        val startColor = this.startColor.toHexString().uppercase(Locale.ROOT)
        val middleColor = this.middleColor.toHexString().uppercase(Locale.ROOT)
        val endColor = this.endColor.toHexString().uppercase(Locale.ROOT)
        // Leaves out chosen, progress, isSpecial and middleIndex, so two entities that print the
        // same may still differ.
        return "{" +
                "itemType=${this.itemType}" +
                ",changeWay=${this.changeWay}" +
                ",color=#$color" +
                ",lightColor=#$lightColor" +
                ",darkColor=#$darkColor" +
                ",startColor=#$startColor" +
                ",middleColor=#$middleColor" +
                ",endColor=#$endColor" +
                ",colorType=${this.colorType}"+
                ",defaultH=${this.defaultH}"+
                ",defaultL=${this.defaultL}"+
                "}"
    }
}
