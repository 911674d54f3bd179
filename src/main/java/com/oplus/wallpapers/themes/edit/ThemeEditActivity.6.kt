package com.oplus.wallpapers.themes.edit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.RenderEffect
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.animation.OplusAsyncAnimatorUtils
import com.oplus.view.OplusRenderNodeAnimator
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.aod.AodTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.viewholder.AodViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils2
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.SystemFeatureUtils
import com.oplus.wrapper.os.Trace
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.PrivacyStatementListener {

    private var mainScreenSize: Pair<Int, Int>? = null
    private var secondaryScreenSize: Pair<Int, Int>? = null
    private var isFirstResume = false
    private var lastConfiguration: Configuration? = null
    private var alertDialog: AlertDialog? = null
    private lateinit var aggrViewModel: ViewModelAggregator
    private var animHelper: SurfaceAnimHelper? = null
    private var isMainScreenFirstVisible = false
    private var isSecondaryFirstVisible = false
    private val mainScreenCallback: Function2<*, *, *>
    private val secondaryScreenCallback: Function2<*, *, *>
    private val booleanCallbackRunnable: BooleanCallbackRunnable

    /**
     * This captures a fixed flag so a boolean callback can be handed anywhere a plain Runnable is
     * expected.
     */
    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(flag)
        }
    }

    /**
     * The coroutine scope here is not tied to the lifecycle, so the task keeps running after the
     * activity is destroyed.
     */
    private fun launchBackgroundTask(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            runBackgroundTask(context, this@ThemeEditActivity)
        }
    }

    /**
     * Surface size is applied only on fold devices, from the size stored for whichever screen is
     * current. If no size has been recorded yet, nothing changes.
     */
    private fun applyScreenSize() {
        if (AppFeatureUtil.isFoldDeviceState(this)) {
            if (aggrViewModel.isMainScreen()) {
                mainScreenSize?.let { setSurfaceSize(it.first, it.second) }
            } else {
                secondaryScreenSize?.let { setSurfaceSize(it.first, it.second) }
            }
        }
    }

    /**
     * 双 pager 都需要滚动到当前 item
     */
    private fun scrollPagersToCurrent() {
        // The pager's first child is taken as its internal RecyclerView. If the cast fails, the
        // scroll is skipped without any error.
        val mainPosition = binding.mainPager.currentItem
        (binding.mainPager.getChildAt(0) as? RecyclerView)
            ?.layoutManager
            ?.scrollToPosition(mainPosition)

        if (AppFeatureUtil.isFoldDeviceState(this)) {
            val secondaryPosition = binding.secondaryPager.currentItem
            (binding.secondaryPager.getChildAt(0) as? RecyclerView)
                ?.layoutManager
                ?.scrollToPosition(secondaryPosition)
        }
    }

    private fun addWidgetFlashing() {
        val isFromQuickSearch = aggrViewModel.isFromQuickSearch()
        LogUtils.log("ThemeEditActivity---", "addWidgetFlashing()--isFromQuickSearch:$isFromQuickSearch")
        if (isFromQuickSearch) {
            // Lock screens from an unknown store cannot be edited, so a toast is shown and no
            // widgets are highlighted.
            val third = ThemeStoreUtils2.isLockFromUnknownStore(aggrViewModel.themeData)
            if (third) {
                LogUtils.log("ThemeEditActivity---", "addWidgetFlashing()--third party themes")
                Toast.makeText(this, getString(R.string.not_support_editing_lock_hint), Toast.LENGTH_SHORT).show()
            } else {
                // Flashing is suppressed when the fold-state view disagrees with the actual fold
                // posture, meaning the device is closed while the view says open, or open while
                // the view says closed.
                val isBigFoldClose = AppFeatureUtil.isFoldDeviceClosed(this) && binding.foldStateView.isOpened
                val isBigFoldOpenSecond = AppFeatureUtil.isFoldDeviceOpen(this) && !binding.foldStateView.isOpened
                LogUtils.log("ThemeEditActivity---", "addWidgetFlashing() isBigFoldClose:$isBigFoldClose isBigFoldOpenSecond:$isBigFoldOpenSecond")
                if (!isBigFoldClose && !isBigFoldOpenSecond) {
                    LogUtils.log("ThemeEditActivity---", "addWidgetFlashing()--support flashing")
                    (mainPagerAdapter?.lockViewHolder?.template as? BaseLockscreenTemplate)?.clockView?.theme?.t(4, "highLightWidgets", Bundle())
                }
            }
        }
    }

    private fun adjustLayerIfNeed(needRefreshClockView: Boolean = false) {
        (binding.mainPager.getChildAt(0) as? RecyclerView)?.let {
            // The lock page sits at adapter position 1 when an AOD page is in front of it, and at
            // 0 otherwise. The AOD clock is refreshed first, as a side effect of picking the
            // holder.
            val lockViewHolder = if (SystemFeatureUtils.isAodSupported()) {
                ((it.findViewHolderForAdapterPosition(0) as? AodViewHolder)
                    ?.aodTemplate as? AodTemplate)
                    ?.refreshAodClock()
                it.findViewHolderForAdapterPosition(1) as? LockViewHolder
            } else {
                it.findViewHolderForAdapterPosition(0) as? LockViewHolder
            }
            // Holders that are not laid out yet come back null and are silently skipped, so this
            // is a no-op before the first layout.
            lockViewHolder?.template?.resizeClockView(needRefreshClockView)
        }

        // The secondary pager is touched only on fold devices, and it uses the same position rules
        // as the main pager.
        if (AppFeatureUtil.isFoldDeviceState(this)) {
            (binding.secondaryPager.getChildAt(0) as? RecyclerView)?.let {
                val lockViewHolder = if (SystemFeatureUtils.isAodSupported()) {
                    ((it.findViewHolderForAdapterPosition(0) as? AodViewHolder)
                        ?.aodTemplate as? AodTemplate)
                        ?.refreshAodClock()
                    it.findViewHolderForAdapterPosition(1) as? LockViewHolder
                } else {
                    it.findViewHolderForAdapterPosition(0) as? LockViewHolder
                }
                lockViewHolder?.template?.resizeClockView(needRefreshClockView)
            }
        }
    }

    /**
     * 发送页面切换事件，响应场景的变化。
     */
    private fun sendPageSelectedEvent(position: Int, viewModel: ViewModelAggregator) {
        // The page-to-scene mapping depends on whether AOD is supported. With AOD, page 0 is AOD,
        // 1 is lock and anything higher is desktop. Without AOD, page 0 is lock, so the same index
        // means a different scene.
        val functionScene = if (SystemFeatureUtils.isAodSupported()) {
            when (position) {
                0 -> FunctionScene.AOD
                1 -> FunctionScene.LOCK
                else -> FunctionScene.DESKTOP
            }
        } else {
            when (position) {
                0 -> FunctionScene.LOCK
                else -> FunctionScene.DESKTOP
            }
        }

        FunctionSceneEventHelper.dispatchSceneChange(viewModel, functionScene)
        LogUtils.log("ThemeEditActivity---", "sendPageSelectedEvent scene:$functionScene")
    }

    private fun createAlphaAnimatorListener(): Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            Trace.traceBegin(1L, "ThemeEditActivity---onAnimationEnd")
            LogUtils.log("ThemeEditActivity---", "alphaAnimatorListener()--mIsAddWidgetFirstFlash:${isAddWidgetFirstFlash(this@ThemeEditActivity)}")
            // Flashing is posted to the handler rather than run inline, so it happens after the
            // fade-in has finished. The transition-done flag is then cleared inside that same
            // posted block.
            if (isAddWidgetFirstFlash(this@ThemeEditActivity)) {
                getHandler(this@ThemeEditActivity).post {
                    LogUtils.log("ThemeEditActivity---", "alphaAnimatorListener()--addWidgetFlashing()")
                    invokeAddWidgetFlashing(this@ThemeEditActivity)
                    setTransitionDone(this@ThemeEditActivity, false)
                }
            }
            Trace.traceEnd(1L)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }


    private fun setSurfaceSize(width: Int, height: Int) {
        animHelper?.setWidth(width)
        animHelper?.setHeight(height)
    }

    /**
     * The view starts fully transparent but visible, so the 350 ms fade from 0 to 1 runs on a view
     * that can actually be seen.
     */
    private fun fadeInView(v: View) {
        v.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 350L
        valueAnimator.addListener(createAlphaAnimatorListener())
        valueAnimator.addUpdateListener { anim -> applyAlpha(anim, v) }
        // The value animator is wrapped so it drives the view's render node. The alpha updates go
        // through the async animator utility rather than View.alpha.
        val oplusRenderNodeAnimator =
            OplusRenderNodeAnimator.createRenderValueAnimator(valueAnimator, v)
        oplusRenderNodeAnimator.start()
    }

    private fun setRotationLock(rotationLock: Int) {
        if (AppFeatureUtil.isPadDevice()) {
            // A rotation lock value of 1 pins the orientation to whatever the display currently
            // shows. An unknown rotation, or an unavailable display, falls back to
            // SCREEN_ORIENTATION_USER.
            requestedOrientation = if (rotationLock == 1) {
                when (display?.rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_USER
                }
            } else {
                ActivityInfo.SCREEN_ORIENTATION_USER
            }

            // The lock value is persisted to secure settings on pads only, in step with the
            // orientation change above.
            SecureSettingsUtils.putSecureInt(contentResolver, "pad_rotation_lock_switch", rotationLock)
        }
    }

    private fun initBackground(inspirationData: InspirationThemeData, isMainScreen: Boolean = true) {
        LogUtils.log("ThemeEditActivity---", "initBackground, isMainScreen = $isMainScreen, inspireData = $inspirationData")
        if (DeviceFeatures.isFeatureSupported()) {
            // The background may be requested from a background thread, so applying it is posted
            // to the UI thread.
            runOnUiThread {
                applyBackgroundImage(this, isMainScreen, inspirationData)
            }
        }
    }

    private fun animateScreenSwitch(
        currentView: View,
        nextView: View,
        currentUtilsView: View,
        nextUtilsView: View,
        switchToMain: Boolean
    ) {
        // The surface host is told about the switch before any view animation starts. A null
        // instance skips the call, but the views still animate.
        val mWCIntance: SurfaceHostManager? = SurfaceHostManager.getInstance()
        mWCIntance?.switchScreen(switchToMain, this)
        // The outgoing views fade out over 250 ms and become INVISIBLE at the end, while the
        // incoming views fade in after a 50 ms delay. This brief overlap avoids a blank frame
        // between the two screens.
        if (switchToMain) {
            // The page view is faded out only if it is currently visible. Its utility view is
            // always faded out.
            if (nextView.visibility == View.VISIBLE) {
                nextView.animate().alpha(0f).setDuration(250).withEndAction {
                    nextView.visibility = View.INVISIBLE
                }
                    .start()
            }
            nextUtilsView.animate().alpha(0f).setDuration(250).withEndAction {
                nextUtilsView.visibility = View.INVISIBLE
            }
                .start()

            // Alpha is reset to 0 before fading in, so a view left partly faded by an earlier
            // switch still starts from transparent.
            currentView.apply {
                visibility = View.VISIBLE
                alpha = 0f
            }
            currentView.animate().alpha(1.0f).setStartDelay(50).setDuration(250).start()

            currentUtilsView.apply {
                visibility = View.VISIBLE
                alpha = 0f
            }
            currentUtilsView.animate().alpha(1.0f).setStartDelay(50).setDuration(250).start()
        } else {
            if (currentView.visibility == View.VISIBLE) {
                currentView.animate().alpha(0f).setDuration(250).withEndAction {
                    currentView.visibility = View.INVISIBLE
                }
                    .start()
            }
            currentUtilsView.animate().alpha(0f).setDuration(250).withEndAction {
                currentUtilsView.visibility = View.INVISIBLE
            }
                .start()

            nextView.apply {
                visibility = View.VISIBLE
                alpha = 0f
            }
            nextView.animate().alpha(1.0f).setStartDelay(50).setDuration(250).start()

            nextUtilsView.apply {
                visibility = View.VISIBLE
                alpha = 0f
            }
            nextUtilsView.animate().alpha(1.0f).setStartDelay(50).setDuration(250).start()
        }
    }

    private fun disableViewPagerInput(isMainScreen: Boolean) {
        LogUtils.log("ThemeEditActivity---", "disable viewpager input")
        getViewPager(isMainScreen).isUserInputEnable = false
    }

    private fun applyBackgroundImage(
        activity: ThemeEditActivity,
        isMainScreen: Boolean,
        inspirationData: InspirationThemeData
    ) {
        // A background is applied on a non-fold device, on the main screen while unfolded, or on
        // the secondary screen while folded. Any other combination is skipped, so each screen gets
        // only the wallpaper that matches the current fold posture.
        if (!AppFeatureUtil.isFoldDeviceState(activity) ||
            (AppFeatureUtil.isFoldDeviceOpen(activity) && isMainScreen) ||
            (AppFeatureUtil.isFoldDeviceClosed(activity) && !isMainScreen)
        ) {
            val lockWallpaperStyle = inspirationData.inspirationTheme.lockWallpaperStyle
            // The path falls back in order from the mixed-wallpaper lock image to the thumbnail to
            // the plain lock wallpaper. The first non-empty one wins, and if all three are empty
            // the empty string is passed on.
            val lockWallPaperPath = lockWallpaperStyle.lockImagePathForMixWallpaper.ifEmpty {
                lockWallpaperStyle.wallpaperThumbnail.ifEmpty {
                    lockWallpaperStyle.lockWallpaper
                }
            }
            activity.applyBlurredLockWallpaper(lockWallPaperPath)
        }
    }

    private fun applyBlurredLockWallpaper(lockWallpaper: String) {
        // A blur radius of 60 px on both axes with CLAMP edges keeps the blurred wallpaper from
        // pulling transparent pixels in at the borders.
        binding.blurView.setRenderEffect(RenderEffect.createBlurEffect(60f, 60f, Shader.TileMode.CLAMP))
        // The blur is applied on the main thread only when the fold-state view and the system fold
        // state agree (both open or both closed). When they disagree, the work goes to the IO
        // dispatcher instead.
        val dispatcher = if (binding.foldStateView.isOpened && AppFeatureUtil.isSystemFoldingOpen(this) ||
            !binding.foldStateView.isOpened && !AppFeatureUtil.isSystemFoldingOpen(this)
        ) {
            Dispatchers.Main
        } else {
            Dispatchers.IO
        }
        lifecycleScope.launch(dispatcher) {
            applyBlurredLockCoroutine(lockWallpaper, this@ThemeEditActivity)
        }
    }

    companion object {
        private var isFirstEnter = false

        @JvmStatic
        fun invokeAddWidgetFlashing(activity: ThemeEditActivity) {
            activity.addWidgetFlashing()
        }

        @JvmStatic
        fun onFadeInView(activity: ThemeEditActivity, view: View) {
            activity.fadeInView(view)
        }

        @JvmStatic
        fun onUpdateViewPager(
            activity: ThemeEditActivity,
            viewPager: COUIViewPager2,
            viewModel: ViewModelAggregator
        ) {
            activity.updateViewPager(viewPager, viewModel)
        }

        @JvmStatic
        fun applyViewModel(activity: ThemeEditActivity, viewModel: ViewModelAggregator) {
            activity.bindViewModel(viewModel)
        }

        @JvmStatic
        fun applyWallpaperUri(
            activity: ThemeEditActivity,
            uri: Uri,
            isLockScene: Boolean,
            onlineId: String
        ) {
            activity.updateWallpaperPic(uri, isLockScene, onlineId)
        }

        @JvmStatic
        fun callDataInitComplete(activity: ThemeEditActivity) {
            activity.onDataInitComplete()
        }

        @JvmStatic
        fun callExecuteApplyTheme(activity: ThemeEditActivity) {
            activity.executeApplyTheme()
        }

        @JvmStatic
        fun onPageScrolled(
            activity: ThemeEditActivity,
            left: Boolean,
            position: Int,
            positionOffset: Float,
            isMainScreen: Boolean
        ) {
            activity.applyPageAlpha(left, position, positionOffset, isMainScreen)
        }

        @JvmStatic
        fun getAggrViewModel(activity: ThemeEditActivity): ViewModelAggregator = activity.aggregateViewModel

        @JvmStatic
        fun getSecondaryAggrViewModel(activity: ThemeEditActivity): ViewModelAggregator = activity.previewViewModel

        /**
         * The animated value is always a Float because the animator is built with ofFloat.
         */
        private fun applyAlpha(valueAnimator: ValueAnimator, v: View) {
            OplusAsyncAnimatorUtils.setAlpha(v, valueAnimator.animatedValue as Float)
        }
    }
}
