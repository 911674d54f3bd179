/*
 * Drives one tilt-shift blur run and shows its stages on a ScalableView. TiltShiftParams groups
 * the inputs, and the controller hands the blurred (or fill) bitmap and the mask to the BlurHandle
 * base. The base then calls back runTiltShift, onDrawableChanged and finally onBlurFinished or
 * onBlurFailed. The finished drawable is kept so the view, which holds the controller as its
 * TiltShiftDrawable, can ask isReady and getBlurDrawable later; release clears it.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.oplus.aiunit.vision.TiltShiftDrawable
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableViewDrawable
import com.oplus.wallpapers.core.ability.tiltshiftblur.BlurHandle
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData

/**
 * What one tilt-shift blur run of MirrorTiltShiftFunction works on: the data, the view the blur
 * is shown on, the main and second wallpaper views, whether the fill is mirrored and the request id
 * reported back with the result.
 */
class TiltShiftParams(
    val data: TiltShiftData,
    val targetView: ScalableView,
    val wallpaperView: ScalableView?,
    val secondWallpaperView: ScalableView,
    val isMirrorMode: Boolean,
    val requestId: Int
)

/**
 * Runs the tilt-shift blur of one wallpaper on the target view: the fill bitmap (or the original)
 * is the sharp layer, data.blurBitmap the blurred one, and the finished cross-fade drawable is
 * shown on the view and reported to the callback. It is also the view's TiltShiftDrawable, so the
 * view can reuse the finished blur.
 */
class TiltShiftBlurControllerImpl(
    private val wrapper: FunctionWrapper,
    private val params: TiltShiftParams,
    private val matrixListener: ((Any?) -> Unit)?,
    private val callback: MirrorTiltShiftFunction.BlurCallback
) : BlurHandle(
    wrapper.context,
    params.data.blurColor,
    params.data.blurBitmap ?: params.data.fillBitmap,
    params.data.maskBitmap,
    false,
    wrapper.scene.toString()
), TiltShiftDrawable {

    /**
     * The glass effect and isStart are set together by setGlassEffect; isStart is read when the
     * block posted by showLivePhoto runs, so it must be set before that block runs.
     */
    private var glassEffect: GlassEffectFunction? = null
    private var isStart = false
    private var finishedDrawable: Drawable? = null

    fun setGlassEffect(function: GlassEffectFunction, isStart: Boolean) {
        glassEffect = function
        this.isStart = isStart
    }

    /**
     * Shows the wallpaper with the given fill height and matrix on the target view and starts the
     * blur from the blend bitmap (or the data's own bitmaps).
     */
    fun showLivePhoto(
        fillHeight: Int,
        matrix: Matrix?,
        blendBitmap: Bitmap?,
        blurDisplayMatrix: Matrix?,
        updateBlurDrawableCallback: (Boolean, Float) -> Unit
    ) {
        val view = params.targetView
        // Fill height, matrix listener and callback run later on the view's message queue, while
        // the blur below starts at once, so they may apply after the blur is already under way.
        view.post {
            view.setFillHeight(fillHeight)
            matrixListener?.let { view.addListener(it) }
            updateBlurDrawableCallback(isStart, 0f)
        }
        // The display matrix wins over matrix, and a fresh identity Matrix is used when both are
        // null.
        startTiltShiftBlur(params.data.blurColor, blurDisplayMatrix ?: matrix ?: Matrix(), blendBitmap)
    }

    override suspend fun runTiltShift(originBitmap: Bitmap, gradientColor: Int, matrix: Matrix, callback: () -> Unit) {
        params.targetView.setImageDrawable(BitmapDrawable(params.targetView.resources, originBitmap))
        // An identity matrix is skipped so the view keeps the matrix it already has.
        if (!matrix.isIdentity) params.targetView.setImageMatrix(matrix)
        callback()
    }

    /**
     * The sharp base layer uses the fill bitmap, falling back to the original when no fill was
     * made.
     */
    override fun createBaseDrawable(): ScalableViewDrawable =
        ScalableViewDrawable(BitmapDrawable(wrapper.context.resources, params.data.fillBitmap ?: params.data.origin))

    override fun onBlurFinished(drawable: Drawable?, curveTime: Long) {
        finishedDrawable = drawable
        params.targetView.setImageDrawableSuper(drawable)
        // Registering this controller lets the view reuse the finished blur through isReady and
        // getBlurDrawable; the reported bitmap is null when the displayed drawable is not a
        // BitmapDrawable.
        params.targetView.setTiltShiftBlurDrawable(this)
        callback.onBlurResult(params.requestId, false, true, (displayDrawable as? BitmapDrawable)?.bitmap)
    }

    override fun onBlurFailed() {
        callback.onBlurFailed(wrapper.scene.toString())
    }

    override fun onDrawableChanged(drawable: Drawable?) {
        callback.onImageSet(params.targetView, (drawable as? BitmapDrawable)?.bitmap)
    }

    /**
     * True only after the base has started and a finished drawable is held; release makes it false
     * again.
     */
    override fun isReady(): Boolean = isStarted && finishedDrawable != null

    override fun getBlurDrawable(): Drawable? = finishedDrawable

    override fun updateBlur(hasFill: Boolean) {
        // Without a fill, the blur runs reversed.
        setReversed(!hasFill)
    }

    override fun release() {
        reset()
        finishedDrawable = null
    }
}
