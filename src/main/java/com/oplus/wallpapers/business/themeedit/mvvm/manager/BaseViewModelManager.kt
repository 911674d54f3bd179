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
     * This flag is only stored in the base class. No forward method here checks it before
     * delegating.
     */
    var enabled: Boolean = true

    /** Lazily created aggregator bound to the hosting Activity. */
    val viewModel: ViewModelAggregator by lazy {
        // The aggregator is built on first access of this property, not in the constructor, and is
        // then reused for the life of this manager. fromManager is always true for aggregators
        // created here.
        ViewModelAggregator(context, fromManager = true)
    }

    companion object {
        /**
         * This is the log tag used by the color picker messages below.
         */
        const val TAG = "BaseViewModelManager"
    }

    /**
     * A null info is passed through unchanged, so the aggregator decides what a missing size
     * means.
     */
    open fun setOlivePlaySizeAndMode(viewModelAggr: ViewModelAggregator, enable: Boolean, info: OlivePlaySizeInfo?) {
        viewModelAggr.setOlivePlaySizeAndMode(enable, info)
    }

    /**
     * The path is forwarded without any check for an empty string.
     */
    open fun applyOutputVideoPath(viewModelAggr: ViewModelAggregator, outputVideoPath: String) {
        viewModelAggr.applyOutputVideoPath(outputVideoPath)
    }

    open fun finishRecording(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.finishRecording()
    }

    open fun startPlayback(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.startPlayback()
    }

    /**
     * The ms value and abort are forwarded without range checks.
     */
    open fun updateProgress(viewModelAggr: ViewModelAggregator, ms: Int, abort: Boolean) {
        viewModelAggr.updateProgress(ms, abort)
    }

    open fun onVisibilityChanged(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.onVisibilityChanged(visible)
    }

    open fun stopPlayback(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.stopPlayback()
    }

    open fun onPageOpened(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.onPageOpened()
    }

    open fun onPageClosed(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.onPageClosed()
    }

    open fun onWallpaperRefresh(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.onWallpaperRefresh()
    }

    open fun onWallpaperReset(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.onWallpaperReset()
    }

    open fun onWallpaperApplied(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.onWallpaperApplied()
    }

    /** Hook for screen state changes; does nothing by default. */
    open fun onScreenStateChanged(viewModelAggr: ViewModelAggregator, screenState: ScreenState, changed: Boolean) {
    }

    open fun initWallpaperView(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.initWallpaperView()
    }

    open fun unbindWallpaperView(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.unbindWallpaperView()
    }

    open fun disposeRenderer(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.disposeRenderer()
    }

    open fun bindRendererService(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.bindRendererService()
    }

    open fun setEditingEnabled(viewModelAggr: ViewModelAggregator, enable: Boolean) {
        viewModelAggr.setEditingEnabled(enable)
    }

    open fun enterFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        viewModelAggr.enterFunctionScene(scene)
    }

    /**
     * The retried value goes to the aggregator unchanged; this layer keeps no retry state.
     */
    open fun updateFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene, retried: Boolean) {
        viewModelAggr.updateFunctionScene(scene, retried)
    }

    open fun exitFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        viewModelAggr.exitFunctionScene(scene)
    }

    open fun setFunctionSceneEnabled(viewModelAggr: ViewModelAggregator, scene: FunctionScene, enabled: Boolean) {
        viewModelAggr.setFunctionSceneEnabled(scene, enabled)
    }

    /** Hook for screen state updates; does nothing by default. */
    open fun onScreenStateUpdated(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
    }

    /**
     * A null animate is forwarded unchanged rather than being replaced with a default here.
     */
    open fun setEditMode(viewModelAggr: ViewModelAggregator, editing: Boolean, animate: Boolean?) {
        viewModelAggr.setEditMode(editing, animate)
    }

    open fun triggerBackConsume(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.triggerBackConsume()
    }

    /**
     * A null info is forwarded as is, the same as in setOlivePlaySizeAndMode.
     */
    open fun updateOlivePlaySize(viewModelAggr: ViewModelAggregator, enable: Boolean, info: OlivePlaySizeInfo?) {
        viewModelAggr.updateOlivePlaySize(enable, info)
    }

    /** Hands the theme data of the own aggregator to [ThemeDataUtils], if there is any. */
    open fun applyThemeData() {
        // This reads the manager's own lazily created aggregator, not a passed one, so the first
        // call here builds that aggregator if nothing else has touched it yet.
        val data = viewModel.getThemeData()
        if (data != null) {
            ThemeDataUtils.applyThemeData(data)
        }
    }

    /**
     * An empty uri string is forwarded unchanged.
     */
    open fun setPlayMediaVideoUri(viewModelAggr: ViewModelAggregator, playMediaVideoUri: String) {
        viewModelAggr.setPlayMediaVideoUri(playMediaVideoUri)
    }

    open fun saveWallpaperState(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.saveWallpaperState()
    }

    /**
     * This ignores the aggregator and always returns null in the base class. Subclasses must
     * override it to expose theme data. Note that applyThemeData reads the data straight from
     * viewModel and does not go through this method.
     */
    open fun getThemeData(viewModelAggr: ViewModelAggregator): InspirationThemeData? {
        return null
    }

    open fun restoreWallpaperState(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.restoreWallpaperState()
    }

    /**
     * The base class has no linked aggregator and always returns null, so callers must handle null
     * unless a subclass overrides this.
     */
    open fun getLinkedViewModelAggr(viewModelAggr: ViewModelAggregator): ViewModelAggregator? {
        return null
    }

    /**
     * initializeMatrix is forwarded as is, and the view must not be null.
     */
    open fun bindWallpaperView(viewModelAggr: ViewModelAggregator, wallpaperView: ScalableView, initializeMatrix: Boolean) {
        viewModelAggr.bindWallpaperView(wallpaperView, initializeMatrix)
    }

    /** Returns the system color picker type of the aggregator's theme data, or 2 without data. */
    open fun getDeskSystemColorPickerMode(viewModelAggr: ViewModelAggregator, context: Context): Int {
        // Only the passed aggregator is consulted here, not this manager's own viewModel, so
        // callers pick whose theme data decides the picker type.
        val data = viewModelAggr.themeData
        if (data != null) {
            // The super wallpaper flag is worked out first because the picker type lookup depends
            // on it for the same data.
            val displayBySuperWallpaper = ThemeDataUtils.isDisplayBySuperWallpaper(data)
            LogUtils.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER displayBySuperWallpaper is $displayBySuperWallpaper")
            return ThemeDataUtils.getSystemColorPickerType(data, displayBySuperWallpaper)
        }
        LogUtils.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER data null return")
        // With no theme data the result is the fixed value 2, and ThemeDataUtils is not called.
        return 2
    }

    /**
     * A null view is forwarded as is, and the bitmap must not be null.
     */
    open fun setWallpaperBitmap(viewModelAggr: ViewModelAggregator, view: ScalableView?, bitmap: Bitmap, animate: Boolean) {
        viewModelAggr.setWallpaperBitmap(view, bitmap, animate)
    }

    open fun cancelEditing(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.cancelEditing()
    }

    open fun registerWallpaperCore(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.registerWallpaperCore()
    }

    open fun resumeEditing(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.resumeEditing()
    }

    open fun prepareEditing(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.prepareEditing()
    }

    /**
     * A null view is forwarded unchanged, while detachWallpaperView requires a non-null view.
     */
    open fun attachWallpaperView(viewModelAggr: ViewModelAggregator, view: ScalableView?) {
        viewModelAggr.attachWallpaperView(view)
    }

    open fun setInteractionMode(viewModelAggr: ViewModelAggregator, enabled: Boolean) {
        viewModelAggr.setInteractionMode(enabled)
    }

    open fun showFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        viewModelAggr.showFunctionScene(scene)
    }

    open fun setWallpaperVisible(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.setWallpaperVisible(visible)
    }

    /**
     * The index is not bounds-checked here.
     */
    open fun setWallpaperIndex(viewModelAggr: ViewModelAggregator, index: Int) {
        viewModelAggr.setWallpaperIndex(index)
    }

    open fun setFullScreen(viewModelAggr: ViewModelAggregator, full: Boolean) {
        viewModelAggr.setFullScreen(full)
    }

    /**
     * The bundle is forwarded as is, and this class neither reads nor copies it.
     */
    open fun applyWallpaperOptions(viewModelAggr: ViewModelAggregator, wallpaperOptions: Bundle) {
        viewModelAggr.applyWallpaperOptions(wallpaperOptions)
    }

    /**
     * The page index is forwarded without any range check.
     */
    open fun setPageIndex(viewModelAggr: ViewModelAggregator, index: Int) {
        viewModelAggr.setPageIndex(index)
    }

    open fun pausePlayback(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.pausePlayback()
    }

    /**
     * The three flags go to the aggregator in the same order they are received.
     */
    open fun refreshPreview(viewModelAggr: ViewModelAggregator, force: Boolean, animate: Boolean, notify: Boolean) {
        viewModelAggr.refreshPreview(force, animate, notify)
    }

    open fun resumePlayback(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.resumePlayback()
    }

    open fun applyWidgetColor(viewModelAggr: ViewModelAggregator, colorEntity: WidgetColorEntity) {
        viewModelAggr.applyWidgetColor(colorEntity)
    }

    open fun navigateToPage(viewModelAggr: ViewModelAggregator, page: FunctionScene) {
        viewModelAggr.navigateToPage(page)
    }

    /**
     * This carries a flag next to the event and its args. dispatchArgsEvent is the same call
     * without the flag.
     */
    open fun dispatchEvent(viewModelAggr: ViewModelAggregator, event: Int, args: Any, flag: Int, sync: Boolean) {
        viewModelAggr.dispatchEvent(event, args, flag, sync)
    }

    /** Hook on leaving the editor; does nothing by default. */
    open fun onExitEdit(viewModelAggr: ViewModelAggregator) {
    }

    /**
     * reason, blurParams and effect are forwarded in that order, the same as in updateBlurEffect.
     */
    open fun applyBlurEffect(
        viewModelAggr: ViewModelAggregator,
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        viewModelAggr.applyBlurEffect(reason, blurParams, effect)
    }

    /** Hook on page selection; does nothing by default. */
    open fun onPageSelected(viewModelAggr: ViewModelAggregator, position: Int) {
    }

    open fun setOverlayVisible(viewModelAggr: ViewModelAggregator, flag: Boolean) {
        viewModelAggr.setOverlayVisible(flag)
    }

    open fun detachWallpaperView(viewModelAggr: ViewModelAggregator, wallpaperView: ScalableView) {
        viewModelAggr.detachWallpaperView(wallpaperView)
    }

    open fun setClockVisible(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.setClockVisible(visible)
    }

    open fun updateEditState(viewModelAggr: ViewModelAggregator, editing: Boolean, animate: Boolean) {
        viewModelAggr.updateEditState(editing, animate)
    }

    /**
     * This is the flagless form of dispatchEvent. The args are non-null in both forms.
     */
    open fun dispatchArgsEvent(viewModelAggr: ViewModelAggregator, event: Int, args: Any, sync: Boolean) {
        viewModelAggr.dispatchArgsEvent(event, args, sync)
    }

    /**
     * Unlike the other forwards, the aggregator is the second parameter here. Overrides must keep
     * this order.
     */
    open fun syncScreenState(state: ScreenState, viewModelAggr: ViewModelAggregator) {
        viewModelAggr.syncScreenState(state)
    }

    /**
     * This uses the same arguments as applyBlurEffect but calls the aggregator's update path.
     */
    open fun updateBlurEffect(
        viewModelAggr: ViewModelAggregator,
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        viewModelAggr.updateBlurEffect(reason, blurParams, effect)
    }

    /**
     * The uri and type are forwarded unchecked, so an empty uri reaches the aggregator.
     */
    open fun setWallpaperUri(viewModelAggr: ViewModelAggregator, uri: String, type: Int, animate: Boolean) {
        viewModelAggr.setWallpaperUri(uri, type, animate)
    }

    /**
     * A null scene is allowed and is passed straight to the aggregator.
     */
    open fun onFunctionSceneEvent(viewModelAggr: ViewModelAggregator, event: Int, scene: FunctionScene?) {
        viewModelAggr.onFunctionSceneEvent(event, scene)
    }

    open fun setWidgetVisible(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        viewModelAggr.setWidgetVisible(visible)
    }

    /**
     * Width, height and scale are forwarded without validation, and fromUser passes through
     * unchanged.
     */
    open fun onScaleChanged(viewModelAggr: ViewModelAggregator, fromUser: Boolean, width: Int, height: Int, scale: Float) {
        viewModelAggr.onScaleChanged(fromUser, width, height, scale)
    }

    /**
     * The page number is forwarded together with the clock view, and no registration is tracked in
     * this class.
     */
    open fun registerOplusKeyguardStyleClock(viewModelAggr: ViewModelAggregator, clockView: OplusKeyguardStyleClock, page: Int) {
        viewModelAggr.registerOplusKeyguardStyleClock(clockView, page)
    }

    /**
     * The dimensions are passed through without any check for zero or negative values.
     */
    open fun setDimensions(viewModelAggr: ViewModelAggregator, width: Int, height: Int) {
        viewModelAggr.setDimensions(width, height)
    }

    open fun refreshClock(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.refreshClock()
    }

    /** Hook on window focus changes; does nothing by default. */
    open fun onWindowFocusChanged(viewModelAggr: ViewModelAggregator, hasFocus: Boolean) {
    }

    open fun releaseResources(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.releaseResources()
    }

    open fun setPreviewMode(viewModelAggr: ViewModelAggregator, preview: Boolean, animate: Boolean) {
        viewModelAggr.setPreviewMode(preview, animate)
    }
}
