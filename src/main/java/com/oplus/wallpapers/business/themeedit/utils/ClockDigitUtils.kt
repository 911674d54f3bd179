/*
 * Renders a time as a 2×2 grid of SVG digit images into bitmaps used as clock masks, and computes
 * the matrices and vertical shifts that place mask and wallpaper bitmaps in preview views.
 * buildClockMask and buildMaskBitmap choose canvas size, digit size and spacing per device class
 * (pad, fold-only, other) and per screen, then hand off to generateClockBitmap, which loads four
 * digit SVGs in parallel through loadDigitBitmap and draws them. applyMaskColor then turns the
 * drawn digits into holes in a solid color, and prepareClockMask stores the results in
 * caller-owned maps keyed by mask name. The matrix helpers start from a center-crop fill matrix
 * and shift it by values taken from dimension resources and the theme's mask rectangle.
 * getTranslatedMatrixForMask stores its last vertical shift in two object-level fields that
 * getTranslationDistance and setImageTranslation read back, so it has to run first or they yield
 * 0.
 */
package com.oplus.wallpapers.business.themeedit.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View

import com.caverock.androidsvg.SVG
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

object ClockDigitUtils {

    /**
     * Last vertical shift stored by getTranslatedMatrixForMask for the main screen of a fold-only
     * device and for every non-fold device; stays 0 until that method runs.
     */
    private var translationDistance = 0f
    /**
     * Same stored shift for the secondary screen of a fold-only device; both fields are shared
     * object state, so the latest call wins for every caller.
     */
    private var foldTranslationDistance = 0f

    /**
     * Builds a screen-sized clock bitmap plus the rectangle the digit grid occupies inside it, or
     * null if any digit fails to load. The bitmap is taller than the screen by the translation
     * dimension, and the grid's top is pushed down by the same amount, so the extra band sits
     * above the clock.
     */
    @JvmStatic
    suspend fun buildClockMask(
        context: Context,
        styleName: String,
        timeComponents: Pair<List<Int>, List<Int>>?,
        isMainScreen: Boolean = true
    ): Pair<Bitmap, RectF>? {
        // On fold-only devices this holds built-in metrics for both screens; first is used for the
        // main screen and second otherwise, and the ?: 0f fallbacks cover a missing pair or entry.
        val foldDisplayMetrics =
            if (DisplayUtils.isFoldOnlyDeviceState(context)) DisplayUtils.getBuiltinDisplayMetrics(context) else null
        val displayOrientation = context.resources.configuration.orientation
        val isPhoneFold = DisplayUtils.isFoldOnlyDeviceState(context)
        val availableWidth = if (isPhoneFold) {
            foldDisplayMetrics?.let {
                if (isMainScreen) it.first?.widthPixels?.toFloat() else it.second?.widthPixels?.toFloat()
            } ?: 0f
        } else {
            val metrics = context.resources.displayMetrics
            (if (DisplayUtils.isPadDevice()) {
                // On a pad, width and height are swapped whenever the requested screen does not
                // match the current orientation: metrics 2560×1600 in landscape with isMainScreen
                // true give width 1600, so the main screen is measured with portrait dimensions
                // and the secondary with landscape ones.
                if (isMainScreen == (displayOrientation == Configuration.ORIENTATION_PORTRAIT)) {
                    metrics.widthPixels.toFloat()
                } else {
                    metrics.heightPixels.toFloat()
                }
            } else {
                metrics.widthPixels.toFloat()
            })
        }
        val availableHeight = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            foldDisplayMetrics?.let {
                if (isMainScreen) it.first?.heightPixels?.toFloat() else it.second?.heightPixels?.toFloat()
            } ?: 0f
        } else {
            val metrics = context.resources.displayMetrics
            (if (DisplayUtils.isPadDevice()) {
                // Same swap rule as for the width, so the pair stays consistent for each screen.
                if (isMainScreen == (displayOrientation == Configuration.ORIENTATION_PORTRAIT)) {
                    metrics.heightPixels.toFloat()
                } else {
                    metrics.widthPixels.toFloat()
                }
            } else {
                metrics.heightPixels.toFloat()
            })
        }
        // This local value reads the dimension resource directly and shadows the object field of
        // the same name; the field is neither read nor written here.
        val translationDistance =
            context.resources.getDimensionPixelSize(R.dimen.photo_frame_translation_distance).toFloat()
        val digitWidth = getDigitWidth(context, isMainScreen)
        val digitHeight = getDigitHeight(context, isMainScreen)
        val digitSpace = getDigitMargin(context, isMainScreen).toFloat()
        val digitVerticalSpace = getDigitVerticalMargin(context, isMainScreen).toFloat()
        // Centers the two columns horizontally: width 1080, digit width 300 and gap 40 give (1080
        // − 640) / 2 = 220.
        val leftOffset = (availableWidth - (digitWidth * 2 + digitSpace)) / 2f
        // The top margin is picked per device class and screen, then the translation distance is
        // added so the grid starts below the extra band added to the bitmap height.
        val topOffset = (if (DisplayUtils.isFoldOnlyDeviceState(context) && !isMainScreen) {
            context.resources.getDimensionPixelSize(R.dimen.photo_frame_clock_frame_margin_top_fold_second).toFloat()
        } else if (DisplayUtils.isPadDevice()) {
            (if (isMainScreen) {
                context.resources.getDimensionPixelSize(R.dimen.photo_frame_clock_frame_margin_top_pad)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.photo_frame_clock_frame_margin_top_pad_land)
            }).toFloat()
        } else {
            DimenUtils.getDimenPixelSize(
                context,
                R.dimen.photo_frame_clock_frame_margin_top
            )
                .toFloat()
        }) + translationDistance
        val bitmap = generateClockBitmap(
            context,
            styleName,
            timeComponents,
            isMainScreen,
            availableWidth.toInt(),
            (availableHeight + translationDistance).toInt(),
            digitWidth,
            digitHeight,
            digitSpace,
            digitVerticalSpace,
            leftOffset,
            topOffset
        ) ?: return null
        // Spans both columns and rows plus one horizontal and one vertical gap: with the numbers
        // above, top 400, digit height 350 and vertical gap 30, it runs from (220, 400) to (860,
        // 1130).
        val clockRect = RectF(
            leftOffset,
            topOffset,
            leftOffset + digitSpace + digitWidth * 2,
            topOffset + digitVerticalSpace + digitHeight * 2
        )
        return Pair(bitmap, clockRect)
    }

    /**
     * Renders the clock into a small square (the mask-item dimension) with digits shrunk by
     * getDigitScale, then returns a tinted square with the digits cut out, using one color in
     * night mode and another otherwise. Returns null when any digit fails to load.
     */
    @JvmStatic
    suspend fun buildMaskBitmap(
        context: Context,
        styleName: String,
        timeComponents: Pair<List<Int>, List<Int>>?,
        isMainScreen: Boolean
    ): Bitmap? {
        // pad横屏时，使用副屏区域的尺寸
        var padIsMainScreen = isMainScreen
        val orientation = context.resources.configuration.orientation
        // Only pads in landscape are redirected; fold-only and other devices keep the caller's
        // flag.
        if (DisplayUtils.isPadDevice() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            padIsMainScreen = false
        }
        val maskSize = context.resources.getDimensionPixelSize(R.dimen.photo_frame_mask_item)
        val digitScale = getDigitScale(context, padIsMainScreen)
        // Phone example: digit width 300 px × 0.2 = 60 px; toInt truncates, so fractional pixels
        // are dropped before layout.
        val digitWidth = (getDigitWidth(context, padIsMainScreen) * digitScale).toInt()
        val digitHeight = (getDigitHeight(context, padIsMainScreen) * digitScale).toInt()
        val digitSpace = getDigitMargin(context, padIsMainScreen) * digitScale
        val digitVerticalSpace = getDigitVerticalMargin(context, padIsMainScreen) * digitScale
        // Centers the scaled grid in the square: mask 200, digits 60 wide and gap 8 give (200 −
        // 128) / 2 = 36.
        val leftOffset = (maskSize - (digitWidth * 2 + digitSpace)) / 2f
        val topOffset = (maskSize - (digitHeight * 2 + digitSpace)) / 2f
        val bitmap = generateClockBitmap(
            context,
            styleName,
            timeComponents,
            padIsMainScreen,
            maskSize,
            maskSize,
            digitWidth,
            digitHeight,
            digitSpace,
            digitVerticalSpace,
            leftOffset,
            topOffset
        ) ?: return null
        // applyMaskColor fills the square with the chosen color and erases it wherever digits were
        // drawn, so the digits become transparent holes.
        return if (COUIDarkModeUtil.isNightMode(context)) {
            applyMaskColor(bitmap, 0x26ffffff)
        } else {
            applyMaskColor(bitmap, 0x1f000000)
        }
    }

    /**
     * Parses an SVG file and renders it into a new ARGB bitmap of the requested size; returns null
     * for an empty path, a missing file, or any error while parsing or drawing.
     */
    @JvmStatic
    fun loadDigitBitmap(
        svgPath: String,
        calculatedWidth: Int,
        calculatedHeight: Int,
        scale: Boolean
    ): Bitmap? {
        if (TextUtils.isEmpty(svgPath)) {
            LogUtils.e("AssetsUtil", "loadDigitBitmapDrawable fileName is null or empty")
            return null
        }
        LogUtils.d("AssetsUtil", "loadDigitBitmapDrawable filePath $svgPath")
        val file = File(svgPath)
        return if (!file.exists()) {
            LogUtils.e("AssetsUtil", "loadDigitBitmapDrawable File does not exist at path: $svgPath")
            null
        } else {
            val fileInputStream = FileInputStream(file)
            try {
                val svg = SVG.getFromInputStream(fileInputStream)
                val bitmap = Bitmap.createBitmap(calculatedWidth, calculatedHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // With scale set, the canvas is stretched so the SVG's own document size maps onto
                // the bitmap: a 100×150 document into 300×300 gives factors 3 and 2. Otherwise the
                // document size is overwritten with the target size and rendering uses that size.
                if (scale) {
                    val scaleX = calculatedWidth / svg.documentWidth
                    val scaleY = calculatedHeight / svg.documentHeight
                    canvas.scale(scaleX, scaleY)
                } else {
                    svg.setDocumentWidth(calculatedWidth.toFloat())
                    svg.setDocumentHeight(calculatedHeight.toFloat())
                }
                val picture = svg.renderToPicture()
                canvas.drawPicture(picture)
                bitmap
            } catch (e: Throwable) {
                LogUtils.e("AssetsUtil", e.message)
                null
            }
        }
    }

    /**
     * 设置时钟格式
     * @param context 上下文
     * @param clockStyle 时钟格式
     */
    @JvmStatic
    fun setSystemClockStyle(context: Context, clockStyle: Int) {
        // Stores the style as an integer in the system settings table under a fixed key;
        // Settings.System writes need the write-settings permission.
        LogUtils.d("PhotoFrameUtil", "setSystemUiPhotoFrameClockStyle, maskStyleType: $clockStyle")
        Settings.System.putInt(context.contentResolver, "gallery_style_type", clockStyle)
    }

    /**
     * 给mask上颜色
     * @param srcBitmap 原始bitmap
     * @param color 颜色
     */
    @JvmStatic
    fun applyMaskColor(srcBitmap: Bitmap, color: Int = Color.WHITE): Bitmap {
        // DST_OUT keeps the destination only where the source is transparent: the new bitmap is
        // filled with color, then each source pixel removes color in proportion to its alpha. An
        // opaque digit pixel becomes fully transparent, a half-transparent edge keeps half the
        // color's alpha. The result is a new bitmap of the source's size; the source is left as it
        // is.
        val dstBitmap = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dstBitmap)
        val paint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        canvas.drawColor(color)
        canvas.drawBitmap(srcBitmap, 0f, 0f, paint)
        return dstBitmap
    }

    /**
     * 生成时钟mask文件
     *
     * @param context 上下文
     * @param digitDirectory mask文件目录
     *
     */
    @JvmStatic
    private suspend fun generateClockBitmap(
        context: Context,
        digitDirectory: String,
        digitTimePair: Pair<List<Int>, List<Int>>?,
        isMainScreen: Boolean,
        bitmapWidth: Int,
        bitmapHeight: Int,
        digitWidth: Int,
        digitHeight: Int,
        digitSpace: Float,
        digitVerticalSpace: Float,
        leftOffset: Float,
        topOffset: Float
    ): Bitmap? {
        // Draws four digit SVGs into a 2×2 grid on a new bitmap of the given size. Size-suffixed
        // style folders are allowed only for the main screen. Paths have the shape root / style
        // folder / digitDirectory / digit_<n><suffix>, for example digit_7.svg, or
        // digit_7_land.svg for a pad's secondary screen.
        val clockDigitRoot =
            AssetsUtil.getStyleFolderName(context, allowSizeSuffix = isMainScreen)
        val dimenSuffix = if (DisplayUtils.isPadDevice() && !isMainScreen) {
            "_land.svg"
        } else {
            ".svg"
        }
        val clockDirectory =
            AssetsUtil.getInspirationRootPath(context) + File.separator + clockDigitRoot + File.separator + digitDirectory +
                File.separator
        // Indexes 0 and 1 are read without checks, so each list needs at least two entries; the
        // first list gives the hour digits, the second the minute digits.
        val bitmapHour1 =
            clockDirectory + "digit_" + digitTimePair?.first?.get(0) + dimenSuffix
        val bitmapHour2 =
            clockDirectory + "digit_" + digitTimePair?.first?.get(1) + dimenSuffix
        val bitmapMinute1 =
            clockDirectory + "digit_" + digitTimePair?.second?.get(0) + dimenSuffix
        val bitmapMinute2 =
            clockDirectory + "digit_" + digitTimePair?.second?.get(1) + dimenSuffix
        val clockBitmapTemp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(clockBitmapTemp)
        // This flag selects the canvas-scaling path in loadDigitBitmap instead of resizing the SVG
        // document.
        val isSpecialDualScreen = DisplayUtils.isSpecificDualScreenSize(context)
        var bitmap1: Bitmap? = null
        // The four digits load in parallel on the IO dispatcher, each in its own new scope, so
        // they are not children of the caller's coroutine; joinAll below waits for all of them
        // before any result is read.
        val digitJob1 = CoroutineScope(Dispatchers.IO).launch {
            bitmap1 = loadDigitBitmap(
                bitmapHour1,
                digitWidth,
                digitHeight,
                isSpecialDualScreen
            )
        }
        var bitmap2: Bitmap? = null
        val digitJob2 = CoroutineScope(Dispatchers.IO).launch {
            bitmap2 = loadDigitBitmap(
                bitmapHour2,
                digitWidth,
                digitHeight,
                isSpecialDualScreen
            )
        }
        var bitmap3: Bitmap? = null
        val digitJob3 = CoroutineScope(Dispatchers.IO).launch {
            bitmap3 = loadDigitBitmap(
                bitmapMinute1,
                digitWidth,
                digitHeight,
                isSpecialDualScreen
            )
        }
        var bitmap4: Bitmap? = null
        val digitJob4 = CoroutineScope(Dispatchers.IO).launch {
            bitmap4 = loadDigitBitmap(
                bitmapMinute2,
                digitWidth,
                digitHeight,
                isSpecialDualScreen
            )
        }
        joinAll(digitJob1, digitJob2, digitJob3, digitJob4)
        // A missing bitmap makes the safe call yield null, and null != false is true, so this
        // rejects any digit that failed to load or was recycled; past this check every bitmap is
        // non-null.
        if (bitmap1?.isRecycled != false || bitmap2?.isRecycled != false || bitmap3?.isRecycled != false || bitmap4?.isRecycled != false) {
            LogUtils.e("PhotoFrameUtil", "generateClockBitmap fail, digit bitmap is null")
            return null
        }
        // Order is top-left hour tens, top-right hour units, bottom-left minute tens, bottom-right
        // minute units; the right column starts one digit width plus digitSpace further right, the
        // lower row one digit height plus digitVerticalSpace further down.
        canvas.drawBitmap(bitmap1!!, leftOffset, topOffset, null)
        canvas.drawBitmap(bitmap2!!, leftOffset + digitWidth + digitSpace, topOffset, null)
        canvas.drawBitmap(bitmap3!!, leftOffset, topOffset + digitHeight + digitVerticalSpace, null)
        canvas.drawBitmap(bitmap4!!, leftOffset + digitWidth + digitSpace, topOffset + digitHeight + digitVerticalSpace, null)
        return clockBitmapTemp
    }

    /**
     * Center-crop fit: scales by the larger of the two axis ratios so the image covers the whole
     * view, then centers it, leaving a negative offset on the overflowing axis. A 100×200 image in
     * a 300×300 view gets scale 3 (not 1.5), dx 0 and dy (300 − 600) / 2 = −150.
     */
    @JvmStatic
    fun createFillMatrix(image: Bitmap, viewWidth: Int, viewHeight: Int): Matrix {
        val matrix = Matrix()
        val sourceWidth = image.width
        val sourceHeight = image.height
        val targetWidth = viewWidth.toFloat()
        val targetHeight = viewHeight.toFloat()
        val scaleX = targetWidth / sourceWidth
        val scaleY = targetHeight / sourceHeight
        val scale = max(scaleX, scaleY)
        matrix.setScale(scale, scale)
        val dx = (targetWidth - sourceWidth * scale) / 2f
        val dy = (targetHeight - sourceHeight * scale) / 2f
        matrix.postTranslate(dx, dy)
        return matrix
    }

    /**
     * Returns the number stored in a dimension resource in its declared unit, not converted to
     * pixels (a value declared as 360dp gives 360), following references; any non-dimension value
     * gives 0.
     */
    @JvmStatic
    private fun getResourceFloat(context: Context, resourceId: Int): Float {
        val outValue = TypedValue()
        context.resources.getValue(resourceId, outValue, true)
        return when (outValue.type) {
            TypedValue.TYPE_DIMENSION -> TypedValue.complexToFloat(outValue.data)
            else -> {
                0f
            }
        }
    }

    /**
     * Fits the bitmap to the card size from ThemeEditUtil, swapping which card field serves as
     * width and height by screen, then shifts it up by the fill's vertical offset. That offset is
     * never positive, so the image's bottom ends up on the view's bottom: in the 100×200 into
     * 300×300 case dy −150 becomes −300 and the image spans −300 to 300.
     */
    @JvmStatic
    fun getFinalMatrix(bitmap: Bitmap, context: Context, viewModelAggr: ViewModelAggregator, isMainScreen: Boolean = false): Matrix {
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr)
        val matrix =
            createFillMatrix(
                bitmap,
                if (isMainScreen) cardInfo.third.toInt() else cardInfo.second.toInt(),
                if (isMainScreen) cardInfo.second.toInt() else cardInfo.third.toInt()
            )
        val dy = getMatrixTranslateY(matrix)
        matrix.postTranslate(0f, -abs(dy))
        LogUtils.d("PhotoFrameUtil", "getFinalMatrix: $matrix")
        return matrix
    }

    /**
     * Fits a bitmap drawable to the card, then moves it vertically so the theme's mask rectangle
     * lines up under the frame's top margin. The drawable must be a BitmapDrawable or the cast
     * throws; resourceScale relates its bitmap width to the value from getMaskResourceWidth.
     */
    @JvmStatic
    fun getDrawableFinalMatrix(
        backMaskDrawable: Drawable,
        context: Context,
        viewModelAggr: ViewModelAggregator,
        isMainScreen: Boolean = false
    ): Matrix {
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr)
        val resourceScale =
            (backMaskDrawable as BitmapDrawable).bitmap.width / getMaskResourceWidth(context, viewModelAggr)
        val matrix =
            createFillMatrix(
                backMaskDrawable.bitmap,
                if (isMainScreen) cardInfo.third.toInt() else cardInfo.second.toInt(),
                if (isMainScreen) cardInfo.second.toInt() else cardInfo.third.toInt()
            )
        val dstRect = getTransformedRect(backMaskDrawable.bitmap, context, viewModelAggr, isMainScreen)
        val targetRect = RectF()
        matrix.mapRect(targetRect, dstRect)
        // dy is the magnitude of the fill offset; adding it back first moves the image's top onto
        // the view's top before the margin terms apply.
        val dy = abs(getMatrixTranslateY(matrix))
        val topMargin =
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                if (viewModelAggr.isMainScreen()) {
                    context.resources.getDimensionPixelSize(R.dimen.photo_frame_geometry_frame_margin_top_fold)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.photo_frame_geometry_frame_margin_top_fold_second)
                }
            } else {
                DimenUtils.getDimenPixelSize(
                    context,
                    R.dimen.photo_frame_geometry_frame_margin_top
                )
            }
        // The pixel margin goes back to dp, then into bitmap pixels, then into view pixels: 300 px
        // at density 3 is 100 dp, × resourceScale 2 gives 200, × finalScale 0.5 gives 100 px.
        val dpTopValue = topMargin / context.resources.displayMetrics.density
        val translatePx = (dpTopValue * resourceScale).toInt()
        // finalScale maps bitmap pixels to card pixels, using the card's second field truncated to
        // an integer.
        val finalScale = cardInfo.second.toInt().toFloat() / backMaskDrawable.bitmap.width
        var translatePxOffset = translatePx * finalScale
        if (DisplayUtils.isPadDevice()) {
            translatePxOffset -= getMarginTopOffset(context, viewModelAggr)
        }
        // Net shift: top-align with dy, move up by the mask's top margin in view pixels, then down
        // by the frame margin offset.
        matrix.postTranslate(
            0f,
            dy - getMaskMarginTop(context, viewModelAggr) * resourceScale * finalScale + translatePxOffset
        )
        LogUtils.d("PhotoFrameUtil", "getFinalMatrix: $matrix")
        return matrix
    }

    /**
     * Pad variant of getDrawableFinalMatrix that takes the card size from the caller. The
     * mask-resource width and the frame top margin are both chosen by orientation, and the mask
     * rectangle at the theme's default index has to exist, because it is dereferenced with !!.
     */
    @JvmStatic
    fun getCardFinalMatrix(
        backMaskDrawable: Drawable,
        context: Context,
        viewModelAggr: ViewModelAggregator,
        cardInfo: Triple<Number, Number, Number>
    ): Matrix {
        val displayOrientation = DisplayUtils.getOrientation(context)
        // The denominator is the unconverted value of a suffix-resolved dimension resource, so
        // resourceScale is bitmap pixels per declared unit of that resource.
        val resourceScale =
            (backMaskDrawable as BitmapDrawable).bitmap.width.toFloat() /
                getResourceFloat(
                    context,
                    DimenUtils.getResIdWithSuffix(
                        context,
                        if (displayOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            R.dimen.photo_frame_mask_resource_width_pad_land
                        } else {
                            R.dimen.photo_frame_mask_resource_width_pad
                        },
                        DimenUtils.getResSuffix(context),
                        "dimen"
                    )
                )
        val matrix =
            createFillMatrix(
                backMaskDrawable.bitmap,
                cardInfo.second.toInt(),
                cardInfo.third.toInt()
            )
        val dstRect = getTransformedRect(backMaskDrawable.bitmap, context, viewModelAggr, true)
        val targetRect = RectF()
        matrix.mapRect(targetRect, dstRect)
        val dy = abs(getMatrixTranslateY(matrix))
        val topMargin =
            if (displayOrientation == Configuration.ORIENTATION_PORTRAIT) {
                context.resources.getDimensionPixelSize(R.dimen.photo_frame_geometry_frame_margin_top_pad_land)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.photo_frame_geometry_frame_margin_top_pad)
            }
        val dpTopValue = topMargin / context.resources.displayMetrics.density
        val translatePx = (dpTopValue * resourceScale).toInt()
        val finalScale = cardInfo.second.toInt().toFloat() / backMaskDrawable.bitmap.width
        var translatePxOffset = translatePx * finalScale
        if (DisplayUtils.isPadDevice()) {
            translatePxOffset -= getMarginTopOffset(context, viewModelAggr)
        }
        // Same theme lookup as getMaskMarginTop, but the margin choice here follows DisplayUtils
        // orientation alone and has no fallback to 0.
        val geometryDifference =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference
        val geometryDiff = geometryDifference as PhotoFrameDifference
        val maskRectList = geometryDiff.photoFrameMaskRectList
        val maskRect = maskRectList?.get(geometryDiff.defaultIndex)
        val marginTop =
            if (displayOrientation == Configuration.ORIENTATION_PORTRAIT) {
                maskRect!!.marginTopLand
            } else {
                maskRect!!.marginTop
            }
        matrix.postTranslate(
            0f,
            dy - marginTop * resourceScale * finalScale + translatePxOffset
        )
        LogUtils.d("PhotoFrameUtil", "getFinalMatrix: $matrix")
        return matrix
    }

    /**
     * Factor applied to full-size digit dimensions for the small mask: pads 0.11 for the main
     * screen and 0.16 otherwise, fold-only devices 0.16 and 0.2, all other devices 0.2. The pad
     * check is tested before the fold-only check.
     */
    @JvmStatic
    private fun getDigitScale(context: Context, isMainScreen: Boolean): Float {
        return when {
            DisplayUtils.isPadDevice() -> {
                if (isMainScreen) {
                    0.11f
                } else {
                    0.16f
                }
            }
            DisplayUtils.isFoldOnlyDeviceState(context) -> {
                if (isMainScreen) {
                    0.16f
                } else {
                    0.2f
                }
            }
            else -> {
                0.2f
            }
        }
    }

    /**
     * Returns the larger of the card's first value and its second value divided by the mask width
     * in pixels: first 1.0, second 1080 and mask width 900 give max(1.0, 1.2) = 1.2. The mask
     * width resource depends on fold-only state, the view model's screen flag and the special
     * dual-screen size.
     */
    @JvmStatic
    fun getMaskScale(context: Context, viewModelAggr: ViewModelAggregator): Float {
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr)
        val effectResources = context.resources
        val maskWidth =
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                if (viewModelAggr.isMainScreen()) {
                    if (DisplayUtils.isSpecificDualScreenSize(context)) {
                        effectResources.getDimensionPixelSize(R.dimen.photo_frame_mask_resource_width_whiteswan_fold)
                    } else {
                        effectResources.getDimensionPixelSize(R.dimen.photo_frame_mask_resource_width_fold)
                    }
                } else {
                    effectResources.getDimensionPixelSize(R.dimen.photo_frame_mask_resource_width)
                }
            } else {
                DimenUtils.getDimenPixelSize(
                    context,
                    R.dimen.photo_frame_mask_resource_width
                )
            }
        return max(
            cardInfo.first.toFloat(),
            cardInfo.second / maskWidth.toFloat()
        )
    }

    /**
     * Digit height in pixels: pads pick main or _land by screen; fold-only main screens pick the
     * special dual-screen resource or the fold one; fold secondary screens and other devices share
     * the default.
     */
    @JvmStatic
    private fun getDigitHeight(context: Context, isMainScreen: Boolean): Int {
        val effectiveResources = context.resources
        return if (DisplayUtils.isPadDevice()) {
            if (isMainScreen) {
                effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_height_pad)
            } else {
                effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_height_pad_land)
            }
        } else if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isMainScreen) {
                val isSpecialDualScreen = DisplayUtils.isSpecificDualScreenSize(context)
                if (isSpecialDualScreen) {
                    effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_height_whiteswan_fold)
                } else {
                    effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_height_fold)
                }
            } else {
                effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_height)
            }
        } else {
            effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_height)
        }
    }

    /**
     * Horizontal gap between the columns: pads use one resource for both screens, fold-only main
     * screens their own, everything else the default.
     */
    @JvmStatic
    private fun getDigitMargin(context: Context, isMainScreen: Boolean): Int {
        val nameResId = if (DisplayUtils.isPadDevice()) {
            R.dimen.photo_frame_digit_margin_pad
        } else if (DisplayUtils.isFoldOnlyDeviceState(context) && isMainScreen) {
            R.dimen.photo_frame_digit_margin_fold
        } else {
            R.dimen.photo_frame_digit_margin
        }
        return context.resources.getDimensionPixelSize(
            nameResId
        )
    }

    /**
     * Vertical gap between the rows; unlike the horizontal gap, pads tell the main screen from the
     * secondary one here.
     */
    @JvmStatic
    private fun getDigitVerticalMargin(context: Context, isMainScreen: Boolean): Int {
        val nameResId = if (DisplayUtils.isPadDevice()) {
            if (isMainScreen) {
                R.dimen.photo_frame_digit_margin_vertical_pad
            } else {
                R.dimen.photo_frame_digit_margin_vertical_pad_land
            }
        } else if (DisplayUtils.isFoldOnlyDeviceState(context) && isMainScreen) {
            R.dimen.photo_frame_digit_margin_vertical_fold
        } else {
            R.dimen.photo_frame_digit_margin_vertical
        }
        return context.resources.getDimensionPixelSize(nameResId)
    }

    /**
     * Same branch structure as getDigitHeight; the two have to stay in step when a device variant
     * is added, because buildClockMask and buildMaskBitmap combine them into one grid.
     */
    @JvmStatic
    private fun getDigitWidth(context: Context, isMainScreen: Boolean): Int {
        val effectiveResources = context.resources
        return if (DisplayUtils.isPadDevice()) {
            if (isMainScreen) {
                effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_width_pad)
            } else {
                effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_width_pad_land)
            }
        } else if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isMainScreen) {
                val isSpecialDualScreen = DisplayUtils.isSpecificDualScreenSize(context)
                if (isSpecialDualScreen) {
                    effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_width_whiteswan_fold)
                } else {
                    effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_width_fold)
                }
            } else {
                effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_width)
            }
        } else {
            effectiveResources.getDimensionPixelSize(R.dimen.photo_frame_digit_width)
        }
    }

    /**
     * 获取mask图距离上边距的距离
     */
    @JvmStatic
    private fun getMaskMarginTop(context: Context, viewModelAggr: ViewModelAggregator): Int {
        // Reads the mask rectangle at the theme's default index; the cast throws unless the
        // lock-wallpaper style difference is a PhotoFrameDifference, which includes any null link
        // in the chain. Only a pad in landscape uses the landscape margin, and a missing list or
        // rectangle yields 0.
        val geometryDifference =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference
        val geometryDiff = geometryDifference as PhotoFrameDifference
        val isPortrait =
            !(DisplayUtils.isPadDevice() && DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE)
        val maskRectList = geometryDiff.photoFrameMaskRectList
        val maskRect = maskRectList?.get(geometryDiff.defaultIndex)
        val marginTop =
            if (isPortrait) {
                maskRect?.marginTop
            } else {
                maskRect?.marginTopLand
            }
        return marginTop ?: 0
    }

    /**
     * Converts the theme's mask rectangle from a reference image size into bitmap pixels: left is
     * 0, right is width × bitmap width / reference width, top is marginTop on that same horizontal
     * ratio, bottom is (height + marginTop) × bitmap height / reference height. Returns null only
     * when bitmap is null.
     */
    @JvmStatic
    private fun getTransformedRect(bitmap: Bitmap?, context: Context, viewModelAggr: ViewModelAggregator, isMainScreen: Boolean): RectF? {
        val geometryDifference =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference
        val geometryDiff = geometryDifference as PhotoFrameDifference
        val isPortrait =
            !(DisplayUtils.isPadDevice() && DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE)
        val maskRectList = geometryDiff.photoFrameMaskRectList
        val maskRect = maskRectList?.get(geometryDiff.defaultIndex)
        // The landscape fields are read when isMainScreen equals isPortrait, for example a pad in
        // portrait with isMainScreen true; missing values become 0.
        val isTargetOrientation = isMainScreen == isPortrait
        val width = (if (isTargetOrientation) {
            maskRect?.widthLand
        } else {
            maskRect?.width
        }) ?: 0
        val height = (if (isTargetOrientation) {
            maskRect?.heightLand
        } else {
            maskRect?.height
        }) ?: 0
        val marginTop = (if (isTargetOrientation) {
            maskRect?.marginTopLand
        } else {
            maskRect?.marginTop
        }) ?: 0
        val imgWidth: Float
        val imgHeight: Float
        // The reference size depends on device class, and on pads on orientation and screen,
        // swapped between main and secondary; a 720-wide bitmap against a 360 reference doubles
        // each horizontal value, so width 300 gives right 600.
        if (DisplayUtils.isFoldOnlyDeviceState(context) && viewModelAggr.isMainScreen()) {
            imgWidth = 698f
            imgHeight = 751f
        } else if (DisplayUtils.isPadDevice()) {
            if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                imgWidth = if (isMainScreen) 800f else 1120f
                imgHeight = if (isMainScreen) 1120f else 800f
            } else {
                imgWidth = if (isMainScreen) 1120f else 800f
                imgHeight = if (isMainScreen) 800f else 1120f
            }
        } else {
            imgWidth = 360f
            imgHeight = 800f
        }
        val right = bitmap?.width?.toDouble()?.div(imgWidth)?.times(width)
        val top = bitmap?.width?.toDouble()?.div(imgWidth)?.times(marginTop)
        val bottom = bitmap?.height?.toDouble()?.div(imgHeight)?.times(height + marginTop)
        val rectDst = if (top != null && bottom != null) {
            RectF(0f, top.toFloat(), right?.toFloat() ?: 0f, bottom.toFloat())
        } else {
            null
        }
        LogUtils.d("PhotoFrameUtil", "getTransformedRect: $rectDst")
        return rectDst
    }

    /**
     * Returns the value stored by the last getTranslatedMatrixForMask call; on fold-only devices
     * the secondary screen has its own field. Both read 0 until that method has run.
     */
    @JvmStatic
    fun getTranslationDistance(context: Context, isMainScreen: Boolean): Float {
        return if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isMainScreen) {
                translationDistance
            } else {
                foldTranslationDistance
            }
        } else {
            translationDistance
        }
    }

    /**
     * Unconverted value of the mask-resource width; non-fold devices resolve a suffixed resource
     * name through DimenUtils, fold-only devices choose by the view model's screen flag.
     */
    @JvmStatic
    fun getMaskResourceWidth(context: Context, viewModelAggr: ViewModelAggregator): Float {
        return if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (viewModelAggr.isMainScreen()) {
                getResourceFloat(context, R.dimen.photo_frame_mask_resource_width_fold)
            } else {
                getResourceFloat(context, R.dimen.photo_frame_mask_resource_width)
            }
        } else {
            getResourceFloat(
                context,
                DimenUtils.getResIdWithSuffix(
                    context,
                    R.dimen.photo_frame_mask_resource_width,
                    DimenUtils.getResSuffix(context),
                    "dimen"
                )
            )
        }
    }

    /**
     * 获取时间格式
     * @param context
     * @return Pair<List<Int>, List<Int>> 格式化后的时间组件，前一个列表是时，后一个列表是分
     */
    @JvmStatic
    fun getTimeComponents(context: Context, timestampMillis: Long): Pair<List<Int>, List<Int>> {
        // Uses a two-digit hour pattern chosen by the system 24-hour setting and splits each field
        // into single digits: 21:05 gives [2, 1] and [0, 5] in 24-hour mode and [0, 9] and [0, 5]
        // in 12-hour mode, while noon and midnight give [1, 2] in 12-hour mode. Both lists have
        // two entries for these patterns, as generateClockBitmap needs.
        val date = Date(timestampMillis)
        val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm"
        val sdf = SimpleDateFormat(pattern, Locale.getDefault()) // 考虑国际化
        val formattedDate = sdf.format(date)
        val parts = formattedDate.split(":")
        val hourList = parts[0].map { it.toString().toInt() } // 转换为 Int 列表
        val minuteList = parts[1].map { it.toString().toInt() } // 转换为 Int 列表
        val result = Pair(hourList, minuteList)
        LogUtils.d("PhotoFrameUtil", "getTimeComponentsFromTimestamp, result: $result")
        return result
    }

    /**
     * Mode 1 takes the shift from srcMatrix's own vertical translation; any other mode uses the
     * translation dimension times scale, floored: 50 px × 1.5 = 75, 45 px × 1.5 = 67.5 → 67. The
     * value is stored in the shared fields even when no matrix change follows; fold-only state and
     * the view model's screen pick the field.
     */
    @JvmStatic
    fun getTranslatedMatrixForMask(context: Context, scale: Float, srcMatrix: Matrix, isMainScreen: Boolean, viewModelAggr: ViewModelAggregator, mode: Int): Matrix {
        val translateDst =
            if (mode == 1) {
                abs(getMatrixTranslateY(srcMatrix))
            } else {
                (
                    context.resources.getDimensionPixelSize(
                        R.dimen.photo_frame_translation_distance
                    ) * scale
                    ).toDouble()
                    .let { floor(it) }
                    .toFloat()
            }
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (viewModelAggr.isMainScreen()) {
                translationDistance = translateDst
            } else {
                foldTranslationDistance = translateDst
            }
        } else {
            translationDistance = translateDst
        }
        // A non-main screen gets the same srcMatrix instance back; otherwise a copy is made so the
        // caller's matrix is untouched, and the shift is applied after its existing transform.
        if (!isMainScreen) {
            LogUtils.d("PhotoFrameUtil", "getTranslatedMatrixForMask, no need translation")
            return srcMatrix
        }
        val mask = Matrix()
        mask.postTranslate(0f, translateDst)
        val targetMatrix = Matrix(srcMatrix)
        targetMatrix.postConcat(mask)
        return targetMatrix
    }

    /**
     * Moves the view down by the stored distance for the main screen only; isMainScreen gates the
     * call, while the view model's own screen flag picks which stored field is read. Has to run
     * after getTranslatedMatrixForMask, or the translation is 0.
     */
    @JvmStatic
    fun setImageTranslation(context: Context, isMainScreen: Boolean, viewModelAggr: ViewModelAggregator, image: View) {
        if (!isMainScreen) {
            LogUtils.d("PhotoFrameUtil", "getTranslatedMatrixForMask, no need translation")
            return
        }
        image.translationY = getTranslationDistance(context, viewModelAggr.isMainScreen())
    }

    /**
     * Reads the vertical translation entry from the 3×3 matrix values.
     */
    @JvmStatic
    fun getMatrixTranslateY(matrix: Matrix): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[Matrix.MTRANS_Y]
    }

    /**
     * On pads and fold-only devices, builds masks for both screens one after the other, stores the
     * main result under maskName in resultMaskMap and the secondary one in clockMaskMapSecond, and
     * returns null. Other devices store one result and return it as a drawable: a white fill with
     * the digits cut out. If any build fails, neither map is written; existing keys are
     * overwritten.
     */
    suspend fun prepareClockMask(
        context: Context,
        maskName: String,
        timePair: Pair<List<Int>, List<Int>>?,
        resultMaskMap: MutableMap<String, Pair<Bitmap, RectF>>,
        clockMaskMapSecond: MutableMap<String, Pair<Bitmap, RectF>>
    ): Drawable? {
        // The pad check comes before the fold-only check, the same order the size helpers use, so
        // a device matching both takes the pad path.
        if (DisplayUtils.isPadDevice()) {
            val resultPort = buildClockMask(context, maskName, timePair, true)
            val resultLand = buildClockMask(context, maskName, timePair, false)
            if (resultPort == null || resultLand == null) {
                LogUtils.e("PhotoFrameUtil", "clockMask resultPort is null or clockMaskMap is null")
                return null
            }
            resultMaskMap[maskName] = resultPort
            clockMaskMapSecond[maskName] = resultLand
        } else if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            val resultMain = buildClockMask(context, maskName, timePair, true)
            val resultSecond = buildClockMask(context, maskName, timePair, false)
            if (resultMain == null || resultSecond == null) {
                LogUtils.e("PhotoFrameUtil", "clockMask resultMain is null or resultSecond is null")
                return null
            }
            resultMaskMap[maskName] = resultMain
            clockMaskMapSecond[maskName] = resultSecond
        } else {
            val result = buildClockMask(context, maskName, timePair)
            if (result == null) {
                LogUtils.e("PhotoFrameUtil", "clockMask is null")
                return null
            }
            resultMaskMap[maskName] = result
            return BitmapDrawable(context.resources, applyMaskColor(result.first))
        }
        return null
    }

    /** Cuts the fully transparent columns off both sides of [bitmap] (at least 1 pixel stays). */
    @JvmStatic
    fun trimHorizontalBlank(bitmap: Bitmap): Bitmap {
        // Each column is read into one reusable buffer, so testing a column costs one getPixels
        // call covering the bitmap height.
        val column = IntArray(bitmap.height)
        val isBlank = { x: Int ->
            bitmap.getPixels(column, 0, 1, x, 0, 1, bitmap.height)
            column.all { Color.alpha(it) == 0 }
        }
        var left = 0
        // Width 10 with columns 0–2 and 8–9 empty: left stops at 3, right at 7, giving 5 columns.
        // On a fully empty bitmap left stops at the last column, which is kept alone.
        while (left < bitmap.width - 1 && isBlank(left)) left++
        var right = bitmap.width - 1
        // When no column was removed, the input instance itself is returned rather than a copy.
        while (right > left && isBlank(right)) right--
        if (left == 0 && right == bitmap.width - 1) return bitmap
        return Bitmap.createBitmap(bitmap, left, 0, right - left + 1, bitmap.height)
    }

    /**
     * Draws the source through the matrix onto a new transparent width × height bitmap with
     * anti-aliasing and filtering; parts mapped outside are dropped and uncovered areas stay
     * transparent. Returns null if the source is recycled, checked both before and after the
     * allocation.
     */
    @JvmStatic
    fun cropBitmap(originalBitmap: Bitmap, width: Int, height: Int, matrix: Matrix): Bitmap? {
        if (originalBitmap.isRecycled) {
            LogUtils.w("PhotoFrameUtil", "originalBitmap is recycled on cropBitmap()")
            return null
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
        if (originalBitmap.isRecycled) {
            LogUtils.e("PhotoFrameUtil", "cropBitmap fail, digit bitmap is null")
            return null
        }
        canvas.drawBitmap(originalBitmap, matrix, paint)
        return bitmap
    }

    /**
     * Scales a top-margin dimension by how far the mask scale exceeds the edit page's scale
     * factor, rounding up: margin 100 px, mask scale 1.2 and page scale 1.0 give ceil(20.0) = 20.
     * The widget margin applies when the lock wallpaper style reports a component; a negative
     * difference gives a negative offset rounded toward zero.
     */
    fun getMarginTopOffset(context: Context, viewModelAggr: ViewModelAggregator): Int {
        val baseScale = ThemeEditUtil.getEditPageScaleFactor(context, viewModelAggr)
        val maskScale = getMaskScale(context, viewModelAggr) - baseScale
        val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        return if (lockWallpaperStyle?.hasComponent == true) {
            ceil(
                DimenUtils.getDimenPixelSize(context, R.dimen.photo_frame_edit_frame_pad_margin_top_widget) *
                    maskScale
            ).toInt()
        } else {
            ceil(
                DimenUtils.getDimenPixelSize(context, R.dimen.photo_frame_edit_frame_margin_top) *
                    maskScale
            ).toInt()
        }
    }

    /**
     * Ratio of mask scale to edit page scale, used only on pads and only when above 1: 1.2 / 1.0
     * gives 1.2, while a ratio of 0.9 or any non-pad device gives 1.
     */
    fun getPadScaleRatio(context: Context, viewModelAggr: ViewModelAggregator): Float {
        if (DisplayUtils.isPadDevice()) {
            val previewScaleFactor = ThemeEditUtil.getEditPageScaleFactor(context, viewModelAggr)
            val maskScaleFactor = getMaskScale(context, viewModelAggr) / previewScaleFactor
            if (maskScaleFactor > 1) {
                return maskScaleFactor
            }
        }
        return 1f
    }
}
