/*
 * Builds a bottom-sheet dialog whose background can show an on-demand blur and which dismisses
 * itself when touched outside. In onCreate, updateWindowBlur registers an attach listener on the
 * bottom sheet view. When that view attaches, setupBlurBackground installs an
 * OnDemandBlurDrawable; blur then starts from the drawable's callback once a surface control
 * exists. Blur stops on detach or when the host lifecycle pauses, and the drawable is released in
 * onStop. The lifecycle observer is added in onCreate and removed in onStop only when the context
 * is a LifecycleOwner.
 */
package com.oplus.wallpapers.core.ability.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceControl
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelPercentFrameLayout
import com.garberex.appcompat.version.b_2
import com.oplus.os.OplusBuild
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.drawable.OnDemandBlurDrawable
import com.oplus.view.ViewRootManager
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.DisplayUtils
import java.util.function.Consumer

abstract class BaseBlurBackgroundPanel(
    private val context: Context,
    private val useBackgroundBlur: Boolean = true,
    private val isHandlePanel: Boolean = true,
    private val needSetOutsideListener: Boolean = true,
    private val themeResId: Int = com.support.panel.R.style.DefaultBottomSheetDialog,
) : COUIBottomSheetDialog(context, themeResId), LifecycleEventObserver {
    /**
     * Never assigned in the code shown, so setColor calls through it have no target.
     */
    private var viewRootManager: ViewRootManager? = null
    private var attachStateListener: View.OnAttachStateChangeListener? = null
    private var bottomSheetView: COUIPanelPercentFrameLayout? = null
    private var blurDrawable: OnDemandBlurDrawable? = null

    /**
     * Records the last requested blur state, but only when both blur support checks pass.
     */
    private var windowBlurEnabled = false
    private var blurCallback: Consumer<Boolean?>? = null
    open fun onOrientationChanged() {}
    /**
     * Last orientation seen, read in onCreate and compared against each new configuration in F3.
     */
    var orientation = 0
    /**
     * Set on ACTION_DOWN and read on the following ACTION_UP, so one gesture's start decides
     * whether its end dismisses.
     */
    private var touchStartedInStatusBar = false

    /**
     * Compares b_2.c() as an SDK level: 35 gives true, 34 needs an OplusBuild sub-version of at
     * least 2 (34 with sub-version 1 gives false), and anything lower gives false.
     */
    private val isBlurSupported: Boolean
        get() {
            val sdkVersion = b_2.c()
            if (sdkVersion > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true

            if (sdkVersion == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val upsideDownCakePlusOne = OplusBuild.VERSION.SDK_SUB_VERSION >= 2
                return upsideDownCakePlusOne
            }
            return false
        }

    /**
     * Returns null for a detached view, or when the wrapped view has no viewRootImpl.
     */
    private fun getSurfaceControl(view: View): SurfaceControl? {
        if (!view.isAttachedToWindow) {
            AppLogger.warn(TAG, "changeBlurBg view is not attached to window")
            return null
        }
        return com.oplus.wrapper.view.View(view).viewRootImpl?.surfaceControl
    }

    /**
     * Picks the blur parameters by dark mode and keeps the view's current background, so the
     * callback can restore it when no surface control is available.
     */
    private fun setupBlurBackground(view: View) {
        val x = BlurParam()
        x.d(
            if (com.garberex.appcompat.darkmode.a_2.a(context)) 4 else 3,
            if (com.garberex.appcompat.darkmode.a_2.a(context)) Color.parseColor("#B3666666") else Color.parseColor("#DF545454"),
            if (com.garberex.appcompat.darkmode.a_2.a(context)) Color.parseColor("#CC333333") else Color.parseColor("#CCA6A6A6")
        )
        val originalBackground = view.background
        x.c(680)
        // The callback reads the blurDrawable field instead of the local, so a call before the
        // assignment below does nothing. After one run it clears the drawable's position callback.
        val drawable = OnDemandBlurDrawable(context, { _: String, _: String ->
            blurDrawable?.setBlurParam(x)
            val surfaceControl = getSurfaceControl(view)
            if (surfaceControl == null) {
                view.background = originalBackground
                AppLogger.warn(TAG, "changeBlurBg surfaceControl is null")
            } else {
                blurDrawable?.requestBlur(surfaceControl)
            }

            blurDrawable?.setPositionCallback(null)
        })
        blurDrawable = drawable
        a3(blurDrawable)
        view.background = blurDrawable
    }

    /**
     * Returns quietly when there is no window, decor view or insets controller. The bars come back
     * briefly after a swipe.
     */
    private fun hideSystemBars() {
        val decorView: View? = window?.decorView
        val controller = decorView?.windowInsetsController ?: return

        controller.hide(android.view.WindowInsets.Type.navigationBars())
        controller.hide(android.view.WindowInsets.Type.statusBars())
        controller.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
    }

    open fun setupOutsideTouchListener() {
        // Read once at setup, so a later change in status bar height is not seen by this handler.
        val statusBarHeight = SystemBarUtil.getStatusBarHeight(context)
        // Example with a status bar height of 80: a down at y=50 sets the flag, and the up keeps
        // the panel open. A down at y=300 clears it, and the up dismisses. Returning true consumes
        // every event.
        Y2 { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    event?.let {
                        touchStartedInStatusBar = it.y <= statusBarHeight
                        AppLogger.debug(TAG, "onTouch: ACTION_DOWN event.Y: ${it.y} statusBarHeight:${statusBarHeight}")
                    }
                }

                MotionEvent.ACTION_UP -> {
                    event?.let {
                        AppLogger.debug(
                            TAG,
                            "onTouch: ACTION_UP event.Y: ${it.y} statusBarHeight:${statusBarHeight}"
                        )
                    }
                    // A touch that started in the status bar area does not close the panel
                    if (!touchStartedInStatusBar) {
                        dismiss()
                    }
                }
            }
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isHandlePanel) {
            q3()
        }
        // Must be found before updateWindowBlur, because that call attaches its listener to this
        // view.
        bottomSheetView =
            findViewById<COUIPanelPercentFrameLayout>(com.support.appcompat.R.id.design_bottom_sheet)
        orientation = context.resources.configuration.orientation
        Z2(0)
        updateWindowBlur(useBackgroundBlur)
        h3(true)
        if (needSetOutsideListener) {
            setupOutsideTouchListener()
        }
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateWindowBlur(false)
    }

    /**
     * When blur is unsupported it returns before touching any state, so no listener is ever added
     * or removed. The same listener instance is reused, which lets the false branch remove exactly
     * what the true branch added.
     */
    private fun updateWindowBlur(blur: Boolean) {
        if (!isBlurSupported) return
        if (!DeviceFeatures.isDeviceSupportBlur()) return
        windowBlurEnabled = blur
        if (blur) {
            if (null == blurCallback) {
                blurCallback = Consumer { v: Boolean? -> onBlurStateChanged(v) }
            }
            if (null == attachStateListener) {
                attachStateListener = object : View.OnAttachStateChangeListener {
                    // Blur is set up on every attach, so each reattach creates a new drawable.
                    override fun onViewAttachedToWindow(v: View) {
                        setupBlurBackground(v)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        blurDrawable?.stopBlur()
                    }
                }
            }
            bottomSheetView?.addOnAttachStateChangeListener(attachStateListener)
        } else {
            bottomSheetView?.removeOnAttachStateChangeListener(attachStateListener)
        }
    }

    private fun onBlurStateChanged(blurAvailable: Boolean?) {
        val alpha = com.garberex.appcompat.contextutil.a_2.h(context, R.color.transparent_white)
        val color = com.garberex.appcompat.contextutil.a_2.h(context, R.color.white)
        val manager = viewRootManager
        manager?.setColor(if (blurAvailable!!) alpha else color)
        bottomSheetView?.invalidate()
        Log.i(TAG, "WindowBlurEnabled = $blurAvailable")
    }

    override fun F3(newConfig: Configuration) {
        super.F3(newConfig)
        // Example: stored portrait and new landscape on a non-dual-screen size calls
        // onOrientationChanged. An unchanged orientation dismisses. The stored value is updated in
        // both cases.
        if (orientation != newConfig.orientation && !DisplayUtils.isSpecificDualScreenSize(context)) { // 横竖屏切换时横竖屏布局切换
            onOrientationChanged()
        } else { // 其他情况直接关闭弹窗
            dismiss()
        }
        orientation = newConfig.orientation
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            // Only a pause stops the blur. Other events leave it running.
            Lifecycle.Event.ON_PAUSE -> {
                blurDrawable?.stopBlur()
            }

            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the addObserver call in onCreate, so a later onCreate registers the observer
        // again.
        blurDrawable?.release()
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(this)
        }
    }

    override fun show() {
        // The system bars are hidden after super.show, once the dialog's window exists.
        super.show()
        Q2(false)
        hideSystemBars()
    }

    companion object {
        private const val TAG = "BaseBlurBackgroundPanel"
    }
}
