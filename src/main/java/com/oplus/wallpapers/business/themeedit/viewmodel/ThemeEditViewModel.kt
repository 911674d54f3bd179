package com.oplus.wallpapers.business.themeedit.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.aiunit.vision.LazyFactory
import com.oplus.aiunit.vision.ThemeEditViewModelBridge
import com.oplus.aiunit.vision.ThemeEditViewState
import com.oplus.aiunit.vision.ThemeResSaver
import com.oplus.aiunit.vision.WallpaperCrop
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.business.themeedit.edit.func.ability.AbilityManager
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import android.app.WallpaperInfo
import android.content.res.Configuration
import android.provider.Settings
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.FileUtils
import com.oplus.aiunit.vision.ImageMatrixUtils
import com.oplus.aiunit.vision.ResSaver
import com.oplus.aiunit.vision.ThemeEditBridge
import com.oplus.aiunit.vision.ThemeViewState
import com.oplus.aiunit.vision.ThemeViewState.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.edit.olive.OliveUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.oplus.aiunit.vision.AodUtils
import com.oplus.aiunit.vision.DeepCopyUtils
import com.oplus.aiunit.vision.DeviceUtils
import com.oplus.aiunit.vision.LogUtil
import com.oplus.aiunit.vision.TaskBuilders
import com.oplus.aiunit.vision.TaskDispatchers
import com.oplus.aiunit.vision.TaskScope
import com.oplus.aiunit.vision.TaskScopes
import com.oplus.aiunit.vision.ThemeEditExtras
import com.oplus.aiunit.vision.ThumbnailUtils
import com.oplus.aiunit.vision.WallpaperUriUtils
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.aiunit.vision.BitmapUtils
import com.oplus.aiunit.vision.DeviceTypeUtils
import com.oplus.aiunit.vision.DisplaySizeProvider
import com.oplus.aiunit.vision.ObjectCopyUtils
import com.oplus.aiunit.vision.ResourceSaver
import com.oplus.aiunit.vision.ScreenPriorityUtils
import com.oplus.aiunit.vision.WallpaperFileUtils
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import android.graphics.Rect
import com.oplus.aiunit.vision.CopyUtils
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.aiunit.vision.WallpaperApplyInfo
import com.oplus.aiunit.vision.WallpaperBitmapCropper
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import androidx.lifecycle.LiveData
import com.oplus.aiunit.vision.DisplayInfoUtils
import com.oplus.aiunit.vision.ScreenSwitchUtils
import com.oplus.aiunit.vision.SuperWallpaperHelper
import com.oplus.aiunit.vision.ThumbnailRenderer
import com.oplus.aiunit.vision.WallpaperMatrixUtils
import java.nio.ByteBuffer
import android.net.Uri
import com.oplus.aiunit.vision.ViewState
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.aiunit.vision.ApplyWallpaperData
import com.oplus.aiunit.vision.ApplyWallpaperUtils
import com.oplus.aiunit.vision.MatrixHelper
import com.oplus.aiunit.vision.WallpaperResSaver
import com.oplus.wallpapers.core.base.scalable.ScalableView
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/**
 * Each screen gets its own instance, and isMainScreenState tells them apart.
 * themeEditViewModelBridge links this instance to the one for the other screen and may be null;
 * ThemeEditModelFactory always passes null. When it is null, every dispatch through it is skipped
 * and every lookup through it yields null.
 */
class ThemeEditViewModel(
    internal val context: Context,
    private val inspirationThemeRepository: InspirationThemeRepository,
    internal val resSaver: ThemeResSaver,
    private val abilityMgr: AbilityManager,
    private val isMainScreenState: Boolean,
    private var themeEditViewModelBridge: ThemeEditViewModelBridge?
) : BaseViewModel<ThemeEditViewState, ThemeViewEvent>() {
    /**
     * Members of a companion object exist once per process, so the main-screen and other-screen
     * instances read and write the same counters and flags below.
     */
    companion object {
        private const val TAG = "ThemeEditViewModel"
        /**
         * Set by Init on the main screen of a foldable once the repository has handed out the next
         * id. saveNewThemeDataForFold on the other screen then uses it as parentThemeId to link
         * its row to the main row. The main screen's Init coroutine therefore has to finish before
         * the other screen saves.
         */
        private var newMainScreenThemeDataId = 0
        /**
         * When true, the next ApplyThemeResult that gets through its foldable check adds one to
         * the system setting online_wallpaper_res_changed and sets the flag back to false. Init on
         * a foldable main screen also clears it.
         */
        private var shouldUpdateOnlineRes = false
        /**
         * Gives code outside the class write access to the flag, while reads stay inside the
         * class.
         */
        fun setShouldUpdateOnlineRes(shouldUpdate: Boolean) {
            shouldUpdateOnlineRes = shouldUpdate
        }
        /**
         * addThemeIfAllow writes this same value, 50, inline as its saved-theme limit.
         */
        const val MAX_ROW_COUNT = 50
        /**
         * saveNewThemeDataForFold and updateThemeDataForFold each add one. On a foldable,
         * ApplyThemeResult publishes type 9 only once the count reaches 2 and then resets it to 0.
         * Example: the main screen saves and the count becomes 1, so that ApplyThemeResult is
         * swallowed; the other screen saves and the count becomes 2, so the next ApplyThemeResult
         * is published.
         */
        private var applyCountForFold = 0
        /**
         * Each NotifyEngineWallpaperInfoReady adds one. On a foldable, type 55 is published only
         * on the second event and the count then goes back to 0; on other devices the first event
         * already publishes.
         */
        private var applyCountNotifyEngine = 0
        // doubleDisplay value start
        private const val DATA_PORT_SCREEN_PORT = 1
        /**
         * The four values are separate bits (1, 2, 4, 8). updateDoubleScreenTheme chooses among
         * these same four numbers, written inline, to decide which row becomes the parent row.
         */
        private const val DATA_PORT_SCREEN_LAND = 2
        private const val DATA_LAND_SCREEN_PORT = 4
        private const val DATA_LAND_SCREEN_LAND = 8
        // doubleDisplay value end
    }

    /**
     * Delegated through LazyFactory with AppScopeInitializer. addThemeIfAllow launches an IO task
     * on this scope after updating a theme that already exists.
     */
    val appScope by LazyFactory.lazy(AppScopeInitializer)

    /**
     * Outgoing one-shot events for the views. The isApplyAble setter, pauseLivePhoto,
     * resumeLivePhoto and playCurrentLivePhoto post here. Because each of them assigns value, they
     * must run on the main thread.
     */
    override val event: MutableLiveData<ThemeViewEvent> = MutableLiveData()

    /**
     * The single current state. Handlers replace it with a copy so observers get a new emission,
     * and themeData is read from it. It stays null until the first Init, and until then
     * onReceiveEvent drops every other event.
     */
    internal val _viewState: MediatorLiveData<ThemeEditViewState> = MediatorLiveData()

    /**
     * The application context. It is used only for the AOD support check in addThemeIfAllow.
     */
    @SuppressLint("StaticFieldLeak")
    private val mAppContext: Context = context.applicationContext

    // 主屏选中的灵感主题
    private var mainScreenInspirationData: InspirationThemeData? = null

    // 其他屏选中的灵感主题
    private var otherScreenInspirationData: InspirationThemeData? = null

    /**
     * Written by setOLivePlayable and read by oLivePlayable. Every scene other than LOCK maps to
     * this flag.
     */
    private var oDeskPlayable: Boolean = false

    /**
     * The LOCK counterpart of oDeskPlayable.
     */
    private var oLockPlayable: Boolean = false

    // 等于true时，表示同时更换主屏、其他屏
    private var setOtherScreenTogether = false

    /**
     * isCurrentLivePhotoOpen uses this to choose whose live-photo state pauseLivePhoto and
     * resumeLivePhoto check. While it is null, both of them do nothing.
     */
    private var currentAbilityScene: AbilityScene? = null

    // 折叠屏其他屏锁屏默认裁切框位置
    private var otherScreenLockWallpaperMatrix1 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)

    /**
     * Paired with otherScreenLockWallpaperMatrix1. getOtherLockWallpaperMatrix serializes both
     * into one string. Both are replaced only by a SetOtherScreen event.
     */
    private var otherScreenLockWallpaperMatrix2 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)

    // 折叠屏其他屏桌面默认裁切框位置
    private var otherScreenHomeWallpaperMatrix1 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)

    /**
     * Paired with otherScreenHomeWallpaperMatrix1. getOtherHomeWallpaperMatrix serializes both for
     * the other screen's home style.
     */
    private var otherScreenHomeWallpaperMatrix2 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)

    private var fromType: Int = 1   //入口类型，默认为1

    // 重置按钮的状态标识
    private var needShowResetIcon: Boolean = false

    /**
     * applyPadOriginTemplateThumbnail gives this to the main pad row when that row no longer holds
     * the default origin thumbnail.
     */
    private var originThumbnail: String? = null

    /**
     * Given by applyPadOriginTemplateThumbnail to the other pad row in the same case as
     * originThumbnail.
     */
    private var originThumbnailPadOther: String? = null

    /**
     * Copied into the other-screen lock style's photoFrameFrontMask, but only when themeType is 1.
     */
    private var otherPhotoFrontMask: String? = null

    /**
     * Copied into photoFrameBackMask, under the same themeType 1 condition as the front mask.
     */
    private var otherPhotoBackMask: String? = null

    /**
     * URI string of the saved crop of otherScreenLockWallpaperBitmap. Both double-screen save
     * paths write it and then copy it into the other row's lockWallpaperCrop.
     */
    private var otherScreenLockWallpaperCrop: String? = null

    /**
     * Becomes the other-screen lock style's withoutClockWallpaper when themeType is 1.
     */
    private var otherWithoutClockWallpaper: String? = null

    // Press type
    private var isLockTouchChangeGlass: Boolean = false

    /**
     * Written only through setIsHomeTwofingerTouch.
     */
    private var isHomeTwofingerTouch: Boolean = false

    /**
     * Written only through setIsLockTwofingerTouch.
     */
    private var isLockTwofingerTouch: Boolean = false

    /**
     * Taken from SetOtherScreen's originWallpaperViewWidth. getOutDataFromInspirationTheme passes
     * it into the other-screen row.
     */
    private var scaleCenterW = 0

    /**
     * Taken from originWallpaperViewHeight and carried into the other-screen row together with
     * scaleCenterW.
     */
    private var scaleCenterH = 0

    var isFollowLockClicking: Boolean = false // 是否点击了跟随锁屏

    /**
     * applyTheme clears it for each new apply round. Without AOD support, addThemeIfAllow does not
     * wait for it.
     */
    private var isAodApplied: Boolean = false // 用于记录Aod是否被设置

    //折叠屏 原始锁屏背景 Bitmap
    private var otherScreenLockWallpaperBitmap: Bitmap? = null

    //折叠屏 原始桌面背景 Bitmap
    private var otherScreenHomeWallpaperBitmap: Bitmap? = null

    //折叠屏裁切后图片 Bitmap
    private var otherScreenCroppedWallpaperBitmap: Bitmap? = null

    // edit mode
    private var editMode = 0

    /**
     * Copied from the ApplyTheme event before applyTheme runs. A value of 0 publishes act 6
     * directly; any other value goes through applyClick, where 1 selects screen value 32 and
     * anything else selects 16.
     */
    internal var applyType: Int = 0

    /**
     * applyClick sets it to true only when selectType is 1. Code outside the class can only read
     * it.
     */
    var applyDoubleDisplay = false
        private set

    /**
     * When non-null, its theme-store origin matrix, fill height and desk options are copied into
     * the styles built for the other screen.
     */
    private var otherInspirationThemeData: InspirationThemeData? = null

    /**
     * ColorfulEngineResourceReady with fromType 2 sets it. It is never cleared here, so once both
     * flags are true every later ready event publishes type 44 again.
     */
    private var colorfulEngineResourceReadyTypeHome: Boolean = false // 用于记录桌面类型资源是否ready

    private var colorfulEngineResourceReadyTypeLock: Boolean = false // 用于记录锁屏类型资源是否ready

    //ColorUi
    private var colorChooseEntity: WidgetColorEntity? = null

    /**
     * Code outside the class can only read it.
     */
    var isOnLoadingEnd = false
        private set

    private var isDesktopWallpaperApplied: Boolean = false // 用于记录桌面壁纸是否被设置

    private var isLockWallpaperApplied: Boolean = false // 用于记录锁屏壁纸是否被设置

    var isInChooseColor = false
        private set

    /**
     * Set to 1 when applyTheme starts and to 2 when addThemeIfAllow begins saving.
     * isFollowLockWallpaperEnable treats only 0 as editing, so home stops following lock once an
     * apply has begun.
     */
    private var _editState: Int = 0

    /**
     * ApplyTheme is ignored while this is false. Setting it to true posts ApplyAbleToTrue on event
     * each time; setting it to false posts nothing.
     */
    var isApplyAble: Boolean = false
        set(value) {
            field = value
            if (value) {
                event.value = (ThemeViewEvent.ApplyAbleToTrue)
            }
        }

    // Press type
    private var isDesktopTouchChangeGlass: Boolean = false

    var changeWallpaperForSysColor: Boolean = false

    private var applyHintDialog: AlertDialog? = null

    private var isDesktopLivePhotoFilter:Boolean = false

    private var isDesktopLivePhotoAnimation: Boolean = false

    var isLockLivePhotoAnimation: Boolean = false
        private set

    /**
     * Calls init() during construction. Every property declared above already holds its initial
     * value by then.
     */
    init {
        init()
    }

    /**
     * Implemented by PointSizeContext and CurrentDisplaySizeContext. context2 returns the wrapped
     * context, and onConfigurationChanged pushes a new Configuration into the Resources the
     * wrapper has cached.
     */
    interface ConfigChangeListener {

        val context2: Context

        fun onConfigurationChanged(newConfig: Configuration)
    }

    /**
     * Central dispatcher. Most branches change the shared InspirationThemeData in place, publish a
     * copy of the state with a new type code and optional args, and sometimes forward the event
     * through the bridge. Because assignments to _viewState.value are made here, this must run on
     * the main thread.
     */
    override fun onReceiveEvent(viewEvent: ThemeViewEvent) {
        DebugLog.i("ThemeEditViewModel", "onReceiveEvent, isMainScreenState: $isMainScreenState, viewEvent = $viewEvent")
        // Until an Init has produced a state, every other event is logged and dropped.
        if (_viewState.value == null && viewEvent !is ThemeViewEvent.Init) {
            DebugLog.i("ThemeEditViewModel", "return due to not init")
            return
        }
        // Marks the current state as loading for every event except Init, which clears the mark.
        // On the very first Init there is no state yet, so nothing is marked.
        _viewState.value?.isLoading = viewEvent !is ThemeViewEvent.Init
        when (viewEvent) {
            is ThemeViewEvent.Init -> {
                // Data without an id gets the next id on a Dispatchers.Default coroutine. The
                // state below is published at once without waiting, so data.id stays null until
                // the coroutine finishes. Only the main screen of a foldable writes the id back
                // into the data.
                if (viewEvent.data.id == null) {
                    CoroutineScope(Dispatchers.Default).launch {
                        // The repository's next id goes into resSaver on every device, whichever
                        // screen this is.
                        resSaver.setId(inspirationThemeRepository.getNextId())
                        if (isMainScreenState && DisplayUtils.isFoldScreen(context)) {
                            viewEvent.data.id = resSaver.getId()
                            // The shared counters and the online flag are reset together here, so
                            // each new main-screen theme starts a fresh pairing round.
                            newMainScreenThemeDataId = viewEvent.data.id!!
                            applyCountForFold = 0
                            applyCountNotifyEngine = 0
                            setShouldUpdateOnlineRes(false)
                        }
                    }
                } else {
                    // The existing id is reused, and the non-null assertion is safe because of the
                    // check above.
                    resSaver.setId(viewEvent.data.id!!)
                }
                // The first Init builds a state with type 4; a later Init keeps the other fields
                // and only swaps in the new data.
                if (_viewState.value == null) {
                    _viewState.value = ThemeViewState(4, viewEvent.data)
                } else {
                    _viewState.value = _viewState.value?.copy(data = viewEvent.data)
                }
            }

            is ThemeViewEvent.ChangeLockWallpaper -> {
                // The new lock type is written first, and it stays written even when the type-3
                // branch below returns early.
                themeData?.let { themeData ->
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType =
                        viewEvent.type
					// The two cross-screen states are those where one posture edits the other
					// screen's wallpaper. A lock pick there breaks home's follow-lock link, and a
					// home checkbox index of 0 becomes 2. Example: index 0 becomes 2; index 1
					// stays 1.
					val currentScreenState = getCurrentScreenState()
					if (ScreenState.SCREEN_LARGE_EDIT_SMALL == currentScreenState ||
						ScreenState.SCREEN_SMALL_EDIT_LARGE == currentScreenState
					) {
						// Only a pick that is not itself a follow-other-screen update stops lock
						// from following the other screen.
						if (!viewEvent.isFollowOtherScreen) {
							themeData.inspirationTheme.lockWallpaperStyle.lockFollowOtherScreen = false
						}
						themeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
						if (themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 0) {
							themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 2
						}
					}
                    // Type 3 requires item.second to be a WallpaperInfo. If it is not, the handler
                    // logs and returns from onReceiveEvent without publishing, leaving the type
                    // and follow changes above in place.
                    if (viewEvent.type == 3) {
                        val wallpaperInfo =
                            (viewEvent.item as? ThemeViewStateArgs)?.second as? WallpaperInfo
                        if (wallpaperInfo == null) {
                            DebugLog.w(
                                "ThemeEditViewModel",
                                "onReceiveEvent ChangeLockWallpaper WallpaperInfo is null, item : ${(viewEvent.item as? ThemeViewStateArgs)?.second}"
                            )
                            return
                        }
                        // Backup support comes from the service's allowBackup metadata; getBoolean
                        // returns false when the key is absent.
                        themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper =
                            wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                        // The short component name stands in for both the component field and the
                        // origin URI, and the file path and extension are cleared.
                        val componentName = wallpaperInfo.component.flattenToShortString()
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper = ""
                        themeData.inspirationTheme.lockWallpaperStyle.lockExtension = ""
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName =
                            componentName
                        themeData.inspirationTheme.lockWallpaperStyle.lockOriginUri =
                            componentName
                        // The online id comes from item.fourth through a string template, so a
                        // null fourth is stored as the text null.
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                            "${(viewEvent.item as ThemeViewStateArgs).fourth}"
                    } else {
                        // A static pick takes item.first as a String, or an empty string when
                        // item.first is missing or of another type. Backup support and the file
                        // extension are both derived from that path.
                        val wallpaper = (viewEvent.item as? ThemeViewStateArgs)?.first as? String ?: ""
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper = wallpaper
                        themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper = isStaticWallpaperSupportBackup(
							themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
                        )
                        themeData.inspirationTheme.lockWallpaperStyle.lockExtension =
							FileUtils.getFileExtension(context, themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper)
                        themeData.inspirationTheme.lockWallpaperStyle.lockOriginUri = wallpaper
                    }
                    // Every user pick resets lockFromThemeStore to 0, whichever branch ran.
                    themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore = 0

                    // The previous wallpaper's depth data is dropped for both branches. The bitmap
                    // is recycled before its reference is cleared so its memory is freed now.
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap?.recycle()
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap = null
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.depthOriginPath = ""
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.maskPath = null
                    // 删除锁屏图的Olive临时视频
                    if (this.isLockLivePhoto) {
                        OliveUtil.deleteOliveTempVideo(
                            themeData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri,
                            themeData.inspirationTheme.lockWallpaperStyle.originLivePhotoVideoUri,
                            context
                        )
                    }
                    // The video URI is cleared even when the lock was not a live photo.
                    themeData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri = ""

                    // Publishes type 1 with the item as args, after recording in third whether
                    // this pick follows the other screen. The plain cast throws if item is not a
                    // ThemeViewStateArgs.
                    _viewState.value = _viewState.value?.copy(
                        type = 1,
                        args = (viewEvent.item as ThemeViewStateArgs).apply {
                            third = viewEvent.isFollowOtherScreen // 传递是否跟随另一屏的状态
                        }
                    )
                    // Forwards the lock change to the paired screen with code 53.
                    themeEditViewModelBridge?.dispatch(viewEvent, 53, getCurrentScreenState())

                    // While editing (editState 0) and with home following lock
                    // (followLockWallpaper 1), a matching desktop change with checkbox index 2 and
                    // no other-screen follow goes out through the bridge with code 54. This
                    // model's own home data is not changed here.
                    if (isFollowLockWallpaperEnable()) {
                        themeEditViewModelBridge?.dispatch(
                            ThemeViewEvent.ChangeDesktopWallpaper(
                                viewEvent.type,
                                viewEvent.item,
                                2,
                                false
                            ),
                            54,
                            getCurrentScreenState()
                        )
                    }

                }
            }

            is ThemeViewEvent.LockFollowOtherScreen -> {
                // Marks lock as following the other screen, drops its depth data and copies the
                // online id from the bridge's theme data. A null bridge or null data yields the
                // text null.
                themeData?.let {
                    it.inspirationTheme.lockWallpaperStyle.lockFollowOtherScreen = true
                    it.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap?.recycle()
                    it.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap = null
                    it.inspirationTheme.lockWallpaperStyle.difference?.depthOriginPath = ""
                    it.inspirationTheme.lockWallpaperStyle.difference?.maskPath = null
                    it.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                        "${themeEditViewModelBridge?.getThemeData(this)?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId}"
                }
                // Compares this screen's lock blur parameters with the other screen's using
                // equals. Nothing above copies them, so the result says whether the two screens
                // still differ.
                val isWallpaperFilterUpdate =
                    themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams != themeEditViewModelBridge?.getThemeData(
                        this
                    )?.inspirationTheme?.lockWallpaperStyle?.blurParams
                // The same comparison for the effect material. Both booleans go into the args of
                // type 47.
                val isWallpaperEffectToggle =
                    themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial != themeEditViewModelBridge?.getThemeData(
                        this
                    )?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                // Forwards with code 47 and the screen state carried by the event, not
                // getCurrentScreenState.
                themeEditViewModelBridge?.dispatch(viewEvent, 47, viewEvent.screenState)
                _viewState.value = _viewState.value?.copy(
                    type = 47,
                    args = ThemeViewStateArgs().apply {
                        first = isWallpaperFilterUpdate
                        second = isWallpaperEffectToggle
                    }
                )
            }

            is ThemeViewEvent.HomeFollowOtherScreen -> {
                // The home counterpart of LockFollowOtherScreen. Home clears depthBitmap and
                // depthPath instead of the lock difference fields.
                themeData?.let {
                    it.inspirationTheme.homeWallpaperStyle.homeFollowOtherScreen = true
                    it.inspirationTheme.homeWallpaperStyle.depthBitmap?.recycle()
                    it.inspirationTheme.homeWallpaperStyle.depthBitmap = null
                    it.inspirationTheme.homeWallpaperStyle.depthPath = null
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                        "${themeEditViewModelBridge?.getThemeData(this)?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId}"
                }
                val isWallpaperFilterUpdate =
                    themeData?.inspirationTheme?.homeWallpaperStyle?.blurParams != themeEditViewModelBridge?.getThemeData(
                        this
                    )?.inspirationTheme?.homeWallpaperStyle?.blurParams
                val isWallpaperEffectToggle =
                    themeData?.inspirationTheme?.homeWallpaperStyle?.effectMaterial != themeEditViewModelBridge?.getThemeData(
                        this
                    )?.inspirationTheme?.homeWallpaperStyle?.effectMaterial
                // Forwards with code 48 and the event's own screen state.
                themeEditViewModelBridge?.dispatch(viewEvent, 48, viewEvent.screenState)

                // Publishes type 48. The third arg records whether the follow came from syncing
                // the lock screen.
                _viewState.value = _viewState.value?.copy(
                    type = 48,
                    args = ThemeViewStateArgs().apply {
                        first = isWallpaperFilterUpdate
                        second = isWallpaperEffectToggle
                        third = viewEvent.isFromSyncLockScreen
                    }
                )
            }

            is ThemeViewEvent.ChangeDesktopWallpaper -> {
                // The home type is written before any check, so it stays written even if the
                // type-3 branch returns early.
                themeData?.let { themeData ->
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType =
                        viewEvent.type
					// In a cross-screen state, a home pick that is not a follow-other-screen
					// update stops home from following the other screen.
					val currentScreenState = getCurrentScreenState()
					if (!viewEvent.isFollowOtherScreen) {
						if (ScreenState.SCREEN_LARGE_EDIT_SMALL == currentScreenState ||
							ScreenState.SCREEN_SMALL_EDIT_LARGE == currentScreenState
						) {
							themeData.inspirationTheme.homeWallpaperStyle.homeFollowOtherScreen =
								false
						}
					}
                    // ChangeLockWallpaper passes 2 here when home follows lock;
                    // ChangeDesktopWallpaperColor separately sets 1.
                    themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = viewEvent.fromCheckBox
                    // Before the wallpaper is overwritten, the current home bitmap and path are
                    // kept as reset values, but only when reset data is explicitly absent and the
                    // reset state is ready. Both nested lets read the same inspirationTheme.
                    this.themeData?.inspirationTheme?.let {
                        if (it.homeWallpaperStyle?.resetDataExist == false) {
                            this.themeData?.inspirationTheme?.let {
                                if (it.homeWallpaperStyle?.resetStateReady == true) {
                                    themeData.inspirationTheme.homeWallpaperStyle.resetHomeWallpaperBitmap =
                                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperBitmap
                                    themeData.inspirationTheme.homeWallpaperStyle.resetWallpaper =
                                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                                }
                            }
                        }
                    }
                    // Same WallpaperInfo handling as the lock branch, with one addition: blur is
                    // switched off for a live wallpaper.
                    if (viewEvent.type == 3) {
                        val wallpaperInfo =
                            (viewEvent.item as? ThemeViewStateArgs)?.second as? WallpaperInfo
                        if (wallpaperInfo == null) {
                            DebugLog.w(
                                "ThemeEditViewModel",
                                "onReceiveEvent ChangeDesktopWallpaper WallpaperInfo is null, item : ${(viewEvent.item as? ThemeViewStateArgs)?.second}"
                            )
                            return
                        }
                        themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                            wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                        val componentName = wallpaperInfo.component.flattenToShortString()
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = ""
                        themeData.inspirationTheme.homeWallpaperStyle.homeExtension = ""
                        // Blur is switched off only for type 3.
                        themeData.inspirationTheme.homeWallpaperStyle.blurSwitch = false
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                            componentName
                        themeData.inspirationTheme.homeWallpaperStyle.homeOriginUri =
                            componentName
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                            "${(viewEvent.item as ThemeViewStateArgs).fourth}"
                    } else {
                        // Static pick: the path, the backup support and the extension follow the
                        // same rules as the lock branch.
                        val wallpaper = (viewEvent.item as? ThemeViewStateArgs)?.first as? String ?: ""
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = wallpaper
                        themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper = isStaticWallpaperSupportBackup(
							themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                        )
                        themeData.inspirationTheme.homeWallpaperStyle.homeExtension =
							FileUtils.getFileExtension(context, themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper)
                        themeData.inspirationTheme.homeWallpaperStyle.homeOriginUri = wallpaper

                        // Unlike the lock handler, home depth data is cleared only for static
                        // picks; a live-wallpaper pick keeps it.
                        themeData.inspirationTheme.homeWallpaperStyle.depthBitmap?.recycle()
                        themeData.inspirationTheme.homeWallpaperStyle.depthBitmap = null
                        themeData.inspirationTheme.homeWallpaperStyle.depthPath = null
                    }
                    // 桌面跟锁屏使用了相同的语镜视频时不删除，不是相同的才删除视频
                    if (isHomeLivePhoto &&
                        themeData.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri != themeData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri
                    ) {
                        OliveUtil.deleteOliveTempVideo(
                            themeData.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri,
                            themeData.inspirationTheme.homeWallpaperStyle.originLivePhotoVideoUri,
                            context
                        )
                    }
                    // Cleared after any deletion above, so home no longer points at a video.
                    themeData.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri = ""
                    // Publishes type 0 with the item; the same plain-cast rule as the lock branch
                    // applies.
                    _viewState.value = _viewState.value?.copy(
                        type = 0,
                        args = (viewEvent.item as ThemeViewStateArgs).apply {
                            third = viewEvent.isFollowOtherScreen // 传递是否跟随另一屏的状态
                        }
                    )
                    // Forwards the home change to the paired screen with code 54.
                    themeEditViewModelBridge?.dispatch(viewEvent, 54, getCurrentScreenState())
                }
            }
            is ThemeViewEvent.ChangeDesktopWallpaperColor -> {
                // A solid or gradient color makes home type 2. A color of 0 means a gradient.
                // Example: color 0 with start A and end B stores A and B; color X stores start X
                // and end 0.
                themeData?.let { themeData ->
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 2
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperColor =
                        viewEvent.color
                    val colorEntity = viewEvent.color
					if (colorEntity.color == 0) {
						themeData.inspirationTheme.homeWallpaperStyle.startColor = colorEntity.startColor
						themeData.inspirationTheme.homeWallpaperStyle.endColor = colorEntity.endColor
                    } else {
                        themeData.inspirationTheme.homeWallpaperStyle.startColor = colorEntity.color
                        themeData.inspirationTheme.homeWallpaperStyle.endColor = 0
                    }
                    // defaultH is stored as text, and rotation is switched off for a color
                    // background.
                    themeData.inspirationTheme.homeWallpaperStyle.defaultH =
                        "${colorEntity.defaultH}"
                    themeData.inspirationTheme.homeWallpaperStyle.rotateSwitch = false
                    // Checkbox index 1 is what isHomeWallpaperTypeColor reports as a color
                    // background. The home Olive is switched off as well.
                    themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 1
                    themeData.inspirationTheme.homeWallpaperStyle.homeOliveIsOpen = false
                    // Publishes type 16 here and forwards with code 58 below, both only when theme
                    // data exists.
                    _viewState.value =
                        _viewState.value?.copy(type = 16)

                    themeEditViewModelBridge?.dispatch(viewEvent, 58, getCurrentScreenState())
                }
            }

            is ThemeViewEvent.ChangeDesktopWallpaperBlur -> {
                // Type 2 is published only when theme data exists, while the log runs in every
                // case.
                themeData?.inspirationTheme?.let {
                    it.homeWallpaperStyle.blurSwitch = viewEvent.isBlur
                    _viewState.value =
                        _viewState.value?.copy(type = 2)
                }
                DebugLog.i("ThemeEditViewModel", "ChangeDesktopWallpaperBlur ${_viewState.value?.data}")
            }

            is ThemeViewEvent.ChangeDesktopWallpaperScroll -> {
                // Publishes type 3 after storing the scroll switch.
                themeData?.inspirationTheme?.let {
                    it.homeWallpaperStyle.rotateSwitch =
                        viewEvent.isScroll
                    _viewState.value =
                        _viewState.value?.copy(type = 3)
                }
            }

            is ThemeViewEvent.ChangeDesktopWallpaperScrollEnable -> {
                // Turning scrolling off forces the scroll switch off too, so the UI cannot show
                // scrolling as on while it is disabled. Publishes type 17.
                themeData?.inspirationTheme?.let {
                    it.homeWallpaperStyle.rotateSwitchEnable = viewEvent.isEnable
                    if (!viewEvent.isEnable) {
                        it.homeWallpaperStyle.rotateSwitch = false
                    }

                    _viewState.value =
                        _viewState.value?.copy(type = 17)
                }
            }

            is ThemeViewEvent.ChangeLockWallpaperFilter -> {
                // Publishes type 13 with reason, blur parameters and effect even when there is no
                // theme data. It then forwards with code 51.
                _viewState.value = viewState.value?.copy(
                    type = 13, args = ThemeViewStateArgs()
                        .apply {
                            first = viewEvent.reason
                            second = viewEvent.blurParams
                            third = viewEvent.effect
                        }
                )
                themeEditViewModelBridge?.dispatch(viewEvent, 51, getCurrentScreenState())
                // When home follows lock, the same filter goes out as ChangeDesktopWallpaperFilter
                // with code 49, the code the desktop filter handler also uses.
                if (isFollowLockWallpaperEnable()) {
                    themeEditViewModelBridge?.dispatch(
                        ThemeViewEvent.ChangeDesktopWallpaperFilter(
                            viewEvent.reason,
                            viewEvent.blurParams,
                            viewEvent.effect
                        ),
                        49,
                        getCurrentScreenState()
                    )
                }
            }

            is ThemeViewEvent.SetOtherScreen -> {
                // Stores the other screen's crops, matrices, view size and matting bitmap without
                // publishing anything. These fields feed the thumbnail, crop and row building used
                // when a double-screen theme is saved.
                setOtherScreenTogether = viewEvent.isSetOtherScreenTogether
                otherScreenLockWallpaperBitmap = viewEvent.lockCropWallpaper
                otherScreenLockWallpaperMatrix1 = viewEvent.lockImageMatrix
                otherScreenHomeWallpaperBitmap = viewEvent.homeCropWallpaper
                otherScreenHomeWallpaperMatrix1 = viewEvent.homeImageMatrix
                otherScreenLockWallpaperMatrix2 = viewEvent.lockSecondImageMatrix
                otherScreenHomeWallpaperMatrix2 = viewEvent.homeSecondImageMatrix
                scaleCenterW = viewEvent.originWallpaperViewWidth
                scaleCenterH = viewEvent.originWallpaperViewHeight
                otherScreenCroppedWallpaperBitmap = viewEvent.croppedAiMattingBitmap
            }

            is ThemeViewEvent.ApplyTheme -> {
                // The apply type is recorded before applyTheme reads it. While isApplyAble is
                // false, the request is only logged.
                if (isApplyAble) {
                    applyType = viewEvent.applyType
                    this.applyTheme(viewEvent.selectType)
                } else {
                    DebugLog.i("ThemeEditViewModel", "isApplyAble is $isApplyAble")
                }
            }

            is ThemeViewEvent.AodApplied -> {
                // Each of the three applied events records its completion, writes the applied
                // style back into the theme data and asks addThemeIfAllow to save. The events may
                // arrive in any order; the one that completes the set triggers the save.
                isAodApplied = true
                themeData?.inspirationTheme?.aodStyle = viewEvent.aodStyle
                DebugLog.i("ThemeEditViewModel", "AodApplied ${viewEvent.aodStyle}")
                addThemeIfAllow()
            }

            is ThemeViewEvent.DesktopApplied -> {
                // Desktop completion; the applied home style replaces the one held in the theme.
                isDesktopWallpaperApplied = true
                themeData?.inspirationTheme?.homeWallpaperStyle = viewEvent.homeWallpaperStyle
                DebugLog.i("ThemeEditViewModel", "DesktopApplied ${viewEvent.homeWallpaperStyle}")
                addThemeIfAllow()
            }

            is ThemeViewEvent.LockscreenApplied -> {
                // Lock completion; the applied lock style replaces the one held in the theme.
                isLockWallpaperApplied = true
                themeData?.inspirationTheme?.lockWallpaperStyle = viewEvent.lockWallpaperStyle
                DebugLog.i("ThemeEditViewModel", "LockscreenApplied ${viewEvent.lockWallpaperStyle}")
                addThemeIfAllow()
            }

            is ThemeViewEvent.ChangeAodPattern -> {
                // The AOD type itself becomes the published state type.
                themeData?.inspirationTheme?.aodStyle?.aodType = viewEvent.type
                _viewState.value = _viewState.value?.copy(type = viewEvent.type)
            }

            is ThemeViewEvent.UpAodClassicsData -> {
                // Stores the thumbnail, id and store flag of the AOD classics choice, then
                // publishes type 14.
                themeData?.inspirationTheme?.aodStyle?.let {
                    it.aodThumbnail = viewEvent.url
                    it.aodId = viewEvent.styleId
                    it.aodFromThemeStore = viewEvent.isStore
                }
                _viewState.value = _viewState.value?.copy(type = 14)
                DebugLog.w("ThemeEditViewModel", "_viewState.value:${_viewState.value}")
            }

            is ThemeViewEvent.UpAodSwitchOpen -> {
                // Publishes type 15 here and forwards with code 56, which is the type that
                // UpAodSwitchOpenOther publishes.
                _viewState.value = viewState.value?.copy(
                    type = 15,
                    args = ThemeViewStateArgs(viewEvent.isOpen)
                )
                themeEditViewModelBridge?.dispatch(viewEvent, 56, getCurrentScreenState())
            }

            is ThemeViewEvent.UpAodSwitchOpenOther -> {
                // The receiving side of the paired AOD switch, published as type 56.
                _viewState.value = viewState.value?.copy(
                    type = 56,
                    args = ThemeViewStateArgs(viewEvent.isOpen)
                )
                DebugLog.w("ThemeEditViewModel", "UpAodSwitchOpenOther")
            }

            is ThemeViewEvent.UpClockChanged -> {
                // Without AOD support the clock change is neither forwarded nor published.
                if (DisplayUtils.isSupportAod(context)) {
                    // Code 57 matches the type that UpClockChangedOther publishes, and the local
                    // state takes type 60.
                    themeEditViewModelBridge?.dispatch(viewEvent, 57, getCurrentScreenState())
                    _viewState.value = viewState.value?.copy(
                        type = 60,
                        args = ThemeViewStateArgs(viewEvent.clockView)
                    )
                    DebugLog.w("ThemeEditViewModel", "UpClockChanged")
                }
            }

            is ThemeViewEvent.CheckDepthVisibleOther -> {
                if (DisplayUtils.isSupportAod(context)) {
                    // Forwarded with code 64, the type that CheckDepthVisible publishes.
                    themeEditViewModelBridge?.dispatch(viewEvent, 64, getCurrentScreenState())
                    DebugLog.w("ThemeEditViewModel", "CheckDepthVisibleOther")
                }
            }

            is ThemeViewEvent.CheckDepthVisible -> {
                if (DisplayUtils.isSupportAod(context)) {
                    // Published as type 64 only with AOD support.
                    _viewState.value =
                        viewState.value?.copy(type = 64)
                    DebugLog.w("ThemeEditViewModel", "CheckDepthVisible")
                }
            }

            is ThemeViewEvent.UpClockChangedOther -> {
                if (DisplayUtils.isSupportAod(context)) {
                    // The paired clock view is published as type 57 only with AOD support.
                    _viewState.value = viewState.value?.copy(
                        type = 57,
                        args = ThemeViewStateArgs(viewEvent.clockView)

                    )
                    DebugLog.i("ThemeEditViewModel", "UpClockChangedOther")
                }
            }

            is ThemeViewEvent.Exit -> {
                // Publishes type 7.
                _viewState.value = viewState.value?.copy(type = 7)
            }

            is ThemeViewEvent.LockscreenWallpaperDataSync -> {
                // Makes home mirror lock. Checkbox index 0 marks following, and blur and effect
                // are copied unless reset data is explicitly present. A resetDataExist of null
                // counts as absent.
                viewEvent.apply {
                    themeData?.let {
                        it.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 0
                        it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName = ""
                        if (!(it.inspirationTheme.homeWallpaperStyle.resetDataExist == true)) {
                            it.inspirationTheme.homeWallpaperStyle.blurParams =
                                it.inspirationTheme.lockWallpaperStyle.blurParams.copy()
                            it.inspirationTheme.homeWallpaperStyle.effectMaterial =
                                it.inspirationTheme.lockWallpaperStyle.effectMaterial.copy()
                        }
                        // Store origins 0, 1, 2 and 4 are copied to home; any other value leaves
                        // home's origin as it was.
                        if (it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 0 ||
                            it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 2 ||
                            it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 1 ||
                            it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 4) {
                            it.inspirationTheme.homeWallpaperStyle.homeFromThemeStore =
                                it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore;

                            // 保存壁纸应用时原始桌面图信息(只保存第一次)，不能跟随锁屏一直改变
                            if (it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri.isEmpty()) {
                                // Taken only while the stored URI is empty, so later syncs keep
                                // the first snapshot of the home image, type and matrix.
                                it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri = it.inspirationTheme.homeWallpaperStyle.homeWallpaper
                                it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeWallpaperType = it.inspirationTheme.homeWallpaperStyle.homeWallpaperType

                                it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageMatrix = it.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                            }
                        }
                        // A live lock (type 3) makes home type 3 with the same component and
                        // online id. Otherwise home takes the lock path as type 2 and drops its
                        // live video.
                        if (it.inspirationTheme.lockWallpaperStyle.lockWallpaperType == 3) {
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaper = ""
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 3
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                                it.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                                it.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
                        } else {
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                                it.inspirationTheme.lockWallpaperStyle.lockWallpaper
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 2
                            it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName = ""
                            it.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri =
                                ""
                        }
                        // Publishes type 8 with the event itself as the args.
                        _viewState.value = viewState.value?.copy(
                            type = 8,
                            args = ThemeViewStateArgs(viewEvent)
                        )
                    }
                }
            }

            is ThemeViewEvent.LockscreenWallpaperSync -> {
                // The type and component follow only when isFollowLockWallpaperEnable is true. The
                // bitmap and the type 20 emission happen whenever theme data exists.
                viewEvent.apply {
                    if (isFollowLockWallpaperEnable()) {
                        themeData?.inspirationTheme?.let {
                            if (it.lockWallpaperStyle.lockWallpaperType == 3) {
                                it.homeWallpaperStyle.homeWallpaperType = 3
                                it.homeWallpaperStyle.homeWallpaperComponentName =
                                    it.lockWallpaperStyle.lockWallpaperComponentName
                                it.homeWallpaperStyle.homeWallpaperOnlineId =
                                    it.lockWallpaperStyle.lockWallpaperOnlineId
                            } else {
                                it.homeWallpaperStyle.homeWallpaperType =
                                    it.lockWallpaperStyle.lockWallpaperType
                                it.homeWallpaperStyle.homeWallpaperComponentName =
                                    ""
                            }
                        }
                    }

                    // The bitmap from the event replaces the lock difference wallpaper bitmap.
                    themeData?.inspirationTheme?.let { inspirationTheme ->
                        inspirationTheme.lockWallpaperStyle.difference?.wallpaperBitmap =
                            viewEvent.bitmap
                        _viewState.value = _viewState.value?.copy(
                            type = 20,
                            args = ThemeViewStateArgs(viewEvent.wallpaperView, viewEvent.isInitSync)
                        )
                    }
                }
            }

            is ThemeViewEvent.ApplyThemeResult -> {
                // On non-foldables the result is published at once. On foldables it waits until
                // both screens have saved, and until then the event is swallowed.
                DebugLog.i("ThemeEditViewModel", "ApplyThemeResult, applyCountForFold = $applyCountForFold")
                if (!DisplayUtils.isFoldScreen(context) || applyCountForFold >= 2) {
                    // The coupled outer thumbnails are refreshed off the main thread without being
                    // awaited, so the type 9 below can be published before they are written.
                    if (DisplayUtils.isFoldScreen(context)) {
                        CoroutineScope(Dispatchers.Default).launch {
                            updateThumbnailForFold()
                        }
                    }
                    // Publishes type 9 with the success flag from the event.
                    _viewState.value = viewState.value?.copy(
                        type = 9,
                        args = ThemeViewStateArgs(viewEvent.success)
                    )

                    if (shouldUpdateOnlineRes) {
                        DebugLog.i("ThemeEditViewModel", "seee, ONLINE_LIVE_RES_INTERNAL_UPDATE applied")
                        // Reads the setting with a default of 0. Example: stored 3 becomes 4. A
                        // counter rather than a flag lets anything observing the setting see a
                        // change on each apply.
                        val current = Settings.System.getInt(
                            context.contentResolver,
                            "online_wallpaper_res_changed",
                            0
                        )
                        Settings.System.putInt(
                            context.contentResolver,
                            "online_wallpaper_res_changed",
                            current + 1
                        )
                        shouldUpdateOnlineRes = false
                    }
                    // Reset on every published result, including non-foldables where the count is
                    // not otherwise used.
                    applyCountForFold = 0
                }
            }

            is ThemeViewEvent.ChangePhotoFrameMask -> {
                // Publishes type 18 with the mask index.
                _viewState.value = viewState.value?.copy(
                    type = 18,
                    args = ThemeViewStateArgs().apply { first = viewEvent.maskIndex }
                )
            }

            is ThemeViewEvent.ChangePhotoFrameGradientColor -> {
                themeData?.let {
                    // Stores the gradient hue as text, then publishes type 19 with the from color,
                    // the to color and the hue.
                    it.inspirationTheme.lockWallpaperStyle.lockDefaultH = "${viewEvent.defaultH}"
                    _viewState.value = viewState.value?.copy(
                        type = 19,
                        args = ThemeViewStateArgs().apply {
                            first = viewEvent.colorFrom
                            second = viewEvent.colorTo
                            third = viewEvent.defaultH
                        }
                    )
                }
            }

            is ThemeViewEvent.ChangePageStatusMode -> {
                // Publishes type 21 only when the page position really changes; a repeat of the
                // current position is ignored.
                viewEvent.pageStatus.apply {
                    _viewState.value?.let { currentState ->
                        if (this != currentState.position) {
                            _viewState.value = viewState.value?.copy(
                                type = 21,
                                position = this,
                                args = ThemeViewStateArgs().apply {
                                    first = viewEvent.pageType
                                }
                            )
                        }
                    }
                }
            }

            is ThemeViewEvent.ChangeAIMattingState -> {
                // Publishes type 23, then writes both depth flags into the lock style of the new
                // state's data.
                _viewState.value = viewState.value?.copy(
                    type = 23,
                    args = ThemeViewStateArgs(viewEvent.isDepthSwitchOn)
                )?.apply {
                    // 同时保存到当前锁屏样式中
                    data.inspirationTheme.lockWallpaperStyle.depthRangeSwitchOn =
                        viewEvent.isDepthSwitchOn
                    data.inspirationTheme.lockWallpaperStyle.lastStyleDepthChecked =
                        viewEvent.isDepthSwitchOn
                }
            }

            is ThemeViewEvent.UpReset -> {
                _viewState.value = viewState.value?.copy(type = 24)
            }

            is ThemeViewEvent.OutScreenReset -> {
                _viewState.value = viewState.value?.copy(type = 27)
            }

            is ThemeViewEvent.NoOp -> {
                // Forces the depth range switch off before publishing type 25.
                _viewState.value?.data?.inspirationTheme?.lockWallpaperStyle?.depthRangeSwitchOn =
                    false
                _viewState.value = viewState.value?.copy(type = 25)
            }

            is ThemeViewEvent.ChangeDepthSwitchState -> {
                // Stores the depth rule result and the switch, then publishes type 26 with both
                // values.
                _viewState.value?.data?.inspirationTheme?.lockWallpaperStyle?.apply {
                    depthRuleCheckPass = viewEvent.isDepthEnable
                    depthRangeSwitchOn = viewEvent.isDepthSwitchOn
                }
                _viewState.value = viewState.value?.copy(
                    type = 26,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isDepthSwitchOn
                        second = viewEvent.isDepthEnable
                    }
                )
            }

            is ThemeViewEvent.LockLivePhotoOpen -> {
                // Sets the lock Olive. When home follows lock and lock is a live photo, home is
                // also marked live with the same open state, so the two toggle together.
                setLockOliveIsOpen(viewEvent.isOpen)
                // 桌面、锁屏联动同时开启/关闭
                if (needUpdateLivePhotoState() && this.isLockLivePhoto) {
                    setHomeOliveIsOpen(viewEvent.isOpen)
                    setIsHomeLivePhoto(true)
                }
                // Publishes type 67 with the new open state.
                _viewState.value = viewState.value?.copy(
                    type = 67,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                    }
                )

                // 打点上报
                StatisticsUtils.reportLockLivePhotoOpen(
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    viewEvent.isOpen
                )
            }

            is ThemeViewEvent.LockLivePhotoChangeAfterRebound -> {
                // Publishes type 84 without changing stored data.
                _viewState.value = viewState.value?.copy(
                    type = 84,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                    }
                )
            }

            is ThemeViewEvent.LockReset -> {
                _viewState.value = viewState.value?.copy(type = 81)
            }

            is ThemeViewEvent.LockLivePhotoPlay -> {
                // Publishes type 72 with the open flag and the size info.
                _viewState.value = viewState.value?.copy(
                    type = 72,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                        second = viewEvent.sizeInfo
                    }
                )
            }

            is ThemeViewEvent.LivePhotoPlay -> {
                // Publishes type 74 with the page and the continue-play flag.
                _viewState.value = viewState.value?.copy(
                    type = 74,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.pageType
                        second = viewEvent.isContinuePlay
                    }
                )
            }

            is ThemeViewEvent.DeskLivePhotoPlay -> {
                // Publishes type 73 with the open flag and the size info.
                _viewState.value = viewState.value?.copy(
                    type = 73,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                        second = viewEvent.sizeInfo
                    }
                )
            }

            is ThemeViewEvent.LivePhotoPause -> {
                // Publishes type 71 with the page to pause.
                _viewState.value = viewState.value?.copy(
                    type = 71,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.pageType
                    }
                )
            }

            is ThemeViewEvent.LivePhotoStop -> {
                // Publishes type 75 with the page and whether to animate the stop.
                _viewState.value = viewState.value?.copy(
                    type = 75,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.pageType
                        second = viewEvent.isNeedDoAnim
                    }
                )
            }

            is ThemeViewEvent.OnPageSelected -> {
                // Publishes type 70 with the selected page.
                _viewState.value = viewState.value?.copy(
                    type = 70,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.page
                    }
                )
            }

            is ThemeViewEvent.LivePhotoStateChanged -> {
                // Publishes type 69 with the page whose live-photo state changed.
                _viewState.value = viewState.value?.copy(
                    type = 69,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.page
                    }
                )
            }

            is ThemeViewEvent.SwapNotLivePhoto -> {
                // DESKTOP clears home's live flag and LOCK clears lock's. Any other scene changes
                // nothing but still publishes type 76.
                val page = viewEvent.page
                if (page == AbilityScene.DESKTOP) {
                    setIsHomeLivePhoto(false)
                } else if (page == AbilityScene.LOCK) {
                    setIsLockLivePhoto(false)
                }
                _viewState.value = viewState.value?.copy(
                    type = 76,
                    args = ThemeViewStateArgs().apply {
                        first = page
                    }
                )
            }

            is ThemeViewEvent.OliveAiInterpolation ->
                _viewState.value = viewState.value?.copy(
                    type = 86,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.page
                    }
                )


            is ThemeViewEvent.DeskLivePhotoOpen -> {
                // Sets the home Olive only; unlike LockLivePhotoOpen, the lock is not linked.
                setHomeOliveIsOpen(viewEvent.isOpen)
                _viewState.value = viewState.value?.copy(
                    type = 68,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                        second = viewEvent.isNotifyVideoPlayState
                    }
                )
                // 打点上报
                StatisticsUtils.reportDeskLivePhotoOpen(
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    viewEvent.isOpen
                )
            }

            is ThemeViewEvent.EnterDesktopChange -> {
                _viewState.value = viewState.value?.copy(type = 28)
            }

            is ThemeViewEvent.DesktopCheckBoxClick -> {
                _viewState.value =
                    viewState.value?.copy(type = 29)
            }

            is ThemeViewEvent.Close -> {
                _viewState.value = viewState.value?.copy(type = 30)
            }

            is ThemeViewEvent.LockStart -> {
                _viewState.value = viewState.value?.copy(type = 31)
            }

            is ThemeViewEvent.DesktopReset -> {
                _viewState.value = viewState.value?.copy(type = 32)
            }

            is ThemeViewEvent.Hide -> {
                _viewState.value = viewState.value?.copy(type = 33)
            }

            is ThemeViewEvent.Focus -> {
                _viewState.value = viewState.value?.copy(type = 34)
            }

            is ThemeViewEvent.DismissPreviewChange -> {
                // The args include isMainScreenState so the observer can tell which screen's
                // preview changed.
                _viewState.value = viewState.value?.copy(
                    type = 42,
                    args = ThemeViewStateArgs(viewEvent.from, viewEvent.isDismiss, isMainScreenState)
                )
            }

            is ThemeViewEvent.SyncLockDataWhenFilterChanged -> {
                // Publishes type 37 with the wallpaper view to resync.
                _viewState.value = viewState.value?.copy(
                    type = 37,
                    args = ThemeViewStateArgs(viewEvent.wallpaperView)
                )
            }

            is ThemeViewEvent.InitLockWallpaperFiler -> {
                // Publishes type 38 here and forwards with the same code.
                _viewState.value = viewState.value?.copy(
                    type = 38
                )
                themeEditViewModelBridge?.dispatch(
                    viewEvent,
                    38,
                    getCurrentScreenState()
                )
            }

            is ThemeViewEvent.ChangeDesktopWallpaperFilter -> {
                // Publishes type 39 and forwards with code 49. No follow check applies, unlike the
                // lock filter.
                _viewState.value = viewState.value?.copy(
                    type = 39,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.reason
                        second = viewEvent.blurParams
                        third = viewEvent.effect
                    }
                )
                themeEditViewModelBridge?.dispatch(
                    viewEvent,
                    49,
                    getCurrentScreenState()
                )
            }

            is ThemeViewEvent.InitDesktopWallpaperFiler -> {
                // Publishes type 40 and forwards with the same code.
                _viewState.value = viewState.value?.copy(
                    type = 40
                )
                themeEditViewModelBridge?.dispatch(
                    viewEvent,
                    40,
                    getCurrentScreenState()
                )
            }

            is ThemeViewEvent.SyncTouchEventCallback -> {
                // Publishes type 41 with the touch-up and has-changed flags.
                _viewState.value = viewState.value?.copy(
                    type = 41,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isTouchUp
                        second = viewEvent.isHasChanged
                    }
                )
            }

            is ThemeViewEvent.SetFollowResetState -> {
                _viewState.value = viewState.value?.copy(
                    type = 43
                )
            }

            is ThemeViewEvent.ColorfulEngineResourceReady -> {
                // fromType 1 sets the lock flag and 2 sets the home flag; other values only
                // re-check the pair.
                if (viewEvent.fromType == 1) {
                    colorfulEngineResourceReadyTypeLock = true
                }

                if (viewEvent.fromType == 2) {
                    colorfulEngineResourceReadyTypeHome = true
                }

                // Type 44 appears only when both kinds are ready, in either arrival order.
                if (colorfulEngineResourceReadyTypeHome && colorfulEngineResourceReadyTypeLock) {
                    _viewState.value = viewState.value?.copy(
                        type = 44
                    )
                }
            }

            is ThemeViewEvent.OutScreenNotifySystemUI -> {
                _viewState.value = viewState.value?.copy(
                    type = 45
                )
            }

            is ThemeViewEvent.OnConfigurationChanged -> {
                _viewState.value = viewState.value?.copy(
                    type = 46
                )
            }

            is ThemeViewEvent.NotifyEngineWallpaperInfoReady -> {
                // Counted before the foldable check so both screens' notifications add up.
                applyCountNotifyEngine += 1
                DebugLog.w("ThemeEditViewModel", "applyCountNotifyEngine -> $applyCountNotifyEngine")
                // On a foldable the second notification publishes type 55 and restarts the count.
                if (!DisplayUtils.isFoldScreen(context) || applyCountNotifyEngine >= 2) {
                    _viewState.value = viewState.value?.copy(
                        type = 55
                    )
                    applyCountNotifyEngine = 0
                }
            }

            is ThemeViewEvent.ApplyAbleToTrue -> {
                _viewState.value = viewState.value?.copy(
                    type = 59
                )
            }

            is ThemeViewEvent.AodBridgeBackUp -> {
                // Only forwarded, with the screen state fixed to NORMAL.
                themeEditViewModelBridge?.dispatch(
                    viewEvent,
                    62,
                    ScreenState.NORMAL
                )
            }

            is ThemeViewEvent.AodBridgeRefresh -> {
                _viewState.value = viewState.value?.copy(
                    type = 63
                )
            }

            is ThemeViewEvent.LockRelease -> {
                _viewState.value = viewState.value?.copy(
                    type = 65
                )
            }

            is ThemeViewEvent.HomeRefresh -> {
                _viewState.value = viewState.value?.copy(
                    type = 66
                )
            }

            is ThemeViewEvent.SyncGraffitiTextureStyleData -> {
                // Only forwarded with code 77; no local state is published.
                themeEditViewModelBridge?.dispatch(
                    viewEvent,
                    77,
                    getCurrentScreenState()
                )
            }


            is ThemeViewEvent.Enter -> {
                _viewState.value = viewState.value?.copy(
                    type = 78
                )
            }

            is ThemeViewEvent.SwapReset -> {
                // Only forwarded with code 79.
                themeEditViewModelBridge?.dispatch(
                    viewEvent,
                    79,
                    getCurrentScreenState()
                )
            }

            is ThemeViewEvent.Dismiss -> {
                _viewState.value = viewState.value?.copy(
                    type = 80
                )
            }

            is ThemeViewEvent.Reset -> {
                _viewState.value = viewState.value?.copy(
                    type = 82
                )
            }

            is ThemeViewEvent.OnFoldStateChangeFollowSync -> {
                // Publishes type 83 with the wallpaper view to sync after a fold state change.
                _viewState.value = viewState.value?.copy(
                    type = 83,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.wallpaperView
                    }
                )
            }

            else -> {
                // Events without a branch are logged and otherwise ignored.
                DebugLog.w("ThemeEditViewModel", "unknown event received")
            }
        }
    }

    /**
     * Runs after each applied event but saves only when lock, desktop and AOD (or a device without
     * AOD) have all completed. The save runs on an IO task, so it finishes after this returns.
     */
    @SuppressLint("LogNotTimber")
    private fun addThemeIfAllow() {
        LogUtil.d(TAG, "addThemeIfAllow for main = $isMainScreenState" +
                ",  conditions = $isAodApplied, $isDesktopWallpaperApplied, $isLockWallpaperApplied"
        )
        if ((isAodApplied || !AodUtils.isAodSupported(mAppContext)) && isDesktopWallpaperApplied && isLockWallpaperApplied) {
            // Moving editState to 2 turns off home-follows-lock propagation for the rest of this
            // apply.
            _editState = 2
            TaskBuilders.launch(TaskScopes.create(TaskDispatchers.io())) {
                // The row count and the last updated theme are read before the new row is added,
                // so eviction decisions use the state before the insert.
                val currentRows = inspirationThemeRepository.getAllThemeRows()
                val updateTheme = inspirationThemeRepository.getLastUpdateInspirationTheme()
                if (_viewState.value != null) {
                    // The theme's backup flag mirrors whether the lock wallpaper supports backup.
                    _viewState.value!!.themeData.setSupportBackup(
                        _viewState.value!!.themeData.getInspirationTheme().getLockWallpaperStyle().getSupportBackupLockWallpaper()
                    )
                    LogUtil.d(TAG, "currentRows $currentRows")
                    // A create time of 0 or less means this theme has never been saved, so it is
                    // inserted rather than updated.
                    if (_viewState.value!!.themeData.getCreateTime() <= 0L) {
                        val nowTime = System.currentTimeMillis()
                        _viewState.value!!.themeData.setCreateTime(nowTime)
                        _viewState.value!!.themeData.setUpdateTime(nowTime)
                        // at 50 saved themes the last updated one is dropped
                        if (currentRows >= 50) {
                            inspirationThemeRepository.deleteTheme(updateTheme)
                            LogUtil.i(TAG, "deleteTheme ${updateTheme.getId()}")
                        }

                        when {
                            // Foldables save one row per screen instance; double-screen devices
                            // save a linked pair in one call.
                            DeviceUtils.isFoldDevice(context) -> saveNewThemeDataForFold()
                            DeviceUtils.isDoubleScreenDevice() -> {
                                LogUtil.d(TAG, "apply fold device or pad device")
                                LogUtil.d(TAG, "apply new theme")
                                saveNewDoubleScreenTheme()

                                if (applyType == 2 || applyType == 1) {
                                    TaskBuilders.launch(TaskScopes.create(TaskDispatchers.main())) {
                                    }
                                }
                                // clear bitmap memory when theme apply finish.
                                clearMemory()
                            }
                            else ->
                                inspirationThemeRepository.addTheme(_viewState.value!!.themeData)
                        }

                        TaskBuilders.withContext(TaskDispatchers.main()) {
                        }
                    } else {
                        // Existing theme: only the update time changes, then the device-specific
                        // update runs.
                        _viewState.value!!.themeData.setUpdateTime(System.currentTimeMillis())

                        when {
                            DeviceUtils.isFoldDevice(context) -> updateThemeDataForFold()
                            DeviceUtils.isDoubleScreenDevice() -> updateDoubleScreenTheme()
                            else -> inspirationThemeRepository.updateInspirationTheme(_viewState.value!!.themeData)
                        }

                        if (!DeviceUtils.isDoubleScreenDevice()) {
                            // A parentThemeId of -1 marks a top-level row, which is itself marked
                            // in use. Otherwise its parent is marked. Example: parentThemeId 12
                            // marks row 12. The non-null assertion throws if a top-level row has
                            // no id.
                            val id = if (_viewState.value!!.themeData.getParentThemeId() == -1) {
                                _viewState.value!!.themeData.getId()!!
                            } else {
                                _viewState.value!!.themeData.getParentThemeId()
                            }

                            inspirationThemeRepository.updateInUseItem(id)
                        }

                        TaskBuilders.launch(appScope, TaskDispatchers.io()) {
                        }
                    }
                }

                val homeOriginUri = _viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle()
                    .getHomeOriginUri()
                val lockOriginUri = _viewState.value!!.themeData.getInspirationTheme().getLockWallpaperStyle()
                    .getLockOriginUri()
                LogUtil.d(TAG, "deskTopUri $homeOriginUri  lockScreenUri $lockOriginUri")
                // Home index 0 means home follows lock, so only an independent home wallpaper has
                // its origin recorded.
                if (_viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle().getHomeCheckBoxInitIndex() != 0) {
                    // A non-zero sourceFlag is passed as true. Both recordOriginUri calls pass
                    // whether the home type is 1 as their last argument.
                    WallpaperUriUtils.recordOriginUri(context, homeOriginUri, _viewState.value!!.sourceFlag != 0,
                        _viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle().getHomeWallpaperType() == 1)
                }
                WallpaperUriUtils.recordOriginUri(context, lockOriginUri, _viewState.value!!.sourceFlag != 0,
                    _viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle().getHomeWallpaperType() == 1)
                // Whatever path ran, the theme's thumbnail is persisted through resSaver last.
                resSaver.persistThumbnail(_viewState.value!!.themeData.getThumbnail())

                TaskBuilders.withContext(TaskDispatchers.main()) {
                }
            }
        }
    }

    /**
     * Example: selectType 1 gives 48 and a double display. selectType 0 with applyType 1 gives 32;
     * with applyType 2 it gives 16. The screen value is written into the copied state's theme data
     * before that copy is published again.
     */
    private fun applyClick(selectType: Int, applyType: Int) {
        // 48 applies to both screens, otherwise 32 or 16 for a single screen
        val applyWhichScreen: Int
        if (selectType == 1) {
            applyDoubleDisplay = true
            applyWhichScreen = 48
        } else {
            applyWhichScreen = if (applyType != 1) 16 else 32
            applyDoubleDisplay = false
        }

        val localViewState = _viewState.value?.copy(
                act = 6
        )
        localViewState?.themeData?.setWhichScreen(applyWhichScreen)
        _viewState.setValue(localViewState?.copy())
    }

    private fun applyPadOriginTemplateThumbnail(padMainTheme: InspirationThemeData, padOtherTheme: InspirationThemeData) {
        // restore the origin thumbnails of both pad screens.
        if (padMainTheme.getOriginThumbnail() == resSaver.getDefaultOriginThumbnail()) {
            // While the main row still holds the default origin thumbnail, new origin thumbnails
            // are built for the main (true) and other (false) screens.
            padMainTheme.setOriginThumbnail(ThumbnailUtils.createPadOriginThumbnail(context, resSaver, true))
            padOtherTheme.setOriginThumbnail(ThumbnailUtils.createPadOriginThumbnail(context, resSaver, false))
        } else {
            // Otherwise both rows take the stored origin thumbnail fields.
            padMainTheme.setOriginThumbnail(originThumbnail)
            padOtherTheme.setOriginThumbnail(originThumbnailPadOther)
        }
    }

    /**
     * Starts an apply round. editState becomes 1, act 36 is published and a fresh id comes from
     * resSaver. The three applied flags are cleared so addThemeIfAllow waits for a new set of
     * completions.
     */
    private fun applyTheme(selectType: Int) {
        _editState = 1
        _viewState.setValue(_viewState.value?.copy(
                act = 36
        ))
        _viewState.value?.themeData?.setId(resSaver.generateThemeId())
        LogUtil.d(TAG, "phone display type is $applyType")
        isAodApplied = false
        isLockWallpaperApplied = false
        isDesktopWallpaperApplied = false
        // applyType 0 skips the screen choice and publishes act 6 directly.
        if (applyType == 0) {
            _viewState.setValue(_viewState.value?.copy(
                    act = 6
            ))
        } else {
            applyClick(selectType, applyType)
        }
    }

    // home wallpaper type 3 is a live wallpaper
    fun checkIsLiveWallpaper(): Boolean {
        // A missing theme reads as not a live wallpaper.
        return (themeData?.getInspirationTheme()?.getHomeWallpaperStyle()?.getHomeWallpaperType() == 3)
    }

    /**
     * Recycles the three bitmaps stored by SetOtherScreen once a new double-screen pair has been
     * saved.
     */
    private fun clearMemory() {
        otherScreenLockWallpaperBitmap?.recycle()
        otherScreenHomeWallpaperBitmap?.recycle()
        otherScreenCroppedWallpaperBitmap?.recycle()
    }

    /**
     * Saves the matting bitmap through resSaver and returns its FileProvider URI as a string, with
     * no null checks.
     */
    private fun getOtherScreenCroppedAiMatting(depthBitmap: Bitmap): String {
        val path = resSaver.saveBitmap(depthBitmap)
        LogUtil.d(TAG, "getOtherScreenCroppedAiMatting, path = $path")
        val fileUri = resSaver.toFileProviderUri(path).toString()
        LogUtil.d(TAG, "getOtherScreenCroppedAiMatting, fileUri = $fileUri")
        return fileUri
    }

    /**
     * Works on a deep copy so the current home style is not changed. The copy takes the serialized
     * other-screen matrices and the other theme's store-origin fields. When there is no state or
     * the copy is null, it falls back to a default style.
     */
    private fun getOtherScreenHomeWallpaperStyle(): HomeWallpaperStyle {
        _viewState.value?.themeData?.getInspirationTheme()?.getHomeWallpaperStyle()?.let {
            @Suppress("UNCHECKED_CAST")
            val curHomeWallpaperStyle = DeepCopyUtils.deepCopy(it) as HomeWallpaperStyle?
            if (curHomeWallpaperStyle != null) {
                curHomeWallpaperStyle.setHomeWallpaperImageMatrix(getOtherHomeWallpaperMatrix())

                otherInspirationThemeData?.let { otherData ->
                    curHomeWallpaperStyle.let { newStyle ->
                        newStyle.setThemeStoreOriginHomeDeskWallpaperOptions(otherData.getInspirationTheme()
                            .getHomeWallpaperStyle().getThemeStoreOriginHomeDeskWallpaperOptions())

                        newStyle.setThemeStoreOriginHomeImageMatrix(otherData.getInspirationTheme()
                            .getHomeWallpaperStyle().getThemeStoreOriginHomeImageMatrix())

                        newStyle.setThemeStoreOriginHomeFillHeight(otherData.getInspirationTheme()
                            .getHomeWallpaperStyle().getThemeStoreOriginHomeFillHeight())
                    }
                }
                return curHomeWallpaperStyle
            } else {
                return HomeWallpaperStyle()
            }
        }?: return HomeWallpaperStyle()
    }

    /**
     * A null or unmatched scene counts as not playing.
     */
    private fun isCurrentLivePhotoOpen(): Boolean {
        return when (currentAbilityScene) {
            AbilityScene.LOCK -> {
                isLockLivePhoto && isLockOliveOpen
            }

            AbilityScene.DESKTOP -> {
                isHomeLivePhoto && isHomeOliveOpen
            }

            else -> {
                false
            }
        }
    }

    /**
     * Example: editState 0 with followLockWallpaper 1 gives true. During an apply (editState 1 or
     * 2) it is false whatever the follow value.
     */
    private fun isFollowLockWallpaperEnable(): Boolean {
        val isEditLock = (editState == 0)
        return isEditLock &&
            themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
    }

    /**
     * Stricter than isFollowLockWallpaperEnable: it needs checkbox index 0 as well as follow 1,
     * and it ignores editState.
     */
    private fun needUpdateLivePhotoState(): Boolean {
        return isFollowLockScreen() &&
            themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
    }

    private fun isStaticWallpaperSupportBackup(wallpaperPath: String): Boolean {
        return when {
            // Content URIs and wallpaper_group paths always count as supporting backup; other
            // paths depend on WallpaperFileUtils.isStaticFile.
            wallpaperPath.startsWith("content://") ||
                    wallpaperPath.contains("wallpaper_group") -> {
                true
            }

            else -> {
                WallpaperFileUtils.isStaticFile(wallpaperPath)
            }
        }
    }

    private fun getOtherScreenLockWallpaperStyle(): LockWallpaperStyle {
        // Returns a default style when there is no state or the copy fails. Otherwise the copy is
        // changed so the current lock style stays intact.
        val temp = _viewState.value?.themeData?.inspirationTheme?.lockWallpaperStyle?.let { ObjectCopyUtils.copy(it) }
            ?: return LockWallpaperStyle()
        temp.lockWallpaperImageMatrix = getOtherLockWallpaperMatrix()
        DebugLog.log(
            TAG,
            "getOtherScreenLockWallpaperStyle, temp.lockWallpaperImageMatrix = ${temp.lockWallpaperImageMatrix}"
        )
        // The matting bitmap is written to a file on each call, and its URI replaces
        // aiUnitCoreWallpaper.
        otherScreenCroppedWallpaperBitmap?.let {
            temp.backgroundStyle?.aiUnitCoreWallpaper =
                getOtherScreenCroppedAiMatting(it)
        }
        _viewState.value?.let {
            // Photo-frame masks and the clockless wallpaper are copied only for themeType 1.
            if (it.themeData?.themeType == 1) {
                temp.backgroundStyle?.photoFrameFrontMask = otherPhotoFrontMask
                temp.backgroundStyle?.photoFrameBackMask = otherPhotoBackMask
                temp.withoutClockWallpaper = otherWithoutClockWallpaper
            }
        }
        otherInspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.let{
            temp.themeStoreOriginLockImageMatrix = it.themeStoreOriginLockImageMatrix
            temp.themeStoreOriginLockFillHeight = it.themeStoreOriginLockFillHeight
        }
        return temp
    }

    /**
     * Without a stored lock bitmap this returns an empty string. Otherwise it draws a clock
     * rendering over the bitmap, saves it and returns its URI.
     */
    private fun getOtherScreenThumbnail(): String {
        val thumbnailBitmap = otherScreenLockWallpaperBitmap
        if (thumbnailBitmap != null) {
            // On a pad the screen height is passed as the width argument and the width as the
            // height. A foldable uses whichever of its two displays is active.
            val clockData = if (DisplayUtils.isPad()) {
                getThemeThumbnailClock(
                    context,
                    DisplayUtils.getScreenHeight(context),
                    DisplayUtils.getScreenWidth(context)
                )
            } else {
                if (DisplayUtils.isFoldDevice(context.resources)) {
                    val curSize = DisplaySizeProvider.getAllDisplaySize(context)
                    if (DisplayUtils.isMainScreenActive(context)) {
                        getThemeThumbnailClock(
                            context,
                            curSize.mainScreenWidth.toInt(), curSize.mainScreenHeight.toInt()
                        )
                    } else {
                        getThemeThumbnailClock(
                            context,
                            curSize.secondaryScreenWidth.toInt(),
                            curSize.secondaryScreenHeight.toInt()
                        )
                    }
                } else {
                    getThemeThumbnailClock(context)
                }
            }
            // The clock drawable is overlaid on the stored bitmap before the result is saved as
            // the out-screen thumbnail.
            val thumbnailDrawable = BitmapUtils.drawOverlay(thumbnailBitmap, clockData)
            val path = resSaver.saveOutScreenThumbnail(thumbnailDrawable)
            
            DebugLog.log(
                TAG,
                "saveOutScreenThumbnail, path = $path"
            )
             val fileUri = resSaver.toUri(path).toString()
            DebugLog.log(
                TAG,
                "saveCroppedLockWallpaperOther, fileUri = $fileUri"
            )
            return fileUri
        }
        return ""
    }

    /**
     * Builds the other screen's row from a copy of the current theme, with the thumbnail and both
     * styles switched to the other-screen versions. The id is null unless one is passed. Fields
     * not passed to the constructor, such as parentThemeId, rank, inUse and outThumbnail, are not
     * carried over.
     */
    private fun getOutDataFromInspirationTheme(inspirationThemeId: Int= -1
    ): InspirationThemeData {
        // Both non-null assertions throw when there is no state or the copy returns null.
        val itData = ObjectCopyUtils.copy(_viewState.value!!.themeData)!!
        itData.thumbnail = itData.inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
        itData.inspirationTheme.lockWallpaperStyle = getOtherScreenLockWallpaperStyle()
        itData.inspirationTheme.homeWallpaperStyle = getOtherScreenHomeWallpaperStyle()
        return InspirationThemeData(
            id = if (inspirationThemeId != -1) inspirationThemeId else null,
            thumbnail = itData.thumbnail,
            inspirationTheme = itData.inspirationTheme,
            themeType = itData.themeType,
            createTime = itData.createTime,
            updateTime = itData.updateTime,
            from = itData.from,
            themeStoreMasterId = itData.themeStoreMasterId,
            themeStoreIsTrial = itData.themeStoreIsTrial,
            themeStoreJumpAction = itData.themeStoreJumpAction,
            themeTypeByFrom = itData.themeTypeByFrom,
            applyType = itData.applyType,
            originThumbnail = itData.originThumbnail,
            scaleCenterW = scaleCenterW,
            scaleCenterH = scaleCenterH,
            supportBackup = itData.supportBackup,
            jsonPath = itData.jsonPath
        )
    }

    private suspend fun saveNewDoubleScreenTheme() {
      
        // Pads swap when the fold state is 2, other devices when unfolded. The swap decides which
        // row is stored as the parent.
        val needSwitch = if (DisplayUtils.isPad()) {
            DebugLog.log(TAG,"now devices is pad")
            DisplayUtils.getFoldState(context) == 2
        } else {
            DebugLog.log(TAG,"now devices is fold")
            !DisplayUtils.isFolded(context)
        }
        var mainData = _viewState.value!!.themeData.copy()
        var otherData = getOutDataFromInspirationTheme()
        if (needSwitch) {
            DebugLog.log(TAG,"needSwitchData")
            val temp = mainData!!
            mainData = otherData
            otherData = temp
        }
        // The main row is top-level with a cleared id, so the repository assigns new ids. The
        // other row starts out not in use.
        mainData!!.parentThemeId = -1
        mainData.id = null
        otherData!!.id = null
        otherData.inUse = false
        val allThemes = inspirationThemeRepository.getAllThemeRows()
        // Both rows share rank count + 1. Example: 7 existing rows give both rows rank 8.
        mainData.rank = allThemes + 1
        otherData.rank = mainData.rank
        // Tablets link the screen that does not take priority. Pads link main in landscape and
        // other in portrait.
        if (DeviceTypeUtils.isTablet(context)) {
            if (ScreenPriorityUtils.isSecondaryScreenFirst(context)) {
                mainData.setOtherScreenTogether = false
                otherData.setOtherScreenTogether = true
            } else {
                mainData.setOtherScreenTogether = true
                otherData.setOtherScreenTogether = false
            }
        } else if (DisplayUtils.isPad()) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mainData.setOtherScreenTogether = true
                otherData.setOtherScreenTogether = false
            } else {
                mainData.setOtherScreenTogether = false
                otherData.setOtherScreenTogether = true
            }
        }
        // The other screen's lock and home crops are saved and their URIs placed into the other
        // row.
        otherScreenLockWallpaperBitmap?.let {
             otherScreenLockWallpaperCrop = resSaver.toUri(
                resSaver.saveCroppedLockWallpaper(it)
            ).toString()
            otherData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
                otherScreenLockWallpaperCrop
        }
        otherScreenHomeWallpaperBitmap?.let {
            otherData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
                resSaver.toUri(resSaver.saveCroppedHomeWallpaper(it)).toString()
        }
            applyPadOriginTemplateThumbnail(mainData, otherData)
        val createTime = System.currentTimeMillis()
        mainData.createTime = createTime
        mainData.updateTime = createTime
        otherData.createTime = createTime
        otherData.updateTime = createTime
        // The main row is added first. The other row is then parented to whatever theme the
        // repository reports as in use; if none, or its id is null, the other row is not saved at
        // all.
        inspirationThemeRepository.addTheme(mainData)
        mainScreenInspirationData = mainData
        val currentUseTheme = inspirationThemeRepository.getCurrentUseTheme()
        currentUseTheme?.let{
         if (currentUseTheme.id != null) {
            DebugLog.log(TAG,
                "currentUseTheme's id is ${currentUseTheme.id}"
            )
            otherData.parentThemeId = currentUseTheme.id!!
            otherScreenInspirationData = otherData
            inspirationThemeRepository.addOutTheme(otherData)
                inspirationThemeRepository.updateThemeOutThumbnail(
            otherData.thumbnail, otherData.parentThemeId)
            }
        }
    }

    /**
     * Saves one row for this screen of a foldable. The outer thumbnail is the paired screen's
     * thumbnail when the bridge provides it, otherwise its own.
     */
    private suspend fun saveNewThemeDataForFold() {
        val editThemeData = themeEditViewModelBridge?.getEditThemeData(this)
        val newThemeData = _viewState.value!!.themeData
        newThemeData.outThumbnail = editThemeData?.thumbnail ?: newThemeData.thumbnail
        // A deep copy is saved, so later edits to the live data do not reach the stored row.
        val newData = CopyUtils.deepCopy(newThemeData) as InspirationThemeData
        val time = System.currentTimeMillis()
        newData.createTime = time
        newData.updateTime = time
        // The non-main row is linked to the id the main screen's Init recorded and is not marked
        // in use.
        if (!isMainScreenState) {
            newData.parentThemeId = newMainScreenThemeDataId
            newData.inUse = false
            inspirationThemeRepository.addTheme(newData, false)
        } else {
            inspirationThemeRepository.addTheme(newData, true)
        }
        DebugLog.debug(TAG, "saveNewThemeDataForFold for main = $isMainScreenState, data = $newData")
        // Counts this screen's save toward the pair that ApplyThemeResult waits for.
        applyCountForFold += 1
    }

    /**
     * Crops the bitmap to the target size, saves it with the home extension and puts its URI in
     * colorStyle.tempUri. A null bitmap or a failed crop logs and leaves tempUri unchanged.
     */
    private fun saveWallpaper(
        bitmap: Bitmap?,
        wallpaperCrop: Rect?,
        wallpaperKey: WallpaperApplyInfo,
        themeData: InspirationThemeData,
        viewModel: ThemeEditViewModel,
    ) {
        if (bitmap == null) {
            DebugLog.error(TAG, "home wallpaper bitmap is null")
            return
        }
        val wallpaperBitmap = WallpaperBitmapCropper.cropBitmap(
            bitmap,
            wallpaperCrop,
            wallpaperKey.targetWidth,
            wallpaperKey.targetHeight,
            viewModel.isMainScreenState
        )
        if (wallpaperBitmap == null || wallpaperBitmap.isRecycled) {
            DebugLog.error(
                TAG, "home wallpaper wallpaperBitmap is null or recycle: " + (wallpaperBitmap == null)
            )
            return
        }
        val uri = wallpaperKey.resSaver.saveCroppedHomeWallpaper(wallpaperBitmap, themeData.inspirationTheme.homeWallpaperStyle.homeExtension)
        val homeWallpaperUri = wallpaperKey.resSaver.toUri(uri).toString()
        themeData.inspirationTheme.colorStyle.tempUri = homeWallpaperUri
        // The cropped copy is recycled once saved; the source bitmap is left alone.
        wallpaperBitmap.recycle()
    }

    /**
     * Each of these setters does nothing when there is no theme data.
     */
    private fun setHomeLivePhotoEisInfo(eisInfo: EisInfo?) {
        val themeData = getThemeData()
        themeData?.inspirationTheme?.homeWallpaperStyle?.eisInfo = eisInfo
    }

    private fun setIsLockLivePhoto(isLockLivePhoto: Boolean) {
        val themeData = getThemeData()
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockOLivePhoto = isLockLivePhoto
    }

    private fun setLockOliveEisInfo(eisInfo: EisInfo?) {
        val themeData = getThemeData()
        themeData?.inspirationTheme?.lockWallpaperStyle?.eisInfo = eisInfo
    }

    /**
     * Updates an existing linked pair. The chosen case decides which edited row ends up top-level
     * and in use, and which becomes its child.
     */
    private suspend fun updateDoubleScreenTheme() {
        DebugLog.debug(TAG, "now devices is pad")

        val foldState = ScreenUtils.getScreenState(context)
        val updateMainScreen: Int
        val currentData = _viewState.value!!.themeData
        // Top-level row with fold state 1 gives 1; top-level otherwise gives 2; child with fold
        // state 1 gives 4; child otherwise gives 8.
        updateMainScreen = if (currentData?.parentThemeId == -1 && foldState == 1) {
            1
        } else if (currentData?.parentThemeId == -1) {
            2
        } else if (foldState == 1) {
            4
        } else {
            8
        }
        var applyMainData = _viewState.value!!.themeData.copy()
        var applyOtherData = getOutDataFromInspirationTheme(-1)
        applyOtherData!!.rank = applyMainData.rank

        // The partner id is the parent's id when this row is a child. Otherwise the child is
        // looked up by parent id, with -1 when none is found.
        val newThemeDataId = if (applyMainData.parentThemeId != -1) applyMainData.parentThemeId else {
            val themeData = inspirationThemeRepository.getThemeDataByPid(applyMainData.id!!)
            themeData?.id ?: -1
        }
        when (updateMainScreen) {
            // Case 1: the main row stays top-level and in use, and the other row becomes its child
            // under the partner id.
            1 -> {
                applyMainData.inUse = true
                applyOtherData!!.inUse = false
                applyOtherData!!.parentThemeId = applyMainData.id!!
                applyOtherData!!.id = newThemeDataId
                applyMainData!!.outThumbnail = applyOtherData!!.thumbnail
            }

            // Case 2: the other data becomes the top-level row in use under the partner id, the
            // main row becomes its child, and the two variables swap.
            2 -> {
                applyMainData.inUse = false
                applyMainData.parentThemeId = newThemeDataId
                applyOtherData!!.inUse = true
                applyOtherData!!.id = newThemeDataId
                applyOtherData!!.parentThemeId = -1
                applyOtherData!!.outThumbnail = applyMainData!!.thumbnail
                val tempData = applyOtherData
                applyOtherData = applyMainData
                applyMainData = tempData
            }

            // Case 4: the child being edited becomes top-level. The other data takes the partner
            // id and becomes its child, then the variables swap.
            4 -> {
                applyMainData.inUse = true
                applyMainData.parentThemeId = -1
                applyMainData!!.outThumbnail = applyOtherData.thumbnail
                applyOtherData!!.inUse = false
                applyOtherData!!.id = newThemeDataId
                applyOtherData!!.parentThemeId = applyMainData.id!!
                val tempData = applyOtherData
                applyOtherData = applyMainData
                applyMainData = tempData
            }

            else -> {
                // Case 8: the other data takes the parent's id as a top-level row in use, the
                // edited child stays a child, then the variables swap.
                applyMainData.inUse = false
                applyOtherData!!.id = newThemeDataId
                applyOtherData!!.inUse = true
                applyOtherData!!.parentThemeId = -1
                applyMainData.parentThemeId = newThemeDataId
                applyOtherData!!.outThumbnail = applyMainData!!.thumbnail
                val tempData = applyOtherData
                applyOtherData = applyMainData
                applyMainData = tempData
            }
        }
        //设置联动
        if (DeviceTypeUtils.isFoldDevice(context)) {
            // On foldables, universal AOD links the other row; otherwise the main row is linked.
            // Tablets choose by orientation.
            if (AodUtils.isIsUniversalAod(context)) {
                applyMainData.setOtherScreenTogether = false
                applyOtherData!!.setOtherScreenTogether = true
            } else {
                applyMainData.setOtherScreenTogether = true
                applyOtherData!!.setOtherScreenTogether = false
            }
        } else if (ScreenUtils.isTablet()) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyMainData.setOtherScreenTogether = true
                applyOtherData!!.setOtherScreenTogether = false
            } else {
                applyMainData.setOtherScreenTogether = false
                applyOtherData!!.setOtherScreenTogether = true
            }
        }
        //保存副屏锁屏壁纸裁剪图
        if (otherScreenLockWallpaperBitmap != null) {
            // The other-screen crops replace the other row's crop URIs before both rows are
            // updated.
            val wallpaperRes = resSaver.saveLockWallpaperCrop(otherScreenLockWallpaperBitmap!!)
            otherScreenLockWallpaperCrop = resSaver.toUri(wallpaperRes).toString()
            applyOtherData!!.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
                otherScreenLockWallpaperCrop

        }
        //保存副屏桌面壁纸裁剪图
        if (otherScreenHomeWallpaperBitmap != null) {
            val wallpaperRes = resSaver.saveHomeWallpaperCrop(otherScreenHomeWallpaperBitmap!!)
            applyOtherData!!.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
                resSaver.toUri(wallpaperRes).toString()
        }
        applyPadOriginTemplateThumbnail(applyMainData,applyOtherData)
        inspirationThemeRepository.updateInspirationTheme(applyMainData)
        inspirationThemeRepository.updateInspirationTheme(applyOtherData)
        // After the swaps, whichever row is top-level is recorded as the main-screen data.
        if (applyMainData.parentThemeId == -1) {
            mainScreenInspirationData = applyMainData
            otherScreenInspirationData = applyOtherData
        } else {
            mainScreenInspirationData = applyOtherData
            otherScreenInspirationData = applyMainData

        }
    }

    private suspend fun updateThemeDataForFold() {
        val newThemeData = _viewState.value!!.themeData
        val time = System.currentTimeMillis()
        // Both create and update time are set to now before the row is updated.
        newThemeData.createTime = time
        newThemeData.updateTime = time
        inspirationThemeRepository.updateInspirationTheme(newThemeData)
        // Counts toward the two saves ApplyThemeResult needs on a foldable.
        applyCountForFold += 1
    }

    val editState: Int
        get() = _editState

    /**
     * Chooses the main or secondary display size by isMainScreenState. toInt drops any fraction.
     */
    fun getCurrentDisplaySize(): Size {
        val allSize = DisplayInfoUtils.getAllDisplaySize(context)
        val screenDisplaySize = if (isMainScreenState) {
            Size(allSize.mainScreenWidth.toInt(), allSize.mainScreenHeight.toInt())
        } else {
            Size(allSize.secondaryScreenWidth.toInt(), allSize.secondaryScreenHeight.toInt())
        }
        DebugLog.log(
            ThemeEditViewModel.TAG,
            "getCurrentDisplaySize " +
                    " isManScreen:" + isMainScreenState +
                    "  screenDisplaySize:" + screenDisplaySize
        )
        return screenDisplaySize
    }

    fun getDisplaySizeContext(context: Context): Context {

        // Foldables get FoldDisplayContext and others DefaultDisplayContext. The log shows the
        // metrics the returned wrapper reports.
        val screenDisplayContext =
            if (DisplayUtils.isFoldable(context)) {
                FoldDisplayContext(context)
            } else {
                DefaultDisplayContext(context)
            }
        DebugLog.log(
            ThemeEditViewModel.TAG,
            "getDisplaySizeContext" +
                    "  widthPixels:" + screenDisplayContext.resources.displayMetrics.widthPixels +
                    "  heightPixels:" + screenDisplayContext.resources.displayMetrics.heightPixels
        )
        return screenDisplayContext
    }

    fun getPadOtherDisplaySizeContext(context: Context): Context {
        val screenDisplayContext = PadOtherDisplayContext(context)
        DebugLog.log(
            ThemeEditViewModel.TAG,
            "getPadOtherDisplaySizeContext" +
                    "  widthPixels:" + screenDisplayContext.resources.displayMetrics.widthPixels +
                    "  heightPixels:" + screenDisplayContext.resources.displayMetrics.heightPixels
        )
        return screenDisplayContext
    }

    /**
     * Exposes _viewState read-only; handlers that read viewState.value see the same current state.
     */
    override val viewState: LiveData<ThemeViewState>
        get() = _viewState

    /**
     * Returns the stored bitmap itself, which clearMemory may already have recycled.
     */
    fun getOtherWallPaperBitmap(): Bitmap? {
        return otherScreenLockWallpaperBitmap
    }

    fun getOtherDepthBitmap(): Bitmap? {
        return otherScreenCroppedWallpaperBitmap
    }

    /**
     * One byte per pixel taken from an ALPHA_8 copy. Example: 100 × 50 gives 5000 bytes. If the
     * copy returns null, the bytes stay zero.
     */
    fun getOtherDepthBitmapBytes(): ByteArray? {
        if (otherScreenCroppedWallpaperBitmap != null) {
            val bytes = ByteArray(
                otherScreenCroppedWallpaperBitmap!!.width * otherScreenCroppedWallpaperBitmap!!.height
            )
            val alphaBitmap =
                otherScreenCroppedWallpaperBitmap!!.copy(Bitmap.Config.ALPHA_8, true)
            alphaBitmap?.copyPixelsToBuffer(ByteBuffer.wrap(bytes))
            return bytes
        }
        return null
    }

    /**
     * Only the first lock matrix is used; the second matrix is ignored here.
     */
    fun getOtherDepthMatrix(): Matrix {
        return otherScreenLockWallpaperMatrix1.toMatrix()
    }

    /**
     * Both home matrices are serialized together into one string.
     */
    fun getOtherHomeWallpaperMatrix(): String? {
        return WallpaperMatrixUtils.serialize(
            otherScreenHomeWallpaperMatrix1,
            otherScreenHomeWallpaperMatrix2
        )
    }

    fun getOtherLockWallpaperMatrix(): String? {
        return WallpaperMatrixUtils.serialize(
            otherScreenLockWallpaperMatrix1,
            otherScreenLockWallpaperMatrix2
        )
    }

    /**
     * Example: a foldable that is open while this is the non-main instance gives
     * SCREEN_LARGE_EDIT_SMALL. Non-foldables always give NORMAL.
     */
    fun getCurrentScreenState(): ScreenState {
        return if (DisplayUtils.isFoldable(context)) {
            if (DisplayUtils.isFoldAndOpen(context)) {
                if (isMainScreenState) {
                    ScreenState.SCREEN_LARGE_EDIT_LARGE
                } else {
                    ScreenState.SCREEN_LARGE_EDIT_SMALL
                }
            } else {
                if (isMainScreenState) {
                    ScreenState.SCREEN_SMALL_EDIT_LARGE
                } else {
                    ScreenState.SCREEN_SMALL_EDIT_SMALL
                }
            }
        } else {
            ScreenState.NORMAL
        }
    }

    /**
     * Renders the lock widget style at the given size into a drawable. The theme type falls back
     * to 0 when there is no state.
     */
    fun getThemeThumbnailClock(context: Context, width: Int, height: Int): Drawable {
        val styleData = _viewState.value?.themeData()?.inspirationTheme?.lockWidget?.styleData
        DebugLog.log(
            ThemeEditViewModel.TAG,
            "saveDefaultThemeThumbnail styleData = $styleData"
        )
        val templateViewProcessor = ThumbnailRenderer.render(
            context,
            styleData,
            _viewState.value?.themeData()?.themeType ?: 0,
            width,
            height
        )
        return BitmapDrawable(context.resources, templateViewProcessor)
    }

    fun getThemeData(): InspirationThemeData? {
        return _viewState.value?.themeData()
    }

    /**
     * Needs both home checkbox index 0 and followLockWallpaper 1; isFollowLockScreenHalf checks
     * only the index.
     */
    fun isFollowLockScreen(): Boolean {
        return getThemeData()?.inspirationTheme?.run {
            homeWallpaperStyle?.homeCheckBoxInitIndex == 0 && homeWallpaperStyle?.followLockWallpaper == 1
        } ?: false
    }

    fun isFollowLockClick(): Boolean {
        return isFollowLockClicking
    }

    /**
     * Any difference in blur, effect or matrix means false. When both styles are missing, all
     * three comparisons are equal, so the result is true.
     */
    fun isDeskSameAsLock(): Boolean {
        val deskWallpaperStyle = getThemeData()?.inspirationTheme?.homeWallpaperStyle
        val lockWallpaperStyle = getThemeData()?.inspirationTheme?.lockWallpaperStyle
        val diffBlurParams = deskWallpaperStyle?.blurParams != lockWallpaperStyle?.blurParams
        val diffFrontMask = deskWallpaperStyle?.effectMaterial != lockWallpaperStyle?.effectMaterial
        val diffDeskWallpaperImageMatrix =
            deskWallpaperStyle?.homeWallpaperImageMatrix != lockWallpaperStyle?.lockWallpaperImageMatrix
        if (diffBlurParams || diffFrontMask || diffDeskWallpaperImageMatrix) {
            DebugLog.log(
                ThemeEditViewModel.TAG,
                "isDeskSameAsLock false"
            )
            return false
        }
        DebugLog.log(
            ThemeEditViewModel.TAG,
            "isDeskSameAsLock true"
        )
        return true
    }

    // 初始化动态照片信息
    fun initLivePhotoInfo(
        scene: AbilityScene,
        isLivePhoto: Boolean,
        isPlayable: Boolean,
        isOpen: Boolean,
        eisInfo: EisInfo?,
    ) {
        // 主题不支持动态照片时只标记为动态照片，并设为不可播放
        if (isLivePhoto && !isThemeSupportLive()) {
            // Theme types without live support only get the live flag, and the scene is made
            // unplayable. The open state and EIS info are left alone.
            when (scene) {
                AbilityScene.DESKTOP -> {
                    setIsHomeLivePhoto(true)
                }

                AbilityScene.LOCK -> {
                    setIsLockLivePhoto(true)
                }
                else -> {}
            }
            setOLivePlayable(scene, false)
            return
        }
        // Supported themes get the playable flag, live flag, open state and EIS info, and a live
        // photo also reports its open state.
        setOLivePlayable(scene, isPlayable)
        when (scene) {
            AbilityScene.DESKTOP -> {
                setIsHomeLivePhoto(isLivePhoto)
                setHomeOliveIsOpen(isOpen)
                setHomeLivePhotoEisInfo(eisInfo)
                if (isLivePhoto) StatisticsUtils.reportHomeLivePhotoState(0, 0, 0, 0, 0, 0, isHomeOliveOpen)
            }

            AbilityScene.LOCK -> {
                setIsLockLivePhoto(isLivePhoto)
                setLockOliveIsOpen(isOpen)
                setLockOliveEisInfo(eisInfo)
                if (isLivePhoto) StatisticsUtils.reportLockLivePhotoState(0, 0, 0, 0, 0, 0, 0, 0, isLockOliveOpen)
            }

            else -> {}
        }
    }

    /**
     * Without switch support this is false. With it, allowed switching gives isMainScreenState and
     * disallowed switching gives the opposite.
     */
    fun hasSwitchScreenDisplay(): Boolean {
        val isSwitchDisplay = DisplayUtils.isSwitchSupported(context)
        val isSelectOther = if (isSwitchDisplay) {
            if (ScreenSwitchUtils.isSwitchAllowed(context)) {
                isMainScreenState
            } else {
                !isMainScreenState
            }
        } else {
            false
        }
        DebugLog.log(
            ThemeEditViewModel.TAG,
            "isSelectOther:$isSelectOther"
        )
        return isSelectOther
    }

    private suspend fun updateThumbnailForFold() {
        // Runs on Dispatchers.Default from ApplyThemeResult. With a null bridge both names refer
        // to the same theme, which then gets its own thumbnail as the outer thumbnail.
        val localBridge = this.themeEditViewModelBridge
        val couplingOrigin = this._viewState.value!!.themeData()
        val couplingOther = localBridge?.resolveThemeData(this) ?: couplingOrigin
        // 两份主题数据互相以对方的缩略图作为外屏缩略图
        couplingOrigin.outThumbnail = couplingOther.thumbnail
        couplingOther.outThumbnail = couplingOrigin.thumbnail
        // 存储数据库
        couplingOrigin.id?.let {
            // Only rows with an id are updated.
            inspirationThemeRepository.updateThemeOutThumbnail(
                couplingOrigin.outThumbnail,
                it.toInt()
            )
        }
        // The value stored for couplingOther is couplingOrigin.thumbnail, which the lines above already
        // assigned to couplingOther.outThumbnail, so both rows receive the other theme's main
        // thumbnail.
        couplingOther.id?.let {
            inspirationThemeRepository.updateThemeOutThumbnail(
                couplingOrigin.thumbnail,
                it.toInt()
            )
        }
    }

    /**
     * The condition holds only on a foldable that is not open. Only then are the bridged data and
     * the super-wallpaper resolution used; otherwise this model's own data is used.
     */
    fun getTempTypeToUse(viewModel: ThemeEditViewModel, context: Context): Int {
        // 如果是折叠屏需要桥接处理
        val themeData =
            if (DisplayUtils.isFoldable(context) && (!DisplayUtils.isFoldable(context) || !DisplayUtils.isFoldAndOpen(
                    context
                ))
            ) {
                viewModel.themeEditViewModelBridge?.resolveThemeData(viewModel)
            } else {
                viewModel.getThemeData()
            }
        if (themeData == null) {
            DebugLog.log(
                ThemeEditViewModel.TAG,
                "EVENT_DESK_SYSTEM_COLOR_PICKER data null return"
            )
            // With no theme data the temp type falls back to 2.
            return 2
        } else {
            var displayBySuperWallpaper =
                if (DisplayUtils.isFoldable(context) && (!DisplayUtils.isFoldable(context) || !DisplayUtils.isFoldAndOpen(
                        context
                    ))
                ) {
                    SuperWallpaperHelper.resolveSuperWallpaperDisplay(
                        themeData,
                        SuperWallpaperHelper.isSuperWallpaper(themeData)
                    )
                } else {
                    SuperWallpaperHelper.isSuperWallpaper(themeData)
                }


            DebugLog.log(
                ThemeEditViewModel.TAG,
                "EVENT_DESK_SYSTEM_COLOR_PICKER displayBySuperWallpaper is $displayBySuperWallpaper"
            )
            // The theme data is changed by the color choice before its temp type is returned.
            themeData.changeSystemColorChoose(displayBySuperWallpaper)
            return themeData.systemColorTempType(displayBySuperWallpaper)
        }
    }

    fun getCurrentScreen(): String {
        return if (isMainScreenState) {
            "Main"
        } else {
            "Sec"
        }
    }

    // 主题类型 1 和 3 不支持动态效果
    fun isThemeSupportLive(): Boolean = themeData?.themeType?.let { it != 1 && it != 3 } ?: false

    /**
     * 桌面是否跟随锁屏 true：桌面跟随
     */
    val isFollowLockScreenHalf: Boolean
        get() = themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0

    /**
     * Index 1 is set by ChangeDesktopWallpaperColor.
     */
    val isHomeWallpaperTypeColor: Boolean
        get() {
            val homeBackgroundType =
                themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1
            return homeBackgroundType
        }

    /**
     * This and the getters below read false when theme data or the style is missing.
     */
    val isLockLivePhoto: Boolean
        get() {
            val lockOLivePhoto =
                themeData?.inspirationTheme?.lockWallpaperStyle?.isLockOLivePhoto == true
            return lockOLivePhoto
        }

    val isHomeLivePhoto: Boolean
        get() {
            val homeOLivePhoto =
                themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeOLivePhoto == true
            return homeOLivePhoto
        }

    val isLockOliveOpen: Boolean
        get() {
            val lockOliveIsOpen =
                themeData?.inspirationTheme?.lockWallpaperStyle?.getLockOliveIsOpen() == true
            return  lockOliveIsOpen
        }

    val isHomeOliveOpen: Boolean
        get() {
            val homeOliveIsOpen =
                themeData?.inspirationTheme?.homeWallpaperStyle?.getHomeOliveIsOpen() == true
            return homeOliveIsOpen
        }

    // 判断是否是全屏的状态
    val isInFullPreview: Boolean
        get() {
            // Reads the display mode of the current state; no state reads as not in full preview.
            return viewState.value?.displayMode == 1
        }

    fun onDestroy() {
        // Only the lock depth bitmap is recycled, then every ability in abilityMgr is released.
        _viewState.value?.data?.inspirationTheme?.lockWallpaperStyle?.difference?.depthBitmap?.recycle()
        abilityMgr.releaseAll()
    }

    /**
     * Clears the lock live-photo flags, deletes the stored photo and image content entries when
     * their URIs are non-empty, and empties the URIs, matrix and bitmap.
     */
    fun resetLockLivePhotoParam() {
        themeData?.inspirationTheme?.lockWallpaperStyle?.isLockOLivePhoto = false
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockOliveIsOpen = false
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoUri), null)
                themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoUri = ""
            }
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoImageUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoImageUri), null)
                themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoImageUri = ""
            }
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoMatrix = ""
        themeData?.inspirationTheme?.lockWallpaperStyle?.setLivePhotoBitmap(null)
    }

    /**
     * The home counterpart of resetLockLivePhotoParam.
     */
    fun resetHomeLivePhotoParam() {
        themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeOLivePhoto = false
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeOliveIsOpen = false
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoUri), null)
                themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoUri = ""
            }
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoImageUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoImageUri), null)
                themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoImageUri = ""
            }
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoMatrix = ""
        themeData?.inspirationTheme?.homeWallpaperStyle?.setLivePhotoBitmap(null)
    }

    /**
     * Posts a pause only while the current scene's live photo is flagged and open.
     */
    fun pauseLivePhoto() {
        if (isCurrentLivePhotoOpen()) {
            event.value = ThemeViewEvent.LivePhotoPause(currentAbilityScene)
        }
    }

    /**
     * Resumes by posting OnPageSelected for the current scene under the same condition.
     */
    fun resumeLivePhoto() {
        if (isCurrentLivePhotoOpen()) {
            event.value = ThemeViewEvent.OnPageSelected(currentAbilityScene)
        }
    }

    /**
     * Every scene other than LOCK reads the desktop flag.
     */
    fun oLivePlayable(scene: AbilityScene): Boolean {
        return when (scene) {
            AbilityScene.LOCK -> oLockPlayable
            else -> oDeskPlayable
        }
    }

    /**
     * Posts LivePhotoPlay with continue play only when that scene's live photo is flagged and
     * open.
     */
    fun playCurrentLivePhoto(scene: AbilityScene) {
        if (!isLivePhotoMode(scene)) return
        DebugLog.d("ThemeEditViewModel", "playCurrentLivePhoto scene:$scene")
        event.value = ThemeViewEvent.LivePhotoPlay(scene, true)
    }

    fun isLivePhotoMode(scene: AbilityScene) =
        when (scene) {
            AbilityScene.LOCK ->
                isLockLivePhoto && isLockOliveOpen
            AbilityScene.DESKTOP ->
                isHomeLivePhoto && isHomeOliveOpen
            else -> false
        }

    fun saveWallpaperForUxdesign(viewModel: ThemeEditViewModel) {
        var customiseView: ScalableView? = null

        // A non-main instance on a dual-screen device outside single display mode uses the second
        // ScalableView; every other case uses the first.
        if (!isMainScreenState && DisplayUtils.isDualScreenDevice(context) && !DisplayUtils.isSingleDisplayMode(context)) {
            // handle second screen system color
            DebugLog.debug(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER SECOND SCREEN")
            // A context that is not a ThemeEditActivity gives no view, so no bitmap reaches
            // saveWallpaper, which then logs and returns.
            val themeEditActivity = context as? ThemeEditActivity
            val pair = themeEditActivity?.getScalableViews()
            customiseView = pair?.second as? ScalableView
        } else {
            // handle main screen system color
            DebugLog.debug(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER MAIN SCREEN")
            val themeEditActivity = context as? ThemeEditActivity
            val pair = themeEditActivity?.getScalableViews()
            customiseView = pair?.first as? ScalableView
        }
        val resSaver = this.resSaver
        // A missing screen value falls back to 16.
        val whichScreen = _viewState.value?.data?.whichScreen ?: 16
        val drawable = customiseView?.drawable
        val sourceBitmap = (drawable as? BitmapDrawable)?.bitmap
        val applyData = ApplyWallpaperData(
            customiseView, 1, resSaver, whichScreen,
            isLivePhoto = false, sourceBitmap = sourceBitmap
        )
        // The crop rectangle is computed only when a bitmap could be extracted from the view's
        // drawable.
        val chooseColorEntityTemp = applyData.view?.drawable?.let { viewDrawable ->
            ApplyWallpaperUtils.convertDrawable(viewDrawable) { source ->
                (source as? BitmapDrawable)?.bitmap
            } as Bitmap?
        }
        val homeCropRectTemp =
            if (chooseColorEntityTemp != null) ApplyWallpaperUtils.getCropRect(
                applyData.view, chooseColorEntityTemp, false
            ) else null
        val data = _viewState.value?.data
        if (data != null) {
            saveWallpaper(chooseColorEntityTemp, homeCropRectTemp, applyData, data, viewModel)
        }
    }

    /**
     * 设置锁屏或桌面 OLive 是否可播放
     *
     * @param canPlay 是否可播放
     */
    fun setOLivePlayable(scene: AbilityScene, canPlay: Boolean) {
        // Every scene other than LOCK sets the desktop flag.
        if (scene == AbilityScene.LOCK) {
            oLockPlayable = canPlay
        } else {
            oDeskPlayable = canPlay
        }
    }

    fun setHomeOliveIsOpen(lockOliveIsOpen: Boolean) {
        DebugLog.debug(
            TAG, "setHomeOliveIsOpen homeOliveIsOpen=$lockOliveIsOpen"
        )
        themeData?.inspirationTheme?.homeWallpaperStyle?.setHomeOliveIsOpen(lockOliveIsOpen)
    }

    fun setLockOliveIsOpen(lockOliveIsOpen: Boolean) {
        DebugLog.debug(
            TAG, "setLockOliveIsOpen lockOliveIsOpen=$lockOliveIsOpen"
        )
        themeData?.inspirationTheme?.lockWallpaperStyle?.setLockOliveIsOpen(lockOliveIsOpen)
    }

    fun setIsHomeLivePhoto(isLivePhoto: Boolean) {
        themeData?.inspirationTheme?.homeWallpaperStyle?.setHomeOLivePhoto(isLivePhoto)
    }

    fun setIsHomeTwofingerTouch(isHomeTwofingerTouch: Boolean) {
        this.isHomeTwofingerTouch = isHomeTwofingerTouch
    }

    fun setIsLockTwofingerTouch(isLockTwofingerTouch: Boolean) {
        this.isLockTwofingerTouch = isLockTwofingerTouch
    }

    fun setFollowLockClick(isClick: Boolean) {
        isFollowLockClicking = isClick
    }

    /**
     * Works only when the context is an Activity; the result returns to that activity with request
     * code 10. A missing activity or a permission failure is logged instead of thrown.
     */
    fun startAod() {
        try {
            val activity = context as? Activity
            if (activity != null) {
                val intent = Intent()
                intent.putExtra("from", "wallpapers")
                intent.setClassName(
                    "com.oplus.aod", "com.oplus.aod.activity.AodClassicsActivity"
                )
                activity.startActivityForResult(intent, 10)
                StatisticsUtils.i("display_enter_classical_page")
                DebugLog.debug(
                    TAG,
                    "StatisticsInfo statsAodDisplayEdit display_enter_classical_page"
                )
            }
        } catch (activityNotFoundException: ActivityNotFoundException) {
            DebugLog.error(
                TAG,
                "onClockClassicalAod activityNotFoundException:$activityNotFoundException"
            )
        } catch (securityException: SecurityException) {
            DebugLog.error(TAG, "onClockClassicalAod securityException:$securityException")
        }
    }

    /**
     * The activity becomes the view model's context, which is what lets startAod and
     * saveWallpaperForUxdesign cast it back.
     */
    class ThemeEditModelFactory(
        private val activity: Activity, private val isMainScreenState: Boolean
    ) : ViewModelProvider.Factory {
        /**
         * The unchecked cast assumes modelClass is ThemeEditViewModel. Each model gets its own
         * resSaver and abilityMgr, the bridge stays null, and the !! throws if IDataService is not
         * registered.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ThemeEditViewModel(
                activity, ServiceProvider.getService(IDataService::class.java)!!
                    .inspirationThemeRepo, ThemeResSaver(activity), AbilityManager(),
                isMainScreenState = isMainScreenState, themeEditViewModelBridge = null
            ) as T
        }


    }

    // Resources whose display metrics follow the current screen point size on every access
    inner class PointSizeContext(resourceContext: Context) : ContextWrapper(resourceContext),
        ConfigChangeListener {

        /**
         * Built once from the wrapped context's assets, metrics and configuration.
         */
        private var cachedResources: Resources? = null
        private val sourceContext: Context = resourceContext
        override val context2: Context
            get() = sourceContext

        private val assetManager: AssetManager
        private val metrics: DisplayMetrics
        private val configuration: Configuration

        init {
            assetManager = resourceContext.assets
            metrics = resourceContext.resources.displayMetrics
            configuration = resourceContext.resources.configuration
        }

        /**
         * Each call overwrites the pixel size with the current screen point, so the result follows
         * screen changes.
         */
        override fun getResources(): Resources {
            if (cachedResources == null) {
                cachedResources = Resources(assetManager, metrics, configuration)
            }

            val resources: Resources = cachedResources!!
            val pointSize = DisplayUtils.getScreenPoint(context)
            resources.displayMetrics.widthPixels = pointSize.x
            resources.displayMetrics.heightPixels = pointSize.y
            // Density is taken from the view model's context, which is what context refers to
            // inside an inner class.
            resources.displayMetrics.density = context.resources.displayMetrics.density
            resources.displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            return resources
        }

        /**
         * Does nothing until getResources has run once, because nothing is cached yet.
         */
        override fun onConfigurationChanged(config: Configuration) {
            cachedResources?.configuration?.setTo(config)
            DebugLog.debug(TAG, "DisplaySizeContext  updateConfig")
        }
    }

    // Resources sized once to the current display size
    inner class CurrentDisplaySizeContext(resourceContext: Context) : ContextWrapper(resourceContext),
        ConfigChangeListener {

        private var cachedResources: Resources? = null
        private val sourceContext: Context = resourceContext
        override val context2: Context
            get() = sourceContext

        private val assetManager: AssetManager
        private val metrics: DisplayMetrics
        private val configuration: Configuration

        init {
            assetManager = resourceContext.assets
            metrics = resourceContext.resources.displayMetrics
            configuration = resourceContext.resources.configuration
        }

        /**
         * The size is applied only when the Resources are first built; later calls return the
         * cached object unchanged.
         */
        override fun getResources(): Resources {
            if (cachedResources == null) {
                cachedResources = Resources(assetManager, metrics, configuration)
                val pointSize = getCurrentDisplaySize()

                val resources: Resources = cachedResources!!
                resources.displayMetrics.widthPixels = pointSize.width
                resources.displayMetrics.heightPixels = pointSize.height
                resources.displayMetrics.density = context.resources.displayMetrics.density
                resources.displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            }
            return cachedResources!!
        }

        /**
         * Updates only the configuration; the cached size is kept.
         */
        override fun onConfigurationChanged(config: Configuration) {
            cachedResources?.configuration?.setTo(config)
            DebugLog.debug(TAG, "DisplaySizeContext  updateConfig")
        }
    }

    /**
     * Like CurrentDisplaySizeContext, but it uses the physical screen width and height, set once.
     */
    inner class ScreenSizeContext(resourceContext: Context) :
        ContextWrapper(resourceContext) {

        private var cachedResources: Resources? = null
        private val sourceContext: Context = resourceContext

        private val assetManager: AssetManager = resourceContext.assets
        private val metrics: DisplayMetrics = resourceContext.resources.displayMetrics
        private val configuration: Configuration = resourceContext.resources.configuration

        override fun getResources(): Resources {
            if (cachedResources == null) {
                cachedResources = Resources(assetManager, metrics, configuration)
                // The height and width come from the view model's context, not the wrapped one.
                val physicalScreenHeight = DisplayUtils.getScreenHeight(context)
                val physicalScreenWidth = DisplayUtils.getScreenWidth(context)
                val resources: Resources = cachedResources!!
                resources.displayMetrics.widthPixels = physicalScreenWidth
                resources.displayMetrics.heightPixels = physicalScreenHeight
                resources.displayMetrics.density = context.resources.displayMetrics.density
                resources.displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            }

            return cachedResources!!
        }
    }
}
