// Stand-in for the maker's animation view EffectiveAnimationView: an ImageView that runs a loaded composition's frame range with a ValueAnimator (frames are not drawn).
package com.oplus.anim

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

open class EffectiveAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var composition: a_2? = null
        private set
    private var cacheComposition = true
    private var minFrame = 0f
    private var maxFrameValue = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        addUpdateListener { progress = it.animatedValue as Float }
    }

    var progress: Float = 0f

    var speed: Float = 1f

    var repeatCount: Int
        get() = animator.repeatCount
        set(value) {
            animator.repeatCount = value
        }

    val maxFrame: Float
        get() = maxFrameValue

    private var imageAssetsFolder: String? = null

    /** Folder under assets holding the composition's images (frames are not drawn here, so it is only kept). */
    fun setImageAssetsFolder(folder: String?) {
        imageAssetsFolder = folder
    }

    fun setCacheComposition(cache: Boolean) {
        cacheComposition = cache
    }

    fun setComposition(composition: a_2) {
        this.composition = composition
        minFrame = composition.startFrame
        maxFrameValue = composition.endFrame
    }

    fun setAnimation(rawRes: Int) {
        f0.v(context, rawRes).b()?.let { setComposition(it) }
    }

    fun setAnimation(assetName: String) {
        f0.l(context, assetName).b()?.let { setComposition(it) }
    }

    /** Loads the composition from animation JSON text. */
    fun G(json: String, cacheKey: String?) {
        f0.s(json, cacheKey).b()?.let { setComposition(it) }
    }

    /** Limits playback to the given frames. */
    fun I(min: Int, max: Int) {
        minFrame = min.toFloat()
        maxFrameValue = max.toFloat()
    }

    fun playAnimation() {
        val comp = composition ?: return
        val frames = (maxFrameValue - minFrame).coerceAtLeast(0f)
        val length = if (comp.e() > 0f) comp.e() else 1f
        animator.setFloatValues(minFrame / length, maxFrameValue / length)
        animator.duration = if (comp.frameRate > 0f && speed != 0f) (frames / comp.frameRate * 1000f / kotlin.math.abs(speed)).toLong() else 0L
        animator.start()
    }

    fun addAnimatorListener(listener: android.animation.Animator.AnimatorListener) = animator.addListener(listener)

    fun removeAnimatorListener(listener: android.animation.Animator.AnimatorListener) = animator.removeListener(listener)

    fun cancelAnimation() {
        animator.cancel()
    }

    fun isAnimating(): Boolean = animator.isRunning

    fun C() = playAnimation()

    fun p() = cancelAnimation()

    fun w(): Boolean = isAnimating()

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
