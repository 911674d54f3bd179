/*
 * Shows the shadow of the live wallpaper in a transparent TextureView that hosts a COEEngine,
 * which loads "shadow_card.coz" when the view is constructed. The engine is given a Surface each
 * time the SurfaceTexture becomes available or is resized, and is told when it is destroyed. On
 * size or configuration changes, updateLayout sends the device class, density, view size and a
 * chain of quarter-size render textures to the engine's passes. The public setters and resume go
 * through postAction, which schedules DRAW_FRAME one second later on the main-thread handler.
 */
package com.oplus.wallpapers.personal.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Trace
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.oplus.vfxsdk.common.api.ResourceLoader
import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.vfxsdk.naive.coe.engine.RenderTexture
import com.oplus.vfxsdk.naive.coe.engine.TexCreateInfo
import com.oplus.wallpapers.rely.utils.DisplayUtils

/**
 *  动效壁纸的阴影部分
 */
class WallpaperShadowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {
    /**
     * Wraps the current SurfaceTexture; it is released and replaced on each availability or size
     * change, and stays null between destroy and the next availability.
     */
    private var surface: Surface? = null
    /**
     * Bound to the main looper, so DRAW_FRAME is handled on the UI thread.
     */
    private val handler = RenderHandler(Looper.getMainLooper())
    private var engine: COEEngine? =null

    /**
     * A delivered DRAW_FRAME calls S on the engine only while the engine is non-null.
     */
    private inner class RenderHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == DRAW_FRAME) {
                engine?.S()
            }
        }
    }

    /**
     * The "loadCoeFile" trace section is nested inside "coeView", so the two endSection calls must
     * stay paired in this order.
     */
    init {
        Trace.beginSection("coeView")
        val coeEngine = COEEngine(context.applicationContext)
        Trace.beginSection("loadCoeFile")
        coeEngine.load("shadow_card.coz", true, false)
        coeEngine.M(30)
        Trace.endSection()
        engine = coeEngine
        surfaceTextureListener = this
        isOpaque = false
        Trace.endSection()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    /**
     * Converts a fixed dp width per device class to pixels. For example, a landscape pad gets
     * 820dp, which is 1640px at density 2.0. Phones and any unknown value get 600dp.
     */
    private fun getLayoutWidth(deviceType: Int): Int {
        when (deviceType) {
            DEVICE_PORTRAIT_PAD -> {
                return DisplayUtils.dpToPx(context, 620f)
            }

            DEVICE_LANDSCAPE_PAD -> {
                return DisplayUtils.dpToPx(context, 820f)
            }

            DEVICE_FOLD_OPEN -> {
                return DisplayUtils.dpToPx(context, 660f)
            }

            else -> {
                return DisplayUtils.dpToPx(context, 600f)
            }
        }
    }

    /**
     * The pad checks run first, so a pad never reaches the fold test. A fold-only device counts as
     * DEVICE_FOLD_OPEN only while folding is open, and otherwise falls through to DEVICE_PHONE.
     */
    private fun getLayoutWithDevice(): Int {
        val orientation = resources.configuration.orientation
        if (DisplayUtils.isPadDevice() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return DEVICE_LANDSCAPE_PAD
        }
        if (DisplayUtils.isPadDevice() && orientation == Configuration.ORIENTATION_PORTRAIT) {
            return DEVICE_PORTRAIT_PAD
        }
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (DisplayUtils.isSystemFoldingOpen(context)) {
                return DEVICE_FOLD_OPEN
            }
        }
        return DEVICE_PHONE
    }

    fun resume() {
        // The action is empty, so only the scheduling in postAction takes effect.
        postAction { }
    }

    fun pause() {
        val coeEngine = engine
        // S is called at once when C reports true, and the pending DRAW_FRAME is then removed so
        // the handler does not call S again.
        if (coeEngine != null && coeEngine.C()) {
            coeEngine.S()
        }
        handler.removeMessages(DRAW_FRAME)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is forced to EXACTLY the device-class width whatever the parent allows; the
        // height spec passes through unchanged.
        val newWidthSpec = MeasureSpec.makeMeasureSpec(getLayoutWidth(getLayoutWithDevice()), MeasureSpec.EXACTLY)
        super.onMeasure(newWidthSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        engine?.D()
        // Once the engine is null, resume, the setters and updateLayout do nothing. Because init
        // runs only once, a reattached view has no engine.
        engine = null
        surface?.release()
        surface = null
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // The old Surface is released before a new one wraps the same texture.
        surface?.release()
        val surface = Surface(surfaceTexture)
        this.surface = surface
        engine?.E(surface,width,height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface?.release()
        val suface = Surface(surface)
        this.surface = suface
        engine?.G(suface,width,height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        engine?.F(this.surface!!)
        this.surface?.release()
        this.surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    // Applies the change, keeps the engine rendering and stops it again after a second.
    private fun postAction(action: () -> Unit) {
        handler.removeMessages(DRAW_FRAME)
        action.invoke()
        if(engine?.C() == false){
            engine?.R()
        }
        handler.sendMessageDelayed(handler.obtainMessage(DRAW_FRAME),1000)
    }

    fun setBitmap(bitmap: Bitmap) {
        postAction {
            val shadowTexture = engine?.let {
                // The texture is flipped vertically, clamped at its edges and linearly filtered.
                // It is then bound as u_OriginalTexture on pass 0 of x(1), and release is called
                // on it straight after binding.
                val shadowTextureInfo = TexCreateInfo(bitmap).apply {
                    setFlipY(true)
                    setWrapMode(TexCreateInfo.WrapMode.CLAMP)
                    setFilterMode(TexCreateInfo.FilterMode.LINEAR)
                }
                it.m(shadowTextureInfo)
            }
            engine?.x(1)?.setParameter(0, "u_OriginalTexture", arrayOf(shadowTexture))
            shadowTexture?.release()
        }
    }

    fun setViewAlpha(alpha: Float) {
        postAction { engine?.x(1)?.setParameter(0, "uAlphaC", arrayOf(alpha)) }
    }

    fun setViewProcess(process: Float) {
        postAction {
            engine?.x(1)?.setParameter(0, "uProcess", arrayOf(process))
        }
    }

    /**
     * Reads the current width and height, so before the first layout the textures are 0x0. A
     * 1200x800 view gets 300x200 textures, using integer division.
     */
    private fun updateLayout() {
        engine?.let {
            it.r().c(getLayoutWithDevice())
            it.r().a("density", resources.displayMetrics.density)
            val width = width
            val height = height
            it.r().a("screenW", width)
            it.r().a("screenH", height)

            // cardFBO goes to c on pass 0 of x(0) and of x(1) and is bound as "CardFBO" on pass 1.
            // boxBlurXFBO1 goes to c on pass 1 and is bound on pass 2. boxBlurYFBO1 goes to c on
            // pass 2 and is bound on pass 3.
            val cardFBO = RenderTexture(it.u(), width / 4, height / 4)
            val boxBlurXFBO1 = RenderTexture(it.u(), width / 4, height / 4)
            val boxBlurYFBO1 = RenderTexture(it.u(), width / 4, height / 4)

            val mainPass = it.x(0)?.getPass(0)
            mainPass?.c(cardFBO)

            val maskPass = it.x(1)?.getPass(0)
            maskPass?.c(cardFBO)

            val boxBlurXPass = it.x(1)?.getPass(1)
            boxBlurXPass?.c(boxBlurXFBO1)
            boxBlurXPass?.setParameter("uBlurRadiusX1", arrayOf(80))
            boxBlurXPass?.setParameter("CardFBO", arrayOf(cardFBO))

            val boxBlurYPass = it.x(1)?.getPass(2)
            boxBlurYPass?.c(boxBlurYFBO1)
            boxBlurYPass?.setParameter("uBlurRadiusY1", arrayOf(80))
            boxBlurYPass?.setParameter("boxBlurXFBO1", arrayOf(boxBlurXFBO1))

            val outputPass = it.x(1)?.getPass(3)
            outputPass?.setParameter("boxBlurYFBO1", arrayOf(boxBlurYFBO1))

            // K is called only after every pass parameter above has been set.
            it.K("layoutAnim")
            it.K("animator2")
        }

    }

    companion object {
        private const val DRAW_FRAME = 1

        /**
         * The same integer is passed to the engine through r().c in updateLayout, so renumbering
         * these constants changes what the engine receives.
         */
        private const val DEVICE_PORTRAIT_PAD = 0
        private const val DEVICE_LANDSCAPE_PAD = 1
        private const val DEVICE_FOLD_OPEN = 2
        private const val DEVICE_PHONE = 3
    }
}
