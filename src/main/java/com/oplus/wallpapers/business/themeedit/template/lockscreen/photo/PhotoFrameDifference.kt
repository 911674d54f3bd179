/*
 * PhotoFrameDifference carries the settings of a lock-screen photo frame template: layer paths,
 * shape paths, gradient colours, frame size and mask mode. It can be written to a Parcel and read
 * back. parse() must run before the drawables are used. It calls super.parse, captures the current
 * time digits, and rebuilds the style lists from InspirationTemplatesCache through
 * initAllResource. It then picks defaultIndex from the path and loads either geometry drawables or
 * a clock mask. The @Transient fields hold only this runtime state and are never parcelled or
 * compared.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.photo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garberex.appcompat.darkmode.DarkModeHelper
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.InspirationTemplatesCache
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Only the ten constructor properties take part in equals, hashCode, toString and parcelling;
 * defaultMaskType selects which branch of parse runs.
 */
data class PhotoFrameDifference(
    var middle: String = "",
    var sticky: String = "",
    val shape: String = "",
    val shapeDark: String = "",
    var colorGradientStart: String = "",
    var colorGradientEnd: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var marginTop: Int = 0,
    var defaultMaskType: Int = 0,  // 0是几何模式，1是数字模式

) : Difference(), Parcelable{
    //显示图层
    @Transient
    var middleDrawable: Drawable? = null

    //显示前景
    @Transient
    var stickyDrawable: Drawable? = null

    //所有的蒙版资源列表
    @Transient
    var photoFrameMaskRectList: MutableList<PhotoFrameMaskRect>? = null

    /**
     * Holds one shape or shapeDark path per clock style, chosen by night mode at the time
     * initAllResource ran.
     */
    @Transient
    var allClockMaskPatternPath: MutableList<String>? = null

    /**
     * Holds the depth path of each clock style. Mask mode 1 indexes it with defaultIndex, while
     * mode 0 always takes entry 0.
     */
    @Transient
    var allClockMaskResPath: MutableList<String>? = null

    /**
     * Time components from ClockDigitUtils for the moment parse ran; they are handed to every
     * prepareClockMask call.
     */
    @Transient
    var timeDigit: Pair<List<Int>, List<Int>>? = null

    //用于缓存当前时间对应蒙版的list
    @Transient
    var clockMaskMap: MutableMap<String, Pair<Bitmap, RectF>> = HashMap()

    /**
     * A second cache map, filled by prepareClockMask together with clockMaskMap.
     */
    @Transient
    var clockMaskMapSecond: MutableMap<String, Pair<Bitmap, RectF>> = HashMap()

    /**
     * Compares only constructor properties, so two instances with different loaded drawables or
     * mask caches still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoFrameDifference) return false

        if (middle != other.middle) return false
        if (sticky != other.sticky) return false
        if (shape != other.shape) return false
        if (shapeDark != other.shapeDark) return false
        if (colorGradientStart != other.colorGradientStart) return false
        if (colorGradientEnd != other.colorGradientEnd) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (marginTop != other.marginTop) return false
        if (defaultMaskType != other.defaultMaskType) return false

        return true
    }

    /**
     * Mixes the same ten properties that equals compares, using a multiplier of 31, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = middle.hashCode()
        result = 31 * result + sticky.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + shapeDark.hashCode()
        result = 31 * result + colorGradientStart.hashCode()
        result = 31 * result + colorGradientEnd.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + marginTop.hashCode()
        result = 31 * result + defaultMaskType.hashCode()

        return result
    }

    /**
     * Creates new lists on each call, so repeated parses do not accumulate entries. Entry i of
     * each geometry list comes from the same cached style, in the iteration order of the cache
     * values.
     */
    override fun initAllResource(context: Context) {
        val isDarkMode = DarkModeHelper.isNightMode(context)
        templateAllPatternPath = ArrayList<String>()
        allMiddleResPath = ArrayList<String>()
        allStickyResPath = ArrayList<String>()
        photoFrameMaskRectList = ArrayList<PhotoFrameMaskRect>()

        allClockMaskPatternPath = ArrayList<String>()
        allClockMaskResPath = ArrayList<String>()

        InspirationTemplatesCache.photoFrameGeometryStyleCache.values.forEach {
            // The shape choice is fixed for this call; switching night mode later needs another
            // call.
            templateAllPatternPath!!.add(if(isDarkMode) it.shapeDark else it.shape)
            allMiddleResPath!!.add(it.depth)
            allStickyResPath!!.add(it.sticky)
            // Stores the portrait and landscape sizes, but updateGeometryStyleInfo reads only the
            // portrait ones.
            photoFrameMaskRectList!!.add(PhotoFrameMaskRect(it.width, it.height, it.marginTop, it.widthLand, it.heightLand, it.marginTopLand))
        }

        InspirationTemplatesCache.photoFrameClockStyleCache.values.forEach {
            allClockMaskPatternPath?.add(if(isDarkMode) it.shapeDark else it.shape)
            allClockMaskResPath!!.add(it.depth)
        }
    }

    /**
     * The order matters: initAllResource has to fill the lists before defaultIndex is used to read
     * them.
     */
    @SuppressLint("Range")
    override suspend fun parse(context: Context, wallpaper: String, isMainScreenState: Boolean?, fromTemp: Boolean, needUpdateStyle: Boolean) {
        LogUtils.info(TAG , "parse PhotoFrameDifference start ==>  ${System.currentTimeMillis()}")
        super.parse(context, wallpaper, isMainScreenState, fromTemp, needUpdateStyle)
        timeDigit = ClockDigitUtils.getTimeComponents(context, System.currentTimeMillis())

        initAllResource(context)
        if (defaultMaskType == 0) {
            // For example, "a/ring/b" splits into three items and "ring" is looked up. If the key
            // or its rank is missing, defaultIndex stays the same, and a path without '/' skips
            // the lookup.
            val items = middle.split('/')
            if (items.size >= 2) {
                defaultIndex = InspirationTemplatesCache.photoFrameGeometryStyleCache[items[1]]?.rank?: defaultIndex
            }
            // A content URI is replaced by the bundled asset at defaultIndex when needUpdateStyle
            // is set. Otherwise it is decoded as a preview bitmap, which yields null if loading
            // fails.
            middleDrawable = if (middle.startsWith("content://")) {
                if(needUpdateStyle){
                    // An index outside the list gives an empty path instead of throwing.
                    val path = allMiddleResPath?.getOrNull(this.defaultIndex)?: ""
                    AssetsUtil.loadInspirationTemplateSvgDrawable(context,
                        AssetsUtil.toLandscapeFileNameForDevice(context, path), "inspiration_theme_styles",
                        false, isMainScreenState == true)
                }else{
                    val loadPreviewBitmap = WallpaperBitmapUtils.loadPreviewBitmap(context, Uri.parse(middle))
                    loadPreviewBitmap?.let { it -> BitmapDrawable(context.resources, it) }
                }
            } else {
                AssetsUtil.loadInspirationTemplateSvgDrawable(context, AssetsUtil.toLandscapeFileNameForDevice(context, middle), "inspiration_theme_styles", false, isMainScreenState == true)
            }
            // The sticky layer follows the same URI and asset rules as the middle layer.
            stickyDrawable = if (sticky.startsWith("content://")) {
                if(needUpdateStyle) {
                    val path = allStickyResPath?.getOrNull(this.defaultIndex) ?: ""
                    AssetsUtil.loadInspirationTemplateSvgDrawable(
                        context,
                        AssetsUtil.toLandscapeFileNameForDevice(context, path),
                        "inspiration_theme_styles",
                        false, isMainScreenState == true
                    )
                }else{
                    val loadPreviewBitmap = WallpaperBitmapUtils.loadPreviewBitmap(context, Uri.parse(sticky))
                    loadPreviewBitmap?.let { it -> BitmapDrawable(context.resources, it) }
                }
            } else {
                AssetsUtil.loadInspirationTemplateSvgDrawable(context, AssetsUtil.toLandscapeFileNameForDevice(context, sticky), "inspiration_theme_styles", false, isMainScreenState == true)
            }

            // Geometry mode still prepares the first clock style's mask so the maps are filled.
            // The returned value is discarded here.
            ClockDigitUtils.prepareClockMask(context, allClockMaskResPath?.getOrNull(0) ?: "", timeDigit, clockMaskMap, clockMaskMapSecond)
        }

        // This is a separate check, so a defaultMaskType other than 0 or 1 skips both branches and
        // leaves the drawables as they were.
        if (defaultMaskType == 1) {
            val items = middle.split('/')
            if (items.size >= 2) {
                defaultIndex = InspirationTemplatesCache.photoFrameClockStyleCache[items[1]]?.rank?: defaultIndex
            }
            // In digit mode the mask result becomes the middle layer, and stickyDrawable is not
            // touched.
            middleDrawable = ClockDigitUtils.prepareClockMask(context, allClockMaskResPath?.getOrNull(this.defaultIndex)?: "", timeDigit, clockMaskMap, clockMaskMapSecond)
        }

        // defaultH is the first value returned by colorToHsl for the start colour, with 0 passed
        // to toColorInt as its fallback.
        defaultH = BitmapUtils.colorToHsl(ColorUtil.toColorInt(colorGradientStart, 0))[0]
        LogUtils.debug(TAG , "parse PhotoFrameDifference end ==>  ${System.currentTimeMillis()}")
    }

    override fun toString(): String {
        return "PhotoFrameDifference(middle=$middle, sticky=$sticky, shape=$shape, shapeDark=$shapeDark, colorGradientStart=$colorGradientStart, colorGradientEnd=$colorGradientEnd, width=$width, height=$height, marginTop=$marginTop, defaultMaskType=$defaultMaskType)"
    }

    /**
     * Copies the portrait size of the style at index. An index outside the list, or a list not yet
     * built by initAllResource, sets all three values to 0.
     */
    fun updateGeometryStyleInfo(index: Int) {
        width = photoFrameMaskRectList?.getOrNull(index)?.width ?: 0
        height = photoFrameMaskRectList?.getOrNull(index)?.height ?: 0
        marginTop = photoFrameMaskRectList?.getOrNull(index)?.marginTop ?: 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly, or the fields are
     * read back shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(middle)
        parcel.writeString(sticky)
        parcel.writeString(shape)
        parcel.writeString(shapeDark)
        parcel.writeString(colorGradientStart)
        parcel.writeString(colorGradientEnd)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(marginTop)
        parcel.writeInt(defaultMaskType)
    }

    companion object CREATOR : Parcelable.Creator<PhotoFrameDifference> {
        private const val TAG = "PhotoFrameDifference"
        /**
         * Each readString is asserted non-null. The written fields are non-null Strings, so this
         * holds for parcels produced by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PhotoFrameDifference {
            return PhotoFrameDifference(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<PhotoFrameDifference?> {
            return arrayOfNulls(size)
        }
    }

}
