/*
 * Extends a wallpaper bitmap upward by a "fill" strip and tracks the numbers that go with it.
 * prepareBitmap picks the strip height, either passed in or worked out from the screen size in
 * calculateFillHeight. It then takes the top fillHeight rows of the source, flips them vertically,
 * hands both to BitmapUtils2.appendBitmap and keeps the strip's dominant color. fillHeight,
 * fillHeightResult, fillColor and points are shared state: updateFillResult may zero the height
 * once points are set, saveTo and restoreFrom copy the state to and from a TiltShiftData, and
 * cropHeightToBitmap and fillHeightToBitmap remove or re-add the same number of rows.
 */
package com.oplus.wallpapers.core.ability.tiltshiftblur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.aiunit.AiUnitAbility
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

abstract class MirrorTiltShiftFunction(
    private val context: Context,
    private val scene: String,
    private val isMainScreen: Boolean,
    private val fillImageEnable: Boolean,
    private val aiUnitAbility: AiUnitAbility
) {
    private val screenTag = if (isMainScreen) "Main" else "Sec"
    private val tag = screenTag + "-" + scene + "-MirrorTiltShiftFunction"
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Target strip height in screen pixels; calculateFillHeight converts it into bitmap pixels.
     */
    private val fillPictureHeight = if (fillImageEnable)
        context.resources.getDimensionPixelOffset(R.dimen.fill_picture_height)
    else
        0 // 异形屏图片

    /**
     * updateFillResult turns the fill off when the highest of the points lies above this distance,
     * that is, has a smaller y.
     */
    private val cutoutToTopDistance =
        context.resources.getDimensionPixelOffset(R.dimen.cutout_to_top_distance) // 异形屏图片到顶部距离 约束条件
    // fill height
    private var fillHeight = fillPictureHeight
        set(value) {
            // While fillHeightLocked is true, any assigned value is stored as 0, so heights from
            // prepareBitmap, restoreFrom and applyFillHeight all end up as no fill.
            field = if (fillHeightLocked) {
                0
            } else {
                value
            }
        }
    /**
     * Reported by blurFillHeight and saved as blurHeight; only updateFillResult (on phones) and
     * restoreFrom change it, so it can differ from fillHeight.
     */
    private var fillHeightResult: Int = 0
    /**
     * Dominant color of the last mirrored strip made by prepareBitmap; resetAll sets it back to 0.
     */
    private var fillColor: Int = 0
    private var blurHandle: BlurHandle? = null

    private var points: Array<PointF>? = null

    /**
     * Read only by the fillHeight setter; changing it does not alter a height already stored.
     */
    private var fillHeightLocked = false

    protected fun getBlurHandle(): BlurHandle? {
        return blurHandle
    }

    protected fun setBlurHandle(value: BlurHandle?) {
        blurHandle = value
    }

    /**
     * Sets fillHeight in bitmap pixels so that the strip covers fillPictureHeight on screen once
     * the taller image is fitted. For a recycled or empty bitmap, or a non-positive screen size,
     * it returns early and leaves fillHeight as it was; when filling is off or forced to zero it
     * stores 0.
     */
    private fun calculateFillHeight(bitmap: Bitmap, forceFillHeightResultZero: Boolean) {
        if (fillImageEnable && (!forceFillHeightResultZero)) {
            if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
                return
            }
            // In a fold-only device state the size of the screen this instance serves is used;
            // otherwise the real metrics of the default display are used.
            val screenSize = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                val displaySize = DisplayUtils.getAllDisplaySize(context)
                if (isMainScreen) {
                    Pair(displaySize.mainScreenWidth, displaySize.mainScreenHeight)
                } else {
                    Pair(displaySize.secondaryScreenWidth, displaySize.secondaryScreenHeight)
                }
            } else {
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(metrics)
                Pair(metrics.widthPixels.toFloat(),metrics.heightPixels.toFloat())
            }

            LogUtils.d(tag, "calculateFillHeight screenSize=${screenSize} isMainScreenState=${isMainScreen}")
            val screenWidth = screenSize.first.toInt()
            val screenHeight = screenSize.second.toInt()

            if (screenHeight <= 0 || screenWidth <= 0) {
                return
            }

            // Example: screen 1080x2400, bitmap 1080x2000, fillPictureHeight 200. scale1 is 1.0
            // and height1 is 400, which exceeds 200, so scale becomes 2200/2000 = 1.1 and
            // fillHeight is 200/1.1 = 181. With a 1080x2300 bitmap, height1 is 100, scale stays
            // 1.0 and fillHeight is 200.
            val scale1 = screenWidth.toFloat() / bitmap.width
            val height1 = screenHeight - (bitmap.height * scale1).toInt()
            val scale = if (height1 <= fillPictureHeight) {   // 缩放一下图片
                scale1
            } else {
                (screenHeight - fillPictureHeight).toFloat() / bitmap.height
            }
            applyFillHeight((fillPictureHeight / scale).toInt())
            LogUtils.d(tag, "calculateFillHeight, fillHeight=$fillHeight")
            return
        }
        LogUtils.d(tag, "calculateFillHeight returned due to not fill height")
        applyFillHeight(0)
    }

    /**
     * 获取上下镜像的bitmap，填入顶部或者底部
     */
    private fun getMirrorBitmap(origin: Bitmap?, crop: Rect): Bitmap? {
        if (origin == null || origin.isRecycled || crop.isEmpty) {
            LogUtils.e(tag, "getMirrorBimap, fail. origin=$origin, crop=$crop")
            return null
        }
        // With filling disabled no mirror is made, so prepareBitmap passes null to appendBitmap.
        return if (canFill()) {
            BitmapUtils2.cropAndFlipVertically(origin, crop)
        } else {
            null
        }
    }

    /**
     * Returns the point with the smallest y, keeping the first one on ties, or null for an empty
     * array.
     */
    private fun findTopPoint(points: Array<PointF>): PointF? {
        if (points.isEmpty()) {
            return null
        }
        var top = points.firstOrNull()
        var minY: Float = top?.y ?: return null
        for (i in 1..points.lastIndex) {
            val point = points[i]
            if (minY.compareTo(point.y) > 0) {
                minY = point.y
                top = point
            }
        }
        LogUtils.d(tag, "top=$top")
        return top
    }

    /**
     * Returns null right away when isAbort is true, without touching any state. A positive
     * fillHeight argument is taken as is; zero or less triggers calculateFillHeight.
     */
    open suspend fun prepareBitmap(
        origin: Bitmap,
        fillHeight: Int,
        forceFillHeightResultZero: Boolean,
        isAbort: Boolean): Bitmap? {
        // 已取消
        if (isAbort) {
            return null
        }
        val start = System.currentTimeMillis()
        if (fillHeight <= 0) {
            calculateFillHeight(origin, forceFillHeightResultZero)
        } else {
            setOriginFillHeight(fillHeight)
        }
        // From here on the stored this.fillHeight, which may have been zeroed by the lock, is used
        // instead of the argument. It is capped at origin.height so the crop rect stays inside the
        // bitmap.
        if (this.fillHeight > origin.height) {
            applyFillHeight(origin.height)
        }
        val rect = Rect(0, 0, origin.width, this.fillHeight)
        val mirror = getMirrorBitmap(origin, rect)
        val bitmap = BitmapUtils2.appendBitmap(origin, mirror, rect)
        // After appending, the mirror is needed only for its color, so it is recycled here; when
        // no mirror was made, fillColor keeps its previous value.
        mirror?.apply {
            fillColor = BitmapUtils.getDominantColor(this, 0)
            recycle()
        }
        LogUtils.d(
            tag, "prepareBitmap done, color=${
                Integer.toHexString(
                    fillColor
                )
            }, cast=${System.currentTimeMillis() - start}"
        )
        return bitmap
    }

    private fun setOriginFillHeight(fillHeight: Int) {
        LogUtils.d(tag, "setOriginFillHeight $fillHeight")
        applyFillHeight(fillHeight)
    }

    /**
     * Drops the top fillHeight rows, which reverses the fill; for example, 1080x2181 with
     * fillHeight 181 gives 1080x2000. Returns origin itself when the height is not positive or the
     * bitmap is not taller than fillHeight.
     */
    fun cropHeightToBitmap(origin: Bitmap?): Bitmap? {
        if (fillHeight <= 0) {
            LogUtils.d("MirrorTiltShiftFunction", "cropHeightToBitmap fillHeight invalid $fillHeight")
            return origin
        }
        if (origin == null || origin.isRecycled || origin.height <= 0 || origin.width <= 0 || origin.height - fillHeight <= 0) {
            LogUtils.d("MirrorTiltShiftFunction", "cropHeightToBitmap invalid origin bitmap, isRecycled? " + origin?.isRecycled)
            return origin
        }
        return Bitmap.createBitmap(origin, 0, fillHeight, origin.width, origin.height - fillHeight)
    }

    /**
     * Makes a bitmap fillHeight rows taller and draws origin into its bottom part, so the top
     * fillHeight rows keep whatever BitmapUtils.createBitmap puts there. Returns origin unchanged
     * when the height is not positive or origin is null or recycled.
     */
    fun fillHeightToBitmap(origin: Bitmap?): Bitmap? {
        if (fillHeight <= 0) {
            LogUtils.d("MirrorTiltShiftFunction", "fillHeightToBitmap fillHeight invalid $fillHeight")
            return origin
        }
        if (origin == null || origin.isRecycled) {
            LogUtils.d("MirrorTiltShiftFunction", "fillHeightToBitmap invalid origin bitmap, isRecycled? " + origin?.isRecycled)
            return origin
        }
        val height = fillHeight + origin.height
        val result = BitmapUtils.createBitmap(origin, height = height)
        Canvas(result).drawBitmap(
            origin, null,
            Rect(0, height - origin.height, origin.width, height),
            null
        )
        return result
    }


    open fun blurFillHeight(): Int {
        return fillHeightResult
    }

    open fun fillHeightValue(): Int {
        return fillHeight
    }

    fun fillColorValue(): Int {
        return fillColor
    }

    /**
     * getMirrorBitmap depends on this, so no mirror is made while the stored height is 0.
     */
    open fun canFill(): Boolean {
        return fillImageEnable && fillHeight > 0
    }

    /**
     * Clears the blur handle, the color and the points, but leaves fillHeight and fillHeightResult
     * as they are.
     */
    open fun resetAll() {
        LogUtils.d(tag, "resetAll")
        resetBlur()
        fillColor = 0
        points = null
    }

    open fun resetBlur() {
        LogUtils.d(tag, "resetBlur")
        blurHandle?.reset()
        blurHandle = null
    }

    open fun setPoints(points: Array<PointF>?) {
        this.points = points
    }

    open fun applyFillHeight(height: Int) {
        fillHeight = height
    }

    fun setFillHeightLocked(locked: Boolean) {
        fillHeightLocked = locked
    }

    /**
     * Stores a copy of the points array, so later setPoints calls do not change the saved data;
     * the PointF objects themselves are shared.
     */
    open fun saveTo(data: TiltShiftData) {
        data.updateFillHeight = fillHeight
        data.blurHeight = fillHeightResult
        data.topPoints = points?.copyOf()
        data.blurColor = fillColor
    }

    /**
     * The restored height goes through applyFillHeight, so it becomes 0 while locked; the points
     * array is taken over without copying.
     */
    open fun restoreFrom(data: TiltShiftData) {
        applyFillHeight(data.updateFillHeight)
        fillHeightResult = data.blurHeight
        fillColor = data.blurColor
        points = data.topPoints
    }

    /**
     * Zeroes both heights when the highest point is closer to the top than cutoutToTopDistance,
     * when filling is disabled, or when aiUnitAbility reports an invalid matting result; the top
     * check is skipped when there are no points. Otherwise, on phones fillHeightResult takes the
     * current fillHeight, and on other devices it stays as it was.
     */
    fun updateFillResult(isPhone: Boolean) {
        val top = points?.let {
            findTopPoint(points = it)
        }
        if ((top != null && top.y < cutoutToTopDistance) ||
            !fillImageEnable ||
            !aiUnitAbility.isMattingResultValid
        ) {
            LogUtils.d(
                tag,
                "does not support fill images, top:$top topDistance:$cutoutToTopDistance fillImageEnable:$fillImageEnable isFillEnable:${aiUnitAbility.isMattingResultValid}"
            )
            applyFillHeight(0)
            fillHeightResult = 0
            return
        }
        if (isPhone) {
            fillHeightResult = fillHeight
        }
    }
}
