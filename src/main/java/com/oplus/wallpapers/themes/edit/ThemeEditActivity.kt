/*
 * Runs the theme editing screen: it picks a view model manager for the device form factor, sends
 * the launch intent through an EditionPipeline that loads the theme into one or two
 * ViewModelAggregator instances, and shows the preview pages in one or two COUIViewPager2 pagers,
 * each with matching tool panels. Observers on the aggregators turn view-state events into changes
 * to the buttons, the loading view, full preview and tab switching, while onThemeStateChanged
 * detects real edits so that back asks before throwing them away. Applying goes through
 * onApplyClick, executeApplyTheme and an ApplyThemeUtil call per device kind; applyAndFinish then
 * shows the open-tips dialog, whose close action finishes the screen. Top-level helpers turn
 * system wallpaper picker results into theme data and screen events. aggrViewModel must point at
 * the active screen's aggregator before pagers or observers read it, and the companion's flags are
 * shared by every instance in the process.
 */
package com.oplus.wallpapers.themes.edit

import android.app.WallpaperInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.BroadcastReceiver
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditActivityBinding
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.manager.BaseViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.DualScreenThemeEditManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.FlipViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.NormalViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.PadViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.archimpl.ThemeEditPipelineDispatcher
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.util.UahRequestUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.Trace
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.wallpapers.business.themeedit.toolkit.interfaces.ContextProvider
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.WallpaperEditViewHolder
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.business.themeedit.viewholder.AodViewHolder
import com.oplus.wallpapers.core.base.fingerprint.FingerprintClientManager
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintLogger
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.rely.utils.FeatureFlags
import java.io.File
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.ApplyThemeUtil
import com.oplus.wallpapers.business.themeedit.edit.func.DesktopFunctionView
import com.oplus.wallpapers.business.themeedit.edit.func.LockscreenFunctionView
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtHomeWallpaperStyleData
import com.oplus.wallpapers.core.data.utils.RemoveWatermarkUtil
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.Surface
import android.widget.Toast
import com.oplus.animation.OplusAsyncAnimatorUtils
import com.oplus.view.OplusRenderNodeAnimator
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.template.aod.AodTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.core.data.utils.StatementUtils
import android.graphics.drawable.BitmapDrawable
import android.view.Window
import android.view.WindowManager
import kotlin.jvm.functions.Function2
import android.content.DialogInterface
import android.provider.Settings
import com.oplus.wallpapers.arch.core.initialization.InitializePipelineData
import com.oplus.wallpapers.arch.core.pipeline.EditionState
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.DualScreenInitializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.InspireDataInitializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.TemplateInitializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.ThemeDataInitializer
import com.oplus.wallpapers.core.ability.aiunit.getSceneLabel
import com.oplus.wallpapers.core.ability.aiunit.getSceneScore
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import android.app.WallpaperManager
import android.os.DeadSystemException
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.utils.ApplicationEnableUtil
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAICopyWriterStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.VideoMattingAnimUtil
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditAodUtilsBinding
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.core.util.ContextResourceUtils
import kotlinx.coroutines.runBlocking
import com.oplus.keyguard.config.ClockStyle
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeEditPageSwitchButtonView
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import org.json.JSONObject
import androidx.fragment.app.FragmentManager
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.garberex.appcompat.viewpager.COUIMarginPageTransformer
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.LivePhotoState
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.AodData
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.DeskDataSource
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.LockData
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.MainThreadUtils
import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator.FullPreviewCallback
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil.StatementListener
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.themes.edit.viewpager.CustomViewPager
import com.oplus.uxicon.helper.DesktopIconStyle
import com.oplus.wallpapers.core.data.model.themes.ColorStyle
import com.oplus.wallpapers.core.util.ParcelableUtils
import android.widget.LinearLayout
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.core.util.LoadingStateHelper
import com.oplus.wallpapers.rely.utils.applyDensity
import android.view.SurfaceControl
import com.oplus.wallpapers.arch.core.initialization.PreInitPipelineData
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.ThemeEditInitTask
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LifecycleEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.PlaybackEventHelper
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ViewAnimator
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.revokeResPermissions
import com.oplus.wallpapers.rely.AbsWallpapersApp

/**
 * Log tag for the top-level helpers in this file; code inside the class uses the companion's TAG,
 * which shadows this one and has the same value.
 */
private const val TAG = "ThemeEditActivity---"

/**
 * Stores the card settings intent in the companion's shared field, so it outlives any single
 * activity instance; initFromIntent reads it to decide whether to load the theme in use first, and
 * onNewIntent reads it again later.
 */
private val cardSettingIntentCallback: (Intent) -> Unit = { intent ->
    ThemeEditActivity.cardSettingIntent = intent
    AppLogger.d(TAG, "CARD_SETTING_INTENT callback is: " + ThemeEditActivity.cardSettingIntent)
}

/**
 * Builds an InspirationThemeData from a picked live wallpaper on top of the theme currently in
 * use, stores it on the activity's aggregator, then dispatches a screen event from the UI thread.
 * selectResultType 0 uses the plain dispatch and 1 the flagged dispatch; any other value only
 * replaces the theme data. It returns without any change when no theme is in use or the conversion
 * gives null. loadLiveWallpaperData calls it from an IO coroutine.
 */
private suspend fun applyTheme(
    selectResultType: Int,
    isLockType: Boolean,
    activity: ThemeEditActivity,
    wallpaperId: String?,
    wallpaperInfo: WallpaperInfo?,
    wallpaperPkg: String?,
    selectPath: String?,
    scrollYProportion: String?
) {
    // The !! throws a NullPointerException when ServiceProvider has no IDataService registered.
    val dataService = ServiceProvider.getService(IDataService::class.java)!!
    val currentUseThemeData = dataService.inspirationThemeRepo.getCurrentUseTheme()
    if (currentUseThemeData == null) {
        AppLogger.e(TAG, "currentUseTheme is null")
        return
    }
    // Maps the picker result type to the wallpaper type that goes into the conversion: 0 gives 1,
    // 1 gives 2, and anything else falls back to getDefaultWallpaperType. That fallback is 2 for
    // desktop-only edits (editMode 1) and 1 otherwise, so selectResultType 5 with editMode 1
    // yields 2.
    val wType = when (selectResultType) {
        0 -> 1
        1 -> 2
        else -> activity.getDefaultWallpaperType()
    }

    // The same screen rule is passed to the theme conversion and used as the dispatch target of
    // the screen event below, so the two always agree: 1 for the lock screen and 3 otherwise.
    val screenRule = if (isLockType) 1 else 3
    // Component name of the live wallpaper, only when no wallpaper id was selected
    val componentName: String = if (isLockType) {
        // For either isLockType value the rule is the same: the component's short flattened name
        // (package/class) only when no online id was picked and a WallpaperInfo came back; in
        // every other case the empty string.
        if (wallpaperId == null) {
            if (wallpaperInfo != null) wallpaperInfo.component.flattenToShortString() else ""
        } else {
            ""
        }
    } else if (wallpaperId == null) {
        if (wallpaperInfo != null) wallpaperInfo.component.flattenToShortString() else ""
    } else {
        ""
    }
    // A null result from the conversion ends the function, and nothing is dispatched. A missing
    // package becomes an empty resourceId.
    val themeData = InspirationThemeUtils.fromLiveWallpaperInfo(activity, activity.aggrViewModel, wallpaperInfo, currentUseThemeData, wType, wallpaperId, componentName, screenRule, resourceId = wallpaperPkg.orEmpty()) ?: return
    // Set before the UI-thread block is queued, so the screen event dispatched below finds the new
    // theme data already on the aggregator.
    activity.aggrViewModel.themeData = themeData

    // The view-state arguments are built and the event dispatched on the UI thread. Because the
    // caller is an IO coroutine, runOnUiThread posts the block, and it runs after applyTheme has
    // returned.
    activity.runOnUiThread {
        // Lock arguments carry the file URI string of selectPath (null without a path), the online
        // id, the package, the WallpaperInfo only when there is no online id, and the scroll
        // proportion as arg5. Desktop arguments carry the new theme's lock bitmap and the
        // WallpaperInfo, with the online id as arg4.
        val args = if (isLockType) {
            val lockTheme = selectPath?.let {
                WallpaperUtils.getWallpaperFileUri(
                    activity,
                    it
                ).toString()
            }
            ThemeViewStateArgs(
                lockTheme,
                wallpaperId,
                wallpaperPkg,
                if (wallpaperId == null) wallpaperInfo else null,
                arg5 = scrollYProportion
            )
        } else {
            //抽取系统壁纸的bitmap
            val lockBitmap = themeData.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
            ThemeViewStateArgs(
                lockBitmap,
                wallpaperInfo,
                arg4 = wallpaperId
            )
        }
        // Only result types 0 and 1 send an event. For type 0 on the desktop, arg3 is filled here,
        // after the arguments were built, with the new theme's home bitmap, so the desktop event
        // carries both the lock and the home bitmap.
        when (selectResultType) {
            0 -> {
                if (!isLockType) {
                    args.arg3 = themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap
                }
                ScreenEventHelper.dispatchAction(activity.aggrViewModel, screenRule, args, 2, false)
            }

            1 -> {
                ScreenEventHelper.dispatchActionWithFlag(activity.aggrViewModel, screenRule, args, false)
            }

            else -> {}
        }
    }
}

/**
 * Used after a fold state change: the aggregator whose screen mode disagrees with the device is
 * swapped for the one the registry returns, and that one gets onDeskSystemColorPicker(false). When
 * the registry is gone (onDestroy sets helper to null) or returns nothing, no call is made.
 */
private fun ThemeEditActivity.refreshColorPickerOnFoldStateChanged(context: Context) {
    // The view model's screen mode no longer matches the device's screen state
    val viewModel = if (!DeviceUtil.isLargeScreen() && aggrViewModel.isLargeScreenMode() ||
        DeviceUtil.isLargeScreen() && !aggrViewModel.isLargeScreenMode()
    ) {
        AppLogger.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER viewModel isOtherScreenState")
        // Hands the current aggregator to the registry and uses whatever it returns; that result
        // may be null.
        getMvvmHelper()?.getViewModelAggr(aggrViewModel)
    } else {
        aggrViewModel
    }
    viewModel?.onDeskSystemColorPicker(false)
    AppLogger.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER foldStateChanged")
}

/**
 * Builds the handler for the system wallpaper picker result. Missing data counts as type 1 with a
 * null uri. Type 2 with an online id resolves the local file on IO and updates on Main. Type 2
 * without an id is a live wallpaper and goes to loadLiveWallpaperInfo with requestType. Any other
 * type passes the returned uri with an empty online id; for example, a static pick with a content
 * uri calls updateWallpaperPic(uri, isLock, "").
 */
private fun ThemeEditActivity.systemWallpaperResultCallback(
    isLock: Boolean,
    requestType: Int
): (ActivityResult) -> Unit = { result ->
    val data = result.data
    val wallpaperType = data?.getIntExtra("extra_wallpaper_type", 1) ?: 1
    val onlineId = data?.getStringExtra("onlineId")
    var uri: Uri? = data?.data
    AppLogger.d(TAG, "selectSystemWallpaper wallpaperType=$wallpaperType isLock=$isLock result=$result")
    if (wallpaperType == 2 && onlineId != null) {
        // uri is a captured var reassigned inside the coroutine. When no path is found it becomes
        // null, and updateWallpaperPic then does nothing.
        lifecycleScope.launch(Dispatchers.IO) {
            uri = InspirationThemeUtils.getImagePathByOnlineId(this@systemWallpaperResultCallback, onlineId, aggrViewModel.isMainScreen)
                ?.let { Uri.fromFile(java.io.File(it)) }
            withContext(Dispatchers.Main) {
                updateWallpaperPic(uri, isLock, onlineId)
            }
        }
    } else if (wallpaperType == 2) {
        loadLiveWallpaperInfo(data, requestType)
    } else {
        updateWallpaperPic(uri, isLock, "")
    }
}

/**
 * Returns a suspend block that resolves an online id to a file URI, with no context and the
 * main-screen flag set to true; the block yields null when no path is found.
 */
private fun onlineWallpaperUriLoader(onlineId: String): suspend CoroutineScope.() -> Uri? = {
    InspirationThemeUtils.getImagePathByOnlineId(null, onlineId, true)?.let { Uri.fromFile(java.io.File(it)) }
}

/**
 * 封装一个Runnable，带一个Boolean参数的回调
 */
private class BooleanCallbackRunnable(
    private val flag: Boolean,
    private val callback: (Boolean) -> Unit
) : Runnable {
    /**
     * Always passes the same flag. Because each instance is a fixed object, a Handler can post it
     * and remove it again by identity.
     */
    override fun run() {
        callback.invoke(flag)
    }
}

/**
 * Implements FullPreviewCallback, whose enter and exit hooks animate the exit-preview button, and
 * StatementListener: onAgree reveals the edit container and onExit finishes after the transition.
 */
open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {
    companion object {
        /**
         * Fade length in milliseconds, used by hidePagerViews and updateTipVisibility.
         */
        const val ALPHA_ANIMATION_DURATION = 350L
        const val ALPHA_INVISIBLE = 0.0f
        // Page status mode sent when the page closes (0 normal, 1 full preview).
        const val PAGE_STATUS_MODE_DESTROY = 2
        const val ENABLE_INPUT_DELAY_TIME_DEFAULT = 300L
        const val NIGHT_MODE_ALPHA = 0.75f
        /**
         * 0x56 is 86 in decimal, the request code that onActivityResult handles for desktop icon
         * settings, and also the state that onThemeStateChanged counts as a scale event.
         */
        const val REQUEST_CODE_DESK_ICON_SETTING = 0x56
        private const val TAG = "ThemeEditActivity---"
        /**
         * Set by applyAndFinish and read by showConfirmDialog: the applied theme's thumbnail
         * (contentText) and its AOD preview (aodUrl) are what the open-tips dialog shows.
         */
        private var contentText: String? = null
        private var aodUrl: String? = null
        /**
         * Set by applyAndFinish to true when the applied theme's type is 1, then passed on to the
         * open-tips dialog.
         */
        private var hasPendingIntent: Boolean = false
        /**
         * Handed to InspireDataInitializer on the from_type 3 path and then set to null, so at
         * most one initialization receives it.
         */
        private var pendingIntent: Intent? = null
        private var isExiting = false
        /**
         * When true, readIntentExtras skips initFromIntent and loads the data at once; it also
         * takes part in the first apply-enabled check. onPause and onDestroy reset it to false.
         */
        private var isDefaultTheme = false
        /**
         * While true, the end of the pager fade-in posts addWidgetFlashing once and then clears
         * the flag; applyAndFinish also reports new-theme statistics while it is set.
         */
        private var isAddWidgetFirstFlash: Boolean = false
        /**
         * Set when apply starts; finish subtracts it from the current time to get the apply
         * duration it reports.
         */
        private var applyStartTime: Long = 0L
        private var isPendingSave = false
        /**
         * Passed to the template and theme-data initializers. On from_type 1 it becomes false when
         * the template row name equals the literal checked in initData; on the default path it
         * comes from the enlarge_static_wallpaper_on extra (true when missing).
         */
        private var enlargeStaticWallpaper: Boolean = true
        /**
         * Package name that closeCallback compares with this app's package before it broadcasts to
         * the launcher; nothing is broadcast while it is null.
         */
        private var KEY_OPPO_LAUNCHER_NAME: String? = null
        private var launcherClassName: String? = null
        private var hasStarted = false
        /**
         * Written by the top-level callback and by initFromIntent and onNewIntent; a non-null
         * value makes initFromIntent load the theme in use before initData.
         */
        var cardSettingIntent: Intent? = null
        /**
         * Set by executeApplyTheme to true when the theme being applied has createTime 0.
         */
        private var isFirstCreateTheme = false
        /**
         * Returns apply when f is non-zero and noop otherwise; for example, selectIfNotZero(0.5f,
         * a, b) gives b.
         */
        private fun selectIfNotZero(f: Float, noop: Any, apply: Any): Any {
            return if (f != 0.toFloat()) apply else noop
        }
        /**
         * Returns apply only when f is exactly 1.0; selectIfOne(0.5f, a, b) gives a.
         */
        private fun selectIfOne(f: Float, noop: Any, apply: Any): Any {
            return if (f == 1.toFloat()) apply else noop
        }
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
            activity.initViewPager2(viewPager, viewModel)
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
        /**
         * Returns aggregateViewModel, which is always mainAggr and not the switchable
         * aggrViewModel. getSecondaryAggrViewModel returns previewViewModel, which falls back to
         * mainAggr on devices without a second aggregator.
         */
        @JvmStatic
        fun getAggrViewModel(activity: ThemeEditActivity): ViewModelAggregator = activity.aggregateViewModel
        @JvmStatic
        fun getSecondaryAggrViewModel(activity: ThemeEditActivity): ViewModelAggregator = activity.previewViewModel
        /**
         * Casts animatedValue to Float, so the animator must be built with ofFloat, as fadeInView
         * does.
         */
        private fun applyAlpha(valueAnimator: ValueAnimator, v: View) {
            OplusAsyncAnimatorUtils.setAlpha(v, valueAnimator.animatedValue as Float)
        }
        /**
         * Cancel button handler. It ignores duplicate clicks, calls onBackPressed (which may show
         * the abandon dialog or apply and finish), and then reports statistics. The theme type
         * code is "4" when the edited theme came from a classic theme (isApplying), "5" for type 1
         * with background style type 1, and otherwise the theme type as text, or "null" without
         * data. For example, type 1 with style type 2 reports "1".
         */
        private fun ThemeEditActivity.onApplyCancelClick(view: View) {
            if (ClickUtils.isDuplicateClick(view.id)) {
                return
            }
            onBackPressed()
            val themeType = if (isApplying) "4" else {
                when (aggrViewModel.currentThemeData?.themeType) {
                    1 -> {
                        if (
                            aggrViewModel.currentThemeData
                                ?.inspirationTheme
                                ?.lockWallpaperStyle
                                ?.backgroundStyle
                                ?.styleType == 1
                        ) {
                            "5"
                        } else {
                            aggrViewModel.currentThemeData?.themeType.toString()
                        }
                    }

                    else -> aggrViewModel.currentThemeData?.themeType.toString()
                }
            }

            // Records cancel as the exit reason in the shared edit parameters before the click is
            // reported.
            StatisticsUtils.getThemeEditParams()["apply"] =
                StatisticsUtils.ExitReason.CANCEL.statsValue.toString()

            StatisticsUtils.reportApplyInspiration("1", themeType, "0")
            Log.d(
                "ThemeEditActivity---",
                "StatisticsInfo statsClickApplyInspiration cancel themeType $themeType"
            )

            //  ai_matting_theme_cancel
            val sceneLabel = getSceneLabel()
            val sceneScore = getSceneScore()
            val lockDepth = WallpaperPrefs.getInt(this, "key_lock_depth", 0)
            val themesCount = WallpaperPrefs.getInt(this, "key_themes_count", 0)
            // The AI matting cancel event is sent only when both the scene label and the scene
            // score exist. Lock depth and theme count default to 0 when nothing was stored.
            if (sceneLabel != null && sceneScore != null) {
                StatisticsUtils.reportAiMattingThemeCancel(
                    themeType,
                    sceneLabel,
                    sceneScore,
                    lockDepth.toString(),
                    themesCount.toString()
                )
                Log.d(
                    "ThemeEditActivity---",
                    "StatisticsInfo statsAiMattingThemeCancel333"
                )
            }
        }
        /**
         * Start and end of AI copywriting. On start it clears the bottom alert flag, records the
         * copywriter's screen in canSwitch, turns the copywriter switch off when the lock depth
         * effect is active (remembered in mExiting), hides the recommend card for AI camera
         * movement (remembered in mPendingSave), blocks tab switching and starts the COE
         * animation. On end it undoes these in the same order, driven by the two companion flags.
         */
        private fun onAiCopyWriterStateChanged(activity: ThemeEditActivity, viewState: ChangeAICopyWriterViewState) {
            AppLogger.d("ThemeEditActivity---", "changeAICopyWriterObserver, state: ${viewState.state}")
            activity.onThemeStateChanged(viewState.state)
            when (viewState.state) {
                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_START -> {
                    AICopywriterController.isBottomAlertDialogShow = false
                    // canSwitch keeps the screen the copywriter runs on; onConfigurationChanged
                    // uses it to block tab switching on that same pager again.
                    activity.canSwitch = activity.aggrViewModel.isMainScreen
                    // True when the inspiration lock style has its depth range switch on, or when
                    // the last ext style had depth checked and the lock media is not playable. The
                    // !! runs only after lastStyleDepthChecked was read as true through
                    // themeData, so themeData is non-null there.
                    val isLockWallpaperSwitch =
                        (activity.aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true)
                                || (activity.aggrViewModel.themeData?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked == true
                                && !activity.aggrViewModel.themeData!!.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia)
                    // The switch is turned off only when the depth effect is also active on the
                    // lock page. mExiting lives in the companion, so the END event restores the
                    // switch whichever instance receives it.
                    val isDepthEffectActive = activity.viewPagerAdapter?.getLockViewHolder()?.isDepthEffectActive() == true
                    if (isLockWallpaperSwitch && isDepthEffectActive) {
                        activity.aggrViewModel.sendAiCopyWriterSwitchOff(true)
                        mExiting = true
                    }
                    // 如果开启AI相机动效增加判断判断是否需要隐藏recommendCard
                    if (LiveThemeDataUtil.isLockAiCameraMovement(activity.aggrViewModel.themeData)) {
                        // Here mPendingSave only records that the recommend card was hidden, so
                        // that END makes it visible again.
                        mPendingSave = true
                        activity.viewPagerAdapter?.getLockViewHolder()
                            ?.getTemplate()?.recommendCard?.visibility = View.GONE
                    }
                    // Tab switching is blocked from the current item of the active screen's pager.
                    VideoMattingAnimUtil.disableTabSwitch(
                        activity,
                        activity.binding,
                        activity.itemList,
                        activity.secondaryPageViews,
                        activity.isCompact,
                        activity.getViewPager(activity.aggrViewModel.isMainScreen).currentItem,
                        isMainScreen = activity.aggrViewModel.isMainScreen
                    )
                    activity.animHelper?.startCoe()
                }

                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_END -> {
                    // Marks the bottom alert as shown again when the copywriter dialog is still
                    // open as copywriting ends.
                    if (activity.aiCopyWriterDialog?.isShowing == true) {
                        AICopywriterController.isBottomAlertDialogShow = true
                    }

                    if (mExiting) {
                        activity.aggrViewModel.sendAiCopyWriterSwitchOn(true)
                        mExiting = false
                    }
                    if (mPendingSave) {
                        mPendingSave = false
                        activity.viewPagerAdapter?.getLockViewHolder()
                            ?.getTemplate()?.recommendCard?.visibility = View.VISIBLE
                    }
                    // Once set, onPause may dismiss an open Fashion or Graffiti edit panel, and
                    // onExitAnim plays its animation only if no copywriting is still running.
                    activity.aiCopyWriterDone = true
                    VideoMattingAnimUtil.enableTabSwitch(
                        activity, activity.binding, activity.itemList, activity.secondaryPageViews, activity.isCompact,
                        activity.getViewPager(activity.aggrViewModel.isMainScreen).currentItem, activity.aggrViewModel.isMainScreen, isOpenLockscreen = true,
                        activity.isHomeStaticOrUnicolor
                    )
                    activity.animHelper?.endCoe()
                }

                else -> {}
            }
        }
        /**
         * Dispatches function scene 0 on the active aggregator; the clicked view is not read.
         */
        private fun onAiCopyWriterClick(activity: ThemeEditActivity, view: View) {
            FunctionSceneEventHelper.dispatchFunctionScene(
                activity.aggrViewModel,
                0
            )
        }
        /**
         * Companion flags that pair the copywriter START and END events; see
         * onAiCopyWriterStateChanged.
         */
        private var mPendingSave = false
        private var mExiting = false
        /**
         * On the AOD open event, links each of the three AOD checkboxes to its text view and
         * enables or disables all three from args.arg1, which must be a Boolean or the cast
         * throws. On a fold-only device the panel of the aggregator's own screen is used;
         * elsewhere the main panel is always used.
         */
        private fun onAodChangeState(eventActivity: ThemeEditActivity, event: ChangeAodViewState) {
            LogUtils.d("ThemeEditActivity---", "ChangeAodObserver, state: ${event.state}")
            eventActivity.onThemeStateChanged(event.state)
            when (event.state) {
                ChangeAodStatus.EVENT_AOD_CHANGE_OPEN -> {
                    val aodBinding: ThemeEditAodUtilsBinding =
                        if (DisplayUtils.isFoldOnlyDeviceState(eventActivity)) {
                            if (eventActivity.aggrViewModel.isMainScreen) eventActivity.binding.themeEditAodUtilsScrollView
                            else eventActivity.binding.themeEditAodUtilsScrollViewSecondary
                        } else {
                            eventActivity.binding.themeEditAodUtilsScrollView
                        }
                    aodBinding.fullScreenAodCheckbox.setTextView(aodBinding.fullScreenAodText)
                    aodBinding.fullScreenAodCheckbox.setEnabled(event.args.arg1 as Boolean)
                    aodBinding.inspirationAodCheckbox.setTextView(aodBinding.inspirationAodText)
                    aodBinding.inspirationAodCheckbox.setEnabled(event.args.arg1 as Boolean)
                    aodBinding.classicalAodCheckbox.setTextView(aodBinding.classicalAodText)
                    aodBinding.classicalAodCheckbox.setEnabled(event.args.arg1 as Boolean)
                }

                else -> {}
            }
        }
        /**
         * Video matting start sets the COE engine's disabled flag, stores the screen flag in
         * canFinish, blocks tab switching and starts the COE animation; matting end clears the
         * flag and reverses the rest. arg1 must be the Int page index and arg2 a Boolean, and on
         * end arg3 must be a Boolean for the log line. When args are not ThemeViewStateArgs, only
         * the engine flag changes.
         */
        private fun onDepthChangeState(eventActivity: ThemeEditActivity, event: ChangeDepthViewState) {
            LogUtils.d("ThemeEditActivity---", "ChangeDepthObserver, state: ${event.state}")
            eventActivity.onThemeStateChanged(event.state)
            when (event.state) {
                ChangeDepthStatus.EVENT_VIDEO_MATTING_START -> {
                    CoeEngineController.isDisabled = true
                    (event.args as? ThemeViewStateArgs)?.let {
                        val currentItem = it.arg1 as Int
                        // canFinish keeps the matting screen flag; onConfigurationChanged uses it
                        // to block tab switching on that pager again while matting still runs.
                        eventActivity.canFinish = it.arg2 as Boolean
                        LogUtils.d(
                            "ThemeEditActivity---",
                            "EVENT_VIDEO_MATTING_START, currentItem= $currentItem, isMainScreenState = ${eventActivity.canFinish}"
                        )
                        VideoMattingAnimUtil.disableTabSwitch(
                            eventActivity,
                            eventActivity.binding,
                            eventActivity.itemList,
                            eventActivity.secondaryPageViews,
                            eventActivity.isCompact,
                            currentItem,
                            eventActivity.canFinish
                        )
                        eventActivity.animHelper?.startCoe()
                    }
                }
                ChangeDepthStatus.EVENT_VIDEO_MATTING_END -> {
                    CoeEngineController.isDisabled = false
                    (event.args as? ThemeViewStateArgs)?.let {
                        val currentItem = it.arg1 as Int
                        val isMainScreenState = it.arg2 as Boolean
                        LogUtils.d(
                            "ThemeEditActivity---",
                            "EVENT_VIDEO_MATTING_END, currentItem= $currentItem, isMainScreenState = $isMainScreenState, processRes = ${it.arg3 as Boolean}"
                        )
                        VideoMattingAnimUtil.enableTabSwitch(
                            eventActivity,
                            eventActivity.binding,
                            eventActivity.itemList,
                            eventActivity.secondaryPageViews,
                            eventActivity.isCompact,
                            currentItem,
                            isMainScreenState
                        )
                        eventActivity.animHelper?.endCoe()
                    }
                }

                else -> {}
            }
        }
        /**
         * Preference key for the one-time photo frame style dialog; true (the default) means the
         * dialog has not been shown yet.
         */
        private const val KEY_PHOTO_FRAME_STYLE_UPDATE_FIRST = "update_photo_frame_style_first_time"
        /**
         * Of the style events, only the desktop wallpaper filter change is passed to the edit
         * detector.
         */
        private fun onChangeStyleStateChanged(activity: ThemeEditActivity, state: ChangeStyleViewState) {
            LogUtils.d("ThemeEditActivity---", "ChangeStyleObserver, state: ${state.state}")
            when (state.state) {
                ChangeStyleStatus.EVENT_CHANGE_DESKTOP_WALLPAPER_FILTER -> activity.onThemeStateChanged(state.state)
                else -> {}
            }

        }
        private const val TAG_THEME_EDIT = "ThemeEditActivity---"
        // Set once an edit screen has been launched through the companion helpers
        private var pendingFlag = false
        /**
         * Runs the PRE_INIT stage of a short-lived pipeline with a ThemeEditInitTask built from
         * the intent's extras, then starts the pad or phone activity with that same intent. The
         * start is for a result when the context is an Activity and a plain start otherwise. An
         * intent without extras is logged and nothing is started.
         */
        fun startForResult(context: Context, intent: Intent, requestCode: Int) {
            val intentBundle = intent.extras
            if (intentBundle == null) {
                LogUtils.warn(TAG, "bundle is null")
                return
            }

            val dispatcher = ThemeEditPipelineDispatcher()
            // The dispatcher observes only while PRE_INIT is dispatched and the activity is
            // launched; it is removed before the function returns.
            EditionPipeline().apply {
                addObserver(dispatcher)
                dispatchState(EditionState.PRE_INIT,
                    PreInitPipelineData(context, arrayListOf(ThemeEditInitTask(context, intentBundle, null)), null))

                if (DisplayUtils.isPadDevice()) {
                    intent.setClass(context, ThemeEditForPadActivity::class.java)
                } else {
                    intent.setClass(context, ThemeEditActivity::class.java)
                }
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
                pendingFlag = true
                removeObserver(dispatcher)
            }
        }
        /**
         * Same flow as startForResult, except that it builds a fresh intent from the bundle and
         * passes an empty completion callback to the init task. The pad activity class replaces
         * ThemeEditActivity after the intent is created.
         */
        fun startWithBundle(context: Context, bundle: Bundle, requestCode: Int) {
            val dispatcher = ThemeEditPipelineDispatcher()
            EditionPipeline().apply {
                addObserver(dispatcher)
                dispatchState(EditionState.PRE_INIT,
                    PreInitPipelineData(context, arrayListOf(ThemeEditInitTask(context, bundle) { }), null))

                val intent = Intent(context, ThemeEditActivity::class.java)
                if (DisplayUtils.isPadDevice()) {
                    intent.setClass(context, ThemeEditForPadActivity::class.java)
                }
                intent.putExtras(bundle)
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }

                removeObserver(dispatcher)
                pendingFlag = true
            }
        }
    }

    private var isPaused = false

    private var isStopped = false

    private var lastOrientation: Int? = null

    private var lastScreenWidthDp = 0

    /** 编辑的主题是否来自经典主题 */
    private var isApplying: Boolean = false

    private var isSaving = false

    /**
     * Becomes true when TalkBack is on and data is loaded, or on any touch outside full preview
     * while apply is possible. Until then, onThemeStateChanged only refreshes the baseline hashes.
     */
    private var hasPendingEditChange = false

    /**
     * Set by onThemeStateChanged once a real edit is detected while apply is possible. From then
     * on isEditable is true, so back asks before abandoning, and later state changes skip the edit
     * check.
     */
    private var isAnimating = false

    /**
     * Cleared by resetFullPreviewState when the page status mode returns to 0.
     */
    private var isFullPreview = false

    private var isExitAnimRunning = false

    private var lastPageIndex = 0

    private var secondaryPageIndex = 0

    private var pendingMainState: Pair<Int, Int>? = null

    private var pendingSecondaryState: Pair<Int, Int>? = null

    private var pendingPage: Int? = null

    private var isNightMode = false

    private var lastUiMode = 0

    private var isInMultiWindow = false

    private var isRecreated = false

    private var isWindowFocused = false

    private var isDataInitialized = false

    private var exitDialog: AlertDialog? = null

    /**
     * Set in onCreate; onConfigurationChanged diffs each new configuration against it to detect an
     * asset path change.
     */
    private var lastConfiguration: android.content.res.Configuration? = null

    /**
     * Created in onCreate with archComponent as its observer; initData dispatches DATA_INIT on it
     * through a safe call, so nothing initializes while it is still null.
     */
    private var pipeline: EditionPipeline? = null

    /**
     * lateinit: showLoadingTask and dismissLoadingTask check isInitialized because they run from
     * handler posts.
     */
    lateinit var binding: ThemeEditActivityBinding
        private set

    private var isFromLauncher = false

    private var dialogBuilder: COUIAlertDialogBuilder? = null

    private var isSwitching = false

    private var progressDialog: com.garberex.appcompat.dialog.d? = null

    private var confirmDialog: AlertDialog? = null

    private var tipsDialog: AlertDialog? = null

    private var applyDialog: AlertDialog? = null

    private var rootContainer: FrameLayout? = null

    private var currentAggr: ViewModelAggregator? = null

    private var managerRegistry: ViewModelManagerRegistry? = null

    private var pageStateHolder: PageStateHolder? = null

    /**
     * Adapter created by the most recent initViewPager2 call. On two-screen devices that is
     * whichever pager was built last, so lookups through it may refer to either screen.
     */
    private var viewPagerAdapter: ViewPagerAdapter? = null

    /**
     * initViewPager2 starts on the desktop page and shows the desktop title only when this equals
     * 1; otherwise it starts on the lock page.
     */
    private var currentScreenType = 0

    private var isFirstLaunch = true

    private var mainSelectedPage = -1

    private var secondarySelectedPage = -1

    /**
     * Chosen once, when the activity is constructed, in this order: fold-only device, tablet
     * device context, pad, then normal. Its enabled flag says whether the main screen is the
     * active one, and it selects main or secondary views throughout the class.
     */
    private val manager: BaseViewModelManager = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
        DualScreenThemeEditManager(this)
    } else if (DisplayUtils.isTabletDeviceContext(this)) {
        FlipViewModelManager(this)
    } else if (DisplayUtils.isPadDevice()) {
        PadViewModelManager(this)
    } else {
        NormalViewModelManager(this)
    }

    /**
     * Created lazily by the manager on first use; aggregateViewModel and the getAggrViewModel
     * bridge return this same object.
     */
    private val mainAggr: ViewModelAggregator by lazy { manager.getViewModel() }

    /**
     * Non-null only when the manager is a DualScreenThemeEditManager.
     */
    private val secondaryAggr: ViewModelAggregator? by lazy {
        (manager as? DualScreenThemeEditManager)?.getSecondaryAggr()
    }

    /**
     * Observer attached to the activity's pipeline in onCreate and detached in onDestroy.
     */
    private val archComponent: ThemeEditPipelineDispatcher = ThemeEditPipelineDispatcher()

    private var launchMode = 1

    private lateinit var functionViewHolder: FullPreviewAnimator

    /**
     * Tool panels of the main screen in pager order: AOD (when supported), then lock, then
     * desktop. Index i therefore matches pager page i, which showPageView and applyPageAlpha rely
     * on.
     */
    private val mainFunctionViews: MutableList<View> = ArrayList()

    private val secondaryFunctionViews: MutableList<View> = ArrayList()

    private var isFirstFrame = true

    /**
     * Main-looper handler for every delayed task in this class; cancelPendingTasks removes
     * everything queued on it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val uahRequestUtil = UahRequestUtil()

    private var shouldShowEnterAnim = true

    private var shouldRefreshPreview = true

    private var lastNightMode = -1

    private var isInputEnabled = true

    private var isVisibleToUser = true

    private var inspirationObserver: Observer<Any>? = null

    /**
     * Handed to TemplateInitializer: it switches to the UI thread and draws the blurred lock
     * wallpaper behind the pages.
     */
    private val animDataCallback: (InspirationThemeData, Boolean) -> Unit = { inspireData, enable ->
        runOnUiThread { initBackground(inspireData, enable) }
    }

    /**
     * Exit step handed to TemplateInitializer. After a pinch zoom it runs the callback and
     * finishes at once. Otherwise, when copywriting was not done or none is running, it fades out
     * the visible tool panels, runs callback and finish after the lock holder has drawn its blur,
     * and dispatches scene mode 2. While copywriting is done but still processing, nothing
     * happens. Callback and finish depend on the lock page being bound.
     */
    private val onExitAnim = { callback: Runnable, _: Boolean ->
        if (hasZoomPinch) {
            callback.run()
            finish()
        } else if (!aiCopyWriterDone || isAiCopyWriterDone(aggrViewModel.themeData)) {
            isHomeStaticOrUnicolor = !LiveThemeDataUtil.isHomeLiveOrVideoMedia(aggrViewModel.themeData)
            if (!isCompact) {
                hidePagerViews(itemList)
            } else {
                hidePagerViews(secondaryPageViews)
            }
            val drawExitAnimBlurImageView: LockViewHolder? = viewPagerAdapter?.getLockViewHolder()
            drawExitAnimBlurImageView?.drawExitAnimBlurImageView() {
                callback.run()
                finish()
            }
            FunctionSceneEventHelper.dispatchFunctionScene(
                aggrViewModel,
                PAGE_STATUS_MODE_DESTROY
            )
        }
    }

    /**
     * Driven by the inspiration scheme animation. At the end it re-enables apply and cancel. At
     * frame 2 it enables them only if the new theme has an id, copies the new lock bitmap into the
     * curtain image while that image is visible, and turns pager swiping off. At frame 4 it sets
     * the title text to black on a bright home wallpaper and to white otherwise.
     */
    private val inspirationThemeCallback = {
            inspirationThemeSchemeChanged: InspirationThemeSchemeChanged, isInspirationAnimEnd: Boolean ->
        runOnUiThread {
        if (isInspirationAnimEnd) {
            isEnabledState = false
            setOperationEnabled(true)
        } else if (inspirationThemeSchemeChanged.animFrameCount == 2) {
            val hasTheme = inspirationThemeSchemeChanged.themeData.id != null
            isEnabledState = hasTheme
            setOperationEnabled(hasTheme)
            val secondaryCurtainImageView = binding.wallpaperImage
            if (secondaryCurtainImageView?.visibility == View.VISIBLE) {
                prepareCurtainLayer(
                    inspirationThemeSchemeChanged.themeData,
                    secondaryCurtainImageView
                )
            }
            // isInspirationAnimEnd is false in this branch, so swiping is switched off;
            // initObserve and enableInputRunnable turn it back on.
            binding.themeEditViewPager.isUserInputEnabled = isInspirationAnimEnd
        } else if (inspirationThemeSchemeChanged.animFrameCount == 4) {
            binding.tvTitle.setTextColor(if (inspirationThemeSchemeChanged.themeData.extThemeData.extHomeWallpaperStyleData.isBright) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        }
        }
    }

    /**
     * Called when one screen's data is ready. It stores the third argument in isApplying, wires
     * observers and the pager for that screen through initObserve, binds that screen's tool
     * panels, then refreshes back handling, panel visibility and the clock layout.
     */
    private val displayCallback: (InspirationThemeData, Boolean, Boolean) -> Unit =
        { themeData, isSecondaryScreen, isForegroundState ->
            runOnUiThread {
                isApplying = isForegroundState
                if (isSecondaryScreen) {
                    initObserve(themeData, secondaryAggr, binding.themeEditViewPagerSecondary)
                    bindPanels(secondaryAggr)
                } else {
                    initObserve(themeData, mainAggr, binding.themeEditViewPager)
                    bindPanels(mainAggr)
                }
                updateBackCallback()
                updateEditUtilLayout()
                adjustLayerIfNeed()
            }
        }

    /**
     * The open-tips dialog's close action, always posted with true. When the launcher package name
     * is known, differs from this app's package and both previews are ready, it broadcasts the
     * start-animator action first. It then finishes, records the apply button as the exit reason
     * and suppresses the transition animation.
     */
    private val closeCallback = BooleanCallbackRunnable(true) { isFromApply ->
        LogUtils.d(TAG, "finishActivity ->oppoLauncherName:$KEY_OPPO_LAUNCHER_NAME, ${KEY_OPPO_LAUNCHER_NAME != getPackageName()}")
        KEY_OPPO_LAUNCHER_NAME?.let {
            if (getIsReady() && getPackageName() != it) {
                LogUtils.d(TAG, "finishActivity ->  sendBroadcastLauncher callback= ${ApplyStatusUtils::class.java.simpleName}")
                ApplyStatusUtils.sendBroadcastLauncher(
                    this@ThemeEditActivity,
                    MsgEventConstant.ACTION_START_ANIMATOR,
                    isFromApply, null, null
                )
            }
        }
        finish()
        StatisticsUtils.setExitReason(StatisticsUtils.ExitReason.APPLY_BUTTON)
        overridePendingTransition(0, 0)
    }

    /**
     * Posted from onCreate; shows the background loading view once the binding exists.
     */
    private val showLoadingTask = BooleanCallbackRunnable(true) {
        if (this::binding.isInitialized) {
            binding.backgroundWallpaperLoading.visibility = View.VISIBLE
        }
    }

    /**
     * Posted once loading reaches 11 while the pager is still invisible. It hides the loading
     * view, enables apply and fades in the active screen's pager; the fade's end may trigger the
     * add-widget flash.
     */
    private val dismissLoadingTask = BooleanCallbackRunnable(false) {
        if (this::binding.isInitialized) {
            binding.backgroundWallpaperLoading.visibility = View.GONE
            binding.btnDone.isEnabled = true
            loadingHelper.dismiss()
            Trace.traceBegin(2L, "ThemeEditActivity---#dismissLoading")
            if (manager.enabled) {
                fadeInView(binding.themeEditViewPager)
            } else {
                fadeInView(binding.themeEditViewPagerSecondary)
            }
            Trace.traceEnd(2L)
        }
    }

    /**
     * The observers below cast the event to their view-state class; an event of another type
     * throws ClassCastException.
     */
    private var styleObserver = Observer<Any> { onChangeStyleStateChanged(this, it as ChangeStyleViewState) }

    private val aodObserver = Observer<Any> { onAodChangeState(this, it as ChangeAodViewState) }

    /**
     * Handles init events from either aggregator. A page mode change plays the full preview
     * transition on the active pager unless video matting runs; mode 0 also resizes the pagers,
     * clears full-preview state and re-scrolls. Dismiss-loading keeps one finished-parts bitmask
     * per screen, and at 11 it shows the pager and hides loading. User edit enables apply unless
     * matting runs.
     */
    private val initObserver = Observer<Any> { viewState ->
        viewState as InitViewState
        AppLogger.debug(TAG_THEME_EDIT, "InitObserver, state: ${viewState.state}")
        onThemeStateChanged(viewState.state)
        when (viewState.state) {
            InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE -> {
                val pageStatusMode = aggrViewModel.pageStatusMode
                if (pageStatusMode != null) {
                    val mode = pageStatusMode.toInt()
                    AppLogger.debug(TAG_THEME_EDIT,
                        "EVENT_CHANGE_PAGE_STATUS_MODE: $mode, isOnMattingProcess=" +
                                "${CoeEngineController.isDisabled}")
                    if (CoeEngineController.isDisabled) {
                        return@Observer
                    }
                    if (manager.enabled) {
                        fullPreviewAnimator.playTransition(mode, binding.themeEditViewPager,
                            binding.titleLayout, fullPreviewLayout, manager.enabled, this)
                    } else {
                        fullPreviewAnimator.playTransition(mode, binding.themeEditViewPagerSecondary,
                            binding.titleLayout, fullPreviewLayout, manager.enabled, this)
                    }
                    if (mode == 0) {
                        resetViewPagerSize(binding.themeEditViewPager, mainAggr, true)
                        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                            resetViewPagerSize(binding.themeEditViewPagerSecondary, secondaryAggr, true)
                        }
                        resetFullPreviewState()
                        // Re-scroll the inner RecyclerView to the pager's current page
                        binding.themeEditViewPager.post {
                            val currentItem = binding.themeEditViewPager.currentItem
                            val recyclerView =
                                binding.themeEditViewPager.getChildAt(0) as? RecyclerView
                            recyclerView?.layoutManager?.scrollToPosition(currentItem)
                        }
                    }
                }
            }
            InitStatus.EVENT_DISMISS_LOADING_PREVIEW -> {
                mainAggr.setLoadingFinished(false)
                secondaryAggr?.setLoadingFinished(false)
                // arg1 is the bit, arg2 false clears it and anything else sets it, and arg3 false
                // selects the secondary mask. For example, bits 1, 2 and 8 arriving with arg2 true
                // give 1 | 2 | 8 = 11. A later arg1 = 2 with arg2 false leaves 11 and not 2 = 9,
                // so the page is no longer counted as loaded.
                if ((viewState.args.arg3 as? Boolean) == false) {
                    secondaryLoadingFinishTotal = if ((viewState.args.arg2 as? Boolean) == false) {
                        secondaryLoadingFinishTotal and ((viewState.args.arg1 as? Int) ?: 0).inv()
                    } else {
                        secondaryLoadingFinishTotal or ((viewState.args.arg1 as? Int) ?: 0)
                    }
                    // Mirrors the secondary mask into secondaryEditMode; on fold-only devices
                    // isEditModeAvailable requires it to equal 11.
                    secondaryEditMode = secondaryLoadingFinishTotal
                    AppLogger.debug(TAG_THEME_EDIT,
                        "EVENT_DISMISS_LOADING_PREVIEW secondaryLoadingFinishTotal:" +
                                "$secondaryLoadingFinishTotal  args1:\$${viewState.args.arg1}" +
                                "    dismiss:${viewState.args.arg2}")
                } else {
                    loadingFinishTotal = if ((viewState.args.arg2 as? Boolean) == false) {
                        loadingFinishTotal and ((viewState.args.arg1 as? Int) ?: 0).inv()
                    } else {
                        loadingFinishTotal or ((viewState.args.arg1 as? Int) ?: 0)
                    }
                    // The main mask goes into currentEditMode, which isEditModeAvailable reads.
                    setEditState(loadingFinishTotal)
                    AppLogger.debug(TAG_THEME_EDIT,
                        "EVENT_DISMISS_LOADING_PREVIEW loadingFinishTotal:$loadingFinishTotal" +
                                "  args1:\$${viewState.args.arg1}    dismiss:${viewState.args.arg2}")
                }
                // Any loading result cancels the pending loading timeout.
                handler.removeCallbacks(loadingTimeoutRunnable)
                if (manager.enabled) {
                    // Showing and dismissing are posted only while the pager is still invisible,
                    // so a later result of 11 does not fade the pager in again. The
                    // loading-finished flags and the resize run on every result of 11.
                    if (binding.themeEditViewPager.visibility == View.INVISIBLE && loadingFinishTotal == 11) {
                        handler.post(showViewPagerRunnable)
                        handler.post(dismissLoadingTask)
                    }
                    if (loadingFinishTotal == 11) {
                        mainAggr.setLoadingFinished(true)
                        secondaryAggr?.setLoadingFinished(true)
                        resetViewPagerSize(binding.themeEditViewPager, mainAggr, false)
                    }
                } else {
                    if (binding.themeEditViewPagerSecondary.visibility == View.INVISIBLE &&
                        secondaryLoadingFinishTotal == 11
                    ) {
                        handler.post(showViewPagerRunnable)
                        handler.post(dismissLoadingTask)
                    }
                    if (secondaryLoadingFinishTotal == 11) {
                        secondaryAggr?.setLoadingFinished(true)
                        mainAggr.setLoadingFinished(true)
                        resetViewPagerSize(binding.themeEditViewPagerSecondary, secondaryAggr, false)
                    }
                }
            }
            InitStatus.EVENT_USER_EDIT -> {
                AppLogger.debug(TAG_THEME_EDIT,
                    "user edit release btnDone, isOnMattingProcess=${CoeEngineController.isDisabled}")
                binding.btnDone.isEnabled = !CoeEngineController.isDisabled
            }
            else -> {}
        }
    }

    /**
     * Delegates to changeWallpaperObserver, which is declared further down. The lambda reads it
     * only when called, so the order of declaration does not matter.
     */
    private val wallpaperObserver = Observer<Any> { changeWallpaperObserver.onChanged(it) }

    private val aiCopyWriterObserver = Observer<Any> { onAiCopyWriterStateChanged(this, it as ChangeAICopyWriterViewState) }

    private val depthObserver = Observer<Any> { onDepthChangeState(this, it as ChangeDepthViewState) }

    /**
     * Dismisses a showing dialog, resets the edit mode to 0 and finishes.
     */
    private val editFinishRunnable = Runnable {
        LogUtils.debug(TAG, "tryFinish editFinishRunnable finish")
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        setEditState(0)
        finish()
    }

    /**
     * Registered with LocalBroadcastManager in initFromIntent and unregistered in onDestroy and
     * unregisterReceivers; only this exact action finishes the activity.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.oplus.wallpapers.action.FINISH_THEME_EDIT") {
                finish()
            }
        }
    }

    /**
     * Marks the asset path as not ready. When the tips dialog can be skipped, it calls
     * onConfigAssetPath at once, which marks the path ready again and may refresh the pagers.
     */
    private val configAssertPathRunnable = Runnable {
        LogUtils.debug(TAG, "configAssertPathRunnable")
        ThemeDataUtils.setAssetPathReady(false)
        if (DialogOpenTipsUtils.shouldSkipDialog(this)) {
            onConfigAssetPath()
        }
    }

    /**
     * The single shared instance that disableViewPagerInput and enableViewPagerInputDelayed
     * schedule and that updateScreenState and onDestroy remove. It turns on swiping for
     * binding.themeEditViewPager and the input flag of getMainPagerAdapter.
     */
    private val enableInputRunnable = Runnable {
        binding.themeEditViewPager.isUserInputEnabled = true
        getMainPagerAdapter()?.enableInputFlag()
    }

    /**
     * Registered at priority 0 by updateBackCallback while isEditable is true; it routes back to
     * onBackPressed.
     */
    private val backCallback = OnBackInvokedCallback {
        onBackPressedDeferred()
    }

    /** Registers the style, AOD, AI copywriter and depth observers on the given view model. */
    fun bindViewModel(viewModelAggr: ViewModelAggregator) {
        viewModelAggr.observeStyle(styleObserver)
        viewModelAggr.observeAod(aodObserver)
        viewModelAggr.observeAICopyWriter(aiCopyWriterObserver)
        viewModelAggr.observeDepth(depthObserver)
    }

    /**
     * Set through the pipeline's onInitFinished callback for every initializer path.
     */
    private fun onDataInitComplete() {
        isDataInitialized = true
        LogUtils.debug(TAG, "data init complete")
    }

    /**
     * Builds the pager for one screen. It sets the title from currentScreenType, rebuilds that
     * screen's panel list in page order, creates an adapter over page ids 0, 1, 2 (or 1, 2 without
     * AOD support), applies the card layout, keeps one page bound on each side, registers a
     * page-change callback and moves to the start page. While background loading shows, the pager
     * stays invisible until the init observer reports 11.
     */
    private fun initViewPager2(viewPager: COUIViewPager2, viewModelAggr: ViewModelAggregator) {
        val isDesktop = currentScreenType == 1
        setTitle(getString(if (isDesktop) R.string.desktop else R.string.lockscreen))
        LogUtils.debug(TAG, "isSupportAod: " + AppFeatureUtil.isAodSupported())
        if (viewModelAggr.isMainScreen) {
            // The panel list is cleared and refilled, so calling this again for the same screen
            // does not duplicate panels.
            if (mainFunctionViews.isNotEmpty()) {
                mainFunctionViews.clear()
            }
            if (AppFeatureUtil.isAodSupported()) {
                mainFunctionViews.add(binding.themeEditAodUtilsScrollView.root)
            }
            mainFunctionViews.add(binding.themeEditLockUtilsScrollView.root)
            mainFunctionViews.add(binding.themeEditDesktopUtilsScrollView.root)
        } else {
            if (secondaryFunctionViews.isNotEmpty()) {
                secondaryFunctionViews.clear()
            }
            if (AppFeatureUtil.isAodSupported()) {
                secondaryFunctionViews.add(binding.themeEditAodUtilsScrollViewSecondary.root)
            }
            secondaryFunctionViews.add(binding.themeEditLockUtilsScrollViewSecondary.root)
            secondaryFunctionViews.add(binding.themeEditDesktopUtilsScrollViewSecondary.root)
        }
        val pages = if (AppFeatureUtil.isAodSupported()) intArrayOf(0, 1, 2) else intArrayOf(1, 2)
        val context = viewModelAggr.getDisplaySizeContext(this)
        // The adapter uses the aggregator's display-size context, so each screen's pages are
        // measured for their own display.
        viewPagerAdapter = ViewPagerAdapter(viewModelAggr, pages, context)
        applyViewPagerLayout(viewPager, viewModelAggr)
        // With one offscreen page, pages next to the current one stay bound. Starting on page 0,
        // the desktop page at position 2 may not be bound yet, and position lookups such as
        // getDesktopHolder then return null.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = viewPagerAdapter
        viewPager.registerOnPageChangeCallback(object : COUIViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageSelection(viewPager, viewModelAggr)
            }
        })
        // The AOD page, when supported, sits before the lockscreen page and shifts the start index by one.
        val startItem = if (AppFeatureUtil.isAodSupported()) {
            if (isDesktop) 2 else 1
        } else {
            if (isDesktop) 1 else 0
        }
        // Set without animation. With AOD support the desktop start item is 2; without it, 1.
        viewPager.setCurrentItem(startItem, false)
        if (binding.backgroundWallpaperLoading.visibility == View.VISIBLE) {
            LogUtils.debug(TAG, "initViewPager2 start loading background anim")
            viewPager.visibility = View.INVISIBLE
        }
        bindViewModel(viewModelAggr)
        // Also called directly because ViewPager2 does not report onPageSelected when the start
        // item is already the current item (item 0); this syncs the panels and the function scene
        // either way.
        updatePageSelection(viewPager, viewModelAggr)
    }

    /**
     * Inside the class this nested type is the one the Runnable fields below resolve to.
     */
    private class BooleanCallbackRunnable(
        private val value: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback.invoke(value)
        }
    }

    /**
     * Aggregator of the screen the user is working on. It is switched by onScreenSwitchClick and
     * on fold changes, while mainAggr and secondaryAggr stay fixed; initViewModels sets it first
     * in onCreate.
     */
    lateinit var aggrViewModel: ViewModelAggregator// Aggregates related ViewModels

    private var alertDialog: AlertDialog? = null

    private var isCompact = false

    private var currentPage: Int = 0

    private var isFinishingAfterApply = false

    private var isDragging = false

    /**
     * Index-aligned with the main pager's pages; secondaryPageViews does the same for the second
     * pager.
     */
    private val itemList: List<View> get() = mainFunctionViews

    private val secondaryPageViews: List<View> get() = secondaryFunctionViews

    /**
     * Refreshes all pages of the main adapter, restores full opacity of the background wallpaper
     * and dispatches the current page status mode again (0 when unset). Callers remove any pending
     * copy before posting, so at most one delayed run is queued.
     */
    private val configPathRunnable = Runnable {
        lifecycleScope.launch {
            LogUtils.i(TAG, "-- configPathRunnable -- mRecyclerPagesAdapter.refreshAllPagers()")
            getMainPagerAdapter()?.refreshAllPagers()
            binding.backgroundWallpaper.alpha = 1f
            FunctionSceneEventHelper.dispatchFunctionScene(aggrViewModel, aggrViewModel.pageStatusMode ?: 0)
        }
    }

    /**
     * On dual-screen devices only, shows the panel that matches both the device's current screen
     * and the active aggregator and hides the other. For example, the device on its main screen
     * with the secondary aggregator active hides both panels.
     */
    private fun updateEditUtilLayout() {
        if (!DisplayUtils.isDualScreen(this)) {
            return
        }
        val mainUtilLayout: View = binding.themeEditUtils
        val secondaryUtilLayout: View = binding.themeEditUtilsSecondary
        if (DisplayUtils.isMainScreen(this)) {
            secondaryUtilLayout.visibility = View.GONE
            mainUtilLayout.visibility = if (!aggrViewModel.isMainScreen) View.GONE else View.VISIBLE
        } else {
            mainUtilLayout.visibility = View.GONE
            if (aggrViewModel.isMainScreen) {
                secondaryUtilLayout.visibility = View.GONE
            } else {
                secondaryUtilLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 通过卡片设置或桌面进入时，先加载当前使用的主题再初始化
     */
    private fun initFromIntent() {
        // The card intent is read before registering the receiver. A card intent or from_desktop
        // 10 loads the theme in use on IO, puts it into this activity's intent as from_type 3,
        // then calls initData; otherwise initData runs at once.
        val cardIntent = cardSettingIntent
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, IntentFilter("com.oplus.wallpapers.action.FINISH_THEME_EDIT"))
        // A failing read is treated as an absent value (null), which then counts as not coming
        // from the desktop.
        val fromDesktop: Int? = try {
            intent.getIntExtra("from_desktop", -1)
        } catch (e: ClassCastException) {
            LogUtils.e("ThemeEditActivity---", "get TypeFromDesktop Error e:" + e.message)
            null
        }
        if (cardIntent == null && (fromDesktop == null || fromDesktop != 10)) {
            LogUtils.d("ThemeEditActivity---", "CARD_SETTING_INTENT directlySkipEditActivity return")
            initData()
            return
        }
        // The repository read runs on a new IO scope not tied to the lifecycle. initData is
        // launched on Main only after the extras are merged, so it takes the
        // InspireDataInitializer path; if no theme is in use, the parcelable is null and that path
        // finishes the activity.
        CoroutineScope(Dispatchers.IO).launch {
            val service = ServiceProvider.getService(IDataService::class.java)!!
            val data = service.inspirationThemeRepo.getCurrentUseTheme()
            val bundle = Bundle()
            bundle.putParcelable("themeData", data)
            bundle.putBoolean("updateTheme", true)
            bundle.putInt("from_type", 3)
            if (cardIntent != null) {
                cardSettingIntent = cardIntent
            }
            // A desktop entry also forces editMode 1 (home only) and entry 10, which initData
            // reads.
            if (fromDesktop != null && fromDesktop == 10) {
                bundle.putInt("from_desktop", fromDesktop)
                bundle.putInt("editMode", 1)
                bundle.putInt("entry", 10)
                LogUtils.d("ThemeEditActivity---", "TypeFromDesktop add to bundle is $fromDesktop")
            }
            this@ThemeEditActivity.intent.putExtras(bundle)
            CoroutineScope(Dispatchers.Main).launch {
                initData()
            }
        }
    }

    /**
     * Shows only the panel at the selected index and hides the others at alpha 0. The main AOD
     * panel is kept INVISIBLE, still taking layout space, when AOD styles are unsupported or the
     * layout is compact. While dragging, the AOD edit layout is hidden.
     */
    private fun showPageView(item: Int, isMainScreen: Boolean) {
        val views = if (isMainScreen) itemList else secondaryPageViews
        views.forEachIndexed { index, view ->
            view.clearAnimation()
            if (index == item) {
                if (views[index] == binding.themeEditAodUtilsScrollView.root
                    && (!AodStyleHelper.isAodStyleSupported(this) || isCompact)
                ) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                    if (isDragging) {
                        binding.themeEditAodUtilsScrollView.editUtilLayout.visibility = View.GONE
                    }
                }
                // The later alpha(1.0f) call sets the target, so the selected panel ends fully
                // opaque after 350 ms.
                view.animate().alphaBy(view.alpha).alpha(1.0f).setDuration(350L)
            } else {
                view.alpha = 0.0f
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the exit event from the shared statistics maps and then clears all of them, so each
     * exit reports its records once. The reason defaults to "other" when nothing set "apply".
     * Wallpaper types, -1 without data, are added only for parts marked as edited, and switch and
     * wallpaper records only when present.
     */
    private fun reportExitStatistics() {
        if (!StatisticsUtils.eventParams.containsKey("apply")) {
            StatisticsUtils.eventParams.put(
                "apply",
                StatisticsUtils.ExitReason.OTHER_REASON.statsValue.toString()
            )
        }
        // On dual-screen devices the main aggregator is reported instead of the active one.
        val viewModel = if (!DisplayUtils.isDualScreen(this)) aggrViewModel else mainAggr
        val data: InspirationThemeData? = viewModel.themeData
        val lockType: Int
        val homeType: Int
        if (data != null) {
            lockType = StatisticsUtils.getLockWallpaperType(this, data)
            homeType = StatisticsUtils.getHomeWallpaperType(this, data)
        } else {
            lockType = -1
            homeType = -1
        }
        if (viewModel.isLockEdited) {
            StatisticsUtils.eventParams.put("l_wp_type", lockType.toString())
        }
        if (viewModel.isHomeEdited) {
            StatisticsUtils.eventParams.put("h_wp_type", homeType.toString())
        }
        if (!StatisticsUtils.screenSwitchRecords.isEmpty()) {
            val switchRecords = com.oplus.statistics.util.e.a(StatisticsUtils.screenSwitchRecords).toString()
            StatisticsUtils.eventParams.put("f_scr_switch", switchRecords)
        }
        if (!StatisticsUtils.lockWallpaperRecords.isEmpty()) {
            StatisticsUtils.eventParams.put("f_l_wp", StatisticsUtils.joinRecords(StatisticsUtils.lockWallpaperRecords))
        }
        if (!StatisticsUtils.homeWallpaperRecords.isEmpty()) {
            StatisticsUtils.eventParams.put("f_h_wp", StatisticsUtils.joinRecords(StatisticsUtils.homeWallpaperRecords))
        }
        StatisticsUtils.reportExitEvent()
        StatisticsUtils.eventParams.clear()
        StatisticsUtils.screenSwitchRecords.clear()
        StatisticsUtils.lockWallpaperRecords.clear()
        StatisticsUtils.homeWallpaperRecords.clear()
    }

    private fun tryFinishActivity() {
        // Finish broadcasts only refresh pagers while isFinishingAfterApply is set; otherwise they are
        // ignored.
        if (isFinishingAfterApply) {
            // With home wallpaper color config on, the pager refresh waits 2 s; otherwise any
            // pending delayed refresh is removed and the refresh runs now.
            CoroutineScope(Dispatchers.Main).launch {
                if (ThemeDataUtils.isHomeWallpaperColorConfig()) {
                    LogUtils.d("ThemeEditActivity---", "tryFinish homeWallpaperColorConfig is true and delay 2s")
                    handler.postDelayed(configPathRunnable, 2000L)
                } else {
                    handler.removeCallbacks(configPathRunnable)
                    configPathRunnable.run()
                }
            }
        }
    }

    /** Drops every runnable still queued on the activity's handler. */
    private fun cancelPendingTasks() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
    }

    /**
     * Asks the AOD provider on IO to close the screen style and only logs the answer, so the
     * activity finishes without waiting for it. Result code 1 differs from RESULT_OK, which is -1.
     * After finish it clears queued handler tasks, the class cache, the receiver and all view
     * animations.
     */
    private fun closeAodAndFinish() {
        lifecycleScope.launch(Dispatchers.IO) {
            val bundle = AodProviderUtils.callAodProvider(this@ThemeEditActivity, AodProviderUtils.METHOD_CLOSE_SCREEN_STYLE, null, null)
            LogUtils.d(
                "ThemeEditActivity---",
                "resultBundle:$bundle\uff0c${bundle?.getBoolean("isApplyAodSuccess")}"
            )
        }
        setResult(1)
        finish()
        cancelPendingTasks()
        MemoryCacheManager.removeCacheForClass()
        unregisterReceivers()
        ViewAnimator.cancelAllAnimations()
    }

    /**
     * Effects need both a full OS build (not the lightweight one) and blur support.
     */
    private fun isEffectEnabled(): Boolean {
        return !AppFeatureUtil.isLightWeightOs && DeviceUtils.isSupportBlur()
    }

    private fun updateBackCallback() {
        // from_type 10 never intercepts back. Otherwise the callback is registered while
        // isEditable is true and removed when it is false.
        if (currentPage == 10) {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback)
            return
        }
        if (isEditable) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backCallback)
        } else {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback)
        }
    }

    /**
     * Apply waits for the previews to settle. On dual-screen devices, both screens' lock and
     * desktop holders must exist and not be changing, both desktops must have finished blurring,
     * and both aggregators must be apply-able. On single screens the same holds for the main pager
     * alone. A holder that is missing because its page is unbound means not ready.
     */
    private fun isEffectReady(): Boolean {
        var effectReady = false
        if (DisplayUtils.isDualScreen(this)) {
            val mainPair = getLockAndDesktopHolders(true)
            val mainLock = mainPair.first as LockViewHolder?
            val mainDesk = mainPair.second as DesktopViewHolder?
            val mainEffectReady = mainLock != null && !mainLock.isEffectChanging()
                    && mainDesk != null && !mainDesk.isEffectChanging()
            val secondaryPair = getLockAndDesktopHolders(false)
            val secondaryLock = secondaryPair.first as LockViewHolder?
            val secondaryDesk = secondaryPair.second as DesktopViewHolder?
            val secondaryEffectReady = secondaryLock != null && !secondaryLock.isEffectChanging()
                    && secondaryDesk != null && !secondaryDesk.isEffectChanging()
            val isDesktopBlurComplete = mainDesk != null && mainDesk.isDesktopBlurComplete()
                    && secondaryDesk != null && secondaryDesk.isDesktopBlurComplete()
            if (mainAggr.isApplyAble) {
                // Reached only when the main aggregator is apply-able; a dual-screen device
                // without a secondary aggregator throws here.
                val secondaryViewModel = secondaryAggr!!
                if (secondaryViewModel.isApplyAble && mainEffectReady && secondaryEffectReady && isDesktopBlurComplete) {
                    effectReady = true
                }
            }
            Log.d(
                "ThemeEditActivity---",
                "effectReady: $effectReady, mainEffectReady: $mainEffectReady, secondaryEffectReady: $secondaryEffectReady, isDesktopBlurComplete: $isDesktopBlurComplete"
            )
            return effectReady
        }
        val pair = getLockAndDesktopHolders(true)
        val lock = pair.first as LockViewHolder?
        val desk = pair.second as DesktopViewHolder?
        if (lock != null && !lock.isEffectChanging()
            && desk != null && !desk.isEffectChanging()
            && desk.isDesktopBlurComplete() && mainAggr.isApplyAble
        ) {
            effectReady = true
        }
        Log.d(
            "ThemeEditActivity---",
            "effectReady: $effectReady, lock effect changing: ${lock?.isEffectChanging()}, desk effect changing: ${desk?.isEffectChanging()}, isDesktopBlurComplete: ${desk?.isDesktopBlurComplete()}, isApplyAble:${mainAggr.isApplyAble}"
        )
        return effectReady
    }

    /**
     * True when the given pager is the one for the screen the switch button currently shows.
     */
    fun isMainViewPager(viewPager: COUIViewPager2): Boolean {
        return if (binding.themeEditPageSwitch.isMainScreen()) {
            viewPager.id == R.id.theme_edit_view_pager
        } else {
            viewPager.id == R.id.theme_edit_view_pager_secondary
        }
    }

    /**
     * Forwards the configuration to the adapter's context only when that context implements
     * ContextProvider; other contexts are left alone.
     */
    private fun dispatchConfigurationChanged(config: Configuration, viewPager: COUIViewPager2) {
        val adapter = viewPager.adapter as? ViewPagerAdapter
        val context = adapter?.context
        if (context is ContextProvider) {
            context.updateConfig(config)
        }
    }

    /**
     * Reports whether the active screen's adapter is editing; false when the adapter is missing or
     * of another type.
     */
    private fun isCurrentPagerAnimating(): Boolean {
        val adapter = if (manager.enabled) {
            binding.themeEditViewPager.adapter
        } else {
            binding.themeEditViewPagerSecondary.adapter
        }
        return (adapter as? ViewPagerAdapter)?.isEditing() ?: false
    }

    /**
     * Clears the class cache, marks the activity as not resumed, sends the lock scene again when
     * playback is open on the lock page, and dismisses an open Fashion or Graffiti edit panel only
     * after copywriting has finished, clearing aiCopyWriterDone.
     */
    override fun onPause() {
        super.onPause()
        MemoryCacheManager.removeCacheForClass()
        LogUtils.info(TAG, "ThemeEditActivity onPause, this:$this")
        isDefaultTheme = false
        isActivityResumed = false
        isKeyboardShown = true
        if (LiveThemeDataUtil.isPlayableOpenForScene(aggrViewModel.themeData, aggrViewModel.functionScene)) {
            if (aggrViewModel.functionScene == FunctionScene.LOCK) {
                ThemeEditEventHelper.dispatchSceneChange(
                    aggrViewModel,
                    aggrViewModel.functionScene
                )
            }
        }
        when (val template = viewPagerAdapter?.getLockViewHolder()?.getTemplate()) {
            is FashionLockscreenTemplate -> {
                template.editPanel?.let { panel ->
                    if (panel.isShowing && aiCopyWriterDone) {
                        panel.dismiss()
                        aiCopyWriterDone = false
                    }
                }
            }

            is GraffitiLockscreenTemplate -> {
                template.editPanel?.let { panel ->
                    if (panel.isShowing && aiCopyWriterDone) {
                        panel.dismiss()
                        aiCopyWriterDone = false
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * 记录ViewPager的尺寸
     */
    fun recordViewPagerSize(viewPager: COUIViewPager2, w: Int, h: Int) {
        val pageWidth = w
        val pageHeight = h
        // Posted so the holder of the current page is looked up after layout. Its image view gets
        // the given size, center-crop scaling and the holder's origin bitmap; a null bitmap, or a
        // holder of another type, clears the image.
        handler.post {
            (viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(viewPager.currentItem)?.itemView?.let {
                val cancelTheme = ((viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(viewPager.currentItem) as? WallpaperEditViewHolder<*>)?.originBitmap
                it.findViewById<ImageView>(R.id.recycler_pages_img_view).apply {
                    layoutParams = layoutParams.apply {
                        width = pageWidth
                        height = pageHeight
                    }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageBitmap(cancelTheme)
                }
            }
        }
    }

    /**
     * 设置SurfaceView尺寸
     */
    fun setSurfaceSize(w: Int, h: Int) {
        LogUtils.d(TAG, "setSurfaceSize  $w $h")
        lifecycleScope.launch {
            // Width 0 or -1 keeps h; any other width scales the height to w * h / screen width.
            // For example, w 540 and h 2400 on a 1080-wide screen give 1200.
            val height: Int = when (w) {
                0, -1 -> h
                else -> w * h / WallpapersUtils.getScreenWidth()
            }
            binding.bgSurfaceView.layoutParams = binding.bgSurfaceView.layoutParams.apply {
                this.width = w
                this.height = height
                LogUtils.d(
                    TAG, "setSurfaceSize  ${WallpapersUtils.getScreenWidth()} $width $height"
                )
            }
        }
    }

    /** Package of the installed theme store, which shows the statement pages. */
    private fun getThemeV2AppPkgName(): String = ThemeStoreUtils.getThemeStorePackage(this).orEmpty()

    /**
     * 跳转到用户协议页面
     */
    fun jumpToUserAgreement() {
        // Opens the URL in an explicitly named activity of the theme store package that
        // getThemeV2AppPkgName returns.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WallpapersUtils.USER_AGREEMENT_URL))
        intent.setClassName(getThemeV2AppPkgName(), "com.oplus.z0.t")
        LogUtils.d("test", "${getThemeV2AppPkgName()} ${intent.`package`} ")
        startActivity(intent)
    }

    /**
     * 跳转到隐私声明页面
     */
    fun jumpToPrivacyPolicy() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WallpapersUtils.PRIVACY_POLICY_URL))
        intent.setClassName(getThemeV2AppPkgName(), "com.oplus.z0.t")
        startActivity(intent)
    }

    fun jumpToMainAction() {
        // Only records that the statement was agreed to; nothing is opened.
        StatementUtils.setStatementAgreed(this)
    }

    /**
     * 跳转客户体验页面
     */
    fun jumpToOther(customString: String?) {
        // Only the exact string "privacyPolicy" opens the privacy policy; null or any other value
        // opens the user experience plan page.
        var jumpToPr = false
        if (customString != null && customString == "privacyPolicy") jumpToPr = true
        val actionUrl = if (jumpToPr) {
            WallpapersUtils.PRIVACY_POLICY_URL
        } else {
            // 用户体验改进计划界面
            WallpapersUtils.BE_USER_EXPERIENCE_PLAN_URL
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl))
        intent.setClassName(getThemeV2AppPkgName(), "com.oplus.z0.t")
        startActivity(intent)
    }

    /**
     * 锁屏和桌面预览是否都已就绪
     */
    fun getIsReady(): Boolean {
        var isReady: Boolean
        //锁屏holder
        var lockHolder = WallpapersUtils.getViewHolderFromViewPager(
            WallpaperRole.ROLE_LOCK,
            binding.themeEditViewPager
        )
        //桌面holder
        var deskHolder = WallpapersUtils.getViewHolderFromViewPager(
            WallpaperRole.ROLE_DESK,
            binding.themeEditViewPager
        )
        // Ready means the lock and desktop holders of the main pager are both ready; otherwise,
        // the pair on the secondary pager.
        isReady = lockHolder is WallpaperEditViewHolder<*>
                && lockHolder.isReady()
                && deskHolder is WallpaperEditViewHolder<*>
                && deskHolder.isReady()
        LogUtils.d(
            TAG,
            "lockHolder.isReady()=" + (lockHolder as WallpaperEditViewHolder<*>).isReady().toString()
        )
        LogUtils.d(
            TAG,
            "deskHolder.isReady()=" + (deskHolder as WallpaperEditViewHolder<*>).isReady().toString()
        )

        lockHolder = WallpapersUtils.getViewHolderFromViewPager(
            WallpaperRole.ROLE_LOCK,
            binding.themeEditViewPagerSecondary
        )
        deskHolder =
            WallpapersUtils.getViewHolderFromViewPager(WallpaperRole.ROLE_DESK, binding.themeEditViewPagerSecondary)
        isReady = isReady
                || (lockHolder is WallpaperEditViewHolder<*>
                && lockHolder.isReady()
                && deskHolder is WallpaperEditViewHolder<*>
                && deskHolder.isReady())

        return isReady
    }

    /**
     * 拖动中屏蔽左右滑动手势，稍后恢复
     */
    private fun disableViewPagerInput(isMainScreen: Boolean) {
        // Every call pushes the single re-enable task back to 200 ms from now, so swiping stays
        // off while calls keep arriving.
        handler.apply {
            removeCallbacks(enableInputRunnable)
            postDelayed(enableInputRunnable, 200L)
        }
        if (isMainScreen) {
            binding.themeEditViewPager.isUserInputEnabled = false
            //禁用鼠标悬浮效果
            getMainPagerAdapter()?.disableInputFlag()
        } else {
            binding.themeEditViewPagerSecondary.isUserInputEnabled = false
            //禁用鼠标悬浮效果
            getSecondaryPagerAdapter()?.disableInputFlag()
        }
    }

    internal fun initData() {
        val intent = intent
        // editMode is 0 for lock and home, 1 for home only and 2 for lock only, as the assignments
        // in initObserve show.
        editMode = intent.getIntExtra("editMode", 0)
        currentPage = intent.getIntExtra("from_type", 0)

        val entry = intent.getIntExtra("entry", -1)
        LogUtils.d("ThemeEditActivity---", "initData fromType: $currentPage realEntry: $entry")

        val defaultThemeEditParams = StatisticsUtils.getThemeEditParams()
        val fromType = currentPage
        val fromEntry = entry
        val mappedEntry = StatisticsUtils.mapApplyFromType(fromType, fromEntry)
        // The statistics entry comes from from_type and the raw entry extra (-1 when missing).
        defaultThemeEditParams["entry"] = mappedEntry.toString()

        // Both values are copied to the main and preview aggregators; on single-screen devices
        // these are one object, which receives each call twice.
        aggregateViewModel.setFromType(currentPage)
        aggregateViewModel.setEditMode(editMode)
        val previewViewModel = this.previewViewModel
        previewViewModel?.setFromType(currentPage)
        previewViewModel?.setEditMode(editMode)

        // On pads, landscape orientation marks the data for a tablet-wallpaper edit.
        val isEditTabletWallpaper = if (DisplayUtils.isPadDevice()) {
            val orientation = DisplayUtils.getOrientation(this)
            (orientation == Configuration.ORIENTATION_LANDSCAPE)
        } else {
            false
        }
        LogUtils.d(
            "ThemeEditActivity---",
            "editMode: $editMode, needChangeData: $isEditTabletWallpaper"
        )


        // Chooses the initializer by from_type: 1 for templates, 2 for dual-screen data, 3 for a
        // supplied InspirationThemeData, and anything else for a theme JSON string. For example,
        // from_type 3 without the themeData parcelable finishes at once.
        when (currentPage) {
            1 -> {
                val themeTemplateRowName =
                    intent.getStringExtra("themeTemplateRowName")
                enlargeStaticWallpaper =
                    (themeTemplateRowName != "COLOR_OS")
                pipeline?.dispatchState(
                    state = EditionState.DATA_INIT,
                    context = InitializePipelineData(
                        intent = intent,
                        tasks = arrayListOf(
                            TemplateInitializer(
                                activity = this,
                                aggregate = aggregateViewModel,
                                preview = previewViewModel,
                                animDataCallback = animDataCallback,
                                displayCallback = displayCallback,
                                onExitAnim = onExitAnim,
                                enlargeStaticWallpaper = enlargeStaticWallpaper
                            )
                        ),
                        onInitFinished = { onDataInitComplete() },
                    )
                )
                // On fold-only devices, the aggregator of the screen that is not active is bound
                // here: previewViewModel when main is enabled, else aggregateViewModel. The active
                // aggregator is bound when initViewPager2 builds its pager.
                if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    val vm = if (manager.enabled) {
                        previewViewModel
                    } else {
                        aggregateViewModel
                    }
                    bindViewModel(viewModelAggr = vm)
                }
            }

            2 -> {
                pipeline?.dispatchState(
                    state = EditionState.DATA_INIT,
                    context = InitializePipelineData(
                        intent = intent,
                        tasks = arrayListOf(
                            DualScreenInitializer(
                                activity = this,
                                intent = intent,
                                isEditTabletWallpaper = isEditTabletWallpaper,
                                aggregate = aggregateViewModel,
                                preview = previewViewModel,
                                inspirationThemeCallback = { inspireData: InspirationThemeData ->
                                    runOnUiThread {
                                        // Main data builds the main pager through initObserve and
                                        // then binds the secondary aggregator's observers.
                                        initBackground(inspireData)
                                        val viewModelAggr = getAggrViewModel(this)
                                        val viewPager = binding.themeEditViewPager
                                        initObserve(inspireData, viewModelAggr, viewPager)
                                        applyViewModel(this, getSecondaryAggrViewModel(this))
                                    }
                                },
                                secondaryDataCallback = { secondaryData: InspirationThemeData ->
                                    runOnUiThread {
                                        // Secondary data builds the second pager only on fold-only
                                        // devices, then binds the main aggregator's observers.
                                        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                                            val viewModelAggr = getSecondaryAggrViewModel(this)
                                            val viewPager = binding.themeEditViewPagerSecondary
                                            initObserve(secondaryData, viewModelAggr, viewPager)
                                            applyViewModel(this, getAggrViewModel(this))
                                        }
                                    }
                                }
                            )
                        ),
                        onInitFinished = { onDataInitComplete() },
                    )
                )
                // Binds observers for the screen that is not active, as on the from_type 1 path,
                // but on every device kind.
                if (manager.enabled) {
                    bindViewModel(viewModelAggr = previewViewModel)
                } else {
                    bindViewModel(viewModelAggr = aggregateViewModel)
                }
            }

            3 -> {
                val inspireData = intent.getParcelableExtra<InspirationThemeData>("themeData")
                if (inspireData == null) {
                    LogUtils.e("ThemeEditActivity---", "error, my theme  inspireData is null!")
                    finish()
                    return
                }

                // Theme data that is not in use sets isHandlerReady.
                isHandlerReady = !inspireData.inUse
                LogUtils.d("ThemeEditActivity---", "other inspireData $inspireData")
                // Marks themes whose origin is the classic theme list; the cancel statistics then
                // report "4".
                isApplying = inspireData.themeTypeByFrom == "ClassicTheme"

                // onUiUpdate1 repeats the frame-2 step of inspirationThemeCallback (buttons,
                // curtain, swipe off), and onUiUpdate2 forwards to displayCallback; both casts
                // throw if the initializer passes other types.
                pipeline?.dispatchState(
                    state = EditionState.DATA_INIT,
                    context = InitializePipelineData(
                        intent = intent,
                        tasks = arrayListOf(
                            InspireDataInitializer(
                                context = this,
                                inspireData = inspireData,
                                aggrMainViewModel = aggregateViewModel,
                                secondaryViewModel = previewViewModel,
                                isFold = isEditTabletWallpaper,
                                intent = pendingIntent,
                                onUiUpdate1 = { data, _ ->
                                    inspirationThemeCallback(InspirationThemeSchemeChanged(data as InspirationThemeData, 2), false)
                                },
                                onUiUpdate2 = { data, second, classic ->
                                    displayCallback(data as InspirationThemeData, second as Boolean, classic as Boolean)
                                }
                            )
                        ),
                        onInitFinished = { onDataInitComplete() },
                    )
                )
                // Cleared after it is handed over, so only one initialization receives the intent.
                pendingIntent = null
                if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    if (manager.enabled) {
                        bindViewModel(viewModelAggr = previewViewModel)
                    } else {
                        bindViewModel(viewModelAggr = aggregateViewModel)
                    }
                }
            }

            else -> {
                val themeTemplateData =
                    intent.getStringExtra("themeData")
                enlargeStaticWallpaper = intent.getBooleanExtra("enlarge_static_wallpaper_on", true)
                // Desktop-only editing (editMode 1) keeps the template rather than switching to
                // "my theme".
                val shouldSwitchToMyTheme = (editMode != 1)

                LogUtils.d("ThemeEditActivity---", "initTemplateData data=$themeTemplateData")
                val wrappers = arrayListOf(
                    ThemeDataInitializer(
                        activity = this,
                        themeData = themeTemplateData,
                        aggregate = aggregateViewModel,
                        preview = previewViewModel,
                        isEditTabletWallpaper = isEditTabletWallpaper,
                        templateCallback = {
                            runOnUiThread {
                                val vm = if (manager.enabled) {
                                    getSecondaryAggrViewModel(this)
                                } else {
                                    getAggrViewModel(this)
                                }
                                applyViewModel(this, vm)
                            }
                        },
                        inspirationThemeCallback = inspirationThemeCallback,
                        displayCallback = displayCallback,
                        shouldSwitchToMyTheme = shouldSwitchToMyTheme,
                        enlargeStaticWallpaper = enlargeStaticWallpaper
                    )
                )

                pipeline?.dispatchState(
                    state = EditionState.DATA_INIT,
                    context = InitializePipelineData(
                        intent = intent,
                        tasks = wrappers,
                        onInitFinished = { onDataInitComplete() },
                    )
                )

                // When DeviceUtils.isEnabledByDefault() is false and the mode is not lock-only,
                // home is marked as edited in addition to the per-mode marks below.
                if (!DeviceUtils.isEnabledByDefault() && editMode != 2) {
                    // 发出 在系统多彩页面 修改了桌面壁纸 的事件
                    aggrViewModel.isHomeEdited = true
                    LogUtils.d(
                        "ThemeEditActivity---",
                        "EVENT_DESK_SYSTEM_COLOR_PICKER change desktop wallpaper"
                    )
                }
                // 0 marks both parts, 1 home and 2 lock; reportExitStatistics reports wallpaper
                // types only for marked parts.
                when (editMode) {
                    0 -> {
                        aggrViewModel.isLockEdited = true
                        aggrViewModel.isHomeEdited = true
                    }

                    1 -> aggrViewModel.isHomeEdited = true
                    2 -> aggrViewModel.isLockEdited = true
                }
            }
        }
    }

    /**
     * Saves whether the abandon dialog is showing, whether the activity is finishing after apply,
     * and currentPage.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("show_try_dlg", alertDialog?.isShowing ?: false)
        outState.putBoolean("IS_REQUEST_LEAVE_STATUS_KEY", isFinishingAfterApply)
        outState.putInt("CURRENT_PAGE_KEY", currentPage)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.run {
            // A recreated activity shows the abandon dialog again when it was showing at save
            // time.
            if (getBoolean("show_try_dlg")) {
                showAbandonDialog()
            }
            // The main pager moves, without animation, to the saved CURRENT_PAGE_KEY value, or 0
            // when absent.
            binding.themeEditViewPager.setCurrentItem(getInt("CURRENT_PAGE_KEY", 0), false)
        }
    }

    /**
     * Always mainAggr; on single-screen devices previewViewModel below resolves to this same
     * object.
     */
    private val aggregateViewModel: ViewModelAggregator by lazy {
        mainAggr
    }

    /**
     * The secondary aggregator when one exists, otherwise mainAggr.
     */
    private val previewViewModel: ViewModelAggregator by lazy {
        secondaryAggr ?: mainAggr
    }

    /**
     * 0 for lock and home, 1 for home only, 2 for lock only; read from the editMode extra in
     * initData.
     */
    private var editMode: Int = 0

    // ========== Nested Classes ==========

    private class ItemAlphaListener(
        private val isReset: Boolean,
        private val lockView: View
    ) : AnimatorListenerAdapter() {
        /**
         * Only the fade back in (isReset) returns the lock page's layer type to none; the fade-out
         * end leaves the layer as it is.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (isReset) {
                lockView.setLayerType(View.LAYER_TYPE_NONE, null)
                FingerprintLogger.d("ThemeEditActivity---", "Lockscreen fly-in animation completed")
            }
        }
    }

    private class PageAlphaListener(
        private val isReset: Boolean,
        private val activity: ThemeEditActivity
    ) : AnimatorListenerAdapter() {
        /**
         * The title row is left INVISIBLE after it fades out; the fade back in changes only its
         * alpha.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!isReset) {
                activity.binding.titleLayout.setVisibility(View.INVISIBLE)
            }
        }
    }

    private var isReselectPhoto = false

    private var loadingContainer: FrameLayout? = null

    private var isFirstTime = true

    /**
     * Read from the saved state in onCreate (-1 when absent) and set by resetViewPagerSize to the
     * pager's current item.
     */
    private var curSelectedPageIndex = -1

    /**
     * -1 keeps applyPendingPageSwitch from doing anything.
     */
    private var pendingPageIndex = -1

    private val fullPreviewAnimator = FullPreviewAnimator()

    /**
     * Set by the first pinch event; it counts as an edit in onThemeStateChanged and makes
     * onExitAnim finish without the blur animation.
     */
    private var hasZoomPinch = false

    /**
     * Runs only with fingerprint unlock preview enabled and no fingerprint animation in progress.
     * A non-zero height slides the AOD page, when it is the current page, up by that height, and
     * fades the lock page and the title out. Zero slides back to 0 and fades them in. For example,
     * height 240 gives translationY -240.
     */
    private fun updateDialogHeight(height: Int) {
        if (!AppFeatureUtil.isFingerprintUnlockPreviewEnabled) return
        val fingerprintManager = FingerprintClientManager.getInstance()
        if (fingerprintManager.state.isAnimating) {
            FingerprintLogger.d("ThemeEditActivity---", "updateDialogHeight height=$height, isFingerprintAnimating return")
            return
        }
        val translationY = -height.toFloat()
        if (height != 0) {
            FingerprintLogger.d("ThemeEditActivity---", "updateDialogHeight height=$height, translationY=$translationY")
        }
        val viewPagerAdapter = binding.themeEditViewPager.adapter as? ViewPagerAdapter
        val themeEditPageIndex = binding.themeEditViewPager.currentItem
        val themeEditViewHolder = if (viewPagerAdapter != null) {
            val recyclerView = binding.themeEditViewPager.getChildAt(0) as? RecyclerView
            recyclerView?.findViewHolderForAdapterPosition(themeEditPageIndex)
        } else {
            null
        }
        val lockViewHolder = viewPagerAdapter?.getLockViewHolder()
        // The fingerprint animating flag is held only for the AOD slide and cleared in its end
        // action; the alpha fades do not touch it.
        if (themeEditViewHolder is AodViewHolder) {
            fingerprintManager.state.isAnimating = true
            themeEditViewHolder.itemView.apply {
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                animate().translationY(translationY).setDuration(300L).setInterpolator(FastOutSlowInInterpolator())
                    .withEndAction {
                        setLayerType(View.LAYER_TYPE_NONE, null)
                        fingerprintManager.state.isAnimating = false
                        FingerprintLogger.d("ThemeEditActivity---", "AOD page animation completed")
                    }.start()
            }
        }
        val isReset = height == 0
        val startAlpha = if (isReset) 0f else 1f
        val targetAlpha = if (isReset) 1f else 0f
        lockViewHolder?.itemView?.let { lockView ->
            val animator = ObjectAnimator.ofFloat(lockView, "alpha", startAlpha, targetAlpha).apply {
                duration = 300
            }
            animator.addUpdateListener {
                lockView.invalidate()
            }
            animator.addListener(ItemAlphaListener(isReset, lockView))
            animator.start()
        }
        val animator = ObjectAnimator.ofFloat(binding.titleLayout, "alpha", startAlpha, targetAlpha).apply {
            duration = 300
        }
        animator.addUpdateListener {
            binding.titleLayout.invalidate()
        }
        animator.addListener(PageAlphaListener(isReset, this))
        animator.start()
    }

    /**
     * Locks pad rotation to the current orientation, records the pad apply orientation, marks a
     * first creation when createTime is 0, applies, and reports statistics. Unless repeated apply
     * is allowed, it removes the apply listener once the aggregator is apply-able, so later taps
     * do nothing.
     */
    private fun executeApplyTheme() {
        LogUtils.d("ThemeEditActivity---", "executeApplyTheme")
        setRotationLock(1)
        if (DisplayUtils.isPad()) {
            aggrViewModel.themeData?.padApplyOrientation = DisplayUtils.getScreenOrientation(this)
        }
        val themeData = aggregateViewModel.themeData
        isFirstCreateTheme = themeData != null && themeData.createTime == 0L
        applyTheme()
        if (aggregateViewModel.isApplyAble && !FeatureFlags.isApplyRepeatable()) {
            LogUtils.d("ThemeEditActivity---", "executeApplyTheme isApplyAble true, clear OnClickListener")
            binding.btnDone.setOnClickListener(null)
        }
        reportApplyStatistics()
    }

    /**
     * True while the lock notice view or the desktop top view is visible; isEditModeAvailable then
     * blocks apply.
     */
    private fun isAnyPageVisible(): Boolean {
        val lockNoticeView = (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.getNoticeView()
        if (lockNoticeView != null && lockNoticeView.visibility == View.VISIBLE) {
            return true
        }
        val desktopNoticeView = (viewPagerAdapter?.getDesktopViewHolder()?.getTemplate() as DesktopTemplate?)?.getTopView()
        return desktopNoticeView != null && desktopNoticeView.visibility == View.VISIBLE
    }

    /**
     * During a scroll, sets the alpha of the panel at item to positionOffset when moving left and
     * to 1 - positionOffset otherwise. For example, offset 0.3 to the right gives 0.7. Offset 0
     * changes nothing, and item must be a valid index of that screen's panel list.
     */
    private fun applyPageAlpha(
        isLeft: Boolean,
        item: Int,
        positionOffset: Float,
        isMainScreen: Boolean
    ) {
        if (positionOffset > 0f) {
            val alpha = if (isLeft) positionOffset else 1f - positionOffset

            if (isMainScreen) {
                itemList[item].alpha = alpha
            } else {
                secondaryPageViews[item].alpha = alpha
            }
        }
    }

    /**
     * Reads the live wallpaper picker result. A mix wallpaper needs the flag plus an existing
     * video file, and the image path is used only when its file exists. A sub-video URI is built
     * from the adjusted group path, and the theme is then built on a new IO scope. Null data only
     * logs.
     */
    fun loadLiveWallpaperInfo(data: Intent?, type: Int) {
        if (data == null) {
            LogUtils.d("ThemeEditActivity---", "loadLiveWallpaperInfo data is null")
            return
        }

        val themeData = data.getParcelableExtra<WallpaperInfo>("themeData")
        val onlineWallpaperId = data.getStringExtra("onlineId")
        val filePath = data.getStringExtra("extra_file_path")
        val isMixWallpaper = data.getBooleanExtra("extra_is_mix_wallpaper", false)
            && filePath != null
            && File(filePath).exists()
        var imgPath = ""
        val extraImgFilePath = data.getStringExtra("extra_img_file_path")
        if (!extraImgFilePath.isNullOrEmpty()) {
            if (File(extraImgFilePath).exists()) {
                imgPath = extraImgFilePath
            }
        }
        var subVideoUri: String? = null
        if (filePath != null) {
            subVideoUri = WallpaperUtils.getWallpaperFileUri(
                this,
                WallpaperPathResolver.adjustWallpaperGroupPath(
                    this,
                    filePath,
                    false,
                    false
                )
            ).toString()
        }

        LogUtils.d(
            "ThemeEditActivity---",
            "onlineWallpaperId = $onlineWallpaperId, editMode = $editMode, isMixWallpaper = $isMixWallpaper, filePath = $filePath subVideoUri:$subVideoUri"
        )

        CoroutineScope(Dispatchers.IO).launch {
            loadLiveWallpaperData(
                type,
                this@ThemeEditActivity,
                isMixWallpaper,
                onlineWallpaperId,
                themeData,
                imgPath,
                filePath,
                subVideoUri
            )
        }
    }

    private fun onBackPressedDeferred() {
        onBackPressed()
    }

    /**
     * True while animating, otherwise for every page except index 1 and index 3.
     */
    private val isEditable: Boolean
        get() {
            val result = if (isAnimating) {
                true
            } else {
                currentPage != 1 && currentPage != 3
            }
            return result
        }

    /**
     * Does nothing unless isApplied. It pushes the home brightness flag to the desktop holder of
     * the main pager, and on fold-only devices to the second pager's as well.
     */
    private fun applyBrightStyle(isApplied: Boolean) {
        if (!isApplied) {
            return
        }
        aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.let { styleData ->
            val bright = styleData.isBright
            val desktopHolder = getDesktopHolder(true)
            desktopHolder?.updateSurfaceState(this, bright)
            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                val desktopHolderTwo = getDesktopHolder(false)
                desktopHolderTwo?.updateSurfaceState(this, bright)
            }
        }
    }

    /**
     * On fold-only devices, uses the square full preview when the device is open and the
     * fullscreen time thumbnail when folded; other devices always use the fullscreen time
     * thumbnail.
     */
    private fun getAodThumbnail(aodStyle: AodStyle?): String? {
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            return if (DisplayUtils.isSystemFoldingOpen(this)) {
                aodStyle?.aodFullSquarePreviewThumbnail
            } else {
                aodStyle?.aodFullscreenTimeThumbnail
            }
        }
        return aodStyle?.aodFullscreenTimeThumbnail
    }

    /**
     * The AOD page is position 0 only when AOD is supported; null when unsupported or the page is
     * unbound.
     */
    private fun getAodHolder(useMainViewPager: Boolean): AodViewHolder? {
        if (!AppFeatureUtil.isAodSupported()) return null
        val viewPager: ViewGroup = if (useMainViewPager) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        return recyclerView?.findViewHolderForAdapterPosition(0) as? AodViewHolder
    }

    private fun setupFullPreviewAnimator() {
        fullPreviewAnimator.setAnimData(binding.themeEditViewPager)
        fullPreviewAnimator.startEnterAnimation(binding.themeEditViewPager, binding.titleLayout, loadingContainer, this)
    }

    private fun notifyStateChanged(state: Int) {
        FunctionSceneEventHelper.dispatchSceneIndex(aggrViewModel, state)
    }

    /**
     * The desktop page is position 2 with AOD support and 1 without.
     */
    private fun getDesktopHolder(useMainViewPager: Boolean): DesktopViewHolder? {
        val viewPager: ViewGroup = if (useMainViewPager) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        return if (AppFeatureUtil.isAodSupported()) {
            recyclerView?.findViewHolderForAdapterPosition(2) as? DesktopViewHolder
        } else {
            recyclerView?.findViewHolderForAdapterPosition(1) as? DesktopViewHolder
        }
    }

    private var mainScreenSize: Pair<Int, Int>? = null

    private var secondaryPair: Pair<Int, Int>? = null

    /**
     * Clears the manager's inspiration theme first. Fold-only devices apply both aggregators
     * together. A tablet device context shows the apply panel with the lock depth view and the
     * desktop preview (passing 3). Pads apply from the lock depth, desktop preview, lock wallpaper
     * and desktop background views (passing 4). Everything else applies the single screen with 0.
     */
    private fun applyTheme() {
        LogUtils.d(TAG, "performApplyTheme")
        manager.clearInspirationTheme()
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            ApplyThemeUtil.applyDualScreens(
                aggregateViewModel,
                previewViewModel!!
            )
        } else if (DisplayUtils.isTabletDeviceContext(this)) {
            ApplyThemeUtil.showApplyPanel(
                this,
                aggrViewModel, 3,
                (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.getDepthView(),
                (viewPagerAdapter?.getDesktopViewHolder()?.getTemplate() as DesktopTemplate?)?.getPreviewView()
            )
        } else if (DisplayUtils.isPadDevice()) {
            ApplyThemeUtil.applyFromViews(
                this, aggrViewModel, 4,
                (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.getDepthView(),
                (viewPagerAdapter?.getDesktopViewHolder()?.getTemplate() as DesktopTemplate?)?.getPreviewView(),
                (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.getWallpaperView(),
                (viewPagerAdapter?.getDesktopViewHolder()?.getTemplate() as DesktopTemplate?)?.getBackgroundView()
            )
        } else {
            ApplyThemeUtil.applySingleScreen(aggrViewModel, 0)
        }
    }

    /**
     * Loads the wallpaper path for the current edit mode (lock wallpaper for
     * modes 0 and 2, home wallpaper for mode 1). On pages 0, 5 and 6 a non-empty
     * path is passed through RemoveWatermarkUtil; otherwise an empty path is reported.
     */
    private fun loadWallpaperPath(
        viewModelAggr: ViewModelAggregator,
        onResult: (String) -> Unit
    ) {
        val originalPath = when (editMode) {
            0 -> viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper.toString()
            1 -> viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper.toString()
            2 -> viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper.toString()
            else -> ""
        }

        // The output file is named with the current time inside the resource saver's cache
        // directory, so every call writes a new file.
        if ((currentPage == 5 || currentPage == 0 || currentPage == 6) && originalPath.isNotEmpty()) {
            val resourceSaver = viewModelAggr.resourceSaver
            RemoveWatermarkUtil.removeWatermark(
                "activity", this, Uri.parse(originalPath), resourceSaver.getContext().cacheDir.path + "/remove_mark_" + System.currentTimeMillis(), onResult
            )
        } else {
            onResult("")
        }
    }

    /**
     * Resets the desktop function view checkbox state of both screens after the
     * fold state has changed.
     */
    private fun resetDeskFunctionViewCheckBoxState(oldScreenStateIsFold: Boolean) {
        val mainHomeEditData: HomeWallpaperStyle?
        val mainHomeWallpaperStyleData: ExtHomeWallpaperStyleData?
        val secondaryHomeEditData: HomeWallpaperStyle?
        val secondaryHomeWallpaperStyleData: ExtHomeWallpaperStyleData?
        val leftDesktopFunctionView: DesktopFunctionView
        val rightDesktopFunctionView: DesktopFunctionView
        val lockWallpaperStyle: LockWallpaperStyle?
        val lockFunctionView: LockscreenFunctionView
        val oldDesktopHolder: DesktopViewHolder?
        val newLockHolder: LockViewHolder?
        val newDesktopHolder: DesktopViewHolder?
        val viewModel: ViewModelAggregator?

        if (oldScreenStateIsFold) {
            // Coming from the folded state, the preview aggregator's home style plays "main" and
            // the new holders come from the main pager; the other direction swaps every role.
            mainHomeEditData =
                previewViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle
            mainHomeWallpaperStyleData =
                previewViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData
            secondaryHomeEditData =
                aggregateViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
            secondaryHomeWallpaperStyleData =
                aggregateViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData
            leftDesktopFunctionView = binding.themeEditDesktopUtilsScrollViewSecondary.root
            rightDesktopFunctionView = binding.themeEditDesktopUtilsScrollView.root
            lockWallpaperStyle =
                aggregateViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
            lockFunctionView = binding.themeEditLockUtilsScrollView.root
            oldDesktopHolder = getLockAndDesktopHolders(false).second
            newLockHolder = getLockAndDesktopHolders(true).first
            newDesktopHolder = getLockAndDesktopHolders(true).second
            viewModel = aggregateViewModel
        } else {
            mainHomeEditData = aggregateViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
            mainHomeWallpaperStyleData =
                aggregateViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData
            secondaryHomeEditData =
                previewViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle
            secondaryHomeWallpaperStyleData =
                previewViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData
            leftDesktopFunctionView = binding.themeEditDesktopUtilsScrollView.root
            rightDesktopFunctionView = binding.themeEditDesktopUtilsScrollViewSecondary.root
            lockWallpaperStyle =
                previewViewModel?.themeData?.inspirationTheme?.lockWallpaperStyle
            lockFunctionView = binding.themeEditLockUtilsScrollViewSecondary.root
            oldDesktopHolder = getLockAndDesktopHolders(true).second
            newLockHolder = getLockAndDesktopHolders(false).first
            newDesktopHolder = getLockAndDesktopHolders(false).second
            viewModel = previewViewModel
        }

        if (mainHomeEditData == null || secondaryHomeEditData == null) {
            LogUtils.d(
                TAG,
                "resetDeskFunctionViewCheckBoxState, mainHomeEditData or secondaryHomeEditData is null, return"
            )
            return
        }

        val mainCheckboxIndex = mainHomeEditData.homeCheckBoxInitIndex
        val secondaryCheckboxIndex = secondaryHomeEditData.homeCheckBoxInitIndex
        val secondaryFollowOther = secondaryHomeEditData.isHomeFollowOtherScreen

        // First case: main index 0, the secondary side follows the other screen, and the lock
        // follows too. Both home styles then follow, with main not following the lock (0) and
        // secondary following it (1). The right panel's follow checkbox is reset when the
        // refreshed lock and desktop colors differ or the aggregator reports a color change.
        if (mainCheckboxIndex == 0 && secondaryFollowOther && lockWallpaperStyle != null && lockWallpaperStyle.isLockFollowOtherScreen) {
            mainHomeEditData.isHomeFollowOtherScreen = true
            mainHomeEditData.followLockWallpaper = 0
            secondaryHomeEditData.homeCheckBoxInitIndex = 0
            secondaryHomeEditData.followLockWallpaper = 1
            newLockHolder?.refreshLockStyle()
            val newLockFollow = newLockHolder?.colorPair
            val newDesktopFollow = newDesktopHolder?.colorPair
            val colorChanged = (viewModel != null && viewModel.isColorChanged) ||
                    newLockFollow?.first != newDesktopFollow?.first ||
                    newLockFollow?.second != newDesktopFollow?.second
            if (colorChanged) {
                rightDesktopFunctionView.resetFollowLockWallpaperCheckbox()
            }
        } else if (mainCheckboxIndex != 1 || secondaryCheckboxIndex == 2 || lockFunctionView.isChangeWallpaperLockEnabled()) {
            if (mainCheckboxIndex != 1) {
                if (leftDesktopFunctionView.isFollowLockWallpaperChecked()) {
                    leftDesktopFunctionView.showFollowLockWallpaperCheckbox()
                }
                mainHomeEditData.homeCheckBoxInitIndex = 2
                leftDesktopFunctionView.currentCheckBox = 2
                oldDesktopHolder?.setGlassPending(true)
                leftDesktopFunctionView.refreshViewState()
                leftDesktopFunctionView.refreshChangeWallpaperDesktopCheckboxIcon()
            }
            if (secondaryCheckboxIndex != 1) {
                if (rightDesktopFunctionView.isFollowLockWallpaperChecked()) {
                    rightDesktopFunctionView.showFollowLockWallpaperCheckbox()
                }
                secondaryHomeEditData.homeCheckBoxInitIndex = 2
                rightDesktopFunctionView.currentCheckBox = 2
                newDesktopHolder?.setGlassPending(true)
                rightDesktopFunctionView.refreshViewState()
                rightDesktopFunctionView.refreshChangeWallpaperDesktopCheckboxIcon()
            }
            mainHomeEditData.isHomeFollowOtherScreen = false
            secondaryHomeEditData.isHomeFollowOtherScreen = false
        }

        // Each side's reset data is marked absent, and it is ready only when that side ended at
        // index 0.
        if (mainHomeWallpaperStyleData != null && secondaryHomeWallpaperStyleData != null) {
            mainHomeWallpaperStyleData.resetDataExist = false
            mainHomeWallpaperStyleData.resetStateReady =
                mainHomeEditData.homeCheckBoxInitIndex == 0
            secondaryHomeWallpaperStyleData.resetDataExist = false
            secondaryHomeWallpaperStyleData.resetStateReady =
                secondaryHomeEditData.homeCheckBoxInitIndex == 0
        }
    }

    /**
     * Switches the ViewPager to pendingPageIndex and notifies the page
     * holders, when both indexes are set and pendingPageIndex differs from
     * curSelectedPageIndex.
     *
     * @param viewPager     the ViewPager to switch the page on
     * @param viewModelAggr the ViewModelAggregator providing theme data for page updates
     */
    private fun applyPendingPageSwitch(
        viewPager: COUIViewPager2,
        viewModelAggr: ViewModelAggregator?
    ) {
        val aggr = viewModelAggr ?: return
        if (pendingPageIndex >= 0 && curSelectedPageIndex >= 0 && pendingPageIndex != curSelectedPageIndex) {
            viewPager.n(pendingPageIndex, false)
            updatePageSelection(viewPager, aggr)
        }
    }

    /**
     * Retrieves both the LockViewHolder and DesktopViewHolder from the specified
     * ViewPager's RecyclerView.
     * When AppFeatureUtil.isAodSupported() is true the lock page is at position 1
     * and the desktop page at position 2, otherwise at positions 0 and 1.
     *
     * @param useMainViewPager true for the main ViewPager, false for the secondary ViewPager
     * @return a Pair containing the LockViewHolder (first) and DesktopViewHolder (second), may be null if not found
     */
    private fun getLockAndDesktopHolders(
        useMainViewPager: Boolean
    ): Pair<LockViewHolder?, DesktopViewHolder?> {
        val viewPager = if (useMainViewPager) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        val innerRecyclerView = viewPager.getChildAt(0)
        val recyclerView: RecyclerView? = innerRecyclerView as? RecyclerView
        var lockViewHolder: LockViewHolder? = null
        var desktopViewHolder: DesktopViewHolder? = null

        // Holders exist only for bound pages, so either half of the pair can be null while the
        // pager sits far from that page.
        if (recyclerView != null) {
            if (AppFeatureUtil.isAodSupported()) {
                lockViewHolder = recyclerView.findViewHolderForAdapterPosition(1) as? LockViewHolder
                desktopViewHolder =
                    recyclerView.findViewHolderForAdapterPosition(2) as? DesktopViewHolder
            } else {
                lockViewHolder = recyclerView.findViewHolderForAdapterPosition(0) as? LockViewHolder
                desktopViewHolder =
                    recyclerView.findViewHolderForAdapterPosition(1) as? DesktopViewHolder
            }
        }

        return Pair(lockViewHolder, desktopViewHolder)
    }

    private fun getLockViewHolder(useMainViewPager: Boolean): LockViewHolder? {
        val viewPager =
            if (useMainViewPager) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        val recyclerView =
            viewPager.getChildAt(0) as? RecyclerView ?: return null

        return if (AppFeatureUtil.isAodSupported()) {
            recyclerView.findViewHolderForAdapterPosition(1) as? LockViewHolder
        } else {
            recyclerView.findViewHolderForAdapterPosition(0) as? LockViewHolder
        }
    }

    private var secondaryScreenSize: Pair<Int, Int>? = null

    private var isFirstResume = false

    /**
     * Created in onCreate; paused in onStop and resumed in onRestart, and started and ended by the
     * matting and copywriter events.
     */
    var animHelper: ThemeEditCoeViewManager? = null

    private var isMainScreenFirstVisible = false

    private var isSecondaryFirstVisible = false




    /**
     * clearUnusedVideos launches its own lifecycle-bound IO coroutine, so this outer scope only
     * starts it.
     */
    private fun launchBackgroundTask(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            clearUnusedVideos()
        }
    }

    /**
     * On fold-only devices, applies the stored size of the active screen to the surface; nothing
     * happens while that size is null.
     */
    private fun applyScreenSize() {
        if (DeviceUtil.isFoldOnlyDeviceState(this)) {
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
        // Scrolls each pager's inner RecyclerView to its current item, which realigns the pages
        // after configuration changes.
        val mainPosition = binding.themeEditViewPager.currentItem
        (binding.themeEditViewPager.getChildAt(0) as? RecyclerView)
            ?.layoutManager
            ?.scrollToPosition(mainPosition)

        if (DeviceUtil.isFoldOnlyDeviceState(this)) {
            val secondaryPosition = binding.themeEditViewPagerSecondary.currentItem
            (binding.themeEditViewPagerSecondary.getChildAt(0) as? RecyclerView)
                ?.layoutManager
                ?.scrollToPosition(secondaryPosition)
        }
    }

    /**
     * Runs only when the screen was opened from outside (quick search). A lock from an unknown
     * store shows a toast. Otherwise the clock theme is asked to flash the widgets, unless a
     * folding device's state disagrees with the aggregator's screen mode (folded in large mode, or
     * open in small mode).
     */
    private fun addWidgetFlashing() {
        val isFromQuickSearch = aggrViewModel.isFromOutside
        LogUtils.log("ThemeEditActivity---", "addWidgetFlashing()--isFromQuickSearch:$isFromQuickSearch")
        if (isFromQuickSearch) {
            val third = ThemeStoreUtils.isLockFromUnknownStore(aggrViewModel.themeData)
            if (third) {
                LogUtils.log("ThemeEditActivity---", "addWidgetFlashing()--third party themes")
                Toast.makeText(this, getString(R.string.not_support_editing_lock_hint), Toast.LENGTH_SHORT).show()
            } else {
                val isBigFoldClose = DeviceUtil.isFoldDeviceClosed(this) && aggrViewModel.isLargeScreenMode()
                val isBigFoldOpenSecond = DeviceUtil.isFoldDeviceOpen(this) && !aggrViewModel.isLargeScreenMode()
                LogUtils.log("ThemeEditActivity---", "addWidgetFlashing() isBigFoldClose:$isBigFoldClose isBigFoldOpenSecond:$isBigFoldOpenSecond")
                if (!isBigFoldClose && !isBigFoldOpenSecond) {
                    LogUtils.log("ThemeEditActivity---", "addWidgetFlashing()--support flashing")
                    (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as? BaseLockscreenTemplate)?.clockView?.theme?.applyConfig(4, "highLightWidgets", Bundle())
                }
            }
        }
    }

    /**
     * For each pager (the second only on fold-only devices), refreshes the AOD clock when AOD is
     * supported, then resizes the lock clock, refreshing it when needRefreshClockView is set.
     */
    private fun adjustLayerIfNeed(needRefreshClockView: Boolean = false) {
        (binding.themeEditViewPager.getChildAt(0) as? RecyclerView)?.let {
            val lockViewHolder = if (AppFeatureUtil.isAodSupported()) {
                ((it.findViewHolderForAdapterPosition(0) as? AodViewHolder)
                    ?.template as? AodTemplate)
                    ?.refreshAodClock()
                it.findViewHolderForAdapterPosition(1) as? LockViewHolder
            } else {
                it.findViewHolderForAdapterPosition(0) as? LockViewHolder
            }
            lockViewHolder?.getTemplate()?.resizeClockView(needRefreshClockView)
        }

        if (DeviceUtil.isFoldOnlyDeviceState(this)) {
            (binding.themeEditViewPagerSecondary.getChildAt(0) as? RecyclerView)?.let {
                val lockViewHolder = if (AppFeatureUtil.isAodSupported()) {
                    ((it.findViewHolderForAdapterPosition(0) as? AodViewHolder)
                        ?.template as? AodTemplate)
                        ?.refreshAodClock()
                    it.findViewHolderForAdapterPosition(1) as? LockViewHolder
                } else {
                    it.findViewHolderForAdapterPosition(0) as? LockViewHolder
                }
                lockViewHolder?.getTemplate()?.resizeClockView(needRefreshClockView)
            }
        }
    }

    /**
     * 发送页面切换事件，响应场景的变化。
     */
    private fun sendPageSelectedEvent(position: Int, viewModel: ViewModelAggregator) {
        // Maps the page position to a scene: with AOD support 0 is AOD, 1 is LOCK and anything
        // higher is DESKTOP; without it, 0 is LOCK and anything else DESKTOP. For example,
        // position 1 without AOD gives DESKTOP.
        val functionScene = if (AppFeatureUtil.isAodSupported()) {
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

    /**
     * Each fade gets a new listener. On end, when the first-flash flag is set, it posts
     * addWidgetFlashing once and clears the flag inside that post.
     */
    private fun createAlphaAnimatorListener(): Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            Trace.traceBegin(1L, "ThemeEditActivity---onAnimationEnd")
            LogUtils.log("ThemeEditActivity---", "alphaAnimatorListener()--mIsAddWidgetFirstFlash:${isAddWidgetFirstFlash}")
            if (isAddWidgetFirstFlash) {
                getHandler().post {
                    LogUtils.log("ThemeEditActivity---", "alphaAnimatorListener()--addWidgetFlashing()")
                    invokeAddWidgetFlashing(this@ThemeEditActivity)
                    isAddWidgetFirstFlash = false
                }
            }
            Trace.traceEnd(1L)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /** The pager fade-in is off unless the background loading shows (the pager is kept invisible for the fade only then). */
    fun isPagerFadeDisabled(): Boolean =
        !this::binding.isInitialized || binding.backgroundWallpaperLoading.visibility != View.VISIBLE

    /**
     * Makes the view visible at alpha 0, then animates it from 0 to 1 over 350 ms as a render-node
     * animation; the update listener sets the alpha on every frame.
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
        val oplusRenderNodeAnimator =
            OplusRenderNodeAnimator.createRenderValueAnimator(valueAnimator, v)
        oplusRenderNodeAnimator.start()
    }

    /**
     * Pads only. 1 pins the requested orientation to the current display rotation (for example
     * ROTATION_90 gives landscape); any other value returns to the user's orientation. The value
     * is also written to the secure setting.
     */
    private fun setRotationLock(rotationLock: Int) {
        if (DeviceUtil.isPadDevice()) {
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

            SecureSettingsUtils.putSecureInt(contentResolver, "pad_rotation_lock_switch", rotationLock)
        }
    }

    /**
     * Draws nothing unless DeviceFeatures.isSupported(); isMainScreen defaults to true.
     */
    private fun initBackground(inspirationData: InspirationThemeData, isMainScreen: Boolean = true) {
        LogUtils.log("ThemeEditActivity---", "initBackground, isMainScreen = $isMainScreen, inspireData = $inspirationData")
        if (DeviceFeatures.isSupported()) {
            runOnUiThread {
                applyBackgroundImage(this, isMainScreen, inspirationData)
            }
        }
    }

    /**
     * Cross-fades pagers and panels over 250 ms and tells the surface host about the switch. The
     * side being left fades to 0 and becomes INVISIBLE at the end (its pager only if it was
     * visible). The side being entered is made visible at 0 and fades in after 50 ms. switchToMain
     * true enters currentView and currentUtilsView; false enters the next pair.
     */
    private fun animateScreenSwitch(
        currentView: View,
        nextView: View,
        currentUtilsView: View,
        nextUtilsView: View,
        switchToMain: Boolean
    ) {
        val mWCIntance: SurfaceHostManager? = SurfaceHostManager.getInstance()
        mWCIntance?.sendThemeEditPageSwitchAlpha(switchToMain, this)
        if (switchToMain) {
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

    private fun applyBackgroundImage(
        activity: ThemeEditActivity,
        isMainScreen: Boolean,
        inspirationData: InspirationThemeData
    ) {
        // Applies only for the screen being shown: always on other devices, and on fold-only
        // devices for main when open and secondary when folded. The path is the first non-empty
        // one of mix image, thumbnail and lock wallpaper.
        if (!DeviceUtil.isFoldOnlyDeviceState(activity) ||
            (DeviceUtil.isFoldDeviceOpen(activity) && isMainScreen) ||
            (DeviceUtil.isFoldDeviceClosed(activity) && !isMainScreen)
        ) {
            val lockWallpaperStyle = inspirationData.inspirationTheme.lockWallpaperStyle
            val lockWallPaperPath = lockWallpaperStyle.lockImagePathForMixWallpaper.ifEmpty {
                lockWallpaperStyle.wallpaperThumbnail.ifEmpty {
                    lockWallpaperStyle.lockWallpaper
                }
            }
            activity.applyBlurredLockWallpaper(lockWallPaperPath)
        }
    }

    /**
     * Blur radius 60 on both axes with clamped edges. When the aggregator's screen mode matches
     * the fold state (large and open, or small and closed) the coroutine starts on Main, otherwise
     * on IO. The bitmap load always moves to IO and the background is set on Main.
     */
    private fun applyBlurredLockWallpaper(lockWallpaper: String) {
        binding.blurView.setRenderEffect(RenderEffect.createBlurEffect(60f, 60f, Shader.TileMode.CLAMP))
        val dispatcher = if (aggrViewModel.isLargeScreenMode() && DeviceUtil.isSystemFoldingOpen(this) ||
            !aggrViewModel.isLargeScreenMode() && !DeviceUtil.isSystemFoldingOpen(this)
        ) {
            Dispatchers.Main
        } else {
            Dispatchers.IO
        }
        lifecycleScope.launch(dispatcher) {
            applyBlurredLockCoroutine(lockWallpaper, this@ThemeEditActivity)
        }
    }

    /**
     * This observer and the similar ones below only feed the edit detector.
     */
    private val editStateObserver: Observer<Any> = Observer { state -> onThemeStateChanged(state) }

    private var viewModelRegistry: ViewModelManagerRegistry? = null

    private var isHandlerReady = false

    private var canSwitch = false

    private var isFlagged = false

    /**
     * Shown once when the dual clock secure setting equals 1 (-1 when missing) and the activity is
     * alive. The shown flag is stored right after showing, so the dialog counts as shown however
     * it is dismissed.
     */
    private fun showDualClockDialog(context: Context) {
        // 查看是否默认已打开双时钟
        val isDefaultOpenDualClock = Settings.Secure.getInt(
            context.contentResolver,
            "keyguard_should_show_dual_clock_state",
            -1
        )
        val key = "key_is_have_shown"
        val isHaveShown = PersonalConfig.getInstance(context).getBoolean(key)
        if (isDefaultOpenDualClock == 1 && !isHaveShown && !isFinishing && !isDestroyed) {
            val builder = COUIAlertDialogBuilder(
                context,
                com.support.dialog.R.style.COUIAlertDialog_Bottom
            ).apply {
                setTitle(R.string.lock_screen_dual_clock_title)
                setMessage(R.string.lock_screen_dual_clock_hint)
                setNegativeButton(R.string.know_confirm) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                setCancelable(false)
                H(true)
            }
            val dialog = builder.show()
            dialog.setCanceledOnTouchOutside(false)
            applyImmersiveWindow(dialog.window)
            PersonalConfig.getInstance(context).putBoolean(key, true)
        }
    }

    private fun bindClickListeners() {

        binding.btnCancel.setOnClickListener { view -> onApplyCancelClick(view) }

        binding.btnDone.setOnClickListener { view -> onApplyClick(view) }

        binding.moreButton.setOnClickListener { jumpToOther(null) }

        binding.aiCopyWriterButton.setOnClickListener { view -> onAiCopyWriterClick(this, view) }

    }

    private var lastSelectedPage = 0

    private var cachedThemeHash = 0



    private var aiCopyWriterDialog: AlertDialog? = null

    /**
     * Builds the abandon dialog. Continue only dismisses it. Give up dismisses it, records cancel
     * as the exit reason and goes through applyAndFinish, which shows the open-tips dialog; that
     * dialog's callback finishes the screen. The window layout and flags are set before show.
     */
    private fun showAbandonDialog() {
        val builder = COUIAlertDialogBuilder(this)
        dialogBuilder = builder
        builder.setTitle(R.string.whether_to_abandon)
        builder.H(true)
        builder.Q(R.string.continue_edit, { _, _ ->
            alertDialog?.dismiss()
        }, false)
        builder.W(R.string.give_up, { _, _ ->
            alertDialog?.dismiss()
            StatisticsUtils.applyStatsMap["apply"] = StatisticsUtils.ExitReason.CANCEL.statsValue.toString()
            applyAndFinish()
        }, false)
        if (!isFinishing && !isDestroyed) {
            val dialog = builder.create()
            alertDialog = dialog
            adjustDialogWindow(dialog?.window)
            // 512: let the dialog window extend past the screen limits
            alertDialog?.window?.addFlags(512)
            alertDialog?.window?.decorView?.importantForAccessibility = 2
            alertDialog?.show()
            builder.e0()
        }
        alertDialog?.getButton(-1)?.setTextColor(getColor(R.color.navigate_button_color))
        alertDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Shows the panel that matches the pager's page and sends the matching scene event.
     */
    private fun updatePageSelection(viewPager: COUIViewPager2, viewModelAggr: ViewModelAggregator) {
        showPageView(viewPager.currentItem, viewModelAggr.isMainScreen)
        sendPageSelectedEvent(viewPager.currentItem, viewModelAggr)
    }

    /**
     * Apply proceeds only when the click is not a duplicate, both loading masks reached 11 with no
     * notice visible, the main adapter is not editing and every preview has settled. When
     * wallpapers may not be set, only a warning shows. Plain themes apply at once: no inside COE
     * view, not dynamic, and neither open playable lock media nor open playable home media.
     * Anything else needs the engine package enabled, and an enable dialog whose callback applies
     * is offered otherwise.
     */
    private fun onApplyClick(view: View) {
        if (!ClickUtils.isDuplicateClick(view.id) && isEditModeAvailable() && getMainPagerAdapter()?.isEditing() != true && isEffectReady()) {
            AppLogger.d("ThemeEditActivity---", "enable apply, start...")
            applyStartTime = System.currentTimeMillis()
            val lockTemplate = viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?
            val wallpaperManager = WallpaperManager.getInstance(this)
            try {
                if (!wallpaperManager.isSetWallpaperAllowed) {
                    val dialog = COUIAlertDialogBuilder(this)
                        .setTitle(R.string.disallow_set_wallpaper_warning).H(true)
                        .Q(R.string.depth_conflict_button, { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                        }, false).create()
                    dialog.window?.decorView?.importantForAccessibility = 2
                    dialog.show()
                } else {
                    // Themes without live effects are applied directly; the others need the colorful engine
                    if (lockTemplate == null || lockTemplate.getInsideCoeView() == null) {
                        val data = aggrViewModel.themeData
                        if (!ThemeDataUtils.isDynamicTheme(data!!)) {
                            if (!(LiveThemeDataUtil.isLockPlayableMedia(aggrViewModel.themeData) &&
                                        LiveThemeDataUtil.isLockPlayableOpen(aggrViewModel.themeData))
                            ) {
                                if (!LiveThemeDataUtil.isHomePlayableMedia(aggrViewModel.themeData)) {
                                    executeApplyTheme()
                                    return
                                }
                                if (!LiveThemeDataUtil.isHomePlayableOpen(aggrViewModel.themeData)) {
                                    executeApplyTheme()
                                    return
                                }
                            }
                        }
                    }
                    // getApplicationInfo throws NameNotFoundException when the engine package is
                    // absent. The last catch below handles that case.
                    val applicationInfo = packageManager.getApplicationInfo("com.heytap.colorfulengine", 0)
                    // A disabled engine package gets an enable dialog whose confirm callback
                    // applies; an enabled one applies at once.
                    if (!ApplicationEnableUtil.isEnabled(applicationInfo)) {
                        Log.d("ThemeEditActivity---", "com.heytap.colorfulengine is not enable,need set enable")
                        ApplicationEnableUtil.showEnableAppDialog(this, "com.heytap.colorfulengine") { executeApplyTheme() }
                    } else {
                        executeApplyTheme()
                    }
                }
            } catch (e: RuntimeException) {
                AppLogger.e(
                    "ThemeEditActivity---",
                    "The wallpaper feature is disabled and cannot be used normally. ${e.message}"
                )
            } catch (e: DeadSystemException) {
                AppLogger.e(
                    "ThemeEditActivity---",
                    "The wallpaper feature is disabled and cannot be used normally. ${e.message}"
                )
            } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                AppLogger.e(
                    "ThemeEditActivity---",
                    "com.heytap.colorfulengine is not installed. ${e.message}"
                )
            }
        } else if (!isEditModeAvailable()) {
            AppLogger.d("ThemeEditActivity---", "not enable apply")
        }
    }

    /**
     * Binds the three tool panels of the aggregator's screen with its current screen state; a null
     * aggregator does nothing.
     */
    private fun bindPanels(viewModelAggr: ViewModelAggregator?) {
        if (viewModelAggr == null) {
            return
        }
        val state = viewModelAggr.screenState
        if (viewModelAggr.isMainScreen) {
            binding.themeEditLockUtilsScrollView.root.bindViewModel(viewModelAggr, state)
            binding.themeEditDesktopUtilsScrollView.root.bindViewModel(viewModelAggr, state)
            binding.themeEditAodUtilsScrollView.root.bind(viewModelAggr, state)
        } else {
            binding.themeEditLockUtilsScrollViewSecondary.root.bindViewModel(viewModelAggr, state)
            binding.themeEditDesktopUtilsScrollViewSecondary.root.bindViewModel(viewModelAggr, state)
            binding.themeEditAodUtilsScrollViewSecondary.root.bind(viewModelAggr, state)
        }
    }

    /**
     * Saves the lock and desktop templates of both pagers, each with whether its holder was
     * modified, then clears that flag, so the next save passes false.
     */
    private fun saveTemplates(saveLargeScreen: Boolean) {
        val mainHolders = getLockAndDesktopHolders(true)
        (mainHolders.first?.getTemplate() as LockscreenView?)?.save(
            saveLargeScreen,
            mainHolders.first?.isModified == true
        )
        if (mainHolders.first?.isModified == true) {
            mainHolders.first?.isModified = false
        }
        (mainHolders.second?.getTemplate() as DesktopTemplate?)?.save(
            saveLargeScreen,
            mainHolders.second?.isModified == true
        )
        if (mainHolders.second?.isModified == true) {
            mainHolders.second?.isModified = false
        }
        val secondaryHolders = getLockAndDesktopHolders(false)
        (secondaryHolders.first?.getTemplate() as LockscreenView?)?.save(
            saveLargeScreen,
            secondaryHolders.first?.isModified == true
        )
        if (secondaryHolders.first?.isModified == true) {
            secondaryHolders.first?.isModified = false
        }
        (secondaryHolders.second?.getTemplate() as DesktopTemplate?)?.save(
            saveLargeScreen,
            secondaryHolders.second?.isModified == true
        )
        if (secondaryHolders.second?.isModified == true) {
            secondaryHolders.second?.isModified = false
        }
    }

    /**
     * Switches the visible screen. It hides the style widget on the secondary adapter, flips the
     * switch, sets manager.enabled from it and re-points aggrViewModel, and notifies the surface
     * host (1 for secondary, 0 for main) with the brightness. Then it cross-fades pagers and
     * panels, counts the direction, and sends the screen state and a refresh again before
     * restoring the surface size.
     */
    private fun onScreenSwitchClick(view: View) {
        showLockStyleWidget(false)
        binding.themeEditPageSwitch.toggleScreen()
        manager.enabled = binding.themeEditPageSwitch.isMainScreen()
        aggrViewModel = if (manager.enabled) {
            aggregateViewModel
        } else {
            previewViewModel!!
        }
        val isBright = aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.isBright
        AppLogger.d("ThemeEditActivity---", "isBright $isBright")
        SurfaceHostManager.getInstance()?.onThemeEditPageSwitch(
            if (!aggrViewModel.isMainScreen) 1 else 0,
            isBright ?: false,
            this
        )
        updateEditUtilLayout()
        if (manager.enabled) {
            aggrViewModel = mainAggr
            binding.themeEditViewPager.isEnabled = true
            binding.themeEditViewPagerSecondary.isEnabled = false
            animateScreenSwitch(
                binding.themeEditViewPager,
                binding.themeEditViewPagerSecondary,
                binding.themeEditUtils,
                binding.themeEditUtilsSecondary,
                true
            )
            // A missing key starts at "1" and each later switch adds one, so the second
            // small-to-large switch stores "2".
            val smallToLarge = StatisticsUtils.FoldStateChange.SMALL_TO_LARGE.statsValue.toString()
            if (StatisticsUtils.foldStateChangeMap.containsKey(smallToLarge)) {
                StatisticsUtils.foldStateChangeMap[smallToLarge] =
                    (StatisticsUtils.foldStateChangeMap[smallToLarge]!!.toInt() + 1).toString()
            } else {
                StatisticsUtils.foldStateChangeMap[smallToLarge] = "1"
            }
        } else {
            aggrViewModel = secondaryAggr ?: mainAggr
            binding.themeEditViewPager.isEnabled = false
            binding.themeEditViewPagerSecondary.isEnabled = true
            animateScreenSwitch(
                binding.themeEditViewPager,
                binding.themeEditViewPagerSecondary,
                binding.themeEditUtils,
                binding.themeEditUtilsSecondary,
                false
            )
            val largeToSmall = StatisticsUtils.FoldStateChange.LARGE_TO_SMALL.statsValue.toString()
            if (StatisticsUtils.foldStateChangeMap.containsKey(largeToSmall)) {
                StatisticsUtils.foldStateChangeMap[largeToSmall] =
                    (StatisticsUtils.foldStateChangeMap[largeToSmall]!!.toInt() + 1).toString()
            } else {
                StatisticsUtils.foldStateChangeMap[largeToSmall] = "1"
            }
        }
        ThemeEditEventHelper.dispatchScreenState(aggrViewModel.screenState, aggrViewModel)
        WallpaperEvents.notifyRefresh(aggrViewModel)
        applyScreenSize()
    }

    private var errorDialog: AlertDialog? = null

    private var isHomeStaticOrUnicolor = false

    private var isEnabledState = false

    private var aiCopyWriterDone: Boolean = false

    /**
     * Type 0 fades in the lock panel of the given screen, but only for theme type 1 or when the
     * animation level is below 4. Type 1 hides the desktop divider unless simple mode is on. Other
     * types do nothing.
     */
    private fun updateTipVisibility(tipType: Int, isMainScreen: Boolean) {
        val isE3 = this.aggrViewModel.themeData?.themeType == 1
        when (tipType) {
            0 -> {
                if (isE3 || !DeviceUtils.isAnimationLevelAtLeast4()) {
                    if (isMainScreen) {
                        binding.themeEditLockUtilsScrollView.root.animate().alpha(1f).setDuration(ALPHA_ANIMATION_DURATION).start()
                    } else {
                        binding.themeEditLockUtilsScrollViewSecondary.root.animate().alpha(1f).setDuration(ALPHA_ANIMATION_DURATION).start()
                    }
                }
            }

            1 -> {
                when {
                    DeviceFeatures.isSimpleMode() -> return
                    isMainScreen -> {
                        binding.themeEditDesktopUtilsScrollView.desktopDividerLine.visibility = View.GONE
                    }

                    else -> {
                        binding.themeEditDesktopUtilsScrollViewSecondary.desktopDividerLine.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shows a one-time tip when any part of the theme comes from the theme store. Lock or home
     * counts when its store code is neither 0 nor 4 and it has no SKU info; AOD counts when
     * flagged as from the store with a type other than 11. For example, lock code 4 never counts.
     * The preference is cleared after the first show.
     */
    private fun showThemeStoreResUseTipDialog() {
        if (this.aggrViewModel.themeData == null) {
            AppLogger.d("ThemeEditActivity---", "showThemeStoreResUseTipDialog invalid data")
            return
        }
        val needResUseTip = WallpaperPrefs.getBoolean(
            this, "from_theme_store_first_time", true
        )
        val lockFromThemeStore =
            (this.aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.lockFromThemeStore != 0)
                    && (this.aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.lockFromThemeStore != 4 && this.aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreLockSkuInfo.isNullOrEmpty())

        val homeFromThemeStore =
            (this.aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
                ?.homeFromThemeStore != 0)
                    && (this.aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
                ?.homeFromThemeStore != 4 && this.aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.themeStoreHomeSkuInfo.isNullOrEmpty())

        val aodFromThemeStore = (this.aggrViewModel.themeData?.inspirationTheme?.aodStyle
            ?.aodFromThemeStore == true && this.aggrViewModel.themeData?.inspirationTheme?.aodStyle?.aodType != 11)
        val useThemeRes = lockFromThemeStore
                || homeFromThemeStore
                || aodFromThemeStore
        if (useThemeRes && needResUseTip && !isFinishing && !isDestroyed) {
            val resUseTipDialogBuilder = COUIAlertDialogBuilder(this)
            resUseTipDialogBuilder.setTitle(R.string.theme_store_resource_use_tip_title)
            resUseTipDialogBuilder.setMessage(R.string.theme_store_resource_use_tip)
            resUseTipDialogBuilder.Q(R.string.know_confirm, null, false)
            resUseTipDialogBuilder.H(true)
            errorDialog = resUseTipDialogBuilder.create()
            errorDialog?.window
                ?.decorView
                ?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            errorDialog?.show()
            errorDialog?.setCanceledOnTouchOutside(false)
            applyImmersiveWindow(errorDialog?.window)
            WallpaperPrefs.putBoolean(
                this, "from_theme_store_first_time", false
            )
        }
    }

    private var canFinish = false

    private var helper: ViewModelManagerRegistry? = null

    /**
     * Sets currentPage from from_type and the quick-search flags on both aggregators, then starts
     * loading: directly for a default theme or from_type 2, otherwise through initFromIntent. An
     * exception from initFromIntent falls back to initData.
     */
    private fun readIntentExtras() {
        currentPage = intent.getIntExtra("from_type", 0)
        val intentIsQuickSearch = intent.getBooleanExtra("theme_edit_activity_is_quick_search", false)
        val intentIsQuickEntrySearch = intent.getBooleanExtra("theme_edit_activity_is_quick_entry_search", false)
        aggregateViewModel.isFromOutside = intentIsQuickSearch
        previewViewModel?.isFromOutside = intentIsQuickSearch
        aggregateViewModel.isFromQuickEntry = intentIsQuickEntrySearch
        previewViewModel?.isFromQuickEntry = intentIsQuickEntrySearch
        if (isDefaultTheme || currentPage == 2) {
            LogUtils.d("ThemeEditActivity---", "CARD_SETTING_INTENT Load data directly")
            initData()
        } else {
            try {
                initFromIntent()
            } catch (e: Exception) {
                LogUtils.e("ThemeEditActivity---", "directlySkipEditActivity error: ${e.message}")
                initData()
            }
        }
    }

    /**
     * Shows the open-tips dialog with the AOD thumbnail and content text stored by applyAndFinish;
     * its close action posts closeCallback, which finishes the activity.
     */
    private fun showConfirmDialog() {
        val inflater = this@ThemeEditActivity.layoutInflater
        DialogOpenTipsUtils.showOpenTipsDialog(
            this@ThemeEditActivity,
            inflater,
            aodUrl,
            contentText,
            hasPendingIntent,
            { handler.post(closeCallback) }
        )
    }

    /** Sets the bottom margin of the activity's root layout. */
    private fun applyRootBottomMargin(activity: ThemeEditActivity, bottomMargin: Int) {
        val root = activity.binding.root
        (root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = bottomMargin
            root.layoutParams = it
        }
    }

    /**
     * Keeps the root bottom margin in step with the fingerprint area height.
     */
    private fun observeLayoutHeight() {
        // Resets the shared fingerprint animation state first. Each height update sets the root
        // bottom margin to the target height minus the bottom panel height (the AOD panel, or the
        // util container while the AOD panel has no height), floored at 0. For example, target 500
        // with panel 320 gives 180, and panel 600 gives 0. A dismiss sets the margin back to 0.
        FingerprintClientManager.getSharedInstance().resetAnimState(this)
        FingerprintClientManager.getSharedInstance().typeLiveData
            .observe(this) { targetHeight ->
                val bottomHeight = (
                        binding.themeEditAodUtilsScrollView.root.height.takeIf { it != 0 }
                            ?: binding.themeEditUtils.height
                        )
                val bottomMargin = (targetHeight - bottomHeight).coerceAtLeast(0)
                if (binding.root.height != bottomMargin) {
                    applyRootBottomMargin(this, bottomMargin)
                }
            }
        FingerprintClientManager.getSharedInstance().dismissLiveData
            .observe(this) {
                applyRootBottomMargin(this, 0)
            }
    }

    private fun showUpdateBigClockStyleDialog() {
        val themeInfo = aggrViewModel.currentThemeData
        // Theme type 6 is the big clock theme
        if (themeInfo?.themeType != 6) {
            LogUtils.d("ThemeEditActivity---", "showUpdateBigClockStyleDialog return")
            return
        }
        // The dialog appears only for the big clock package's start-vertical single clock style,
        // and only while the preference flag is still true; the flag is then cleared.
        val style = themeInfo.inspirationTheme?.lockWidget?.styleData
        val isUpdateBigClockStyle = isBigClockStartVerticalStyle(style)
        if (isUpdateBigClockStyle) {
            val isUpdateBigClockStyleDropped =
                WallpaperPrefs.getBoolean(this,
                    "update_dropped_big_clock_style_first_time", true
                )
            if (isUpdateBigClockStyleDropped) {
                confirmDialog = COUIAlertDialogBuilder(this).apply {
                    setTitle(R.string.photo_frame_style_update_title)
                    setMessage(R.string.photo_frame_style_update_content)
                    Q(R.string.know_confirm, null, false)
                    H(true)
                }.create()
                confirmDialog?.window?.decorView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                confirmDialog?.show()
                confirmDialog?.setCanceledOnTouchOutside(false)
                applyImmersiveWindow(confirmDialog?.window)
                WallpaperPrefs.putBoolean(this,
                    "update_dropped_big_clock_style_first_time",
                    false
                )
            }
        }
    }

    /**
     * A null URI does nothing. With an online id, the real path is fetched with runBlocking on the
     * calling thread. For example, origin .../resource/wallpaper_group_sub/a.jpg becomes
     * .../resource/a.jpg, and a real path .../resource/b.jpg becomes
     * .../resource/wallpaper_group_sub/b.jpg. Lock stores lockOriginUri and sends the flagged
     * event; desktop stores homeOriginUri and sends the plain event with 2.
     */
    fun updateWallpaperPic(picUrl: Uri?, isLockScene: Boolean, onlineId: String) {
        if (picUrl != null) {
            val endUrl: String?
            aggrViewModel.currentThemeData?.inspirationTheme
            var originUri = picUrl.toString()
            // The origin uri goes to the plain resource folder, the fetched one to resource/wallpaper_group_sub
            if (onlineId.isNotBlank()) {
                val realUrl = runBlocking {
                    InspirationThemeUtils.getImagePathByOnlineId(this@ThemeEditActivity, onlineId, aggrViewModel.isMainScreen)
                }.toString()
                originUri = originUri.replace("resource/wallpaper_group_sub/", "resource/")
                endUrl = if (!realUrl.contains("resource/wallpaper_group_sub/")) {
                    realUrl.replace("resource/", "resource/wallpaper_group_sub/")
                } else {
                    realUrl
                }
            } else {
                endUrl = null
            }
            val value = ThemeViewStateArgs(
                originUri,
                onlineId,
                arg6 = endUrl
            )
            if (isLockScene) {
                aggrViewModel.currentThemeData?.extThemeData?.extLockWallpaperStyle
                    ?.lockOriginUri = picUrl.toString()
                ScreenEventHelper.dispatchActionWithFlag(
                    aggrViewModel,
                    1,
                    value,
                    false
                )
            } else {
                aggrViewModel.currentThemeData?.extThemeData?.extHomeWallpaperStyleData
                    ?.homeOriginUri = picUrl.toString()
                ScreenEventHelper.dispatchAction(
                    aggrViewModel,
                    1,
                    value,
                    2,
                    false
                )
            }
        }
    }

    /**
     * Fold-only devices only: the full preview container's left margin is 8 dp when open and 4 dp
     * when folded, and the other margins are kept.
     */
    private fun initFoldDeviceFullPreviewMargin(isFoldOpen: Boolean) {
        if (!DisplayUtils.isFoldOnlyDeviceState(this)) {
            LogUtils.d("ThemeEditActivity---", "initFoldDeviceFullPreviewMargin, is not fold device, return")
            return
        }
        if (isFoldOpen) {
            val params = binding.fullPreviewContainer.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                ContextResourceUtils.dpToPx(this, 8.0), // left
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            )
        } else {
            val params = binding.fullPreviewContainer.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                ContextResourceUtils.dpToPx(this, 4.0), // left
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            )
        }
    }

    private var isPreviewVisible = true

    private var isFlagSet = false

    private lateinit var themeHelper: UahRequestUtil

    /**
     * Called once a screen's data is ready. It stores the theme on the aggregator, re-enables
     * swiping, clears the matting and copywriter flags, dispatches restore and playback init, and
     * resolves the wallpaper path. The pager is built only inside the path callback, after the
     * path and its preview bitmap go into the parts editMode names and the AOD restrictions are
     * computed from the active aggregator. A null aggregator does nothing.
     */
    private fun initObserve(inspireData: InspirationThemeData?, modelMain: ViewModelAggregator?, pagerThemeEdit: COUIViewPager2) {
        if (modelMain == null) return
        LogUtils.d("ThemeEditActivity---", "initObserve, modelMain = ${modelMain.isMainScreen}, inspireData = $inspireData")
        inspireData?.let { modelMain.themeData = it }
        pagerThemeEdit.isUserInputEnabled = true
        CoeEngineController.isDisabled = false
        AICopywriterController.isAICopyWriterProcess = false
        AICopywriterController.isBottomAlertDialogShow = false
        FunctionSceneEventHelper.dispatchRestore(modelMain)
        PlaybackEventHelper.dispatchInit(modelMain)
        modelMain.currentPageIndex = currentPage
        loadWallpaperPath(modelMain) {
            uriPath ->
            if (uriPath.isNotEmpty()) {
                val bitmap = WallpaperBitmapUtils.loadPreviewBitmap(this, Uri.parse(uriPath))
                // 0: lock and home, 1: home only, 2: lock only
                when (editMode) {
                    0 -> {
                        modelMain.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap = bitmap
                        modelMain.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap = bitmap
                    }
                    1 -> {
                        modelMain.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap = bitmap
                    }
                    2 -> {
                        modelMain.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap = bitmap
                    }
                }
            }
            //判断是不是Aod全屏
            isOnlySupportClassicsAod = aggrViewModel.themeData?.inUse == true && AodStyleHelper.shouldResetAodStyle(this)
            isNeedOnlyDisableFullAod = (
                aggrViewModel.themeData?.inUse == true && ThemeStoreUtils.isAodFullscreenThumbnailMissing(
                    aggrViewModel.themeData
                )
            )
            LogUtils.d(
                "ThemeEditActivity---",
                "initObserve inUse：${aggrViewModel.themeData?.inUse}，isOnlySupportClassicsAod:${AodStyleHelper.shouldResetAodStyle(this)}, isNeedOnlyDisableFullAod=$isNeedOnlyDisableFullAod"
            )
            onUpdateViewPager(this, pagerThemeEdit, modelMain)
        }
    }

    /**
     * Shown once for theme type 1 whose background style version is missing or below 2; for
     * example, version 1 shows it and version 2 does not.
     */
    private fun showUpdatePhotoFrameStyleDialog() {
        if (aggrViewModel.themeData == null || aggrViewModel.themeData?.themeType != 1) {
            LogUtils.d("ThemeEditActivity---", "showUpdatePhotoFrameStyleDialog return")
            return
        }
        val isFirstFrom = WallpaperPrefs.getBoolean(this, KEY_PHOTO_FRAME_STYLE_UPDATE_FIRST, true)
        val styleVersion =
            aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.styleVersion
        if (isFirstFrom && (styleVersion == null || styleVersion < 2)) {
            val dialogBuilder = COUIAlertDialogBuilder(this)
            dialogBuilder.setTitle(R.string.photo_frame_style_update_title)
            dialogBuilder.setMessage(R.string.photo_frame_style_update_content)
            dialogBuilder.Q(R.string.know_confirm, null, false)
            dialogBuilder.H(true)
            confirmDialog = dialogBuilder.create()
            confirmDialog?.getWindow()?.getDecorView()?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            confirmDialog?.show()
            confirmDialog?.setCanceledOnTouchOutside(false)
            applyImmersiveWindow(confirmDialog?.window)
            WallpaperPrefs.putBoolean(this, KEY_PHOTO_FRAME_STYLE_UPDATE_FIRST, false)
        }
    }

    /**
     * Reports the apply click with the statistics theme type (0 without data), the AI matting
     * apply event when scene data exists, and the lock and home live photo states. It then stores
     * the home and lock wallpaper types from a Default-dispatcher coroutine not tied to the
     * lifecycle.
     */
    private fun reportApplyStatistics() {
        val themeType = aggrViewModel.themeData
            ?.let { StatisticsUtils.getThemeStatType(it) } ?: 0
        val click = themeType.toString()
        StatisticsUtils.themeEditParams["apply"] = StatisticsUtils.ExitReason.APPLY.statsValue.toString()
        StatisticsUtils.reportApplyInspiration("1", click, "1")
        Log.d("ThemeEditActivity---", "StatisticsInfo statsClickApplyInspiration11 themeType $click")

        // 上报 AI抠图 应用主题统计
        val sceneLabel = getSceneLabel()
        val sceneScore = getSceneScore()
        val lockDepth = WallpaperPrefs.getInt(
            this,
            "key_lock_depth",
            0
        )
        val themesCount = WallpaperPrefs.getInt(
            this,
            "key_themes_count",
            0
        )
        if (sceneLabel != null && sceneScore != null) {
            StatisticsUtils.reportAiMattingThemeApply(
                click,
                sceneLabel,
                sceneScore,
                lockDepth.toString(),
                themesCount.toString()
            )
            Log.d("ThemeEditActivity---", "StatisticsInfo statsAiMattingThemeApply1111")
        }

        reportLockLivePhotoState()
        reportHomeLivePhotoState()

        CoroutineScope(Dispatchers.Default).launch {
            reportHomeWallpaperType()
            saveLockWallpaperType()
        }

    }

    /**
     * Starts on the main screen when folding mode is on and on the secondary one otherwise, and
     * makes manager.enabled match; setupViewModelObservers later picks aggrViewModel again from
     * this flag.
     */
    private fun bindPageSwitchButton(activity: Context, pageSwitchButton: ThemeEditPageSwitchButtonView) {
        if (DeviceUtils.isFoldingModeEnabled(this)) {
            pageSwitchButton.applyState(activity, ThemeEditPageSwitchButtonView.State.MAIN_SCREEN)
        } else {
            pageSwitchButton.applyState(activity, ThemeEditPageSwitchButtonView.State.SECONDARY_SCREEN)
        }
        manager.enabled = pageSwitchButton.isMainScreen()
    }

    /**
     * Returns true only for the big clock package when the nested clockStyleConfig JSON has a
     * clockStyle equal to START_VERTICAL_SINGLE_CLOCK's index. Null input, missing keys
     * (JSONObject.getString throws) or bad JSON all give false.
     */
    private fun isBigClockStartVerticalStyle(configJson: String?): Boolean {
        return try {
            val obj = configJson?.let { JSONObject(it) } ?: return false
            val pkg = obj.getString("pkg") ?: return false
            if ("com.oplus.keyguard.clock.big" == pkg) {
                val config = obj.getString("clockStyleConfig") ?: ""
                val clockStyle = JSONObject(config)
                return clockStyle.getInt("clockStyle") == ClockStyle.START_VERTICAL_SINGLE_CLOCK.index
            }
            false
        } catch (th: Throwable) {
            LogUtils.e("ThemeEditActivity---", "isBigClockStartVerticalStyle failed: ${th.message}")
            false
        }
    }

    /**
     * Result of the last apply-able event. It gates isAnimating in onThemeStateChanged and arms
     * hasPendingEditChange on touch.
     */
    private var applyAble = false

    /**
     * Bitmask of finished main-screen loading parts; 11 means the screen is fully loaded.
     */
    private var loadingFinishTotal = 0

    private var secondaryLoadingFinishTotal = 0

    /**
     * Only the first apply-able event applies the entrance rule to the done button; later events
     * skip it.
     */
    private var applyAbleChecked = false

    private var fullPreviewLayout: FrameLayout? = null

    private var entranceType = 0

    private var themeNotInUse = false

    private var lastSelectedIndex = 0

    /**
     * Same action as showViewPagerRunnable; every dismiss-loading event removes it from the
     * handler.
     */
    private val loadingTimeoutRunnable = BooleanCallbackRunnable(true) { visible ->
        val viewPager =
            if (manager.enabled) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        viewPager.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private val showViewPagerRunnable = BooleanCallbackRunnable(true) { visible ->
        val viewPager =
            if (manager.enabled) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        viewPager.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private var lockStateObserver: Observer<Any> = Observer { state -> onThemeStateChanged(state) }

    /**
     * The apply-able event recomputes applyAble; on fold-only devices both aggregators must be
     * apply-able. Simplified, done is enabled when applyAble holds, matting is not running, and
     * either this is a later check or the entrance is not 3, the theme is not in use, or it is not
     * the default theme. For example, entrance 3 with the default theme in use keeps done off on
     * the first event and enables it on the next.
     */
    private val changeWallpaperObserver = Observer<Any> { viewState ->
        viewState as ChangeWallpaperViewState
        AppLogger.debug(TAG_THEME_EDIT, "changeWallpaperObserver, state: ${viewState.state}")
        onThemeStateChanged(viewState.state)
        when (viewState.state) {
            ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL -> {
                onThemeStateChanged(viewState.state)
            }
            ChangeWallpaperStatus.EVENT_FOLD_VIEW_MODEL_APPLY_ABLE -> {
                applyAble = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    // On a fold-only device both screens must be apply-able. secondaryAggr
                    // is asserted non-null here, matching setupViewModelObservers, which requires
                    // it in that state.
                    mainAggr.isApplyAble && secondaryAggr!!.isApplyAble
                } else {
                    aggrViewModel.isApplyAble
                }
                binding.btnDone.isEnabled = applyAble &&
                        ((entranceType != 3 || themeNotInUse || !isDefaultTheme) && !applyAbleChecked ||
                                applyAbleChecked) &&
                        !CoeEngineController.isDisabled
                applyAbleChecked = true
                AppLogger.debug(TAG_THEME_EDIT, "applyAble $applyAble themeNotInUse $themeNotInUse")
            }
            else -> {}
        }
    }

    private val resultObserver: Observer<Any> = Observer { state -> onThemeStateChanged(state) }

    private val livePhotoObserver: Observer<Any> = Observer { state -> onThemeStateChanged(state) }

    /**
     * Compares the night-mode bits with those stored in lastSelectedIndex by the previous call (0
     * at first), then stores the new bits. For example, the first call in night mode returns true.
     */
    private fun isUiModeChanged(newConfig: Configuration): Boolean {
        val newMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val changed = newMode != lastSelectedIndex
        lastSelectedIndex = newMode
        return changed
    }

    private fun setupViews() {
        // Apply stays disabled until the apply-able and user-edit events enable it.
        binding.btnDone.isEnabled = false

        if (manager.enabled) {
            binding.mainScreenContainer.visibility = View.VISIBLE
            binding.secondaryScreenContainer.visibility = View.INVISIBLE
        } else {
            binding.mainScreenContainer.visibility = View.INVISIBLE
            binding.secondaryScreenContainer.visibility = View.VISIBLE
        }

        bindClickListeners()
        showDualClockDialog(this)

        if (AppFeatureUtil.isFingerprintUnlockPreviewEnabled) {
            observeLayoutHeight()
        }
    }

    /**
     * Stores -1 when there is no theme data; fold-only devices read the main aggregator.
     */
    private suspend fun reportHomeWallpaperType() {
        val viewModel =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) { aggrViewModel } else { mainAggr }
        WallpaperPrefs.putInt(this, "key_home_wallpaper_type",
            viewModel.themeData?.let {
                StatisticsUtils.getHomeWallpaperType(this, it)
            } ?: -1)
    }

    /**
     * INUSED for live or video home media with playback open, WALLPAPERONSWITCHOFF for such media
     * with playback off, UNUSED otherwise; the state's stats value is also stored.
     */
    private fun reportHomeLivePhotoState() {
        val viewModel =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) { aggrViewModel } else { mainAggr }
        val result = if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModel.themeData)
            && LiveThemeDataUtil.isHomePlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.INUSED
        } else if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModel.themeData)
            && !LiveThemeDataUtil.isHomePlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.WALLPAPERONSWITCHOFF
        } else {
            StatisticsUtils.LivePhotoState.UNUSED
        }
        StatisticsUtils.reportHomeLivePhotoState(result)
        WallpaperPrefs.putInt(this, "key_home_live_photo_state", result.statsValue)
    }

    /**
     * A stored value that matches no state reports UNUSED.
     */
    private fun restoreLivePhotoState() {
        val value = WallpaperPrefs.getInt(this,
            "key_home_live_photo_state", 0)
        val result = StatisticsUtils.LivePhotoState.entries.find { it.statsValue == value }
            ?: StatisticsUtils.LivePhotoState.UNUSED
        StatisticsUtils.reportHomeLivePhotoState(result)
    }

    /**
     * Same three states as the home report, decided by the lock's AI camera movement and lock
     * playback.
     */
    private fun reportLockLivePhotoState() {
        val viewModel =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) { aggrViewModel } else { mainAggr }
        val result = if (LiveThemeDataUtil.isLockAiCameraMovement(viewModel.themeData)
            && LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.INUSED
        } else if (LiveThemeDataUtil.isLockAiCameraMovement(viewModel.themeData)
            && !LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.WALLPAPERONSWITCHOFF
        } else {
            StatisticsUtils.LivePhotoState.UNUSED
        }
        StatisticsUtils.reportLockLivePhotoState(result)
        WallpaperPrefs.putInt(this, "key_lock_live_photo_state", result.statsValue)
    }

    /**
     * Only on recreation: pops the whole back stack at once and removes every restored bottom
     * sheet fragment in a single transaction committed immediately.
     */
    private fun clearBottomSheetDialogs(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        supportFragmentManager.popBackStackImmediate(null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val fragments = supportFragmentManager.fragments
        supportFragmentManager.beginTransaction().apply {
            for (fragment in fragments) {
                if (fragment is COUIBottomSheetDialogFragment) {
                    AppLogger.info(TAG_THEME_EDIT, "clearBottomSheetDialogPanel: $fragment")
                    remove(fragment)
                }
            }
        }.commitNow()
    }

    private fun setupViewModelObservers() {
        // Registry that pairs each aggregator with the manager; getMvvmHelper and the cleanup code
        // read it, and onDestroy sets it to null.
        helper = ViewModelManagerRegistry()

        // On a fold-only device, secondaryAggr must be non-null or this throws. Elsewhere
        // the single-screen layout is shown instead.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            helper?.managers?.put(secondaryAggr!!, manager)
        } else {
            binding.singleScreenLayout.visibility = View.VISIBLE
        }
        // Picked again from manager.enabled, which bindPageSwitchButton may have changed; when
        // main is not enabled, a secondary aggregator must exist or this throws.
        aggrViewModel = if (manager.enabled) mainAggr else secondaryAggr!!
        helper?.managers?.put(mainAggr, manager)
        mainAggr.observeScale(resultObserver)
        secondaryAggr?.observeScale(resultObserver)
        mainAggr.observeFashion(eventObserver)
        secondaryAggr?.observeFashion(eventObserver)
        mainAggr.observeGraffiti(dismissObserver)
        secondaryAggr?.observeGraffiti(dismissObserver)
        mainAggr.observeWallpaper(changeWallpaperObserver)
        secondaryAggr?.observeWallpaper(changeWallpaperObserver)
        mainAggr.observeInit(initObserver)
        secondaryAggr?.observeInit(initObserver)
        mainAggr.observeColor(editStateObserver)
        secondaryAggr?.observeColor(editStateObserver)
        // The clock observer is registered on the main aggregator only.
        mainAggr.observeClock(lockStateObserver)
        mainAggr.observeLivePhoto(livePhotoObserver)
        secondaryAggr?.observeLivePhoto(livePhotoObserver)
    }

    /**
     * Deletes the temporary video and image files of both parts of the active theme, and on
     * fold-only devices those of the registry's paired data as well.
     */
    private fun cleanTempPlayableMedia() {
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
            this
        )
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
            this
        )
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
            this
        )
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
            this
        )
        if (DisplayUtils.isFoldOnlyDeviceState(applicationContext)) {
            val inspirationData = helper?.getInspirationData(aggrViewModel)
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
                this
            )
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
                this
            )
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
                this
            )
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
                this
            )
        }
    }

    /**
     * Sizes a pager from the display card info: cardInfo.third is the height and cardInfo.second
     * the card width. The page margin depends on the fold state (folded main, open secondary, or
     * default), and horizontal padding centers the card. For example, a 1080-wide screen with a
     * 900 card gives 90 px on each side. The screen's util container gets the bottom padding
     * dimension.
     */
    private fun applyViewPagerLayout(
        viewPager: COUIViewPager2,
        viewModelAggr: ViewModelAggregator?
    ) {
        viewModelAggr ?: return
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(
            viewPager.context,
            viewModelAggr
        )
        ThemeEditUtil.setCardInfo(
            viewModelAggr.isMainScreen(),
            DisplayUtils.hasFoldConfigAndClosed(viewPager.context),
            cardInfo
        )
        LogUtils.d(
            "ThemeEditActivity---",
            "isMainScreenState: ${viewModelAggr.isMainScreen()} ; info : $cardInfo"
        )
        viewPager.layoutParams.height = cardInfo.third
        val margin: Int = if (DisplayUtils.hasFoldConfigAndClosed(viewPager.context)
            && viewModelAggr.isMainScreen()
        ) {
            viewPager.context.resources.getDimensionPixelSize(R.dimen.theme_edit_page_transformer_margin_fold_small_for_main)
        } else if (DisplayUtils.isSystemFoldingOpen(viewPager.context)
            && !viewModelAggr.isMainScreen()
        ) {
            viewPager.context.resources.getDimensionPixelSize(R.dimen.theme_edit_page_transformer_margin_fold_large_for_secondary)
        } else {
            viewPager.context.resources.getDimensionPixelSize(R.dimen.theme_edit_page_transformer_margin)
        }
        try {
            viewPager.setPageTransformer(COUIMarginPageTransformer(margin))
        } catch (e: IllegalStateException) {
            LogUtils.e("ThemeEditActivity---", "setPageTransformer failed." + e.message)
        }

        (viewPager.getChildAt(0) as? RecyclerView)?.apply recycler@{
            val paddingHorizontal =
                (DisplayUtils.getScreenWidth(this@recycler.context) - cardInfo.second) / 2
            viewTreeObserver.addOnGlobalLayoutListener(
                ViewPagerLayoutListener(
                    this@recycler,
                    paddingHorizontal,
                    cardInfo,
                    this@ThemeEditActivity,
                    viewPager
                )
            )
            LogUtils.d("ThemeEditActivity---", "info: $cardInfo")
            setPadding(
                paddingHorizontal,
                0,
                DisplayUtils.getScreenWidth(this.context) - cardInfo.second - paddingHorizontal, 0
            )
            clipToPadding = false
        }
        if (viewModelAggr.isMainScreen()) {
            binding.themeEditUtils.apply {
                val bottomNavigationViewHeight =
                    context.resources.getDimension(R.dimen.theme_edit_utils_margin_bottom)
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    bottomNavigationViewHeight.toInt()
                )
            }
        } else {
            binding.themeEditUtilsSecondary.apply {
                val bottomNavigationViewHeight =
                    context.resources.getDimension(R.dimen.theme_edit_utils_margin_bottom)
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    bottomNavigationViewHeight.toInt()
                )
            }
        }
    }

    private fun restoreLockLivePhotoState() {
        val state = WallpaperPrefs.getInt(this,
            "key_lock_live_photo_state",
            0
        )
        StatisticsUtils.reportLockLivePhotoState(LivePhotoState.entries.firstOrNull {
            it.statsValue == state
        } ?: LivePhotoState.UNUSED)
    }

    private var scrollSuspended = false

    private var pagerInputEnabled = false

    private var lastThemeHash = 0

    private var hasUserEdit = false

    private var hasScaleEvent = false

    private var currentEditMode = 0

    private var secondaryEditMode = 0

    private var previousPageIndex = 0

    private val eventObserver = Observer<Any> { onThemeStateChanged(it) }

    /**
     * These three return snapshots from the bound holders; each is null when its page is unbound.
     */
    fun getAodData(isMainScreen: Boolean): AodData? {
        return getAodHolder(isMainScreen)?.toDataSnapshot()
    }

    fun getDesktopData(isMainScreen: Boolean): DeskDataSource? {
        return getDesktopHolder(isMainScreen)?.getDataClone()
    }

    fun getLockData(isMainScreen: Boolean): LockData? {
        return getLockViewHolder(isMainScreen)?.createLockDataBean()
    }

    /**
     * Runs on the IO dispatcher because it reads the theme repository and deletes files. A video
     * is deleted only when its URI is non-empty and no stored theme, including out themes, nor the
     * theme being edited on either screen still references it.
     */
    private fun clearUnusedVideos() {
        lifecycleScope.launch(Dispatchers.IO) {
            val lockVideo =
                aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
            val homeVideo =
                aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
            val inspirationThemeRepository =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            // The list also holds the themes being edited, possibly as null entries, so a video
            // still used by the current edit is kept.
            val inspirationData = inspirationThemeRepository.getAllThemesIncludeOut() +
                listOf(aggrViewModel.themeData, helper?.getInspirationData(aggrViewModel))
            if (!lockVideo.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                    lockVideo,
                    inspirationData
                )
            ) {
                LivePhotoUtil.deleteFileByPath(lockVideo, applicationContext)
            }
            if (!homeVideo.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                    homeVideo,
                    inspirationData
                )
            ) {
                LivePhotoUtil.deleteFileByPath(homeVideo, applicationContext)
            }

            if (DisplayUtils.isFoldOnlyDeviceState(applicationContext)) {
                val secondScreenLockVideo =
                    helper?.getInspirationData(aggrViewModel)?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                val secondScreenHomeVideo =
                    helper?.getInspirationData(aggrViewModel)?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                if (!secondScreenLockVideo.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                        secondScreenLockVideo,
                        inspirationData
                    )
                ) {
                    LivePhotoUtil.deleteFileByPath(secondScreenLockVideo, applicationContext)
                }
                if (!secondScreenHomeVideo.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                        secondScreenHomeVideo,
                        inspirationData
                    )
                ) {
                    LivePhotoUtil.deleteFileByPath(secondScreenHomeVideo, applicationContext)
                }
            }
        }
    }

    /**
     * Records the pager's current item; when stopScroll is set and the index is valid it calls n
     * and applyPendingPageSwitch, then applies the card layout again.
     */
    private fun resetViewPagerSize(
        viewPager: COUIViewPager2,
        viewModelAggr: ViewModelAggregator?,
        stopScroll: Boolean
    ) {
        if (viewModelAggr == null) return

        LogUtils.d(
            TAG,
            "initViewPageSize curSelectedPageIndex=" + curSelectedPageIndex + " viewPager.currentItem=" + viewPager.currentItem
        )

        //记录当前的位置
        curSelectedPageIndex = viewPager.currentItem
        if (stopScroll && curSelectedPageIndex != -1) {
            viewPager.n(curSelectedPageIndex, false)
            applyPendingPageSwitch(viewPager, viewModelAggr)
        }
        applyViewPagerLayout(viewPager, viewModelAggr)
    }

    /**
     * Stores -1 when there is no data; fold-only devices read the main aggregator.
     */
    private suspend fun saveLockWallpaperType() {
        val viewModelAggr =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) {
                aggrViewModel
            } else {
                aggregateViewModel
            }
        WallpaperPrefs.putInt(
            this, "key_lock_wallpaper_type", viewModelAggr.themeData?.let {
                StatisticsUtils.getLockWallpaperType(
                    this,
                    it
                )
            } ?: -1
        )
    }

    fun isPagerInputEnabled(): Boolean {
        return pagerInputEnabled
    }

    /**
     * Removes any pending re-enable, then disables input on that screen's pager, posting to the
     * main thread when called from another thread.
     */
    fun updateScreenState(isMainScreen: Boolean) {
        handler.removeCallbacks(enableInputRunnable)
        if (MainThreadUtils.isMainThread()) {
            disableViewPagerInput(isMainScreen)
        } else {
            handler.post { disableViewPagerInput(isMainScreen) }
        }
    }

    fun isSameAggrState(checkViewModelAggr: ViewModelAggregator): Boolean {
        val checkMain = checkViewModelAggr.isMainScreen()
        val mainScreen = aggrViewModel.isMainScreen()
        return checkMain == mainScreen
    }

    fun isScrollSuspended(): Boolean {
        return scrollSuspended
    }

    /**
     * The loading masks must be exactly 11, both of them on fold-only devices and only the main
     * one elsewhere, with no notice view visible. For example, main 11 with secondary 9 blocks
     * apply.
     */
    fun isEditModeAvailable(): Boolean {
        val ctx = this.applicationContext
        return when (DisplayUtils.isFoldOnlyDeviceState(ctx)) {
            true -> {
                currentEditMode == 11 && secondaryEditMode == 11 && !isAnyPageVisible()
            }

            else -> {
                currentEditMode == 11 && !isAnyPageVisible()
            }
        }
    }

    /**
     * Posts the shared runnable again after the delay; earlier posts stay queued.
     */
    fun enableViewPagerInputDelayed(isMainScreen: Boolean, delayTimeMs: Long) {
        LogUtils.d(TAG, "try enable viewpager input, delayTime:" + delayTimeMs)
        handler.postDelayed(enableInputRunnable, delayTimeMs)
    }

    fun isViewPagerVisible(): Boolean {
        return binding.themeEditViewPager.visibility == View.VISIBLE
    }

    /**
     * Edit detector fed by every observer. Until hasPendingEditChange is armed, it only refreshes
     * the baseline hashes. Then it compares the current hashes with those baselines, counting
     * pinch, icon settings (86) and user edits as edits even when the hashes match. Once an edit
     * is found and apply is possible, isAnimating becomes true, apply is enabled unless matting
     * runs, and back handling is refreshed; later calls then skip the check. For example, baseline
     * 42 against current 57 is an edit.
     */
    fun onThemeStateChanged(state: Any) {
        if (ThemeEditUtil.isTalkBackEnabled(this) && (aggregateViewModel.themeData != null)) {
            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                if (previewViewModel?.themeData != null) {
                    hasPendingEditChange = true
                }
            } else {
                hasPendingEditChange = true
            }
        }
        if (!isAnimating) {
            if (!hasPendingEditChange) {
                lastThemeHash = aggregateViewModel.themeData?.getThemeHash() ?: 0
                if (DisplayUtils.isFoldOnlyDeviceState(this))
                    cachedThemeHash = previewViewModel?.themeData?.getThemeHash() ?: 0
                return
            }
            if (!hasZoomPinch && (state == ChangeScaleStatus.EVENT_LOCK_ZOOM_PINCH || state == ChangeScaleStatus.EVENT_DESKTOP_ZOOM_PINCH)) {
                hasZoomPinch = true
            }
            if (state == 86)
                hasScaleEvent = true
            if (state == InitStatus.EVENT_USER_EDIT)
                hasUserEdit = true
            if (cachedThemeHash == 0)
                cachedThemeHash =
                    previewViewModel?.themeData?.getThemeHash() ?: 0
            // When the preview aggregator has no data, the main hash matching is not enough to
            // return, and an edit is recorded.
            if (lastThemeHash == aggregateViewModel.themeData?.getThemeHash()) {
                val deferred = previewViewModel?.themeData
                if (deferred != null) {
                    if (cachedThemeHash == deferred.getThemeHash()) {
                        if (!hasZoomPinch && !hasScaleEvent && !hasUserEdit)
                            return
                    }
                }
            }
            if (applyAble) {
                isAnimating = true
                binding.btnDone.isEnabled = !CoeEngineController.isDisabled
                updateBackCallback()
            }
        }
    }

    /**
     * Same object as binding; both are set together in applyBinding.
     */
    lateinit var themeEditActivityBinding: ThemeEditActivityBinding

    private var applyingDialog: com.garberex.appcompat.dialog.d? = null

    /**
     * Apply statistics are reported only when finishing after applyAndFinish set isFinishingAfterApply; the
     * duration is measured from the shared applyStartTime, so a zero start time would report the
     * full epoch time.
     */
    override fun finish() {
        if (isFinishingAfterApply) {
            val durTime = System.currentTimeMillis() - applyStartTime
            LogUtils.c(TAG, "apply finish ${durTime}")
            val themeData = manager.getViewModel().themeData
            if (themeData != null ) {
                val entry = StatisticsUtils.ApplyEntry.EDIT_PAGE
                StatisticsUtils.reportThemeApply(this, entry, themeData, durTime)
            }
        }
        super.finish()
    }

    /**
     * Sets RESULT_OK and isFinishingAfterApply, so finish reports apply statistics. It takes the
     * AOD style, thumbnail and content of the screen in use (on fold-only devices, main when open
     * and secondary when folded) and caches the thumbnail on IO. It shows the open-tips dialog
     * unless one is already up; the activity finishes later from that dialog's callback.
     */
    fun applyAndFinish() {

        LogUtils.c(TAG, "apply finish -> ThemeEditActivity to be finished")
        setResult(Activity.RESULT_OK)
        isFinishingAfterApply = true
        val aodStyle =

            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                if (DisplayUtils.isSystemFoldingOpen(this)) {
                    aggregateViewModel.themeData?.inspirationTheme?.aodStyle
                } else {
                    previewViewModel?.themeData?.inspirationTheme?.aodStyle
                }
            } else {
                aggrViewModel.themeData?.inspirationTheme?.aodStyle
            }
        // AOD style type 1 uses the inspiration time thumbnail; other types go through
        // getAodThumbnail.
        aodUrl = if (AodStyleHelper.getAodStyleType(this) == 1) {
            aodStyle?.aodInspirationTimeThumbnail
        } else {
            getAodThumbnail(aodStyle)
        }


        contentText = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (DisplayUtils.isSystemFoldingOpen(this)) {
                aggregateViewModel.themeData?.thumbnail
            } else {
                previewViewModel?.themeData?.thumbnail
            }
        } else {
            aggrViewModel.themeData?.thumbnail
        }
        LogUtils.a(TAG, "apply aodUrl：$aodUrl, lockUrl:$contentText")
        lifecycleScope.launch(Dispatchers.IO) {
            contentText?.let { uri ->
                ServiceProvider.getService(IThemeEditService::class.java)?.memoryCachePut(
                    this@ThemeEditActivity.applicationContext,
                    uri,
                    uri,
                    PersonalizeManager::class.java
                )
            }
        }

        hasPendingIntent = aggrViewModel.themeData?.themeType == 1

        if (!DialogOpenTipsUtils.isDialogShowing()) {
            showConfirmDialog()
        }
        // The new-theme report uses -1 for a missing row or column and a default row name.
        if(isAddWidgetFirstFlash){
            val type = aggrViewModel.themeData?.let { StatisticsUtils.getThemeStatType(it) }?:0
            val row = intent.getIntExtra("themeTemplateRow", -1)
            val col = intent.getIntExtra("themeTemplateCol", -1)
            val rowName = intent.getStringExtra("themeTemplateRowName")
            val entry = StatisticsUtils.getThemeEditParams()["entry"] as String?
            StatisticsUtils.reportNewTheme(type.toString(), rowName ?: "COLOR_OS" ,row, col, entry?:"")
        }
    }

    /**
     * When no dialog is showing and the activity is alive, alertDialog is replaced with the dialog
     * obtained from applyingDialog, set non-cancelable with an immersive window. On fold-only
     * devices only, both screens' lock holders are told that applying started and their desktop
     * holders prepare data.
     */
    fun showDialogAndRefreshHolders() {

        if (alertDialog == null || alertDialog?.isShowing != true) {
            if (!isFinishing && !isDestroyed) {
                alertDialog = applyingDialog?.i()?.apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    applyImmersiveWindow(this.window)
                }
            }
        }

        if (DisplayUtils.isFoldOnlyDeviceState(this)) {

            val (mainLockViewHolder, mainDesktopViewHolder) = this@ThemeEditActivity.getLockAndDesktopHolders(
                true
            )

            mainLockViewHolder?.onApplyStarted()
            mainDesktopViewHolder?.onPreDataGenerate()

            val (secondaryLockViewHolder, secondaryDesktopViewHolder) = this@ThemeEditActivity.getLockAndDesktopHolders(
                false
            )

            secondaryLockViewHolder?.onApplyStarted()
            secondaryDesktopViewHolder?.onPreDataGenerate()

        }

    }

    /**
     * On fold-only devices, returns the adapter of the pager for the screen the switch shows;
     * elsewhere the single adapter. getSecondaryPagerAdapter returns the other pager's adapter,
     * and on other devices the same single adapter.
     */
    fun getMainPagerAdapter(): ViewPagerAdapter? {
        val mainViewPagerAdapter = (if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (themeEditActivityBinding.themeEditPageSwitch.isMainScreen()) {
                themeEditActivityBinding.themeEditViewPager.adapter
            } else {
                themeEditActivityBinding.themeEditViewPagerSecondary.adapter
            }
        } else {
            viewPagerAdapter
        }) as? ViewPagerAdapter

        return mainViewPagerAdapter
    }

    fun getSecondaryPagerAdapter(): ViewPagerAdapter? {
        val secondaryViewPagerAdapter = (if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (themeEditActivityBinding.themeEditPageSwitch.isMainScreen()) {
                themeEditActivityBinding.themeEditViewPagerSecondary.adapter
            } else {
                themeEditActivityBinding.themeEditViewPager.adapter
            }
        } else {
            viewPagerAdapter
        }) as? ViewPagerAdapter

        return secondaryViewPagerAdapter
    }

    fun getPreviewViews(): Pair<View?, View?> {

        val mainPreviewView =
            getLockAndDesktopHolders(true).second?.getTemplate()?.let { desktopTemplate ->

                (desktopTemplate as? DesktopTemplate)?.getPreviewView()
            }

        val secondaryPreviewView =
            getLockAndDesktopHolders(false).second?.getTemplate()?.let { desktopTemplate ->

                (desktopTemplate as? DesktopTemplate)?.getPreviewView()
            }

        return Pair(mainPreviewView, secondaryPreviewView)
    }

    fun getPipeline(): EditionPipeline? {
        return pipeline
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Falls back to the default exit-preview drawable when no drawable is given.
     */
    override fun onDrawableReady(drawable: Drawable) {
        if (drawable == null) {
            themeEditActivityBinding.exitPreviewBtn.setImageDrawable(getDrawable(R.drawable.edit_page_exit_preview))
        } else {
            themeEditActivityBinding.exitPreviewBtn.setImageDrawable(drawable)
        }
    }

    override fun onLayoutVisibilityChanged(layout: View?, isShowing: Boolean, height: Int) {
    }

    /**
     * Opens the system wallpaper picker for static (type 2) or live (type 3) items.
     *
     * @param item
     * @param isLockScene
     * @param showLiveWallpaper
     */
    fun selectSystemWallpaper(
        item: ChooseWallpaperItem,
        isLockScene: Boolean,
        showLiveWallpaper: Boolean
    ) {
        LogUtils.a(
            TAG,
            "selectSystemWallpaper type=" + item.type + " isLock=" + isLockScene + " showLiveWallpaper=" + showLiveWallpaper
        )
        // Only types 2 and 3 open a picker, and live pickers get no group id. The request type
        // given to the result callback is 1 for lock and 0 for desktop; loadLiveWallpaperData
        // treats 1 as the lock screen.
        val isLiveWallpaperType = item.type == 3
        if (isLiveWallpaperType || item.type == 2) {
            val iHomeService = ServiceProvider.getService(
                IHomeService::class.java
            )
            iHomeService!!.showSystemWallpaperActivityForResult(
                this@ThemeEditActivity,
                if (isLiveWallpaperType) WallpaperSetInfo.Category.LIVE_WALLPAPER else WallpaperSetInfo.Category.STATIC_WALLPAPER,
                if (isLockScene) 1 else 0,
                if (isLiveWallpaperType) null else item.groupId,
                showLiveWallpaper,
                systemWallpaperResultCallback(
                    isLockScene,
                    if (isLockScene) 1 else 0
                )
            )
        }
    }

    /**
     * Reveals the edit container once the statement is agreed.
     */
    override fun onAgree() {
        themeEditActivityBinding.themeEditContainer.visibility = View.VISIBLE
    }

    override fun onExit() {
        finishAfterTransition()
    }

    fun getMvvmHelper(): ViewModelManagerRegistry? {
        return helper
    }

    fun getContainerLayout(isMainState: Boolean): ConstraintLayout {
        return if (isMainState) {
            themeEditActivityBinding.themeEditUtils
        } else {
            themeEditActivityBinding.themeEditUtilsSecondary
        }
    }

    /** The lock page's progress capsule sits at the top of that screen's tool panel. */
    fun getCapsuleAnchorView(isMainScreen: Boolean): View = getContainerLayout(isMainScreen)

    /** Request the page went out for and waits to come back from (87: fingerprint settings). */
    private var editRequestType = 0

    fun setEditType(type: Int) {
        editRequestType = type
    }

    /** Lock-screen checkboxes take clicks only while the edit mode is available. */
    fun isEditModeOpen(): Boolean = isEditModeAvailable()

    /**
     * Sends the styleWidgetShowing config, with 4 and an empty bundle, to the clock theme of the
     * lock template; true uses the main adapter and false the secondary one.
     */
    fun showLockStyleWidget(currentAdapter: Boolean) {
        val lockStyleObserver = if (currentAdapter) {
            getMainPagerAdapter()
        } else {
            getSecondaryPagerAdapter()
        }?.getLockViewHolder()?.getTemplate() as? BaseLockscreenTemplate

        val bundle = Bundle()
        lockStyleObserver?.getClockView()?.theme?.applyConfig(
            4,
            "styleWidgetShowing",
            bundle
        )
    }

    /**
     * Attach enter animation.
     *
     * @param animatorSet The AnimatorSet used to play animations.
     * @param addAnimData A callback for adding animation data.
     */
    override fun attachEnterAnimation(
        animatorSet: AnimatorSet,
        addAnimData: (animator: android.animation.Animator, data: FullPreviewAnimator.AnimData) -> Unit
    ) {
        // 🔹 退出预览按钮的入场动画
        val exitBtn = themeEditActivityBinding.exitPreviewBtn
        val exitAlphaAnim = ObjectAnimator.ofFloat(exitBtn, "alpha", exitBtn.alpha, 1.0f)

        addAnimData.invoke(
            exitAlphaAnim,
            FullPreviewAnimator.AnimData(
                duration = 500,
                response = 0.8
            )
        )
        // The evaluator returns endValue (VISIBLE) for every fraction except 0, so the button
        // becomes visible from the first frame after the start and stays visible at the end; the
        // alpha animator then fades the now-visible button in.
        val invisibilityToVisibilityEvaluator =
            TypeEvaluator<Any> { fraction, startValue, endValue ->
                if (fraction != 0f) endValue else startValue
            }
        // 创建退出预览按钮可见性动画，将按钮切换为可见状态
        val exitVisibilityAnim: ValueAnimator =
            ObjectAnimator.ofInt(exitBtn, "visibility", exitBtn.visibility, View.VISIBLE)
        addAnimData.invoke(
            exitVisibilityAnim,
            FullPreviewAnimator.AnimData(duration = 500)
        )
        // 设置该动画使用自定义的 Evaluator，使其值取决于 fraction
        exitVisibilityAnim.setEvaluator(invisibilityToVisibilityEvaluator)
        // 将两个动画组合起来同时执行（alpha 渐显 + visibility 切换），确保同步播放
        animatorSet.play(exitAlphaAnim).with(exitVisibilityAnim)

        // Sets the olive flag on the active, main and preview aggregators; on single-screen
        // devices these may be one object, which then gets the call more than once.
        aggrViewModel.setOliveFlag(true)
        aggregateViewModel.setOliveFlag(true)
        previewViewModel?.setOliveFlag(true)
    }

    /**
     * Attach exit animation.
     *
     * @param animatorSet The AnimatorSet used to play animations.
     * @param addAnimData A callback for adding animation data.
     */
    override fun attachExitAnimation(
        animatorSet: AnimatorSet,
        addAnimData: (animator: android.animation.Animator, data: FullPreviewAnimator.AnimData) -> Unit
    ) {
        // 🔹 退出预览按钮的退出动画
        val exitBtn = themeEditActivityBinding.exitPreviewBtn
        val exitAlphaAnim =
            ObjectAnimator.ofFloat(exitBtn, "alpha", exitBtn.alpha, 0f)

        addAnimData.invoke(
            exitAlphaAnim,
            FullPreviewAnimator.AnimData(
                duration = 500,
                response = 0.8
            )
        )
        // Mirrors the enter case: the start visibility is kept for every fraction before 1, so the
        // button stays visible while fading and becomes GONE on the last frame.
        val visibilityToInvisibilityEvaluator =
            TypeEvaluator<Any> { fraction, startValue, endValue ->
                if (fraction != 1f) startValue else endValue
            }
        // 创建退出预览按钮可见性动画，将按钮隐藏
        val exitVisibilityAnim: ValueAnimator =
            ObjectAnimator.ofInt(exitBtn, "visibility", exitBtn.visibility, View.GONE)
        addAnimData.invoke(
            exitVisibilityAnim,
            FullPreviewAnimator.AnimData(duration = 500)
        )
        // 设置该动画使用自定义的 Evaluator，使其值取决于 fraction
        exitVisibilityAnim.setEvaluator(visibilityToInvisibilityEvaluator)
        // 将两个动画组合起来同时执行（alpha 渐隐 + visibility 切换），确保同步播放
        animatorSet.play(exitAlphaAnim).with(exitVisibilityAnim)
    }

    fun getViewPager(isMainScreen: Boolean): CustomViewPager =
        if (isMainScreen) themeEditActivityBinding.themeEditViewPager else themeEditActivityBinding.themeEditViewPagerSecondary

    /**
     * Forwards to the lock holder of that screen; nothing happens while that page is unbound.
     */
    fun updateLockFinishState(isFinish: Boolean, isMainScreen: Boolean, delayTime: Long) {
        getLockViewHolder(isMainScreen)?.updateFinishState(isFinish, delayTime)
    }

    /**
     * 全屏预览时拦截触摸事件
     *
     * @param ev
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // In primary mode every touch is consumed. A single-finger up leaves full preview through
        // scene 0, while a gesture that had a second pointer only resets the flag. Outside that
        // mode, every touch arms hasPendingEditChange when apply is possible, so the next state
        // change is checked for edits.
        if (aggrViewModel.isPrimaryMode()) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtils.a(TAG, "fullPreview intercept")
                }
                MotionEvent.ACTION_UP -> {
                    // 分发点击事件
                    if (!isMultiTouch) {
                        FunctionSceneEventHelper.dispatchFunctionScene(aggrViewModel, 0)
                    }
                    isMultiTouch = false
                }
                MotionEvent.ACTION_POINTER_DOWN->{
                    isMultiTouch = true
                }
            }
            return true
        } else {
            hasPendingEditChange = applyAble
        }
        return super.dispatchTouchEvent(ev)
    }

    private var isMultiTouch: Boolean=false

    // AOD options of the theme in use: only the classic AOD may be kept, or only the full-screen AOD is turned off.
    private var isOnlySupportClassicsAod = false
    private var isNeedOnlyDisableFullAod = false

    /** Wallpaper type used when the picker reports no known result type: desktop for desktop-only edits. */
    fun getDefaultWallpaperType(): Int = if (editMode == 1) 2 else 1

    /** Fades the tool pages out for the exit animation. */
    private fun hidePagerViews(views: List<View>) {
        views.forEach { it.animate().alpha(ALPHA_INVISIBLE).setDuration(ALPHA_ANIMATION_DURATION).start() }
    }

    /** The copywriter is done once no AI copywriting runs for the edited theme. */
    private fun isAiCopyWriterDone(data: InspirationThemeData?): Boolean =
        data == null || !AICopywriterController.isAICopyWriterProcess

    /** Full preview ended (page mode 0): the back callback is brought back to the normal page. */
    private fun resetFullPreviewState() {
        isFullPreview = false
        updateBackCallback()
    }

    /**
     * currentEditMode mirrors the main loading mask; onCreate and editFinishRunnable reset it to
     * 0.
     */
    private fun setEditState(state: Int) {
        currentEditMode = state
    }

    /** The asset path is ready once the open-tips dialog is gone; a pending apply then refreshes the pagers. */
    private fun onConfigAssetPath() {
        ThemeDataUtils.setAssetPathReady(true)
        tryFinishActivity()
    }

    /** Live wallpaper picked in the system picker: builds the theme from it (mix wallpapers as result type 1). */
    private suspend fun loadLiveWallpaperData(
        type: Int, activity: ThemeEditActivity, isMixWallpaper: Boolean, onlineId: String?,
        wallpaperInfo: WallpaperInfo?, imgPath: String, filePath: String?, subVideoUri: String?
    ) {
        // Mix wallpapers become result type 1 (flagged dispatch) and others type 0. The selected
        // path prefers the image path, then the file path, then the sub-video URI, and no scroll
        // proportion is passed.
        applyTheme(
            if (isMixWallpaper) 1 else 0, type == 1, activity, onlineId, wallpaperInfo,
            wallpaperInfo?.packageName, imgPath.ifEmpty { filePath ?: subVideoUri }, null
        )
    }

    /** Loads the lock wallpaper behind the blur view. */
    private suspend fun applyBlurredLockCoroutine(lockWallpaper: String, activity: ThemeEditActivity) {
        // The load moves to IO and the assignment to Main whichever dispatcher the caller chose; a
        // null bitmap leaves the background unchanged.
        val bitmap = withContext(Dispatchers.IO) {
            WallpaperBitmapUtils.loadPreviewBitmap(activity, Uri.parse(lockWallpaper))
        }
        withContext(Dispatchers.Main) {
            bitmap?.let { activity.binding.blurView.background = BitmapDrawable(activity.resources, it) }
        }
    }

    /** Draws the lock wallpaper into the blur view for the exit animation, then runs [onDrawn] once it is laid out. */
    private fun LockViewHolder.drawExitAnimBlurImageView(onDrawn: () -> Unit) {
        // A null origin bitmap leaves the blur background unchanged; the callback still runs on
        // the next post.
        originBitmap?.let { binding.blurView.background = BitmapDrawable(resources, it) }
        binding.blurView.post { onDrawn() }
    }

    /** Apply and cancel take input only while the inspiration scheme allows it. */
    private fun setOperationEnabled(enabled: Boolean) {
        binding.btnDone.isEnabled = enabled
        binding.btnCancel.isEnabled = enabled
    }

    /** The curtain shows the lock wallpaper of the new scheme while the pages change. */
    private fun prepareCurtainLayer(themeData: InspirationThemeData, curtain: ImageView) {
        themeData.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap?.let { curtain.setImageBitmap(it) }
    }

    /**
     * Makes the dialog window full width with wrapped height.
     */
    private fun adjustDialogWindow(window: Window?) {
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Request 10 shows the theme store tip once and loads the returned AOD URI when it is
     * non-empty. 85 copies the color picker result into the color style. 86 converts the returned
     * desktop icon config. 87 only logs, and other codes go to super. For 85 and 86 a result other
     * than RESULT_OK only logs, and a successful one counts as an edit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.debug(
            "ThemeEditActivity---",
            "requestCode:$requestCode,resultCode:$resultCode"
        )
        data?.getIntExtra("extra_wallpaper_type", 1)
        aggrViewModel.themeData?.inspirationTheme
        when (requestCode) {
            10 -> {
                val uri = data?.getStringExtra("key_classics") ?: ""
                val resId = data?.getIntExtra("key_classics_id", 0) ?: 0
                val isLocalLiveRes = (data?.getBooleanExtra("key_aod_store", false) ?: false)
                showThemeStoreResUseTipDialog()
                LogUtils.debug("ThemeEditActivity---", "aod_uri:$uri,aod_id:$resId")
                if (uri.isNotEmpty()) {
                    WallpaperEvents.loadUri(aggrViewModel, uri, resId, isLocalLiveRes)
                }
            }

            85 -> {
                if (resultCode == RESULT_OK) {
                    aggrViewModel.themeData?.inspirationTheme?.colorStyle?.category =
                        data?.getIntExtra("category_key", 0) ?: 0
                    aggrViewModel.themeData?.inspirationTheme?.colorStyle?.selectIndex = data?.getIntExtra(
                        "index_key", 0
                    ) ?: 0
                    val twoTone = data?.getIntExtra("two_tone_key", 0) ?: 0
                    aggrViewModel.themeData?.inspirationTheme?.colorStyle?.twoTone = twoTone
                    aggrViewModel.themeData?.inspirationTheme?.colorStyle?.customColor = data?.getIntExtra(
                        "custom_color_key", -1
                    ) ?: -1
                    aggrViewModel.themeData?.inspirationTheme?.colorStyle?.selfColor = data?.getIntArrayExtra(
                        "self_color_key"
                    )
                    if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                        // The paired screen gets a parcel copy, so the two screens do not share
                        // one ColorStyle object.
                        helper?.getInspirationData(aggrViewModel)?.inspirationTheme?.colorStyle =
                            ParcelableUtils.copyParcelable(
                                aggrViewModel.themeData?.inspirationTheme?.colorStyle!!
                            ) as ColorStyle
                    }
                    onThemeStateChanged(85)
                    LogUtils.debug(
                        "ThemeEditActivity---",
                        "EVENT_DESK_SYSTEM_COLOR_PICKER: ${aggrViewModel.themeData?.inspirationTheme?.colorStyle}"
                    )
                } else {
                    LogUtils.warn("ThemeEditActivity---", "EVENT_DESK_SYSTEM_COLOR_PICKER DIALOG result no")
                }
            }

            87 -> {
                FingerprintLogger.debug("ThemeEditActivity---", "REQUEST_CODE_FINGERPRINT resultCode: $resultCode")
            }

            86 -> {
                if (resultCode == RESULT_OK) {
                    val desktopIconConfig = data?.getSerializableExtra(
                        "key_icon_config",
                        DesktopIconStyle::class.java
                    )
                    desktopIconConfig?.let {
                        aggrViewModel.themeData?.inspirationTheme?.iconConfig?.coverToIconStyle(it)
                    }
                    onThemeStateChanged(86)
                    LogUtils.debug("ThemeEditActivity---", "REQUEST_CODE_DESK_ICON_SETTING: $desktopIconConfig")
                } else {
                    LogUtils.warn("ThemeEditActivity---", "REQUEST_CODE_DESK_ICON_SETTING DIALOG result no")
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * In full preview, back only leaves it (scene 0). Otherwise, unless the abandon dialog is
     * already up: with edits it closes the copywriter dialog if open, else shows the abandon
     * dialog; without edits it goes straight to applyAndFinish.
     */
    override fun onBackPressed() {
        if (aggrViewModel.isPrimaryMode()) {
            FunctionSceneEventHelper.dispatchFunctionScene(aggrViewModel, 0)
            return
        }

        if (alertDialog?.isShowing != true) {
            if (isEditable) {
                if (aiCopyWriterDialog?.isShowing == true) {
                    aiCopyWriterDialog?.dismiss()
                } else {
                    showAbandonDialog()
                }
            } else {
                applyAndFinish()
            }
        }
    }

    /**
     * Screen width in dp at the last fold-crossing check, first set in onCreate.
     */
    private var lastPosition = 0

    private var viewModelManagerRegistry: ViewModelManagerRegistry? = null

    private val loadingHelper by lazy { LoadingStateHelper(binding.backgroundWallpaperLoading) }

    /**
     * Applies density again on pads and fold devices, schedules a pager refresh 500 ms later when
     * the asset paths changed with color config on, and passes the configuration to both pagers'
     * contexts. A fold-only device crossing the fold width rebuilds both screens; special
     * dual-screen sizes only relayout. Orientation changes relayout and rescroll, and open dialogs
     * are dismissed or shown again.
     */
    override fun onConfigurationChanged(config: android.content.res.Configuration) {
        super.onConfigurationChanged(config)
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            applyDensity(force = true)
        }
        LogUtils.d(
            "ThemeEditActivity---",
            StringBuilder("onConfigurationChanged homeWallpaperColorConfig:${ThemeDataUtils.isHomeWallpaperColorConfig()}   diff:")
                .append(
                    config.diff(
                        lastConfiguration
                    ) and ActivityInfo.CONFIG_ASSETS_PATHS == ActivityInfo.CONFIG_ASSETS_PATHS
                ).toString()
        )

        // The AND keeps only the CONFIG_ASSETS_PATHS bit of the difference from the creation
        // configuration.
        if (ThemeDataUtils.isHomeWallpaperColorConfig() && (config.diff(lastConfiguration) and ActivityInfo.CONFIG_ASSETS_PATHS == ActivityInfo.CONFIG_ASSETS_PATHS)) {
            handler.removeCallbacks(configPathRunnable)
            handler.postDelayed(configPathRunnable, 500)
        }

        dispatchConfigurationChanged(config, binding.themeEditViewPager)
        dispatchConfigurationChanged(config, binding.themeEditViewPagerSecondary)

        // 折叠屏宽度跨越折叠阈值的场景
        val currentPosition = config.screenWidthDp
        if (DisplayUtils.isFoldOnlyDeviceState(this) &&
            DisplayUtils.isCrossingFoldWidth(currentPosition, lastPosition)
        ) {
            launchBackgroundTask(this)
            initFoldDeviceFullPreviewMargin(
                DisplayUtils.isWidthSpanningFold(
                    currentPosition,
                    lastPosition
                )
            )
            // Large screen mode is set when the width is at most 600 dp; for example, 840 gives
            // false and 400 gives true.
            aggrViewModel.setLargeScreenMode(currentPosition <= 600)
            resetViewPagerSize(binding.themeEditViewPager, aggregateViewModel, true)
            resetViewPagerSize(
                binding.themeEditViewPagerSecondary,
                previewViewModel,
                true
            )
            if (aggrViewModel.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FunctionSceneEventHelper.dispatchSceneIndex(aggrViewModel, 2)
            }
            resetDeskFunctionViewCheckBoxState(
                DisplayUtils.isWidthSpanningFold(
                    currentPosition, lastPosition
                )
            )
            aggregateViewModel.sendOnConfigurationChanged()
            previewViewModel.sendOnConfigurationChanged()
            binding.themeEditDesktopUtilsScrollView.root.refreshViewState()
            binding.themeEditAodUtilsScrollView.root.updateItemMargins()
            binding.themeEditLockUtilsScrollView.root.applyItemMargins()
            binding.themeEditDesktopUtilsScrollViewSecondary.root.refreshViewState()
            binding.themeEditAodUtilsScrollViewSecondary.root.updateItemMargins()
            binding.themeEditLockUtilsScrollViewSecondary.root.applyItemMargins()
            // While loading is still visible, the surface host gets the active screen (1 for
            // secondary, 0 for main), the brightness and whether the width spans the fold.
            if (binding.backgroundWallpaperLoading.visibility == View.VISIBLE) {
                LogUtils.d(
                    "ThemeEditActivity---",
                    "needRefresh visible because fold change isMainScreenState = ${manager.isMainScreenState}"
                )
                aggrViewModel =
                    if (manager.isMainScreenState) aggregateViewModel else previewViewModel!!
                val isBright = aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.isBright
                SurfaceHostManager.getInstance()?.sendMsgUpdateVisible(if (manager.isMainScreenState.not()) 1 else 0, isBright == true, this, if (DisplayUtils.isWidthSpanningFold(currentPosition, lastPosition)) 1 else 0)
            }
            lastPosition = currentPosition
            updateEditUtilLayout()
            FunctionSceneEventHelper.dispatchRefresh(aggregateViewModel)
            previewViewModel?.let {
                FunctionSceneEventHelper.dispatchRefresh(it)
            }
            // Matting or copywriting still in progress blocks tab switching again on the pager
            // recorded in canFinish or canSwitch.
            if (CoeEngineController.isDisabled) {
                VideoMattingAnimUtil.disableTabSwitch(
                    this, binding, itemList, secondaryPageViews, isCompact,
                    getViewPager(canFinish).currentItem, canFinish
                )
            }
            if (AICopywriterController.isAICopyWriterProcess) {
                VideoMattingAnimUtil.disableTabSwitch(
                    this, binding, itemList, secondaryPageViews, isCompact,
                    getViewPager(canSwitch).currentItem, canSwitch
                )
            }
            (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.refreshLayers()
        } else if (DisplayUtils.isSpecificDualScreenSize(this)) {
            // While the applying dialog shows, the rest of this method is skipped for these sizes.
            if (alertDialog?.isShowing == true) {
                LogUtils.d("ThemeEditActivity---", "theme applying, no need to respond to configurationChange")
                return
            }
            applyViewPagerLayout(
                binding.themeEditViewPager,
                aggregateViewModel
            )
            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                applyViewPagerLayout(
                    binding.themeEditViewPagerSecondary,
                    previewViewModel
                )
            }
        }

        if (aggrViewModel.orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils.isPadDevice()) {
            (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.resizeClockView()
        }
        adjustLayerIfNeed(true)
        (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.onConfigurationChanged(
            config
        )

        val newOrientation = DisplayUtils.getOrientation(this)
        // A null lastOrientation also counts as a change.
        if (lastOrientation == null || newOrientation != lastOrientation) {
            LogUtils.d("ThemeEditActivity---", "orientation change")
            if (!DisplayUtils.isSpecificDualScreenSize(this)) {
                applyViewPagerLayout(
                    binding.themeEditViewPager,
                    aggregateViewModel
                )
                if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    applyViewPagerLayout(
                        binding.themeEditViewPagerSecondary,
                        previewViewModel
                    )
                }
            }
            lastOrientation = newOrientation

            aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.let {
                it.resetDataExist = false
                it.resetStateReady =
                    aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0
            }
            FunctionSceneEventHelper.dispatchRefresh(aggrViewModel)
            LogUtils.d("ThemeEditActivity---", "onConfigurationChanged orientation ${aggrViewModel.orientation}")
            if (aggrViewModel.orientation == 1) {
                binding.themeEditViewPager.post {
                    scrollPagersToCurrent()
                }
            }
        }
        // Night-mode changes refresh the scene except on flip devices.
        if (isUiModeChanged(config) && !DisplayUtils.isFlipDevice()) {
            FunctionSceneEventHelper.dispatchRefresh(aggrViewModel)
        }
        scrollPagersToCurrent()
        if (aiCopyWriterDialog?.isShowing == true) {
            aiCopyWriterDialog?.dismiss()
        }
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        // An open-tips dialog is shown again so it picks up the new configuration.
        if (DialogOpenTipsUtils.isDialogShowing()) {
            showConfirmDialog()
        }
        if (confirmDialog?.isShowing == true) {
            confirmDialog?.dismiss()
        }
        HostLibraryInitializer.getInstance().onConfigurationChanged(config)
        if (KeyguardSettings.isPanoramicAodSupported(this) && aggrViewModel.themeData?.themeType == 2) {
            WallpaperEvents.notifyRefresh(aggrViewModel)
        }
    }

    /**
     * Drops bottom sheets restored with a recreated activity and points aggrViewModel at the
     * enabled screen's view model, before anything reads it.
     */
    private fun initViewModels(savedInstanceState: Bundle?) {
        clearBottomSheetDialogs(savedInstanceState)
        aggrViewModel = if (manager.enabled) mainAggr else secondaryAggr ?: mainAggr
    }

    /**
     * Both fields point to the same binding.
     */
    private fun applyBinding(binding: ThemeEditActivityBinding) {
        this.binding = binding
        themeEditActivityBinding = binding
    }

    /** Sets up the main pager, and the secondary one when there is a second screen, once their view model holds theme data (else initObserve does it). */
    private fun initViewPagers() {
        mainAggr.themeData?.let { initViewPager2(binding.themeEditViewPager, mainAggr) }
        secondaryAggr?.takeIf { it.themeData != null }?.let { initViewPager2(binding.themeEditViewPagerSecondary, it) }
    }

    /**
     * Order matters. Aggregators are resolved before inflating, the pipeline exists before
     * readIntentExtras dispatches DATA_INIT, the binding is set before pagers and observers are
     * built, and observers are registered before data loading starts, so the first events reach
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            applyDensity(force = true)
        }
        initViewModels(savedInstanceState)
        val configuration = resources.configuration
        // Night mode bits of the ui mode
        lastNightMode = configuration.uiMode and 0x30
        lastConfiguration = configuration
        LogUtils.d("ThemeEditActivity---", "ThemeEditActivity onCreate, this:$this")
        pipeline = EditionPipeline().apply { addObserver(archComponent) }
        com.garberex.appcompat.theme.a_2.h().a(this)
        applyingDialog = com.garberex.appcompat.dialog.d(this, getString(R.string.inspiration_theme_applying))
        val binding = ThemeEditActivityBinding.inflate(layoutInflater)
        applyBinding(binding)
        setContentView(binding.root)
        curSelectedPageIndex = savedInstanceState?.getInt("curSelectedPageIndexBeforeRecreate") ?: -1
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            binding.themeEditPageSwitch.visibility = View.VISIBLE
            // The page switch is shown but disabled at creation.
            binding.themeEditPageSwitch.isEnabled = false
            bindPageSwitchButton(this, binding.themeEditPageSwitch)
        }
        val root: ConstraintLayout = binding.root
        ThemeEditUtil.listenForWindowInsets(root)
        val layouts = listOf<LinearLayout>(
            binding.themeEditDesktopUtilsScrollView.layoutExceptScroll,
            binding.themeEditAodUtilsScrollView.editUtilLayout,
            binding.themeEditLockUtilsScrollView.editUtilLayout
        )
        ThemeEditUtil.updateMaxLineCount(resources, layouts)
        initViewPagers()
        setupViewModelObservers()
        setupViews()
        // The loading view is shown by a posted task rather than at once, so it is delivered after
        // onCreate returns.
        handler.post(showLoadingTask)
        initFoldDeviceFullPreviewMargin(DeviceUtils.isFoldOpen(this))
        LogUtils.d("ThemeEditActivity---", "onCreate showLoading")
        loadingHelper.showLoading("ThemeEditActivity---")
        // Reads the entry extras and starts the data init pipeline for this entry.
        readIntentExtras()
        lastOrientation = DisplayUtils.getOrientation(this)
        // Seeds the width in dp that the fold-crossing check in onConfigurationChanged compares
        // against.
        lastPosition = ContextResourceUtils.px2dp(this, DisplayUtils.getScreenWidth(this))
        setEditState(0)
        animHelper = ThemeEditCoeViewManager(this)
        // Records whether the activity was entered folded or unfolded.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (DisplayUtils.isUnfoldState(this)) {
                StatisticsUtils.getEntryParams()
                    .put("f_entry", StatisticsUtils.FoldState.UNFOLD.statsValue.toString())
            } else {
                StatisticsUtils.getEntryParams()
                    .put("f_entry", StatisticsUtils.FoldState.FOLD.statsValue.toString())
            }
        }
    }

    private var isActivityResumed = false

    private var isKeyboardShown = false

    private val mEnableInputRunnable: Runnable get() = enableInputRunnable

    private val dismissObserver: Observer<Any> = Observer { state -> onThemeStateChanged(state) }

    /**
     * Stores the same fake view and view pair on both aggregators.
     */
    private val mMaskAnimDataCallback: ((View, View) -> Unit) = { fakeView, view ->
        aggregateViewModel.previewPair = Pair(fakeView, view)
        previewViewModel?.previewPair = Pair(fakeView, view)
    }

    /**
     * Forwards to the lock holder of that screen; nothing happens while that page is unbound.
     */
    fun hideLockHolder(isMainScreen: Boolean, waitTimeMs: Long, needHide: Boolean) {
        getLockViewHolder(isMainScreen)?.hideDelayed(waitTimeMs, needHide)
    }

    /**
     * Releases shared media, matrix configs, the surface host registration and the editing flag,
     * then reports exit statistics, which clears the shared maps. It unregisters the receiver,
     * clears the registry, dismisses dialogs, revokes resource permissions, removes the scale,
     * graffiti, fashion, color, clock and live photo observers, and recycles the depth bitmaps.
     * Finally it detaches the pipeline observer and releases clocks bound to the lock clock's
     * context.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaVideoUtil.release()
        MatrixUtil.clearMatrixConfigs()
        SurfaceHostManager.getInstance()?.unregisterActivity(this)
        ThemeDataUtils.setEditing(false)
        handler.removeCallbacks(mEnableInputRunnable)
        LogUtils.info(TAG, "ThemeEditActivity onDestroy, this:$this")

        reportExitStatistics()
        isDefaultTheme = false
        // 取消注册广播接收器
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(finishReceiver)
        helper = null
        DialogOpenTipsUtils.dismissDialog()
        if (alertDialog?.isShowing == true) alertDialog?.dismiss()
        revokeResPermissions(this)
        aggregateViewModel.removeScaleObserver(resultObserver)
        previewViewModel?.removeScaleObserver(resultObserver)
        aggregateViewModel.removeGraffitiObserver(dismissObserver)
        previewViewModel?.removeGraffitiObserver(dismissObserver)
        aggregateViewModel.removeFashionObserver(eventObserver)
        previewViewModel?.removeFashionObserver(eventObserver)
        aggregateViewModel.removeColorObserver(editStateObserver)
        previewViewModel?.removeColorObserver(editStateObserver)
        aggregateViewModel.removeClockObserver(lockStateObserver)
        aggregateViewModel.removeLivePhotoObserver(livePhotoObserver)
        previewViewModel?.removeLivePhotoObserver(livePhotoObserver)

        // On single-screen devices previewViewModel is the same aggregator, so the same bitmap is
        // recycled twice; Bitmap.recycle does nothing on an already recycled bitmap.
        aggregateViewModel.depthBitmap?.recycle()
        previewViewModel?.depthBitmap?.recycle()

        pipeline?.removeObserver(archComponent)

        ViewAnimator.cancelAllAnimations()
        (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as? BaseLockscreenTemplate)
            ?.let {
                AbsWallpapersApp.initializer?.releaseClocksOnContext(
                    it.getClockView().context
                )
            }

        inspirationObserver = null
    }

    /**
     * Density is applied again on pads and fold devices when multi-window mode changes.
     */
    override fun onMultiWindowModeChanged(state: Boolean, resultConfig: Configuration) {
        super.onMultiWindowModeChanged(state, resultConfig)
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            applyDensity(true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent; when a card intent is stored, the apply block writes
        // that same intent back to the companion field and the aggregator is told of a
        // configuration change.
        setIntent(intent)
        // 处理卡片设置返回的数据
        cardSettingIntent?.let { data ->
            aggrViewModel.themeData
                ?.extThemeData
                ?.extLockWallpaperStyle?.apply {
                    cardSettingIntent = data
                }
            aggrViewModel.sendOnConfigurationChanged()
            LogUtils.info(TAG, "CARD_SETTING_INTENT onNewIntent $data")
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Resumes the COE animation that onStop paused.
        animHelper?.resumeCoe()
        LogUtils.info(TAG, "ThemeEditActivity onRestart")
    }

    /**
     * Applies density again on pads and fold devices, rebinds surface service detection when an
     * observer exists, restores full opacity of the active preview layout, refreshes back handling
     * and shows the style widget on the main adapter. For freehand segment 0 it reapplies the
     * freehand color and sends cancel (Fashion) or pause (Graffiti) to both aggregators. Finally
     * it sends the scene again when playback is open there.
     */
    override fun onResume() {
        super.onResume()
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            applyDensity(true)
        }
        inspirationObserver?.let {
            SurfaceHostManager.getInstance()?.reBindServiceDetection(this, it)
        }

        val previewView = if (manager.enabled) binding.mainPreviewLayout else binding.secondaryPreviewLayout
        previewView.let {
            if (it.alpha != 1f) it.alpha = 1f
        }

        updateBackCallback()
        LogUtils.info(TAG, "ThemeEditActivity onResume, this:$this")
        isKeyboardShown = false

        showLockStyleWidget(true)
        (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as? BaseLockscreenTemplate)?.let { currentLockStyle ->
            if (aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex == 0) {
                if (currentLockStyle is FashionLockscreenTemplate) {
                    currentLockStyle.setInspirationColorEntityInternal(currentLockStyle.freehandColorEntity)
                    LifecycleEventHelper.dispatchCancel(aggregateViewModel)
                    previewViewModel?.let {
                        LifecycleEventHelper.dispatchCancel(it)
                    }
                } else if (currentLockStyle is GraffitiLockscreenTemplate) {
                    currentLockStyle.applyColorToText(currentLockStyle.freehandColorEntity)
                    PlaybackEventHelper.dispatchPause(aggregateViewModel)
                    previewViewModel?.let {
                        PlaybackEventHelper.dispatchPause(it)
                    }
                }
            }
        }

        isActivityResumed = true
        if (LiveThemeDataUtil.isPlayableOpenForScene(aggrViewModel.themeData, aggrViewModel.functionScene)) {
            FunctionSceneEventHelper.dispatchSceneChange(
                aggrViewModel,
                aggrViewModel.functionScene
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers with the surface host for the visible period; onDestroy unregisters.
        SurfaceHostManager.getInstance()?.registerActivity(this)
        LogUtils.info(TAG, "ThemeEditActivity onStart, this:$this")
    }

    override fun onStop() {
        super.onStop()
        // Pauses the COE animation while stopped; onRestart resumes it.
        animHelper?.pauseCoe()
        LogUtils.info(TAG, "ThemeEditActivity onStop")
    }
}
