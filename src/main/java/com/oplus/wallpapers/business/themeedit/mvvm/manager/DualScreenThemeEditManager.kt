/*
 * Keeps two ViewModelAggregator instances in step, the one from getViewModel() and a secondary one
 * built lazily with isMainScreen = false, so that an edit on one screen is mirrored on the other.
 * Most overrides first run the base handling for the acting aggregator, then use getOtherAggr to
 * pick the opposite aggregator and send it a matching event. That mirroring usually happens only
 * when the acting screenState is SCREEN_SMALL_EDIT_SMALL or SCREEN_LARGE_EDIT_LARGE. Often it also
 * needs the other side's home or lock wallpaper style to be set to follow the other screen. The
 * only field declared here is the secondary aggregator; theme data is read from, and written into,
 * both aggregators.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.manager

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationStyleCopyUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/**
 * The activity goes to the base manager and is also captured by the lazy initializer below, which
 * uses it to build the secondary aggregator.
 */
class DualScreenThemeEditManager(context: AppCompatActivity) : BaseViewModelManager(context) {

    /**
     * Built on first access, so the secondary aggregator does not exist until some method touches
     * it; every later access returns that same instance.
     */
    private val lazyViewModel: ViewModelAggregator by lazy {
        ViewModelAggregator(context, isMainScreen = false)
    }

    // Returns the aggregator of the screen other than the given one.
    private fun getOtherAggr(viewModelAggr: ViewModelAggregator): ViewModelAggregator {
        // Compared with equals against the main aggregator, so any aggregator that is not the main
        // one, even one this manager did not create, maps to the main aggregator.
        return if (viewModelAggr == getViewModel()) {
            getSecondaryAggr()
        } else {
            getViewModel()
        }
    }

    /**
     * Reading this forces the lazy creation of the secondary aggregator.
     */
    fun getSecondaryAggr(): ViewModelAggregator {
        return lazyViewModel
    }

    /**
     * Acts only when both screens have theme data; otherwise nothing changes. Each side's flag is
     * first recomputed by updateAllowSuperWallpaper, then both are overwritten with the AND of the
     * two. For example, main true and secondary false leaves both false, so super wallpaper stays
     * allowed only when both screens allow it.
     */
    override fun clearInspirationTheme() {
        if (getViewModel().themeData != null && getSecondaryAggr().themeData != null) {
            ThemeDataUtils.updateAllowSuperWallpaper(getViewModel().themeData!!)
            ThemeDataUtils.updateAllowSuperWallpaper(getSecondaryAggr().themeData!!)
            val isSuperWallpaper =
                getViewModel().themeData!!.extThemeData.isAllowToUseSupperWallpaper && (getSecondaryAggr().themeData!!.extThemeData.isAllowToUseSupperWallpaper)
            getViewModel().themeData!!.extThemeData.isAllowToUseSupperWallpaper =
                isSuperWallpaper
            getSecondaryAggr().themeData!!.extThemeData.isAllowToUseSupperWallpaper =
                isSuperWallpaper
        }
    }

    /**
     * Returns the opposite screen's theme data, not the caller's own: the main aggregator yields
     * the secondary's themeData and any other aggregator yields the main one's. The result is null
     * when that side has no data.
     */
    override fun getThemeData(viewModelAggr: ViewModelAggregator): InspirationThemeData? {
        return if (viewModelAggr == getViewModel()) {
            getSecondaryAggr().themeData
        } else {
            getViewModel().themeData
        }
    }

    /**
     * Same mapping as getOtherAggr, exposed through the base manager's API.
     */
    override fun getLinkedViewModelAggr(viewModelAggr: ViewModelAggregator): ViewModelAggregator {
        return if (viewModelAggr == getViewModel()) {
            getSecondaryAggr()
        } else {
            getViewModel()
        }
    }

    override fun resolveColorPickerType(
        viewModelAggr: ViewModelAggregator,
        context: Context
    ): Int {
        // With the device unfolded the aggregator's own theme data is used; when folded the data
        // comes from ViewModelManagerRegistry.getInspirationData instead. The folding state is
        // queried again below to choose the super wallpaper test.
        val itReferenced =
            if (DisplayUtils.isSystemFoldingOpen(context)) {
                viewModelAggr.themeData
            } else {
                ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            }
        return itReferenced?.let {
            // Unfolded, the test is whether the home playable follows the lock; folded, it is
            // whether home uses a super wallpaper. The boolean then decides the type returned by
            // resolveHomeWallpaperType.
            val displayBySuperWallpaper = if (DisplayUtils.isSystemFoldingOpen(context)) {
                ThemeDataUtils.isHomePlayableFollowingLock(itReferenced)
            } else {
                ThemeDataUtils.isHomeUseSuperWallpaper(itReferenced, context)
            }
            AppLogger.debug(
                "BaseViewModelManager",
                "EVENT_DESK_SYSTEM_COLOR_PICKER displayBySuperWallpaper is $displayBySuperWallpaper"
            )
            return@let ThemeDataUtils.resolveHomeWallpaperType(itReferenced, displayBySuperWallpaper)
        } ?: let {
            AppLogger.debug(
                "BaseViewModelManager",
                "EVENT_DESK_SYSTEM_COLOR_PICKER data null return"
            )
            // Reached only when no theme data was found; the function returns the fixed value 2
            // after logging.
            return 2
        }
    }

    /**
     * After base handling, the other screen's live photo is paused only when the acting screen is
     * SCREEN_SMALL_EDIT_SMALL and one of two cases holds. Either its home is built-in mixed video
     * and the other's home style follows, or its lock is playable media and the other's lock style
     * follows.
     */
    override fun exitFunctionScene(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        super.exitFunctionScene(viewModelAggr, scene)
        viewModelAggr.screenState.let {
            // The elvis binds tighter than &&, so a missing style on the other side counts as
            // false and does not reach the null case of the whole condition.
            val shouldHomeFollow =
                it == ScreenState.SCREEN_SMALL_EDIT_SMALL && LiveThemeDataUtil.isHomeBuiltInMixVideo(
                    viewModelAggr.themeData
                ) && getOtherAggr(viewModelAggr).themeData?.inspirationTheme?.homeWallpaperStyle?.run {
                    isHomeFollowOtherScreen
                } ?: false

            val shouldLockFollow =
                it == ScreenState.SCREEN_SMALL_EDIT_SMALL &&
                        LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.themeData) &&
                        getOtherAggr(viewModelAggr).themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen
                    ?: false

            if (shouldHomeFollow || shouldLockFollow) {
                getOtherAggr(viewModelAggr).sendLivePhotoPause(scene)
            }

        }
    }

    override fun showEditPanel(viewModelAggr: ViewModelAggregator) {
        super.showEditPanel(viewModelAggr)
        // Opening the panel on one screen always sends a lock fashion check action to the opposite
        // screen.
        getOtherAggr(viewModelAggr).sendFashionCheckActionOnLock()
    }

    override fun hideEditPanel(viewModelAggr: ViewModelAggregator) {
        super.hideEditPanel(viewModelAggr)
        val other = getOtherAggr(viewModelAggr)
        val activity = viewModelAggr.activity
        // Lock wallpaper styles are copied into the other aggregator only for a ThemeEditActivity
        // whose scroll is suspended. The style sync below is sent in every case, after any copy,
        // so the other screen syncs with the copied styles.
        if (activity is ThemeEditActivity && activity.isScrollSuspended()) {
            InspirationStyleCopyUtils.copyLockWallpaperStyles(other)
        }
        other.sendFashionStyleSync()
    }

    override fun onScreenStateChanged(
        viewModelAggr: ViewModelAggregator,
        screenState: ScreenState,
        preview: Boolean
    ) {
        // Unlike most overrides, these two notify the acting aggregator itself, not the other one;
        // only the changed variant carries the preview flag.
        viewModelAggr.sendHomeFollowOtherScreen(screenState, preview)
    }

    override fun onScreenStateUpdated(
        viewModelAggr: ViewModelAggregator,
        screenState: ScreenState
    ) {
        viewModelAggr.sendLockFollowOtherScreen(screenState)
    }

    override fun onPageClosed(viewModelAggr: ViewModelAggregator) {
        super.onPageClosed(viewModelAggr)
        viewModelAggr.screenState.let {
            // Graffiti style sync reaches the other screen only in the two mirrored states.
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                getOtherAggr(viewModelAggr).sendSyncGraffitiStyle()
            }
        }
    }


    override fun applyBlurEffect(
        viewModelAggr: ViewModelAggregator,
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        super.applyBlurEffect(viewModelAggr, reason, blurParams, effect)
        viewModelAggr.screenState.let {
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                // The desktop filter change is forwarded only if the other screen's home style
                // follows the other screen; a missing style counts as not following.
                if (getOtherAggr(viewModelAggr).themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                        ?: false
                ) {
                    getOtherAggr(viewModelAggr).sendDesktopFilterChange(reason, blurParams, effect)
                }
            }
        }
    }

    override fun updateBlurEffect(
        viewModelAggr: ViewModelAggregator,
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        super.updateBlurEffect(viewModelAggr, reason, blurParams, effect)
        viewModelAggr.screenState.let {
            // In the mirrored states the other aggregator always gets its blur reset with the same
            // parameters and blur disabled before anything else. Only after that, and only when
            // isFollowOtherScreen(true, acting) holds, is the blur effect applied to it.
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                val other = getOtherAggr(viewModelAggr)
                other.apply {
                    EffectEvents.resetBlurEffect(this, reason, blurParams, effect)
                    EffectEvents.setBlurEnabled(this, false)
                    // Runs only when the other side has a lock wallpaper style; inside run,
                    // isDepthRuleCheckPass is read from that style, while this@apply is the other
                    // aggregator.
                    themeData?.inspirationTheme?.lockWallpaperStyle?.run {
                        ThemeStateEvents.applyThemeState(
                            this@apply,
                            false,
                            isDepthRuleCheckPass,
                            false
                        )
                    }
                }
                if (LiveThemeDataUtil.isFollowOtherScreen(true, viewModelAggr)) {
                    EffectEvents.applyBlurEffect(
                        other,
                        reason,
                        blurParams,
                        effect
                    )
                }
            }
        }
    }

    override fun applyBlurState(
        viewModelAggr: ViewModelAggregator,
        isRecoveryMode: Boolean,
        flag: Boolean?
    ) {
        super.applyBlurState(viewModelAggr, isRecoveryMode, false)
        viewModelAggr.screenState.let {
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                // Sent only when the acting theme data is home-lock followable and the other
                // screen's home style follows; isRecoveryMode is passed through unchanged.
                if (LiveThemeDataUtil.isHomeLockFollowable(viewModelAggr.themeData) && (getOtherAggr(viewModelAggr).themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                        ?: false)
                ) {
                    getOtherAggr(viewModelAggr).sendLockLivePhotoChangeAfterRebound(isRecoveryMode)
                }
            }
        }
    }

    override fun resumeVideo(viewModelAggr: ViewModelAggregator) {
        super.resumeVideo(viewModelAggr)
        viewModelAggr.screenState.let {
            // Mirrors the resume as a desktop checkbox click on the other screen, in the mirrored
            // states only.
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                getOtherAggr(viewModelAggr).sendDesktopCheckBoxClick()
            }
        }
    }

    override fun refreshEditState(viewModelAggr: ViewModelAggregator, blurEnabled: Boolean) {
        super.refreshEditState(viewModelAggr, blurEnabled)
        // Not gated on the mirrored states. The condition groups as (!isCrossScreenEditable &&
        // isAllowFollow) || isShouldRefresh. So the lock live photo opens on the other screen
        // either when cross-screen editing is off and the other side allows lock following, or
        // when the acting screen is SCREEN_SMALL_EDIT_LARGE with playable lock media whose lock
        // style follows.
        val isShouldRefresh = viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE &&
                LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.themeData) &&
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
        val isAllowFollow =
            LiveThemeDataUtil.isFollowOtherScreenAllowed(true, getOtherAggr(viewModelAggr))
        if (!LiveThemeDataUtil.isCrossScreenEditable(viewModelAggr) && isAllowFollow || isShouldRefresh) {
            getOtherAggr(viewModelAggr).sendLockLivePhotoOpen(blurEnabled)
        }
    }

    override fun prepareVideoPlayer(viewModelAggr: ViewModelAggregator) {
        super.prepareVideoPlayer(viewModelAggr)
        viewModelAggr.screenState.let {
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                // The other screen initialises its lock filter when this screen prepares its
                // player, in the mirrored states only.
                getOtherAggr(viewModelAggr).sendInitLockFilter()
            }
        }
    }

    override fun setDimensions(viewModelAggr: ViewModelAggregator, width: Int, height: Int) {
        super.setDimensions(viewModelAggr, width, height)
        // Sent in every state: the other screen gets a photo frame mask of the same width and
        // height.
        getOtherAggr(viewModelAggr).sendPhotoFrameMask(width, height)
    }

    override fun setPreviewMode(
        viewModelAggr: ViewModelAggregator,
        isSetWallpaperPreview: Boolean,
        isFirstPopUp: Boolean
    ) {
        super.setPreviewMode(viewModelAggr, isSetWallpaperPreview, isFirstPopUp)
        // Same shape as refreshEditState, but the refresh case checks home built-in mixed video
        // and the allow check passes false instead of true; the live photo opens with both preview
        // flags forwarded.
        val isShouldRefresh = viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE &&
                LiveThemeDataUtil.isHomeBuiltInMixVideo(viewModelAggr.themeData) &&
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
        val isAllowFollow =
            LiveThemeDataUtil.isFollowOtherScreenAllowed(false, getOtherAggr(viewModelAggr))
        if (!LiveThemeDataUtil.isCrossScreenEditable(viewModelAggr) && isAllowFollow || isShouldRefresh) {
            getOtherAggr(viewModelAggr).sendLivePhotoOpen(isSetWallpaperPreview, isFirstPopUp)
        }
    }

    override fun dispatchEvent(
        viewModelAggr: ViewModelAggregator,
        eventId: Int,
        args: Any,
        extra: Int,
        advance: Boolean
    ) {
        super.dispatchEvent(viewModelAggr, eventId, args, extra, advance)
        viewModelAggr.screenState.let {
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                val other = getOtherAggr(viewModelAggr)
                // The event is forwarded with its own extra and advance forced to true, only if
                // the other screen's home style follows.
                if (other.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                        ?: false
                ) {
                    other.sendDesktopWallpaperChange(eventId, args, extra, true)
                }
            }
        }
    }

    override fun dispatchArgsEvent(
        viewModelAggr: ViewModelAggregator,
        eventId: Int,
        args: Any,
        advance: Boolean
    ) {
        super.dispatchArgsEvent(viewModelAggr, eventId, args, advance)
        viewModelAggr.screenState.let {
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                val other = getOtherAggr(viewModelAggr)
                // The two checks are independent, so one event can trigger both a lockscreen
                // change and a desktop change on the other screen. The desktop change uses a fixed
                // extra of 2, not a caller value.
                if (other.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen
                        ?: false
                ) {
                    other.sendLockscreenWallpaperChange(eventId, args, true)
                }
                if (LiveThemeDataUtil.isFollowOtherScreen(true, viewModelAggr)) {
                    other.sendDesktopWallpaperChange(eventId, args, 2, true)
                }
            }
        }
    }

    override fun setOverlayVisible(viewModelAggr: ViewModelAggregator, state: Boolean) {
        super.setOverlayVisible(viewModelAggr, state)
        // The target is chosen by screen state, not by which aggregator called. States that edit
        // small go to the main aggregator, states that edit large go to the secondary one, and any
        // other state does nothing.
        when (viewModelAggr.screenState) {
            ScreenState.SCREEN_SMALL_EDIT_SMALL, ScreenState.SCREEN_LARGE_EDIT_SMALL -> getViewModel().sendAodSwitchOpen(
                state
            )

            ScreenState.SCREEN_LARGE_EDIT_LARGE, ScreenState.SCREEN_SMALL_EDIT_LARGE -> getSecondaryAggr().sendAodSwitchOpen(
                state
            )

            else -> {}
        }
    }

    /**
     * No base call; the clock event and its index go only to the acting aggregator.
     */
    override fun registerOplusKeyguardStyleClock(
        viewModelAggr: ViewModelAggregator,
        clockView: OplusKeyguardStyleClock,
        index: Int
    ) {
        viewModelAggr.sendClockEvent(clockView, index)
    }

    override fun onVisibilityChanged(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        super.onVisibilityChanged(viewModelAggr, visible)
        // Uses the same state-to-aggregator mapping as setOverlayVisible, but sends the "other"
        // variant of the AOD switch event.
        when (viewModelAggr.screenState) {
            ScreenState.SCREEN_SMALL_EDIT_SMALL, ScreenState.SCREEN_LARGE_EDIT_SMALL -> getViewModel().sendAodSwitchOpenOther(
                visible
            )

            ScreenState.SCREEN_LARGE_EDIT_LARGE, ScreenState.SCREEN_SMALL_EDIT_LARGE -> getSecondaryAggr().sendAodSwitchOpenOther(
                visible
            )

            else -> {}
        }
    }

    override fun applyWidgetColor(viewModelAggr: ViewModelAggregator, colorEntity: WidgetColorEntity) {
        super.applyWidgetColor(viewModelAggr, colorEntity)
        viewModelAggr.screenState.let {
            // The widget color is forwarded in the mirrored states only, and only if the other
            // screen's home style follows.
            if (it == ScreenState.SCREEN_SMALL_EDIT_SMALL || it == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
                val other = getOtherAggr(viewModelAggr)
                if (other.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                        ?: false
                ) {
                    other.sendDesktopWallpaperColor(colorEntity)
                }
            }
        }
    }

    override fun syncScreenState(state: ScreenState, viewModelAggr: ViewModelAggregator) {
        super.syncScreenState(state, viewModelAggr)
        // In every state the other screen is told of the page switch, after the base sync for the
        // acting one.
        getOtherAggr(viewModelAggr).sendThemeEditPageSwitch(state)
    }

    /**
     * Graffiti style for the selected id is written into the other aggregator, using the acting
     * one as source, before the other screen is told to sync.
     */
    override fun onItemSelected(viewModelAggr: ViewModelAggregator, id: Int) {
        super.onPageClosed(viewModelAggr)
        val other = getOtherAggr(viewModelAggr)
        // The graffiti style is synced before sendSyncGraffitiStyle, so the other screen reacts to
        // the updated style.
        GraffitiUtil.syncGraffitiStyle(id, other, viewModelAggr)
        other.sendSyncGraffitiStyle()
    }
}
