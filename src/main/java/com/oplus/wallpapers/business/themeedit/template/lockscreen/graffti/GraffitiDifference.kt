/*
 * Holds one graffiti lock-screen template's settings (asset paths, tints, transition video paths,
 * text options) and turns them into bitmaps and a text style for editing. initAllResource fills
 * several index-aligned lists from the graffiti style cache, and reloadBitmap later reads the
 * selected texture style's entry from them. parse first lets the base class fill the fields from
 * the wallpaper string, then loads both bitmaps, derives a default hue and, for text type 0, a
 * brushstroke style. writeToParcel and CREATOR must stay in the same field order.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garberex.appcompat.darkmode.DarkModeHelper
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationTemplatesCache
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Only these constructor properties take part in the generated equals, hashCode and copy, so the
 * transient bitmaps and lists below are neither compared nor carried into copies.
 */
data class GraffitiDifference(
    var middle: String = "",
    val middleTint: String? = null,  // Tint for /middle/ resource if used
    var sticky: String = "",
    val stickyTint: String? = null,
    val pattern: String = "", // For light mode
    var lock2AodVideo: String = "",
    var aod2LockVideo: String = "",
    val stickyAnimConfig: String = "",
    val aod: String = "",
    var middleHeight: Int = 0,
    val patternDark: String = "", // For dark mode
    var textType: Int = 1,
    val textContent: String? = null,
    val textTypeface: String? = null,
    val textSize: Int = 0,
    val textOrientation: Int = 0,
    val textAlignment: String? = null
) : Difference(), Parcelable {
    /**
     * Kotlin's Transient marks the backing field transient, so this bitmap is not written to the
     * parcel; it is rebuilt by parse or reloadBitmap.
     */
    @Transient
    var middleBitmap: Bitmap? = null

    @Transient
    var stickyBitmap: Bitmap? = null

    /**
     * One entry per cached graffiti style, in the same order as the other all* lists, so a single
     * index picks matching values across them.
     */
    @Transient
    var allMiddleHeight: MutableList<Int>? = null

    @Transient
    var allStickyAnimConfig: MutableList<String>? = null

    @Transient
    var allLock2AodVideo: MutableList<String>? = null

    @Transient
    var allAod2LockVideo: MutableList<String>? = null

    @Transient
    var allAodResPath: MutableList<String>? = null

    /**
     * Replaces every list with a new empty one before filling, so repeated calls never accumulate
     * entries. The pattern list depends on the night mode at the time of the call, so it has to be
     * called again after a mode change for the other variant to be picked.
     */
    override fun initAllResource(context: Context) {
        val isNightMode = DarkModeHelper.isNightMode(context)
        templateAllPatternPath = ArrayList()
        allMiddleResPath = ArrayList()
        allStickyResPath = ArrayList()
        allAodResPath = ArrayList()
        allStickyAnimConfig = ArrayList()
        allMiddleHeight = ArrayList()
        allAod2LockVideo = ArrayList()
        allLock2AodVideo = ArrayList()
        // Entry i of every list comes from the same style, in the map's iteration order;
        // reloadBitmap relies on this when it uses the texture style number as the index.
        for (graffitiStyle in InspirationTemplatesCache.graffitiStyleCache.values) {
            templateAllPatternPath!!.add(
                if (isNightMode) graffitiStyle.patternDark
                else graffitiStyle.pattern
            )
            // The middle path list is filled from the style's depth value.
            allMiddleResPath!!.add(
                graffitiStyle.depth
            )
            allStickyResPath!!.add(
                graffitiStyle.sticky
            )
            allAodResPath!!.add(
                graffitiStyle.aod
            )
            allStickyAnimConfig!!.add(
                graffitiStyle.stickyAnimConfig
            )
            allMiddleHeight!!.add(
                graffitiStyle.height
            )
            allAod2LockVideo!!.add(
                graffitiStyle.aod2LockVideo
            )
            allLock2AodVideo!!.add(
                graffitiStyle.lock2AodVideo
            )
        }
    }

    /**
     * Reloads the middle and sticky bitmaps for the texture style selected in [data].
     *
     * @param context       The context to use.
     * @param data          The theme data holding the selected texture style.
     * @param viewModelAggr Used to compute the texture width.
     */
    fun reloadBitmap(
        context: Context,
        data: InspirationThemeData,
        viewModelAggr: ViewModelAggregator
    ) {
        val graffitiTextureWidth =
            GraffitiUtil.getGraffitiTextureWidth(
                context,
                viewModelAggr
            )

        // A missing background style or texture style falls back to index 0.
        val style =
            data.inspirationTheme.lockWallpaperStyle.backgroundStyle?.textureStyle ?: 0
        // Both path lists must be longer than the index, and a list that is still null counts as
        // size 0. For example, style 3 with three entries fails, because 3 < 3 is false; it only
        // logs and leaves the bitmaps unchanged.
        if (style < (allMiddleResPath?.size ?: 0) && style < (allStickyResPath?.size ?: 0)) {
            // A null entry leaves the previously loaded bitmap in place instead of clearing it.
            allMiddleResPath?.get(style)?.let {
                middleBitmap = AssetsUtil.loadBitmapWithFixedWidth(
                    context, it,
                    graffitiTextureWidth, "inspiration_theme_styles", true
                )
            }
            allStickyResPath?.get(style)?.let {
                stickyBitmap = AssetsUtil.loadBitmapWithFixedWidth(
                    context, it,
                    graffitiTextureWidth, "inspiration_theme_styles", true
                )
            }
        } else {
            LogUtils.error(
                "InspirationThemeTemplate",
                "get res: invalid position $style, MiddleRes size ${allMiddleResPath?.size} StickyRes size ${allStickyResPath?.size}"
            )
        }
    }

    /**
     * This method is used to populate `GraffitiDifference` properties by parsing the given [wallpaper].
     * It also loads the middle and sticky bitmaps and, for text type 0, builds the freehand brushstroke style.
     *
     * @param context          The context to use.
     * @param wallpaper        The encoded wallpaper string.
     * @param isMainScreenState Screen state passed to the base parse and used for the texture width.
     * @param fromTemp         Whether the wallpaper is from template.
     * @param needUpdateStyle  Whether to update the style based on the wallpaper.
     */
    override suspend fun parse(
        context: Context,
        wallpaper: String,
        isMainScreenState: Boolean?,
        fromTemp: Boolean,
        needUpdateStyle: Boolean
    ) {
        LogUtils.debug("Difference", "parse GraffitiDifference start ==>  ${System.currentTimeMillis()}")
        super.parse(context, wallpaper, isMainScreenState, fromTemp, needUpdateStyle)
        // For a middle path of the form a/b/c, the second segment b is the key into the style
        // cache. Its rank becomes defaultIndex, and an unknown key keeps the current value.
        val files = middle.split('/')
        if (files.size >= 2) {
            defaultIndex = InspirationTemplatesCache.graffitiStyleCache[files[1]]?.rank ?: defaultIndex
        }

        // The width here depends on the screen flag, while reloadBitmap derives it from the view
        // model instead.
        val graffitiTextureWidth =
            GraffitiUtil.getGraffitiTextureWidthForFlag(
                context,
                isMainScreenState
            )
            
        middleBitmap = if (middle.startsWith("content://")) {
            AssetsUtil.loadUriBitmapWithFixedWidth(context, Uri.parse(middle), graffitiTextureWidth)
        } else {
            AssetsUtil.loadBitmapWithFixedWidth(
                context, middle,
                graffitiTextureWidth, "inspiration_theme_styles", true
            )
        }

        stickyBitmap = if (sticky.startsWith("content://")) {
            AssetsUtil.loadUriBitmapWithFixedWidth(context, Uri.parse(sticky), graffitiTextureWidth)
        } else {
            AssetsUtil.loadBitmapWithFixedWidth(
                context, sticky,
                graffitiTextureWidth, "inspiration_theme_styles", true
            )
        }

        // Index 0 of the HSL array is the hue of the middle tint, and it becomes the default hue.
        defaultH = BitmapUtils.colorToHsl(ColorUtil.toColorInt(middleTint))[0]

        // Only text type 0 builds a brushstroke style; any other type leaves
        // freehandBrushstrokesStyle untouched.
        if (textType == 0) {
            freehandBrushstrokesStyle = FreehandBrushstrokesStyle().apply {
                // Inside this branch textType is 0, so the selected segment is always 0.
                segmentSelectIndex = this@GraffitiDifference.textType
                // A null text content falls back to the preset slogan string resource.
                textContent = this@GraffitiDifference.textContent
                    ?: context.getString(R.string.template_preset_slogan)
                val scaleFactor = ThemeEditUtil.getScaleFactorForScreen(context, false)
                // The stored size is scaled for the current screen; a factor of 2 turns 30 into
                // 60.
                textSize = this@GraffitiDifference.textSize * scaleFactor
                textStyle = 0
                // Picks the first font option whose path contains the typeface string; with no
                // match, or no typeface given, the style stays 0.
                if (!this@GraffitiDifference.textTypeface.isNullOrEmpty()) {
                    val targetOption = GraffitiFontTypeEditController.getFontList().find { option ->
                        option.path.contains(this@GraffitiDifference.textTypeface!!)
                    }
                    textStyle = targetOption?.style ?: 0
                }

                // Index 1 is the alignment used when none is given.
                textAlignment = 1
                if (!this@GraffitiDifference.textAlignment.isNullOrEmpty()) {
                    val tempAlignment = validateAlignValue(this@GraffitiDifference.textAlignment!!)
                    // Horizontal text (orientation 0) uses the alignment's index directly; any
                    // other orientation shifts it past the list size. For example, with three
                    // alignments and CENTER at index 1, vertical CENTER gives 4.
                    textAlignment = if (this@GraffitiDifference.textOrientation == 0) {
                        FontAlignmentController.textAlignments.indexOf(tempAlignment)
                    } else {
                        FontAlignmentController.textAlignments.indexOf(tempAlignment) +
                                FontAlignmentController.textAlignments.size
                    }
                }
            }
        }
        LogUtils.debug("Difference", "parse GraffitiDifference end ==>  ${System.currentTimeMillis()}")
    }

    /**
     * Matches the exact, case-sensitive enum name such as LEFT or RIGHT; any other string becomes
     * CENTER.
     */
    private fun validateAlignValue(value: String) : Paint.Align {
        return Paint.Align.entries.find { align ->
            align.name == value
        } ?: Paint.Align.CENTER
    }

    /**
     * Writes only the constructor properties, in constructor order. The transient bitmaps and
     * lists are not written, so the receiver has to reload them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(middle)
        dest.writeString(middleTint)
        dest.writeString(sticky)
        dest.writeString(stickyTint)
        dest.writeString(pattern)
        dest.writeString(lock2AodVideo)
        dest.writeString(aod2LockVideo)
        dest.writeString(stickyAnimConfig)
        dest.writeString(aod)
        dest.writeInt(middleHeight)
        dest.writeString(patternDark)
        dest.writeInt(textType)
        dest.writeString(textContent)
        dest.writeString(textTypeface)
        dest.writeInt(textSize)
        dest.writeInt(textOrientation)
        dest.writeString(textAlignment)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GraffitiDifference> {
            override fun createFromParcel(source: Parcel): GraffitiDifference {
                // Reads back in exactly the order writeToParcel wrote. The non-null properties are
                // written from non-null strings, so the !! reads match them, while the nullable
                // ones are read as they are.
                return GraffitiDifference(
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readString()!!,
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readString()
                )
            }

            // Array factory that Parcelable.Creator needs for typed arrays; its slots start as
            // null.
            override fun newArray(size: Int): Array<out GraffitiDifference?> {
                return arrayOfNulls(size)
            }
        }
    }
}
