/*
 * Holds the edit-session state for one screen of the theme edit activity and routes that screen's
 * edit events to twelve sub view models. Each sub view model is created lazily through a
 * ViewModelProvider on the activity, under a key prefixed "main_" or "second_", so the main-screen
 * and secondary-screen aggregators never share an instance. Callers push events with the send
 * methods, which write to a sub view model's event LiveData. Listeners attach through
 * observe/remove pairs built on observeForever, so every observe call needs a matching remove. The
 * class also works out the fold screen state, crops the desktop wallpaper to derive its
 * brightness, and builds ContextWrappers whose Resources report the size of a chosen display.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.uxicon.ui.util.WallpaperColorUtil
import com.oplus.wallpapers.arch.core.edit.function.FunctionProvider
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyData
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeAICopyWriterEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeAodEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeClockEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeColorEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeDepthEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeScaleEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeStyleEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeWallpaperEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.FashionEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.GraffitiEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.InitEvent
import com.oplus.wallpapers.business.themeedit.mvvm.event.LivePhotoEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.interfaces.ContextProvider
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.MainThreadUtils
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.bean.BuiltInMixVideoInfo
import com.oplus.wallpapers.core.data.model.bean.OLivePhotoFileInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.bean.VideoInfo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 主题编辑页的 ViewModel 聚合器：持有各子 ViewModel，统一分发事件并保存编辑过程中的共享状态。
 */
class ViewModelAggregator(
    val context: AppCompatActivity,
    val functionMgr: FunctionProvider = FunctionProvider(),
    val resSaver: ThemeResourceSaver = ThemeResourceSaver(context),
    @get:JvmName("isMainScreenFlag") val isMainScreen: Boolean = true
) {

    /**
     * Identity hash taken once at construction; the class does not override hashCode, so the value
     * stays fixed for this instance.
     */
    val instanceHash: Int = this.hashCode()

    // Screen mode the pages were laid out for, and whether the activity's loading view is gone.
    private var largeScreenMode = false
    private var loadingFinished = false

    fun isLargeScreenMode(): Boolean = largeScreenMode

    fun setLargeScreenMode(large: Boolean) { largeScreenMode = large }

    fun isLoadingFinished(): Boolean = loadingFinished

    // The editor marks both screens finished once the loading mask is complete; that is what makes the page apply-able.
    fun setLoadingFinished(finished: Boolean) { loadingFinished = finished; isApplyAble = finished }
    val activity: AppCompatActivity get() = context
    val resourceSaver: ThemeResourceSaver get() = resSaver

    /**
     * This function compiles only because the constructor property's getter is renamed to
     * isMainScreenFlag; without that rename both would map to the JVM method isMainScreen().
     */
    fun isMainScreen(): Boolean = isMainScreen

    // Apply flow: ApplyThemeUtil resets these before data generation starts; the lock, desktop and
    // AOD generators, DataGenFinishTask and the apply task set them; ApplyChecker reads them.
    var applyStatus = 0
    var isGenerateDataEnd = false
    var getThemeInfos = false
    var isLockWallpaperGenerateEnd = false
    var isFoldWallpaperGenerateEnd = false
    var isDesktopDataGenerate = false
    var flipSubDisplay = false
    var isApplyingLiveWallpaper = false // set while a theme with an online live wallpaper is applied
    var displayMode = 0 // display mode of the apply in progress (ApplyThemeUtil.resetApplyState)

    // Other-screen results of the lock generator (pads keep both orientations), read back by
    // DataGenFinishTask when it writes the two theme rows.
    private var originThumbnailPadValue = ""
    private var originThumbnailPadOtherValue = ""
    private var otherScreenCroppedWallpaperValue = ""
    /**
     * Each of these getters returns its initial value until the lock generator calls the matching
     * setter; nothing in this class clears them between applies.
     */
    fun getOriginThumbnailPad(): String = originThumbnailPadValue
    fun setOriginThumbnailPad(path: String) { originThumbnailPadValue = path }
    fun getOriginThumbnailPadOther(): String = originThumbnailPadOtherValue
    fun setOriginThumbnailPadOther(path: String) { originThumbnailPadOtherValue = path }
    fun getOtherScreenCroppedWallpaper(): String = otherScreenCroppedWallpaperValue
    fun setOtherScreenCroppedWallpaper(uri: String) { otherScreenCroppedWallpaperValue = uri }
    /**
     * While true, both isStyleEditable and isIconClickable return false, which blocks style edits
     * and icon clicks during an apply.
     */
    var isApplyReady = false
    var currentThemeData: InspirationThemeData? = null
    var workingThemeData: InspirationThemeData? = null

    // Crops, matrices and view size stored by ApplyThemeUtil.storeCropResults for the apply.
    var lockCropWallpaper: Bitmap? = null
    var lockImageMatrix: MatrixUtil.MatrixEntity? = null
    var homeCropWallpaper: Bitmap? = null
    var homeImageMatrix: MatrixUtil.MatrixEntity? = null
    var lockSecondImageMatrix: MatrixUtil.MatrixEntity? = null
    var homeSecondImageMatrix: MatrixUtil.MatrixEntity? = null
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Written through setDepthBitmap, which is exposed to the JVM as updateDepthBitmap so it does
     * not clash with this var's own generated setter.
     */
    var depthBitmap: Bitmap? = null

    fun setCurrentTheme(theme: InspirationThemeData) {
        currentThemeData = theme
    }

    fun setWorkingTheme(theme: InspirationThemeData) {
        workingThemeData = theme
    }

    /**
     * Evaluated once, when the aggregator is built; no code in this class recomputes it after the
     * device folds or unfolds.
     */
    var notFoldConfigClosed = !DeviceUtil.hasFoldConfigAndClosed(context)
    /**
     * Both indices start at -1. selectPage later stores a real index into selectedIndex.
     */
    var lastPageIndex = -1
    var pageMode = 1
    /**
     * Scene the editor is on; isDesktopSelected compares it with DESKTOP, and every other value
     * counts as not desktop.
     */
    var functionScene: FunctionScene = FunctionScene.LOCK
    var needSavePreview = true
    var selectedIndex = -1
    var isListenEnabled = true
    var isFirstEnter = true

    var isLockEdited = false
    var isHomeEdited = false
    var isColorChanged = false
    var isIconAvailable = false
    var cornerRadii: IntArray? = null
    var hasExclusiveMaterial = false
    var currentWidgetColor: WidgetColorEntity? = null
    var originWidgetColor: WidgetColorEntity? = null
    var hasAppliedTheme = false
    var isLivePhotoChanged = false
    var isDepthChanged = false
    var isLockAnimating = false // lock / home wallpaper matrix animation running (WallpaperEditViewHolder)
    var isHomeAnimating = false
    var syncFrom = 0 // page whose data was synced from the other screen: 1 lock, 2 desktop (read by WallpaperEditViewHolder)

    // 置为 true 时通知壁纸页可应用
    var isApplyAble = false
        set(value) {
            // Any assignment of true fires ApplyAble again, even if the flag is already true;
            // assigning false only stores the value. Through postChangeWallpaperDefault this runs
            // setValue, so a true assignment must happen on the main thread.
            field = value
            if (value) {
                postChangeWallpaperDefault()
            }
        }

    /**
     * Star-projected pairs: readers must cast each element to the type they expect.
     */
    var previewPair: kotlin.Pair<*, *>? = null
    var otherPreviewPair: kotlin.Pair<*, *>? = null
    var isResetting = false
    var isSwitchingScreen = false
    var isFollowOtherScreenSynced = false
    var isDefaultMaskEnabled = false

    var lockWallpaperPath = ""
    var homeWallpaperPath = ""
    var originThemeData: InspirationThemeData? = null
    var lockVideoPath = ""
    var homeVideoPath = ""
    var lockDepthPath = ""
    var homeDepthPath = ""
    var previewPath = ""
    var cutoutPath = ""
    var lastThemeData: InspirationThemeData? = null
    var previewThemeData: InspirationThemeData? = null
    var themeData: InspirationThemeData? = null
    var defaultThemeData: InspirationThemeData? = null
    var otherThemeData: InspirationThemeData? = null
    var dataDir = ""
    var orientation = 0
    var isTablet = false
    var isScreenRotated = false
    /**
     * Null until first set. resetFunctionChange writes 0 and isFunctionChanged is true only for 1,
     * so both null and 0 read as unchanged.
     */
    var functionChangeState: Int? = null

    var previewBitmap: Bitmap? = null
    var cutoutBitmap: Bitmap? = null
    var depthPreviewBitmap: Bitmap? = null
    var extraInfo = ""

    /**
     * Per-scene media flags. The LOCK scene uses the lock pair; every other scene, DESKTOP
     * included, reads and writes the desk pair.
     */
    private var deskVideoPlayable = false
    private var lockVideoPlayable = false
    private var deskVideoDepth = false
    private var lockVideoDepth = false

    /**
     * Identity matrices to start with. matrixString joins filterMatrix then filterMatrixOther, and
     * otherMatrixPair joins them in the opposite order for the other orientation.
     */
    var filterMatrix = MatrixUtil.MatrixEntity(Matrix(), -1, -1)
    var filterMatrixOther = MatrixUtil.MatrixEntity(Matrix(), -1, -1)
    var colorMatrix = MatrixUtil.MatrixEntity(Matrix(), -1, -1)
    var colorMatrixOther = MatrixUtil.MatrixEntity(Matrix(), -1, -1)

    var isOliveOpen = false
    // Entry state of the edit page: from type (intent "from_type"), edit mode ("editMode") and page index.
    var currentValue = 0
    var editType = 0
    var currentPageIndex = 0

    /**
     * The from type lands in currentValue, which entryType and getCurrentValue also return.
     */
    fun setFromType(fromType: Int) { currentValue = fromType }

    fun setEditMode(mode: Int) { editType = mode }

    /** The olive (live photo) flag: off while a wallpaper is being edited, on again after. */
    fun setOliveFlag(flag: Boolean) { isOliveOpen = flag }

    /** The widget colour picked in the lock templates; kept as [currentWidgetColor]. */
    fun colorEntity(): WidgetColorEntity? = currentWidgetColor

    fun getColorEntity(): WidgetColorEntity? = currentWidgetColor

    /**
     * Stores the entity without posting it. setWidgetColor also notifies the entity observers, so
     * use that one when listeners must hear about the change.
     */
    fun setColorEntity(entity: WidgetColorEntity?) { currentWidgetColor = entity }
    var isPreviewShowing = false
    var isFromQuickEntry = false
    var isFirstRender = false
    var pageIndex = 0
    var pageCount = 0
    var isEnterAnimEnd = false
    var isInitialized = false
    var isUserEdit = false
    var isApplyFailed = false
    var randomIndex = 0
    var isFromOutside = false
    var homeWallpaperMode = 0
    var isZoomed = false
    var isVisibleToUser = true

    /**
     * Starts as an empty string. liveData exposes this same mutable object, so any holder of it
     * can post values.
     */
    private val liveDataSource = MutableLiveData("")
    val liveData: MutableLiveData<String> = liveDataSource

    /**
     * The first read resolves initViewModel, itself lazy, so it creates the init view model on the
     * activity. The scope belongs to that view model and is cancelled when the view model is
     * cleared.
     */
    val initScope: CoroutineScope by lazy {
        initViewModel.viewModelScope
    }

    // The names under which the generators, functions and templates reach the editor's scope.
    @JvmName("coroutineScopeOf")
    fun getCoroutineScope(): CoroutineScope = initScope
    val ioScope: CoroutineScope get() = initScope
    val templateScope: CoroutineScope get() = initScope
    val coroutineScope: CoroutineScope get() = initScope
    val jobScope: CoroutineScope get() = initScope
    val viewModelScope: CoroutineScope get() = initScope
    fun workScope(): CoroutineScope = initScope
    fun scope(): CoroutineScope = initScope

    /** The widget colour being edited (templates and generators read it under these names). */
    @get:JvmName("widgetColorValue")
    val widgetColor: WidgetColorEntity? get() = currentWidgetColor
    fun getWidgetColor(): WidgetColorEntity? = currentWidgetColor

    fun getFunctionManager(): FunctionProvider = functionMgr

    /** The theme the lock-screen templates are composed from (GraffitiUtil reads it under this name). */
    val templateComposer: InspirationThemeData? get() = themeData

    fun isDesktopSelected(): Boolean = functionScene == FunctionScene.DESKTOP

    /** 0 for the main screen, 1 for the secondary one. */
    fun getScreenType(): Int = if (isMainScreen) 0 else 1

    /** Page mode last accepted by InitViewModel (ChangePageStatusMode); null until the first one. */
    var pageStatusMode: Int? = null
    /** Two-finger touch in progress on the lock / desktop wallpaper view (set by OLivePhotoController). */
    var lockTwoFingerTouching = false
    var desktopTwoFingerTouching = false
    /** True while the page is in full-preview mode (1), so a template click returns to the normal mode (0). */
    fun isPrimaryMode(): Boolean = pageStatusMode == 1

    /**
     * Only records the mode. sendPageStatusMode dispatches ChangePageStatusMode without storing
     * it, so a caller that needs both must call both.
     */
    fun updatePageStatusMode(mode: Int) {
        pageStatusMode = mode
    }

    /** Makes sure the edited theme is set before init reads it: falls back to the default theme. */
    fun prepareThemeData() {
        // If defaultThemeData is also null, themeData stays null, and every themeData?. chain in
        // this class then does nothing.
        if (themeData == null) themeData = defaultThemeData
    }

    /**
     * ViewModelProvider calls the factory only when the activity's store has no view model under
     * the key. An instance created earlier, before a configuration change for example, keeps the
     * aggregator it was first built with, even though this one passes itself. The same holds for
     * every sub view model below.
     */
    private val changeStyleViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeStyleViewModel.ChangeStyleViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_change_style" else "second_change_style", ChangeStyleViewModel::class.java]
    }

    /**
     * The lazy sub view models that follow repeat the same pattern, each with its own key pair, so
     * each screen gets one instance per kind.
     */
    private val changeAICopyWriterViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeAICopyWriterViewModel.ChangeAICopyWriterViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_change_ai_copywriter" else "second_change_ai_copywriter", ChangeAICopyWriterViewModel::class.java]
    }
    private val livePhotoViewModel by lazy {
        ViewModelProvider(
            context,
            LivePhotoViewModel.LivePhotoViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_live_photo" else "second_live_photo", LivePhotoViewModel::class.java]
    }
    private val changeDepthViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeDepthViewModel.ChangeDepthViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_change_depth" else "second_change_depth", ChangeDepthViewModel::class.java]
    }
    private val changeColorViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeColorViewModel.ChangeColorViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_change_color" else "second_change_color", ChangeColorViewModel::class.java]
    }
    private val changeClockViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeClockViewModel.ChangeClockViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_change_clock" else "second_change_clock", ChangeClockViewModel::class.java]
    }
    private val changeAodViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeAodViewModel.ChangeAodViewModelFactory(
                context,
                this
            )
        )[if (isMainScreen) "main_change_aod" else "second_change_aod", ChangeAodViewModel::class.java]
    }
    private val graffitiViewModel by lazy {
        ViewModelProvider(
            context,
            GraffitiViewModel.GraffitiViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_graffiti" else "second_graffiti", GraffitiViewModel::class.java]
    }
    private val fashionViewModel by lazy {
        ViewModelProvider(
            context,
            FashionViewModel.FashionViewModelFactory(
                context, this
            )
        )[if (isMainScreen) "main_fashion" else "second_fashion", FashionViewModel::class.java]
    }
    private val changeWallpaperViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeWallpaperViewModel.ChangeWallpaperViewModelFactory(
                context,
                this
            )
        )[if (isMainScreen) "main_change_wallpaper" else "second_change_wallpaper", ChangeWallpaperViewModel::class.java]
    }
    private val changeScaleViewModel by lazy {
        ViewModelProvider(
            context,
            ChangeScaleViewModel.ChangeScaleViewModelFactory(
                context,
                this
            )
        )[if (isMainScreen) "main_change_scale" else "second_change_scale", ChangeScaleViewModel::class.java]
    }
    /**
     * Besides receiving init events, this view model also provides the coroutine scope behind
     * initScope and its aliases.
     */
    private val initViewModel by lazy {
        ViewModelProvider(
            context,
            InitViewModel.InitViewModelFactory(
                context,
                this
            )
        )[if (isMainScreen) "main_init" else "second_init", InitViewModel::class.java]
    }

    /**
     * Read-only views of the preview bitmaps; assign previewBitmap or depthPreviewBitmap to change
     * them.
     */
    val currentPreviewBitmap: Bitmap?
        get() = previewBitmap
    val currentDepthPreviewBitmap: Bitmap?
        get() = depthPreviewBitmap

    /**
     * Uses postValue when asked to or when called off the main thread, because LiveData.setValue
     * throws off the main thread. A posted value arrives on a later main-loop pass, and several
     * posts before that pass deliver only the last one.
     */
    fun sendDepthEvent(depthState: Boolean, saveDepth: Boolean, postValue: Boolean = false) {
        if (postValue || !MainThreadUtils.isMainThread()) {
            changeDepthViewModel.event.postValue(
                ChangeDepthEvent.DepthSwitchState(
                    depthState,
                    saveDepth
                )
            )
        } else {
            changeDepthViewModel.event.value =
                ChangeDepthEvent.DepthSwitchState(depthState, saveDepth)
        }
    }

    /**
     * Unlike sendDepthEvent, this and most other send methods call setValue directly. They must
     * run on the main thread, and observers receive the event synchronously before the call
     * returns.
     */
    fun sendOtherScreenDepthCheck(otherScreenDepthCheck: Boolean) {
        changeDepthViewModel.event.value =
            ChangeDepthEvent.OtherScreenDepthCheck(otherScreenDepthCheck)
    }

    fun sendDepthReset() {
        changeDepthViewModel.event.value = ChangeDepthEvent.DepthReset
    }

    fun sendVideoMattingStart(code: Int, fromTryTryApply: Boolean) {
        changeDepthViewModel.event.value =
            ChangeDepthEvent.VideoMattingStart(code, fromTryTryApply)
    }

    /**
     * postValue travels inside the event; it does not pick postValue over setValue here, which is
     * always setValue.
     */
    fun sendVideoMattingEnd(code: Int, videoDepthIsWallpaper: Boolean, postValue: Boolean) {
        changeDepthViewModel.event.value =
            ChangeDepthEvent.VideoMattingEnd(code, videoDepthIsWallpaper, postValue)
    }

    fun sendCoverDepthRefresh(depthBitmap: Bitmap) {
        changeDepthViewModel.event.value = ChangeDepthEvent.CoverDepthRefresh(depthBitmap)
    }

    fun sendAodClassics(uri: String, num: Int, depth: Boolean) {
        changeAodViewModel.event.value = ChangeAodEvent.AodClassicsData(uri, num, depth)
    }

    fun sendAodWallpaperOptions(wallpaperOptions: Bundle) {
        changeAodViewModel.event.value = ChangeAodEvent.AodClockColorRefresh(wallpaperOptions)
    }

    fun sendAodPatternChange(aodPattern: Int) {
        changeAodViewModel.event.value = ChangeAodEvent.AodPatternChange(aodPattern)
    }

    fun sendAodBridgeRefresh() {
        changeAodViewModel.event.value = ChangeAodEvent.AodBridgeRefresh
    }

    fun sendAodReset() {
        changeAodViewModel.event.value = ChangeAodEvent.AodReset
    }

    fun sendAodSwitchOpen(clockSwitchOpen: Boolean) {
        changeAodViewModel.event.value = ChangeAodEvent.AodSwitchOpen(clockSwitchOpen)
    }

    fun sendAodSwitchOpenOther(clockSwitchOpenOther: Boolean) {
        changeAodViewModel.event.value =
            ChangeAodEvent.AodSwitchOpenOther(clockSwitchOpenOther)
    }

    /**
     * When the screen state is SCREEN_SMALL_EDIT_SMALL (secondary aggregator, device folded) or
     * SCREEN_LARGE_EDIT_LARGE (main aggregator, device open), it first sends ClockChangedOther to
     * the aggregator ViewModelManagerRegistry.getViewModelAggr returns for this one. It then
     * always sends ClockChanged to its own clock view model. A null registry result skips the
     * first step.
     */
    fun sendClockEvent(clockView: OplusKeyguardStyleClock, clockType: Int) {
        val state = screenState
        if (state == ScreenState.SCREEN_SMALL_EDIT_SMALL || state == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
            ViewModelManagerRegistry.getViewModelAggr(this)?.changeClockViewModel?.event?.value =
                ChangeClockEvent.ClockChangedOther(clockView, clockType)
        }

        changeClockViewModel.event.value = ChangeClockEvent.ClockChanged(clockView, clockType)
    }

    fun sendClockReset() {
        changeClockViewModel.event.value = ChangeClockEvent.ClockReset
    }

    fun sendDesktopWallpaperColor(colorEntity: WidgetColorEntity) {
        changeColorViewModel.event.value = ChangeColorEvent.DesktopWallpaperColor(colorEntity)
    }

    /**
     * Picks setValue or postValue by thread, so this one may be called from a worker.
     */
    fun sendDesktopGradientColor(
        isDrag: Boolean,
        startColor: Int,
        endColor: Int,
        angle: Float
    ) {
        val mainThread = MainThreadUtils.isMainThread()
        val colorEvent: ChangeColorEvent =
            ChangeColorEvent.PhotoFrameGradientColor(isDrag, startColor, endColor, angle)
        if (mainThread) {
            changeColorViewModel.event.value = colorEvent
        } else {
            changeColorViewModel.event.postValue(colorEvent)
        }
    }

    fun sendFashionCheckActionOnLock() {
        fashionViewModel.event.value = FashionEvent.SyncFashionRefreshAod
    }

    fun sendFashionStyleSync() {
        fashionViewModel.event.value = FashionEvent.SyncFashionStyle
    }

    fun sendGraffitiOpen() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiBegin
    }

    fun sendGraffitiClose() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiEnd
    }

    fun sendGraffitiClear() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiClear
    }

    fun sendGraffitiUndo() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiUndo
    }

    fun sendGraffitiRedo() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiRedo
    }

    fun sendGraffitiColorChange() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiColorChange
    }

    fun sendGraffitiStyleChange() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiStyleChange
    }

    fun sendSyncGraffitiColor() {
        graffitiViewModel.event.value = GraffitiEvent.SyncGraffitiColor
    }

    fun sendSyncGraffitiStyle() {
        graffitiViewModel.event.value = GraffitiEvent.SyncGraffitiStyle
    }

    fun sendGraffitiTextChange() {
        graffitiViewModel.event.value = GraffitiEvent.GraffitiTextChange
    }

    /**
     * Same thread choice as sendDesktopGradientColor, for the photo-frame mask event.
     */
    fun sendPhotoFrameMask(code: Int, colorId: Int) {
        val mainThread = MainThreadUtils.isMainThread()
        val styleEvent: ChangeStyleEvent = ChangeStyleEvent.ChangePhotoFrameMask(code, colorId)
        if (mainThread) {
            changeStyleViewModel.event.value = styleEvent
        } else {
            changeStyleViewModel.event.postValue(styleEvent)
        }
    }

    fun sendDesktopFilterChange(
        reason: String,
        blurParams: BlurParams,
        effect: EffectMaterial
    ) {
        changeStyleViewModel.event.value =
            ChangeStyleEvent.ChangeDesktopFilter(
                reason,
                blurParams,
                effect
            )
    }

    fun sendInitDesktopFilter() {
        changeStyleViewModel.event.value = ChangeStyleEvent.InitDesktopFilter
    }

    /**
     * Order matters: init observers get EmptyInit before style observers get
     * EnlargeWallpaperChange, since each setValue dispatches synchronously.
     */
    fun sendStyleEventWithInit(state: Boolean) {
        sendEmptyInit()
        changeStyleViewModel.event.value = ChangeStyleEvent.EnlargeWallpaperChange(state)
    }

    fun sendLockFilterChange(reason: String, blurParams: BlurParams, effect: EffectMaterial) {
        changeStyleViewModel.event.value =
            ChangeStyleEvent.ChangeLockFilter(
                reason,
                blurParams,
                effect
            )
    }

    fun sendInitLockFilter() {
        changeStyleViewModel.event.value = ChangeStyleEvent.InitLockFilter
    }

    fun sendAiMattingState(on: Boolean) {
        changeStyleViewModel.event.value = ChangeStyleEvent.ChangeAiMattingState(on)
    }

    fun sendSyncLockFilterData(wallpaperView: ScalableView) {
        changeStyleViewModel.event.value = ChangeStyleEvent.SyncLockFilterData(wallpaperView)
    }

    fun sendLockscreenDataSync(wallpaperView: ScalableView, isChanged: Boolean) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.LockscreenDataSync(
                wallpaperView,
                isChanged
            )
    }

    fun sendDesktopScrollEnable(enable: Boolean) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.DesktopScrollEnable(enable)
    }

    fun sendLockEdit(interceptTouch: Boolean) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.LockEditInterceptTouch(interceptTouch)
    }

    fun sendFoldStateFollowSync(wallpaperView: ScalableView?) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.FoldStateFollowSync(wallpaperView)
    }

    fun sendLockscreenWallpaperSync(
        wallpaperView: ScalableView?,
        bitmap: Bitmap,
        isFit: Boolean
    ) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.LockscreenWallpaperSync(
                wallpaperView,
                bitmap,
                isFit
            )
    }

    /**
     * Fired only from the isApplyAble setter. It uses setValue, not postValue, despite the method
     * name.
     */
    private fun postChangeWallpaperDefault() {
        changeWallpaperViewModel.event.value = ChangeWallpaperEvent.ApplyAble
    }

    fun sendEmptyWallpaper() {
        changeWallpaperViewModel.event.value = ChangeWallpaperEvent.EmptyWallpaperEvent
    }

    /**
     * args is untyped; the wallpaper view model decides how to read it from code.
     */
    fun sendDesktopWallpaperChange(
        code: Int,
        args: Any,
        currentItem: Int,
        followOtherScreen: Boolean
    ) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.DesktopWallpaperChange(
                code,
                args,
                currentItem,
                followOtherScreen
            )
    }

    /**
     * changeWallpaper below calls this with code 1 and followOtherScreen false.
     */
    fun sendLockscreenWallpaperChange(
        code: Int,
        args: Any,
        followOtherScreen: Boolean
    ) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.LockWallpaperChange(
                code,
                args,
                followOtherScreen
            )
    }

    fun sendHomeFollowOtherScreen(screenState: ScreenState, isBlackMode: Boolean) {
        changeWallpaperViewModel.event.value =
            ChangeWallpaperEvent.HomeFollowOtherScreen(screenState, isBlackMode)
    }

    fun sendDesktopCheckBoxClick() {
        changeWallpaperViewModel.event.value = ChangeWallpaperEvent.DesktopCheckBoxClick
    }

    fun sendLockFollowOtherScreen(screenState: ScreenState) {
        changeWallpaperViewModel.event.value = ChangeWallpaperEvent.LockFollowOtherScreen(
            screenState
        )
    }

    /**
     * Thread-checked like sendDepthEvent, so the follow-reset can come from a background task.
     */
    fun sendSetFollowResetState() {
        if (MainThreadUtils.isMainThread()) {
            changeWallpaperViewModel.event.value = ChangeWallpaperEvent.SetFollowResetState
        } else {
            changeWallpaperViewModel.event.postValue(
                ChangeWallpaperEvent.SetFollowResetState
            )
        }
    }

    fun sendLivePhotoOpen(onCheckedListener: Boolean, fromUser: Boolean) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.DeskLivePhotoOpen(onCheckedListener, fromUser)
    }

    fun sendDeskLivePhotoPlay(openState: Boolean, recoverEdit: OlivePlaySizeInfo?) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.DeskLivePhotoPlay(openState, recoverEdit)
    }

    fun sendLivePhotoPause(scene: FunctionScene) {
        livePhotoViewModel.event.value = LivePhotoEvent.LivePhotoPause(scene)
    }

    fun sendOliveAiInterpolation(outputVideoPath: String) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.DeskOliveAiInterpolationSync(
                outputVideoPath
            )
    }

    fun sendLockLivePhotoOpen(onCheckedListener: Boolean) {
        livePhotoViewModel.event.value = LivePhotoEvent.LockLivePhotoOpen(onCheckedListener)
    }

    fun sendIdleLivePhoto() {
        livePhotoViewModel.event.value = LivePhotoEvent.IdleLivePhoto
    }

    fun sendLockLivePhotoOpenValue() {
        livePhotoViewModel.event.value = LivePhotoEvent.UnspecifiedLivePhoto
    }

    /**
     * isChecked is nullable and defaults to false, so callers may pass null to mean unspecified.
     */
    fun sendLockLivePhotoChangeAfterRebound(bgOpen: Boolean, isChecked: Boolean? = false) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.LockLivePhotoChangeAfterRebound(
                bgOpen,
                isChecked
            )
    }

    fun sendLockLivePhotoPlay(openState: Boolean, recoverEdit: OlivePlaySizeInfo?) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.LockLivePhotoPlay(openState, recoverEdit)
    }

    fun sendLockOliveAiInterpolation(playMediaVideoUri: String) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.LockOliveAiInterpolationSync(
                playMediaVideoUri
            )
    }

    fun sendLivePhotoSwap(scene: FunctionScene) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.SwapNotLivePhoto(
                scene
            )
    }

    fun sendLivePhotoStateChanged(page: FunctionScene) {
        livePhotoViewModel.event.value =
            LivePhotoEvent.LivePhotoStateChanged(
                page
            )
    }

    fun sendLivePhotoStop(scene: FunctionScene, manual: Boolean) {
        livePhotoViewModel.event.value = LivePhotoEvent.LivePhotoStop(scene, manual)
    }

    fun sendLivePhotoPlay(scene: FunctionScene, fade: Boolean) {
        livePhotoViewModel.event.value = LivePhotoEvent.LivePhotoPlay(scene, fade)
    }

    fun sendThemeEditPageSwitch(state: ScreenState) {
        livePhotoViewModel.event.value = LivePhotoEvent.ThemeEditPageSwitch(state)
    }

    fun sendOnConfigurationChanged() {
        initViewModel.event.value = InitEvent.OnConfigurationChanged
    }

    fun sendUserEdit() {
        initViewModel.event.value = InitEvent.UserEdit
    }

    fun sendDismissPreview(showMode: Int, showTryTry: Boolean) {
        initViewModel.event.value =
            InitEvent.DismissPreviewChange(showMode, showTryTry)
    }

    fun sendInitEventDefault() {
        initViewModel.event.value = InitEvent.NotifyDesktopObserveInit
    }

    /**
     * Records which media a scene now shows. For a live photo, when isNotType3Theme(themeData)
     * returns false, it sets only the LIVE_PHOTO type, clears the scene's playable and depth
     * flags, and returns without open state or EIS info. Otherwise the flags come from the media
     * (null gives false), the type comes from the subclass, and postValue is stored as the open
     * state. Example: a VideoInfo on LOCK that is playable, has no depth and has postValue true
     * gives lock playable true, depth false, type VIDEO, open true, EIS null, and no report.
     */
    fun applyPlayableMedia(scene: FunctionScene, wallpaper: PlayableMediaInfo?, postValue: Boolean) {
        val isLivePhoto = wallpaper is OLivePhotoFileInfo
        if (isLivePhoto && !LiveThemeDataUtil.isNotType3Theme(themeData)) {
            if (scene == FunctionScene.DESKTOP) {
                LiveThemeDataUtil.setHomePlayableMediaType(
                    themeData,
                    PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                )
            } else if (scene == FunctionScene.LOCK) {
                LiveThemeDataUtil.setLockPlayableMediaType(
                    themeData,
                    PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                )
            }
            setVideoPlayable(scene, false)
            setVideoDepthSupport(scene, false)
            return
        }

        // Runs for every scene. Because setVideoPlayable sends any non-LOCK scene to the desk
        // flags, a scene other than LOCK or DESKTOP still overwrites the desktop flags, while
        // skipping the theme updates below.
        setVideoPlayable(scene, wallpaper?.isPlayable == true)
        setVideoDepthSupport(scene, wallpaper?.isSupportVideoDepth == true)

        if (scene == FunctionScene.DESKTOP) {
            LiveThemeDataUtil.setHomePlayableMediaType(themeData, when (wallpaper) {
                is OLivePhotoFileInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                is VideoInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO
                is BuiltInMixVideoInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
                else -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE
            })
            LiveThemeDataUtil.setHomePlayableOpen(themeData, postValue)
            // A non-live-photo media stores a null EIS, which replaces any EIS left by an earlier
            // live photo.
            LiveThemeDataUtil.setHomeEisInfo(themeData, (wallpaper as? OLivePhotoFileInfo)?.eisInfo)
            // Statistics are reported only for live photos, with zeros for the other counters and
            // the open state just written.
            if (isLivePhoto) {
                StatisticsUtils.reportDesktopEditOperation(
                    0, 0, 0, 0, 0, 0, LiveThemeDataUtil.isHomePlayableOpen(themeData)
                )
            }
        } else if (scene == FunctionScene.LOCK) {
            LiveThemeDataUtil.setLockPlayableMediaType(themeData, when (wallpaper) {
                is OLivePhotoFileInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                is VideoInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO
                is BuiltInMixVideoInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
                else -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE
            })
            LiveThemeDataUtil.setLockPlayableOpen(themeData, postValue)
            LiveThemeDataUtil.setLockEisInfo(themeData, (wallpaper as? OLivePhotoFileInfo)?.eisInfo)
            if (isLivePhoto) {
                StatisticsUtils.reportLockEditOperation(
                    0, 0, 0, 0, 0, 0, 0, 0, LiveThemeDataUtil.isLockPlayableOpen(themeData)
                )
            }
        }
    }

    /**
     * EmptyInit is constructed anew on each call, unlike object events such as UserEdit, so each
     * send carries a distinct instance.
     */
    fun sendEmptyInit() {
        initViewModel.event.value = InitEvent.EmptyInit()
    }

    fun sendPageStatusMode(pageStatusMode: Int, functionScene: FunctionScene?) {
        initViewModel.event.value = InitEvent.ChangePageStatusMode(pageStatusMode, functionScene)
    }

    fun sendInitOnPageSelected(scene: FunctionScene) {
        initViewModel.event.value = InitEvent.OnPageSelected(scene)
    }

    fun sendInitOnPageState(state: Int) {
        initViewModel.event.value = InitEvent.OnPageChangeState(state)
    }

    fun sendAiCopyWriterSwitchOn(open: Boolean) {
        changeAICopyWriterViewModel.event.value =
            ChangeAICopyWriterEvent.AiCopyWriterSwitchOn(open)
    }

    fun sendAiCopyWriterSwitchOff(open: Boolean) {
        changeAICopyWriterViewModel.event.value =
            ChangeAICopyWriterEvent.AiCopyWriterSwitchOff(open)
    }

    fun sendScaleAndFocus(state: Boolean, lockPage: Boolean) {
        changeScaleViewModel.event.value = ChangeScaleEvent.TouchSyncState(state, lockPage)
    }

    fun sendScaleReset() {
        changeScaleViewModel.event.value = ChangeScaleEvent.ScaleReset
    }

    fun sendScaleRestore() {
        changeScaleViewModel.event.value = ChangeScaleEvent.ScaleRestore
    }

    fun sendScaleFill() {
        changeScaleViewModel.event.value = ChangeScaleEvent.ScaleFill
    }

    fun sendScaleFit() {
        changeScaleViewModel.event.value = ChangeScaleEvent.ScaleFit
    }

    /**
     * observeForever keeps the observer registered whatever the activity's lifecycle, until the
     * matching remove call is made with the same instance. Both observe and remove create the sub
     * view model if it does not exist yet.
     */
    fun observeAICopyWriter(observer: Observer<Any>) {
        changeAICopyWriterViewModel.viewState.observeForever(observer)
    }

    fun observeAod(observer: Observer<Any>) {
        changeAodViewModel.viewState.observeForever(observer)
    }

    fun observeClock(observer: Observer<Any>) {
        changeClockViewModel.viewState.observeForever(observer)
    }

    fun observeColor(observer: Observer<Any>) {
        changeColorViewModel.viewState.observeForever(observer)
    }

    fun observeDepth(observer: Observer<Any>) {
        changeDepthViewModel.viewState.observeForever(observer)
    }

    fun observeScale(observer: Observer<Any>) {
        changeScaleViewModel.viewState.observeForever(observer)
    }

    fun observeStyle(observer: Observer<Any>) {
        changeStyleViewModel.viewState.observeForever(observer)
    }

    fun observeWallpaper(observer: Observer<Any>) {
        changeWallpaperViewModel.viewState.observeForever(observer)
    }

    fun observeFashion(observer: Observer<Any>) {
        fashionViewModel.viewState.observeForever(observer)
    }

    fun observeGraffiti(observer: Observer<Any>) {
        graffitiViewModel.viewState.observeForever(observer)
    }

    fun observeInit(observer: Observer<Any>) {
        initViewModel.viewState.observeForever(observer)
    }

    fun observeLivePhoto(observer: Observer<Any>) {
        livePhotoViewModel.viewState.observeForever(observer)
    }

    fun removeAICopyWriterObserver(observer: Observer<Any>) {
        changeAICopyWriterViewModel.viewState.removeObserver(observer)
    }

    fun removeAodObserver(observer: Observer<Any>) {
        changeAodViewModel.viewState.removeObserver(observer)
    }

    fun removeClockObserver(observer: Observer<Any>) {
        changeClockViewModel.viewState.removeObserver(observer)
    }

    fun removeColorObserver(observer: Observer<Any>) {
        changeColorViewModel.viewState.removeObserver(observer)
    }

    fun removeDepthObserver(observer: Observer<Any>) {
        changeDepthViewModel.viewState.removeObserver(observer)
    }

    fun removeScaleObserver(observer: Observer<Any>) {
        changeScaleViewModel.viewState.removeObserver(observer)
    }

    fun removeStyleObserver(observer: Observer<Any>) {
        changeStyleViewModel.viewState.removeObserver(observer)
    }

    fun removeWallpaperObserver(observer: Observer<Any>) {
        changeWallpaperViewModel.viewState.removeObserver(observer)
    }

    fun removeFashionObserver(observer: Observer<Any>) {
        fashionViewModel.viewState.removeObserver(observer)
    }

    fun removeGraffitiObserver(observer: Observer<Any>) {
        graffitiViewModel.viewState.removeObserver(observer)
    }

    fun removeInitObserver(observer: Observer<Any>) {
        initViewModel.viewState.removeObserver(observer)
    }

    fun removeLivePhotoObserver(observer: Observer<Any>) {
        livePhotoViewModel.viewState.removeObserver(observer)
    }

    /**
     * Writes the flag into the theme's playable-media entity when the chain exists and always into
     * the local field. With themeData null, only isVideoPlayable sees the change.
     */
    fun setVideoPlayable(scene: FunctionScene, videoPlayable: Boolean) {
        if (scene == FunctionScene.LOCK) {
            themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity
                ?.setVideoPlayable(videoPlayable)
            lockVideoPlayable = videoPlayable
        } else {
            themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity
                ?.setVideoPlayable(videoPlayable)
            deskVideoPlayable = videoPlayable
        }
    }

    /**
     * Kept only in the local fields; the theme data does not store depth support.
     */
    fun setVideoDepthSupport(scene: FunctionScene, videoDepthSupport: Boolean) {
        if (scene == FunctionScene.LOCK) {
            lockVideoDepth = videoDepthSupport
        } else {
            deskVideoDepth = videoDepthSupport
        }
    }

    fun isVideoPlayable(scene: FunctionScene): Boolean {
        return if (scene == FunctionScene.LOCK) lockVideoPlayable else deskVideoPlayable
    }

    fun isVideoDepthSupport(scene: FunctionScene): Boolean {
        return if (scene == FunctionScene.LOCK) lockVideoDepth else deskVideoDepth
    }

    /**
     * Recomputed on each read from DisplayUtil, so it follows the current display sizes of the
     * screen this aggregator belongs to.
     */
    val screenSize: Size
        get() = displaySizeOf(context, isMainScreen)

    fun resetFunctionChange() {
        functionChangeState = 0
    }

    fun isFunctionChanged(): Boolean {
        return functionChangeState == 1
    }

    /**
     * mainStaticFlag lives in the companion object, so this write is seen by the main and the
     * secondary aggregator alike.
     */
    fun updateMainStaticFlag(isMainStatic: Boolean) {
        mainStaticFlag = isMainStatic
    }

    /**
     * Recycles the lock depth bitmap held in the theme data, so nothing may draw from it after
     * release, then releases every function in the provider.
     */
    fun release() {
        themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap?.recycle()
        functionMgr.releaseAll()
    }

    /**
     * False on any device that is not dual-screen. On dual-screen devices a large fold returns
     * true for the main aggregator, and any other device returns true for the secondary one.
     */
    fun isSelectOther(): Boolean {
        val isDualDisplay = DeviceUtil.isDualScreen(context)
        var selectOther = false
        if (isDualDisplay) {
            selectOther = if (DeviceUtil.isLargeFoldDevice(context)) isMainScreen else !isMainScreen
        }
        AppLogger.d(TAG, "isSelectOther:$selectOther")
        return selectOther
    }

    /**
     * Any non-zero homeWallpaperMode overrides the theme. With mode 0 it is true only when
     * followLockWallpaper is 1; a null theme gives false.
     */
    fun isHomeFollowLock(): Boolean {
        if (homeWallpaperMode != 0) {
            return false
        } else {
            return themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
        }
    }

    val screenTag: String
        get() = if (isMainScreen) "Main" else "Sec"

    /**
     * Derived on every read from the live fold state. Example: a fold-only device, currently
     * folded, with the main aggregator gives SCREEN_SMALL_EDIT_LARGE. Devices that are not
     * fold-only always give NORMAL.
     */
    val screenState: ScreenState
        get() {
            return if (DeviceUtil.isFoldOnlyDeviceState(context)) {
                if (DeviceUtil.isSystemFoldingOpen(context)) {
                    if (isMainScreen) ScreenState.SCREEN_LARGE_EDIT_LARGE else ScreenState.SCREEN_LARGE_EDIT_SMALL
                } else {
                    if (isMainScreen) ScreenState.SCREEN_SMALL_EDIT_LARGE else ScreenState.SCREEN_SMALL_EDIT_SMALL
                }
            } else {
                ScreenState.NORMAL
            }
        }

    val matrixString: String
        get() = MatrixUtil.buildMatrixConfigFromEntities(filterMatrix, filterMatrixOther)

    /**
     * The live Matrix object inside filterMatrix; changes to it alter the entity in place.
     */
    val currentMatrix: Matrix
        get() = filterMatrix.matrix

    private val currentColorMatrixString: String
        get() = MatrixUtil.buildMatrixConfigFromEntities(colorMatrix, colorMatrixOther)

    /**
     * First the filter matrices, then the colour matrices, each as the main entity followed by the
     * other.
     */
    fun getMatrixPair(): Pair<String, String> = Pair(matrixString, currentColorMatrixString)

    /**
     * Fold-only devices get a context sized to this aggregator's display; other devices get the
     * real screen size. Each call builds a new wrapper, so its cached Resources last only as long
     * as the caller keeps it. The log line reads resources, which builds them during this call.
     */
    fun getDisplaySizeContext(context: Context): Context {
        val es: ContextWrapper = if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            SizedDisplayContext(context, isMainScreen)
        } else {
            DisplaySizeContext(context)
        }
        AppLogger.d(TAG, "getDisplaySizeContext  widthPixels:${es.resources.displayMetrics.widthPixels}  heightPixels:${es.resources.displayMetrics.heightPixels}")
        return es
    }

    /**
     * Always a pad wrapper with width and height swapped, whatever the device state, for drawing
     * the other orientation.
     */
    fun getPadOtherDisplaySizeContext(context: Context): Context {
        val padContext = PadDisplayContext(context)
        AppLogger.d(TAG, "getPadOtherDisplaySizeContext  widthPixels:${padContext.resources.displayMetrics.widthPixels}  heightPixels:${padContext.resources.displayMetrics.heightPixels}")
        return padContext
    }

    // 取当前屏幕的壁纸，计算桌面系统取色并刷新亮度
    fun onDeskSystemColorPicker(isUpdateBright: Boolean = true) {
        // The secondary aggregator on a folded fold-only device takes the second preview view;
        // every other case takes the first. A context that is not a ThemeEditActivity, or a view
        // that is not a ScalableView, yields null.
        val view: ScalableView? =
            if (!isMainScreen && DeviceUtil.isFoldOnlyDeviceState(context) && !DeviceUtil.isSystemFoldingOpen(context)) {
                AppLogger.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER SECOND SCREEN")
                (context as? ThemeEditActivity)?.getPreviewViews()?.second as? ScalableView
            } else {
                AppLogger.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER MAIN SCREEN")
                (context as? ThemeEditActivity)?.getPreviewViews()?.first as? ScalableView
            }
        // Falls back to 16 when the theme has no value.
        val whichScreen = themeData?.extThemeData?.whichScreen ?: 16
        val bitmap = (view?.drawable as? BitmapDrawable)?.bitmap
        val applyData = ApplyData(
            view,
            1,
            resSaver,
            whichScreen,
            wallpaperBitmap = bitmap
        )
        // The bitmap that is cropped is this one, converted from the drawable inside
        // withOpaqueDrawable. The earlier bitmap cast is only handed to ApplyData.
        val wallpaperBitmap: Bitmap? = applyData.scalableView?.drawable?.let {
            with(WallpaperApplier) { it.withOpaqueDrawable { drawable -> BitmapUtils2.drawableToBitmap(drawable) } }
        }
        var rect: Rect? = null
        if (wallpaperBitmap != null) {
            // wallpaperBitmap is non-null only when scalableView and its drawable were, so the !!
            // holds. Without a bitmap, rect stays null.
            rect = WallpaperApplier.getCurrentViewCropRect(applyData.scalableView!!, wallpaperBitmap, false)
        }
        // With themeData null nothing happens; with a null bitmap the helper logs and returns.
        themeData?.let {
            handleHomeWallpaperBitmap(wallpaperBitmap, rect, applyData, it, this, isUpdateBright)
        }
    }

    /**
     * Crops the desktop wallpaper, passing true as the secondary-screen flag for the secondary
     * aggregator. It saves the crop, stores its FileProvider URI as the colour style's tempUri,
     * and measures brightness on the calling thread. The brightness is applied in an IO coroutine,
     * and the crop is then recycled.
     */
    private fun handleHomeWallpaperBitmap(
        bitmap: Bitmap?,
        rect: Rect?,
        applyData: ApplyData,
        data: InspirationThemeData,
        aggregator: ViewModelAggregator,
        isUpdateBright: Boolean
    ) {
        if (bitmap == null) {
            AppLogger.e(TAG, "home wallpaper bitmap is null")
            return
        }
        val wallpaperBitmap = WallpaperApplier.cropStableWallpaper(
            bitmap,
            rect,
            !aggregator.isMainScreen
        )
        if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled) {
            val path = applyData.saver.saveCroppedHomeWallpaper(
                wallpaperBitmap,
                data.inspirationTheme.homeWallpaperStyle.homeExtension
            )
            val uri = applyData.saver.toFileProviderUri(path).toString()
            data.extThemeData.extColorStyleData.tempUri = uri
            // Measured before the launch and before recycle, so the coroutine needs only the
            // boolean and never touches the bitmap that is recycled below.
            val bright = BitmapBrightnessChecker.getInstance().isBright(context, wallpaperBitmap)
            // A fresh scope tied to no lifecycle: the work runs even after the activity ends. With
            // isUpdateBright false the coroutine does nothing.
            CoroutineScope(Dispatchers.IO).launch {
                if (isUpdateBright) {
                    // Only fold-only devices write isBright into the theme, and into the
                    // registry's theme for this aggregator when home follows the other screen. The
                    // WallpaperColorUtil update below runs on every device.
                    if (DeviceUtil.isFoldOnlyDeviceState(this@ViewModelAggregator.context)) {
                        data.extThemeData.extHomeWallpaperStyleData.isBright = bright
                        if (data.inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen) {
                            ViewModelManagerRegistry.getInspirationData(aggregator)
                                ?.extThemeData?.extHomeWallpaperStyleData?.isBright = bright
                        }
                    }
                    WallpaperColorUtil().updateWallpaperBright(aggregator.context as? ThemeEditActivity, bright)
                }
            }
            wallpaperBitmap.recycle()
            return
        }
        // Reached when cropStableWallpaper returned null or an already recycled bitmap; the log
        // shows which.
        AppLogger.e(TAG, "home wallpaper wallpaperBitmap is null or recycle: ${wallpaperBitmap == null}")
    }

    /**
     * 按主/副屏的显示尺寸提供 Resources
     */
    class SizedDisplayContext(
        context: Context,
        private val isMain: Boolean
    ) : ContextWrapper(context), ContextProvider {

        /**
         * Assets, metrics and configuration are captured when the wrapper is built; getResources
         * builds on these values.
         */
        private val hostContext: Context = context
        private val assetManager = context.assets
        private val displayMetrics = context.resources.displayMetrics
        private val config = context.resources.configuration
        private var cachedResources: Resources? = null

        override fun provideContext(): Context = hostContext

        /**
         * Built once, on the first call, from the captured assets and configuration. The pixel
         * size comes from displaySizeOf for the chosen screen, and density from the host. Later
         * calls return the cached object unchanged even if the display changes; only updateConfig
         * touches it.
         */
        override fun getResources(): Resources {
            if (cachedResources == null) {
                val createConfigurationContext = Resources(assetManager, displayMetrics, config)
                val screenSize =
                    displaySizeOf(hostContext, isMain)
                createConfigurationContext.displayMetrics.apply {
                    widthPixels = screenSize.width
                    heightPixels = screenSize.height
                    density = hostContext.resources.displayMetrics.density
                    densityDpi = hostContext.resources.displayMetrics.densityDpi
                }
                cachedResources = createConfigurationContext
            }
            return cachedResources!!
        }

        /**
         * Before the first getResources call there is no cached object, so the new configuration
         * is dropped.
         */
        override fun updateConfig(configuration: Configuration?) {
            cachedResources?.configuration?.setTo(configuration)
            AppLogger.d(TAG, "DisplaySizeContext  updateConfig")
        }
    }

    /**
     * 按真实屏幕尺寸提供 Resources，每次获取时刷新宽高与密度
     */
    class DisplaySizeContext(context: Context) : ContextWrapper(context),
        ContextProvider {

        private val hostContext: Context = context
        private val assetManager = context.assets
        private val displayMetrics = context.resources.displayMetrics
        private val config = context.resources.configuration
        private var cachedResources: Resources? = null

        override fun provideContext(): Context = hostContext
        /**
         * The Resources object is cached, but width, height and density are rewritten from the
         * real screen size on every call, so a rotation shows up on the next read.
         */
        override fun getResources(): Resources {
            if (cachedResources == null) {
                cachedResources = Resources(assetManager, displayMetrics, config)
            }
            val resources = cachedResources!!
            val realScreenSize =
                DeviceUtil.getRealScreenSize(hostContext)
            resources.displayMetrics.apply {
                widthPixels = realScreenSize.x
                heightPixels = realScreenSize.y
                density = hostContext.resources.displayMetrics.density
                densityDpi = hostContext.resources.displayMetrics.densityDpi
            }
            return resources
        }

        override fun updateConfig(configuration: Configuration?) {
            cachedResources?.configuration?.setTo(configuration)
            AppLogger.d(TAG, "DisplaySizeContext  updateConfig")
        }
    }

    /**
     * 平板另一方向的显示尺寸，宽高互换
     */
    class PadDisplayContext(context: Context) : ContextWrapper(context) {

        private val hostContext: Context = context
        private val assetManager = context.assets
        private val displayMetrics = context.resources.displayMetrics
        private val config = context.resources.configuration
        private var cachedResources: Resources? = null
        /**
         * Built once. Pixel and dp sizes are swapped. Example: a 1600 x 2560 px screen at density
         * 2.0 gives screenWidthDp 2560 / 2 = 1280, screenHeightDp 800, smallestScreenWidthDp 1280,
         * widthPixels 2560 and heightPixels 1600. The dp values are truncated by toInt.
         */
        override fun getResources(): Resources {
            if (cachedResources == null) {
                val createConfigurationContext = Resources(assetManager, displayMetrics, config)
                val screenWidth = DeviceUtil.getScreenWidth(hostContext)
                val screenHeight = DeviceUtil.getScreenHeight(hostContext)
                // Density is read from the new Resources before updateConfiguration runs, so it is
                // the host's density.
                val density: Float = createConfigurationContext.displayMetrics.density
                val newConfig: Configuration = Configuration(config).apply {
                    // 宽高翻转
                    screenWidthDp = (screenHeight / density).toInt()
                    screenHeightDp = (screenWidth / density).toInt()
                    smallestScreenWidthDp = screenWidthDp
                }
                // updateConfiguration runs before the pixel override, so the swapped widthPixels
                // and heightPixels below are the final values.
                createConfigurationContext.updateConfiguration(
                    newConfig,
                    createConfigurationContext.displayMetrics
                )
                createConfigurationContext.displayMetrics.apply {
                    widthPixels = screenHeight
                    heightPixels = screenWidth
                }
                cachedResources = createConfigurationContext
            }
            return cachedResources!!
        }
    }

    // ---- Edit-session state read and written by the data generators, templates, holders and tool panels ----

    // Apply result: whether a toast is shown and which screen the theme went to (1 big, 2 small, 3 outer).
    var needShowApplyToast = true
    var applyTarget = 0
    fun isNeedShowApplyToast(): Boolean = needShowApplyToast

    // Generated wallpapers and layers of the theme being applied (bitmaps and their saved file URIs).
    var aiUnitCoreBitmap: Bitmap? = null
    var aiUnitCoreWallpaper = ""
    var photoFrameFrontMask = ""
    var photoFrameBackMask = ""
    var photoFrameCropFrontMask = ""
    var photoFrameCropBackMask = ""
    var withoutClockWallpaper = ""
    var homeWallpaperCrop = ""
    var lockWallpaperBitmap: Bitmap? = null
    var wallpaperBitmap: Bitmap? = null
    var foregroundBitmap: Bitmap? = null
    var backgroundBitmap: Bitmap? = null
    var pipBitmap: Bitmap? = null

    // Results for the other screen (other orientation on pads, other display on folds).
    var otherScreenBitmap: Bitmap? = null
    private var otherScreenWallpaperUri = ""
    private var otherScreenAiUnitCoreWallpaper = ""
    private var otherCroppedBitmap: Bitmap? = null
    private var otherAiMattingBitmap: Bitmap? = null
    private var otherImageViewMatrix: Matrix = Matrix()
    private var phoneOverlayBitmap: Bitmap? = null
    private var padOverlayBitmap: Bitmap? = null
    /**
     * Setters for the other-screen results, called by the generator that produces them.
     */
    fun setOtherScreenWallpaperUri(uri: String) { otherScreenWallpaperUri = uri }
    fun setOtherScreenAiUnitCoreWallpaper(uri: String) { otherScreenAiUnitCoreWallpaper = uri }
    fun getOtherCroppedBitmap(): Bitmap? = otherCroppedBitmap
    fun getOtherAiMattingBitmap(): Bitmap? = otherAiMattingBitmap
    fun getOtherImageViewMatrix(): Matrix = otherImageViewMatrix
    fun getPhoneOverlayBitmap(): Bitmap? = phoneOverlayBitmap
    fun getPadOverlayBitmap(): Bitmap? = padOverlayBitmap

    /** Lock and desktop matrices of the other orientation, as stored by the pad apply (first lock, second desktop). */
    fun otherMatrixPair(): Pair<String, String> =
        Pair(MatrixUtil.buildMatrixConfigFromEntities(filterMatrixOther, filterMatrix),
            MatrixUtil.buildMatrixConfigFromEntities(colorMatrixOther, colorMatrix))
    /**
     * Shortcuts to the two halves of otherMatrixPair: the lock string and the desktop string.
     */
    fun otherScreenPrimaryString(): String = otherMatrixPair().first
    fun otherScreenSecondaryString(): String = otherMatrixPair().second

    /** Context the generated lock clock is drawn with: sized to this screen. */
    fun getClockContext(activity: Context): Context = getDisplaySizeContext(activity)

    /** SIM slot the lock clock shows (0 main screen, 1 other). */
    fun getSlotId(): Int = getScreenType()

    /**
     * Mirrors isOliveOpen, which setOliveFlag turns off while a wallpaper is edited.
     */
    fun isLivePhotoEnabled(): Boolean = isOliveOpen

    // Desktop colour state: last colours picked by the user and whether the wallpaper changed since.
    var isChangeWallpaper = false
    var lastSelfColor: IntArray? = null
    /**
     * Stores the caller's array itself, so later writes to that array show through lastSelfColor.
     */
    fun updateSelfColor(selfColor: IntArray?) { lastSelfColor = selfColor }
    /**
     * Despite the generic name, it marks only the home page as edited, not the lock page.
     */
    fun setEdited(edited: Boolean) { isHomeEdited = edited }
    /**
     * Editable only while listening is on and no apply is ready; isIconClickable applies the same
     * rule.
     */
    fun isStyleEditable(): Boolean = isListenEnabled && !isApplyReady
    private var reloadFlag = false
    fun setReloadFlag(reload: Boolean) { reloadFlag = reload }
    val viewMain: Boolean get() = isMainScreen
    /**
     * The rename avoids a clash with the getter generated for the functionMgr constructor
     * property.
     */
    @JvmName("functionMgrOf")
    fun getFunctionMgr(): FunctionProvider = functionMgr
    /**
     * The rename avoids a clash with the getter generated for the currentValue var.
     */
    @JvmName("currentValueOf")
    fun getCurrentValue(): Int = currentValue
    fun getInspirationData(): InspirationThemeData? = themeData
    @JvmName("updateDepthBitmap")
    fun setDepthBitmap(bitmap: Bitmap?) { depthBitmap = bitmap }

    /** Media (live photo / video) state of the lock page: true while playable media is open there. */
    val mediaState: Boolean get() = isVideoPlayable(FunctionScene.LOCK)
    /**
     * True only when the scene's media is playable and also supports depth. Example: a playable
     * lock video without depth gives false.
     */
    fun isPlayableMediaBlur(scene: FunctionScene): Boolean = isVideoPlayable(scene) && isVideoDepthSupport(scene)
    fun isIconClickable(): Boolean = !isApplyReady && isListenEnabled
    /** The activity the live-photo hints and input locks are shown on. */
    fun hintHost(): AppCompatActivity = context
    /**
     * Changes only the playable flag; the media type and open state in the theme are left as they
     * are.
     */
    fun updateOliveSwitch(scene: FunctionScene, open: Boolean) = setVideoPlayable(scene, open)
    /**
     * applyPlayableMedia first sets the flags from the media, then the playable flag is
     * overwritten with isOpen. A playable video passed with isOpen false therefore ends up not
     * playable.
     */
    fun updatePlayableMediaInfo(scene: FunctionScene, info: PlayableMediaInfo?, isOpen: Boolean) {
        applyPlayableMedia(scene, info, isOpen)
        setVideoPlayable(scene, isOpen)
    }
    // A two-finger touch that changes the glass effect is running on the desktop / lock page.
    fun isDesktopTouchChangeGlass(): Boolean = desktopTwoFingerTouching && isColorChanged
    fun isLockTouchChangeGlass(): Boolean = lockTwoFingerTouching && isColorChanged

    // Widget colour picked on the desktop panel; every pick is also posted to the entity observers.
    private val widgetEntityState = MutableLiveData<Any>()
    private val clickState = MutableLiveData<Any>()
    private val homeEditState = MutableLiveData<Any>()
    private val followScreenState = MutableLiveData<Any>()
    private val exitState = MutableLiveData<Any>()
    /**
     * A null entity clears the stored colour but posts nothing, so entity observers keep the last
     * colour they received. Non-null picks are sent with setValue on the main thread and with
     * postValue elsewhere.
     */
    fun setWidgetColor(entity: WidgetColorEntity?) {
        currentWidgetColor = entity
        entity?.let { if (MainThreadUtils.isMainThread()) widgetEntityState.value = it else widgetEntityState.postValue(it) }
    }
    fun updateWidgetColor(entity: WidgetColorEntity?) = setWidgetColor(entity)
    fun isWidgetEffectOpen(): Boolean = hasExclusiveMaterial
    /**
     * Attaches to the same style viewState that observeStyle uses, typed as ChangeStyleViewState.
     */
    fun observeChangeState(observer: Observer<ChangeStyleViewState>) = changeStyleViewModel.viewState.observeForever(observer)
    fun removeChangeObserver(observer: Observer<ChangeStyleViewState>) = changeStyleViewModel.viewState.removeObserver(observer)
    fun observeEntity(observer: Observer<Any>) = widgetEntityState.observeForever(observer)
    fun removeEntityObserver(observer: Observer<Any>) = widgetEntityState.removeObserver(observer)
    fun observeClickState(observer: Observer<Any>) = clickState.observeForever(observer)
    fun removeClickStateObserver(observer: Observer<Any>) = clickState.removeObserver(observer)
    fun observeHomeEditState(observer: Observer<Any>) = homeEditState.observeForever(observer)
    fun removeHomeEditStateObserver(observer: Observer<Any>) = homeEditState.removeObserver(observer)
    fun observeFollowScreenState(observer: Observer<Any>) = followScreenState.observeForever(observer)
    fun removeFollowScreenStateObserver(observer: Observer<Any>) = followScreenState.removeObserver(observer)
    fun observeExitState(observer: Observer<Any>) = exitState.observeForever(observer)
    fun removeExitStateObserver(observer: Observer<Any>) = exitState.removeObserver(observer)
    // Lock page state streams (depth state, drag, config, bitmap, save, layout, glass filter, playable, apply): one
    // LiveData per name; the holder registers in refreshLockWallpaper and removes in onDetached.
    private val holderStates = HashMap<String, MutableLiveData<Any>>()
    /**
     * Because of erasure the cast to Observer<Any> is unchecked, so as? fails only for null. A
     * null observer returns null and creates no stream. Removal also goes through getOrPut, so
     * removing from a name that was never observed creates an empty stream.
     */
    @Suppress("UNCHECKED_CAST")
    private fun holderState(name: String, observer: Observer<*>?, add: Boolean) = (observer as? Observer<Any>)?.let {
        val data = holderStates.getOrPut(name) { MutableLiveData<Any>() }
        if (add) data.observeForever(it) else data.removeObserver(it)
    }
    fun addDepthStateObserver(o: Observer<*>?) = holderState("depthState", o, true)
    fun removeDepthStateObserver(o: Observer<*>?) = holderState("depthState", o, false)
    fun addDragObserver(o: Observer<*>?) = holderState("drag", o, true)
    fun removeDragObserver(o: Observer<*>?) = holderState("drag", o, false)
    fun addConfigObserver(o: Observer<*>?) = holderState("config", o, true)
    fun removeConfigObserver(o: Observer<*>?) = holderState("config", o, false)
    fun addBitmapObserver(o: Observer<*>?) = holderState("bitmap", o, true)
    fun removeBitmapObserver(o: Observer<*>?) = holderState("bitmap", o, false)
    fun addSaveChangedObserver(o: Observer<*>?) = holderState("saveChanged", o, true)
    fun removeSaveChangedObserver(o: Observer<*>?) = holderState("saveChanged", o, false)
    fun addLayoutObserver(o: Observer<*>?) = holderState("layout", o, true)
    fun removeLayoutObserver(o: Observer<*>?) = holderState("layout", o, false)
    fun addGlassFilterObserver(o: Observer<*>?) = holderState("glassFilter", o, true)
    fun removeGlassFilterObserver(o: Observer<*>?) = holderState("glassFilter", o, false)
    fun addPlayableObserver(o: Observer<*>?) = holderState("playable", o, true)
    fun removePlayableObserver(o: Observer<*>?) = holderState("playable", o, false)
    fun addApplyObserver(o: Observer<*>?) = holderState("apply", o, true)
    fun removeApplyObserver(o: Observer<*>?) = holderState("apply", o, false)

    // The AOD page detaches from the view models under these names.
    fun unobserveStyle(observer: Observer<Any>) = removeStyleObserver(observer)
    fun unobserveDepth(observer: Observer<Any>) = removeDepthObserver(observer)
    fun unobserveColor(observer: Observer<Any>) = removeColorObserver(observer)
    fun unobserveGraffiti(observer: Observer<Any>) = removeGraffitiObserver(observer)
    fun unobserveFashion(observer: Observer<Any>) = removeFashionObserver(observer)
    fun unobserveClock(observer: Observer<Any>) = removeClockObserver(observer)
    fun unobserveAod(observer: Observer<Any>) = removeAodObserver(observer)
    fun unobserveWallpaper(observer: Observer<Any>) = removeWallpaperObserver(observer)
    fun unobserveInit(observer: Observer<Any>) = removeInitObserver(observer)

    // ---- State the lock page and the lock / desktop tool panels keep on the aggregator ----
    var editState = 0
    var previewEvent: Int? = null
    /**
     * setLiveChanging and setLiveChangeFinished write the same flag with opposite meaning:
     * finished true sets changing to false.
     */
    private var isLiveChanging = false
    private var originHomeWallpaperSize: Pair<Int, Int>? = null
    val entryType: Int get() = currentValue
    val applyState: Int get() = applyStatus
    /**
     * Falls back to 0 when no theme is loaded.
     */
    val themeStyleType: Int get() = themeData?.themeType ?: 0
    fun hasTheme(): Boolean = themeData != null
    fun hasLivePhotoState(): Boolean = isLivePhotoChanged
    fun updateLivePhotoPlayState(scene: FunctionScene, playing: Boolean) = setVideoPlayable(scene, playing)
    fun setLiveChanging(changing: Boolean) { isLiveChanging = changing }
    fun setLiveChangeFinished(finished: Boolean) { isLiveChanging = !finished }
    fun getFirstEnterEditMode(): Boolean = isFirstEnter
    /**
     * Both values live in the companion object, so the page index and flag are shared by the two
     * aggregators.
     */
    fun setMainStaticState(pageIndex: Int, isMain: Boolean) {
        mainStaticIndex = pageIndex
        updateMainStaticFlag(isMain)
    }
    /** Replaces the lock wallpaper with the picture in [args] (lock screen rule 1). */
    fun changeWallpaper(args: Any) = sendLockscreenWallpaperChange(1, args, false)
    /**
     * Stores the index in both selectedIndex and pageIndex; setPageState goes through here as
     * well.
     */
    fun selectPage(index: Int, isMain: Boolean, animate: Boolean) {
        selectedIndex = index
        pageIndex = index
    }
    fun setPageState(index: Int, isMain: Boolean, animate: Boolean) = selectPage(index, isMain, animate)
    fun setWallpaperChanged(changed: Boolean) { isLockEdited = changed }
    /**
     * Does nothing when the theme or its lock style is missing.
     */
    fun updateDepthRangeSwitch(on: Boolean) {
        themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn = on
    }
    /** Playable lock media is in the theme but not playing any more, so the page restores it. */
    fun needRecoverPlayableWallpaper(): Boolean =
        LiveThemeDataUtil.isLockPlayableMedia(themeData) && !isVideoPlayable(FunctionScene.LOCK)
    /**
     * Depth is allowed unless lock media is playable without depth support. Example: playable
     * false gives true; playable true with depth false gives false.
     */
    fun isDepthAllowed(): Boolean = !isVideoPlayable(FunctionScene.LOCK) || isVideoDepthSupport(FunctionScene.LOCK)
    fun canApplyDepth(): Boolean = isDepthAllowed()
    /** The wallpaper frame is hidden in full preview (page mode 1). */
    fun isWallpaperFrameHidden(): Boolean = isPrimaryMode()
    fun needRestoreTemplate(): Boolean = isResetting
    fun setOriginHomeWallpaperSize(size: Pair<Int, Int>) { originHomeWallpaperSize = size }

    // Lock-page widget colour and wallpaper, read by the desktop panel when it follows the lock screen.
    fun getE3WidgetColorTypeStatus(): Boolean = currentWidgetColor != null
    fun getE3WidgetColorType(): Int = currentWidgetColor?.itemType ?: 0
    fun getE3WidgetColorEntity(): WidgetColorEntity? = currentWidgetColor
    fun getE3WidgetColorBitmap(): Bitmap? = previewBitmap
    /**
     * Falls back to the preview bitmap when no lock wallpaper bitmap is set.
     */
    fun getE3WallpaperBitmap(): Bitmap? = lockWallpaperBitmap ?: previewBitmap
    fun getE3LockLiveStyleCheckStatus(): Boolean = isVideoPlayable(FunctionScene.LOCK)

    /**
     * Companion state is process-wide and shared by the main and secondary aggregators.
     */
    companion object {
        const val TAG = "ViewModelAggr"

        // The four values are distinct bits, so they can be ORed together: 1 or 8 gives 9, and
        // each flag can still be tested with a mask.
        const val DATA_PORT_SCREEN_PORT = 1
        const val DATA_PORT_SCREEN_LAND = 2
        const val DATA_LAND_SCREEN_PORT = 4
        const val DATA_LAND_SCREEN_LAND = 8
        const val MAX_ROW_COUNT = 50

        // Written by setMainStaticState together with mainStaticFlag.
        var mainStaticIndex = 0

        var mainStaticFlag = false

        // Set when an online live wallpaper resource was updated during the edit; the apply
        // counts it in Settings once and clears it.
        private var onlineLiveResChanged = false

        fun isOnlineLiveResChanged(): Boolean = onlineLiveResChanged

        // Process-wide flag; an apply reads it through isOnlineLiveResChanged and resets it with
        // false.
        fun setOnlineLiveResChanged(changed: Boolean) {
            onlineLiveResChanged = changed
        }
    }
}

/** Pixel size of the main (inner) or secondary (outer) display, from the device's display sizes. */
private fun displaySizeOf(context: Context, isMain: Boolean): Size =
    DisplayUtil.getDisplaySize(context).run {
        if (isMain) Size(mainScreenWidth.toInt(), mainScreenHeight.toInt())
        else Size(secondaryScreenWidth.toInt(), secondaryScreenHeight.toInt())
    }
