/*
 * Switches the wallpaper shown on a main and an overlay image view when the glass effect, its
 * material or its blur changes, using fades, matrix animations or direct swaps.
 * determineAnimationType compares the new material and blur with the stored ones, returns one of
 * the ANIMATION_ constants and updates that stored state. executeTransition then dispatches the
 * constant to a private routine, which sets bitmaps through setBitmapOnView and runs a 250 ms fade
 * through the ImageSwitchAnimator or a 350 ms ValueAnimator. determineAnimationType should run
 * before executeTransition, because it sets effectActive, which the show and switch cases read.
 * changeGlassEffectState handles finger down and up: it fades the effect out on down and, on up,
 * builds an effect bitmap off the main thread and fades it in on the main thread.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.garberex.appcompat.animation.f
import com.google.android.material.animation.MatrixEvaluator
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectProcessor
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.ImageSwitchAnimator
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GlassEffectTransition(
    private val context: Context,
    private val glassEffect: GlassEffectProcessor,
    private val imageFadeHelper: ImageSwitchAnimator,
    private val mainImageView: ImageView?,
    private val overlayImageView: ImageView?,
    private val scene: String,
    private val isPreview: Boolean
) {
    /**
     * Prefixes the scene to the tag, so "preview" as scene gives "preview-PatternGlassEffectTrans"
     * and logs from different scenes can be told apart.
     */
    private val logTag = "$scene-${TAG}"

    companion object {
        private const val TAG = "PatternGlassEffectTrans"

        /**
         * determineAnimationType returns these values and executeTransition accepts them; any
         * other value falls into its empty else branch and nothing happens.
         */
        const val ANIMATION_NO = 0
        const val ANIMATION_SWITCH = 1
        const val ANIMATION_SHOW = 2
        const val ANIMATION_HIDE = 3
        const val ANIMATION_LIVE_PHOTO_TO_FILL = 4
        const val ANIMATION_FILL_TO_LIVE_PHOTO = 5
        const val ANIMATION_SHOW_SYNC_FROM_LOCK = 6
    }

    /**
     * Written by determineAnimationType and read by executeTransition for ANIMATION_SHOW and
     * ANIMATION_SWITCH, where true means identity matrix and zero fill height.
     */
    private var effectActive = false
    /**
     * Last material and blur seen by determineAnimationType; the next call compares against them
     * to choose the animation type.
     */
    private var currentMaterial = EffectMaterial.noEffect
    private var currentBlurParams = BlurParams.noBlur
    /**
     * Read inside the coroutine callback of changeGlassEffectState, so an effect bitmap that
     * arrives after a new touch down is dropped; atomic because it is set on the caller's thread
     * and read on the main dispatcher.
     */
    private val touchUpState = AtomicBoolean(true)
    /**
     * Main-thread job that applies a computed effect bitmap; each changeGlassEffectState call
     * cancels it first, so an older result cannot be shown over a newer state.
     */
    private var transitionJob: Job? = null

    /**
     * 设置 View 的 Bitmap
     *
     * @param bitmap Bitmap
     * @param imageMatrix ImageMatrix，为单位矩阵时不设置
     * @param wallpaperFillHeight 壁纸居中填充高度
     */
    private fun ImageView?.setBitmapOnView(
        bitmap: Bitmap?, imageMatrix: Matrix = Matrix(), wallpaperFillHeight: Int = 0
    ) {
        // A recycled bitmap leaves the view untouched, keeping its previous drawable, matrix and
        // fill height.
        if (bitmap?.isRecycled == true) {
            return
        }
        (this as? AutoResetScalableView)?.apply {
            // Only views that are AutoResetScalableView are updated; a null receiver or any other
            // ImageView is passed over. The fill height is set before the drawable.
            setFillHeight(wallpaperFillHeight)
            setImageDrawable(BitmapDrawable(this.resources, bitmap))
            // The default argument Matrix() is identity, so callers that omit the matrix or pass
            // identity keep whatever matrix the view already has.
            if (!imageMatrix.isIdentity) {
                setImageMatrix(imageMatrix)
            }
        }
    }

    /**
     * 执行隐藏动画-当素材设置为无或者预览背景消失
     *
     * - 设置新bitmap到overlayImageView和mainImageView
     * - 带动画隐藏当前图像，完毕后切换回mainImageView并立即显示
     */
    private fun executeHideAnimation(
        targetBitmap: Bitmap,
        targetImageMatrix: Matrix,
        wallpaperFillHeight: Int,
        onAnimationEnd: () -> Unit
    ) {
        val animator = imageFadeHelper
        // With the glass effect enabled the target is placed with identity matrix and zero fill
        // height; otherwise the caller's matrix and height are used.
        val matrix =
            if (glassEffect.isEnabled()) Matrix() else targetImageMatrix
        val height =
            if (glassEffect.isEnabled()) 0 else wallpaperFillHeight
        // Both views get the target before the fade, so whichever view the fade helper ends on,
        // the target is what remains visible.
        overlayImageView.setBitmapOnView(targetBitmap, matrix, height)
        // The fade must act on the main view, so the helper is pointed at it before hideImage.
        if (animator.currentImageView != mainImageView) {
            animator.swapImageView()
        }
        mainImageView.setBitmapOnView(targetBitmap, matrix, height)
        // After the 250 ms fade-out, the helper is pointed back at main if it moved, and main is
        // shown at once so the view does not stay hidden.
        animator.hideImage(duration = 250L) { _, _, _ ->
            if (animator.currentImageView != mainImageView) {
                animator.swapImageView()
            }
            animator.showImmediately()
            onAnimationEnd.invoke()
        }
    }

    /**
     * 执行无动画-直接设置新的 Bitmap 到主图像视图
     */
    private fun executeNoAnimation(
        targetBitmap: Bitmap,
        targetImageMatrix: Matrix,
        wallpaperFillHeight: Int,
        onAnimationEnd: () -> Unit
    ) {
        val matrix =
            if (glassEffect.isEnabled()) Matrix() else targetImageMatrix
        val height =
            if (glassEffect.isEnabled()) 0 else wallpaperFillHeight
        // No fade happens, so onAnimationEnd runs synchronously before this method returns.
        mainImageView.setBitmapOnView(targetBitmap, matrix, height)
        onAnimationEnd.invoke()
    }

    /**
     * 执行显示动画-从无到有或者素材变化，例如模糊，淡入效果
     *
     * - 当前显示的bitmap设置到overlayImageView上并显示
     * - 新bitmap设置到mainImageView上，带动画显示
     */
    private fun executeShowAnimation(
        targetBitmap: Bitmap,
        targetImageMatrix: Matrix,
        wallpaperFillHeight: Int,
        onAnimationEnd: () -> Unit
    ) {
        val animator = imageFadeHelper
        // The picture main shows now is copied to the overlay, so the old image stays visible
        // while main fades in the new one.
        val oldBitmap = BitmapUtils2.drawableToBitmap(mainImageView?.drawable)
        overlayImageView.setBitmapOnView(
            oldBitmap, targetImageMatrix, wallpaperFillHeight
        )

        overlayImageView?.setVisibility(View.VISIBLE)
        if (animator.currentImageView != mainImageView) {
            animator.swapImageView()
        }

        // Main is hidden instantly and then given the target with identity matrix and zero fill
        // height, so the 250 ms fade starts from fully transparent.
        animator.hideImmediately()
        mainImageView.setBitmapOnView(targetBitmap, Matrix(), 0)

        // If the helper no longer points at main when the fade ends, it is swapped back, main gets
        // the target again and is shown at once.
        animator.showImage(duration = 250L) { _, _, _ ->
            if (animator.currentImageView != mainImageView) {
                animator.swapImageView()
                mainImageView.setBitmapOnView(targetBitmap, Matrix(), 0)
                animator.showImmediately()
            }
            onAnimationEnd.invoke()
        }
    }

    /**
     * 执行实况照片到铺满的动画-设置目标bitmap到mainImageView上，矩阵从中间矩阵过渡到目标矩阵
     */
    private fun executeLivePhotoToFillAnimation(
        targetBitmap: Bitmap,
        targetMatrix: Matrix,
        middleMatrix: Matrix?,
        wallpaperFillHeight: Int,
        onAnimationEnd: () -> Unit,
        livePhotoAnimatorCallback: (Boolean, Float) -> Unit,
    ) {
        // Nothing runs when main is not a ScalableView.
        val scalableView = mainImageView as? ScalableView
        scalableView?.let {
            val height =
                if (glassEffect.isEnabled()) 0 else wallpaperFillHeight
            // middleMatrix must be non-null for this animation type; the target bitmap starts at
            // the middle matrix and moves toward targetMatrix.
            mainImageView.setBitmapOnView(targetBitmap, middleMatrix!!, height)
            // Both flags stay set for the whole 350 ms animation and are cleared in onAnimationEnd
            // below.
            scalableView.forbidMatrixChangeWhileAnim = true
            scalableView.setLivePhotoTransAnim(true)
            AppLogger.debug(TAG, "executeTransToFillAnimation middleMatrix:$middleMatrix to targetMatrix:$targetMatrix")
            val animator = ValueAnimator.ofFloat(0F, 1F)
            animator.setDuration(350)
            animator.setInterpolator(f())
            val evaluator = MatrixEvaluator()
            // Each frame interpolates the nine matrix values between middleMatrix and targetMatrix
            // by the animated fraction, e.g. scale 1.0 to 2.0 at fraction 0.5 gives 1.5; the
            // callback receives (true, fraction).
            animator.addUpdateListener { animation: ValueAnimator ->
                val value = animation.getAnimatedFraction()
                val newMatrix = evaluator.evaluate(value, middleMatrix, targetMatrix)
                scalableView.setImageMatrix(newMatrix)
                livePhotoAnimatorCallback.invoke(true, value)
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    scalableView.forbidMatrixChangeWhileAnim = false
                    scalableView.setLivePhotoTransAnim(false)
                    onAnimationEnd.invoke()
                }
            })
            animator.start()
        }
    }

    /**
     * 执行铺满到实况照片的动画-mainImageView上显示实况照片bitmap并过渡到中间矩阵，
     * 结束后目标bitmap设置到overlayImageView上淡出切换，最后设置到mainImageView上
     */
    private fun executeFillToLivePhotoAnimation(
        targetBitmap: Bitmap,
        targetMatrix: Matrix,
        middleMatrix: Matrix?,
        wallpaperFillHeight: Int,
        onAnimationEnd: () -> Unit,
        livePhotoBitmap: Bitmap?,
        livePhotoAnimatorCallback: (Boolean, Float) -> Unit
    ) {
        val fadeHelper = imageFadeHelper
        val scalableView = mainImageView as? ScalableView
        // Nothing runs when main is not a ScalableView; the two flags set below stay on until the
        // final fade ends.
        scalableView?.let {
            scalableView.forbidMatrixChangeWhileAnim = true
            scalableView.setLivePhotoTransAnim(true)
            // When the live photo bitmap is usable, main shows it with the overlay's current
            // matrix, so the animation starts from the framing the overlay displays.
            if (livePhotoBitmap?.isRecycled == false) {
                scalableView.setImageDrawable(BitmapDrawable(scalableView.context.resources, livePhotoBitmap))
                scalableView.setImageMatrix(overlayImageView?.imageMatrix)
            }
            val animator = ValueAnimator.ofFloat(0F, 1F)
            animator.setTarget(scalableView)
            animator.setDuration(350)
            animator.setInterpolator(f())
            val evaluator = MatrixEvaluator()
            // Copied because the view's matrix is overwritten on every frame, which would
            // otherwise move the start point during the animation.
            val startMatrix = Matrix(scalableView.getImageMatrix())
            AppLogger.debug(TAG, "executeTransNoneFillAnimation startMatrix:$startMatrix to middleMatrix:$middleMatrix")
            animator.addUpdateListener { animation: ValueAnimator ->
                val value = animation.getAnimatedFraction()
                // Moves from the starting matrix to middleMatrix, which must be non-null for this
                // animation type.
                val newMatrix = evaluator.evaluate(value, startMatrix, middleMatrix!!)
                scalableView.setImageMatrix(newMatrix)
            }
            // Called once, before the listener is added and the animator started.
            scalableView.releaseTiltShift()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Once the matrix reaches middleMatrix, the overlay gets the target with
                    // targetMatrix and main fades out over 250 ms; the second argument of
                    // hideImage reports (false, 0F) to livePhotoAnimatorCallback.
                    overlayImageView.setBitmapOnView(targetBitmap, targetMatrix, 0)
                    overlayImageView?.setVisibility(View.VISIBLE)
                    if (fadeHelper.currentImageView != mainImageView) {
                        fadeHelper.swapImageView()
                    }
                    fadeHelper.hideImage(250L, { _, _ -> livePhotoAnimatorCallback.invoke(false, 0F) }) { _, _, _ ->
                        mainImageView.setBitmapOnView(targetBitmap, targetMatrix, 0)
                        if (fadeHelper.currentImageView != mainImageView) {
                            fadeHelper.swapImageView()
                        }
                        fadeHelper.showImmediately()
                        scalableView.forbidMatrixChangeWhileAnim = false
                        scalableView.setLivePhotoTransAnim(false)
                        onAnimationEnd.invoke()
                    }
                }
            })
            animator.start()
        }
    }

    fun changeGlassEffectState(
        touchUp: Boolean,
        hasChanged: Boolean,
        callBack: () -> Unit = {},
    ) {
        // Cancels only the main-thread apply step; an effect computation already started by
        // notifySourceBitmapChanged is not cancelled here.
        transitionJob?.cancel()

        AppLogger.debug(logTag, "changeGlassEffectState touchUp=$touchUp  hasChanged=$hasChanged")
        touchUpState.set(touchUp)

        // Finger down: main fades out over 250 ms and both views are told the glass effect is not
        // shown.
        if (!touchUpState.get()) {
            AppLogger.debug(logTag, "changeGlassEffectState, handle dismiss")
            imageFadeHelper.run {
                if (currentImageView != mainImageView) {
                    swapImageView()
                }
                hideImage(250L)
            }

            (mainImageView as AutoResetScalableView).setGlassEffectShow(false)
            (overlayImageView as AutoResetScalableView).setGlassEffectShow(false)
        }

        if (touchUpState.get()) {
            if (hasChanged) {
                AppLogger.debug(logTag, "changeGlassEffectState, handle touch up")
                // Touch up with a change: the bitmap is fetched and the effect started on
                // Dispatchers.Default; the overlay view and isPreview decide which bitmap
                // IAppService returns.
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        (mainImageView as AutoResetScalableView).setGlassEffectShow(true)
                        (overlayImageView as AutoResetScalableView).setGlassEffectShow(true)
                        (overlayImageView as? AutoResetScalableView)?.run {
                            val appService = ServiceProvider.getService(IAppService::class.java)
                            val targetBitmap = appService?.getTargetBitmap(this, isPreview)?.takeIf { !it.isRecycled }
                                ?: run {
                                    // A missing or recycled target bitmap ends the coroutine with
                                    // a warning; callBack is not invoked and nothing is faded in.
                                    AppLogger.warn(
                                        logTag, "changeGlassEffectState targetBitmap is null or recycle"
                                    )
                                    return@launch
                                }
                            // init runs before notifySourceBitmapChanged; the result callback then
                            // moves to the main dispatcher, and its job is kept so the next call
                            // can cancel it.
                            glassEffect.init(this@GlassEffectTransition.context, null)
                            glassEffect.notifySourceBitmapChanged(targetBitmap) {
                                transitionJob = CoroutineScope(Dispatchers.Main).launch {
                                    val effectBitmap = it.effectBitmap
                                    // Re-checks the touch state, since the finger may have gone
                                    // down again while the effect was computed; a null or recycled
                                    // effect bitmap is skipped the same way.
                                    if (touchUpState.get() && effectBitmap != null && !effectBitmap.isRecycled) {
                                        AppLogger.debug(logTag, "changeGlassEffectState, handle show")
                                        // release is called only when the effect bitmap is a
                                        // different object from the source bitmap.
                                        if (effectBitmap !== targetBitmap) {
                                            glassEffect.release()
                                        }
                                        (mainImageView as? AutoResetScalableView)?.apply {
                                            // The effect bitmap is set straight on main with zero
                                            // fill height and no matrix change.
                                            setFillHeight(0)
                                            setImageDrawable(BitmapDrawable(this.resources, effectBitmap))
                                        }
                                        imageFadeHelper.run {
                                            if (currentImageView != mainImageView) {
                                                swapImageView()
                                            }
                                            // Cancels running fades, such as the fade-out from a
                                            // touch down, before the 250 ms fade-in starts.
                                            cancelAllAnimations()
                                            showImage(250L)
                                        }
                                        callBack.invoke()
                                    }
                                }
                            }
                        }
                    } catch (e: NullPointerException) {
                        // Only NullPointerException is caught and logged; any other exception
                        // propagates out of the coroutine.
                        AppLogger.error(logTag, "changeGlassEffectState error: $e")
                    }
                }
            } else {
                // Touch up without a change: main is faded back in with the picture it already
                // holds, and no new effect is computed.
                imageFadeHelper.run {
                    if (currentImageView != mainImageView) {
                        swapImageView()
                    }
                    cancelAllAnimations()
                    showImage(250L)
                }
                callBack.invoke()
                (mainImageView as AutoResetScalableView).setGlassEffectShow(true)
                (overlayImageView as AutoResetScalableView).setGlassEffectShow(true)
            }
        }
    }

    /**
     * 执行过渡动画-根据不同的素材类型和显示状态执行不同的动画效果
     *
     * @param animationType 动画类型
     * @param targetBitmap 目标Bitmap
     * @param targetImageMatrix 目标矩阵
     * @param wallpaperFillHeight 壁纸居中填充高度
     * @param onAnimationEnd 动画结束回调
     * @param middleMatrix 中间过渡阶段的矩阵-实况切铺满的时候用到
     * @param livePhotoBitmap 实况照片的Bitmap - 从铺满到实况切换的时候，需要获取到实况照片的Bitmap
     * @param livePhotoAnimatorCallback 实况照片动画回调
     */
    fun executeTransition(
        animationType: Int,
        targetBitmap: Bitmap,
        targetImageMatrix: Matrix,
        wallpaperFillHeight: Int,
        onAnimationEnd: () -> Unit = {},
        middleMatrix: Matrix? = null,
        livePhotoBitmap: Bitmap? = null,
        livePhotoAnimatorCallback: (Boolean, Float) -> Unit = { _, _ -> }
    ) {
        // Unknown values fall to the empty else branch, so no bitmap is set and onAnimationEnd is
        // never called.
        when (animationType) {
            ANIMATION_NO -> {
                executeNoAnimation(
                    targetBitmap, targetImageMatrix, wallpaperFillHeight, onAnimationEnd
                )
            }

            // Show and switch run the same fade; effectActive chooses identity matrix and zero
            // height for the overlay copy of the old picture, since main itself always gets
            // identity in executeShowAnimation.
            ANIMATION_SHOW, ANIMATION_SWITCH -> {
                executeShowAnimation(
                    targetBitmap,
                    if (effectActive) Matrix() else targetImageMatrix,
                    if (effectActive) 0 else wallpaperFillHeight,
                    onAnimationEnd
                )
            }

            ANIMATION_HIDE -> {
                // The matrix and fill height are passed as given; executeHideAnimation itself
                // replaces them when the glass effect is enabled.
                executeHideAnimation(
                    targetBitmap, targetImageMatrix, wallpaperFillHeight, onAnimationEnd
                )
            }

            ANIMATION_LIVE_PHOTO_TO_FILL -> {
                executeLivePhotoToFillAnimation(
                    targetBitmap,
                    targetImageMatrix,
                    middleMatrix,
                    wallpaperFillHeight = wallpaperFillHeight,
                    onAnimationEnd = onAnimationEnd,
                    livePhotoAnimatorCallback = livePhotoAnimatorCallback
                )
            }

            ANIMATION_FILL_TO_LIVE_PHOTO -> {
                executeFillToLivePhotoAnimation(
                    targetBitmap,
                    targetImageMatrix,
                    middleMatrix,
                    wallpaperFillHeight = wallpaperFillHeight,
                    onAnimationEnd = onAnimationEnd,
                    livePhotoBitmap = livePhotoBitmap,
                    livePhotoAnimatorCallback = livePhotoAnimatorCallback
                )
            }

            ANIMATION_SHOW_SYNC_FROM_LOCK -> {
                // 从锁屏进入时，先直接设置Bitmap，再执行显示动画
                val wallpaperMatrix =
                    if (glassEffect.isEnabled()) Matrix() else targetImageMatrix
                val fillHeight =
                    if (glassEffect.isEnabled()) 0 else wallpaperFillHeight
                // Because executeShowAnimation copies main's current drawable to the overlay as
                // the old picture, setting the target first makes both views hold the target, so
                // the fade-in starts from the same image.
                mainImageView.setBitmapOnView(
                    targetBitmap, wallpaperMatrix, fillHeight
                )
                executeShowAnimation(
                    targetBitmap, wallpaperMatrix, fillHeight, onAnimationEnd
                )
            }

            else -> {}
        }
    }

    /**
     * 确定动画类型
     *
     * 根据素材和模糊参数的变化情况，确定应该执行的动画类型
     */
    fun determineAnimationType(
        material: EffectMaterial,
        blurParams: BlurParams,
        toShow: Boolean,
        fromLock: Boolean,
    ) = material.run {
        // E.g. same material and blur gives ANIMATION_NO; same material with blur disabled gives
        // ANIMATION_HIDE; a new material replacing noEffect gives ANIMATION_SHOW, replacing
        // another material gives ANIMATION_SWITCH; a change to noEffect gives ANIMATION_HIDE.
        // fromLock then overrides with ANIMATION_SHOW_SYNC_FROM_LOCK, otherwise toShow forces
        // ANIMATION_NO.
        val type = when {
            this == currentMaterial -> {
                when {
                    blurParams == currentBlurParams -> ANIMATION_NO
                    !blurParams.isBlurEnable -> ANIMATION_HIDE
                    else -> ANIMATION_SHOW
                }
            }

            this != EffectMaterial.noEffect -> {
                when (currentMaterial) {
                    EffectMaterial.noEffect -> ANIMATION_SHOW
                    else -> ANIMATION_SWITCH
                }
            }

            else -> ANIMATION_HIDE
        }.run { if (fromLock) ANIMATION_SHOW_SYNC_FROM_LOCK else if (toShow) ANIMATION_NO else this }
        // Computed from the stored values before they are replaced: true when the previous
        // material was not noEffect or the previous blur was enabled.
        effectActive = if (currentMaterial == EffectMaterial.noEffect && !currentBlurParams.isBlurEnable) {
            false
        } else {
            true
        }
        // Stored state is updated on every call, even when fromLock or toShow replaced the
        // computed type.
        currentMaterial = this
        currentBlurParams = blurParams
        type
    }
}
