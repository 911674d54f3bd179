/*
 * Builds a two-layer cross-fade between a base picture and a tilt-shift blurred picture, and
 * switches between the layers on request. startTiltShiftBlur resets state and starts a background
 * coroutine. That coroutine either uses a supplied bitmap or runs TiltShiftBlurEffect on
 * blurBitmap and paints a gradient and the matting cutout over the result. prepareBlur may first
 * run the subclass's runTiltShift on the main thread, then finishBlur builds the
 * BlurTransitionDrawable and reports it on the main thread. Subclasses supply the base layer and
 * receive the finished, failed and changed callbacks, while the parity of toggleCount records
 * which layer is showing.
 */
package com.oplus.wallpapers.core.ability.tiltshiftblur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.WindowManager

import com.garberex.appcompat.animation.f
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.scalable.BlurTransitionDrawable
import com.oplus.wallpapers.core.ability.scalable.ScalableViewDrawable
import com.oplus.wallpapers.core.ability.utils.toColorInt
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.createBlankBitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * blurBitmap must exist and be unrecycled for any run to succeed; mattingBitmap is optional;
 * reversed decides which layer comes from createBaseDrawable and whether runTiltShift runs.
 */
abstract class BlurHandle(
    private val context: Context,
    private val gradientColor: Int,
    private val blurBitmap: Bitmap?,
    private val mattingBitmap: Bitmap?,
    private val reversed: Boolean,
    scene: String,
) {

    companion object {
        private const val TAG = "TiltShiftBlurController"
    }

    /**
     * Joins the scene with TAG, so each scene's log lines can be told apart.
     */
    private val logTag = "$scene-$TAG"

    var transitionDrawable: BlurTransitionDrawable? = null
        private set

    /**
     * An odd toggle count shows the front layer and an even count shows the back layer.
     */
    val displayDrawable: Drawable?
        get() = if (isOddToggle) frontDrawable?.drawable else backDrawable?.drawable

    val backDrawableOrNull: ScalableViewDrawable?
        get() = backDrawable

    val frontDrawableOrNull: ScalableViewDrawable?
        get() = frontDrawable

    /**
     * Null whenever the back layer is showing, so onDrawableChanged receives null in that case.
     */
    private val currentFrontDrawable: Drawable?
        get() = frontDrawable?.let { front ->
            if (isOddToggle) front.drawable else null
        }

    val isOddToggle: Boolean
        get() = toggleCount % 2 == 1

    private var backDrawable: ScalableViewDrawable? = null

    private var frontDrawable: ScalableViewDrawable? = null

    private var toggleCount = 0

    private var started = false

    private var startTime: Long = 0L

    private val gradientHeight =
        context.resources.getDimensionPixelOffset(R.dimen.gradient_height)

    private val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    abstract suspend fun runTiltShift(
        originBitmap: Bitmap,
        gradientColor: Int,
        matrix: Matrix,
        callback: () -> Unit
    )

    abstract fun createBaseDrawable(): ScalableViewDrawable

    abstract fun onBlurFinished(drawable: Drawable?, curveTime: Long)

    abstract fun onBlurFailed()

    abstract fun onDrawableChanged(drawable: Drawable?)

    /**
     * backDrawable is kept here and is only replaced by the next buildTiltBlur.
     */
    open fun reset() {
        started = false
        toggleCount = 0
        transitionDrawable = null
        startTime = 0L
        frontDrawable = null
    }

    val isStarted: Boolean
        get() = started

    fun startTiltShiftBlur(
        gradientColor: Int,
        targetMatrix: Matrix,
        bitmap: Bitmap?,
    ) {
        // 参数检查
        if (blurBitmap == null || blurBitmap.isRecycled) {
            // Neither path can build layers without blurBitmap, so this fails before any state is
            // touched.
            onBlurFailed()
            return
        }
        LogUtils.d(logTag, "startTiltShiftBlur")
        // Clears the toggle parity and transition from any earlier run before the new start time
        // is taken.
        reset()
        startTime = System.currentTimeMillis()
        started = true
        val effect = TiltShiftBlurEffect()
        CoroutineScope(Dispatchers.Default).launch {
            // A usable supplied bitmap is passed on as is, skipping both the effect and
            // createBlurInfo.
            if (bitmap != null && !bitmap.isRecycled) {
                LogUtils.d(logTag, "origin blur bitmap is available")
                prepareBlur(bitmap, gradientColor, targetMatrix)
            } else {
                effect.initialize(context)
                effect.applyEffect(blurBitmap) { result ->
                    val effectBitmap = result.effectBitmap
                    if (effectBitmap == null) {
                        LogUtils.e(TAG, "startTiltShiftBlur result.effectBitmap is null")
                        onBlurFailed()
                        return@applyEffect
                    }
                    // createBlurInfo recycles effectBitmap and returns a new composited bitmap in
                    // its place.
                    prepareBlur(createBlurInfo(effectBitmap), gradientColor, targetMatrix)
                    LogUtils.d(
                        logTag,
                        "startTiltShiftBlur" +
                                " effectDone cast=${System.currentTimeMillis() - startTime}"
                    )
                    // The effect is released only after prepareBlur has finished with the result.
                    effect.release()
                }
            }
        }
    }

    fun setReversed(reversed: Boolean) {
        if (!started) {
            return
        }
        // Example: after a reversed build the count is 1, so setReversed(true) does nothing, while
        // setReversed(false) raises the count to 2, reverses the transition over 300 and reports
        // null because the back layer now shows.
        if (reversed xor isOddToggle) {
            toggleCount++
            transitionDrawable?.reverseTransition(300)
            onDrawableChanged(currentFrontDrawable)
        }
    }

    private suspend fun prepareBlur(
        bitmap: Bitmap?,
        gradientColor: Int,
        matrix: Matrix
    ) {
        // A missing bitmap still goes through finishBlur, where buildTiltBlur returns null and
        // onBlurFailed is called.
        if (bitmap == null || bitmap.isRecycled) {
            finishBlur(bitmap)
            return
        }
        // Only the reversed case runs runTiltShift, on the main thread, and its callback moves
        // back to Dispatchers.Default to build the layers.
        if (reversed) {
            withContext(Dispatchers.Main) {
                runTiltShift(bitmap, gradientColor, matrix,
                    callback = {
                        CoroutineScope(Dispatchers.Default).launch {
                            finishBlur(bitmap)
                        }
                    }
                )
            }
        } else {
            finishBlur(bitmap)
        }
    }

    private suspend fun finishBlur(bitmap: Bitmap?) {
        buildTiltBlur(bitmap) ?: run {
            onBlurFailed()
            return
        }
        withContext(Dispatchers.Main) {
            onBlurFinished(transitionDrawable, System.currentTimeMillis() - startTime)
        }
    }

    /**
     * Reversed builds [front = base, back = blurBitmap] and raises the count to 1, so the base
     * shows first. Otherwise it builds [back = base, front = bitmap] and leaves the count at 0, so
     * the base also shows first.
     */
    fun buildTiltBlur(bitmap: Bitmap?): BlurTransitionDrawable? {
        //参数检查
        if (bitmap == null || bitmap.isRecycled || blurBitmap == null || blurBitmap.isRecycled) {
            LogUtils.e(logTag, "tiltBlurEffectDone fail.")
            return null
        }

        if (reversed) {
            frontDrawable = createBaseDrawable()
            backDrawable = ScalableViewDrawable(BitmapDrawable(context.resources, blurBitmap))
                .apply {
                    // Gives the new layer the same scale as the base layer, so the two layers line
                    // up during the fade.
                    copyGradientState(frontDrawable, this)
                }
        } else {
            backDrawable = createBaseDrawable()
            frontDrawable = ScalableViewDrawable((BitmapDrawable(context.resources, bitmap)))
                .apply {
                    copyGradientState(backDrawable, this)
                }
        }
        if (frontDrawable != null && backDrawable != null) {
            if (reversed) {
                transitionDrawable = BlurTransitionDrawable(
                    arrayOf(frontDrawable!!, backDrawable!!),
                    f()
                ).apply {
                    toggleCount++
                }
            } else {
                transitionDrawable = BlurTransitionDrawable(
                    arrayOf(backDrawable!!, frontDrawable!!),
                    f()
                )
            }
        }

        if (transitionDrawable == null) {
            LogUtils.e(logTag, "tiltBlurEffect fail.")
            return null
        }
        return transitionDrawable!!
    }

    /**
     * Paints the blurred image stretched to a blank bitmap of the same size, then the top
     * gradient, then the matting cutout. An unusable input is returned unchanged.
     */
    private fun createBlurInfo(bitmap: Bitmap): Bitmap {
        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
            return bitmap
        }
        // 创建一张透明底的图
        val mask = bitmap.createBlankBitmap()
        val canvas = Canvas(mask)
        val targetArea = Rect(0, 0, mask.width, mask.height)
        // 画模糊图
        canvas.drawBitmap(bitmap, null, targetArea, null)
        val gradientDrawable = createGradientDrawable(
            gradientColor,
            gradientHeight,
            targetArea
        )
        gradientDrawable?.draw(canvas)
        // 画抠图
        if (mattingBitmap != null && bitmap.height > mattingBitmap.height) {
            LogUtils.d(TAG, "fillMask, bur.height = ${bitmap.height} matting.height = ${mattingBitmap.height}")
            // The input is recycled on both paths, so callers must use only the returned bitmap.
            bitmap.recycle()
            return mask
        }
        if (mattingBitmap != null && !mattingBitmap.isRecycled) {
            val paint = Paint()
            paint.isAntiAlias = true
            canvas.drawBitmap(mattingBitmap, null, targetArea, paint)
        }
        bitmap.recycle()
        return mask
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun createGradientDrawable(
        color: Int,
        height: Int,
        bounds: Rect
    ): Drawable? {
        // Returns null for a transparent colour, a non-positive height or empty bounds, so no
        // gradient is drawn.
        if (color != Color.TRANSPARENT && height > 0 && !bounds.isEmpty) {
            try {
                //计算颜色
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                // Scales gradient_height from screen pixels to bounds pixels; for example, bounds
                // 1200 high, height 200 and a 2400-pixel screen give 100.
                val shadowHeight = ((bounds.height() * height).toFloat() / (
                        displayMetrics.heightPixels).toFloat()).toInt()
                // toHexString writes all eight hex digits, and the string is parsed back through
                // toColorInt before the channels are split.
                val colorStr = "#${color.toHexString()}"
                val colorInt: Int = colorStr.toColorInt()
                val alpha = Color.alpha(colorInt)
                val red = Color.red(colorInt)
                val green = Color.green(colorInt)
                val blue = Color.blue(colorInt)
                val gradientDrawable = GradientDrawable()
                gradientDrawable.bounds = bounds
                gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                // With shadowHeight 100 and bounds 1200, the stops are 0, 0.0375, about 0.0667 and
                // about 0.0833, and an alpha of 255 fades through 204 and 25 to 0. Below the last
                // stop the gradient stays fully transparent.
                gradientDrawable.setColors(
                    intArrayOf(
                        Color.argb(alpha, red, green, blue),
                        Color.argb((alpha * 0.8f).toInt(), red, green, blue),
                        Color.argb((alpha * 0.1f).toInt(), red, green, blue),
                        Color.argb(0, red, green, blue)
                    ), floatArrayOf(
                        0f,
                        0.45f * shadowHeight / bounds.height(),
                        0.8f * shadowHeight / bounds.height(),
                        shadowHeight.toFloat() / bounds.height()
                    )
                )
                return gradientDrawable
            } catch (e: IllegalArgumentException) {
                // A bad colour or gradient setting is logged and the method falls through to
                // return null.
                LogUtils.e(logTag, "getGradientDrawable fail. e=$e")
            }
        }
        return null
    }

    /**
     * Copies only scaleX and scaleY, and only when both drawables are ScalableViewDrawable.
     */
    private fun copyGradientState(src: Drawable?, dest: Drawable?) {
        if (src is ScalableViewDrawable && dest is ScalableViewDrawable) {
            dest.scaleX = src.scaleX
            dest.scaleY = src.scaleY
        }
    }
}
