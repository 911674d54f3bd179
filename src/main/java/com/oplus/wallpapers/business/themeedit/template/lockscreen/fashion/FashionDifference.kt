/*
 * A parcelable lockscreen difference that holds text settings and turns them into a
 * FreehandBrushstrokesStyle after the base Difference parse. Parse falls back to the preset slogan
 * for null content, style 0 for a missing or unmatched typeface, and alignment index 1 when
 * alignment is absent. writeToParcel and ParcelCreator must agree on the field order int, string,
 * string, int, int, string.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import android.content.Context
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontTypeEditController
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 时尚锁屏差异
 */
data class FashionDifference(
    var textType: Int = 1,
    val textContent: String? = null,
    val textTypeface: String? = null,
    val textSize: Int = 0,
    val textOrientation: Int = 0,
    val textAlignment: String? = null
) : Difference(), Parcelable {

    override suspend fun parse(
        context: Context,
        wallpaper: String,
        isMainScreenState: Boolean?,
        fromTemp: Boolean,
        needUpdateStyle: Boolean
    ) {
        LogUtils.logInfo(
            "Difference",
            "parse GraffitiDifference start ==>  ${System.currentTimeMillis()}"
        )
        super.parse(context, wallpaper, isMainScreenState, fromTemp, needUpdateStyle)
        // A fresh style object is assigned after super.parse, so any brushstroke style the base
        // parse left is replaced.
        freehandBrushstrokesStyle = FreehandBrushstrokesStyle()
        freehandBrushstrokesStyle?.apply {
            segmentSelectIndex = this@FashionDifference.textType
            textContent = this@FashionDifference.textContent
                ?: context.getString(R.string.template_preset_slogan)
            // The stored size is scaled for the screen; for example, 40 with a factor of 1.5 gives
            // 60.
            textSize =
                this@FashionDifference.textSize * ThemeEditUtil.getScaleFactorForScreen(context, false)
            textStyle = if (this@FashionDifference.textTypeface.isNullOrEmpty()) {
                0
            } else {
                // This is a substring match on the font path, so the first listed font whose path
                // contains the typeface name wins.
                GraffitiFontTypeEditController.getFontList()
                    .firstOrNull { it.path.contains(this@FashionDifference.textTypeface) }?.style
                    ?: 0
            }
            textAlignment = if (this@FashionDifference.textAlignment.isNullOrEmpty()) {
                1
            } else {
                // A horizontal orientation (0) uses the alignment's list index, and any other
                // orientation shifts it by the list size. With three entries and CENTER second,
                // that gives 1 or 4. An alignment missing from the list yields -1, or size - 1
                // after the shift.
                validateAlignValue(this@FashionDifference.textAlignment).run {
                    if (this@FashionDifference.textOrientation == 0) {
                        FontAlignmentController.textAlignments.indexOf(this)
                    } else {
                        FontAlignmentController.textAlignments.indexOf(this) +
                                FontAlignmentController.textAlignments.size
                    }
                }
            }
        }
        LogUtils.logInfo(
            "Difference",
            "parse GraffitiDifference end ==>  ${System.currentTimeMillis()}"
        )
    }

    /**
     * The write order must match the read order in createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(textType)
        writeString(textContent)
        writeString(textTypeface)
        writeInt(textSize)
        writeInt(textOrientation)
        writeString(textAlignment)
    }

    /**
     * Enum valueOf matches the exact constant name, so "LEFT" gives LEFT while "left" or any
     * unknown text falls back to CENTER.
     */
    private fun validateAlignValue(align: String): Paint.Align {
        return try {
            Paint.Align.valueOf(align)
        } catch (e: IllegalArgumentException) {
            Paint.Align.CENTER // 默认值
        }
    }

    class ParcelCreator : Parcelable.Creator<FashionDifference> {
        override fun createFromParcel(parcel: Parcel): FashionDifference {
            return FashionDifference(
                parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(),
                parcel.readInt(), parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<FashionDifference?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FashionDifference> = ParcelCreator()
    }
}
