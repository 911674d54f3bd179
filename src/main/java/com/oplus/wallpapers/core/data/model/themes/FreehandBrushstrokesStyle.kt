/*
 * Stores the settings of one freehand text stroke and carries them through a Parcel. The settings
 * are the segment choice, text, style, size, color, alignment, font resource and a scale flag. The
 * Parcel constructor must read the nine fields in exactly the order that writeToParcel writes
 * them. equals compares all nine fields. replaceAllFileFolder swaps one folder id for another
 * inside the provider URIs found in textContent.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Ignore

/**
 * 自由笔触
 */
data class FreehandBrushstrokesStyle(
    @field:Ignore
    var freehandIndex: Int = 0,
    var segmentSelectIndex: Int = 1,
    var textContent: String = "",
    var textStyle: Int = 0,
    var textSize: Float = 0f,
    var textColor: Int = 0xFFFFFFFF.toInt(),
    var textAlignment: Int = 1,
    var themeStoreFontResId: String = "",
    var needWidgetScale: Int = 0,
) : Parcelable {
    /**
     * readString()!! relies on writeToParcel always writing the non-null textContent and
     * themeStoreFontResId. freehandIndex is read first even though Room ignores that field, so it
     * still passes between processes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(freehandIndex)
        parcel.writeInt(segmentSelectIndex)
        parcel.writeString(textContent)
        parcel.writeInt(textStyle)
        parcel.writeFloat(textSize)
        parcel.writeInt(textColor)
        parcel.writeInt(textAlignment)
        parcel.writeString(themeStoreFontResId)
        parcel.writeInt(needWidgetScale)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreehandBrushstrokesStyle> {
        override fun createFromParcel(parcel: Parcel): FreehandBrushstrokesStyle {
            return FreehandBrushstrokesStyle(parcel)
        }

        override fun newArray(size: Int): Array<FreehandBrushstrokesStyle?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 计算 hashCode
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * 判断两个对象是否相等
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FreehandBrushstrokesStyle) {
            // Every field must match for two strokes to be equal, including freehandIndex, which
            // Room does not store.
            freehandIndex == other.freehandIndex &&
                segmentSelectIndex == other.segmentSelectIndex &&
                textContent == other.textContent &&
                textStyle == other.textStyle &&
                textSize == other.textSize &&
                textColor == other.textColor &&
                textAlignment == other.textAlignment &&
                themeStoreFontResId == other.themeStoreFontResId &&
                needWidgetScale == other.needWidgetScale
        } else {
            super.equals(other)
        }
    }

    /**
     * 自由笔触的文件替换文件夹
     */
    fun replaceAllFileFolder(originFolderId: Int, newFolderId: Int) {
        // Only textContent is rewritten; the font resource id and all other fields keep their
        // values.
        textContent = textContent.replaceFileFolder(originFolderId, newFolderId)
    }

    fun String.replaceFileFolder(originFolderId: Int, newFolderId: Int): String {
        // Replaces every occurrence of the theme_path prefix that ends in originFolderId and
        // leaves the rest of the text as it is. For example, moving folder 3 to folder 7 turns
        // each .../theme_path/3 into .../theme_path/7.
        return replace(
            "content://com.oplus.wallpapers.fileProvider/theme_path/$originFolderId",
            "content://com.oplus.wallpapers.fileProvider/theme_path/$newFolderId"
        )
    }

    override fun toString(): String {
        return "FreehandBrushstrokesStyle(freehandIndex=$freehandIndex, segmentSelectIndex=$segmentSelectIndex, textContent=$textContent, textStyle=$textStyle, textSize=$textSize, textColor=$textColor, textAlignment=$textAlignment, themeStoreFontResId=$themeStoreFontResId, needWidgetScale=$needWidgetScale)"
    }
}
