/*
 * Plays an Olive video on a TextureView by giving the view's surface to a VideoPlayer, and can
 * also bind the same texture as the render target of a COE engine pass. The init block installs
 * the surface-texture listener, builds spring and fling animations on scrollX/scrollY, and waits
 * for the first global layout that has layout params before fitting the video. setDisplaySize and
 * setVideoSize must run before fitVideoToView, which otherwise only logs. fitVideoToView gets a
 * matrix, then applyMoveOrScale resizes the layout params and applies it. The cached Surface is
 * shared by player binding and texture teardown, and backSceneBinded records whether the engine
 * pass already targets this view.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.android.material.internal.ViewUtils
import com.oplus.gallery.olivesdk.player.VideoPlayer
import com.oplus.gallery.olivesdk.view.VideoView
import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.vfxsdk.naive.coe.api.surface.createSurfaceTarget
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.arch.core.edit.template.TemplateView
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.template.desktop.DefaultDesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.utils.AnimatorFactory as AnimationUtils2
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isLayoutRtl

/**
 * Implements VideoView by returning itself and its current player. The template and wrapper select
 * the COE engine and build the log tag.
 */
open class OliveTextureVideoView(
    context: Context,
    val template: TemplateView?,
    var wrapper: FunctionWrapper?,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), VideoView {

    companion object {
    }

    /**
     * Card size in pixels. It stays zero until setDisplaySize runs, and fitVideoToView returns
     * early while either value is zero or negative.
     */
    var displayHeight = 0
    var displayWidth = 0
    /**
     * Source video size from setVideoSize. fitVideoToView also uses it as the view's layout width
     * and height.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * While true, each fling update on that axis multiplies its friction by frictionMultiplier,
     * and the end of that fling cancels the other axis's fling.
     */
    private var scrollXLimited = false
    private var scrollYLimited = false

    private var scrollXSpring: SpringAnimation? = null
    private var scrollYSpring: SpringAnimation? = null
    private var scrollXFling: FlingAnimation? = null
    private var scrollYFling: FlingAnimation? = null
    /**
     * The reset animator that started most recently. A new start cancels it, so only one reset
     * animation runs at a time.
     */
    private var currentAnimator: Animator? = null
    /**
     * Picks the enter animator when true and the exit animator when false.
     */
    private var useAltAnimator = false
    /**
     * Applied as a negative right margin in RTL layouts by applyMoveOrScale.
     */
    private var widthDiff = 0

    /**
     * Lazily wraps the current SurfaceTexture. It is released and cleared when that texture is
     * destroyed.
     */
    private var surface: Surface? = null
    private val defaultScale = 1.7f
    private val minScale = 1.0f
    private val frictionMultiplier = 3.0F
    /**
     * Base friction for both flings, 1.7 when the flag call returns true and 1.0 otherwise.
     * flingScroll reapplies it each time, so growth from an earlier limited fling (1.7 → 5.1 →
     * 15.3) does not carry over.
     */
    private val friction = if (FeatureFlags.isFoldRemapDisplayDisabled()) defaultScale else
        minScale
    private var player: VideoPlayer? = null
    /**
     * Evaluated once at construction. Changing wrapper later does not change the tag.
     */
    private val logTag = "${wrapper?.viewModelAggr?.screenTag}-OliveTextureVideoView-${wrapper?.scene}"
    /**
     * With no player, hasVideo returns this flag. When the flag is true, depth is on and the scene
     * is lock, it also stops this view from forcing a redraw per frame.
     */
    var ifUseCoeEngine = false
    var backSceneBinded = false

    /**
     * All properties above are initialized by now, so setupOliveListener can read wrapper and
     * logTag. ifUseCoeEngine still has its default false when the listener logs it.
     */
    init {
        setupOliveListener()
        initScrollAnimations()
        observeGlobalLayout()
    }

    /**
     * Cancels running springs. If either fling is still running it returns null, so a reset never
     * fights a fling. Otherwise it zeroes the scroll at once (init always creates both flings) and
     * builds the enter or exit animator. The animator becomes current on start and zeroes the
     * scroll again on end.
     */
    private fun createResetAnimator(): Animator? {
        if (scrollXSpring?.isRunning == true) {
            scrollXSpring?.cancel()
        }
        if (scrollYSpring?.isRunning == true) {
            scrollYSpring?.cancel()
        }
        if (scrollXFling != null) {
            if (scrollXFling?.isRunning == true) {
                return null
            }
            scrollX = 0
        }
        if (scrollYFling != null) {
            if (scrollYFling?.isRunning == true) {
                return null
            }
            scrollY = 0
        }
        val result = if (useAltAnimator) {
            AnimationUtils2.ContentAnimations.createEnterAnimator(context)
        } else {
            AnimationUtils2.ContentAnimations.createExitAnimator(context)
        }
        result.addUpdateListener {
            val value = it.animatedValue as Float
        }
        result.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                currentAnimator?.cancel()
                currentAnimator = animation
            }
        })
        result.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (currentAnimator == animation) {
                    currentAnimator
                }
                scrollX = 0
                scrollY = 0
            }
        })
        return result
    }

    /**
     * Returns the cached Surface, or wraps surfaceTexture once the view is available. Before that
     * it returns null, so a player bound early gets its surface later from
     * onSurfaceTextureAvailable.
     */
    private fun getSurface(): Surface? {
        if (surface != null) {
            return surface
        }
        if (isAvailable) {
            surface = Surface(surfaceTexture)
        }
        return surface
    }


    private fun initScrollAnimations() {
        // Springs on SCROLL_X/SCROLL_Y move the content through the view's scroll offsets, which
        // springScrollX/Y retarget.
        scrollXSpring = SpringAnimation(this, DynamicAnimation.SCROLL_X).apply {
            spring = SpringForce().apply {
                dampingRatio = this.dampingRatio
                stiffness = this.stiffness
            }
        }
        scrollYSpring = SpringAnimation(this, DynamicAnimation.SCROLL_Y).apply {
            spring = SpringForce().apply {
                dampingRatio = this.dampingRatio
                stiffness = this.stiffness
            }
        }
        scrollXFling = FlingAnimation(this, DynamicAnimation.SCROLL_X).apply {
            friction = this@OliveTextureVideoView.friction
            addUpdateListener { _, _, _ ->
                if (scrollXLimited) {
                    // Compounds on every frame while limited. From 1.0 it becomes 3, then 9, then
                    // 27, so the fling stops within a few frames.
                    friction *= frictionMultiplier
                }
            }
            addEndListener { _, _, _, _ ->
                if (scrollXLimited) {
                    // A limited x fling that ends also stops the y fling, so both axes halt
                    // together.
                    scrollYFling?.cancel()
                }
            }
        }
        scrollYFling = FlingAnimation(this, DynamicAnimation.SCROLL_Y).apply {
            friction = this@OliveTextureVideoView.friction
            addUpdateListener { _, _, _ ->
                if (scrollYLimited) {
                    friction *= frictionMultiplier
                }
            }
            addEndListener { _, _, _, _ ->
                if (scrollYLimited) {
                    scrollXFling?.cancel()
                }
            }
        }
    }

    /**
     * Resolves the main-screen flag and scene, then fetches the COE engine once and captures it in
     * the listener. If the template cast fails or the view model is null, main screen defaults to
     * true. It is open, so subclasses may install a different listener.
     */
    open fun setupOliveListener() {
        val curIsMainScreen: Boolean = if (this.wrapper?.scene == FunctionScene.LOCK) {
            ((template as? BaseLockscreenTemplate)?.viewModel?.isMainScreen)
                ?: true
        } else {
            ((template as? DefaultDesktopTemplate)?.getViewModel()?.isMainScreen)
                ?: true
        }
        // A null wrapper falls back to the lock scene when choosing the engine.
        val scene = this.wrapper?.scene ?: FunctionScene.LOCK
        val themeData = this.wrapper?.viewModelAggr?.themeData
        val coeEngine = CoeEngineController.getEngine(curIsMainScreen, scene, themeData)

        LogUtils.f(
            logTag,
            "setOliveListener, ifUseCoeEngine=$ifUseCoeEngine, coeEngine=$coeEngine"
        )
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                LogUtils.f(
                    "TextureOliveVideoView",
                    "onSurfaceTextureAvailable, ifUseCoeEngine=$ifUseCoeEngine, coeEngine=${coeEngine.toString()}, oliveVideoView=${this@OliveTextureVideoView}, videoWidth=$videoWidth, displayWidth=$displayWidth, this.width=${this@OliveTextureVideoView.width}, videoHeight=$videoHeight, displayHeight=$displayHeight, this.height=${this@OliveTextureVideoView.height}"
                )
                // The player is pointed at the new surface as soon as the texture exists.
                player?.setSurface(getSurface())
                surface.setOnFrameAvailableListener {
                    // Theme data is read again on every frame, so toggling the depth switch takes
                    // effect without reinstalling the listener.
                    val curInspirationTheme =
                        this@OliveTextureVideoView.wrapper?.viewModelAggr?.themeData
                    val lockWallPaperStyle =
                        curInspirationTheme?.inspirationTheme?.lockWallpaperStyle
                    val isDepthSwitchOn = lockWallPaperStyle?.isDepthRangeSwitchOn ?: false
                    // Setting opacity to false and back to true changes the opaque state twice.
                    // This makes the view invalidate and redraw for each new frame, which the
                    // TextureView's own frame listener, replaced here, would have done. With the
                    // COE engine and depth on in the lock scene the depth view does it instead.
                    if (!ifUseCoeEngine || !isDepthSwitchOn || this@OliveTextureVideoView.wrapper?.scene == FunctionScene.DESKTOP) {
                        this@OliveTextureVideoView.isOpaque = false
                        this@OliveTextureVideoView.isOpaque = true
                    }
                }
                // Engine binding is deferred to a later turn of the message loop. It happens only
                // while backSceneBinded is false.
                post {
                    LogUtils.f(
                        logTag,
                        "postCallback, isBackSceneBinded=${isBackSceneBinded()}, surface=$surface, OliveTextureVideoView=${this@OliveTextureVideoView}"
                    )
                    val sceneType = this@OliveTextureVideoView.wrapper?.scene
                    val extThemeData = this@OliveTextureVideoView.wrapper?.viewModelAggr?.themeData?.extThemeData
                    // The color standard depends on the scene and the extended theme data, and is
                    // handed to createSurfaceTarget.
                    val colorStandType = LivePhotoUtil.getColorStandardType(sceneType, extThemeData)
                    if (!isBackSceneBinded()) {
                        val scene = coeEngine.getRenderer(0)
                        val stage = scene?.getPass(1)
                        stage?.let {
                            // Clears the pass target before assigning the new one. backSceneBinded
                            // is set below whether or not renderer 0 and pass 1 existed.
                            stage.setRenderTarget(null)
                            // A separate Surface wraps the texture for the engine, apart from the
                            // cached one the player uses.
                            val sfcTexture = coeEngine.createSurfaceTarget(Surface(surface), colorStandType)
                            stage.setRenderTarget(sfcTexture)
                        }
                        backSceneBinded = true
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                player?.setSurface(null)
                // The cached Surface wraps this texture, so it is released and dropped; the next
                // getSurface wraps the new texture.
                this@OliveTextureVideoView.surface?.release()
                this@OliveTextureVideoView.surface = null
                // Returning true lets the TextureView release the SurfaceTexture itself, per the
                // TextureView contract.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }
    }

    private fun setCurrentPlayer(value: VideoPlayer?) {
        // Passing the player that is already bound is a no-op. Otherwise the previous player's
        // surface is cleared and the incoming player is pointed at this view's surface.
        if (value == player) {
            return
        }
        player?.setSurface(null)
        player = value
        player?.setSurface(getSurface())
    }

    override fun getView(): View {
        return this
    }

    /**
     * The listener removes itself the first time layout params exist, so only that first fit runs
     * automatically. Later fits must be called explicitly, and sizes must already be set by then
     * or the fit only logs.
     */
    private fun observeGlobalLayout() {
        ViewUtils.addOnGlobalLayoutListener(this@OliveTextureVideoView, object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (getLayoutParams() != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    fitVideoToView()
                }
            }
        })
    }

    /**
     * Only a LockscreenView template adjusts the matrix. Other templates get the matrix unchanged,
     * and null stays null.
     */
    private fun applyTemplateMatrix(originMatrix: Matrix?): Matrix? {
        val formatMatrix = if (template is LockscreenView) {
            originMatrix?.let { template.adjustMatrix(it) }
        } else {
            originMatrix
        }
        return formatMatrix
    }

    /**
     * Does nothing while a fling is running, because createResetAnimator then returns null.
     */
    fun resetPosition() {
        createResetAnimator()?.start()
    }

    fun setDisplaySize(displayWidth: Int, displayHeight: Int) {
        this.displayWidth = displayWidth
        this.displayHeight = displayHeight
    }

    fun setVideoSize(videoWidth: Int, videoHeight: Int, widthDiff:Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.widthDiff = widthDiff
    }

    /**
     * The player's prepared state wins. Only without a player does the COE flag decide.
     */
    override fun hasVideo(): Boolean {
        return getPlayer()?.isPrepared ?: ifUseCoeEngine
    }

    override fun getPlayer(): VideoPlayer? {
        return player
    }

    fun cancelSpringAnimations() {
        if (scrollXSpring?.isRunning == true) {
            scrollXSpring?.cancel()
        }
        if (scrollYSpring?.isRunning == true) {
            scrollYSpring?.cancel()
        }
    }

    fun springScrollX(transX: Float) {
        scrollXSpring?.animateToFinalPosition(transX)
    }

    fun springScrollY(transY: Float) {
        scrollYSpring?.animateToFinalPosition(transY)
    }

    /**
     * Starts both axes together, first resetting each fling's friction to the base value.
     */
    fun flingScroll(xVelocity: Float, yVelocity: Float) {
        scrollXFling?.apply {
            setStartVelocity(xVelocity)
            this.friction = this@OliveTextureVideoView.friction
            start()
        }
        scrollYFling?.apply {
            setStartVelocity(yVelocity)
            this.friction = this@OliveTextureVideoView.friction
            start()
        }
    }

    /**
     * Picks the scale that makes the video cover the card. For example, a 1080x2400 card (ratio
     * 0.45) and a 1920x1080 video (1.78) give imageRatio > cardRatio, so scale = 2400/1080 ≈ 2.22.
     * Then transX = (4266.7 - 1080)/2 ≈ 1593.3 and transY = 0; both only feed the log.
     */
    fun fitVideoToView(curMatrix: Matrix? = null) {
        if (videoWidth <= 0 || videoHeight <= 0
            || displayWidth <= 0 || displayHeight <= 0) {
            LogUtils.f(
                logTag,
                "error, depth? ${this is VideoDepthTextureView}, videoWidth: $videoWidth videoHeight:$videoHeight viewWidth:$width viewHeight:$height displayWidth: $displayWidth displayHeight:$displayHeight"
            )
            return
        }
        val cardRatio = displayWidth.toFloat() / (displayHeight.toFloat())
        val imageRatio = videoWidth.toFloat() / (videoHeight.toFloat())
        val scale = if (imageRatio > cardRatio) {
            (displayHeight.toFloat()) / videoHeight
        } else {
            (displayWidth.toFloat()) / videoWidth
        }
        val transX = (videoWidth * scale - displayWidth) / 2
        val transY = (videoHeight * scale - displayHeight) / 2

        // A matrix passed in is used as is. Otherwise a ScalableView derives one for the video and
        // display sizes.
        var special = curMatrix
        if (curMatrix == null) {
            // Let a ScalableView holding a placeholder bitmap of the video size compute the matrix
            val scalableView = ScalableView(context)
            scalableView.initialize(scalableView.context)
            // ALPHA_8 uses one byte per pixel; only the bitmap's dimensions matter to the
            // ScalableView.
            val bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ALPHA_8)
            scalableView.setImageDrawable(BitmapDrawable(scalableView.resources, bitmap))
            scalableView.updateViewSize(displayWidth, displayHeight)
            special = scalableView.wallpaperMatrix
        }
        LogUtils.f(
            logTag,
            "depth? ${this is VideoDepthTextureView}, curMatrix=$curMatrix, videoWidth: $videoWidth videoHeight:$videoHeight viewWidth:$width viewHeight:$height displayWidth: $displayWidth displayHeight:$displayHeight, cardRatio:$cardRatio, imageRatio:$imageRatio, scale=$scale, transY=$transY, transX=$transX"
        )

        // The view is laid out at the video's size, so the matrix maps video-sized content into
        // the card.
        applyMoveOrScale(special, videoWidth, videoHeight, scale)
        // 桌面深度影随裁剪, 视频填满时需要关闭Clip
        if (this is VideoDepthTextureView) {
            (parent as? FrameLayout)?.clipChildren = false
            // The depth subclass gets its transform only here, routed through the template
            // adjustment, because applyMoveOrScale skips setTransform for it.
            setTransform(applyTemplateMatrix(special))
        }
    }

    fun isBackSceneBinded(): Boolean {
        return backSceneBinded
    }

    /** Binds pass 1 of renderer 0 to [surface] (the back scene) and marks it bound. */
    fun bindBackScene(coeEngine: COEEngine, surface: SurfaceTexture, colorStandardType: Int) {
        // Does the same binding as the posted callback in onSurfaceTextureAvailable, for callers
        // that already hold the engine and texture.
        coeEngine.getRenderer(0)?.getPass(1)?.let {
            it.setRenderTarget(null)
            it.setRenderTarget(coeEngine.createSurfaceTarget(Surface(surface), colorStandardType))
        }
        backSceneBinded = true
    }

    /**
     * Open so subclasses can hook player changes; the base version rebinds the surface through
     * setCurrentPlayer.
     */
    open fun setPlayer(play: VideoPlayer?) {
        setCurrentPlayer(play)
    }

    /**
     * Returns without resizing when layoutParams, width or height is null, or width or height is
     * not positive. Existing FrameLayout params are reused; any other type is replaced by
     * MarginLayoutParams that keep only width and height.
     */
    fun applyMoveOrScale(
        imageMatrix: Matrix?,
        width: Int?,
        height: Int?,
        scale:Float = 1.0F
    ) {
        val layoutParams = if (layoutParams == null || width == null || height == null) {
            LogUtils.f(logTag, "moveOrScale layoutParams error")
            return
        } else if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams as FrameLayout.LayoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams.width, layoutParams.height)
        }
        if (width <= 0) {
            LogUtils.f(logTag, "moveOrScale width error")
            return
        }
        layoutParams.width = width
        if (height <= 0) {
            LogUtils.f(logTag, "moveOrScale height error")
            return
        }
        layoutParams.height = height
        layoutParams.width = width
        layoutParams.height = height
        // In RTL the right margin becomes -widthDiff, so 200 gives -200. In LTR it is reset to 0,
        // so an earlier RTL margin does not linger.
        if (isLayoutRtl(context)) {
            layoutParams.rightMargin = -widthDiff
        } else {
            layoutParams.rightMargin = 0
        }
        setLayoutParams(layoutParams)
        if (imageMatrix != null) {
            // For the depth subclass this step only turns off the parent's clipping; its transform
            // is set in fitVideoToView.
            if (this is VideoDepthTextureView) {
                (parent as? FrameLayout)?.clipChildren = false
            } else {
                setTransform(imageMatrix)
            }
        }
        LogUtils.f(logTag, "moveOrScale imageMatrix $imageMatrix, width: $width height:$height")
        // Scroll offsets are cleared so the new size and matrix start without any pan.
        scrollX = 0
        scrollY = 0
        requestLayout()
    }

}
