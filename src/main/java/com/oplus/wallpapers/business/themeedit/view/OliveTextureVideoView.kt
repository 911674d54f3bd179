/*
 * Shows an IOlivePlayer's video on a TextureView, center-crops it to a display size, and pans it
 * through scrollX and scrollY with fling, spring-back and reset animations. The Surface is created
 * lazily from the SurfaceTexture and handed to the current player both when a player is set and
 * when the texture becomes available; on destruction the player is detached and the Surface
 * released. Callers set the video and display sizes before updateTransform runs, which happens
 * once after the first layout. updateTransform then sizes the view to the video and applies a
 * scaling and centering Matrix.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.google.android.material.internal.ViewUtils
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.OliveAnimatorFactory
import com.oplus.aiunit.vision.IOliveVideoView
import com.oplus.aiunit.vision.IOlivePlayer
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.gallery.olivesdk.util.GLog

class OliveTextureVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) :
    TextureView(context, attrs), IOliveVideoView {

    /**
     * This is the area the video must cover; it stays zero until setDisplaySize, and while it is
     * zero updateTransform returns early.
     */
    private var displayWidth: Int = 0
    private var displayHeight: Int = 0
    /**
     * Video原始宽
     */
    private var videoWidth: Int = 0
    /**
     * Video原始高
     */
    private var videoHeight: Int = 0
    /**
     * When set, the matching fling's friction grows every frame, and the end of that fling cancels
     * the other axis's fling.
     */
    private var scrollXOverflow = false
    private var scrollYOverflow = false
    /**
     * Becomes a negative right margin in applyTransform when DisplayUtils.needsRightMarginOffset
     * is true; for example, widthDiff 40 gives rightMargin -40.
     */
    private var rightMarginOffset = 0

    private val tag = "OLivePhotoController"

    /**
     * Changed only through setCurrentPlayer, which detaches the old player from the Surface before
     * the swap.
     */
    private var player: IOlivePlayer? = null
    /**
     * Owned by this view: created lazily in getSurface and released when the SurfaceTexture is
     * destroyed.
     */
    private var surface: Surface? = null

    private val maxScale = 1.7F
    private val minScale = 1.0F
    // 越界时惯性动画摩擦力的放大系数
    private val frictionFactor: Float = 3F
    // 惯性动画的摩擦力
    private val friction = if (!ScreenUtils.isLargeScreen(context)) {
        // Phones use friction 1, while large screens reuse maxScale (1.7), so a fling slows down
        // sooner.
        1F
    } else {
        maxScale
    }

    // 回弹动画
    private var scrollXSpring: SpringAnimation? = null
    private var scrollYSpring: SpringAnimation? = null
    // 松开抬起的惯性动画
    private var scrollXFling: FlingAnimation? = null
    private var scrollYFling: FlingAnimation? = null

    /**
     * Holds the reset animator that started most recently, so that a newly started one can cancel
     * it.
     */
    private var currentAnimator: Animator? = null

    /**
     * When true, createResetAnimator uses the fade animator instead of the default one.
     */
    private var useFadeIn = false

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture, width: Int, height: Int
        ) {
            player?.setSurface(getSurface())
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture, width: Int, height: Int
        ) {
            GLog.d(
                tag, "onSurfaceTextureSizeChanged, width: $width, height: $height"
            )

        }

        // The Surface wrapping the texture is released and cleared first, so getSurface builds a
        // new one later; returning true lets TextureView release the texture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            player?.setSurface(null)
            this@OliveTextureVideoView.surface?.release()
            this@OliveTextureVideoView.surface = null
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * The layout listener postpones updateTransform until layoutParams exist, because
     * applyTransform needs them.
     */
    init {
        setSurfaceTextureListener(surfaceTextureListener)
        setupAnimations()
        registerLayoutListener()
    }

    override fun getView(): View {
        return this
    }

    override fun setPlayer(player: IOlivePlayer?) {
        setCurrentPlayer(player)
    }

    override fun getPlayer(): IOlivePlayer? {
        return player
    }

    override fun isPlayerPrepared(): Boolean {
        return player?.isPrepared() ?: false
    }

    /**
     * Returns the cached Surface, or else wraps the current SurfaceTexture and caches it. Before
     * the texture is available it returns null, and onSurfaceTextureAvailable attaches the player
     * later.
     */
    private fun getSurface(): Surface? {
        return surface ?: run {
            if (isAvailable) {
                Surface(surfaceTexture).also { surface = it }
            } else {
                null
            }
        }
    }

    private fun setupAnimations() {
        // 初始化回弹动画
        scrollXSpring = SpringAnimation(this, DynamicAnimation.SCROLL_X).apply {
            spring = SpringForce().apply {
                dampingRatio = dampingRatio
                stiffness = stiffness
            }
        }

        scrollYSpring = SpringAnimation(this, DynamicAnimation.SCROLL_Y).apply {
            spring = SpringForce().apply {
                dampingRatio = dampingRatio
                stiffness = stiffness
            }
        }

        // 初始化惯性动画
        scrollXFling = FlingAnimation(this, DynamicAnimation.SCROLL_X).apply {
            friction = this@OliveTextureVideoView.friction
            // While scrollXOverflow is set, each frame multiplies friction by 3 (1, then 3, then
            // 9), so an overscrolled fling dies quickly.
            addUpdateListener { _,_,_->
                if (scrollXOverflow) {
                    friction *= frictionFactor
                }
            }
            addEndListener{ _,_,_,_ ->
                if (scrollXOverflow) {
                    scrollYFling?.cancel()
                }
            }
        }

        // Mirrors the X fling on the vertical axis; if it ends while overflowing, it cancels the X
        // fling.
        scrollYFling = FlingAnimation(this, DynamicAnimation.SCROLL_Y).apply {
            friction = this@OliveTextureVideoView.friction
            addUpdateListener { _,_,_->
                if (scrollYOverflow) {
                    friction *= frictionFactor
                }
            }
            addEndListener{ _,_,_,_ ->
                if (scrollYOverflow) {
                    scrollXFling?.cancel()
                }
            }
        }
    }

    private fun setCurrentPlayer(player: IOlivePlayer?) {
        // Passing the same player does nothing. Otherwise the old player loses the Surface before
        // the new one receives it.
        if (player == this.player) return
        this.player?.setSurface(null)
        this.player = player
        player?.setSurface(getSurface())
    }

    private fun registerLayoutListener() {
        // Runs on each global layout until layoutParams exist, then unregisters itself and calls
        // updateTransform once. Later size changes need an explicit call.
        ViewUtils.addOnGlobalLayoutListener(this, object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (layoutParams != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateTransform()
                }
            }
        })
    }

    /**
     * None of these values has any visible effect until updateTransform or applyTransform runs.
     */
    fun setVideoSize(videoWidth: Int, videoHeight: Int, widthDiff: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.rightMarginOffset = widthDiff
    }

    fun setDisplaySize(displayWidth: Int, displayHeight: Int) {
        this.displayWidth = displayWidth
        this.displayHeight = displayHeight
    }

    fun cancelSpringAnimations() {
        if (scrollXSpring?.isRunning == true) {
            scrollXSpring?.cancel()
        }
        if (scrollYSpring?.isRunning == true) {
            scrollYSpring?.cancel()
        }
    }

    fun springToX(finalPosition: Float) {
        scrollXSpring?.animateToFinalPosition(finalPosition)
    }

    fun springToY(finalPosition: Float) {
        scrollYSpring?.animateToFinalPosition(finalPosition)
    }

    fun flingWithVelocity(startVelocityX: Float, startVelocityY: Float) {
        scrollXFling?.let {
            it.setStartVelocity(startVelocityX)
            // Friction is reset to its base value on every start, because the overflow listeners
            // multiply it in place.
            it.friction = friction
            it.start()
        }
        scrollYFling?.let {
            it.setStartVelocity(startVelocityY)
            it.friction = friction
            it.start()
        }
    }

    private fun createResetAnimator(): Animator? {
        // 如果正在回弹中，则停止
        if (scrollXSpring?.isRunning == true) {
            scrollXSpring?.cancel()
        }

        if (scrollYSpring?.isRunning == true) {
            scrollYSpring?.cancel()
        }

        // 惯性动画未结束则不创建复位动画
        val scrollXFl = scrollXFling
        // scrollX is zeroed before the Y fling is checked, so the X offset can be reset even when
        // null is returned because the Y fling is still running.
        if (scrollXFl != null) {
            if (scrollXFl.isRunning) {
                return null
            }
            scrollX = 0
        }
        val scrollYFl = scrollYFling
        if (scrollYFl != null) {
            if (scrollYFl.isRunning) {
                return null
            }
            scrollY = 0
        }

        val animator: ValueAnimator = if (useFadeIn) {
            OliveAnimatorFactory.createFadeAnimator(context)
        } else {
            OliveAnimatorFactory.createDefaultAnimator(context)
        }
        animator.addUpdateListener { onResetUpdate(it) }
        // Starting this animator makes it the current one and cancels any earlier reset that is
        // still running.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                currentAnimator?.cancel()
                currentAnimator = animation
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (currentAnimator == animation) {
                    currentAnimator
                }
                // Whatever the animated values were, ending always leaves the view at scroll
                // offset 0,0.
                scrollX = 0
                scrollY = 0
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        return animator
    }

    private fun onResetUpdate(animator: ValueAnimator) {
        animator.animatedValue as Float
    }


    fun startResetAnimation() {
        // Does nothing while a fling is running, because createResetAnimator then returns null.
        createResetAnimator()?.start()
    }

    fun updateTransform() {
        // Any size that is zero or negative leaves the current transform and layout untouched.
        if (videoWidth <= 0 || videoHeight <= 0 || displayWidth <= 0 || displayHeight <= 0) {
            DebugLog.e(
                tag,
                "videoWidth: $videoWidth videoHeight:$videoHeight videoHeight:${height} displayWidth: $displayWidth displayHeight:$displayHeight"
            )
            return
        }
        // 宽高比对比
        val equipment: Float
        val video: Float
        // The scale follows the side that makes the video cover the display. Example: video
        // 1080x1920 (ratio 0.5625) on a 1080x2400 display (ratio 0.45). The video is wider, so
        // scale = 2400/1920 = 1.25, the scaled width is 1350, the x shift is (1350-1080)/2 = 135
        // and the y shift is 0.
        if (videoWidth.toFloat() / videoHeight > displayWidth.toFloat() / displayHeight) {
            equipment = displayHeight.toFloat()
            video = videoHeight.toFloat()
        } else {
            equipment = displayWidth.toFloat()
            video = videoWidth.toFloat()
        }
        // 等比例缩放/放大的比率
        val scale = equipment / video
        val diff = 2

        val matrix = Matrix()

        // The scale is applied before the translation, so the translation is measured in scaled
        // pixels and splits the overflow in half.
        matrix.postScale(scale, scale)
        matrix.postTranslate(
            (videoWidth * scale - displayWidth) / diff,
            (videoHeight * scale - displayHeight) / diff
        )
        applyTransform(matrix, videoWidth, videoHeight)
    }

    /**
     * 将矩阵应用到视图中
     * @param matrix        - 变换时使用的矩阵
     * @param videoWidth -预览流宽度
     * @param videoHeight    - 预览流高度
     */
    fun applyTransform(matrix: Matrix?, videoWidth: Int?, videoHeight: Int?) {
        val layoutParams = layoutParams
        if (layoutParams != null && videoWidth != null && videoHeight != null) {
            // The parent must supply FrameLayout.LayoutParams, or this cast throws.
            val viewLayoutParams: FrameLayout.LayoutParams = layoutParams as FrameLayout.LayoutParams
            if (videoWidth > 0) {
                viewLayoutParams.width = videoWidth
                if (videoHeight > 0) {
                    viewLayoutParams.height = videoHeight
                    viewLayoutParams.width = videoWidth
                    viewLayoutParams.height = videoHeight
                    if (DisplayUtils.needsRightMarginOffset(context)) {
                        viewLayoutParams.rightMargin = -rightMarginOffset
                    } else {
                        viewLayoutParams.rightMargin = 0
                    }
                    // The view takes the raw video size, and the scroll is zeroed so a new
                    // transform starts unpanned; requestLayout then applies the new size.
                    this.layoutParams = viewLayoutParams
                    setTransform(matrix)
                    scrollX = 0
                    scrollY = 0
                    requestLayout()
                } else {
                    DebugLog.e(tag, "moveOrScale height error")
                }
            } else {
                DebugLog.e(tag, "moveOrScale width error")
            }
        } else {
            DebugLog.e(tag, "moveOrScale layoutParams error")
        }
    }

    companion object
}
