/*
 * Gives editing code one overridable place to reach a ViewModelAggregator. Almost every method
 * takes an aggregator argument and passes its other arguments unchanged to one send call on that
 * aggregator, so a subclass can replace or extend any single call. The class also owns an
 * aggregator of its own, created lazily from the hosting Activity the first time getViewModel() or
 * clearInspirationTheme() runs. Forward methods act only on the aggregator handed to them and do
 * not fall back to the owned one, so each caller picks the target per call. resolveColorPickerType
 * and clearInspirationTheme hold logic of their own, while getThemeData and getLinkedViewModelAggr
 * return null for subclasses to replace.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.manager

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Base class for managers that forward calls to a [ViewModelAggregator].
 *
 * Every forward method is `open`, so subclasses can override single calls; the base
 * implementation delegates to the given aggregator, and a few hooks are left empty.
 */
abstract class BaseViewModelManager(context: AppCompatActivity) {

    /**
     * Starts true and is never changed inside this class. isMainScreenState reads it again on
     * every access, so the two always report the same value.
     */
    var enabled: Boolean = true

    /** True while the main screen is the one being edited (the same flag as [enabled]). */
    val isMainScreenState: Boolean get() = enabled

    /** Lazily created aggregator bound to the hosting Activity. */
    private val viewModel: ViewModelAggregator by lazy {
        // The aggregator is always built with isMainScreen = true, whatever enabled holds at that
        // moment. The constructor's activity is reachable only through this initializer.
        ViewModelAggregator(context, isMainScreen = true)
    }

    /**
     * The delegated private property viewModel has its own JVM getter named getViewModel. Without
     * this rename, that getter and the public function would share one JVM signature, which Kotlin
     * rejects as a declaration clash. Java callers therefore see getViewModelFn().
     */
    @JvmName("getViewModelFn")
    fun getViewModel(): ViewModelAggregator = viewModel

    companion object {
        /**
         * Tag for the log lines in resolveColorPickerType.
         */
        const val TAG = "BaseViewModelManager"
    }

    /**
     * Both arguments pass through unchanged, and a null info reaches the aggregator with no check
     * made here.
     */
    open fun setOlivePlaySizeAndMode(viewModelAggr: ViewModelAggregator, enable: Boolean, info: OlivePlaySizeInfo?) {
        viewModelAggr.sendDeskLivePhotoPlay(enable, info)
    }

    open fun applyOutputVideoPath(viewModelAggr: ViewModelAggregator, outputVideoPath: String) {
        viewModelAggr.sendOliveAiInterpolation(outputVideoPath)
    }

    open fun finishRecording(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendScaleFill()
    }

    open fun startPlayback(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendGraffitiColorChange()
    }

    /**
     * ms and abort go to the aggregator in the same order. No range check is done, so zero or
     * negative values arrive as given.
     */
    open fun updateProgress(viewModelAggr: ViewModelAggregator, ms: Int, abort: Boolean) {
        viewModelAggr.sendDismissPreview(ms, abort)
    }

    open fun onVisibilityChanged(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.sendAodSwitchOpenOther(visible)
    }

    open fun stopPlayback(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendGraffitiTextChange()
    }

    open fun showEditPanel(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendFashionCheckActionOnLock()
    }

    open fun onPageClosed(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendGraffitiStyleChange()
    }

    open fun onWallpaperRefresh(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendInitDesktopFilter()
    }

    open fun onWallpaperReset(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendAodBridgeRefresh()
    }

    open fun onWallpaperApplied(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendSetFollowResetState()
    }

    /** Hook for screen state changes; does nothing by default. */
    open fun onScreenStateChanged(viewModelAggr: ViewModelAggregator, screenState: ScreenState, changed: Boolean) {
    }

    /**
     * Nothing in this class tracks whether a wallpaper view is set up, bound or unbound. Keeping
     * the order of these calls is left to the caller.
     */
    open fun initWallpaperView(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendScaleReset()
    }

    open fun unbindWallpaperView(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendOnConfigurationChanged()
    }

    open fun disposeRenderer(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendScaleFit()
    }

    open fun prepareVideoPlayer(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendInitLockFilter()
    }

    open fun setEditingEnabled(viewModelAggr: ViewModelAggregator, enable: Boolean) {
        viewModelAggr.sendLockEdit(enable)
    }

    open fun enterFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        viewModelAggr.sendLivePhotoStateChanged(scene)
    }

    open fun updateFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene, retried: Boolean) {
        viewModelAggr.sendLivePhotoPlay(scene, retried)
    }

    open fun exitFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        viewModelAggr.sendLivePhotoPause(scene)
    }

    /**
     * Inside this method the parameter enabled shadows the class property enabled. Only the
     * parameter's value is forwarded, and the property stays untouched.
     */
    open fun setFunctionSceneEnabled(viewModelAggr: ViewModelAggregator, scene: FunctionScene, enabled: Boolean) {
        viewModelAggr.sendLivePhotoStop(scene, enabled)
    }

    /** Hook for screen state updates; does nothing by default. */
    open fun onScreenStateUpdated(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
    }

    /**
     * animate is nullable and is forwarded as is, null included.
     */
    open fun applyBlurState(viewModelAggr: ViewModelAggregator, editing: Boolean, animate: Boolean?) {
        viewModelAggr.sendLockLivePhotoChangeAfterRebound(editing, animate)
    }

    open fun exitPreviewMode(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendEmptyInit()
    }

    /**
     * Takes the same parameters as setOlivePlaySizeAndMode but ends in a different aggregator
     * call. Choose between the two by the call you need, not by the signature.
     */
    open fun updateOlivePlaySize(viewModelAggr: ViewModelAggregator, enable: Boolean, info: OlivePlaySizeInfo?) {
        viewModelAggr.sendLockLivePhotoPlay(enable, info)
    }

    /** Hands the theme data of the own aggregator to [ThemeDataUtils], if there is any. */
    open fun clearInspirationTheme() {
        // Reading themeData here creates the owned aggregator if it does not exist yet, even when
        // the method then does nothing else.
        val data = viewModel.themeData
        // Without theme data the method returns silently, so calling it before any theme is loaded
        // leaves ThemeDataUtils untouched.
        if (data != null) {
            ThemeDataUtils.updateAllowSuperWallpaper(data)
        }
    }

    open fun setPlayMediaVideoUri(viewModelAggr: ViewModelAggregator, playMediaVideoUri: String) {
        viewModelAggr.sendLockOliveAiInterpolation(playMediaVideoUri)
    }

    open fun saveWallpaperState(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendGraffitiOpen()
    }

    /**
     * The base class returns null for every aggregator. Callers must handle null unless a subclass
     * overrides this.
     */
    open fun getThemeData(viewModelAggr: ViewModelAggregator): InspirationThemeData? {
        return null
    }

    open fun restoreWallpaperState(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendGraffitiClose()
    }

    /**
     * null here means no linked aggregator in the base class. Only an override can supply one.
     */
    open fun getLinkedViewModelAggr(viewModelAggr: ViewModelAggregator): ViewModelAggregator? {
        return null
    }

    open fun bindWallpaperView(viewModelAggr: ViewModelAggregator, wallpaperView: ScalableView, initializeMatrix: Boolean) {
        viewModelAggr.sendLockscreenDataSync(wallpaperView, initializeMatrix)
    }

    /** Returns the system color picker type of the aggregator's theme data, or 2 without data. */
    open fun resolveColorPickerType(viewModelAggr: ViewModelAggregator, context: Context): Int {
        // Reads the theme data of the aggregator passed in, not of the owned one.
        val data = viewModelAggr.themeData
        if (data != null) {
            // The super-wallpaper flag depends on both the data and the given context, and it is
            // logged before use.
            val displayBySuperWallpaper = ThemeDataUtils.isHomeUseSuperWallpaper(data, context)
            LogUtils.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER displayBySuperWallpaper is $displayBySuperWallpaper")
            // With non-null data, the result is whatever resolveHomeWallpaperType gives for that
            // data and flag. Only the null path has a fixed result.
            return ThemeDataUtils.resolveHomeWallpaperType(data, displayBySuperWallpaper)
        }
        LogUtils.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER data null return")
        // Example: an aggregator whose themeData is null logs the line above and yields 2.
        return 2
    }

    /**
     * view may be null while bitmap may not. Both go through unchanged together with animate.
     */
    open fun setWallpaperBitmap(viewModelAggr: ViewModelAggregator, view: ScalableView?, bitmap: Bitmap, animate: Boolean) {
        viewModelAggr.sendLockscreenWallpaperSync(view, bitmap, animate)
    }

    open fun cancelEditing(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendClockReset()
    }

    open fun finishEditing(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendEmptyWallpaper()
    }

    open fun enterPreviewMode(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendInitEventDefault()
    }

    open fun prepareEditing(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendDepthReset()
    }

    /**
     * A null view is forwarded without a check.
     */
    open fun attachWallpaperView(viewModelAggr: ViewModelAggregator, view: ScalableView?) {
        viewModelAggr.sendFoldStateFollowSync(view)
    }

    open fun setEffectEnabled(viewModelAggr: ViewModelAggregator, enabled: Boolean) {
        viewModelAggr.sendAiMattingState(enabled)
    }

    open fun showFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        viewModelAggr.sendInitOnPageSelected(scene)
    }

    open fun setWallpaperVisible(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.sendAiCopyWriterSwitchOff(visible)
    }

    open fun setWallpaperIndex(viewModelAggr: ViewModelAggregator, index: Int) {
        viewModelAggr.sendInitOnPageState(index)
    }

    open fun setFullScreen(viewModelAggr: ViewModelAggregator, full: Boolean) {
        viewModelAggr.sendDesktopScrollEnable(full)
    }

    open fun applyWallpaperOptions(viewModelAggr: ViewModelAggregator, wallpaperOptions: Bundle) {
        viewModelAggr.sendAodWallpaperOptions(wallpaperOptions)
    }

    open fun setPageIndex(viewModelAggr: ViewModelAggregator, index: Int) {
        viewModelAggr.sendAodPatternChange(index)
    }

    open fun pauseVideo(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendUserEdit()
    }

    /**
     * All three flags are Boolean, so swapping them at a call site compiles. They must stay in the
     * order force, animate, notify.
     */
    open fun setRenderFlags(viewModelAggr: ViewModelAggregator, force: Boolean, animate: Boolean, notify: Boolean) {
        viewModelAggr.sendDepthEvent(force, animate, notify)
    }

    open fun resumeVideo(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendDesktopCheckBoxClick()
    }

    open fun applyWidgetColor(viewModelAggr: ViewModelAggregator, colorEntity: WidgetColorEntity) {
        viewModelAggr.sendDesktopWallpaperColor(colorEntity)
    }

    open fun navigateToPage(viewModelAggr: ViewModelAggregator, page: FunctionScene) {
        viewModelAggr.sendLivePhotoSwap(page)
    }

    /**
     * args is non-null Any, so its type is not checked here. Unlike dispatchArgsEvent, this also
     * carries flag.
     */
    open fun dispatchEvent(viewModelAggr: ViewModelAggregator, event: Int, args: Any, flag: Int, sync: Boolean) {
        viewModelAggr.sendDesktopWallpaperChange(event, args, flag, sync)
    }

    /** Hook on leaving the editor; does nothing by default. */
    open fun hideEditPanel(viewModelAggr: ViewModelAggregator) {
    }

    /**
     * Has the same parameter list as updateBlurEffect but ends in a different aggregator call. The
     * reason text is passed along untouched.
     */
    open fun applyBlurEffect(
        viewModelAggr: ViewModelAggregator,
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        viewModelAggr.sendDesktopFilterChange(reason, blurParams, effect)
    }

    /** Hook on page selection; does nothing by default. */
    open fun onItemSelected(viewModelAggr: ViewModelAggregator, position: Int) {
    }

    open fun setOverlayVisible(viewModelAggr: ViewModelAggregator, flag: Boolean) {
        viewModelAggr.sendAodSwitchOpen(flag)
    }

    open fun removeWallpaperView(viewModelAggr: ViewModelAggregator, wallpaperView: ScalableView) {
        viewModelAggr.sendSyncLockFilterData(wallpaperView)
    }

    open fun setMuted(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.sendStyleEventWithInit(visible)
    }

    open fun setTransitionState(viewModelAggr: ViewModelAggregator, editing: Boolean, animate: Boolean) {
        viewModelAggr.sendScaleAndFocus(editing, animate)
    }

    /**
     * The same shape as dispatchEvent without the flag argument, sent through a different
     * aggregator call.
     */
    open fun dispatchArgsEvent(viewModelAggr: ViewModelAggregator, event: Int, args: Any, sync: Boolean) {
        viewModelAggr.sendLockscreenWallpaperChange(event, args, sync)
    }

    /**
     * The parameter order is reversed here, state before aggregator, so callers must not assume
     * the usual first-argument aggregator.
     */
    open fun syncScreenState(state: ScreenState, viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendThemeEditPageSwitch(state)
    }

    open fun updateBlurEffect(
        viewModelAggr: ViewModelAggregator,
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        viewModelAggr.sendLockFilterChange(reason, blurParams, effect)
    }

    /**
     * uri, type and animate are forwarded in that order with no validation.
     */
    open fun loadVideoUri(viewModelAggr: ViewModelAggregator, uri: String, type: Int, animate: Boolean) {
        viewModelAggr.sendAodClassics(uri, type, animate)
    }

    /**
     * scene may be null, which lets a caller send the event without a scene.
     */
    open fun selectFunctionScene(viewModelAggr: ViewModelAggregator, event: Int, scene: FunctionScene?) {
        viewModelAggr.sendPageStatusMode(event, scene)
    }

    open fun setWallpaperLoading(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.sendOtherScreenDepthCheck(visible)
    }

    /**
     * width, height and scale are passed raw. Zero or negative sizes are not rejected here.
     */
    open fun updateCropRegion(viewModelAggr: ViewModelAggregator, fromUser: Boolean, width: Int, height: Int, scale: Float) {
        viewModelAggr.sendDesktopGradientColor(fromUser, width, height, scale)
    }

    open fun registerOplusKeyguardStyleClock(viewModelAggr: ViewModelAggregator, clockView: OplusKeyguardStyleClock, page: Int) {
        viewModelAggr.sendClockEvent(clockView, page)
    }

    /**
     * No check for zero dimensions is made before forwarding.
     */
    open fun setDimensions(viewModelAggr: ViewModelAggregator, width: Int, height: Int) {
        viewModelAggr.sendPhotoFrameMask(width, height)
    }

    open fun clearSceneCache(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendIdleLivePhoto()
    }

    /** Hook on window focus changes; does nothing by default. */
    open fun refreshEditState(viewModelAggr: ViewModelAggregator, hasFocus: Boolean) {
        // The base implementation forwards hasFocus rather than staying empty. An override that
        // wants no effect must not call super.
        viewModelAggr.sendLockLivePhotoOpen(hasFocus)
    }

    open fun releaseVideoResources(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.sendAodReset()
    }

    /**
     * preview and animate reach the aggregator in this order.
     */
    open fun setPreviewMode(viewModelAggr: ViewModelAggregator, preview: Boolean, animate: Boolean) {
        viewModelAggr.sendLivePhotoOpen(preview, animate)
    }
}
