/*
 * Renders keyguard clock views into bitmaps, combines them with graffiti, photo-frame or flash
 * artwork according to the theme type, saves the results as content URIs on the theme's AOD style
 * and writes an AOD state value to secure settings. generateAodData is the entry point. When AOD
 * is unsupported it resets the AOD style and reports completion at once; otherwise applyTheme
 * captures the main clock on its next pre-draw and the secondary clock asynchronously.
 * syncApplyTheme then runs a capture job and a settings job in parallel on the IO dispatcher. The
 * capture helpers fill fullClockBitmap and inspirationBitmap, which are read only after both
 * captures return, and onDataGenfinish finally receives the ApplyChecker.canApply result on the
 * main thread.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmapOrNull
import com.google.gson.JsonParser
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.config.ClockStyle
import com.oplus.keyguard.config.KeyguardStyleConfig
import com.oplus.keyguard.config.fromJsonString
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeTimeUtil
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.aod.AodTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenStyleHost
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.specifiedClockTime
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ViewThumbnailBitmapUtil
import com.oplus.wallpapers.business.themeedit.utils.AodBitmapUtils
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.utils.AodSettingsUtils
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One AOD generation run for one screen; the callback receives whether ApplyChecker allows
 * applying, together with the aggregator that was used.
 */
class AodGenTool(
    private val viewModelAggr: ViewModelAggregator,
    private val template: AodTemplate,
    private val needsSettingSync: Boolean,
    private val isPreviewFullSize: Boolean,
    private val lockscreenTemplate: LockscreenView?,
    private val styleIndex: Int,
    private val onDataGenfinish: (Boolean, ViewModelAggregator) -> Unit
) {
    /**
     * Read once at construction; it selects the main or sub timing setters in ApplyThemeTimeUtil
     * and the log tag suffix.
     */
    private val isMainScreen = viewModelAggr.isMainScreen()
    private val logTag = "AodGenTool_${if (isMainScreen) "main" else "sub"}"
    private val activity: AppCompatActivity = viewModelAggr.activity
    /**
     * The main clock is captured through the pre-draw path in applyTheme, and its width and height
     * gate syncApplyTheme.
     */
    private var mainClock: OplusKeyguardStyleClock? = template.clockStyle
    /**
     * The secondary clock is captured with screen state 2 and is made visible before the container
     * screenshot in syncApplyTheme.
     */
    private var secondaryClock: OplusKeyguardStyleClock? = template.aodClock
    /**
     * Written by the screen-state-2 branch of getClockViewBitmap from the secondary clock, and
     * read by applyTheme after both captures have returned.
     */
    private var fullClockBitmap: Bitmap? = null
    /**
     * A half-size snapshot of the whole main clock, written in the pre-draw callback and saved as
     * the fullscreen inspiration time thumbnail.
     */
    private var inspirationBitmap: Bitmap? = null
    /**
     * A pixel offset loaded by getInspirationFlashBitmap and read by stackBitmaps, so the flash
     * bitmap must be fetched first, as generateAodBitmap does.
     */
    private var flashMarginTop = 0

    /**
     * 合并时钟（View 1）与日期（View 11）的区域，并从整个时钟的绘制结果中截取
     */
    private fun captureMergedClock(clock: OplusKeyguardStyleClock?): Bitmap {
        // Looks up the views with ids 1 and 11 in the clock theme; if the clock or either view is
        // missing, a 1x1 transparent placeholder is returned instead.
        val clockTextView = clock?.theme?.findView(1)
        val dataTextView = clock?.theme?.findView(11)
        if (clock == null || clockTextView == null || dataTextView == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        // The bounds include scale and translation, so the union matches what is actually drawn
        // rather than the unscaled layout box.
        val clockBounds = getTransformedBounds(clockTextView)
        val dataBounds = getTransformedBounds(dataTextView)
        val unionLeft = clockBounds.left.coerceAtMost(dataBounds.left)
        val unionTop = clockBounds.top.coerceAtMost(dataBounds.top)
        val unionRight = clockBounds.right.coerceAtLeast(dataBounds.right)
        val unionBottom = clockBounds.bottom.coerceAtLeast(dataBounds.bottom)
        val unionRect = RectF(unionLeft, unionTop, unionRight, unionBottom)
        val width = clock.width
        val height = clock.height
        // The whole clock is drawn at its own size; coerceAtLeast(1) keeps createBitmap from
        // rejecting a clock that has not been laid out yet.
        val fullBitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(fullBitmap)
        clock.draw(canvas)
        val clipX = unionRect.left.toInt()
        val clipY = unionRect.top.toInt()
        val clipWidth = unionRect.width().toInt().coerceAtLeast(1)
        // Only the top 55% of the union height is kept; a union 200 px tall yields a clip 110 px
        // tall.
        val clipHeight = (unionRect.height() * 0.55f).toInt().coerceAtLeast(1)

        // Bitmap.createBitmap throws IllegalArgumentException when the clip reaches past the full
        // bitmap, so the union must lie inside the clock's own bounds.
        return Bitmap.createBitmap(
            fullBitmap,
            clipX,
            clipY,
            clipWidth,
            clipHeight
        )
    }

    /**
     * Computes where a view appears in its parent after scale and translation, assuming scaling
     * about the view's centre. Example: left 10, width 100, scaleX 0.5 and translationX 5 give
     * displayWidth 50, left 10 + 25 + 5 = 40 and right 90.
     */
    private fun getTransformedBounds(view: View): RectF {
        val baseLeft = view.left
        val baseTop = view.top
        val scaleX = view.scaleX
        val scaleY = view.scaleY
        val translationX = view.translationX
        val translationY = view.translationY
        val displayWidth = view.width * scaleX
        val displayHeight = view.height * scaleY
        val actualLeft = baseLeft + (view.width - displayWidth) / 2.0f + translationX
        val actualTop = baseTop + (view.height - displayHeight) / 2.0f + translationY
        return RectF(actualLeft, actualTop, actualLeft + displayWidth, actualTop + displayHeight)
    }

    /**
     * Returns null at once for a null clock; otherwise it suspends on a CompletableDeferred that
     * one of two capture paths completes.
     */
    private suspend fun getClockViewBitmap(clock: OplusKeyguardStyleClock?, screenState: Int): Bitmap? {
        clock ?: return null
        val deferred = CompletableDeferred<Bitmap?>()
        try {
            // 2：异步截取整个时钟；其它：在下一次绘制前截取
            if (screenState == 2) {
                // A synchronous scaled capture is stored in fullClockBitmap before the
                // asynchronous screenshot starts.
                fullClockBitmap = captureClockView(clock)
                CoroutineScope(Dispatchers.IO).launch {
                    val bitmap = captureViewAsync(clock)
                    // The async result is copied into a mutable ARGB_8888 bitmap before the
                    // deferred completes, so the caller gets its own buffer.
                    val copiedBitmap = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                    AppLogger.debug(logTag, "getClockViewBitmap aod full done")
                    deferred.complete(copiedBitmap)
                }
            } else {
                // Guards against the callback running more than once; the listener also removes
                // itself, so this is a second barrier.
                var isCompleted = false
                addPreDrawCallback(activity, clock) {
                    if (!isCompleted) {
                        // Taken in the same pre-draw pass as the cropped bitmap below, so both
                        // show the same frame.
                        inspirationBitmap = captureViewBitmap(clock)
                        // Theme type 6 chooses between the merged single-clock crop and the
                        // clock-plus-date pair according to the parsed clock style; every other
                        // type captures view 1 alone.
                        val bitmap = if (viewModelAggr.themeData?.themeType == 6) {
                            val style = parseClockStyle(clock)
                            if (style == ClockStyle.CENTER_VERTICAL_SINGLE_CLOCK) {
                                captureMergedClock(clock)
                            } else {
                                captureClockPair(clock)
                            }
                        } else {
                            captureClockView(clock)
                        }
                        AppLogger.debug(logTag, "getClockViewBitmap aod inspiration done")
                        deferred.complete(bitmap)
                        // Records the current time on the clock theme after the capture, and only
                        // on the first callback.
                        clock.theme.setAodDeburnInDuration(System.currentTimeMillis())
                    }
                    isCompleted = true
                }
            }
        } catch (e: Throwable) {
            AppLogger.error(logTag, "Error in getClockViewBitmap: ${e.message}", e)
        }
        return deferred.await()
    }

    /**
     * Reads the clock theme's path as a KeyguardStyleConfig JSON string, parses its
     * clockStyleConfig as JSON and maps the integer clockStyle field through ClockStyle.get. A
     * null clock gives an empty input string; any exception during parsing is logged and null is
     * returned.
     */
    fun parseClockStyle(clock: OplusKeyguardStyleClock?): ClockStyle? {
        val configJson = clock?.theme?.path ?: ""
        val value = KeyguardStyleConfig::class.java.fromJsonString(configJson)
        val clockStyleJson = value?.clockStyleConfig
        try {
            val element = JsonParser.parseString(clockStyleJson)
            // asJsonObject throws when the element is not an object; the catch below turns that
            // into a null result.
            val style = element?.asJsonObject?.get("clockStyle")?.asInt
            if (style != null) {
                return ClockStyle.get(style)
            }
        } catch (exception: Exception) {
            AppLogger.debug(logTag, "getStyleData catch exception " + exception.message)
        }
        return null
    }

    private fun getGraffitiBitmap(color: Int?): Bitmap? {
        // The graffiti text is used only when the lockscreen template implements
        // LockscreenStyleHost, otherwise the result is null; the colour is passed through to the
        // rounded rendering.
        val graffitiTextView = (lockscreenTemplate as? LockscreenStyleHost)?.getStyleGraffitiText()
        return graffitiTextView?.let { BitmapUtil.viewToRoundedBitmap(it, it.textRectF, color) }
    }

    /**
     * Draws the view at full size, then returns a copy scaled to half its width and height; a
     * 400x200 view gives 200x100.
     */
    private fun captureViewBitmap(view: View): Bitmap {
        val width = view.width
        val height = view.height
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        return Bitmap.createScaledBitmap(bitmap, width / 2, height / 2, true)
    }

    private fun getSecondaryGraffitiBitmap(color: Int? = null): Bitmap? {
        // Same rendering as getGraffitiBitmap, but the text comes from a
        // GraffitiLockscreenTemplate and no colour is given by default.
        val graffitiTextView = (lockscreenTemplate as? GraffitiLockscreenTemplate)?.graffitiTextView
        return graffitiTextView?.let { BitmapUtil.viewToRoundedBitmap(it, it.textRectF, color) }
    }

    /**
     * Runs the function once, on the view's next pre-draw. Returning false cancels that draw pass,
     * so the capture happens before the frame is shown.
     */
    private fun addPreDrawCallback(context: Context, view: View, function: (() -> Unit)?) {
        val preDrawListener = object : SelfRemovingPreDrawListener(view) {
            override fun onPreDrawCallback(): Boolean {
                function?.invoke()
                return false
            }
        }
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    /**
     * Chooses the flash artwork by segmentSelectIndex. Index 0 renders the graffiti text in white
     * at 60% size; any other value renders the fashion image's drawable at 88% of its intrinsic
     * size. A 500x200 graffiti becomes 300x120, and a missing source gives null.
     */
    private fun getInspirationFlashBitmap(): Bitmap? {
        val isMainClock = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex == 0
        val bitmap: Bitmap?
        flashMarginTop = activity.resources.getDimensionPixelOffset(R.dimen.aod_inspiration_flash_bitmap_margin_top)
        if (isMainClock) {
            val realBitmap = getGraffitiBitmap(Color.WHITE)
            val width = (realBitmap?.width ?: 1) * 0.6f
            val height = (realBitmap?.height ?: 1) * 0.6f
            bitmap = realBitmap?.let { Bitmap.createScaledBitmap(it, width.toInt(), height.toInt(), true) }
        } else {
            val fashionImageView = (lockscreenTemplate as? LockscreenStyleHost)?.getFashionImageView()
            val realDrawable = fashionImageView?.drawable
            val width = (realDrawable?.intrinsicWidth ?: 1) * 0.88f
            val height = (realDrawable?.intrinsicHeight ?: 1) * 0.88f
            bitmap = realDrawable?.toBitmapOrNull(width.toInt(), height.toInt())
        }
        return bitmap
    }

    private fun drawCenteredOnClock(context: Context, insideWidget: Bitmap?): Bitmap? {
        // The offset centres the widget on the main clock's width: a clock 1080 wide and a widget
        // 600 wide give 240. The widget bitmap it receives is what it returns.
        val width = ((mainClock?.width ?: 0) - (insideWidget?.width ?: 0)) / 2
        val canvas = Canvas()
        insideWidget?.let {
            canvas.drawBitmap(it, width.toFloat(), 0f, null)
        }
        return insideWidget
    }

    /**
     * Saves the bitmap through the resource saver and turns the file path into a content URI
     * string under the app's FileProvider authority; a null bitmap or a null path gives an empty
     * string.
     */
    private fun saveInspirationClockUri(context: Context, bitmap: Bitmap?): String {
        AppLogger.debug(logTag, "saveFullInspirationClock")
        val filePath: String? = bitmap?.let { viewModelAggr.resourceSaver.saveAodFullInspirationTime(it) }
        filePath?.let {
            val file = File(filePath)
            return FileProvider.getUriForFile(context, "com.oplus.wallpapers.fileProvider", file).toString()
        }
        return ""
    }

    /**
     * 将两张 Bitmap 上下拼接，间距与位置由主题类型决定
     */
    private fun stackBitmaps(context: Context, topBitmap: Bitmap?, bottomBitmap: Bitmap?, topBitmapIsMain: Boolean): Bitmap {
        // The canvas is as wide as the wider image, and a missing bitmap counts as 1 px. The
        // defaults place the bottom image directly under the top one, so the total height is top
        // plus bottom.
        val baseWidth = (topBitmap?.width ?: 1).coerceAtLeast(bottomBitmap?.width ?: 1)
        var distance = topBitmap?.height ?: 1
        var bottomHeight = (bottomBitmap?.height ?: 1) + distance
        val topBitmapMarginTop: Float
        // Type 3 keeps the defaults. Example: top 300x100 and bottom 200x80 give a 300x180 canvas,
        // with the top at y 0 and the bottom at x 50, y 100.
        val isAodType = viewModelAggr.themeData?.themeType == 3
        if (isAodType) {
            topBitmapMarginTop = 0.0f
        } else {
            val isPhotoFrameType = viewModelAggr.themeData?.themeType == 1
            if (isPhotoFrameType) {
                val maskType = (viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? PhotoFrameDifference)?.defaultMaskType
                val isSystemStyle = maskType == 1
                // Mask type 1 pushes the top image down by the dimen M and starts the bottom image
                // at 2M, so the canvas height becomes the bottom height plus 2M.
                if (isSystemStyle) {
                    topBitmapMarginTop = context.resources.getDimensionPixelSize(R.dimen.aod_classics_bitmap_photo_frame_top).toFloat()
                    val bottomUpDistance = 2 * topBitmapMarginTop
                    bottomHeight = (bottomHeight - distance + bottomUpDistance).toInt()
                    distance = bottomUpDistance.toInt()
                } else {
                    // Other masks place the bottom image at a fixed dimen offset, and the canvas
                    // height equals the bottom image's height.
                    val classicsBitmapPhotoTop = context.resources.getDimensionPixelSize(R.dimen.aod_classics_bitmap_photo_top)
                    bottomHeight -= distance
                    distance = classicsBitmapPhotoTop
                    topBitmapMarginTop = 0.0f
                }
            } else {
                // The remaining types start the second image at 0, while type 2 places it after
                // the bottom bitmap's height plus flashMarginTop.
                val isInspirationType = viewModelAggr.themeData?.themeType == 2
                distance = 0
                // Type 2 is called with topBitmapIsMain false. Example: clock 300x100, flash
                // 200x50 and flashMarginTop 20 give distance 70 and height 150 + 20 = 170; the
                // flash sits at y 0 and the clock at y 70.
                if (isInspirationType) {
                    bottomHeight += flashMarginTop
                    if (bottomBitmap != null) {
                        distance = bottomBitmap.height
                    }
                    distance += flashMarginTop
                }
                topBitmapMarginTop = 0.0f
            }
        }
        // Both dimensions are clamped to 1, so createBitmap also accepts missing inputs.
        val width = baseWidth.coerceAtLeast(1)
        val height = bottomHeight.coerceAtLeast(1)
        val combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        // These horizontal offsets centre each image on the canvas width.
        val topOffsetX = (baseWidth - (topBitmap?.width ?: 1)) / 2
        val bottomOffsetX = (baseWidth - (bottomBitmap?.width ?: 1)) / 2
        // When the top bitmap is main, the bottom image is drawn at distance and the top one over
        // it at its margin. Otherwise the bottom image goes to y 0 and the top one to distance,
        // which swaps their vertical order.
        if (topBitmapIsMain) {
            bottomBitmap?.let {
                canvas.drawBitmap(
                    it,
                    bottomOffsetX.toFloat(),
                    distance.toFloat(),
                    null
                )
            }
            topBitmap?.let {
                canvas.drawBitmap(
                    it,
                    topOffsetX.toFloat(),
                    topBitmapMarginTop,
                    null
                )
            }
        } else {
            bottomBitmap?.let {
                canvas.drawBitmap(
                    it,
                    bottomOffsetX.toFloat(),
                    0f,
                    null
                )
            }
            topBitmap?.let {
                canvas.drawBitmap(
                    it,
                    topOffsetX.toFloat(),
                    distance.toFloat(),
                    null
                )
            }
        }
        return combinedBitmap
    }

    private fun composeType3Bitmap(context: Context, insideWidget: Bitmap?): Bitmap? {
        // Stacks the clock over either the secondary graffiti text scaled to 60% (segment index 0)
        // or the template's AOD bitmap rendered with 360f; a null template bitmap makes the whole
        // result null.
        val graffitiTypeEnum = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex
        val graffitiBitmap = if (graffitiTypeEnum == 0) {
            val secondaryBitmap = getSecondaryGraffitiBitmap()
            val secondaryWidth = (secondaryBitmap?.width ?: 1) * 0.6f
            val secondaryHeight = (secondaryBitmap?.height ?: 1) * 0.6f
            secondaryBitmap?.let {
                Bitmap.createScaledBitmap(it, secondaryWidth.toInt(), secondaryHeight.toInt(), true)
            }
        } else {
            template.createAodBitmap(context, 360f) ?: return null
        }
        return stackBitmaps(context, insideWidget, graffitiBitmap, true)
    }

    private suspend fun composeType1Bitmap(context: Context, insideWidget: Bitmap?): Bitmap? {
        // The photo-frame AOD image comes from the template for the current preview size and style
        // index.
        val photoFrameBitmap = template.generatePhotoFrameAodBitmap(isPreviewFullSize, styleIndex, true) as Bitmap?
        val maskType = (viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? PhotoFrameDifference)?.defaultMaskType
        val isSystemStyle = maskType == 1
        // Mask type 1 scales the photo by the inverse of the display card ratio. Otherwise the
        // photo is scaled so its width equals the clock width minus the padding: clock 400,
        // padding 40 and photo 720 give 0.5.
        val scaleFactor = if (isSystemStyle) {
            val displayCardRatio = ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr).first.toFloat()
            1 / displayCardRatio
        } else {
            val padding = context.resources.getDimensionPixelSize(R.dimen.aod_inspiration_clock_photo_padding)
            val photoWidth = (insideWidget?.width ?: 1) - padding
            val photoBitmapWidth = photoFrameBitmap?.width ?: 1
            photoWidth.toFloat() / photoBitmapWidth
        }
        val resizedPhotoBitmap = photoFrameBitmap?.let {
            template.scaleBitmap(it, scaleFactor)
        }
        // The clock goes on top and the photo below, using the photo-frame spacing in
        // stackBitmaps.
        return stackBitmaps(context, insideWidget, resizedPhotoBitmap, true)
    }

    /**
     * 生成表盘的总 Bitmap
     */
    private suspend fun generateAodBitmap(context: Context, mainBitmap: Bitmap?, clock: OplusKeyguardStyleClock?): Bitmap? {
        AppLogger.debug(logTag, "width:${mainBitmap?.width}，height：${mainBitmap?.height}，themeType:${viewModelAggr.themeData?.themeType}")
        // Dispatches by theme type: 1 uses the photo frame, 3 uses graffiti or the template
        // bitmap, and 2 draws the flash first with the clock below it. Any other type gets the
        // clock bitmap alone.
        if (viewModelAggr.themeData?.themeType == 1) {
            return composeType1Bitmap(context, mainBitmap)
        }
        if (viewModelAggr.themeData?.themeType == 3) {
            return composeType3Bitmap(context, mainBitmap)
        }
        if (viewModelAggr.themeData?.themeType == 2) {
            val flashBitmap = getInspirationFlashBitmap()
            return stackBitmaps(context, mainBitmap, flashBitmap, false)
        }
        return drawCenteredOnClock(context, mainBitmap)
    }

    /**
     * Runs two IO jobs in parallel. captureJob composes and saves thumbnails into the theme's AOD
     * style, and applyJob writes the AOD state to secure settings. Once both have joined,
     * completion is reported on the main thread.
     */
    private suspend fun syncApplyTheme(
        themeData: InspirationThemeData,
        mainClockBitmap: Bitmap?,
        secondaryClockBitmap: Bitmap?,
        fullClockBitmap: Bitmap?,
        inspirationClockBitmap: Bitmap?
    ) {
        AppLogger.debug(logTag, "syncApplyTheme start")
        // A laid-out main clock is required; with zero width or height nothing below runs.
        if (mainClock?.width == 0) return
        if (mainClock?.height == 0) return
        // When the theme store reports the AOD as locked, captureJob returns immediately and only
        // the settings job does any work.
        val isThemeStoreInspirationAod = ThemeStoreUtils.isAodThemeStoreLocked(themeData)
        AppLogger.debug(logTag, "isThemeStoreInspirationAod=" + isThemeStoreInspirationAod)
        val captureJob = CoroutineScope(Dispatchers.IO).launch() {

            AppLogger.debug(logTag, "syncApplyTheme captureJob start")
            if (isThemeStoreInspirationAod) {
                return@launch
            }
            val generateAodBitmap = generateAodBitmap(activity, mainClockBitmap, mainClock!!)
            // The composed bitmap is saved and its URI becomes the inspiration time thumbnail; the
            // fullscreen inspiration thumbnail comes from the half-size snapshot.
            val inspirationClockUri = AodBitmapUtils.saveBitmapToUriByViewModel(activity, generateAodBitmap, viewModelAggr)

            val fullFashionUri = saveInspirationClockUri(activity, inspirationClockBitmap)
            themeData.inspirationTheme.aodStyle.aodInspirationTimeThumbnail = inspirationClockUri
            themeData.inspirationTheme.aodStyle.aodFullscreenInspirationTimeThumbnail = fullFashionUri
            // The square preview and the fullscreen screenshot are produced only when the system
            // colour follows the static wallpaper.
            if (!KeyguardSettings.isSystemColorFollowStaticWallpaper(activity)) {
                AppLogger.debug(logTag, "syncApplyTheme captureJob end")
                return@launch
            }
            // Non-photo-frame themes get an overlay on the composed bitmap. Photo frames are
            // rebuilt on the landscape photo wallpaper, and a foldable in its main-screen state
            // uses the full secondary-clock capture.
            val aodBitmap = if (themeData.themeType != 1) {
                AodBitmapUtils.composeWithOverlay(activity, generateAodBitmap, viewModelAggr)
            } else {
                val useFullScreenPhoto = (DeviceUtil.isFoldOnlyDeviceState(activity) && isMainScreen)
                buildAodBitmap(
                    activity,
                    if (useFullScreenPhoto) fullClockBitmap else mainClockBitmap,
                    useFullScreenPhoto
                )
            }
            val fullAodUri = AodBitmapUtils.saveBitmapToUri(activity, aodBitmap, viewModelAggr.resourceSaver)
            themeData.inspirationTheme.aodStyle.aodFullSquarePreviewThumbnail = fullAodUri

            if (DeviceUtil.isFoldOnlyDeviceState(activity) && isMainScreen) {
                // 对折屏当前为主屏时不需要存储
                AppLogger.debug(logTag, "syncApplyTheme captureJob end")
                return@launch
            }

            // Views may only be changed on the UI thread, so visibility is switched on the main
            // dispatcher; the secondary clock must be visible for the container capture.
            withContext(Dispatchers.Main) {
                secondaryClock?.alpha = 1f
                secondaryClock?.visibility = View.VISIBLE
            }

            // A screenshot of the whole AOD container is copied and saved, and the saved path
            // becomes a FileProvider URI for the fullscreen time thumbnail.
            val captureBitmap = captureViewAsync(template.aodContainer)
            val copiedBitmap = captureBitmap?.copy(Bitmap.Config.ARGB_8888, true)
            val screenshotFilePath = copiedBitmap?.let {
                viewModelAggr.resourceSaver.saveAodFullScreenTime(it)
            }
            screenshotFilePath ?: return@launch
            val file = File(screenshotFilePath)

            val timeThumbnailUri = FileProvider.getUriForFile(activity, "com.oplus.wallpapers.fileProvider", file).toString()
            themeData.inspirationTheme.aodStyle.aodFullscreenTimeThumbnail = timeThumbnailUri
            captureBitmap?.recycle()
            copiedBitmap?.recycle()
            AppLogger.debug(logTag, "syncApplyTheme captureJob end")
        }
        // Resolved before applyJob launches, so the job reads the final aodType.
        themeData.inspirationTheme.aodStyle.aodType = AodStyleHelper.resolveAodStyle(activity, themeData.inspirationTheme.aodStyle.aodType)
        val applyJob = CoroutineScope(Dispatchers.IO).launch {
            AppLogger.debug(logTag, "syncApplyTheme applyJob start")
            val aodType = themeData.inspirationTheme.aodStyle.aodType
            // Maps aodType 11 to 1, 12 to 2 and any other value to 0 for the Setting_AodState
            // secure setting.
            val aodStyle = when (aodType) {
                11 -> 1
                12 -> 2
                else -> 0
            }
            SecureSettingsUtils.putSecureInt(activity.contentResolver, "Setting_AodState", aodStyle)
            AppLogger.debug(logTag, "syncApplyTheme applyJob end")
        }
        // Both jobs must finish first, so the thumbnails and the setting are written before
        // canApply is checked.
        joinAll(captureJob, applyJob)
        AppLogger.debug(logTag, "syncApplyTheme jobs done")
        AppLogger.debug(logTag, "applyTheme_ end:${System.currentTimeMillis()}")
        // Completion mirrors the unsupported-AOD path in generateAodData: mark the theme infos as
        // fetched, check ApplyChecker, record the end times, then invoke onDataGenfinish.
        CoroutineScope(Dispatchers.Main).launch {
            AppLogger.debug(logTag, "syncApplyTheme aodStyle:${themeData.inspirationTheme.aodStyle}")
            AppLogger.debug(logTag, "generateAodData end")
            viewModelAggr.getThemeInfos = true
            val isCanApply = ApplyChecker.canApply(viewModelAggr)
            if (isMainScreen) {
                ApplyThemeTimeUtil.setMainAodGenerateEnd(System.currentTimeMillis())
            } else {
                ApplyThemeTimeUtil.setSubAodGenerateEnd(System.currentTimeMillis())
            }
            // The data-generation end time is recorded only when applying is allowed.
            if (isCanApply) {
                if (isMainScreen) {
                    ApplyThemeTimeUtil.setMainDataGenerateEnd(System.currentTimeMillis())
                } else {
                    ApplyThemeTimeUtil.setSubDataGenerateEnd(System.currentTimeMillis())
                }
            }
            onDataGenfinish(isCanApply, viewModelAggr)
        }
    }

    private suspend fun buildAodBitmap(context: Context, insideWidget: Bitmap?, isFullSizeScreen: Boolean): Bitmap? {
        // Loads the photo wallpaper in landscape orientation and lets the template compose the
        // clock bitmap onto it.
        val photoWallpaperBitmap = template.loadPhotoWallpaperBitmap(isPreviewFullSize, Configuration.ORIENTATION_LANDSCAPE, true) as Bitmap?
        return template.composeBitmap(context, photoWallpaperBitmap, insideWidget, isFullSizeScreen)
    }

    /**
     * Pushes the AOD wallpaper setting, optionally enables AOD settings and applies
     * specifiedClockTime to the main clock. It then captures both clocks on IO and hands them to
     * syncApplyTheme. The !! operators throw if the service is not registered or themeData is
     * null.
     */
    private fun applyTheme() {
        AppLogger.debug(logTag, "applyTheme_ start:${System.currentTimeMillis()}")
        val iApplyThemeService = ServiceProvider.getService(IApplyThemeService::class.java)!!
        iApplyThemeService.setAodWallpaperSetting(activity, viewModelAggr.themeData!!)
        if (needsSettingSync) {
            AodSettingsUtils.enableAodSettings(activity)
        }
        mainClock?.let {
            specifiedClockTime(activity, it, viewModelAggr.screenState)
        }
        AppLogger.debug(logTag, "applyTheme ing...")
        CoroutineScope(Dispatchers.IO).launch {
            AppLogger.debug(logTag, "applyTheme generate clock bitmap")
            // Screen state 1 takes the pre-draw path, which also fills inspirationBitmap, and
            // state 2 takes the async path, which fills fullClockBitmap. The two calls run in
            // sequence, so both fields are set before they are read below.
            var mainClockBitmap = getClockViewBitmap(mainClock, 1)
            val secondaryClockBitmap = getClockViewBitmap(secondaryClock, 2)

            viewModelAggr.themeData?.let {
                val fullClockBitmap: Bitmap? = this@AodGenTool.fullClockBitmap
                val inspirationClockBitmap: Bitmap? = inspirationBitmap
                syncApplyTheme(it, mainClockBitmap, secondaryClockBitmap, fullClockBitmap, inspirationClockBitmap)
            }
        }
    }

    /**
     * Draws view 1 of the clock scaled by a ratio: 1 for type 2, 0.64 for type 1 and the display
     * card ratio otherwise. A 500x200 view at 0.64 gives a 320x128 bitmap, and a missing view
     * gives 1x1.
     */
    private fun captureClockView(clock: OplusKeyguardStyleClock?): Bitmap {
        val clockView = clock?.theme?.findView(1)
        var displayCardRatio = ThemeEditUtil.getDisplayCardInfo(activity, viewModelAggr).first.toFloat()
        displayCardRatio = if (viewModelAggr.themeData?.themeType == 2) {
            1f
        } else if (viewModelAggr.themeData?.themeType == 1) {
            0.64f
        } else {
            displayCardRatio
        }
        AppLogger.debug(logTag, "scale:${displayCardRatio}，width:${clockView?.width},height:${clockView?.height}")
        val bitmapWidth = (clockView?.width ?: 0) * displayCardRatio
        val bitmapHeight = (clockView?.height ?: 0) * displayCardRatio
        val bitmap = Bitmap.createBitmap(bitmapWidth.toInt().coerceAtLeast(1), bitmapHeight.toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas rather than the view leaves the view's own layout untouched.
        canvas.scale(displayCardRatio, displayCardRatio)
        clockView?.draw(canvas)
        return bitmap
    }

    private fun captureClockPair(clock: OplusKeyguardStyleClock?): Bitmap {
        // Draws clock view 1 and date view 11 into one bitmap sized to the union of their visible
        // children; three clock styles add paddingTop above and below.
        val clockView = clock?.theme?.findView(1)
        val clockDataView = clock?.theme?.findView(11)
        val boundsClock = getVisibleChildrenBounds(clockView)
        val boundsDate = getVisibleChildrenBounds(clockDataView)
        val left = boundsClock.left
        val top = boundsClock.top
        val leftDate = boundsDate.left
        val topDate = boundsDate.top
        val combined = Rect()
        // The union of both rectangles, in the views' parent coordinates.
        combined.left = boundsClock.left.coerceAtMost(boundsDate.left)
        combined.top = boundsClock.top.coerceAtMost(boundsDate.top)
        combined.right = boundsClock.right.coerceAtLeast(boundsDate.right)
        combined.bottom = boundsClock.bottom.coerceAtLeast(boundsDate.bottom)
        var displayCardRatio = ThemeEditUtil.getDisplayCardInfo(activity, viewModelAggr).first.toFloat()
        // Types 1 and 2 draw at full size; the others use the display card ratio.
        displayCardRatio = if ((viewModelAggr.themeData?.themeType == 1)) {
            1f
        } else if ((viewModelAggr.themeData?.themeType == 2)) {
            1f
        } else {
            displayCardRatio
        }
        AppLogger.debug(logTag, "scale:${displayCardRatio}，width:${clockView?.width},height:${clockView?.height}")

        val style = parseClockStyle(clock)
        val paddingTop = when (style) {
            ClockStyle.START_VERTICAL_SINGLE_CLOCK -> activity.resources.getDimensionPixelSize(R.dimen.aod_inspiration_time_padding_for_type_4)
            ClockStyle.START_HORIZONTAL_SINGLE_CLOCK -> activity.resources.getDimensionPixelSize(R.dimen.aod_inspiration_time_padding_for_type_3)
            ClockStyle.CENTER_HORIZONTAL_SINGLE_CLOCK -> activity.resources.getDimensionPixelSize(R.dimen.aod_inspiration_time_padding_for_type_2)
            else -> 0
        }
        val scale = displayCardRatio
        val distance = 0.0f
        val bitmapWidth = (combined.right - combined.left) * scale
        // Example: a union of 400x150 with paddingTop 20 and scale 1 gives a 400x190 bitmap.
        val bitmapHeight = (combined.bottom - combined.top + paddingTop * 2) * scale

        val bitmap = Bitmap.createBitmap(Math.max(bitmapWidth.toInt(), 1), Math.max(bitmapHeight.toInt(), 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        canvas.translate(distance, paddingTop * scale)
        // Whichever view lies further left or up is drawn at 0, and the other is shifted by the
        // difference. Clock left 20 and date left 50 put the clock at x 0 and the date at x 30.
        val x = if ((left < leftDate)) 0f else (left - leftDate).toFloat()
        val y = if ((top < topDate)) 0f else (top - topDate).toFloat()
        canvas.translate(x, y)
        clockView?.draw(canvas)

        val dateX = if ((left < leftDate)) (leftDate - left).toFloat() else 0f
        val dateY = if ((top < topDate)) (topDate - top).toFloat() else 0f
        // Undoes the clock's offset before applying the date's, so both offsets are measured from
        // the padded origin.
        canvas.translate(-x, -y)
        canvas.translate(dateX, dateY)
        clockDataView?.draw(canvas)

        return bitmap
    }

    /**
     * Suspends until ViewThumbnailBitmapUtil reports a capture and resumes with whatever it
     * passes, which may be null. The size is clamped to at least 1 px, and the coroutine context
     * and current screen state are passed along.
     */
    suspend fun captureViewAsync(view: View): Bitmap? = suspendCoroutine { continuation ->
        AppLogger.debug(logTag, "view width: ${view.width}, height: ${view.height}")
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        ViewThumbnailBitmapUtil(
            view, width, height, continuation.context, viewModelAggr.screenState, true
        ).captureBitmap { capturedBitmap ->
            continuation.resume(capturedBitmap)
        }
    }

    /**
     * 获取有可见子View的边界范围，并将前后位置坐标与自己的位置坐标联合
     */
    private fun getVisibleChildrenBounds(view: View?): Rect {
        // Starts from inverted extremes, so the first visible child sets every edge through min
        // and max.
        val bounds = Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)
        // Views that are not groups, and groups without children, yield an empty rect at 0,0.
        if (view !is ViewGroup || view.childCount == 0) {
            return Rect(0, 0, 0, 0)
        }
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                // Child bounds include translation, so moved children are measured where they are
                // drawn.
                val childLeft = child.left + child.translationX
                val childTop = child.top + child.translationY
                val childRight = child.right + child.translationX
                val childBottom = child.bottom + child.translationY

                bounds.left = minOf(childLeft.toInt(), bounds.left)
                bounds.top = minOf(childTop.toInt(), bounds.top)
                bounds.right = maxOf(childRight.toInt(), bounds.right)
                bounds.bottom = maxOf(childBottom.toInt(), bounds.bottom)
            }
        }
        // Offsets by the group's own position to express the result in the group's parent
        // coordinates.
        return Rect(view.left + bounds.left, view.top + bounds.top, view.left + bounds.right, view.top + bounds.bottom)
    }

    /**
     * Entry point; it records the generation start time for this screen.
     */
    fun generateAodData() {
        AppLogger.debug(logTag, "generateAodData start")
        if (isMainScreen) {
            ApplyThemeTimeUtil.setMainAodGenerateStart(System.currentTimeMillis())
        } else {
            ApplyThemeTimeUtil.setSubAodGenerateStart(System.currentTimeMillis())
        }
        // Without AOD support the style is reset to a default AodStyle and completion is reported
        // at once, with no capture and no settings write.
        if (!AppFeatureUtil.isAodSupported()) {
            viewModelAggr.themeData?.inspirationTheme?.aodStyle = AodStyle()
            AppLogger.debug(logTag, "generateAodData end")
            viewModelAggr.getThemeInfos = true
            val isCanApply = ApplyChecker.canApply(viewModelAggr)
            if (isMainScreen) {
                ApplyThemeTimeUtil.setMainAodGenerateEnd(System.currentTimeMillis())
            } else {
                ApplyThemeTimeUtil.setSubAodGenerateEnd(System.currentTimeMillis())
            }
            if (isCanApply) {
                if (isMainScreen) {
                    ApplyThemeTimeUtil.setMainDataGenerateEnd(System.currentTimeMillis())
                } else {
                    ApplyThemeTimeUtil.setSubDataGenerateEnd(System.currentTimeMillis())
                }
            }
            onDataGenfinish(isCanApply, viewModelAggr)
            return
        }
        // Supported devices continue asynchronously, and completion arrives later through
        // syncApplyTheme.
        applyTheme()
    }

    companion object {}

    /**
     * Removes itself from the view's observer before delegating, so the subclass callback runs at
     * most once per registration; the callback's return value decides whether the draw pass goes
     * ahead.
     */
    abstract class SelfRemovingPreDrawListener(private val view: View) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver.removeOnPreDrawListener(this)
            return onPreDrawCallback()
        }

        abstract fun onPreDrawCallback(): Boolean

    }
}
