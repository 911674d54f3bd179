package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.oplus.aiunit.sdk.imageTextGenerate.client.AIImageTextGenerateClient
import com.oplus.anim.EffectiveAnimationView
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeClockViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.FashionViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.GraffitiViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LockWallpaperHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.Job
import kotlin.reflect.KFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.utils.RemoveWatermarkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAICopyWriterStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import kotlinx.coroutines.joinAll
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeClockStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.PhotoFrameLockscreenTemplate
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import java.io.File
import java.io.FileOutputStream
import android.graphics.Color
import android.graphics.Matrix
import android.view.ViewGroup
import com.oplus.wallpapers.rely.utils.AppLogger
import android.graphics.Paint
import android.widget.ImageView
import android.widget.Toast
import com.google.gson.Gson
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.Response
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createFreehandTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontTypeEditController
import com.oplus.wallpapers.business.themeedit.toolkit.anim.DepthAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.OliveTextureVideoView
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.edit.func.impl.WallpaperParamsFactory
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.rely.WallpaperConstants
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.EditUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditInputUtils
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.themes.edit.olive.LivePhotoStateChangeReason
import android.app.WallpaperInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.service.wallpaper.WallpaperService
import com.oplus.wallpapers.business.themeedit.edit.func.impl.createLockParams
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import androidx.lifecycle.Lifecycle
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtLockWallpaperStyleData
import android.os.Looper
import androidx.core.view.isVisible
import com.oplus.wallpapers.business.themeedit.mvvm.state.FashionStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.GraffitiStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import android.net.Uri
import com.oplus.aiunit.matting.data.CloudMattingRspData
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperInfoChecker
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.MainThreadUtils
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoEditBridge
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.data.utils.InspirationConfig
import android.graphics.PointF
import com.oplus.wallpapers.core.ability.aiunit.MattingData
import kotlin.reflect.KFunction1
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.LockData
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents

/**
 * The tag passed to the base holder is the aggregator's screenTag followed by "-LockViewHolder",
 * so holders for the main and secondary screens log under different tags. template is internal so
 * that other classes in the module that receive this holder can reach the lock template directly.
 */
class LockViewHolder(itemView: View, val viewModelAggr: ViewModelAggregator, internal val template: LockscreenView) :
    WallpaperEditViewHolder<LockscreenView>(itemView, viewModelAggr, template, "${viewModelAggr.screenTag}-LockViewHolder") {
    /**
     * The companion holds the event handlers that the observer fields delegate to. Each handler
     * takes the holder and the template as arguments and reads or writes the holder's private
     * state through them.
     */
    companion object {
        /**
         * A fixed log tag, used where the message should not depend on which screen the holder
         * belongs to. Instance code mostly logs under tag, which carries the screen prefix.
         */
        private const val TAG = "LockViewHolder"
        /**
         * Handles live-photo events for this screen. Four states act (swap, lock live photo open,
         * state changed, AI interpolation sync); every other state falls through to the empty else
         * branch.
         */
        private fun livePhotoObserver(
            holder: LockViewHolder,
            listener: LockscreenView,
            state: LivePhotoViewState
        ) {
            LogUtils.log(holder.tag, "LivePhotoObserver, state: ${state.state}, isMainScreen: ${holder.viewModelAggr.isMainScreen()}")
            when (state.state) {
                // A swap only deactivates the template when arg1 is the LOCK scene. A swap for
                // another scene, or one without a FunctionScene argument, changes nothing here.
                LivePhotoStatus.EVENT_SWAP_WALLPAPER -> {
                    val value = state.args.arg1 as? FunctionScene
                    if (value != null && value == FunctionScene.LOCK) {
                        listener.setActive(false)
                    }
                }
                LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN -> {
                    // The flag is set before the argument check, so even an event whose arg1 is
                    // not a Boolean makes the next applyScene(3) run as scene 2.
                    holder.isRefreshing = true
                    val isOpen = state.args.arg1 as? Boolean
                    if (isOpen != null) {
                        val open = isOpen
                        // The fill-height-fitted depth bitmap is built once and kept in
                        // cachedBitmap. Later open and close events reuse it until
                        // updateDepthBitmap replaces it during an init update.
                        if (holder.cachedBitmap == null) {
                            val bitmap = holder.viewModelAggr.themeData?.extThemeData
                                ?.extLockWallpaperStyle?.difference?.depthBitmap
                            holder.cachedBitmap = holder.getFillHelper().fillHeightToBitmap(bitmap)
                        }
                        // Opening uses fill-height level 0; closing restores the fill helper's
                        // blurFillHeight value. The fill height is applied before the wallpaper is
                        // re-rendered below.
                        val blurLevel = if (open) 0 else holder.getFillHelper().blurFillHeight()
                        holder.getFillHelper().applyFillHeight(blurLevel)
                        if (open) {
                            // On open, the effect is re-applied to the cached bitmap without
                            // animation and the preview content is hidden. The matrix listener is
                            // then moved from the wallpaper view to wallpaperLayer, so the depth
                            // view follows the live layer.
                            holder.applyWallpaperWithEffect(holder.cachedBitmap, false, false)
                            holder.mContentView.visibility = View.INVISIBLE
                            (holder.wallpaperLayer as? AutoResetScalableView)?.apply {
                                // The unchecked cast works because callbackFunction refers to
                                // wallpaperDispatch, which takes a Matrix. The same instance is
                                // removed from the wallpaper view so that only one view drives the
                                // depth view.
                                addListener(holder.callbackFunction as (android.graphics.Matrix) -> Unit)
                                holder.getWallpaperView().removeListener(holder.callbackFunction as (android.graphics.Matrix) -> Unit)
                            }
                            // Alpha is reset to 1 while the view stays invisible, so a later
                            // visibility change shows the preview at full opacity.
                            holder.template.getWallpaperPreviewView()?.alpha = 1F
                            holder.template.getWallpaperPreviewView()?.visibility = View.INVISIBLE
                            (listener as? BaseLockscreenTemplate)?.setWidgetsShowing(true)
                            // The controller flag records the direction of the change:
                            // isOliveOpenToLive on open, isOliveCloseToStatic on close. Each flag
                            // is set only when the lock function resolves to an OLiveFunction that
                            // has a photo controller.
                            holder.getViewModel().functionMgr.getFunction(OLiveFunction::class.java, FunctionScene.LOCK)
                                .let { it as? OLiveFunction }?.getOLivePhotoController()?.let { it.isOliveOpenToLive = true }
                        } else {
                            // Closing re-renders the same cached bitmap but leaves the listeners
                            // as they were and does not hide the preview content.
                            holder.applyWallpaperWithEffect(holder.cachedBitmap, false, false)
                            holder.template.getWallpaperPreviewView()?.visibility = View.INVISIBLE
                            holder.getViewModel().functionMgr.getFunction(OLiveFunction::class.java, FunctionScene.LOCK)
                                .let { it as? OLiveFunction }?.getOLivePhotoController()?.let { it.isOliveCloseToStatic = true }
                        }
                        // The template must be a BaseLockscreenTemplate here; the cast is not
                        // checked. The depth image is re-synced to the new wallpaper matrix before
                        // the rebound starts.
                        holder.updateDepthMatrix((listener as BaseLockscreenTemplate).getImageView())
                        val isReboundTop = holder.getWallpaperView().visibility == View.VISIBLE
                        // LivePhotoOpenAction runs only once the wallpaper layer has finished
                        // rebounding to its idle position. When wallpaperLayer is null, the action
                        // never runs for this event.
                        holder.wallpaperLayer?.reboundWhenIdle {
                            LivePhotoOpenAction(holder, listener, open, state).invoke()
                        }
                    }
                }
                // For the lock scene, the views are laid out again from the stored style, the
                // template's active state follows whether the lock playable is open, and the
                // live-photo icon's visibility is refreshed.
                LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED -> {
                    val value = state.args.arg1 as? FunctionScene
                    if (value != null && value == FunctionScene.LOCK) {
                        holder.getViewModel().themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                            holder.updateLockWallpaperViews(it)
                        }
                        listener.setActive(LiveThemeDataUtil.isLockPlayableOpen(holder.getViewModel().themeData))
                        holder.livePhotoFunction?.updateLockIconVisibility(holder.oliveIconView)
                    }
                }
                LivePhotoStatus.EVENT_LOCK_OLIVE_AI_INTERPOLATION_SYNC -> {
                    // A null or non-String arg1 becomes an empty string, so only a non-empty
                    // string makes the live-photo function re-initialise AI interpolation.
                    val res = (state.args.arg1.let { it as? String }?:"")
                    if (res.isNotEmpty()){
                        holder.livePhotoFunction?.reinitAiInterpolation()
                    }
                }
                else -> {}
            }
        }
        /**
         * Public entry point for a refresh request; it only dismisses the wallpaper preview, which
         * also evicts the wallpaper's memory-cache entries.
         */
        fun onRefreshRequested(holder: LockViewHolder) {
            holder.dismissWallpaperPreview()
        }
        /**
         * Handles AOD events: a refresh re-evaluates edit mode and resyncs the clock, and a lock
         * AOD refresh stores the clock theme path as the lock widget style.
         */
        private fun onAodStateChanged(
            holder: LockViewHolder,
            template: LockscreenView,
            viewState: ChangeAodViewState
        ) {
            LogUtils.d(holder.tag, "ChangeAodObserver, state: ${viewState.state}, isMainScreen: ${holder.viewModelAggr.isMainScreen()}")
            when (viewState.state) {
                ChangeAodStatus.EVENT_AOD_REFRESH -> {
                    val baseTemplate = template as? BaseLockscreenTemplate
                    if (baseTemplate != null) {
                        // Editing is allowed only in the NORMAL, SCREEN_LARGE_EDIT_LARGE and
                        // SCREEN_SMALL_EDIT_SMALL states, and only for a lock style with
                        // lockFromThemeStore equal to 0. A null theme compares as null == 0, which
                        // is false, so edit mode is turned off.
                        val enableEdit = if (holder.viewModelAggr.screenState == ScreenState.NORMAL || holder.viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE || holder.viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL) {
                            holder.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 0
                        } else {
                            false
                        }
                        baseTemplate.setEditMode(enableEdit)
                    }
                    // The clock is resynced after edit mode is decided. This also runs when the
                    // template is not a BaseLockscreenTemplate and edit mode was left unchanged.
                    holder.template.getClockView()?.syncClock(
                        holder.template.getClockView(),
                        10,
                        false
                    )
                }
                ChangeAodStatus.EVENT_LOCK_AOD_REFRESH -> {
                    // With no clock or theme, an empty path is stored. themeData must be
                    // non-null here or the !! throws.
                    val path = holder.template.getClockView()?.theme?.path ?: ""
                    holder.viewModelAggr.themeData!!.inspirationTheme.lockWidget.styleData = path
                }
                else -> {}
            }
        }
        /**
         * Handles copywriter events. START sets the global isAICopyWriterProcess flag, cancels
         * pending jobs and sends a request built from the current wallpaper; END clears the flag
         * and hides the capsule. While the flag is set, readyToChangeDepthState skips
         * setOliveFlag.
         */
        private fun onAICopyWriterStateChanged(
            holder: LockViewHolder,
            viewState: ChangeAICopyWriterViewState
        ) {
            LogUtils.d("LockViewHolder", "changeAICopyWriterObserver, state: ${viewState.state}")
            when (viewState.state) {
                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_START -> {
                    AICopywriterController.isAICopyWriterProcess = true
                    holder.resetJobs()
                    // buildJsonData runs first and advances generatedTimes, so the request carries
                    // the count that showResult later uses to pick a result slot.
                    holder.requestAiText(holder.buildJsonData())
                }
                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_END -> {
                    AICopywriterController.isAICopyWriterProcess = false
                    holder.capsuleView?.hide()
                }
                else -> {}
            }
        }
        /**
         * Handles lock wallpaper events: a direct change of the lock wallpaper, the lockscreen
         * sync, following the lockscreen, and following another screen.
         */
        private fun onChangeWallpaperState(
            holder: LockViewHolder,
            itemView: View,
            newWallpaperView: LockscreenView,
            viewState: ChangeWallpaperViewState
        ) {
            AppLogger.d(holder.tag, "ChangeWallpaperObserver, state: ${viewState.state}, isMainScreen: ${holder.viewModel.isMainScreen}")

            // themeData must be non-null for every wallpaper event, because the !! throws
            // otherwise. Both style objects are read once and shared by all branches.
            val lockWallpaperStyle =
                holder.viewModel.themeData!!.inspirationTheme.lockWallpaperStyle
            val extLockWallpaperStyle =
                holder.viewModel.themeData!!.extThemeData.extLockWallpaperStyle

            // Read before any branch runs, so changeWallpaper receives the enlarge flag as it was
            // before this event.
            val enlargeStaticWallpaper = lockWallpaperStyle.enlargeStaticWallpaperOn

            when (viewState.state) {
                // Before the new wallpaper loads, the old content is dropped: the layer image, the
                // video depth, the live-photo loading and prepared flags, and the visible depth
                // layer. This keeps stale frames and depth from showing over the new source.
                ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                    holder.updateLockWallpaperViews(lockWallpaperStyle)

                    holder.wallpaperLayer?.setImageDrawable(null)
                    holder.videoDepthView?.release()
                    holder.livePhotoFunction?.setLoadingState(false)
                    holder.livePhotoFunction?.setVideoPreparedState(false)
                    holder.depthLayer?.visibility = View.GONE

                    // needUpdateEnlargeWallpaperState tells RemoveMarkCallback to re-apply the
                    // enlarge flag captured above for this new wallpaper.
                    holder.changeWallpaper(
                        viewState.args,
                        lockWallpaperStyle,
                        needUpdateEnlargeWallpaperState = true,
                        enlargeStaticWallpaperOn = enlargeStaticWallpaper
                    )
                    holder.clearLivePhotoCacheMatrix()
                }

                ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_SYNC -> {
                    // 首次同步事件只记录, 不处理
                    if (!holder.depthEnabled3) {
                        // depthEnabled3 is also set by readyToChangeDepthState, so after a lock
                        // page selection the next sync is not the skipped one. Once the flag is
                        // set, this branch does nothing more.
                        holder.depthEnabled3 = true
                        return
                    }
                }

                ChangeWallpaperStatus.EVENT_FOLLOW_LOCKSCREEN_WALLPAPER -> {
                    // Passes the active wallpaper view (the glass view when the effect is on,
                    // otherwise the depth layer) to the screen event helper.
                    holder.syncLockscreenWallpaperData()
                }

                // Rebuilds the lock page from a style shared with the other screen. arg1 is the
                // animation flag and arg2 marks an effect-material change; both default to false
                // and are reset at the end of doFillOrShowWallpaper, so they affect only the next
                // fill.
                ChangeWallpaperStatus.EVENT_LOCK_FOLLOW_OTHER_SCREEN -> {
                    holder.updateLockWallpaperViews(lockWallpaperStyle)
                    holder.wallpaperLayer?.setImageDrawable(null)
                    holder.animationEnabled = viewState.args.arg1 as? Boolean ?: false
                    holder.isEffectMaterialChanged = viewState.args.arg2 as? Boolean ?: false

                    // The glass effect is rebuilt with lock params only when animation or an effect
                    // material change was requested.
                    if (holder.animationEnabled || holder.isEffectMaterialChanged) {
                        holder.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                            holder.initGlassEffect(it.createLockParams(), true, holder.originBitmap)
                        }
                    }

                    // The args for changeWallpaper depend on lockWallpaperType. Type 3 gets a
                    // bitmap drawable plus WallpaperInfo, type 1 with playable media gets a media
                    // URI, and every other type gets the stored lockWallpaper path.
                    val themeData = ThemeViewStateArgs().apply {
                        if (lockWallpaperStyle.lockWallpaperType == 3) {
                            arg1 = BitmapDrawable(
                                itemView.resources,
                                extLockWallpaperStyle.difference?.wallpaperBitmap
                            )
                            // The wallpaper service is resolved from the stored component name
                            // with its metadata. If no service matches, arg2 stays unset and only
                            // the bitmap drawable is passed on.
                            val intent = Intent(WallpaperService.SERVICE_INTERFACE)
                            intent.component = ComponentName.unflattenFromString(
                                lockWallpaperStyle.lockWallpaperComponentName
                            )
                            val resolveInfo = itemView.context.packageManager.queryIntentServices(
                                intent,
                                PackageManager.GET_META_DATA
                            )
                            resolveInfo.getOrNull(0)?.apply {
                                arg2 = WallpaperInfo(itemView.context, this)
                            }
                            holder.depthLayer?.visibility = View.GONE
                        } else if (lockWallpaperStyle.lockWallpaperType == 1 &&
                            lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia
                        ) {
                            // For a temporary lock file, the lockWallpaper path becomes the source
                            // and also the playable URI, and any earlier depth media URI is
                            // cleared. Depth legality is then checked again, and the linked
                            // screen's switch state is updated with switch-on false.
                            if (lockWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()
                                && MediaVideoUtil.isTempLockFile(lockWallpaperStyle.lockWallpaper)
                            ) {
                                arg1 = lockWallpaperStyle.lockWallpaper
                                lockWallpaperStyle.playableMediaDBEntity.apply {
                                    playableMediaUri = lockWallpaperStyle.lockWallpaper
                                    videoDepthMediaUri = ""
                                }
                                val legalComposition = MediaVideoUtil.isLegalForDepthGeneration(
                                    itemView.context,
                                    lockWallpaperStyle.lockWallpaper
                                )
                                lockWallpaperStyle.isDepthRuleCheckPass = legalComposition
                                holder.updateDepthSwitchState(holder.depthEnable, false)
                            } else if (lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.isEmpty()) {
                                arg1 =
                                    lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                                val legalComposition = MediaVideoUtil.isLegalForDepthGeneration(
                                    itemView.context,
                                    lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                                )
                                lockWallpaperStyle.isDepthRuleCheckPass = legalComposition
                                holder.updateDepthSwitchState(holder.depthEnable, false)
                            } else {
                                arg1 =
                                    lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
                                holder.updateDepthViewEnable(true)
                                holder.updateDepthSwitchState(true, true)
                            }
                            // Layers are refreshed on every playable-media path, after the depth
                            // state above has been set.
                            newWallpaperView.refreshLayers()
                        } else {
                            holder.depthLayer?.visibility = View.GONE
                            arg1 = lockWallpaperStyle.lockWallpaper
                        }
                    }

                    // editState is reset to 0 before loading, because updateDepthViewMatrix
                    // ignores matrix changes while editState is not 0.
                    holder.viewModel.editState = 0
                    // fromInit is true here, so dispatchTextFromArgs passes an empty text and no
                    // mark-free copy of the source is saved.
                    holder.changeWallpaper(
                        themeData,
                        lockWallpaperStyle,
                        fromInit = true
                    )
                    // Only a live photo refreshes its icon here, after the change has been
                    // started.
                    if (lockWallpaperStyle.playableMediaDBEntity.isLivePhoto) {
                        holder.livePhotoFunction?.updateLockIconVisibility(holder.oliveIconView)
                    }
                }

                else -> {}
            }
        }
        /**
         * Entry points for other classes that hold a holder reference; each one forwards to a
         * private member. buildLockMatrix returns the init mask matrix, or initMatrix when no
         * cover matrix applies.
         */
        fun buildLockMatrix(
            holder: LockViewHolder, isInit: Boolean, initMatrix: Matrix?, drawable: BitmapDrawable
        ): Matrix? {
            return holder.applyInitMask(isInit, initMatrix, drawable)
        }
        /**
         * Returns depthEnable, the last value accepted by updateDepthViewEnable, not whether a
         * depth bitmap exists.
         */
        fun isDepthImageReady(holder: LockViewHolder): Boolean {
            return holder.depthEnable;
        }
        /**
         * Returns the animationEnabled flag, which follow-other-screen events set and the end of
         * doFillOrShowWallpaper clears.
         */
        fun isWallpaperPreviewShown(holder: LockViewHolder): Boolean {
            return holder.animationEnabled
        }
        /**
         * Read by the copywriter capsule's action listener, which skips its normal handling while
         * this flag is set.
         */
        fun isFoldCallbackPending(holder: LockViewHolder): Boolean {
            return holder.foldCallbackPending
        }
    }

    private var canPerformRuntimeMattingUpdate: Boolean = false

    private var depthState: Int = 0

    private var isObserverInitFinished: Boolean = false

    private var isDepthObserverInitFinished: Boolean = false

    private var copywriterCapsule: ProgressCapsuleStateView? = null

    private var alphaBitmap: Bitmap? = null

    private var isOriginalBitmapChanged: Boolean = false

    private var animationEnabled: Boolean = false

    private var isDepthWorking: Boolean = false

    private var isRendered: Boolean = false

    private var hasSlidePreviewPage = false

    private var lastChangeTime: Long = 0L

    private var isDragging: Boolean = false

    private var isLiveOperate: Boolean = false

    private var isGlassEffectEnabled: Boolean = false

    private var isMattingRunning: Boolean = false

    private var isPreviewExited: Boolean = false

    private var isFilterApplied: Boolean = false

    private var isCopywriterShowing: Boolean = false

    private var progressCapsule: ProgressCapsuleStateView? = null

    private var capsuleState: Int = 0

    private var alertDialog: AlertDialog? = null

    private var updateUIJob: Job? = null

    private var updateMatteUIJob: Job? = null

    private var copywriterState: Int = 0

    private var copywriterTitle: String? = null

    private var copywriterContent: String? = null

    private var copywriterStyle: String? = null

    private var sceneLabel: String? = null

    private var imagePath: String? = null

    private var videoPath: String? = null

    private var depthPath: String? = null

    private var fillPath: String? = null

    private var coverPath: String? = null

    private var mediaUri: String? = null

    private var styleId: String? = null

    private var resourceId: String? = null

    private var requestId: String? = null

    /**
     * The wallpaper preview layer. It is made invisible when a lock live photo opens and set to
     * GONE by dismissWallpaperPreview.
     */
    private val mContentView: View = itemView.findViewById(R.id.layer_wallpaper_preview)

    /**
     * The animation view inside the preview layer; changeWallpaper and dismissWallpaperPreview
     * call into it.
     */
    private val animationView: EffectiveAnimationView = itemView.findViewById(R.id.layer_wallpaper_preview_lottie)

    private val mVideoViewControlTask: KFunction<Unit> = ::readyToChangeDepthState

    private var videoInfo: String = ""

    private var shaderView: COERuntimeShaderView? = COERuntimeShaderView(itemView.context)

    /**
     * Shows the copywriter dialogs, converts wallpaper bitmaps to Base64, maps result styles to
     * font positions and writes result text into template views.
     */
    private val copywriterController: AICopywriterController = AICopywriterController()

    private var lastPagePosition: Int = -1

    private val imageTextGenerateClient = AIImageTextGenerateClient(itemView.context)

    // Stores the AI scene label and score on the current lock wallpaper style
    internal val aiAbilityCallback: (String, Float) -> Unit = { sceneId, score ->
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperLabel = sceneId
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperScore = score
        LogUtils.info(tag, "aiAbilityCallback, sceneId: $sceneId, score: $score")
    }

    /**
     * Handles style events for the lock page. themeData must be non-null, because the !! runs
     * before the state is checked.
     */
    private val changeStyleObserver = Observer<ChangeStyleViewState> { viewState ->
        LogUtils.i(tag, "ChangeStyleObserver, state: " + viewState.state + ", isMainScreen: " + viewModel.isMainScreen)
        val lockWallpaperStyle = viewModel.themeData!!.inspirationTheme.lockWallpaperStyle
        when (viewState.state) {
            // 初始化壁纸参数
            ChangeStyleStatus.EVENT_INIT_LOCK_WALLPAPER_FILTER -> {
                // The glass effect starts from the lock style's parameters. Effects are also
                // cleared, but only when the home style's homeCheckBoxInitIndex is 0.
                val wallpaperParams = WallpaperParamsFactory.createLockParams(lockWallpaperStyle)
                initGlassEffect(wallpaperParams)
                if (viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0) {
                    EffectEvents.clearEffect(editViewModel)
                }
            }

            ChangeStyleStatus.EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER -> {
                LogUtils.i(tag, "EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER")
                // The event is dropped unless job exists and has completed. job is set by
                // startCopywriterAnimation and cleared by resetJobs and scheduleTimeout, so before
                // the first animation, or while one runs, nothing happens.
                val prepareJob = job
                if (prepareJob == null || !prepareJob.isCompleted) {
                    LogUtils.w(tag, "prepare is null, or running, return")
                    return@Observer
                }

                // AI camera movement with the playable open, and a valid lock video, both take the
                // video-depth path. Any other source shows or hides the image depth according to
                // the depth range switch.
                val hasXaiVideo = LiveThemeDataUtil.isLockAiCameraMovement(editViewModel.themeData)
                        && LiveThemeDataUtil.isLockPlayableOpen(editViewModel.themeData)

                if (hasXaiVideo) {
                    handleVideoDepth(lockWallpaperStyle)
                } else if (LiveThemeDataUtil.isLockVideoWallpaperValid(
                        itemView.context,
                        editViewModel.themeData
                    )
                ) {
                    handleVideoDepth(lockWallpaperStyle)
                } else {
                    updateDepthVisibility(lockWallpaperStyle.isDepthRangeSwitchOn, true)
                }

                // Only a graffiti template flushes its layer after the depth handling.
                if (template is GraffitiLockscreenTemplate) {
                    template.flushLayer()
                }
            }
            //视频停止之后，再显示 AI 3D 深度
            ChangeStyleStatus.EVENT_SHOW_IMG_DEPTH_AFTER_VIDEO_STOP -> {
                // A non-Boolean arg1 counts as false. The depth image is updated without
                // animation; arg2 is read but not used by this branch.
                val isShowDepth = viewState.args.arg1 as? Boolean ?: false
                val shouldReloadLayer = viewState.args.arg2 as? Boolean

                updateDepthVisibility(isShowDepth, false, false)
            }
            //切换锁屏壁纸滤镜
            ChangeStyleStatus.EVENT_CHANGE_LOCK_WALLPAPER_FILTER -> {
                // Blur and effect come from arg2 and arg3 and default to none. A valid lock video
                // wallpaper forces both to none, whatever the event carried.
                var blurParams : BlurParams = viewState.args.arg2 as? BlurParams ?: BlurParams.noBlur
                var effectMaterial : EffectMaterial = viewState.args.arg3 as? EffectMaterial ?: EffectMaterial.noEffect
                if (LiveThemeDataUtil.isLockVideoWallpaperValid(viewModel.activity, viewModel.themeData)) {
                    blurParams = BlurParams.noBlur
                    effectMaterial = EffectMaterial.noEffect
                }
                // arg1 selects the path. "LivePhotoOpen" keeps an open live photo running, and
                // "blurStateChanged" marks the filter update as a blur-state change.
                val state = viewState.args.arg1 as? String

                // Stored before branching, so the new parameters are kept even when the live photo
                // is closed instead of filtered.
                lockWallpaperStyle.blurParams = blurParams
                lockWallpaperStyle.effectMaterial = effectMaterial
                // On a fold-only device, a visible depth image view is hidden when
                // ThemeEditActivity reports that this aggregator's state is not the same, so only
                // one screen keeps showing its depth.
                if (DisplayUtils.isFoldOnlyDeviceState(viewModel.activity)) {
                    val depthView = template.getImageView()
                    if (depthView != null) {
                        if (depthView.visibility == View.VISIBLE) {
                            viewModel.activity.let {
                                if (it is ThemeEditActivity && !it.isSameAggrState(viewModel)) {
                                    LogUtils.i(tag, "EVENT_CHANGE_LOCK_WALLPAPER_FILTER another screen depth need gone")
                                    template.getImageView()?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                // When the lock playable is open and the event is not "LivePhotoOpen", the live
                // photo is closed with the reason WALLPAPER_FILTER_CHANGED instead of applying the
                // filter directly. liveIsOpen is always true on this path, because the condition
                // requires the playable to be open.
                if (!TextUtils.equals(
                        "LivePhotoOpen",
                        state
                    )
                    && LiveThemeDataUtil.isLockPlayableOpen(editViewModel.themeData)
                ) {
                    val isAi = LiveThemeDataUtil.isLockAiCameraMovement(editViewModel.themeData)
                    val isPlayable = LiveThemeDataUtil.isLockPlayableOpen(editViewModel.themeData)
                    closeLivePhoto(
                        isLivePhoto = isAi,
                        liveIsOpen = isPlayable,
                        oliveWallpaper = template.getWallpaperPreviewView(),
                        depthWallpaper = template.getInsideView(),
                        reason = LivePhotoStateChangeReason.WALLPAPER_FILTER_CHANGED,
                        functionScene = FunctionScene.LOCK
                    )
                } else {
                    // Without an open playable, glass visibility is updated first and the filter
                    // is then applied to the stored wallpaper bitmap, which may be null.
                    updateGlassEffectShow(blurParams, effectMaterial)
                    val sourceBitmap =
                        viewModel.themeData!!.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
                    changeWallpaperFilterParams(
                        isBlurStateChanged = TextUtils.equals(
                            "blurStateChanged",
                            state
                        ),
                        blurParams = blurParams,
                        effectMaterial = effectMaterial,
                        source = sourceBitmap
                    )
                }
            }

            // 修改图片框 遮罩图信号
            ChangeStyleStatus.EVENT_CHANGE_PHOTO_FRAME_MASK -> {
                // arg2 must be an Int mask state, or the event is ignored. On fold-only and pad
                // devices, an Int arg1 is taken as the page index and the template must be a
                // PhotoFrameLockscreenTemplate, since the cast is not checked.
                val state = viewState.args.arg2 as? Int
                state?.let {
                    if (DisplayUtils.isFoldOnlyDeviceState(viewModel.activity) || DisplayUtils.isPadDevice()) {
                        viewState.args.arg1.let { num ->
                            if (num is Int) {
                                val pageIndex = num
                                (template as PhotoFrameLockscreenTemplate).updateMask(
                                    pageIndex, null, false, it
                                )
                            }
                        }
                    }
                    // State 0 refreshes the layers, and with a live-photo state the depth image's
                    // matrix is re-synced to the wallpaper.
                    if (it == 0) {
                        template.refreshLayers()
                        if (viewModel.hasLivePhotoState()) {
                            updateDepthMatrix(template.getImageView())
                        }
                    }
                }
            }
            //修改放大壁纸
            ChangeStyleStatus.EVENT_CHANGE_ENLARGE_WALLPAPER -> {
                // One flag (false when absent) is stored on the lock style and drives the enlarged-wallpaper layer.
                val enlargeWallpaper = viewState.args.arg1 as? Boolean ?: false
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn = enlargeWallpaper
                template.setWallpaperVisible(enlargeWallpaper)
            }
            else -> {}
        }

    }

    /**
     * Each observer wraps a handler bound to this holder and template. refreshLockWallpaper
     * registers the non-null ones and onDetached removes the same instances, so registration and
     * removal match.
     */
    private var livePhotoObserver: Observer<LivePhotoViewState>? = Observer { livePhotoObserver(this, template, it) }

    private var depthObserver: Observer<ChangeDepthViewState>? = Observer { onDepthChanged(it, template, itemView) }

    private var colorObserver: Observer<ChangeColorViewState>? = Observer { onColorChanged(it, template) }

    private var graffitiObserver: Observer<GraffitiViewState>? = Observer { onGraffitiStateChanged(this, template, it) }

    private var fashionObserver: Observer<FashionViewState>? = Observer { onFashionStateChanged(this, template, it) }

    private var clockObserver: Observer<ChangeClockViewState>? = Observer { onClockChanged(it, template) }

    private var aodObserver: Observer<ChangeAodViewState>? = Observer { onAodStateChanged(this, template, it) }

    private var wallpaperObserver: Observer<ChangeWallpaperViewState>? =
        Observer { onChangeWallpaperState(this, itemView, template, it) }

    private var scaleObserver: Observer<ChangeScaleViewState>? = Observer { onChangeScale(it) }

    /**
     * Handles init and page events for the lock page. themeData must be non-null, because the !!
     * is evaluated before the state.
     */
    private var initObserver: Observer<InitViewState>? = Observer { viewState ->
        LogUtils.info(tag, "InitObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        val lockWallpaperStyle = viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle
        when (viewState.state) {
            InitStatus.EVENT_THEME_INIT -> updateLockWallpaperViews(lockWallpaperStyle)

            // When the lock page is selected, the depth matrix is re-applied unless isDepthWorking
            // is set. For playable media whose video view uses the COE engine, the aggregator is
            // asked to play the lock live photo.
            InitStatus.EVENT_ON_PAGE_SELECTED -> {
                val scene = viewState.args.arg1 as? FunctionScene
                if (scene != null && scene == FunctionScene.LOCK) {
                    LogUtils.info("LockViewHolder", "EVENT_ON_PAGE_SELECTED readyToChangeDepthState")
                    if (!isDepthWorking) {
                        readyToChangeDepthState()
                    }
                    val style = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                    if (style != null && style.playableMediaDBEntity.isPlayableMedia) {
                        val videoView = getLivePhotoFunction()?.getOliveVideoView()
                        if (videoView != null && videoView.ifUseCoeEngine) {
                            mViewModelAggr.updateLivePhotoPlayState(FunctionScene.LOCK, true)
                        }
                    }
                }
            }

            InitStatus.EVENT_ON_PAGE_DRAGGING -> {
                // arg1 equal to 1 means dragging and any other Int means not dragging; a non-Int
                // arg1 leaves the flag unchanged.
                val dragState = viewState.args.arg1 as? Int
                if (dragState != null) {
                    isDragging = dragState == 1
                }
            }

            // Preview/edit mode handling runs first; then, if live photos are enabled and the lock
            // scene's playable is open, the current live photo is played.
            InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE -> {
                handlePreviewEvent(lockWallpaperStyle)
                if (mViewModelAggr.isLivePhotoEnabled()) {
                    val scene = viewState.args.arg1 as? FunctionScene
                    if (scene != null && scene == FunctionScene.LOCK &&
                        LiveThemeDataUtil.isPlayableOpenForScene(mViewModelAggr.themeData, scene)
                    ) {
                        LogUtils.info("ViewModelAggr", "playCurrentLivePhoto scene:$scene")
                        ThemeEditEventHelper.playCurrentLivePhoto(mViewModelAggr, scene, true)
                    }
                }
            }

            // After a configuration change the template adjusts first. Scene 1 is then applied:
            // posted on pads so that it runs after layout, immediately elsewhere, and skipped
            // entirely for themeType 1.
            InitStatus.EVENT_ON_CONFIGURATION_CHANGED -> {
                (template as? BaseLockscreenTemplate)?.onConfigurationChanged()
                if (DisplayUtils.isPadDevice()) {
                    template.getContentView().post { applyScene(1) }
                } else {
                    val themeData = viewModelAggr.themeData
                    if (themeData == null || themeData.themeType != 1) {
                        applyScene(1)
                    }
                }
                // Align the capsule with the anchor view of the hosting activity
                progressCapsule?.post {
                    val params = progressCapsule?.layoutParams as? FrameLayout.LayoutParams
                    if (params != null) {
                        val activity = viewModelAggr.activity as? ThemeEditActivity
                        params.topMargin = activity?.getCapsuleAnchorView(viewModelAggr.isMainScreen)?.top ?: 0
                    }
                    progressCapsule?.layoutParams = params
                    progressCapsule?.requestLayout()
                }
                // Only lock live or video media forward the configuration change to the live-photo
                // function with this item view.
                if (LiveThemeDataUtil.isLockLiveOrVideoMedia(viewModelAggr.themeData)) {
                    getLivePhotoFunction()?.onConfigurationChanged(itemView)
                    LogUtils.info(tag, "EVENT_ON_CONFIGURATION_CHANGED is lock")
                }
            }

            else -> Unit
        }
    }

    /**
     * Kotlin runs initializers in declaration order. This block runs after the properties above it
     * and before handler, isCurrentPage, aiCopyWriterObserver, editCallback and
     * liveChangeFinishRunnable, which are still unset while template.init() executes.
     */
    init {
        template.init()
        // The lock template's loading-finished flag is dispatched as soon as template.init()
        // returns, before the remaining properties below are set.
        FunctionSceneEventHelper.dispatchFunctionFlag(viewModel, WallpaperConstants.EDIT_ACTIVITY_LOCK_TEMP_LOADING_FINISH)
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the holder must
     * be created on a thread that has one. Its pending messages are cleared in onDetached.
     */
    private val handler = Handler()

    private var isCurrentPage = true

    /**
     * Declared after the init block, so it is registered only from refreshLockWallpaper, once
     * construction has finished.
     */
    private val aiCopyWriterObserver = Observer<ChangeAICopyWriterViewState> { onAICopyWriterStateChanged(this, it) }

    // Supplies the fill and depth bitmaps of the current lock wallpaper to the tilt shift effect
    private val editCallback = object : MirrorTiltShiftFunction.BlurDataUpdater {
        // Reads the bitmaps at the moment the tilt-shift effect asks for them, so a depth update
        // between the request and the callback is picked up.
        override fun update(data: TiltShiftData) {
            val extLockWallpaperStyle = mViewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle
            data.fillBitmap = extLockWallpaperStyle?.difference?.fillBitmap
            data.depthBitmap = extLockWallpaperStyle?.difference?.depthBitmap
        }
    }

    private val liveChangeFinishRunnable = Runnable {
        viewModelAggr.setLiveChangeFinished(true)
        LogUtils.info(tag, "live change finish")
    }

    /**
     * The depth bitmap used when a lock live photo opens or closes. The open event stores the
     * fill-fitted version here, while updateDepthBitmap with isFromInit stores the raw depth
     * bitmap.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * The last depth state accepted by updateDepthViewEnable. It is returned by isDepthImageReady
     * and isDepthEffectActive and passed on through ThemeStateEvents.applyThemeState.
     */
    private var depthEnable: Boolean = false

    /**
     * The copywriter animation job. EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER only proceeds once this
     * job has completed.
     */
    private var job: Job? = null

    /**
     * The Main coroutine that builds the copywriter capsule. It is cancelled when a dialog or an
     * image-failure result replaces the capsule.
     */
    private var capsuleJob: Job? = null

    /**
     * Holds the slot-0 copywriter text stored by showResult and sent as the first last_result
     * entry.
     */
    private var cachedDepthUri: String? = null

    /**
     * Holds the slot-0 result style stored by showResult and sent as the first last_style entry.
     */
    private var lastStyleFirst: String? = null

    /**
     * Three names for the same aggregator instance; the handlers use them interchangeably.
     */
    private val mViewModelAggr: ViewModelAggregator get() = viewModelAggr

    private val viewModelAggregator: ViewModelAggregator get() = viewModelAggr

    private val editViewModel: ViewModelAggregator get() = viewModelAggr

    /**
     * One bound reference to wallpaperDispatch. The same instance must be used for every
     * addListener and removeListener call, or a removal would not match the registered listener.
     */
    internal val callbackFunction = ::wallpaperDispatch

    /**
     * The request counter used by buildJsonData. It is reset to 0 when the wallpaper image
     * changes, and showResult uses it modulo 4 to choose a result slot.
     */
    private var generatedTimes: Int = 0

    private var dragObserver: Observer<Any?>? = null

    private var depthJob: Job? = null

    private var useMixWallpaper = false

    // The lock wallpaper's state helper: whether it is a live wallpaper (type 3), as last laid out by updateLockWallpaperViews.
    private fun getWallpaperStateHelper() = LockWallpaperHelper

    private var isSceneSwitching = false

    /**
     * Assigned in the second init block, so the apply observer exists before refreshLockWallpaper
     * or onDetached can register or remove it.
     */
    private lateinit var applyObserver: Observer<*>

    // Cover (depth) refresh after an apply; on from the first entry into edit mode or after an apply event.
    private var isEnableUpdateCover = false

    init {
        isEnableUpdateCover = viewModelAggr.getFirstEnterEditMode()
        applyObserver = Observer<Any> { t ->
            LogUtils.log(tag, "applyObserver")
            when (t) {
                // An apply on either screen enables cover updates and refreshes the depth image
                // from the stored depth bitmap; a null bitmap only logs.
                ScreenEvents.EVENT_APPLY_MAIN_SCREEN, ScreenEvents.EVENT_APPLY_AUXILIARY_SCREEN -> {
                    isEnableUpdateCover = true
                    refreshCoverDepth(viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap)
                }
                else -> {
                }
            }
        }
        // The apply observer is already registered during construction, independent of
        // refreshLockWallpaper.
        viewModelAggr.addApplyObserver(applyObserver)
    }

    //判断锁屏媒体资源是否可播放而且有没有本地资源，而且base类是否有封面存在
    private fun isDepthMediaEmpty(): Boolean {
        // Returns false only when the lock media can play, an online id or a mix path is set, the
        // media is not built-in mix video, the scene is LOCK, wallpaperLayer has a drawable and
        // live play is enabled; every other case returns true. handleVideoDepth and
        // updateDepthViewMatrix read the property of the same name, not this function.
        var isEmpty = true
        if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
                ?.isPlayableMediaCanPlay() == true) {
            val onlineId = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            val mixPath = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            if (!LiveThemeDataUtil.isBothEmpty(onlineId, mixPath)) {
                if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
                        ?.isBuiltInMixVideo() == true) {
                    return isEmpty
                }
                if (viewModelAggr.functionScene == FunctionScene.LOCK && wallpaperLayer?.drawable != null && LivePhotoUtil.isLivePlayEnabled(viewModelAggr)) {
                    isEmpty = false
                }
            }
        }
        return isEmpty
    }

    private var forceDepthUpdate: Boolean = false

    private var depthEnabled3: Boolean = false

    private var isDepthReady: Boolean = false

    /**
     * Depth counts as enabled only when the range switch is on and the playable entity is not
     * playable media with an empty depth URI. Example: switch on, a playable video without depth
     * media gives false; switch on with a null entity gives true, since null != true.
     */
    private fun updateDepthState(isDepthRangeSwitchOn: Boolean, isDepthEnable: Boolean) {
        val enabled = isDepthRangeSwitchOn && getPlayableMediaEntity()?.let { it.isPlayableMediaCanPlay() && it.videoDepthMediaUri.isEmpty() } != true
        ThemeStateEvents.applyThemeState(viewModelAggr, enabled, isDepthEnable, true)
    }

    /**
     * One-shot flag read by applyScene: a scene-3 request arriving while it is set is applied as
     * scene 2, and the flag is then cleared.
     */
    private var isRefreshing = false

    /**
     * Posted with a delay by updateFinishState(true) and removed by updateFinishState(false) on
     * the live-photo edit handler.
     */
    private val liveChangeRunnable = Runnable {
        onLiveChanging()
    }

    private var isDepthLoading: Boolean = false

    /**
     * Sends the scene to the template after the one-shot remapping. Examples: with isRefreshing
     * set, applyScene(3) sends 2; with isSceneSwitching set, applyScene(2) sends 3. Both flags are
     * cleared even when neither matched. The template must be a BaseLockscreenTemplate, since the
     * cast is not checked.
     */
    internal fun applyScene(scene: Int) {
        // One-shot flags remap the requested scene once, then reset
        val resolvedScene = if (isSceneSwitching && scene == 2) 3 else if (isRefreshing && scene == 3) 2 else scene
        isSceneSwitching = false
        isRefreshing = false
        (getTemplate() as BaseLockscreenTemplate).notifyLockWallpaperChange(null, false, null, null, resolvedScene)
        useMixWallpaper = false
    }

    // Registered as the wallpaper views' matrix listener: the depth view follows every move/scale.
    private fun wallpaperDispatch(matrix: Matrix) {
        updateDepthViewMatrix(matrix)
    }

    /**
     * Forces a depth re-evaluation from the wallpaper layer's current matrix. forceDepthUpdate is
     * true only during the synchronous part of updateDepthViewMatrix, so updateDepthViewEnable
     * applies even an unchanged value there; the later Main-thread check in checkDepthViewVisible
     * runs with the flag already false.
     */
    private fun readyToChangeDepthState() {
        LogUtils.log(tag, "readyToChangeDepthState")
        // Setting depthEnabled3 here means the next lockscreen sync event is no longer the first,
        // skipped one.
        depthEnabled3 = true
        forceDepthUpdate = true
        val depthImageMatrix = wallpaperLayer?.imageMatrix
        if (depthImageMatrix != null) {
            updateDepthViewMatrix(depthImageMatrix)
        }
        forceDepthUpdate = false
        // While a copywriter request runs, the olive flag is left unchanged.
        if (!AICopywriterController.isAICopyWriterProcess) {
            viewModelAggr.setOliveFlag(true)
        }
    }

    /**
     * Stores the bitmap as an init depth update, which also replaces cachedBitmap, and then
     * rebinds the depth image with the wallpaper's matrix on Main. The template must be a
     * BaseLockscreenTemplate.
     */
    private fun refreshCoverDepth(depthBitmap: Bitmap?) {
        if (depthBitmap == null) {
            LogUtils.log(tag, "refreshCoverDepth, depthBitmap is null")
            return
        }
        updateDepthBitmap(depthBitmap, true)
        CoroutineScope(Dispatchers.Main).launch {
            updateDepthMatrix((getTemplate() as BaseLockscreenTemplate).getImageView())
        }
    }

    /**
     * Produces the source text for RemoveMarkCallback. Init calls get an empty text at once. A
     * non-empty arg1 is saved as a mark-free copy for the lock screen, arg4 is passed as text on
     * an IO coroutine, and anything else gets an empty text. onResult may therefore run on the
     * caller's thread, an IO thread, or whatever thread saveWallpaperCopy uses.
     */
    private fun dispatchTextFromArgs(args: Any?, fromInit: Boolean, onResult: (String) -> Unit) {
        if (fromInit) {
            onResult("")
        } else {
            val arg1 = if (args is ThemeViewStateArgs) args.arg1.toString() else ""
            if (arg1.isNotEmpty()) {
                RemoveWatermarkUtil.saveWallpaperCopy(
                    "lock",
                    itemView.context,
                    getViewModel().screenSize,
                    arg1,
                    onResult
                )
            } else if (args is ThemeViewStateArgs && args.arg4 != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    onResult(args.arg4.toString())
                }
            } else {
                onResult("")
            }
        }
    }

    /**
     * Runs the copywriter request on IO: the error callback is set for each request, the client's
     * request call runs on that thread, and the returned text is passed to showResult on Main.
     */
    private fun requestAiText(filePath: String) {
        CoroutineScope(Dispatchers.IO).launch {
            getImageTextClient().setErrorCallback(object : AIImageTextGenerateClient.IErrorCallback {
                override fun onError(errorCode: Int, errorMessage: String?) {
                LogUtils.log(TAG, "onError: Code = " + errorCode + ", Message = " + errorMessage)
                showAiCopywriterDialog(R.string.ai_state_handling_generation_failed)
            } })
            val path = getImageTextClient().request(filePath)
            withContext(Dispatchers.Main) {
                showResult(path)
            }
        }
    }

    private var cacheKey: String? = null

    private var capsuleView: ProgressCapsuleStateView? = null

    internal var depthEnabled = false

    private var isDepthEnabled: Boolean = false

    /**
     * Starts cloud video depth for the lock video. depthEnabled is the in-flight guard: it is set
     * here and cleared after both request jobs have joined, or by the capsule's cancel action, so
     * a second call returns at once while one is running.
     */
    private fun requestVideoDepthFromAi(videoView: VideoDepthTextureView) {
        if (this.depthEnabled) {
            LogUtils.d(this.tag, "requestVideoDepthFromAi, inVideoMattingRequest return")
            return
        }
        val itemParent = itemView.parent
        // The pager is expected two levels above the item view; outside a COUIViewPager2 the page
        // index defaults to 0.
        val pageIndex = ((itemParent as? View)?.parent as? COUIViewPager2)?.currentItem ?: 0
        this.viewModelAggr.setMainStaticState(pageIndex, this.viewModelAggr.isMainScreen())
        this.depthEnabled = true
        val videoMattingController = VideoMattingController(videoView.context)

        val resourceDir = this.viewModel.resourceSaver.getVideoDepthPath()
        val resourceRoot = this.viewModel.resourceSaver.getVideoDepthPath()
        val themeData = this.viewModel.themeData
        // playableMediaType 1 gives "livephoto", 2 gives "video", and every other value, including
        // null, gives "cover". The type selects both the cover and the video source below.
        val coverType =
            when (themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaType) {
                1 -> "livephoto"
                2 -> "video"
                else -> "cover"
            }

        // Pick the cover from the edited media if present, otherwise fall back to the media image
        var coverUri: String?
        val extPlayableMediaDBEntity =
            themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity
        if (extPlayableMediaDBEntity != null) {
            if (coverType == "livephoto") {
                coverUri =
                    themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.smallOliveCoverUri
            } else if (coverType == "video") {
                if (extPlayableMediaDBEntity.tempCoverImgUri.isEmpty()) {
                    coverUri =
                        themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
                } else {
                    coverUri = extPlayableMediaDBEntity.tempCoverImgUri
                }
            } else {
                coverUri = extPlayableMediaDBEntity.tempCoverImgUri
            }
            // An empty or null cover falls back to the media's image URI. The !! throws if
            // themeData, the style or the entity is null.
            if (coverUri.isNullOrEmpty()) {
                coverUri =
                    themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaImageUri!!
            }
        } else {
            coverUri =
                themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaImageUri!!
        }
        val coverUri2 = coverUri!!

        // prepareResUris returns a pair; only the first element is used as the cover's resource
        // URI.
        val coverResUri = videoMattingController.prepareResUris(
            coverUri2,
            resourceRoot,
            "cover"
        ).first
        LogUtils.d(
            "LockViewHolder",
            "requestVideoDepthFromAi, deal for coverUri:${themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaImageUri}, ${themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempCoverImgUri}"
        )
        // A live photo uses its video URI, and other media use the edited temp URI. An empty
        // result falls back to playableMediaUri, and a null one throws at the !!.
        val playableMediaUri = if (coverType == "livephoto") {
            themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
        } else {
            themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaUri
        }
        val videoUri = playableMediaUri?.ifEmpty { themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaUri }!!

        // The video's pair gives the resource URI (first) and a second value that goes into the
        // matting data.
        val prepareResUris = videoMattingController.prepareResUris(
            videoUri,
            resourceDir,
            coverType
        )
        val videoResUri = prepareResUris.first

        val str = videoResUri
        // The current time in milliseconds serves as this request's key and is kept in the
        // cacheKey field.
        val cacheKey = System.currentTimeMillis().toString()
        this.cacheKey = cacheKey
        val videoMattingData = VideoMattingController.VideoMattingData(
            cacheKey, coverType, prepareResUris.second, str, coverUri2, coverResUri
        )
        showUploadingCapsule(videoMattingData.requestID, videoMattingController)
        // The depth request and the matting job run as two parallel IO coroutines in the holder's
        // lifecycleScope; depthEnabled is reset only after both have finished. Destroying the
        // lifecycle cancels them.
        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            joinAll(lifecycleScope.launch(
                Dispatchers.IO
            ) {
                LockVideoDepthRequest(
                    videoMattingController,
                    videoMattingData,
                    this@LockViewHolder,
                    coverType,
                    coverUri2,
                    coverResUri
                )
            }, lifecycleScope.launch(
                Dispatchers.IO
            ) { LockMattingJob(this@LockViewHolder, videoMattingController, videoMattingData, videoView, str) })
            setDepthEnabled(this@LockViewHolder, false)
        }
    }

    private var depthMapPath: String? = null

    private lateinit var aiClient: AIImageTextGenerateClient

    // The copywriter client is created on the first request.
    private fun getImageTextClient(): AIImageTextGenerateClient {
        if (!::aiClient.isInitialized) aiClient = AIImageTextGenerateClient(itemView.context)
        return aiClient
    }

    private lateinit var resultHandler: (Any?, Any?) -> Unit

    /**
     * Runs on Main: cancels the capsule job, hides progressCapsule, sends a visibility event,
     * dismisses the edit panel of a fashion or graffiti template, and then shows the dialog. A
     * finishing or destroyed activity gets no dialog; the click sends the opposite visibility
     * event.
     */
    private fun showAiCopywriterDialog(dialogType: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            capsuleJob?.cancel()
            capsuleJob = null
            progressCapsule?.hide()
            ViewVisibilityEvents.sendVisibilityEvent(viewModelAggr, true)
            val template = getTemplate()
            if (template is FashionLockscreenTemplate) {
                val dialog: COUIBottomSheetDialog? = template.editPanel
                dialog?.dismiss()
            } else if (template is GraffitiLockscreenTemplate) {
                val dialog: COUIBottomSheetDialog? = template.editPanel
                dialog?.dismiss()
            }
            val activity: AppCompatActivity? =
                viewModelAggr.activity.takeIf { !it.isFinishing && !it.isDestroyed }
            if (activity != null) {
                copywriterController.showDialog(
                    activity,
                    dialogType,
                    DialogInterface.OnClickListener { _, _ ->
                        CoroutineScope(Dispatchers.Main).launch {
                            ViewVisibilityEvents.sendVisibilityEvent(viewModelAggr, false)
                        }
                    }
                )
            }
        }
    }

    /**
     * Copies a clock chosen on the other screen into a BaseLockscreenTemplate. arg2 is cast to Int
     * without a check, so it must be an Int whenever arg1 carries a clock.
     */
    private fun onClockChanged(
        changeClockViewState: ChangeClockViewState,
        template: LockscreenView
    ) {
        LogUtils.d(tag, "ChangeClockObserver, state: ${changeClockViewState.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (changeClockViewState.state) {
            ChangeClockStatus.EVENT_CLOCK_CHANGE_OTHER -> {
                LogUtils.d("LockViewHolder", "EVENT_CLOCK_CHANGE_OTHER")
                if (template is BaseLockscreenTemplate) {
                    val clock = changeClockViewState.args.arg1 as? OplusKeyguardStyleClock
                    if (clock != null) {
                        val styleId: Int = changeClockViewState.args.arg2 as Int
                        template.updateClockFromOther(clock, styleId)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Changes depthEnable and pushes the depth state. With no depth bitmap while isDepthEnabled is
     * false, a style whose media is not playable returns without change; a null theme also
     * returns. The update runs only when the value changes (or forceDepthUpdate is set) and the
     * lock video is not playable, or the media is playable.
     */
    private fun updateDepthViewEnable(value: Boolean) {
        val oldValue = depthEnable
        val depthBitmap: Bitmap? =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap
        if (depthBitmap == null && !isDepthEnabled) {
            val playableMediaDBEntity =
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
            if (playableMediaDBEntity != null && !playableMediaDBEntity.isPlayableMedia) {
                return
            }
        }
        LogUtils.d(tag, "update isDepthViewEnable $value, oldValue=$oldValue")
        val data: InspirationThemeData = viewModelAggr.themeData ?: return
        val lockWallpaperStyle: LockWallpaperStyle = data.inspirationTheme.lockWallpaperStyle
        if ((oldValue != value || forceDepthUpdate) &&
            (!viewModelAggr.isVideoPlayable(FunctionScene.LOCK) || lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia)
        ) {
            depthEnable = value
            val playableMedia = lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia
            // A playing video needs its own depth media; otherwise the last checked style state counts too
            val isDepthSwitchOn = if (playableMedia && lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) {
                lockWallpaperStyle.isDepthRangeSwitchOn &&
                    lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.length > 0
            } else {
                lockWallpaperStyle.isDepthRangeSwitchOn ||
                    data.extThemeData.extLockWallpaperStyle.lastStyleDepthChecked
            }
            LogUtils.d(tag, "update isDepthSwitchOn $isDepthSwitchOn")
            updateDepthState(isDepthSwitchOn, depthEnable)
        }
    }

    /**
     * Sets the photo-frame gradient colours. The template must be a PhotoFrameLockscreenTemplate.
     * Missing colours default to 0 and the ratio to 0f.
     */
    private fun onColorChanged(
        changeColorViewState: ChangeColorViewState,
        template: LockscreenView
    ) {
        LogUtils.d(tag, "ChangeColorObserver, state: ${changeColorViewState.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (changeColorViewState.state) {
            ChangeColorStatus.EVENT_CHANGE_PHOTO_FRAME_GRADIENT_COLOR -> {
                (template as PhotoFrameLockscreenTemplate).setFrameColor(
                    changeColorViewState.args.arg1 as? Int ?: 0,
                    changeColorViewState.args.arg2 as? Int ?: 0,
                    changeColorViewState.args.arg3 as? Float ?: 0f
                )
                // Scene 4 is applied unless arg4 is exactly false. A missing or non-Boolean arg4
                // gives null, and null != false is true.
                if (changeColorViewState.args.arg4 as? Boolean != false) {
                    applyScene(4)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Falls back to a built-in default lock image. On IO the default file in filesDir is written
     * as PNG when it is missing or empty; its FileProvider URI is then sent as a wallpaper change
     * on Main. Any exception is caught and logged, and a file that stays empty only logs.
     */
    internal fun changeDefaultWallpaper() {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val defaultFile: File? = AbsWallpapersApp.appContext.filesDir?.path?.let { path ->
                    val file = File(path, "lock_default_image")
                    if (!file.exists() || file.length() == 0L) {
                        val builtInDrawable: Drawable? =
                            WallpaperGetter.getInstance(itemView.context).getBuiltInDrawable(2)
                        val bitmap = BitmapUtils2.drawableToBitmap(
                            builtInDrawable
                                ?: itemView.context.resources.getDrawable(R.drawable.live_paper_temporary, null)
                        )
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(file))
                    }
                    file.takeIf { it.exists() && it.length() != 0L }
                }
                val result = defaultFile?.let { file ->
                    LogUtils.e("LockViewHolder", "wallpaper error and changeDefaultWallpaper")
                    val defaultArgs = ThemeViewStateArgs(
                        FileProvider.getUriForFile(
                            viewModelAggr.activity,
                            "com.oplus.wallpapers.fileProvider",
                            file
                        ).toString()
                    )
                    withContext(Dispatchers.Main) {
                        viewModelAggr.changeWallpaper(defaultArgs)
                    }
                    Unit
                }
                if (result == null) {
                    LogUtils.e("LockViewHolder", "wallpaper error and changeDefaultWallpaper default file error")
                }
            }.onFailure {
                LogUtils.e("LockViewHolder", "wallpaper error and changeDefaultWallpaper error:" + it.message)
            }
        }
    }

    /**
     * Runs from liveChangeRunnable or a posted task and clears the aggregator's live-changing
     * state.
     */
    private fun onLiveChanging() {
        viewModelAggr.setLiveChanging(false)
        LogUtils.d(tag, "live changing ...")
    }

    /**
     * Handles depth events. themeData must be non-null, because the !! is evaluated first.
     */
    private fun onDepthChanged(
        changeDepthViewState: ChangeDepthViewState,
        template: LockscreenView,
        view: View
    ) {
        var isLockLiveAndOpen = false
        LogUtils.d(tag, "ChangeDepthObserver, state: ${changeDepthViewState.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        val lockWallpaperStyle = viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle
        when (changeDepthViewState.state) {
            ChangeDepthStatus.EVENT_AI_MATTING_PLUGIN_DOWNLOAD_SUCCESS -> {
                // isLockLiveAndOpen is true for a lock live photo with its playable open, or
                // otherwise for an open video live. In that case the range switch is forced on and
                // video depth is started; other sources run image matting on the origin bitmap.
                val isLockLive: Boolean = LiveThemeDataUtil.isLockLivePhoto(getViewModel().themeData)
                if (!isLockLive || !LiveThemeDataUtil.isLockPlayableOpen(getViewModel().themeData)) {
                    val context: Context = view.context
                    if (LiveThemeDataUtil.isVideoLiveOpen(context, getViewModel().themeData)) {
                        isLockLiveAndOpen = true
                    }
                } else {
                    isLockLiveAndOpen = true
                }
                LogUtils.d(tag, "EVENT_AI_MATTING_PLUGIN_DOWNLOAD_SUCCESS, isLockLiveAndOpen=$isLockLiveAndOpen")
                if (isLockLiveAndOpen) {
                    lockWallpaperStyle.isDepthRangeSwitchOn = true
                    handleVideoDepth(lockWallpaperStyle)
                } else {
                    // No origin bitmap, or a recycled one, ends the event without matting.
                    val wallpaperBitmap = getOriginBitmap() ?: return
                    if (wallpaperBitmap.isRecycled) {
                        LogUtils.d(tag, "wallpaperBitmap was recycled")
                        return
                    }
                    CoroutineScope(Dispatchers.Default).launch {
                        applyAiMatting(wallpaperBitmap, false)
                    }
                }
            }

            ChangeDepthStatus.EVENT_CHECK_DEPTH_VISIBLE -> {
                LogUtils.d("LockViewHolder", "EVENT_CHECK_DEPTH_VISIBLE")
                // Briefly shows the pager transparently for 10 ms and restores it.
                hideDelayed(10L, true)
            }

            ChangeDepthStatus.EVENT_VIDEO_MATTING_START -> {
                // Live-photo editing is disabled while video matting runs; at the end it is
                // re-enabled and the lock scene is refreshed.
                val liveFunction: OLiveFunction? = getLivePhotoFunction()
                liveFunction?.setEditEnabled(false)
            }

            ChangeDepthStatus.EVENT_VIDEO_MATTING_END -> {
                val liveFunction: OLiveFunction? = getLivePhotoFunction()
                liveFunction?.let {
                    it.setEditEnabled(true)
                    it.refreshScene(FunctionScene.LOCK)
                }
            }

            ChangeDepthStatus.EVENT_REFRESH_COVER_DEPTH -> {
                // A non-null arg1 that is not a Bitmap becomes null in the cast and is still
                // forwarded to the aggregator.
                val depthArg = changeDepthViewState.args.arg1
                if (depthArg != null) {
                    applyDepthBitmap(this, depthArg as? Bitmap)
                }
            }

            else -> {
            }
        }
    }

    private var isAppliedOnScroll: Boolean = true

    private var pageIndex: Int = 0

    /**
     * Loads a live photo or video as the lock wallpaper and returns whether the live-photo
     * function accepted it. At init the stored source is reused; for a new source the media, AI
     * and depth fields of the style are cleared first, then arg1 is used.
     */
    internal suspend fun changeLivePhotoWallpaper(
        args: Any?,
        lockWallpaperStyle: LockWallpaperStyle,
        doAnim: Boolean,
        fromInit: Boolean,
        matrix: Matrix?,
        removeMarkUri: String
    ): Boolean {
        var uri = ""
        var isSuccess = false
        AppLogger.i(TAG, "changeLivePhotoWallpaper begin, removeMarkUri:$removeMarkUri, fromInit $fromInit")
        if (fromInit) {
            // At init the source priority is: depth media URI, then playable URI, then the
            // lockWallpaper path.
            lockWallpaperStyle.playableMediaDBEntity.apply {
                uri = videoDepthMediaUri

                if (uri.isEmpty()) {
                    uri = playableMediaUri
                }

                if (uri.isEmpty()) {
                    uri = lockWallpaperStyle.lockWallpaper
                }
            }
        } else {
            // A new source invalidates all derived data: the depth switch goes off, every media
            // and AI path is cleared and the video depth rule is reset to pass.
            lockWallpaperStyle.apply {
                isDepthRangeSwitchOn = false
                playableMediaDBEntity.apply {
                    videoDepthMediaUri = ""
                    playableMediaUri = ""
                    playableMediaVideoUri = ""
                    playableMediaImageUri = ""
                    depthFieldImagePath = ""
                    playableMediaContentInfo = ""
                }
                backgroundStyle?.apply {
                    aiUnitCoreWallpaper = ""
                    aiUnitOriginWallpaper = ""
                    aiUnitCoreWallpaperWithSupplement = ""
                }

                viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.apply {
                    extPlayableMediaDBEntity?.apply {
                        tempCoverImgUri = ""
                    }
                }
                isVideoDepthRuleCheckPass = true
            }

            // The depth bitmap is cleared as an init update, so cachedBitmap becomes null too, and
            // both depth views are hidden on Main.
            updateDepthBitmap(null, true)
            withContext(Dispatchers.Main) {
                (template as BaseLockscreenTemplate).imageView?.setImageDrawable(null)
                template.apply {
                    getImageView()?.visibility = View.INVISIBLE
                    getInsideView()?.visibility = View.INVISIBLE
                }
            }
            if (args is ThemeViewStateArgs) {
                uri = args.arg1.toString()
            }
        }

        // With a mix-wallpaper image, that image becomes the thumbnail.
        if (lockWallpaperStyle.lockImagePathForMixWallpaper.isNotEmpty()) {
            lockWallpaperStyle.apply {
                wallpaperThumbnail = lockWallpaperStyle.lockImagePathForMixWallpaper
                // Example: "clip_with_mask.mp4" without its last four characters is
                // "clip_with_mask", which matches. The check assumes a four-character extension
                // such as ".mp4".
                if (lockWallpaper.length > 4) {
                    // 去掉扩展名后以 _with_mask 结尾时，锁屏壁纸同时作为深度视频地址
                    val str = lockWallpaper.substring(0, lockWallpaper.length - 4)
                    if (str.endsWith("_with_mask")) {
                        lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri = lockWallpaperStyle.lockWallpaper
                    }
                }
            }
        }
        // A mark-free copy, when present, overrides every source chosen above.
        if (removeMarkUri.isNotEmpty()) {
            uri = removeMarkUri
        }

        // With no source at all, the live-photo player is released on the main thread and a load
        // failure is reported.
        if (uri.isEmpty()) {
            getLivePhotoFunction()?.releaseOliveOnMainThread()
            AppLogger.d(tag, "changeLivePhotoWallpaper uri is null return  fromInit $fromInit")
            EditUtils.onLoadFailed()
            return false
        }
        // Statistics are reported only for user-initiated changes, not for init loads.
        if (!fromInit) {
            CoroutineScope(Dispatchers.Main).launch {
                reportLockWallpaperCoroutine(this@LockViewHolder)
            }
        }

        getLivePhotoFunction()?.run {
            val scene = FunctionScene.LOCK
            // With animation, no matrix is passed to the function (null); LockBitmapHandler still
            // receives the matrix and doAnim for the first frame.
            var params = if (doAnim) null else matrix
            isSuccess = changeLivePhotoWallpaper(
                uri,
                removeMarkUri,
                scene,
                fromInit,
                params,
                false,
                componentName = lockWallpaperStyle.lockWallpaperComponentName ?: "",
                onApply = ApplyLockStyleAction(lockWallpaperStyle, this@LockViewHolder, fromInit),
                // The first rendered video frame is the lock bitmap handed to LockBitmapHandler.
                onRendered = { _, _ ->
                    val frame = getOliveVideoView()?.bitmap
                    CoroutineScope(Dispatchers.Main).launch {
                        LockBitmapHandler(lockWallpaperStyle, this@LockViewHolder, fromInit, matrix, doAnim)(frame)
                    }
                }
            )
        }

        // isSuccess stays false when there is no live-photo function, so that case also reports a
        // load failure.
        if (!isSuccess)
            EditUtils.onLoadFailed()

        // The glass effect's visibility is refreshed from the stored parameters whether or not the
        // load succeeded.
        updateGlassEffectShow(
            lockWallpaperStyle.blurParams,
            lockWallpaperStyle.effectMaterial
        )
        AppLogger.i(TAG, "changeLivePhotoWallpaper end, fromInit $fromInit")
        return isSuccess
    }

    /**
     * A matting result is accepted when its height equals the origin's, or when no depth bitmap is
     * stored yet. Example: a 1000-pixel-tall mask for a 2000-pixel origin is rejected if a depth
     * bitmap exists, and accepted if none does.
     */
    internal fun isAiMattingValid(aiMattingBitmap: Bitmap, origin: Bitmap): Boolean {
        return aiMattingBitmap.height == origin.height || viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap == null
    }

    /**
     * Mats [origin] once the AI plugin is ready: the base holder's matting step (effect helper, mask
     * points into the fill helper, onAiMattingDone); then, as onFillParametersPrepared does, a valid
     * mask becomes the depth bitmap and the depth view is refreshed on Main.
     */
    private suspend fun applyAiMatting(origin: Bitmap, fromInit: Boolean) {
        val result = effectHelper.startMatting(getFillParameters(origin), false)
        result?.let { fillHelper.setPoints(it.maskPath) }
        onAiMattingDone(result, fromInit)
        result?.resultBitmap?.let { matting ->
            if (isAiMattingValid(matting, origin)) {
                updateDepthBitmap(matting, true)
                withContext(Dispatchers.Main) { updateDepthImageView(fromInit) }
            }
        }
    }

    /**
     * Builds the copywriter capsule on Main and adds it to the group two accessibility parents
     * above the item view, with clipChildren off. On the main screen with the fold closed, the top
     * margin is the top of that parent's child at index 5; otherwise it is the pager's bottom, or
     * 0.
     */
    private fun initCapsuleView() {
        capsuleJob = CoroutineScope(Dispatchers.Main).launch {
            val lockPager = (itemView.parent as? View?)?.parent as? COUIViewPager2?

            val context = itemView.context

            capsuleView = ProgressCapsuleStateView(context)
            val renderEffectBlend = itemView.parentForAccessibility.parentForAccessibility
            (renderEffectBlend as? ViewGroup)?.apply {
                clipChildren = false
                addView(this@LockViewHolder.capsuleView)
            }
            capsuleView?.let {
                val layoutParams = it.layoutParams as? FrameLayout.LayoutParams
                layoutParams?.topMargin = if (viewModelAggr.isMainScreen() && DisplayUtils.hasFoldConfigAndClosed(itemView.context)) {
                    itemView.parentForAccessibility.parent.takeIf { v -> v is ViewGroup }?.let { viewGroup ->
                        (viewGroup as ViewGroup).getChildAt(5)?.run { top } ?: 0
                    } ?: 0
                } else {
                    lockPager?.run { bottom } ?: 0
                }
                it.layoutParams = layoutParams
            }

            capsuleView?.setProgressTitle(
                itemView.resources.getString(R.string.recognize_wallpaper_copywriter),
                Color.WHITE
            )
            // The action button first checks foldCallbackPending and only clears blurEnabled when
            // it is set. A null depthJob means the animation was already handled, so the click is
            // ignored; otherwise the animation is cancelled, the capsule hidden and the views
            // shown again.
            capsuleView?.setActionNextClickListener(View.OnClickListener {
                if (isFoldCallbackPending(this@LockViewHolder)) {
                    blurEnabled = false
                    return@OnClickListener
                }
                if (depthJob == null) return@OnClickListener
                depthJob?.cancel()
                depthJob = null
                tiltEnabled = true
                capsuleView?.hide()
                ViewVisibilityEvents.notifyShown(viewModelAggr, true)
            })
            capsuleView?.show()
        }
    }

    private var blurEnabled: Boolean = false

    private var lastResultSecond: String? = null

    private var lastScene: String? = null

    private var lastResultFourth: String? = null

    private var lastResultThird: String? = null

    private var labelKey: String? = null

    private var currPosition = 0

    /**
     * Applies the same scale type to the depth view, the wallpaper view and the image view; views
     * that are not ScalableView are skipped.
     */
    private fun applyScaleType(scaleType: ImageView.ScaleType) {
        val view = getTemplate().getDepthView()
        (view as? ScalableView)?.scaleType = scaleType
        val templateView = getTemplate()
        ((templateView as? BaseLockscreenTemplate)?.getWallpaperView() as? ScalableView)?.scaleType = scaleType
        val imageView = getTemplate().getImageView()
        (imageView as? ScalableView)?.scaleType = scaleType
    }

    /**
     * Switches the lock page to a video depth. The static depth image is hidden, the depth view
     * and the live photo's video both use the COE engine, the depth URI is stored in the style,
     * the live-photo function starts the depth (first generation or reuse) and the view is faded
     * in.
     */
    private fun applyVideoDepth(depthView: VideoDepthTextureView, uriString: String, isFirstGenerate: Boolean) {
        getTemplate().getImageView()?.visibility = View.GONE
        depthView.ifUseCoeEngine = true
        val wallpaperView = getTemplate().getWallpaperPreviewView()
        val oliveView = wallpaperView as? OliveView
        val videoView = oliveView?.video
        (videoView as? OliveTextureVideoView)?.ifUseCoeEngine = true
        val playableMediaDBEntity: PlayableMediaDBEntity? =
            getViewModel().themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        if (playableMediaDBEntity != null) {
            playableMediaDBEntity.videoDepthMediaUri = uriString
        }
        val oLiveFunction: OLiveFunction? = getLivePhotoFunction()
        if (oLiveFunction != null) {
            oLiveFunction.initDepthThing(uriString, isFirstGenerate)
        }
        getViewModel().setVideoDepthSupport(FunctionScene.LOCK, true)
        depthView.alpha = 1.0f
        DepthAnimator.animateDepth(depthView, true)
    }

    private var resultText: String? = null

    /**
     * Turns the copywriter response text into template changes. Checks run in order: parse
     * failure, response code 3000400 (image-failure toast), missing data, data codes 3000501 or
     * 500 (generation-failure dialog), data code 400 (image-failure dialog). Only a response that
     * passes all of them changes the template.
     */
    private fun showResult(result: String?) {
        if (result == null || result.isEmpty()) {
            LogUtils.log("LockViewHolder", "showResult failed,the result is null!")
            return
        }
        // Set for any non-empty response, before it is parsed.
        blurEnabled = true
        // Malformed JSON, and input that Gson maps to null such as whitespace, both reach the
        // null branch.
        val response = runCatching { Gson().fromJson(result, Response::class.java) }.getOrNull()
        if (response == null) {
            LogUtils.log("LockViewHolder", "gson conversion failed")
            showAiCopywriterDialog(R.string.ai_state_handling_generation_failed)
            return
        }
        // This code hides the capsule and shows a toast instead of a dialog, and stores no result
        // slot.
        if (response.code == 3000400) {
            capsuleJob?.cancel()
            capsuleJob = null
            val progressCapsuleStateView = capsuleView
            if (progressCapsuleStateView != null) {
                progressCapsuleStateView.hide()
            }
            ViewVisibilityEvents.notifyShown(viewModelAggregator, true)
            Toast.makeText(viewModelAggregator.activity, R.string.ai_state_handling_image_failed, Toast.LENGTH_SHORT).show()
            return
        }
        if (response.data == null) {
            LogUtils.log("LockViewHolder", "data is null")
            showAiCopywriterDialog(R.string.ai_state_handling_generation_failed)
            return
        }
        if (response.data.code == 3000501 || response.data.code == 500) {
            showAiCopywriterDialog(R.string.ai_state_handling_generation_failed)
            return
        }
        if (response.data.code == 400) {
            showAiCopywriterDialog(R.string.ai_state_handling_image_failed)
            return
        }
        // The result text and style are kept in fields and read again inside the animation
        // callback.
        resultText = response.data.result
        depthMapPath = response.data.resultStyle
        val template = getTemplate()
        if (template is GraffitiLockscreenTemplate) {
            val currentView: GraffitiTextView? = (getTemplate() as GraffitiLockscreenTemplate).graffitiTextView
            if (currentView != null) {
                val themeData: InspirationThemeData? = (getTemplate() as GraffitiLockscreenTemplate).viewModel.themeData
                val freehandBrushstrokesStyle: FreehandBrushstrokesStyle =
                    themeData!!.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
                val str = resultText
                if (str != null) {
                    (getTemplate() as GraffitiLockscreenTemplate).doAiZoomOutAnimator {
                        // The style maps to an index into the font list, with "0" when the style
                        // is null. The index must be inside the list, since it is used without a
                        // bounds check.
                        val positionByStyle = copywriterController.getPositionByStyle(depthMapPath ?: "0")
                        val fontOption = GraffitiFontTypeEditController.getFontList()[positionByStyle]
                        val context = currentView.context
                        currentView.applyTypeface(fontOption.createTypeface(context), positionByStyle, false)
                        freehandBrushstrokesStyle.textStyle = positionByStyle
                        freehandBrushstrokesStyle.themeStoreFontResId = ""
                        (getTemplate() as GraffitiLockscreenTemplate).initNeedRefresh()
                        val textViewAlias = (getTemplate() as GraffitiLockscreenTemplate).graffitiTextView
                        val isNeedRefresh = (getTemplate() as GraffitiLockscreenTemplate).needRefresh
                        val activity: AppCompatActivity? = viewModelAggr.activity
                        copywriterController.setLastResultText(
                            textViewAlias, str, isNeedRefresh, freehandBrushstrokesStyle,
                            activity as? ThemeEditActivity
                        )
                        (getTemplate() as GraffitiLockscreenTemplate).doAiZoomOutAnimator(false) {
                        }
                        // Longer texts are centred, short ones use the alignment variant after the base list
                        freehandBrushstrokesStyle.textAlignment = if (str.length > 2) {
                            FontAlignmentController.textAlignments.indexOf(Paint.Align.CENTER)
                        } else {
                            FontAlignmentController.textAlignments.indexOf(Paint.Align.CENTER) + FontAlignmentController.textAlignments.size
                        }
                    }
                }
            }
        } else if (template is FashionLockscreenTemplate) {
            (getTemplate() as FashionLockscreenTemplate).refreshWallpaperSampling()
            val textView: GraffitiTextView? = (getTemplate() as FashionLockscreenTemplate).getStyleGraffitiText()
            if (textView != null) {
                val themeData: InspirationThemeData? = (getTemplate() as FashionLockscreenTemplate).viewModel.themeData
                val freehandBrushstrokesStyle: FreehandBrushstrokesStyle =
                    themeData!!.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
                val str = resultText
                if (str != null) {
                    (getTemplate() as FashionLockscreenTemplate).playTextAnimation {
                        val positionByStyle = copywriterController.getPositionByStyle(depthMapPath ?: "0")
                        val fontOption = GraffitiFontTypeEditController.getFontList()[positionByStyle]
                        val context = textView.context
                        textView.applyTypeface(fontOption.createTypeface(context), positionByStyle, false)
                        freehandBrushstrokesStyle.textStyle = positionByStyle
                        freehandBrushstrokesStyle.themeStoreFontResId = ""
                        (getTemplate() as FashionLockscreenTemplate).initNeedRefresh()
                        val textViewAlias = (getTemplate() as FashionLockscreenTemplate).getStyleGraffitiText()
                        val isNeedRefresh = (getTemplate() as FashionLockscreenTemplate).needRefresh
                        val activity: AppCompatActivity? = viewModelAggr.activity
                        copywriterController.setLastResultText(
                            textViewAlias, str, isNeedRefresh, freehandBrushstrokesStyle,
                            activity as? ThemeEditActivity
                        )
                        (getTemplate() as FashionLockscreenTemplate).playTextAnimation(false) {
                        }
                        // Example: with CENTER at index c in a list of size n, a three-character
                        // text gets c and a two-character text gets c + n.
                        freehandBrushstrokesStyle.textAlignment = if (str.length > 2) {
                            FontAlignmentController.textAlignments.indexOf(Paint.Align.CENTER)
                        } else {
                            FontAlignmentController.textAlignments.indexOf(Paint.Align.CENTER) + FontAlignmentController.textAlignments.size
                        }
                    }
                }
            }
        } else {
            LogUtils.log("LockViewHolder", "Unknown template type: " + getTemplate().javaClass.simpleName)
        }
        // Keep the result in the slot of the current page
        when (generatedTimes % 4) {
            // Example: generatedTimes = 5 gives slot 1 (lastResultSecond, coverPath). A negative index
            // gives a negative remainder in Kotlin and matches no branch, so nothing is stored.
            0 -> {
                cachedDepthUri = response.data.result
                lastStyleFirst = response.data.resultStyle
            }
            1 -> {
                lastResultSecond = response.data.result
                coverPath = response.data.resultStyle
            }
            2 -> {
                lastResultThird = response.data.result
                labelKey = response.data.resultStyle
            }
            3 -> {
                lastResultFourth = response.data.result
                lastScene = response.data.resultStyle
            }
        }
    }

    /**
     * Handles scale events for the lock page. A pinch while the playable is open turns tilt-shift
     * blur off, syncs the other screen and looks up the lock engine for this screen; nothing more
     * happens when no engine exists.
     */
    private fun onChangeScale(viewState: ChangeScaleViewState) {
        LogUtils.log(tag, "ChangeScaleObserver, state: " + viewState.state + ", isMainScreen: " + viewModelAggregator.isMainScreen())
        when (viewState.state) {
            ChangeScaleStatus.EVENT_LOCK_ZOOM_PINCH -> {
                if (LiveThemeDataUtil.isLockPlayableOpen(getViewModel().themeData)) {
                    val themeData: InspirationThemeData? = getViewModel().themeData
                    themeData?.inspirationTheme?.lockWallpaperStyle?.tiltShiftBlurEnable = false
                }
                ThemeEditUtil.syncFollowOtherScreen(getViewModel())
                val engine: COEEngine? = CoeEngineController.getEngine(viewModelAggregator.isMainScreen(), FunctionScene.LOCK)
                if (engine != null) {
                    engine.H()
                }
            }
            // After a move or scale ends, the depth image takes the wallpaper's new matrix.
            ChangeScaleStatus.EVENT_LOCK_WALLPAPER_SCALE_OR_MOVE_DONE -> updateDepthMatrix(template.getImageView())
            else -> {
            }
        }
    }

    // The activity's bottom function area (tool panels) of this screen.
    private val bottomFunctions: View by lazy {
        // Resolved on first access; the activity must already contain the view with this screen's
        // id.
        viewModelAggr.activity.findViewById(if (viewModelAggr.isMainScreen()) R.id.theme_edit_utils else R.id.theme_edit_utils_secondary)
    }

    private var isXpAnimRuning = false

    private var mattingCacheKey: String? = null

    /**
     * Shows the upload capsule for a video-depth request on Main, placed at the top of the
     * activity's container layout and starting at progress 0 with state "uploading". The page
     * index is captured when the capsule is created, so cancelling returns to the page that was
     * current then.
     */
    private fun showUploadingCapsule(cacheKey: String, functionHelper: VideoMattingController) {
        CoroutineScope(Dispatchers.Main).launch {

            val viewPager = (itemView.parent as? View)?.parent as? COUIViewPager2
            val curIndex = viewPager?.currentItem ?: 0

            progressCapsule = ProgressCapsuleStateView(itemView.context)
            val parentView = itemView.parentForAccessibility.parentForAccessibility as? ViewGroup
            progressCapsule?.let { parentView?.addView(it) }
            val lp = progressCapsule?.layoutParams as? FrameLayout.LayoutParams?
            val activity = viewModel.activity as? ThemeEditActivity
            var topMargin = 0
            activity?.getContainerLayout(viewModel.isMainScreen)?.let {
                topMargin = it.top
                LogUtils.i("LockViewHolder", "seee, onShow, params?.topMargin = $topMargin")
            }
            lp?.topMargin = topMargin
            progressCapsule?.layoutParams = lp


            progressCapsule?.updateProgressState(cacheKey, 0, "uploading", itemView.context)
            // Cancel stops matting and toggles the mock progress, both with the cacheKey passed
            // in here.
            progressCapsule?.setActionNextClickListener { _ ->
                functionHelper.cancelMatting(cacheKey)
                VideoMattingController.toggleMockProgress(
                    true,
                    cacheKey
                )
                // Cancelling also reselects the page and clears the in-flight flag, so a new
                // request can start.
                viewModel.selectPage(curIndex, viewModel.isMainScreen, false)
                setDepthEnabled(this@LockViewHolder, false)
                progressCapsule?.hide()
            }
            progressCapsule?.show()

        }
    }

    /**
     * Starts a lock wallpaper change. The fill height is left unlocked only for an AI
     * camera-movement String source on devices that support fill mode; ThemeViewStateArgs and
     * other sources lock it. Example: the init call from refreshLockWallpaper passes a String
     * path, so an "ai_camera_movement/dataSource" path unlocks it there.
     */
    private fun changeWallpaper(
        args: Any?,
        lockWallpaperStyle: LockWallpaperStyle,
        doAnim: Boolean = true,
        fromInit: Boolean = false,
        initLivePhoto: Boolean = false,
        needUpdateEnlargeWallpaperState: Boolean = false,
        enlargeStaticWallpaperOn: Boolean = false,
    ) {
        if (args is String && args.contains("ai_camera_movement/dataSource")
            && DisplayUtils.isSupportFillMode()
        ) {
            fillHelper.setFillHeightLocked(false)
        } else {
            fillHelper.setFillHeightLocked(true)
        }
        FunctionSceneEventHelper.dispatchFunctionFlag(viewModel, 1, false)
        isXpAnimRuning = false
        LogUtils.i(tag, "changeWallpaper " + args + " doAnim " + doAnim + "  fromInit = " + fromInit + " from = $tag")
        // User-initiated changes also re-enable input, show the bottom tools, mark the lock as no
        // longer the same as home when home does not follow lock, flag the wallpaper as changed
        // and queue statistics.
        if (!fromInit) {
            ThemeEditInputUtils.setInputEnabled(viewModel.activity)
            bottomFunctions.visibility = View.VISIBLE
            animationView.C()
            if (viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 0) {
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockWallpaperSameAsHome =
                    false
            }
            viewModel.setWallpaperChanged(true)
            reportScreenStatistics()
        }
        val displayCardInfo = ThemeEditUtil.getDisplayCardInfo(itemView.context, editViewModel)
        // The stored matrix string is registered for this screen, parsed and scaled to the card
        // size and screen density; the parsed version keeps the stored format's meaning.
        MatrixUtil.setScreenMatrixConfig(lockWallpaperStyle.lockWallpaperImageMatrix, viewModel.isMainScreen)
        val currentMatrix = MatrixUtil.parseWallpaperMatrix(lockWallpaperStyle.lockWallpaperImageMatrix)
        val matrix = MatrixUtil.buildScaledMatrix(
            currentMatrix.wallpaper1,
            displayCardInfo.second,
            displayCardInfo.third,
            viewModel.activity.resources.displayMetrics.densityDpi,
            version = currentMatrix.version
        )

        val flushTime = System.currentTimeMillis()
        // Order: save the mark-free copy of the new source (dispatchTextFromArgs), then hand its URI with
        // the matrix computed above to RemoveMarkCallback, which applies the wallpaper.
        dispatchTextFromArgs(args, fromInit,
            RemoveMarkCallback(
                    flushTime,
                    needUpdateEnlargeWallpaperState,
                    this,
                    enlargeStaticWallpaperOn,
                    initLivePhoto,
                    lockWallpaperStyle,
                    args,
                    doAnim,
                    fromInit,
                    matrix
                )
        )
    }

    private var isEffectMaterialChanged: Boolean = false

    internal var capsuleView2: ProgressCapsuleStateView? = null

    /**
     * Renders the tilt-shift effect for the given bitmap on the Default dispatcher.
     * ReloadEditCallback receives the flags and the bitmap, and editCallback supplies the fill and
     * depth bitmaps when the effect asks for them.
     */
    private fun applyWallpaperWithEffect(
        currentWallpaperBitmap2: Bitmap?,
        doAnim: Boolean,
        isFromInit2: Boolean
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            fillHelper.startTiltShiftBlur(
                getFillWrapper(),
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity,
                fillHelper.createLockTiltShiftData(viewModelAggr.themeData, currentWallpaperBitmap2),
                getFillJob(),
                requestId = 3,
                callback = ReloadEditCallback(this@LockViewHolder, isFromInit2, currentWallpaperBitmap2, doAnim),
                updater = editCallback
            )
        }
    }

    /**
     * Passes the wallpaper view to the screen event helper on Main, whatever thread called.
     */
    private fun syncLockDataOnFilterChange(newWallpaperView2: ScalableView) {
        AppLogger.d(tag, "syncLockDataWhenFilterChanged")
        CoroutineScope(Dispatchers.Main).launch {
            ScreenEventHelper.dispatchWallpaperView(viewModel, newWallpaperView2)
        }
    }

    /**
     * Limits the bitmap's size when no depth bitmap is stored yet, then shows it on Main. Example:
     * applyType 0 and not a restored live photo meets normalCondition. A non-zero applyType meets
     * the store limit when not syncing, or when syncing with currentValue not 3 and themeStyleType
     * not 1.
     */
    internal suspend fun changeWallpaperLimited(
        currentWallpaperBitmap: Bitmap,
        newMatrix: Matrix?,
        doAnim: Boolean,
        needSyncData: Boolean
    ) {
        AppLogger.d(tag, "changeWallpaperLimited, fromInit:$needSyncData")
        var tempWallpaper = currentWallpaperBitmap
        val themeStoreWallpaperLimit =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap == null && (
                    viewModelAggr.themeData?.applyType != 0 &&
                            (
                                    !needSyncData || (
                                            needSyncData && viewModelAggr.currentValue != 3 &&
                                                    viewModelAggr.themeStyleType != 1)
                                    )
                    )

        val curThemeStyleIsFromOtherMobile =
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isLivePhotoRestore == true

        val normalCondition =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap == null &&
                    (viewModelAggr.themeData?.applyType == 0 && !curThemeStyleIsFromOtherMobile)
        AppLogger.d(tag, "changeWallpaperLimited, themeStoreWallpaperLimit: $themeStoreWallpaperLimit, curThemeStyleIsFromOtherMobile: $curThemeStyleIsFromOtherMobile, normalCondition: $normalCondition")

        // 限制壁纸尺寸
        if (normalCondition || themeStoreWallpaperLimit) {
            // Fold-only devices cap the bitmap at 4000 and the device's maximum hardware wallpaper
            // size; other devices scale it to the largest display's area.
            tempWallpaper = if (DeviceUtil.isFoldOnlyDeviceState(itemView.context)) {
                val drawable = BitmapDrawable(itemView.context.resources, tempWallpaper)
                val mMaxHardware: Int = WallpaperBitmapUtils.getMaxWallpaperSize(itemView.context)
                BitmapUtils2.drawableToLimitedBitmap(drawable, 4000, mMaxHardware)
            } else {
                val currentSize = DeviceUtils.getMaxDisplaySize(itemView.context)
                BitmapUtils2.scaleBitmapToArea(tempWallpaper, currentSize.x, currentSize.y)
            }
        }

        withContext(Dispatchers.Main) {
            val wallpaperDrawable = BitmapDrawable(itemView.context.resources, tempWallpaper)
            // A cover matrix from applyInitMask takes precedence; without one the given matrix is
            // used.
            val safeNewMatrix = applyInitMask(needSyncData, newMatrix, wallpaperDrawable) ?: newMatrix
            onWallpaperResourceReady(wallpaperDrawable, safeNewMatrix, doAnim, needSyncData)
        }
    }

    /**
     * With the glass effect on, the wallpaper view is synced; otherwise the depth layer is.
     * Nothing is sent when the chosen view is null.
     */
    private fun syncLockscreenWallpaperData() {
        AppLogger.d(tag, "syncLockscreenWallpaperData")
        val newWallpaperView = if (getGlassEffectHelper().isEnabled()) {
            getWallpaperView()
        } else {
            depthLayer
        }
        newWallpaperView?.let {
            ScreenEventHelper.dispatchWallpaperView(viewModel, it)
        }
    }

    private var isMatted = false

    private var isDepthMediaEmpty = false

    private var isResourceReady = false

    /**
     * Mirrors the depth state on the linked screen when either screen's lock follows the other.
     * The playable entity is copied as a parcelable, so this screen's entity must be non-null.
     * Note the argument order: updateDepthSwitchState(depthEnable, false) passes switch-on false
     * and enable depthEnable.
     */
    private fun updateDepthSwitchState(isDepthEnable: Boolean, isDepthSwitchOn: Boolean) {
        ViewModelManagerRegistry.findLinkedViewModel(viewModel)?.let { linkedViewModel ->
            linkedViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
                if (lockWallpaperStyle.isLockFollowOtherScreen
                    || viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
                ) {
                    lockWallpaperStyle.playableMediaDBEntity =
                        ParcelableUtils.copyParcelable(viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity!!)
                    ThemeStateEvents.applyThemeState(linkedViewModel, isDepthSwitchOn, isDepthEnable)
                    linkedViewModel.updateDepthRangeSwitch(lockWallpaperStyle.isDepthRangeSwitchOn)
                    (template as LockscreenView).refreshLayers()
                }
            }
        }
    }

    /**
     * Marks the resource and depth as ready and clears isMatted, then fills or shows the drawable
     * with the stored fill height, or 0 when the style is missing.
     */
    internal fun onWallpaperResourceReady(
        resourceDrawable: Drawable, matrix: Matrix?, doAnim: Boolean, fromInit: Boolean
    ) {
        isResourceReady = true
        isDepthReady = true
        isMatted = false
        LogUtils.d(tag, "changeWallpaperResourceReady matrix $matrix")
        doFillOrShowWallpaper(
            resourceDrawable,
            doAnim,
            fromInit,
            matrix,
            null,
            false,
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.fillHeight
                ?: 0
        )
    }

    // 更新深度视图的Matrix
    internal fun updateDepthViewMatrix(matrix: Matrix) {
        // Checks run in order: not matted, depth media flagged empty, editState not 0, depth not
        // allowed; each one returns. Playable wallpapers needing recovery are recovered before the
        // depth check.
        if (!isMatted) {
            LogUtils.d(tag, "not allow to change depth state before matting")
            return
        }

        if (isDepthMediaEmpty) {
            LogUtils.d(tag, "not allow to change depth state while dragging")
            return
        }

        if (viewModel.editState != 0) {
            LogUtils.d(
                tag,
                "checkDepthViewVisibleEnable not edit state return, state=${viewModel.editState}"
            )
            return
        }
        if (viewModel.needRecoverPlayableWallpaper()) {
            (template as LockscreenView).recoverPlayableWallpaper()
        }

        if (!viewModel.isDepthAllowed()) {
            LogUtils.d(tag, "not allow to use depth")
            return
        }

        val lockWallpaperStyle = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
        // A copy is adjusted so that the caller's matrix is not passed on directly; the adjusted
        // matrix drives both the depth layer and the video depth view.
        val matrixN = Matrix(matrix)
        LogUtils.d(TAG, "viewModel.isLockOliveOpen()=${LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)} depthView?.imageMatrix=${depthLayer?.imageMatrix} imageViewMatrix=${matrixN}")
        depthLayer?.imageMatrix = (template as LockscreenView).adjustMatrix(matrixN)
        videoDepthView?.setTransform((template as LockscreenView).adjustMatrix(matrixN))
        // An open video, an open live photo and open built-in mix video each decide depth through
        // their own media-type rule and skip the image check below.
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.let { playableMediaDBEntity ->
            if ((playableMediaDBEntity.isVideo) && LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)) {
                updateDepthRuleState(
                    lockWallpaperStyle!!, PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO
                )
                return
            }
        }
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.let { playableMediaDBEntity ->
            if (playableMediaDBEntity.isLivePhoto && playableMediaDBEntity.playableMediaIsOpen) {
                updateDepthRuleState(
                    lockWallpaperStyle!!, PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                )
                return
            }
        }

        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.let { playableMediaDBEntity ->
            if (playableMediaDBEntity.isBuiltInMixVideo && playableMediaDBEntity.playableMediaIsOpen) {
                updateDepthRuleState(
                    lockWallpaperStyle!!, PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
                )
                return
            }
        }

        checkDepthViewVisible(matrix, viewModel.themeData)
    }

    // 检查深度视图的可见性
    private fun checkDepthViewVisible(
        imageViewMatrix: Matrix, inspirationThemeData: InspirationThemeData?
    ) {
        // Uses the raw depth bytes when the fill check box is 0 or the blur fill height is 0,
        // otherwise the cached depth bytes.
        val extLockWallpaperStyle = inspirationThemeData?.extThemeData?.extLockWallpaperStyle
        val lockWallpaperStyle = inspirationThemeData?.inspirationTheme?.lockWallpaperStyle
        val depthViewBytesArray =
            if (fillHelper.checkBoxState == 0 || fillHelper.blurFillHeight() == 0) {
                extLockWallpaperStyle?.difference?.depthBitmapBytes
            } else {
                extLockWallpaperStyle?.difference?.cacheDepthBitmapBytes
            }
        val curItem = (itemView.parent?.parent as? COUIViewPager2)?.currentItem ?: 0
        // With entryType 1 the synchronous check is skipped. On the lock page (index 1 with AOD
        // support, otherwise 0) the template tests the depth bytes against the matrix, with width
        // 1 when there is no bitmap; other pages reuse the stored isDepthRuleCheckPass.
        if (viewModel.entryType != 1) {
            val isCheckPass = if (curItem == if (AppFeatureUtil.isAodSupported()) 1 else 0) {
                (template as LockscreenView).adjustBitmapMatrix(
                    depthViewBytesArray, extLockWallpaperStyle?.difference?.depthBitmap?.width ?: 1, imageViewMatrix
                )
            } else {
                (lockWallpaperStyle?.isDepthRuleCheckPass ?: false).also {
                    LogUtils.d(
                        tag, "not need to checkDepthViewVisibleEnable for curItem=$curItem, isDepthRuleCheckPass=$it"
                    )
                }
            }

            updateDepthViewEnable(isCheckPass)
        }
        // Runs after the synchronous check and overrides it: depth is enabled only when the fill
        // helper reports no need to show depth after the front and the rule check passed, since
        // !(!a || b != true) equals a && b == true.
        CoroutineScope(Dispatchers.Main).launch {
            val enable = !(!fillHelper.dontNeedShowDepthAfterShowFront()
                    || lockWallpaperStyle?.isDepthRuleCheckPass != true)
            updateDepthViewEnable(enable)
        }
    }

    /**
     * Keeps the effect bitmap as the AOD wallpaper together with the wallpaper view's current
     * matrix.
     */
    private fun updateAodWallpaper(effectBitmap: Bitmap) {
        viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.aodWallpaper =
            BitmapDrawable(viewModel.activity.resources, effectBitmap)
        viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.matrix =
            getWallpaperView()?.imageMatrix
    }

    /**
     * Lays out the lock views for the wallpaper type. A type-3 live wallpaper on a special
     * template disables the views and shows either a FIT_XY tip or the MATRIX frame; every other
     * case, including type 3 on other templates, enables editing with the MATRIX scale type.
     */
    internal fun updateLockWallpaperViews(lockWallpaperStyleN: LockWallpaperStyle) {
        if ((lockWallpaperStyleN.lockWallpaperType == 3) && !ThemeEditUtil.isNotSpecialTemplate(
                template
            )
        ) {
            getWallpaperView()?.isEnabled = false
            depthLayer?.isEnabled = false
            // A non-local component that is not from theme store type 3 shows the live-wallpaper
            // tip over a FIT_XY view and hides the frame.
            if (!InspirationThemeUtils.isLocalFilePath(lockWallpaperStyleN.lockWallpaperComponentName) && lockWallpaperStyleN.lockFromThemeStore != 3) {

                (template as LockscreenView).getClockTextView()?.visibility = View.VISIBLE
                applyScaleType(ImageView.ScaleType.FIT_XY)
                (template as LockscreenView).getClockTextView()?.setText(R.string.third_live_wallpaper_tips)
                (template as LockscreenView).setWallpaperFrameVisible(false)
            } else {
                applyScaleType(ImageView.ScaleType.MATRIX)
                (template as LockscreenView).getClockTextView()?.visibility = View.GONE

                if (!viewModel.isWallpaperFrameHidden()) {
                    (template as LockscreenView).setWallpaperFrameVisible(true)
                }
            }
            (template as LockscreenView).setSceneViewClickable(false)
            (template as LockscreenView).setWallpaperVisible(false)
        } else {
            getWallpaperView()?.isEnabled = true
            depthLayer?.isEnabled = true
            applyScaleType(ImageView.ScaleType.MATRIX)
            (template as LockscreenView).setSceneViewClickable(!AppFeatureUtil.isKgZoomWallpaperDisabled())
            (template as LockscreenView).setWallpaperVisible(viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn == true)
            (template as LockscreenView).getClockTextView()?.setText(R.string.wallpaper_crop_notification)

            if (!viewModel.isWallpaperFrameHidden()) {
                (template as LockscreenView).setWallpaperFrameVisible(true)
            }

            // Playing built-in mix video hides the crop hint and stops the wallpaper view from
            // taking input.
            if (LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel.themeData) && LiveThemeDataUtil.isPlayableOpenForScene(
                    viewModel.themeData, FunctionScene.LOCK
                )
            ) {
                (template as LockscreenView).getClockTextView()?.visibility = View.GONE
                getWallpaperView()?.isEnabled = false
            } else {
                (template as LockscreenView).getClockTextView()?.visibility = View.VISIBLE
                getWallpaperView()?.isEnabled = true
            }
        }

        // The helper records whether the lock wallpaper is a live wallpaper (type 3), matching the
        // layout chosen above.
        getWallpaperStateHelper().setLiveWallpaper(lockWallpaperStyleN.lockWallpaperType == 3)
    }

    /**
     * Stores a new depth bitmap in the difference object. At init the raw bitmap also goes to
     * cachedBitmap. It is fitted to the fill height unless an open playable has no valid wallpaper
     * path. cacheDepthBitmap is created from the raw bitmap only when blurFillHeight is above 0
     * and the bitmap is not recycled, and is null otherwise. Exceptions are logged and leave the
     * fields as they were.
     */
    private fun updateDepthBitmap(
        depth: Bitmap?,
        isFromInit: Boolean
    ) {
        try {
            if (isFromInit) {
                cachedBitmap = depth
            }
            val lockWallpaperStyle = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
            val notNeedUpdateDepthHeight =
                (lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia ?: false) && LiveThemeDataUtil.isLockPlayableOpen(
                    viewModel.themeData
                ) && !InspirationThemeUtils.hasValidWallpaperPath(
                    lockWallpaperStyle?.lockWallpaperOnlineId,
                    lockWallpaperStyle?.lockImagePathForMixWallpaper
                )
            val depthBitmap = if (notNeedUpdateDepthHeight) depth else fillHelper.fillHeightToBitmap(depth)

            LogUtils.d(
                tag,
                "updateDepthBitmap, notNeedUpdateDepthHeight=$notNeedUpdateDepthHeight"
            )
            viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.let { difference ->
                difference.cacheDepthBitmap =
                    depth?.takeIf { fillHelper.blurFillHeight() > 0 && !it.isRecycled }
                        ?.run { Bitmap.createBitmap(this) }
                difference.depthBitmap = depthBitmap
            }
        } catch (e: Exception) {
            LogUtils.e(tag, "updateDepthBitmap ${e.message}")
        }
    }

    private var imageBase64: String? = null

    private var lastImageBase64: String? = null

    /**
     * Puts the depth bitmap into the depth view: the cached version when blurFillHeight is above
     * 0, the raw one otherwise. A missing or recycled bitmap only logs. The template must be a
     * BaseLockscreenTemplate whose depth view is an AutoResetScalableView.
     */
    private fun updateDepthImageView(isInit: Boolean) {
        val context: Context = itemView.context
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModel)
        val inspirationTheme: InspirationThemeStyle? = viewModelAggr.themeData?.inspirationTheme
        val lockWallpaperStyle: LockWallpaperStyle? = inspirationTheme?.lockWallpaperStyle
        val extLockWallpaperStyle: ExtLockWallpaperStyleData? =
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle
        val depthBitmap: Bitmap? = if (fillHelper.blurFillHeight() > 0) {
            extLockWallpaperStyle?.difference?.cacheDepthBitmap
        } else {
            extLockWallpaperStyle?.difference?.depthBitmap
        }
        if (depthBitmap == null || depthBitmap.isRecycled) {
            LogUtils.e(tag, "no depth bitmap");
            return
        }
        val lockscreenTemplate: BaseLockscreenTemplate = template as BaseLockscreenTemplate
        val depthImageView: ImageView = lockscreenTemplate.getDepthView() ?: return
        val depthView: AutoResetScalableView = depthImageView as AutoResetScalableView
        depthView.setFillHeight(fillHelper.fillHeightValue())
        depthImageView.setImageDrawable(BitmapDrawable(itemView.context.resources, depthBitmap))
        val matrixInit: String? = lockWallpaperStyle?.lockWallpaperImageMatrix
        // Shown at init only when the stored matrix is present but empty
        val visibility: Int =
            if (isInit && lockWallpaperStyle != null && matrixInit != null && matrixInit.isEmpty() && viewModelAggr.themeData?.from == 1 && !lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        depthView.setVisibility(visibility)
        // At init without the glass effect, a stored matrix is rebuilt for the card size and
        // density and adjusted by the template; a matrix that fails to build only logs.
        if (isInit && !glassEffectHelper.isEnabled() && lockWallpaperStyle != null) {
            val matrixText: String? = lockWallpaperStyle.lockWallpaperImageMatrix
            var hasMatrix: Boolean = false
            if (!(matrixText == null || matrixText.length <= 0)) {
                hasMatrix = true
            }
            if (hasMatrix) {
                val lockWallpaperMatrix: MatrixUtil.WallpaperMatrix =
                    MatrixUtil.parseWallpaperMatrix(lockWallpaperStyle.lockWallpaperImageMatrix)
                val buildScaledMatrix: Matrix? = MatrixUtil.buildScaledMatrix(lockWallpaperMatrix.wallpaper1,
                    (cardInfo.second as Number).toInt(), (cardInfo.third as Number).toInt(),
                    depthView.resources.displayMetrics.densityDpi, lockWallpaperMatrix.version)
                if (buildScaledMatrix != null) {
                    val imageMatrix: Matrix? = template.adjustMatrix(buildScaledMatrix)
                    depthView.setImageMatrix(imageMatrix);
                } else {
                    LogUtils.e("LockViewHolder", "updateDepthImageView lockWallpaperImageMatrix error:" + lockWallpaperStyle.lockWallpaperImageMatrix)
                }
            }
        }
    }

    /**
     * Decides depth for playable media. Live photos, styles with a valid wallpaper path and
     * built-in mix use the video rule result; other media use the image rule. Depth also needs the
     * video-depth feature and theme support.
     */
    private fun updateDepthRuleState(
        lockWallpaperStyle: LockWallpaperStyle?, playableMediaType: PlayableMediaType?
    ) {
        if (lockWallpaperStyle == null) {
            return
        }
        var isDepthCheckPass: Boolean
        isDepthCheckPass =
            if (playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO || InspirationThemeUtils.hasValidWallpaperPath(
                    lockWallpaperStyle.lockWallpaperOnlineId,
                    lockWallpaperStyle.lockImagePathForMixWallpaper
                ) || playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
            ) {
                lockWallpaperStyle.isVideoDepthRuleCheckPass
            } else {
                lockWallpaperStyle.isDepthRuleCheckPass
            }
        val depthEnabled: Boolean = AppFeatureUtil.isVideoDepthFeature() && isDepthCheckPass &&
            LiveThemeDataUtil.isThemeSupportVideoDepth(viewModelAggr.themeData)
        updateDepthViewEnable(depthEnabled)
    }

    /**
     * Binds the stored depth bitmap to the given view, which must be an AutoResetScalableView;
     * themeData must be non-null. The matrix comes from the glass view when the effect is on,
     * otherwise from wallpaperLayer, and a null source matrix clears it.
     */
    private fun updateDepthMatrix(view: ImageView?) {
        val extLockWallpaperStyle: ExtLockWallpaperStyleData =
            viewModelAggr.themeData!!.extThemeData.extLockWallpaperStyle
        val difference: Difference? = extLockWallpaperStyle.difference
        val bitmap: Bitmap? = difference?.depthBitmap
        val wallpaperLayer: AutoResetScalableView = view as AutoResetScalableView
        wallpaperLayer.setFillHeight(fillHelper.fillHeightValue())
        val drawable: Drawable? =
            if (bitmap != null) android.graphics.drawable.BitmapDrawable(itemView.context.resources, bitmap)
            else null
        wallpaperLayer.setImageDrawable(drawable)
        val matrix: Matrix? = if (glassEffectHelper.isEnabled()) {
            wallpaperView.getImageMatrix()
        } else {
            this.wallpaperLayer?.getImageMatrix()
        }
        wallpaperLayer.setImageMatrix(if (matrix != null) template.adjustMatrix(Matrix(matrix)) else null)
    }

    /**
     * Builds the copywriter request JSON by string interpolation. Without a BitmapDrawable in the
     * layer, imageBase64 keeps its previous value.
     */
    private fun buildJsonData(): String {
        val configuration = itemView.context.resources.configuration
        sourceText = copywriterController.getSystemLanguage(configuration.locales[0])
        val bitmap: Drawable? = wallpaperLayer?.drawable
        var tempBitmap: Bitmap? = null
        if (bitmap is BitmapDrawable) {
            tempBitmap = (bitmap as BitmapDrawable).bitmap
        }
        if (tempBitmap != null) {
            imageBase64 = copywriterController.bitmapToBase64(itemView.context, tempBitmap)
        }
        // Example: from 0, the first request sends 1 and a repeat with the same image sends 2; a
        // different image after that resets the count to 0. Fields still null are written as the
        // text null inside quotes.
        generatedTimes = if (imageBase64 != lastImageBase64 && lastImageBase64 != null) 0 else generatedTimes + 1
        lastImageBase64 = imageBase64

        val jsonData: String = """{
        "images":["$imageBase64"],
        "system_language": "$sourceText",
        "generated_times": $generatedTimes,
        "last_result": ["$cachedDepthUri", "$lastResultSecond","$lastResultThird","$lastResultFourth"],
        "last_style": ["$lastStyleFirst", "$coverPath", "$labelKey", "$lastScene"],
        "stream": $isDepthEnabled
        }"""
        LogUtils.d("LockViewHolder", "jsonData=$jsonData")
        return jsonData
    }

    /**
     * Only the active view clears the live-photo cached matrix when a fold layout finishes: the
     * wallpaper view when the filter is on, wallpaperLayer otherwise. The other view gets an empty
     * callback.
     */
    private fun setFoldChangeCallback(isFilterEnable: Boolean) {
        if (isFilterEnable) {
            wallpaperView.setOnFoldStateChangeLayoutFinishCallBack {
                clearLivePhotoCacheMatrix()
            }
            wallpaperLayer?.setOnFoldStateChangeLayoutFinishCallBack { }
        } else {
            wallpaperLayer?.setOnFoldStateChangeLayoutFinishCallBack {
                clearLivePhotoCacheMatrix()
            }
            wallpaperView.setOnFoldStateChangeLayoutFinishCallBack { }
        }
    }

    /**
     * Closes the wallpaper preview on Main and evicts the lock wallpaper's memory-cache entries.
     * File names starting with "color_os_wallpaper" (the "_ai" form included) are removed under a
     * key that includes the fold and screen state; other paths are removed under the raw path.
     */
    private fun dismissWallpaperPreview() {
        LogUtils.d(tag, "dismissWallpaperPreview");
        CoroutineScope(Dispatchers.Main).launch {
            animationView.p()
            mContentView.setVisibility(View.GONE)
            wallpaperLayer?.setVisibility(View.VISIBLE)
            if (viewModelAggr.needRestoreTemplate()) {
                (template as LockscreenView).refreshLayers()
            }
            MatrixUtil.setScreenMatrixConfig(null, viewModelAggr.isMainScreen())
            FunctionSceneEventHelper.dispatchFunctionFlag(viewModelAggr, 1)
            val inspirationTheme: InspirationThemeStyle? = viewModelAggr.themeData?.inspirationTheme
            val lockWallpaperStyle: LockWallpaperStyle? = inspirationTheme?.lockWallpaperStyle
            if (lockWallpaperStyle != null) {
                val memoryCacheManager: MemoryCacheManager = MemoryCacheManager
                memoryCacheManager.removeCache(lockWallpaperStyle.wallpaperThumbnail)
                // Example: ".../color_os_wallpaper_ai_2.png" is removed under buildCacheKey(path,
                // fold, screen), and ".../photo.jpg" under the path itself.
                if (lockWallpaperStyle.lockWallpaper.split(File.separator)
                        .last()
                        .startsWith("color_os_wallpaper_ai") || lockWallpaperStyle.lockWallpaper
                        .split(File.separator)
                        .last()
                        .startsWith("color_os_wallpaper")
                ) {
                    memoryCacheManager.removeCache(
                        memoryCacheManager.buildCacheKey(
                            lockWallpaperStyle.lockWallpaper,
                            DisplayUtils.isFoldOnlyDeviceState(itemView.context),
                            viewModel.isMainScreen()
                        )
                    )
                } else {
                    memoryCacheManager.removeCache(
                        lockWallpaperStyle.lockWallpaper
                    )
                }
                val backgroundStyle: BackgroundStyle? = lockWallpaperStyle.backgroundStyle
                val key: String = backgroundStyle?.aiUnitOriginWallpaper ?: ""
                if (key.split(File.separator).last().startsWith("color_os_wallpaper_ai")) {
                    memoryCacheManager.removeCache(
                        memoryCacheManager.buildCacheKey(
                            key,
                            DisplayUtils.isFoldOnlyDeviceState(itemView.context),
                            viewModel.isMainScreen()
                        )
                    )
                } else if (key.split(File.separator).last().startsWith("color_os_wallpaper")) {
                    memoryCacheManager.removeCache(
                        memoryCacheManager.buildCacheKey(
                            key,
                            DisplayUtils.isFoldOnlyDeviceState(itemView.context),
                            viewModel.isMainScreen()
                        )
                    )
                } else {
                    memoryCacheManager.removeCache(
                        key
                    )
                }
                val builtinEditKey: String? =
                    lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement
                memoryCacheManager.removeCache(builtinEditKey)
                memoryCacheManager.removeCache(lockWallpaperStyle.wallpaperThumbnail, true)
                memoryCacheManager.removeCache(lockWallpaperStyle.lockWallpaper, true)
            }
            // Input is re-enabled with a delay, after the preview is gone and the caches are
            // cleared.
            ThemeEditInputUtils.setInputEnabledDelayed(viewModelAggr.activity)
        }
    }

    private var foldCallbackPending: Boolean = false

    private var tiltEnabled: Boolean = false

    private var sourceText: String? = null

    private var confirmDialog: AlertDialog? = null

    private fun setJob(holder: LockViewHolder, i: Job?) {
        holder.job = i
    }

    /**
     * Runs the copywriter progress on Main. The capsule is built by a separate Main coroutine that
     * runs during the first one-second delay; pageIndex then steps from 0 to 90, 22 ms apart,
     * roughly 3 seconds in all. depthJob refers to the same job, so the capsule's action can
     * cancel it.
     */
    private fun startCopywriterAnimation() {
        job = lifecycleScope.launch(Dispatchers.Main) {

            initCapsuleView()
            delay(1000L)
            for (i in 0..90) {
                setPageIndex(this@LockViewHolder, i)
                capsuleView?.apply {
                    setProgressTitle(
                        itemView.resources.getString(R.string.generate_wallpaper_copywriter),
                        pageIndex
                    )
                }
                delay(22L)
            }
        }
        depthJob = job

    }

    /**
     * Cancels the pending coroutine and animation jobs on Main and clears job, which makes
     * EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER drop events until the next animation completes.
     */
    private fun resetJobs() {
        CoroutineScope(Dispatchers.Main).launch {
            coroutineJob?.cancel()
            depthJob?.cancel()
            depthJob = null
            setJob(this@LockViewHolder, null)
            isLiveOperate = false
        }
    }

    /**
     * Handles graffiti events for a GraffitiLockscreenTemplate; other templates ignore them,
     * except the text change, which re-syncs the depth matrix for any template.
     */
    private fun onGraffitiStateChanged(
        holder: LockViewHolder,
        templateE: LockscreenView,
        bind: GraffitiViewState
    ) {
        LogUtils.log(
            holder.tag,
            "GraffitiObserver, state: ${bind.state}, isMainScreen: ${holder.viewModelAggr.isMainScreen()}"
        )
        when (bind.state) {


            GraffitiStatus.EVENT_GRAFFITI_STYLE_CHANGE -> {
                (templateE as? GraffitiLockscreenTemplate)?.run {
                    syncGraffitiStyle()
                }
            }

            GraffitiStatus.EVENT_SYNC_GRAFFITI_STYLE -> {
                (templateE as? GraffitiLockscreenTemplate)?.run {
                    refreshPanelAndScreen()
                }
            }

            GraffitiStatus.EVENT_SYNC_GRAFFITI_COLOR -> {
                // Copies the registry's widget colour into viewModelAggr before the template applies
                // its colour. Nothing is copied when the registry has no aggregator or colour.
                ViewModelManagerRegistry.getViewModelAggr(holder.viewModelAggr)?.widgetColor?.let {
                    GraffitiUtil.applyWidgetColor(it, holder.viewModelAggr)
                }
                (templateE as? GraffitiLockscreenTemplate)?.run {
                    setGraffitiColor(holder.getViewModel().widgetColor)
                }

            }



            GraffitiStatus.EVENT_GRAFFITI_TEXT_CHANGE -> holder.template.getImageView()?.imageMatrix?.let {
                holder.updateDepthViewMatrix(it)
            }

            else -> { //忽略
            }
        }
    }

    /**
     * Helpers that let code holding a holder reference call or set its private members; each one
     * forwards a single call or assignment.
     */
    private fun applyScene(holder: LockViewHolder, i: Int) {
        holder.applyScene(i)
    }

    internal fun releaseDepth(holder: LockViewHolder) {
        holder.readyToChangeDepthState()
    }

    internal fun applyDepthBitmap(holder: LockViewHolder, bitmap: Bitmap?) {
        holder.viewModelAggr.setDepthBitmap(bitmap)
    }

    private fun showChangeDialogFor(holder: LockViewHolder, type: Int) {
        holder.showAiCopywriterDialog(type)
    }

    private fun onFashionStateChanged(holder: LockViewHolder, template: LockscreenView, bind: FashionViewState) {
        LogUtils.log(holder.tag, "FashionObserver, state: ${bind.state}, isMainScreen: ${holder.viewModelAggr.isMainScreen()}")

        when (bind.state) {
            FashionStatus.EVENT_SYNC_FASHION_STYLE -> {
                if (template is FashionLockscreenTemplate) {
                    template.syncFashionStyle()
                }

            }

            else -> {
                // 忽略其他状态
            }
        }
    }

    private fun applyDepthSwitch(holder: LockViewHolder, value: Boolean) {
        holder.updateDepthViewEnable(value)
    }

    /**
     * Sets isEffectMaterialChanged, which the next doFillOrShowWallpaper reads and then clears.
     */
    internal fun setUseDepth(holder: LockViewHolder, value: Boolean) {
        holder.isEffectMaterialChanged = value
    }

    private fun setPageIndex(holder: LockViewHolder, value: Int) {
        holder.pageIndex = value
    }

    internal fun setAnimationEnabled(holder: LockViewHolder, value: Boolean) {
        holder.animationEnabled = value
    }

    private fun setDepthEnabled(holder: LockViewHolder, value: Boolean) {
        holder.depthEnabled = value
    }

    /**
     * Sets capsuleState on the given holder.
     */
    internal fun setCopywriterIndex(holder: LockViewHolder, value: Int) {
        holder.capsuleState = value
    }

    /**
     * 计算定时器
     */
    private fun scheduleTimeout(): CompletableDeferred<Unit> {
        // Polls on the main looper every 16 ms until the olive icon is transparent, a theme is
        // present, or 600 ms have passed, then completes the deferred. Example: if nothing else
        // holds, it completes on the 39th check, about 608 ms in.
        job?.cancel()
        job = null
        val deferred = CompletableDeferred<Unit>()
        val startTime = System.currentTimeMillis()
        val mainHandler = Handler(Looper.getMainLooper())
        // 在主线程轮询检查，满足条件或超时后完成
        mainHandler.post(object : Runnable {
            override fun run() {
                if (oliveIconView?.alpha == 0f || viewModelAggr.hasTheme() || System.currentTimeMillis() - startTime >= 600) {
                    deferred.complete(Unit)
                    return
                }
                mainHandler.postDelayed(this, 16L)
            }
        })
        return deferred
    }

    private fun onRetryClick(
        tryAgainCb: () -> Unit,
        holder: LockViewHolder,
        di: DialogInterface,
        which: Int
    ) {
        // Retry runs the callback before dismissing the dialog; cancel and dismiss only dismiss
        // it.
        tryAgainCb()
        holder.confirmDialog?.dismiss()
    }

    private fun onDialogCancel(holder: LockViewHolder, di: DialogInterface, which: Int) {
        holder.confirmDialog?.dismiss()
    }

    private fun onDialogDismiss(holder: LockViewHolder, di: DialogInterface, which: Int) {
        holder.confirmDialog?.dismiss()
    }

    /**
     * 上报统计屏幕
     */
    private fun reportScreenStatistics() {
        // Queues one statistics pair for the four split-screen states and nothing for the others.
        // Large-edit-large and small-edit-small read the follow flag from the registry's data; the
        // other two read it from this aggregator's own theme.
        if (viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
            val following =
                ViewModelManagerRegistry.getInspirationData(viewModelAggr)?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.MAIN.statsValue, if (following) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )

        } else if (viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
            val following =
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.SECONDARY.statsValue, if (following) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )

        } else if (viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL) {
            val following =
                ViewModelManagerRegistry.getInspirationData(viewModelAggr)?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.SECONDARY.statsValue, if (following) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )

        } else if (viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE) {
            val followOtherScreen =
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.MAIN.statsValue, if (followOtherScreen) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )
        }
    }

    /**
     * Shows or hides the image depth on the template's image view; themeData must be non-null and
     * the template a BaseLockscreenTemplate. Showing always runs the enter animation, even when
     * useAnim is false.
     */
    private fun updateDepthVisibility(shouldShow: Boolean, isFromInit: Boolean, useAnim: Boolean = true) {
        val inspData = viewModelAggr.themeData!!
        val lockStyle = inspData.inspirationTheme.lockWallpaperStyle
        val baseTemplate = getTemplate() as BaseLockscreenTemplate

        baseTemplate.getImageView()?.let { img ->
            LogUtils.log(tag, "handleImageDepth, isDepthRangeSwitchOn=${lockStyle.isDepthRangeSwitchOn}, shouldShow=$shouldShow, useAnim=$useAnim")

            when {
                // 1. 需要显示深度图
                shouldShow -> {
                    // 确保遮罩隐藏
                    template.getWallpaperPreviewView()?.isVisible = false

                    // 更新图片缩放矩阵
                    updateDepthMatrix(img)

                    // 如果不需要动画且当前是不可见的，直接显示
                    if (!useAnim && img.visibility != View.VISIBLE) {
                        img.visibility = View.VISIBLE
                    }

                    // 恢复 Alpha
                    img.alpha = 1.0f

                    // 执行深度图入场动画
                    DepthAnimator.animateDepth(img, true)
                }

                // 2. 需要隐藏深度图
                else -> {
                    // 如果不需要动画且当前是显示的，直接隐藏
                    if (!useAnim && img.visibility == View.VISIBLE) {
                        img.visibility = View.GONE
                    }
                    // 如果需要动画且当前是可见状态，执行出场动画
                    else if (img.visibility == View.VISIBLE) {
                        DepthAnimator.animateDepth(img, false)
                    }
                }
            }
        }
    }

    private var depthEnabled2 = false

    private var shouldShowDepth2 = false

    private var coroutineJob: Job? = null

    private var lastIndex = 0

    /**
     * Switches the lock page between preview (mode 1) and edit (mode 0) chrome. Nothing happens
     * while an apply is running or while the mode is null.
     */
    private fun handlePreviewEvent(lockWallpaperStyle: LockWallpaperStyle) {
        if (viewModelAggr.applyState == 1) {
            AppLogger.i(tag, "handlePreviewEvent, is applying return")
            return
        }
        viewModelAggr.pageStatusMode?.let {
            AppLogger.i(tag, "handlePreviewEvent: $it")
            when (it) {
                1 -> {
                    // In preview, playable media without depth media marks depth media as empty,
                    // so handleVideoDepth and updateDepthViewMatrix skip their work.
                    if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay() == true
                        && viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri?.isEmpty() == true
                    ) {
                        isDepthMediaEmpty = true
                    }

                    template.getClockView()?.apply {
                        clockUI.setState(5)
                        baseUI.setState(5)
                        widgetUI.setState(5)
                    }
                    itemView.findViewById<BoxView>(R.id.layer_graffiti_edit_frame)?.setVisibleAnimated(false, 300L)
                    template.getClockTextView()?.visibility = View.GONE
                    template.getStickyView()?.visibility = View.GONE
                }
                0 -> {
                    // A lock from an unknown store keeps only the crop hint visible and leaves the
                    // rest of the edit chrome unchanged.
                    if (ThemeStoreUtils.isLockFromUnknownStore(viewModelAggr.themeData)) {
                        AppLogger.i(tag, "handlePreviewEvent: lockFromThemeStore")
                        template.getClockTextView()?.visibility = View.VISIBLE
                        return
                    }
                    isDepthMediaEmpty = false
                    template.getClockView()?.apply {
                        clockUI.setState(1)
                        widgetUI.setState(1)
                    }
                    (template as? BaseLockscreenTemplate)?.apply {
                        setEditMode(
                            viewModelAggr.screenState == ScreenState.NORMAL || viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE || viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL
                        )
                    }
                    itemView.findViewById<BoxView>(R.id.layer_graffiti_edit_frame)?.setVisibleAnimated(true, 300L)
                    if (lockWallpaperStyle.lockWallpaperType != 3 && !LiveThemeDataUtil.isLockBuiltInMixVideo(viewModelAggr.themeData)) {
                        template.getClockTextView()?.visibility = View.VISIBLE
                    } else if (lockWallpaperStyle.lockWallpaperType == 3) {
                        val useCEEffect = WallpaperInfoChecker.isColorfulEngineComponent(lockWallpaperStyle.lockWallpaperComponentName)
                        if (!useCEEffect) {
                            template.getClockTextView()?.visibility = View.VISIBLE
                        }
                    }

                    val isSupportedEditSmallScreen =
                            LiveThemeDataUtil.isLockBuiltInMixVideo(viewModelAggr.themeData) && LiveThemeDataUtil.isSmallScreenEditable(viewModelAggr)
                    val isSupportedEditLargeScreen =
                            LiveThemeDataUtil.isLockBuiltInMixVideo(viewModelAggr.themeData) && LiveThemeDataUtil.isEditLargeScreenSupported(viewModelAggr)
                    // Grouping: the sticky view shows for AI camera movement when (following is
                    // not allowed and small-screen editing is not supported) or large-screen
                    // editing is supported, since && binds tighter than ||.
                    if (LiveThemeDataUtil.isLockAiCameraMovement(viewModelAggr.themeData)
                        && (!LiveThemeDataUtil.isFollowOtherScreenAllowed(true, viewModelAggr) && !isSupportedEditSmallScreen || isSupportedEditLargeScreen)
                    ) {
                        template.getStickyView()?.visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Starts or shows video depth for the lock page. It returns while the live photo loads or when
     * the lock page (index 1 with AOD, else 0) is not current; the image depth is always hidden
     * before built-in mix returns.
     */
    private fun handleVideoDepth(lockWallpaperStyle: LockWallpaperStyle) {
        val currentIndex: Int = ((itemView.parent as? View)?.parent as? COUIViewPager2)?.currentItem ?: 0
        // The lock page index depends on the AOD feature flag
        val isCurLock: Boolean = currentIndex == if (AppFeatureUtil.isAodSupported()) 1 else 0
        if (livePhotoFunction?.isLoading() == true || !isCurLock) {
            AppLogger.i(tag, "handleVideoDepth, return, " + " oliveLoadingFinish=${livePhotoFunction?.isLoading()?.not()}, isCurLock=${isCurLock}")
            return
        }
        updateDepthVisibility(shouldShow = false, isFromInit = false, useAnim = false)

        // 已经是视频主题内置多媒体，不再做视频深度
        if (LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel.themeData)) {
            AppLogger.i(tag, "handleVideoDepth isLockBuiltInMixVideo, return")
            return
        }
        val videoDepthView = (template as BaseLockscreenTemplate).insideView as? VideoDepthTextureView
        if (videoDepthView != null) {
            AppLogger.d(tag, "handleVideoDepth, isDepthRangeSwitchOn = ${lockWallpaperStyle.isDepthRangeSwitchOn}")
            // With the switch on, existing depth media is applied, and otherwise cloud depth is
            // requested unless depth media was marked empty in preview. With the switch off, the
            // video depth view is hidden.
            if (lockWallpaperStyle.isDepthRangeSwitchOn) {
                if (LiveThemeDataUtil.hasLockVideoDepthMedia(viewModel.themeData)) {
                    val depthUri = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
                    applyVideoDepth(videoDepthView, depthUri!!, false)
                } else if (!isDepthMediaEmpty) {
                    requestVideoDepthFromAi(videoDepthView)
                }
                template.refreshLayers()
            } else {
                videoDepthView.visibility = View.GONE
            }
        }
    }

    /**
     * Applies a cloud video-depth result. A non-zero "mockResCode" secure setting overrides the
     * result code, and a null response counts as -1. A success whose written file is empty is
     * turned into 3000502.
     */
    internal suspend fun handleVideoMattingResult(res: CloudMattingRspData?, depthView: VideoDepthTextureView, writeBackFileUri: String, tryAgainCb: () -> Unit) {
        val contentResolver = itemView.context.contentResolver
        val mockCode = SecureSettingsUtils.getSecureInt(contentResolver, "mockResCode", 0).takeIf { it != 0 }
        val currentIndex: Int = ((itemView.parent as? View)?.parent as? COUIViewPager2)?.currentItem ?: 0
        val resultCode = res?.status ?: -1

        capsuleView2?.hide()
        VideoMattingController.Companion.let {
            it.toggleMockProgress(true, "")
            it.finishTime = System.currentTimeMillis()
            AppLogger.d(
                TAG, "handleVideoMattingResult, upload=" + (it.lastUpdateTime - it.requestStartTime) + ", recognize=" + (it.waitStartTime - it.lastUpdateTime) + ", download=" + (it.finishTime - it.waitStartTime)
                        + ", total=" + (it.finishTime - it.requestStartTime)
            )
            val finalDelay = 100L - (it.finishTime - it.requestStartTime).coerceAtMost(1L)
            delay(finalDelay)
        }

        var finalResultCode = resultCode
        val uri = Uri.parse(writeBackFileUri)

        if (ThemeResourceSaver.isUriEmpty(itemView.context, uri) && resultCode == 0) {
            AppLogger.w(TAG, "writeBackFileUri not exist!  $writeBackFileUri")
            finalResultCode = 3000502
        }
        // Only a real success applies the depth, stores the depth path as JSON and marks the page
        // state. The linked switch is updated only when no valid wallpaper path exists.
        if (mockCode == null && finalResultCode == 0) {
            applyVideoDepth(depthView, writeBackFileUri, true)
            // 视频深度能够正常生成后保存
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.depthFieldImagePath = Gson().toJson(res?.depthPath)
            val zipPath = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            val nextPath = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            if (!InspirationThemeUtils.hasValidWallpaperPath(zipPath, nextPath)) {
                updateDepthSwitchState(true, true)
            }
            viewModelAggr.setPageState(currentIndex, viewModelAggr.isMainScreen(), true)
        } else {
            AppLogger.w(TAG, "video matting error: $res, mockResCode=$mockCode")
            val errorCode = mockCode ?: finalResultCode

            // 401 and 3000502 show the network-timeout dialog and 429 the busy dialog, both with
            // retry; 3000429 shows the use-limit dialog without retry; 3000400 and 3000603 toast
            // and turn depth off; other codes show the generic error with retry.
            when (errorCode) {
                401, 3000502 -> {
                    showErrorDialog(R.string.network_timeout, true, tryAgainCb)
                }
                429 -> {
                    showErrorDialog(R.string.video_depth_generate_busy, true, tryAgainCb)
                }
                3000429 -> {
                    showErrorDialog(R.string.video_depth_generate_use_limit, false, tryAgainCb)
                }
                3000400,
                3000603 -> {
                    itemView.context.showToast(R.string.not_support_video_depth)

                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                        isDepthRuleCheckPass = false
                        isDepthRangeSwitchOn = false
                    }

                    updateDepthViewEnable(false)
                    updateDepthSwitchState(false, false)
                }
                else -> {
                    showErrorDialog(R.string.video_depth_generate_error, true, tryAgainCb)
                }
            }
            viewModelAggr.setPageState(currentIndex, viewModelAggr.isMainScreen(), false)
        }
    }

    private var jumpToDepth = false

    private var depthStateObserver: Observer<Any?>? = null

    private var configObserver: Observer<Any?>? = null

    private var bitmapObserver: Observer<Any?>? = null

    // 相框主题默认遮罩为 1 时，初始化时改用覆盖矩阵
    private fun applyInitMask(fromInit: Boolean, initMatrix: Matrix?, drawable1: BitmapDrawable?): Matrix? {
        // Returns a cover matrix only at init, with currentValue 1, no matrix given, themeType 1
        // and a photo-frame default mask type of 1. The difference object must be a
        // PhotoFrameDifference; with no wallpaperLayer the result is null.
        if (fromInit && viewModelAggr.currentValue == 1 && initMatrix == null) {
            val data = viewModelAggr.themeData
            if (data?.themeType == 1) {
                val difference = viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as PhotoFrameDifference
                if (difference.defaultMaskType == 1) {
                    // The cover matrix is taken from the view's current size.
                    return wallpaperLayer?.let { coverMatrix(it, drawable1) }
                }
            }
        }
        return initMatrix
    }

    // Centre-crop ("cover") matrix of the drawable inside the view; null while either has no size.
    private fun coverMatrix(view: View, drawable: BitmapDrawable?): Matrix? {
        val d = drawable ?: return null
        if (view.width <= 0 || view.height <= 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return null
        // Example: a 1080×2400 view and a 2000×2000 drawable give scale max(0.54, 1.2) = 1.2, so
        // 2400×2400 translated by (-660, 0).
        val scale = maxOf(view.width.toFloat() / d.intrinsicWidth, view.height.toFloat() / d.intrinsicHeight)
        return Matrix().apply {
            setScale(scale, scale)
            postTranslate((view.width - d.intrinsicWidth * scale) / 2f, (view.height - d.intrinsicHeight * scale) / 2f)
        }
    }

    /**
     * Returns depthEnable, the same value isDepthImageReady gives.
     */
    fun isDepthEffectActive(): Boolean {
        return depthEnable
    }

    /**
     * Passes the active wallpaper view to the screen event helper: the glass view when the effect
     * is on, otherwise the layer.
     */
    fun dispatchPreviewUpdate() {
        if (glassEffectHelper.isEnabled()) {
            ScreenEventHelper.dispatchViewAttached(viewModelAggr, wallpaperView)
        } else {
            ScreenEventHelper.dispatchViewAttached(viewModelAggr, wallpaperLayer)
        }
    }

    /**
     * 按当前锁屏样式更新或重置壁纸滤镜
     */
    override fun onEffectBitmapReady(effectBitmap: Bitmap?, onDone: () -> Unit) {
        // Falls back to no source when the origin bitmap is null or recycled; the tilt data uses
        // the current fill mode, and type 3 is passed on as the live-wallpaper flag.
        val data = viewModelAggr.themeData
        val inspirationTheme = data?.inspirationTheme
        val lockWallpaperStyle = inspirationTheme?.lockWallpaperStyle
        var bitmap = originBitmap

        if (bitmap == null || bitmap.isRecycled) {
            bitmap = null
        }

        val drawable = bitmap
        val currentViewModel = this.viewModelAggr
        val themeData = currentViewModel.themeData
        val fillMode = fillHelper.checkBoxState
        val tiltIntentParams = fillHelper.createLockTiltShiftData(themeData, drawable, fillMode)
        val lockParams = WallpaperParamsFactory.createLockParams(
            lockWallpaperStyle
        )
        val isEigenLock =
            lockWallpaperStyle != null && lockWallpaperStyle.lockWallpaperType == 3
        changeOrResetWallpaperFilter(
            effectBitmap,
            bitmap,
            tiltIntentParams,
            lockParams,
            editCallback,
            isEigenLock,
            onDone
        )
    }

    /**
     * 重新设定 AOD 壁纸数据
     */
    override fun onLivePhotoReset() {
        // Stores the layer and depth drawables for AOD. On fold-only devices the layer's matrix
        // object itself is stored; elsewhere a copy is stored, with an identity matrix (an unmoved
        // wallpaper) replaced by a copy of wallpaperMatrix. A refresh is then sent on Main.
        val difference = viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference
        difference?.let {
            it.aodWallpaper = wallpaperLayer?.drawable
        }
        difference?.let {
            it.aodWallpaperDepth = depthLayer?.drawable
        }
        difference?.let {
            it.matrix =
                if (DisplayUtils.isFoldOnlyDeviceState(itemView.context)) {
                    wallpaperLayer?.imageMatrix
                } else {
                    wallpaperLayer?.imageMatrix?.let { matrix ->
                        if (matrix == Matrix()) {
                            Matrix(wallpaperLayer?.wallpaperMatrix)
                        } else {
                            Matrix(matrix)
                        }
                    }
                }
        }
        CoroutineScope(Dispatchers.Main).launch {
            WallpaperEvents.notifyRefresh(viewModelAggr)
        }
    }

    /**
     * Records the size of the bitmap drawn from the layer's drawable as the original home
     * wallpaper size; without a drawable nothing is recorded.
     */
    fun onApplyStarted() {
        wallpaperLayer?.drawable?.let { d ->
            BitmapUtils2.drawableToBitmap(d)?.let { bitmap ->
                viewModelAggr.setOriginHomeWallpaperSize(Pair(bitmap.width, bitmap.height))
                LogUtils.info(tag, "onPreDataGenerate, originHomeWallpaperWidthAndHeight: ${bitmap.width}, ${bitmap.height}")
            }
        }
    }

    /**
     * 重新设定锁屏壁纸
     */
    override fun onLivePhotoClosing(callback: (() -> Unit)?) {
        // isRefreshing turns the next scene-3 request into scene 2. The fill check box is set to 0
        // before the tilt data is built, so the re-render uses the unfilled mode.
        isRefreshing = true
        LiveThemeDataUtil.setLockPlayableOpen(viewModel.themeData, false)
        fillHelper.checkBoxState = 0
        cachedBitmap?.let { updateAodWallpaper(it) }
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
            val themeData = viewModel.themeData
            val drawable = originBitmap
            val fillMode = fillHelper.checkBoxState
            val tiltIntentParams = fillHelper.createLockTiltShiftData(themeData, drawable, fillMode)
            val lockParams = WallpaperParamsFactory.createLockParams(
                lockWallpaperStyle
            )
            changeWallpaperWhenLivePhoto(tiltIntentParams, lockParams, true, false, true, callback = callback)
        }
    }

    /**
     * Re-initialises the glass effect with new filter data.
     */
    override fun onGlassFilterDataChanged(glassFilterData: GlassEffectParams) {
        initGlassEffect(glassFilterData, true)
    }

    override fun onWallpaperOriginChanged(
        wallpaper: ScalableView,
        origin: Bitmap?,
        fromInit: Boolean
    ) {
        LogUtils.info(tag, "notifyLockscreenWallpaperSync $wallpaper $origin $fromInit")

        // Without an origin nothing is synced. The task runs directly on the main thread and is
        // posted to Main from any other thread.
        if (origin == null) return
        val task = Runnable {
            // The desktop takes the lock's data only while it follows the lock, as the lock sync event has it.
            if (viewModel.isHomeFollowLock()) syncLockDataOnFilterChange(wallpaper)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                task.run()
            }
        }
    }

    /**
     * Re-applies the lock style's glass parameters; onEffectDone runs when the helper finishes.
     */
    fun refreshLockStyle() {
        val lockStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        if (lockStyle != null) {
            glassEffectHelper.applyParams(
                WallpaperParamsFactory.createLockParams(lockStyle),
                null,
                EffectDoneReference(::onEffectDone)
            )
        }
    }

    /**
     * With no matting result, on template index 3, with the effect helper available and the
     * inspiration config off, the copywriter animation starts. Otherwise, at init with the depth
     * switch off and currentValue not 1 or 3, the switch is turned on for non-playable media and
     * depth is re-evaluated on Main.
     */
    override fun onAiMattingDone(result: WallPaperMattingResult?, fromInit: Boolean) {
        super.onAiMattingDone(result, fromInit)
        if (result?.resultBitmap == null &&
            template.getIndex() == 3 && effectHelper.isAvailable &&
            !InspirationConfig.isEnabled()
        ) {
            wallpaperLayer?.context?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    startCopywriterAnimation()
                }
            }
        } else {
            val inspirationTheme = viewModelAggr.themeData?.inspirationTheme
            val lockWallpaperStyle = inspirationTheme?.lockWallpaperStyle
            if (fromInit && lockWallpaperStyle != null &&
                !lockWallpaperStyle.isDepthRangeSwitchOn &&
                viewModel.currentValue != 1 &&
                viewModel.currentValue != 3
            ) {
                LogUtils.info(tag, "onAIMattingDone and readyToChangeDepthState")
                if (!lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia) {
                    lockWallpaperStyle.isDepthRangeSwitchOn = true
                }
                CoroutineScope(Dispatchers.Main).launch {
                    releaseDepth(this@LockViewHolder)
                }
            }
        }
    }

    /**
     * Once the effect bitmap is applied, the wallpaper view drives the depth view, scene 2 is
     * applied (or 3 if a scene switch is pending), and the effect bitmap becomes the AOD
     * wallpaper.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onEffectBitmapApplied(effectBitmap: Bitmap) {
        wallpaperView.addListener(callbackFunction as (android.graphics.Matrix) -> Unit)
        applyScene(2)
        updateAodWallpaper(effectBitmap)
    }

    override fun doFillOrShowWallpaper(
        drawable1: Drawable,
        doAnim: Boolean,
        fromInit: Boolean,
        matrix: Matrix?,
        tiltShiftData: TiltShiftData?,
        syncFromLockscreen: Boolean,
        fillHeight: Int
    ) {
        // The base fill runs first; the glass effect's source is then updated from the origin
        // bitmap.
        super.doFillOrShowWallpaper(
            drawable1,
            doAnim,
            fromInit,
            matrix,
            tiltShiftData,
            syncFromLockscreen,
            fillHeight
        )
        //普通、动态或者深度壁纸：更新Glass壁纸源
        originBitmap?.let { glassEffectHelper.notifySourceBitmapChanged(it, null) }
        if(glassEffectHelper.isEnabled()){
            dispatchPreviewUpdate()
            // A user change with the glass effect on marks the wallpaper changed and rebuilds the
            // glass effect. It re-applies the filter only when the material changed or animation
            // was requested, using the stored wallpaper bitmap or else the origin.
            if(!fromInit){
                setWallpaperChanged(true)
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                    initGlassEffect(
                        WallpaperParamsFactory.createLockParams(it),
                        true,
                        originBitmap
                    )
                }
                val isEffectMaterialChanged = this.isEffectMaterialChanged
                if (isEffectMaterialChanged || animationEnabled) {
                    val blurParams: BlurParams =
                        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams
                            ?: BlurParams.noBlur
                    val effectMaterial: EffectMaterial =
                        (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                            ?: EffectMaterial.noEffect)
                    val sourceBitmap: Bitmap? =
                        viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap
                            ?: originBitmap
                    changeWallpaperFilterParams(
                        isEffectMaterialChanged,
                        blurParams,
                        effectMaterial,
                        sourceBitmap
                    )
                }
            }

        }
        // Both flags are cleared on every call, so a follow-other-screen request affects only this
        // fill.
        this.isEffectMaterialChanged = false
        animationEnabled = false
    }

    /**
     * true posts liveChangeRunnable after delayTime. false removes any pending post and clears
     * live changing at once on the main thread, or by a post from another thread.
     */
    fun updateFinishState(isFinish: Boolean, delayTime: Long) {
        if (isFinish) {
            LivePhotoEditBridge.getHandler(viewModelAggr.activity)?.postDelayed(liveChangeRunnable, delayTime)
        } else {
            LivePhotoEditBridge.getHandler(viewModelAggr.activity)?.removeCallbacks(liveChangeRunnable)
            if (MainThreadUtils.isMainThread()) {
                viewModelAggr.setLiveChanging(false)
                LogUtils.info(tag, "live changing ...")
            } else {
                LivePhotoEditBridge.getHandler(viewModelAggr.activity)?.post {
                    onLiveChanging()
                }
            }
        }
    }

    private var isViewAttached = false

    private var lastUpdateTime = 0L

    private var isFillFinished = false

    private var isEffectApplied = false

    private var hasInitData = false

    private var fillJob: Job? = null

    private var currentThemeId: String? = null

    private var currentStyleName: String? = null

    private var currentPageIndex = 0

    private var themeDataObserver: Observer<*>? = null

    private var sceneObserver: Observer<*>? = null

    private var effectObserver: Observer<*>? = null

    private var blurObserver: Observer<*>? = null

    override fun getFunctionScene(): FunctionScene = FunctionScene.LOCK

    /**
     * Builds the matting input from the current theme data.
     */
    override fun getFillParameters(origin: Bitmap): MattingData {
        return buildAiUnitParams(viewModelAggr.themeData, origin)
    }

    /**
     * Packs the origin with the stored depth bitmap, mask path and fill height (0 without a style)
     * into MattingData.
     */
    fun buildAiUnitParams(inspirationThemeData: InspirationThemeData?, origin: Bitmap): MattingData {
        val extLockWallpaperStyle = inspirationThemeData?.extThemeData?.extLockWallpaperStyle
        val depthBitmap = extLockWallpaperStyle?.difference?.depthBitmap
        val maskPath: Array<PointF>? = extLockWallpaperStyle?.difference?.maskPath
        val fillHeight = inspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.fillHeight ?: 0
        return MattingData(origin, depthBitmap, maskPath, fillHeight)
    }

    /**
     * Receives the fill result. The fill bitmap is stored (null clears it) and a valid matting
     * mask becomes the depth bitmap; live themes force fill mode 0 before the template's mode is
     * set. The depth view is refreshed on Main, then the fill change is sent with the lock tilt
     * data and parameters.
     */
    override suspend fun onFillParametersPrepared(
        origin: Bitmap,
        fillBitmap: Bitmap?,
        mattingResult: WallPaperMattingResult?,
        needOnInit: Boolean,
        syncFromLockscreen: Boolean,
    ) {
        LogUtils.d(TAG, "onFillBitmapDone $fillBitmap $needOnInit")
        viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.fillBitmap =
            fillBitmap
        if (mattingResult != null){
            mattingResult.resultBitmap?.let { matting ->
                if (isAiMattingValid(matting, origin)){
                    updateDepthBitmap(matting,true)
                }
            }
        }
        if (LiveThemeDataUtil.isLiveTheme(viewModelAggr.themeData)) {
            fillHelper.checkBoxState = 0
        }
        template.setMode(fillHelper.checkBoxState)

        withContext(Dispatchers.Main) {
            updateDepthImageView(needOnInit)
        }
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
            val fillOutParams =
                fillHelper.createLockTiltShiftData(viewModelAggr.themeData, origin, fillHelper.checkBoxState)
            val wallpaperParams =
                WallpaperParamsFactory.createLockParams(lockWallpaperStyle)
            notifyWallpaperFillChanged(
                fillOutParams, wallpaperParams, fillBitmap, needOnInit, syncFromLockscreen
            )
        }
    }

    // Redraws a wallpaper view after its drawable or effect changed.
    private fun refreshWallpaperView(view: View?) = view?.invalidate()

    /**
     * The changed flag is cleared on every result; the view is redrawn only after a successful
     * result with a non-zero animation type.
     */
    override fun onGlassFilterResult(glassFilterData: GlassEffectParams, success: Boolean) {
        setGlassFilterChanged(false)
        if (success){
            if (glassFilterData.animationType != 0){
                refreshWallpaperView(wallpaperView)
            }
        }
    }

    /**
     * A successful blur stores the bitmap and enables blur only when the bitmap is non-null; a
     * failed blur leaves both. With notifyChange the scene is applied, and on template index 3 a
     * success pushes the depth state with the switch on.
     */
    override fun onShiftBlurComplete(
        scene: Int,
        isBlurSucceed: Boolean,
        notifyChange: Boolean,
        blurBitmap: Bitmap?,
        isFromSync: Boolean
    ) {
        super.onShiftBlurComplete(
            scene,
            isBlurSucceed,
            notifyChange,
            blurBitmap,
            isFromSync
        )
        LogUtils.d(TAG, "onShiftBlurComplete scene $scene isShiftBlurred $isBlurSucceed notifyChange $notifyChange blurBitmap=$blurBitmap")
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.run {
            if (isBlurSucceed){
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.tiltShiftBlurBitmap = blurBitmap
                this.tiltShiftBlurEnable = blurBitmap != null
            }
        }
        if (notifyChange){
            applyScene(scene)
            if (template.getIndex() == 3){
                if (isBlurSucceed){
                    ThemeStateEvents.applyThemeState(viewModelAggr, true, depthEnable, true)
                }
            }
        }
    }

    override fun onViewBitmapChanged(view: View, bitmap: Bitmap?) {
        LogUtils.d(TAG, "onShiftBlurStateChange $view $bitmap")
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.run{
            // The enable flag follows the bitmap for any view. A null bitmap from a view other
            // than wallpaperLayer disables blur but leaves the stored bitmap in place.
            tiltShiftBlurEnable = bitmap != null
            if (view == wallpaperLayer || bitmap != null){
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.tiltShiftBlurBitmap = bitmap
            }
        }
    }

    /**
     * Fill and tilt-shift blur bitmaps are recycled and dropped for every wallpaper type. Any
     * other holder of these bitmaps must not draw them afterwards.
     */
    override fun resetEffectIfRequired() {
        super.resetEffectIfRequired()
        val wallpaper = viewModelAggr.themeData?.inspirationTheme
            ?.lockWallpaperStyle
        // Only live wallpapers (type 3) or playable media drop their blur and effect
        if (wallpaper != null && (wallpaper.lockWallpaperType == 3 ||
            wallpaper.playableMediaDBEntity?.isPlayableMediaCanPlay() == true)
        ) {
            glassEffectHelper.reset()
            wallpaper.blurParams = BlurParams.noBlur
            wallpaper.effectMaterial = EffectMaterial.noEffect
            // The wallpaper view's drawable is cleared on the main thread, directly or through a
            // Main coroutine, and only for playable media that can play.
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                if (wallpaper.playableMediaDBEntity.isPlayableMediaCanPlay()){
                    wallpaperView.setImageDrawable(null)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    if (wallpaper.playableMediaDBEntity.isPlayableMediaCanPlay()){
                        wallpaperView.setImageDrawable(null)
                    }
                }
            }
            (wallpaperLayer as? AutoResetScalableView)?.let {
                // The matrix listener is re-added to both views only when wallpaperLayer is an
                // AutoResetScalableView.
                it.addListener(callbackFunction as (android.graphics.Matrix) -> Unit)
                wallpaperView.addListener(callbackFunction as (android.graphics.Matrix) -> Unit)
            }
        }
        viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.let {
            it.fillBitmap?.recycle()
            it.tiltShiftBlurBitmap?.recycle()
            it.fillBitmap = null
            it.tiltShiftBlurBitmap = null
        }
    }

    /**
     * Routes moves to wallpaperLayer (filter off), redraws it and then shows the reset effect
     * bitmap.
     */
    override fun applyEffectBitmap(effectBitmap: Bitmap) {
        LogUtils.d(TAG, "resetFilterCompleted")
        wallpaperLayer?.addListener(callbackFunction as (android.graphics.Matrix) -> Unit)
        onFilterEnableChanged(false)
        refreshWallpaperView(wallpaperLayer)
        wallpaperLayer?.setImageBitmap(effectBitmap)
    }

    // The card is laid out again, so the pager's short invisible showing below measures this page.
    private fun prepareFadeIn() = template.refreshLayout()

    /**
     * Works only with a BaseLockscreenTemplate. After a layout pass, an invisible pager is shown
     * at alpha 0 for delayTime; with isDelay it returns to invisible at alpha 1, without it the
     * pager stays visible and transparent. A pager that is already visible, or pager fades
     * disabled by the activity, ends the coroutine.
     */
    fun hideDelayed(delayTime: Long, isDelay: Boolean) {
        if (template is BaseLockscreenTemplate) {
            CoroutineScope(Dispatchers.Main).launch {
                prepareFadeIn()
                val context = viewModelAggr.activity
                val act = context as? ThemeEditActivity
                if (act?.isPagerFadeDisabled() == true) return@launch
                var pager: COUIViewPager2?
                (itemView.parent as? View)?.parent?.let {
                    if (it is COUIViewPager2) {
                        pager = it
                        if (pager?.visibility != View.INVISIBLE) return@launch
                        pager?.visibility = View.VISIBLE
                        pager?.alpha = 0f
                        delay(delayTime)
                        if (isDelay) {
                            pager?.visibility = View.INVISIBLE
                            pager?.alpha = 1f
                        }
                    } else return@launch
                }
            }
        }
    }

    /**
     * Replaces the lock wallpaper bitmap. Without animation the tilt-shift render starts directly
     * with the given matrix; with an animator that has a next view, the old and new views cross
     * over, and the effect is applied when the current swap's animation ends.
     */
    override fun swapWallpaper(wrapper: FunctionWrapper, resource: Drawable, bitmap: Bitmap?, matrix: Matrix?, doAnim: Boolean, applyColor: Boolean, fromChangeColor: Boolean, tiltShiftData: TiltShiftData?, syncFromLockscreen: Boolean) {
        val lockStyle =
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
        val diff = viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference
        diff?.let {
            diff.wallpaperBitmap = bitmap
        }
        AppLogger.debug(
            tag,
            "swapWallpaper $bitmap $doAnim $matrix ${lockStyle == null}"
        )
        // Each swap outdates the earlier ones, whose animation end then only logs.
        val updateTime = ++lastUpdateTime
        if (!doAnim) {
            CoroutineScope(Dispatchers.Default).launch {
                fillHelper.startTiltShiftBlur(
                    wrapper,
                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity,
                    fillHelper.createLockTiltShiftData(viewModel.themeData, bitmap),
                    getFillJob(),
                    matrix,
                    requestId = 3,
                    callback = BitmapEditCallback(this@LockViewHolder, bitmap, applyColor),
                    updater = editCallback
                )
            }
            return
        }
        val animator = getFillController()
        if (animator.nextImageView != null) {
            animator.hideImage()
            animator.swapImageView()?.apply {
                (this as? AutoResetScalableView)?.setFillHeight(0)
                setImageDrawable(resource)
            }
            animator.showImage(
                onEnd = { _, _, isReplaced ->
                    AppLogger.debug(tag, "Animator isReplaced: $isReplaced")
                    if (updateTime == lastUpdateTime) {
                        val isClosedLivePhoto = lockStyle?.playableMediaDBEntity?.isLivePhoto == true &&
                                lockStyle.playableMediaDBEntity?.playableMediaIsOpen != true
                        // When the animation ended on a view other than wallpaperLayer and was not
                        // replaced, that view is cleared and hidden, and non-playable media swaps
                        // back to show the resource. A closed live photo that cannot play swaps
                        // back without setting a drawable.
                        if (animator.currentImageView != wallpaperLayer && !isReplaced) {
                            animator.currentImageView?.setImageDrawable(null)
                            animator.hideImmediately()
                            lockStyle?.playableMediaDBEntity?.let {
                                if (it.isPlayableMedia == false) {
                                    animator.swapImageView()?.apply {
                                        (this as? AutoResetScalableView)?.setFillHeight(0)
                                        setImageDrawable(resource)
                                    }
                                    animator.showImmediately()
                                }
                            }
                        } else if (isClosedLivePhoto && !isReplaced) {
                            lockStyle?.playableMediaDBEntity?.let {
                                if (it.isPlayableMediaCanPlay() == false) {
                                    animator.swapImageView()
                                    animator.showImmediately()
                                }
                            }
                        }
                        // Reached only for the current swap, on every template. An outdated one
                        // just logs.
                        applyWallpaperWithEffect(bitmap, applyColor, true)
                    }
                },
            )
        } else {
            // With no second view to animate, the effect is applied at once, marked as not from
            // init.
            applyWallpaperWithEffect(bitmap, applyColor, false)
        }
    }

    /**
     * Bundles the aggregator, template, live-photo function and fill helper for the lock data
     * generator.
     */
    fun createLockDataBean(): LockData =
        LockData(viewModelAggr, template, getLivePhotoFunction(), fillHelper)

    /**
     * Only the active view reports moves and scales, which mark the wallpaper changed and send a
     * scale-fit: the wallpaper view when the filter is on, wallpaperLayer otherwise. The other
     * view's callback is cleared.
     */
    override fun onFilterEnableChanged(isFilterEnable: Boolean) {
        if (isFilterEnable) {
            getWallpaperView().setMoveAndScaleCallBack {
                setWallpaperChanged(true)
                viewModelAggr.sendScaleFit()
            }
            wallpaperLayer?.clearMoveAndScaleCallBack()
        } else {
            wallpaperLayer?.setMoveAndScaleCallBack {
                setWallpaperChanged(true)
                viewModelAggr.sendScaleFit()
            }
            getWallpaperView().clearMoveAndScaleCallBack()
        }
        setFoldChangeCallback(isFilterEnable)
    }

    private val glassFilterObserver: Observer<Any>? = null

    private var layoutObserver: Observer<Any>? = null

    private var onPlayableChanged: Observer<Any>? = null

    private var initTimestamp: Long = 0L

    private var glassFilterReady = false

    private var onSaveChanged: Observer<Any>? = null

    /**
     * Binds the holder to the aggregator: every observer field is registered, and the lock
     * wallpaper is loaded once the online video wallpaper has been converted. onDetached removes
     * the same instances.
     */
    fun refreshLockWallpaper() {
        initTimestamp = System.currentTimeMillis()
        template.onCreate()
        viewModelAggr.observeStyle(changeStyleObserver as Observer<Any>)
        viewModelAggr.addDepthStateObserver(depthStateObserver)
        viewModelAggr.observeDepth(depthObserver as Observer<Any>)
        livePhotoObserver?.let { viewModelAggr.observeLivePhoto(it as Observer<Any>) }
        colorObserver?.let { viewModelAggr.observeColor(it as Observer<Any>) }
        graffitiObserver?.let { viewModelAggr.observeGraffiti(it as Observer<Any>) }
        fashionObserver?.let { viewModelAggr.observeFashion(it as Observer<Any>) }
        clockObserver?.let { viewModelAggr.observeClock(it as Observer<Any>) }
        aodObserver?.let { viewModelAggr.observeAod(it as Observer<Any>) }
        wallpaperObserver?.let { viewModelAggr.observeWallpaper(it as Observer<Any>) }
        scaleObserver?.let { viewModelAggr.observeScale(it as Observer<Any>) }
        viewModelAggr.observeAICopyWriter(aiCopyWriterObserver as Observer<Any>)
        viewModelAggr.observeInit(initObserver as Observer<Any>)
        viewModelAggr.addDragObserver(dragObserver)
        viewModelAggr.addConfigObserver(configObserver)
        viewModelAggr.addBitmapObserver(bitmapObserver)
        viewModelAggr.addSaveChangedObserver(onSaveChanged)
        viewModelAggr.addLayoutObserver(layoutObserver)
        viewModelAggr.addGlassFilterObserver(glassFilterObserver)
        viewModelAggr.addPlayableObserver(onPlayableChanged)
        viewModelAggr.addApplyObserver(applyObserver)

        viewModelAggr.themeData?.inspirationTheme?.apply {
            this.lockWallpaperStyle?.apply {
                // A temporary lock file forces type 1, so it is handled as playable media.
                if (MediaVideoUtil.isTempLockFile(lockWallpaper)) {
                    lockWallpaperType = 1
                }
                // After conversion, the views are laid out and the source is chosen: the path for
                // a non-live wallpaper with lockFromThemeStore 0, otherwise the stored bitmap or
                // the path. It is loaded without animation as an init load.
                InspirationThemeUtils.transOnlineVideoWallpaper(viewModelAggr, true, workCallback = {
                    updateLockWallpaperViews(this@apply)
                    val editor =
                        if (this@apply.lockWallpaperType != 3 && this@apply.lockFromThemeStore == 0) {
                            this@apply.lockWallpaper
                        } else {
                            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap
                                ?: this@apply.lockWallpaper
                        }
                    changeWallpaper(editor, this@apply, false, true)
                    setFromInit(true)
                })
            }
        }
        // wallpaperLayer drives the depth view from the start.
        wallpaperLayer?.addListener(callbackFunction as Function1<Any, Any> as (android.graphics.Matrix) -> Unit)
        // With the glass effect off, a touch that both applies colour and fully refreshes applies
        // scene 1 and stores the AOD data again.
        wallpaperLayer?.setTouchEventCallback { applyColor, fullRefresh ->
            if (!glassEffectHelper.isEnabled()) {
                if (applyColor && fullRefresh) {
                    applyScene(1)
                    onLivePhotoReset()
                }
            }
        }
        // A touch that does not apply colour marks the wallpaper changed; every touch event is
        // then sent to the aggregator on Main.
        getWallpaperView().setTouchEventCallback { applyColor, fullRefresh ->
            if (!applyColor) {
                setWallpaperChanged(true)
            }
            // The callback's flags are (touch up, matrix changed): the glass effect is re-applied from the
            // moved wallpaper once a touch ends with a change.
            if (applyColor && fullRefresh) getGlassEffectSource { source ->
                val lockStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle ?: return@getGlassEffectSource
                initGlassEffect(WallpaperParamsFactory.createLockParams(lockStyle), true, source)
                // With the glass filter on, the background is dropped and the glass effect is drawn
                // instead, with no extra layer.
                if (glassEffectHelper.isEnabled()) {
                    wallpaperView.background = null
                    wallpaperView.setLayerType(View.LAYER_TYPE_NONE, null)
                }
                updateGlassEffectShow(lockStyle.blurParams, lockStyle.effectMaterial)
            }
            // Every touch event on the wallpaper view is synced (touch up, changed) on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                viewModelAggr.sendScaleAndFocus(applyColor, fullRefresh)
            }
        }
        // The two-finger state is kept on the view model for other code to read.
        getWallpaperView().setTowFingerTouchCallBack {
            viewModel.lockTwoFingerTouching = it
        }
        // The olive flag is set and the live-photo icon is bound to the layer at the end of
        // binding.
        viewModelAggr.setOliveFlag(true)
        getLivePhotoFunction()?.bindIconClick(true, oliveIconView, wallpaperLayer)
    }

    /**
     * Undoes refreshLockWallpaper with the same observer instances, clears the handler's messages
     * and replaces the touch callbacks with empty ones. The copywriter client is destroyed on IO
     * only if it was ever created.
     */
    override fun onDetached() {
        super.onDetached()
        template.onDestroy()
        viewModelAggr.removeStyleObserver(changeStyleObserver as Observer<Any>)
        viewModelAggr.removeDepthStateObserver(depthStateObserver)
        viewModelAggr.removeDepthObserver(depthObserver as Observer<Any>)
        livePhotoObserver?.let { viewModelAggr.removeLivePhotoObserver(it as Observer<Any>) }
        colorObserver?.let { viewModelAggr.removeColorObserver(it as Observer<Any>) }
        graffitiObserver?.let { viewModelAggr.removeGraffitiObserver(it as Observer<Any>) }
        fashionObserver?.let { viewModelAggr.removeFashionObserver(it as Observer<Any>) }
        clockObserver?.let { viewModelAggr.removeClockObserver(it as Observer<Any>) }
        aodObserver?.let { viewModelAggr.removeAodObserver(it as Observer<Any>) }
        wallpaperObserver?.let { viewModelAggr.removeWallpaperObserver(it as Observer<Any>) }
        scaleObserver?.let { viewModelAggr.removeScaleObserver(it as Observer<Any>) }
        viewModelAggr.removeAICopyWriterObserver(aiCopyWriterObserver as Observer<Any>)
        viewModelAggr.removeInitObserver(initObserver as Observer<Any>)
        viewModelAggr.removeDragObserver(dragObserver)
        viewModelAggr.removeConfigObserver(configObserver)
        viewModelAggr.removeBitmapObserver(bitmapObserver)
        viewModelAggr.removeSaveChangedObserver(onSaveChanged)
        viewModelAggr.removeLayoutObserver(layoutObserver)
        viewModelAggr.removeGlassFilterObserver(glassFilterObserver)
        viewModelAggr.removePlayableObserver(onPlayableChanged)
        viewModelAggr.removeApplyObserver(applyObserver)
        handler.removeCallbacksAndMessages(null)
        wallpaperLayer?.removeListener(callbackFunction as Function1<Any, Any> as (android.graphics.Matrix) -> Unit)
        wallpaperLayer?.setTouchEventCallback { _, _ -> }
        getWallpaperView().removeListener(callbackFunction as Function1<Any, Any> as (android.graphics.Matrix) -> Unit)
        getWallpaperView().setTouchEventCallback { _, _ -> }
        CoroutineScope(Dispatchers.IO).launch {
            if (::aiClient.isInitialized) aiClient.destroy()
        }
    }

    /**
     * Gives the base holder the same callbackFunction instance used for add and remove.
     */
    override fun getMatrixListener(): ((Any?) -> Unit)? = callbackFunction as ((Any?) -> Unit)?

    fun showErrorDialog(
        titleId: Int,
        needTryAgain: Boolean,
        tryAgainCb: () -> Unit
    ) {
        // Each call builds a new dialog and stores it in confirmDialog. With needTryAgain the
        // retry button dismisses the dialog and then runs tryAgainCb; without it a single
        // acknowledgement button only dismisses.
        val builder = COUIAlertDialogBuilder(viewModelAggr.activity)
        builder.setTitle(titleId)
        builder.H(true)
        if (needTryAgain) {
            builder.setPositiveButton(com.oplus.wallpapers.core.data.R.string.try_again) { _, _ ->
                confirmDialog?.dismiss()
                tryAgainCb()
            }
            builder.Q(R.string.close, { _, _ -> confirmDialog?.dismiss() }, false)
        } else {
            builder.setNegativeButton(com.oplus.wallpapers.core.data.R.string.got_it) { _, _ -> confirmDialog?.dismiss() }
        }

        confirmDialog = builder.create()
        confirmDialog?.show()
        builder.e0()
    }
}
