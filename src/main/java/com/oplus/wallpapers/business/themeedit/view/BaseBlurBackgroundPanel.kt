/*
 * Shows a bottom sheet dialog whose panel gets a platform background blur when the OS build and
 * the blur feature both allow it. onCreate finds the sheet view, records the orientation and calls
 * updateBlur, which registers an attach listener on that view. When the sheet attaches, the
 * listener builds the blur drawable with its material colors, corner radius and blur radius, and
 * subscribes to cross-window blur changes so the tint can switch between transparent and white.
 * show expands the sheet, hides the system bars and builds a touch listener that dismisses the
 * panel on presses between the bars.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelPercentFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oplus.aiunit.vision.BlurFeature
import com.oplus.aiunit.vision.DisplayUtils
import android.os.Build
import com.oplus.aiunit.vision.ResourceUtils
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.graphics.OplusBlurParam
import com.oplus.os.OplusBuild
import com.oplus.view.ViewRootManager
import com.oplus.wallpapers.business.themeedit.R
import java.util.function.Consumer

abstract class BaseBlurBackgroundPanel(
    context: Context,
    private val useBackgroundBlur: Boolean = true,
    private val isHandlePanel: Boolean = true,
    private val themeResId: Int = com.support.panel.R.style.DefaultBottomSheetDialog
) : COUIBottomSheetDialog(context, themeResId) {

    /**
     * The sheet view looked up in onCreate; it stays null before then, and every use goes through
     * a safe call, so blur setup silently does nothing without it.
     */
    protected var bottomSheetView: COUIPanelPercentFrameLayout? = null
        private set

    /**
     * Created once on the first updateBlur(true) and reused on later calls, so repeated enabling
     * does not build a second listener object.
     */
    private var attachStateListener: View.OnAttachStateChangeListener? = null
    private var orientation = 0
    private var backgroundBlurManager: ViewRootManager? = null
    /**
     * Records the last value passed to updateBlur; the detach handler removes the window-manager
     * subscription only while this is true.
     */
    private var crossWindowBlurEnabled = false
    /**
     * Set only together with the first attach listener, so any path that reaches the window
     * manager has already initialized it.
     */
    private lateinit var mCrossWindowBlurEnabledListener: Consumer<Boolean>
    private var windowManager: WindowManager? = null
    private val panelContext = context

    override fun P2(configuration: Configuration) {
        super.P2(configuration)
        // Compares against the orientation stored by onCreate or the previous call, so
        // onOrientationChanged runs only when the value really differs; the new value is stored
        // afterwards.
        if (orientation != configuration.orientation) {
            onOrientationChanged()
        } else {
            dismiss()
        }
        orientation = configuration.orientation
    }

    open fun onOrientationChanged() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isHandlePanel) z2()
        // Must be looked up before updateBlur below, because the blur attach listener is
        // registered on this view.
        bottomSheetView = findViewById(com.oplus.uxicon.ui.R.id.design_bottom_sheet)
        // Seeds the orientation from the current resources so the first configuration change has a
        // real value to compare against.
        orientation = panelContext.resources.configuration.orientation
        j2(0)
        updateBlur(useBackgroundBlur)
        q2(true)
    }

    override fun show() {
        super.show()
        // The expand settings apply only when the behavior is the COUI subclass; any other
        // behavior is left untouched.
        if (behavior is COUIBottomSheetBehavior<*>) {
            val coui = behavior as COUIBottomSheetBehavior<FrameLayout>
            coui.O(true)
            coui.setFitToContents(true)
            coui.P(BottomSheetBehavior.STATE_EXPANDED)
        }
        a2(false)

        setupSystemBarsAndTouch()
    }

    /**
     * Blur needs SDK above 34, or SDK 34 with an OplusBuild sub-version of at least 2; for example
     * SDK 34 with sub-version 1 returns false.
     */
    private fun isBlurSupported(): Boolean {
        return when {
            Build.VERSION.SDK_INT > 34 -> true
            Build.VERSION.SDK_INT == 34 && OplusBuild.VERSION.SDK_SUB_VERSION >= 2 -> true
            else -> false
        }
    }

    /**
     * Runs from show, after super.show, so the dialog's window and decor view exist when the
     * insets controller is read.
     */
    private fun setupSystemBarsAndTouch() {
        val controller = window?.decorView?.windowInsetsController
        controller?.apply {
            hide(WindowInsets.Type.navigationBars())
            hide(WindowInsets.Type.statusBars())
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // The screen and bar heights are read once here and captured by the listener, so they are
        // not recomputed after a rotation.
        val height = DisplayUtils.getScreenHeight(panelContext)
        val systemBarsHeight = ScreenUtils.getSystemBarsHeight(panelContext)
        val statusBarsHeight = ScreenUtils.getStatusBarsHeight(panelContext)

        // A press between the status bar and the bottom system bar dismisses the panel
        i2(View.OnTouchListener { v, ev ->
            if (ev?.action == MotionEvent.ACTION_DOWN && ev.y < height - systemBarsHeight && ev.y > statusBarsHeight)
                // Example: height 2400, system bars 150, status bar 100; a press at y=1000
                // dismisses, while y=2300 (not below 2250) or y=50 does not.
                dismiss()
            // Returns true for every event, so the listener consumes all touches it receives,
            // including those that do not dismiss.
            true
        })
    }

    private fun updateBlur(blur: Boolean) {
        // Bails out before touching any state when the build or BlurFeature lacks support, so
        // crossWindowBlurEnabled stays false there.
        if (!isBlurSupported() || !BlurFeature.isSupported()) return

        crossWindowBlurEnabled = blur
        if (blur) {
            if (attachStateListener == null) {
                mCrossWindowBlurEnabledListener = Consumer { enabled -> onWindowBlurChanged(this, enabled) }
            }
            // The window manager is fetched lazily and kept, so the listener added on attach and
            // removed on detach goes to the same instance.
            if (windowManager == null) windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (attachStateListener == null) {
                attachStateListener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // Subscribing on attach means onWindowBlurChanged may be called to pick
                        // the tint once blur availability is known or changes.
                        windowManager?.addCrossWindowBlurEnabledListener(mCrossWindowBlurEnabledListener)

                        backgroundBlurManager = ViewRootManager(bottomSheetView)
                        val background = backgroundBlurManager?.getBackgroundBlurDrawable()
                        val blurParam = OplusBlurParam().apply { setBlurType(2) }
                        // The material mode depends on whether gesture navigation is active.
                        val mode: Int = if (!ScreenUtils.isGestureNavMode(panelContext)) {
                            3
                        } else {
                            2
                        }
                        val blendRgb = ResourceUtils.getColor(panelContext, R.color.coui_bottom_panel_blend_blur)
                        // The blend and mix colors are passed to the blur as RGBA float arrays
                        // produced by toFloatArray below.
                        val blend: FloatArray = blendRgb.toFloatArray()
                        val mixRgb = ResourceUtils.getColor(panelContext, R.color.coui_bottom_panel_mix_blur)
                        val mix: FloatArray = mixRgb.toFloatArray()
                        blurParam.setMaterialParams(mode, blend, mix)
                        backgroundBlurManager?.setBlurParams(blurParam)
                        val cornerRadius = ResourceUtils.getAttrDimensionPixelSize(panelContext, com.support.appcompat.R.attr.couiRoundCornerL)
                        // Only the first two corner values get the radius; the last two are zero.
                        backgroundBlurManager?.setCornerRadius(
                            cornerRadius.toFloat(),
                            cornerRadius.toFloat(),
                            0f,
                            0f
                        )
                        val blurRadius =
                            panelContext.resources.getDimensionPixelSize(R.dimen.coui_panel_blur_radius)
                        backgroundBlurManager?.setBlurRadius(blurRadius)

                        // The sheet background is replaced by the blur drawable only after its
                        // parameters are set.
                        bottomSheetView?.background = background
                        window?.navigationBarColor = context.getColor(com.support.appcompat.R.color.coui_color_container4)
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        if (crossWindowBlurEnabled) {
                            windowManager?.removeCrossWindowBlurEnabledListener(mCrossWindowBlurEnabledListener)
                        }
                    }
                }
            }
            // Registering on the view defers all blur work until the sheet is attached; the work
            // runs again on each later attach.
            bottomSheetView?.addOnAttachStateChangeListener(attachStateListener)
        } else {
            bottomSheetView?.removeOnAttachStateChangeListener(attachStateListener)
        }
    }

    // ARGB color int to RGBA components in 0..1
    private fun Int.toFloatArray(): FloatArray {
        // Example: 0x80FF0000 gives r=1, g=0, b=0 and a=128/255≈0.502; the alpha moves from the
        // first byte to the last slot.
        val r = (this shr 16 and 0xFF) / 255f
        val g = (this shr 8 and 0xFF) / 255f
        val b = (this and 0xFF) / 255f
        val a = (this shr 24 and 0xFF) / 255f
        return floatArrayOf(r, g, b, a)
    }

    companion object {
        /**
         * Takes the panel explicitly because it lives in the companion; blur enabled gives the
         * transparent tint, disabled gives plain white, then the sheet is redrawn.
         */
        private fun onWindowBlurChanged(view: BaseBlurBackgroundPanel, enable: Boolean) {
            val colorTransparent = ResourceUtils.getColor(view.panelContext, R.color.transparent_white)
            val colorWhite = ResourceUtils.getColor(view.panelContext, R.color.white)
            view.backgroundBlurManager?.setColor(if (enable) colorTransparent else colorWhite)
            view.bottomSheetView?.invalidate()
            Log.i("BaseBlurBackgroundPanel", "WindowBlurEnabled = $enable")
        }
    }
}
