/*
 * Defines the closed set of actions the theme editor sends through the Action pipeline, each
 * subtype carrying only the values its handler needs. Events with data are data classes, so two
 * events built from equal values compare equal and print their fields. Events without data are
 * data objects: single instances matched by identity and printed by name. Because the class is
 * sealed, a when over ThemeViewEvent can be checked for exhaustiveness, and adding a subtype makes
 * every exhaustive when fail to compile until it handles the new case. @Keep keeps these class
 * names through code shrinking.
 */
package com.oplus.wallpapers.business.themeedit.edit.eventstate

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.oplus.aiunit.vision.WallpaperCrop
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial

/**
 * Events the theme editor posts to ThemeEditViewModel (and forwards to the other screen's model).
 */
@Keep
sealed class ThemeViewEvent : Action {

    /**
     * Carries the theme as one object reference, not a copy, so the handler works on the same
     * InspirationThemeData instance the sender holds.
     */
    data class Init(val data: InspirationThemeData) : ThemeViewEvent()

    /**
     * item is typed Any, so the handler must check or cast it, with type as the only other hint of
     * what it holds.
     */
    data class ChangeLockWallpaper(
        val type: Int,
        val item: Any,
        val isFollowOtherScreen: Boolean
    ) : ThemeViewEvent()

    data class LockFollowOtherScreen(val screenState: ScreenState) : ThemeViewEvent()

    data class HomeFollowOtherScreen(
        val screenState: ScreenState,
        val isFromSyncLockScreen: Boolean
    ) : ThemeViewEvent()

    /**
     * Has the same shape as ChangeLockWallpaper plus an Int fromCheckBox, and item is again
     * untyped.
     */
    data class ChangeDesktopWallpaper(
        val type: Int,
        val item: Any,
        val fromCheckBox: Int,
        val isFollowOtherScreen: Boolean
    ) : ThemeViewEvent()

    data class ChangeDesktopWallpaperColor(val color: WidgetColorEntity) : ThemeViewEvent()

    data class ChangeDesktopWallpaperBlur(val isBlur: Boolean) : ThemeViewEvent()

    data class ChangeDesktopWallpaperScroll(val isScroll: Boolean) : ThemeViewEvent()

    data class ChangeDesktopWallpaperScrollEnable(val isEnable: Boolean) : ThemeViewEvent()

    /**
     * The lock and desktop filter events carry the same three fields, so only the event type tells
     * the screens apart; reason is a free-form String.
     */
    data class ChangeLockWallpaperFilter(
        val reason: String,
        val blurParams: BlurParams,
        val effect: EffectMaterial
    ) : ThemeViewEvent()

    data class ChangeDesktopWallpaperFilter(
        val reason: String,
        val blurParams: BlurParams,
        val effect: EffectMaterial
    ) : ThemeViewEvent()

    /**
     * The two crop bitmaps and the matting bitmap may be null while all four crop matrices are
     * required, so a handler must cope with a matrix that has no bitmap; the original view width
     * and height travel alongside.
     */
    data class SetOtherScreen(
        val isSetOtherScreenTogether: Boolean,
        val lockCropWallpaper: Bitmap?,
        val lockImageMatrix: WallpaperCrop.CropMatrix,
        val homeCropWallpaper: Bitmap?,
        val homeImageMatrix: WallpaperCrop.CropMatrix,
        val lockSecondImageMatrix: WallpaperCrop.CropMatrix,
        val homeSecondImageMatrix: WallpaperCrop.CropMatrix,
        val originWallpaperViewWidth: Int,
        val originWallpaperViewHeight: Int,
        val croppedAiMattingBitmap: Bitmap?
    ) : ThemeViewEvent()

    data class ApplyTheme(val applyType: Int, val selectType: Int) : ThemeViewEvent()

    data class AodApplied(val aodStyle: AodStyle) : ThemeViewEvent()

    data class DesktopApplied(val homeWallpaperStyle: HomeWallpaperStyle) : ThemeViewEvent()

    data class LockscreenApplied(val lockWallpaperStyle: LockWallpaperStyle) : ThemeViewEvent()

    data class ChangeAodPattern(val type: Int) : ThemeViewEvent()

    data class UpAodClassicsData(val url: String, val styleId: Int, val isStore: Boolean) : ThemeViewEvent()

    data class UpAodSwitchOpen(val isOpen: Boolean) : ThemeViewEvent()

    data class UpAodSwitchOpenOther(val isOpen: Boolean) : ThemeViewEvent()

    data class UpClockChanged(val clockView: OplusKeyguardStyleClock) : ThemeViewEvent()

    data class UpClockChangedOther(val clockView: OplusKeyguardStyleClock) : ThemeViewEvent()

    data class LockscreenWallpaperDataSync(val wallpaperView: ScalableView, val auto: Boolean) : ThemeViewEvent()

    /**
     * bitmap is required while wallpaperView may be null, so the handler cannot rely on a view
     * being present.
     */
    data class LockscreenWallpaperSync(
        val wallpaperView: ScalableView?,
        val bitmap: Bitmap,
        val isInitSync: Boolean
    ) : ThemeViewEvent()

    data class ApplyThemeResult(val success: Boolean) : ThemeViewEvent()

    data class ChangePhotoFrameMask(val maskIndex: Int) : ThemeViewEvent()

    /**
     * Two colour ints and a Float defaultH, passed on as given; no range is checked here.
     */
    data class ChangePhotoFrameGradientColor(
        val colorFrom: Int,
        val colorTo: Int,
        val defaultH: Float
    ) : ThemeViewEvent()

    /**
     * pageType, like the other AbilityScene? fields below, may be null, so handlers must treat
     * null as a case of its own.
     */
    data class ChangePageStatusMode(val pageStatus: Int, val pageType: AbilityScene?) : ThemeViewEvent()

    data class ChangeAIMattingState(val isDepthSwitchOn: Boolean) : ThemeViewEvent()

    data class ChangeDepthSwitchState(val isDepthSwitchOn: Boolean, val isDepthEnable: Boolean) : ThemeViewEvent()

    data class LockLivePhotoOpen(val isOpen: Boolean) : ThemeViewEvent()

    data class LockLivePhotoChangeAfterRebound(val isOpen: Boolean) : ThemeViewEvent()

    data class LockLivePhotoPlay(val isOpen: Boolean, val sizeInfo: OlivePlaySizeInfo?) : ThemeViewEvent()

    data class DeskLivePhotoPlay(val isOpen: Boolean, val sizeInfo: OlivePlaySizeInfo?) : ThemeViewEvent()

    /**
     * isContinuePlay defaults to false, so LivePhotoPlay(scene) equals LivePhotoPlay(scene,
     * false).
     */
    data class LivePhotoPlay(val pageType: AbilityScene?, val isContinuePlay: Boolean = false) : ThemeViewEvent()

    data class LivePhotoPause(val pageType: AbilityScene?) : ThemeViewEvent()

    /**
     * isNeedDoAnim defaults to true, so LivePhotoStop(scene) equals LivePhotoStop(scene, true);
     * pass false explicitly to stop without it.
     */
    data class LivePhotoStop(val pageType: AbilityScene?, val isNeedDoAnim: Boolean = true) : ThemeViewEvent()

    data class OnPageSelected(val page: AbilityScene?) : ThemeViewEvent()

    data class LivePhotoStateChanged(val page: AbilityScene?) : ThemeViewEvent()

    data class SwapNotLivePhoto(val page: AbilityScene?) : ThemeViewEvent()

    data class OliveAiInterpolation(val page: AbilityScene?) : ThemeViewEvent()

    data class DeskLivePhotoOpen(val isOpen: Boolean, val isNotifyVideoPlayState: Boolean) : ThemeViewEvent()

    data class DismissPreviewChange(val from: Int, val isDismiss: Boolean) : ThemeViewEvent()

    data class SyncLockDataWhenFilterChanged(val wallpaperView: ScalableView) : ThemeViewEvent()

    data class SyncTouchEventCallback(val isTouchUp: Boolean, val isHasChanged: Boolean) : ThemeViewEvent()

    data class ColorfulEngineResourceReady(val fromType: Int) : ThemeViewEvent()

    data class OnFoldStateChangeFollowSync(val wallpaperView: ScalableView?) : ThemeViewEvent()

    /**
     * From here on the events hold no data; each is one shared instance, so `is` and `==` checks
     * behave the same for them.
     */
    data object CheckDepthVisibleOther : ThemeViewEvent()

    data object CheckDepthVisible : ThemeViewEvent()

    data object Exit : ThemeViewEvent()

    data object UpReset : ThemeViewEvent()

    data object OutScreenReset : ThemeViewEvent()

    data object NoOp : ThemeViewEvent()

    data object LockReset : ThemeViewEvent()

    data object EnterDesktopChange : ThemeViewEvent()

    data object DesktopCheckBoxClick : ThemeViewEvent()

    data object Close : ThemeViewEvent()

    data object LockStart : ThemeViewEvent()

    data object DesktopReset : ThemeViewEvent()

    data object Hide : ThemeViewEvent()

    data object Focus : ThemeViewEvent()

    data object InitLockWallpaperFiler : ThemeViewEvent()

    data object InitDesktopWallpaperFiler : ThemeViewEvent()

    data object SetFollowResetState : ThemeViewEvent()

    data object OutScreenNotifySystemUI : ThemeViewEvent()

    data object OnConfigurationChanged : ThemeViewEvent()

    data object NotifyEngineWallpaperInfoReady : ThemeViewEvent()

    data object ApplyAbleToTrue : ThemeViewEvent()

    data object AodBridgeBackUp : ThemeViewEvent()

    data object AodBridgeRefresh : ThemeViewEvent()

    data object LockRelease : ThemeViewEvent()

    data object HomeRefresh : ThemeViewEvent()

    data object SyncGraffitiTextureStyleData : ThemeViewEvent()

    data object Enter : ThemeViewEvent()

    data object SwapReset : ThemeViewEvent()

    data object Dismiss : ThemeViewEvent()

    data object Reset : ThemeViewEvent()
}
