/*
 * Shows a panel fragment inside a bottom sheet dialog fragment, which it either creates and stores
 * as its root in showPanel or takes from its parent fragment. Two flags, background blur and
 * drag-handle use, travel through the arguments bundle written by setArguments and are read
 * lazily. initView sets up the parent sheet dialog, records orientation and screen width, and
 * hides the system bars, and onShow hides them again. onConfigurationChanged compares each new
 * configuration with the recorded values to resize, refresh or dismiss the sheet, then stores the
 * new values.
 */
package com.oplus.wallpapers.core.ability.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.garberex.appcompat.contextutil.a_2
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.panel.COUIPanelPercentFrameLayout
import com.garberex.appcompat.version.b_2
import com.oplus.os.OplusBuild
import com.oplus.view.ViewRootManager
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.DeviceUtil
import java.util.function.Consumer

abstract class BaseBlurBackgroundFragment : COUIPanelFragment() {

    /**
     * Read on first access only; missing arguments or a missing key both give true, and argument
     * changes made after that first read are not seen.
     */
    private val useBackgroundBlur: Boolean by lazy {
        arguments?.getBoolean(USE_BACKGROUND_BLUR, true) ?: true
    }

    private val isHandlePanel: Boolean by lazy {
        // 是否使用下拉条处理panel移动，默认使用
        arguments?.getBoolean(IS_HANDLE_PANEL, true) ?: true
    }

    private var attachActivity: AppCompatActivity? = null
    private var mCrossWindowBlurEnabledListener: Consumer<Boolean>? = null
    private var mDesignBottomSheetFrameLayout: COUIPanelPercentFrameLayout? = null
    private var mOnAttachStateChangeListener: View.OnAttachStateChangeListener? = null
    /**
     * Orientation and width in dp are captured in initView and refreshed at the end of every
     * onConfigurationChanged, so each change is compared with the configuration just before it.
     */
    private var mOrientation = 0
    private var mRootFragment: COUIBottomSheetDialogFragment? = null
    private var mScreenWidthDp = 0
    private var mUseBackgroundBlur = false
    private var mWindowManager: WindowManager? = null
    private var mViewManager: ViewRootManager? = null

    // 当前是否支持背景模糊
    private fun checkOPlusViewElevationSDK(): Boolean {
        // True for any b_2.c() above 34; at exactly 34 the OplusBuild sub-version must also be at
        // least SDK_SUB_VERSION (2), so 34 with sub-version 1 gives false.
        return if (b_2.c() > 34) {
            true
        } else b_2.c() == 34
                && OplusBuild.VERSION.SDK_SUB_VERSION >= SDK_SUB_VERSION
    }

    private fun getAttachContext(): Context {
        // Falls back to an application-level context when the fragment is not attached, so the
        // color lookups still resolve.
        return context ?: AbsWallpapersApp.getAppScope()
    }

    private fun toRgbaFloatArray(colorInt: Int): FloatArray {
        // Each channel is shifted down, masked to 8 bits and scaled to 0..1, returned in RGBA
        // order; for 0x80FF0000 this gives red 1.0, green 0, blue 0, alpha 128/255 ≈ 0.502.
        return floatArrayOf(
            (colorInt shr RED_RIGHT_BIT and 0xff) / ALPHA_DEGREE, // red
            (colorInt shr GREEN_RIGHT_BIT and 0xff) / ALPHA_DEGREE, // green
            (colorInt and 0xff) / ALPHA_DEGREE, // blue
            (colorInt shr ALPHA_RIGHT_BIT and 0xff) / ALPHA_DEGREE // alpha
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setNavigationBar(window: Window?) {
        if (window == null) {
            return
        }
        // A window with no decor view or no insets controller leaves the bars as they are.
        val insetsController = window.decorView?.windowInsetsController ?: return
        insetsController.hide(WindowInsets.Type.navigationBars())
        insetsController.hide(WindowInsets.Type.statusBars())
        // Hidden bars reappear briefly on an edge swipe and then hide again by themselves.
        insetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun setUseBackgroundBlur(blur: Boolean, window: Window?) {
        if (!checkOPlusViewElevationSDK()) {
            // 模糊sdk版本要求
            return
        }
        // Both the SDK gate above and this device check must pass before any blur color logic is
        // built.
        val isDeviceSupportBlur = DeviceFeatures.isDeviceSupportBlur()

        if (!isDeviceSupportBlur) {
            return
        }

        // With cross-window blur on, the background uses the transparent white so the blur shows
        // through; otherwise it uses opaque white, and the sheet layout is invalidated so it
        // redraws with the new color.
        val invokeUnitFun = Consumer<Boolean> { crossWindowBlurEnable: Boolean ->
            val colorTransparent = a_2.h(getAttachContext(), R.color.transparent_white)
            val colorWhite = a_2.h(getAttachContext(), R.color.white)
            mViewManager?.setColor(if (crossWindowBlurEnable) colorTransparent else colorWhite)
            mDesignBottomSheetFrameLayout?.invalidate()
            Log.i(TAG, "WindowBlurEnabled = $crossWindowBlurEnable")
        }
    }

    protected fun getMDesignBottomSheetFrameLayout(): COUIPanelPercentFrameLayout? {
        return mDesignBottomSheetFrameLayout
    }

    protected fun setMDesignBottomSheetFrameLayout(layout: COUIPanelPercentFrameLayout?) {
        mDesignBottomSheetFrameLayout = layout
    }

    protected fun getMRootFragment(): COUIBottomSheetDialogFragment? {
        return mRootFragment
    }

    protected fun setMRootFragment( fragment : COUIBottomSheetDialogFragment?) {
        mRootFragment = fragment
    }

    override fun getParentCOUIDialogFragment(): COUIBottomSheetDialogFragment? {
        val parentFragment = parentFragment
        // The parent is adopted only when no root is stored yet, so a root set by showPanel or
        // setMRootFragment takes precedence over the parent fragment.
        if (parentFragment is COUIBottomSheetDialogFragment
            && null == mRootFragment
        ) {
            mRootFragment = parentFragment
        }
        return mRootFragment
    }

    override fun getParentCOUISheetDialog(): COUIBottomSheetDialog? {
        val parent = getParentCOUIDialogFragment()
        // Returns null unless the root fragment exists and its dialog is a COUIBottomSheetDialog.
        return if (parent?.dialog != null && parent.dialog is COUIBottomSheetDialog) {
            parent.dialog as COUIBottomSheetDialog?
        } else null
    }

    open fun initPanelSize() {}

    override fun initView(panelView: View) {
        if (isHandlePanel) {
            showDragView()
        } else {
            hideDragView()
        }
        // If no root fragment can be resolved here, every dialog call below is skipped and the
        // frame layout stays null.
        val dialog = getParentCOUISheetDialog()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.Z2(0)
        dialog?.h3(true)
        // 记录初始化时的屏幕方向以及屏幕宽度（用于判断折叠屏或者小窗的屏幕宽度更新）
        mOrientation = getAttachContext().resources.configuration.orientation
        mScreenWidthDp = getAttachContext().resources.configuration.screenWidthDp
        mDesignBottomSheetFrameLayout = //查找对应的布局
            dialog?.findViewById<COUIPanelPercentFrameLayout?>(com.support.appcompat.R.id.design_bottom_sheet)
        //可以设置透明背景色，以显示背景模糊
        setUseBackgroundBlur(useBackgroundBlur, dialog?.window)
        setNavigationBar(dialog?.window)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mOrientation != newConfig.orientation) {
            initPanelSize() //立体屏切换横竖屏
            // Child fragments are forwarded the configuration by hand only on an orientation
            // change, not on same-orientation width changes.
            childFragmentManager.fragments.forEach { fragment -> fragment.onConfigurationChanged(newConfig) }
        } else {
            val context = context
            // When the fragment is detached, a same-orientation change does nothing except record
            // the new values below.
            if (context != null) {
                if (DeviceUtil.isFoldOnlyDeviceState(context)
                    && DeviceUtil.isCrossingFoldWidth(
                        newConfig.screenWidthDp,
                        mScreenWidthDp
                    )
                ) {
                    //在小屏模式下，更新UI
                    getParentCOUIDialogFragment()?.n(false)
                } else {
                    //宽度发生变化是因为小窗操作(拖拽横屏)，不更新UI
                    getParentCOUIDialogFragment()?.dismiss()
                }
            }
        }
        //记录每次配置发生时的屏幕宽度以及屏幕方向
        mScreenWidthDp = newConfig.screenWidthDp
        mOrientation = newConfig.orientation

    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super.onShow(isShowOnFirstPanel)

        val dialog = getParentCOUISheetDialog()
        // Repeating the bar hiding here keeps the bars hidden each time the panel is shown, not
        // only at the first initView.
        setNavigationBar(dialog?.window)
    }


    /**
     * For a single-argument call Kotlin picks the inherited setArguments, so this overload and its
     * flag writing run only when a flag is passed; a null args gets a fresh Bundle, and the flags
     * overwrite any keys of the same name.
     */
    @CallSuper
    fun setArguments(args: Bundle?, useBackgroundBlur: Boolean = true, isHandlePanel : Boolean = true) {
        val bundle = args ?: Bundle()
        bundle.putBoolean(USE_BACKGROUND_BLUR, useBackgroundBlur)
        bundle.putBoolean(IS_HANDLE_PANEL, isHandlePanel)
        super.setArguments(bundle)
    }

    fun showPanel(
        activity: AppCompatActivity,
        isShowMaxHeight: Boolean,
        listener: COUIBottomSheetDialogFragment.g?= null
    ) {
        // Any earlier root sheet is given x(null) and dismissed before the new one replaces it.
        mRootFragment?.x(null)
        mRootFragment?.dismiss()

        val sheetDialogFragment = COUIBottomSheetDialogFragment()
        sheetDialogFragment.v(isShowMaxHeight)
        sheetDialogFragment.w(this)
        sheetDialogFragment.x(listener)
        // The root is stored right after show, so getParentCOUIDialogFragment returns this sheet
        // without relying on the parent link.
        sheetDialogFragment.show(activity.supportFragmentManager, PICKER_PANEL_TAG)
        mRootFragment = sheetDialogFragment

    }

    companion object {
        private const val TAG = "BaseBlurBackgroundFragment"
        /**
         * Bundle keys written by setArguments and read back by the two lazy flags.
         */
        private const val USE_BACKGROUND_BLUR = "useBackgroundBlur"
        private const val IS_HANDLE_PANEL = "isHandlePanel"
        private const val ALPHA_RIGHT_BIT = 24
        private const val RED_RIGHT_BIT = 16
        private const val GREEN_RIGHT_BIT = 8
        private const val ALPHA_DEGREE = 255f
        private const val HEX_COLOR_WHITE = 255

        private const val SDK_SUB_VERSION = 2
        private const val PICKER_PANEL_TAG = "PICKER_PANEL_TAG"

        const val KEY_GROUP_ID = "extra_group_id"
        const val KEY_GROUP_TITLE = "extra_group_title"
        const val KEY_SOURCE = "extra_source"
        const val KEY_TYPE = "extra_type"
    }
}
