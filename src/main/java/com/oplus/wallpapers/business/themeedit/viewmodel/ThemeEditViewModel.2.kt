package com.oplus.wallpapers.business.themeedit.viewmodel

import android.app.WallpaperInfo
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.provider.Settings
import androidx.lifecycle.MediatorLiveData
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.FileUtils
import com.oplus.aiunit.vision.ImageMatrixUtils
import com.oplus.aiunit.vision.ResSaver
import com.oplus.aiunit.vision.ThemeEditBridge
import com.oplus.aiunit.vision.ThemeViewState
import com.oplus.aiunit.vision.ThemeViewState.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.business.themeedit.edit.olive.OliveUtil
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// View model of the theme edit page: receives each view event, updates the view state and
// the theme data, and forwards some events to the bridge.
class ThemeEditViewModel(
    val context: Context,
    val resSaver: ResSaver,
    val isMainScreenState: Boolean
) : BaseViewModel<ThemeViewState, ThemeViewEvent>() {

    private val inspirationThemeRepository = InspirationThemeRepository()

    companion object {
        // These counters live in the companion object, so every instance shares them, including
        // the main-screen and the other-screen view models. A count raised by one screen is seen
        // by the other.
        private var applyCountForFold = 0 // 折叠屏下应用主题结果的计数，使用计数器来进行区分。
        private var shouldUpdateOnlineRes = false // 标记应用完成后是否需要通知在线资源更新
        // Set only when the main-screen instance on a fold screen gets its new id in Init. It
        // stays at -1 until then.
        private var newMainScreenThemeDataId = -1 // 记录折叠屏下主屏生成的ID
        private var applyCountNotifyEngine = 0 // 记录折叠屏下引擎壁纸信息ready回调的次数，使用计数器来进行区分

        fun setShouldUpdateOnlineRes(isUpdate: Boolean) {
            shouldUpdateOnlineRes = isUpdate
        }

    }
    private var isAodApplied: Boolean = false // 用于记录Aod是否被设置
    private var isApplyAble: Boolean = false // 用于记录当前是否可应用。
    private var colorfulEngineResourceReadyTypeLock: Boolean = false // 用于记录锁屏类型资源是否ready
    private var colorfulEngineResourceReadyTypeHome: Boolean = false // 用于记录桌面类型资源是否ready
    private var isDesktopWallpaperApplied: Boolean = false // 用于记录桌面壁纸是否被设置
    private var isLockWallpaperApplied: Boolean = false // 用于记录锁屏壁纸是否被设置

    private var otherScreenHomeWallpaperBitmap: Bitmap? = null
    private var otherScreenLockWallpaperBitmap: Bitmap? = null
    private var otherScreenCroppedWallpaperBitmap: Bitmap? = null
    private var otherScreenLockWallpaperMatrix1: ImageMatrixUtils.ImageMatrix? = null
    private var otherScreenLockWallpaperMatrix2: ImageMatrixUtils.ImageMatrix? = null
    private var otherScreenHomeWallpaperMatrix1: ImageMatrixUtils.ImageMatrix? = null
    private var otherScreenHomeWallpaperMatrix2: ImageMatrixUtils.ImageMatrix? = null
    private var scaleCenterW = 0
    private var scaleCenterH = 0
    private var setOtherScreenTogether = false // 是否同时设置主副屏壁纸
    private var applyType: Int = 0
    private var themeEditViewModelBridge: ThemeEditBridge? = null


    val _viewState = MediatorLiveData<ThemeViewState>()

    interface ConfigChangeListener {
        /**
         * 回调 configuration
         *
         * @param configuration
         */
        fun onConfigurationChanged(configuration: Configuration)

        fun getContext2(): Context
    }

    override fun onReceiveEvent(viewEvent: ThemeViewEvent) {
        DebugLog.i("ThemeEditViewModel", "onReceiveEvent, isMainScreenState: $isMainScreenState, viewEvent = $viewEvent")
        // Until an Init event has created the view state, every other event is dropped. Handlers
        // below rely on _viewState.value being non-null.
        if (_viewState.value == null && viewEvent !is ThemeViewEvent.Init) {
            DebugLog.i("ThemeEditViewModel", "return due to not init")
            return
        }
        // This changes the current state object in place before any handler runs. Init clears the
        // flag and every other event sets it.
        _viewState.value?.isLoading = viewEvent !is ThemeViewEvent.Init
        when (viewEvent) {
            is ThemeViewEvent.Init -> {
                if (viewEvent.data.id == null) {
                    // The next id is fetched off the main thread. This branch does not wait for
                    // it, so the view state below is built while data.id is still null.
                    CoroutineScope(Dispatchers.Default).launch {
                        resSaver.setId(inspirationThemeRepository.getNextId())
                        // Only the main screen of a fold device writes the new id back into the
                        // data and resets the shared apply counters and online-resource flag. A
                        // new editing session starts from zero.
                        if (isMainScreenState && DisplayUtils.isFoldScreen(context)) {
                            viewEvent.data.id = resSaver.getId()
                            newMainScreenThemeDataId = viewEvent.data.id!!
                            applyCountForFold = 0
                            applyCountNotifyEngine = 0
                            setShouldUpdateOnlineRes(false)
                        }
                    }
                } else {
                    // An existing id is reused, so the saver writes under the theme's current id.
                    resSaver.setId(viewEvent.data.id!!)
                }
                // The first Init creates the state with type 4. A later Init keeps the current
                // state and swaps in the new data.
                if (_viewState.value == null) {
                    _viewState.value = ThemeViewState(4, viewEvent.data)
                } else {
                    _viewState.value = _viewState.value?.copy(data = viewEvent.data)
                }
            }

            is ThemeViewEvent.ChangeLockWallpaper -> {
                themeData?.let { themeData ->
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType =
                        viewEvent.type
					// While one screen of a fold device edits the other, a direct lock change ends
					// lock-follows-other-screen unless the event asks to follow. It always
					// detaches the home wallpaper from the lock wallpaper, and it moves a home
					// checkbox index of 0 to 2.
					val currentScreenState = getCurrentScreenState()
					if (ScreenState.SCREEN_LARGE_EDIT_SMALL == currentScreenState ||
						ScreenState.SCREEN_SMALL_EDIT_LARGE == currentScreenState
					) {
						if (!viewEvent.isFollowOtherScreen) {
							themeData.inspirationTheme.lockWallpaperStyle.lockFollowOtherScreen = false
						}
						themeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
						if (themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 0) {
							themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 2
						}
					}
                    // Type 3 carries a WallpaperInfo in the second slot of the args. Other types
                    // carry a path or uri string in the first slot.
                    if (viewEvent.type == 3) {
                        val wallpaperInfo =
                            (viewEvent.item as? ThemeViewStateArgs)?.second as? WallpaperInfo
                        if (wallpaperInfo == null) {
                            DebugLog.w(
                                "ThemeEditViewModel",
                                "onReceiveEvent ChangeLockWallpaper WallpaperInfo is null, item : ${(viewEvent.item as? ThemeViewStateArgs)?.second}"
                            )
                            // This return leaves onReceiveEvent entirely, so no state is emitted
                            // and nothing is dispatched. The type and follow flags set above stay
                            // changed.
                            return
                        }
                        themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                            wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                        val componentName = wallpaperInfo.component.flattenToShortString()
                        // A component wallpaper has no image file. The path and extension are
                        // cleared, and the component name serves as both the component and the
                        // origin uri.
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper = ""
                        themeData.inspirationTheme.lockWallpaperStyle.lockExtension = ""
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName =
                            componentName
                        themeData.inspirationTheme.lockWallpaperStyle.lockOriginUri =
                            componentName
                        // String templating turns a null fourth slot into the text "null".
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                            "${(viewEvent.item as ThemeViewStateArgs).fourth}"
                    } else {
                        // Anything that is not a String in the first slot becomes an empty path.
                        val wallpaper = (viewEvent.item as? ThemeViewStateArgs)?.first as? String ?: ""
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper = wallpaper
                        themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper = isStaticWallpaperSupportBackup(
							themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
                        )
                        themeData.inspirationTheme.lockWallpaperStyle.lockExtension =
							FileUtils.getFileExtension(context, themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper)
                        themeData.inspirationTheme.lockWallpaperStyle.lockOriginUri = wallpaper
                    }
                    themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore = 0

                    // The depth data belongs to the previous image. The bitmap is recycled before
                    // the reference is dropped, and the path and mask are cleared so the old depth
                    // cannot be reused with the new image.
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap?.recycle()
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap = null
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.depthOriginPath = ""
                    themeData.inspirationTheme.lockWallpaperStyle.difference?.maskPath = null
                    // 删除锁屏图的Olive临时视频
                    if (this.isLockLivePhoto) {
                        // The temp video is deleted while its uri is still known. The uri is
                        // cleared right after.
                        OliveUtil.deleteOliveTempVideo(
                            themeData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri,
                            themeData.inspirationTheme.lockWallpaperStyle.originLivePhotoVideoUri,
                            context
                        )
                    }
                    themeData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri = ""

                    // The event's own args object is changed in place and reused as the state
                    // args. Whoever holds the event sees third change too.
                    _viewState.value = _viewState.value?.copy(
                        type = 1,
                        args = (viewEvent.item as ThemeViewStateArgs).apply {
                            third = viewEvent.isFollowOtherScreen // 传递是否跟随另一屏的状态
                        }
                    )
                    // Code 53 passes the lock change on to the other screen.
                    themeEditViewModelBridge?.dispatch(viewEvent, 53, getCurrentScreenState())

                    // When home follows lock, the same wallpaper is also sent on as a desktop
                    // change, with checkbox index 2 and no following of the other screen.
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
                // Following the other screen drops this screen's depth data. The online id is
                // copied from the other screen's data. If the bridge or any link is null, the
                // template stores the text "null".
                themeData?.let {
                    it.inspirationTheme.lockWallpaperStyle.lockFollowOtherScreen = true
                    it.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap?.recycle()
                    it.inspirationTheme.lockWallpaperStyle.difference?.depthBitmap = null
                    it.inspirationTheme.lockWallpaperStyle.difference?.depthOriginPath = ""
                    it.inspirationTheme.lockWallpaperStyle.difference?.maskPath = null
                    it.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                        "${themeEditViewModelBridge?.getThemeData(this)?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId}"
                }
                // This is compared after the flags above are set. It tells the view whether blur
                // or effect differ between the two screens, so it can refresh only what changed.
                val isWallpaperFilterUpdate =
                    themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams != themeEditViewModelBridge?.getThemeData(
                        this
                    )?.inspirationTheme?.lockWallpaperStyle?.blurParams
                val isWallpaperEffectToggle =
                    themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial != themeEditViewModelBridge?.getThemeData(
                        this
                    )?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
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
                // This is the same following step for the home wallpaper, with the same "null"
                // text when the other screen's id is missing.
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
                themeEditViewModelBridge?.dispatch(viewEvent, 48, viewEvent.screenState)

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
                themeData?.let { themeData ->
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType =
                        viewEvent.type
					val currentScreenState = getCurrentScreenState()
					// Only a change that does not ask to follow the other screen ends
					// home-follows-other-screen, and only while one fold screen edits the other.
					if (!viewEvent.isFollowOtherScreen) {
						if (ScreenState.SCREEN_LARGE_EDIT_SMALL == currentScreenState ||
							ScreenState.SCREEN_SMALL_EDIT_LARGE == currentScreenState
						) {
							themeData.inspirationTheme.homeWallpaperStyle.homeFollowOtherScreen =
								false
						}
					}
                    themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = viewEvent.fromCheckBox
                    // The reset snapshot is taken only when no reset data exists yet and the reset
                    // state is ready. It must come before homeWallpaper is replaced below, or the
                    // snapshot would hold the new image.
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
                    if (viewEvent.type == 3) {
                        val wallpaperInfo =
                            (viewEvent.item as? ThemeViewStateArgs)?.second as? WallpaperInfo
                        if (wallpaperInfo == null) {
                            DebugLog.w(
                                "ThemeEditViewModel",
                                "onReceiveEvent ChangeDesktopWallpaper WallpaperInfo is null, item : ${(viewEvent.item as? ThemeViewStateArgs)?.second}"
                            )
                            // As with the lock change, this return skips the state update and the
                            // dispatch. homeWallpaperType, homeCheckBoxInitIndex and the follow
                            // flag are already changed.
                            return
                        }
                        themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                            wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                        val componentName = wallpaperInfo.component.flattenToShortString()
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = ""
                        themeData.inspirationTheme.homeWallpaperStyle.homeExtension = ""
                        // Blur is turned off for a component wallpaper.
                        themeData.inspirationTheme.homeWallpaperStyle.blurSwitch = false
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                            componentName
                        themeData.inspirationTheme.homeWallpaperStyle.homeOriginUri =
                            componentName
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                            "${(viewEvent.item as ThemeViewStateArgs).fourth}"
                    } else {
                        val wallpaper = (viewEvent.item as? ThemeViewStateArgs)?.first as? String ?: ""
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = wallpaper
                        themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper = isStaticWallpaperSupportBackup(
							themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                        )
                        themeData.inspirationTheme.homeWallpaperStyle.homeExtension =
							FileUtils.getFileExtension(context, themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper)
                        themeData.inspirationTheme.homeWallpaperStyle.homeOriginUri = wallpaper

                        // Depth data is dropped only for an image wallpaper. The type 3 branch
                        // leaves it as is.
                        themeData.inspirationTheme.homeWallpaperStyle.depthBitmap?.recycle()
                        themeData.inspirationTheme.homeWallpaperStyle.depthBitmap = null
                        themeData.inspirationTheme.homeWallpaperStyle.depthPath = null
                    }
                    // 桌面跟锁屏使用了相同的语镜视频时不删除，不是相同的才删除视频
                    if (isHomeLivePhoto() &&
                        themeData.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri != themeData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri
                    ) {
                        OliveUtil.deleteOliveTempVideo(
                            themeData.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri,
                            themeData.inspirationTheme.homeWallpaperStyle.originLivePhotoVideoUri,
                            context
                        )
                    }
                    // The uri is cleared even when the video was kept because lock still uses it.
                    // Only the home reference goes.
                    themeData.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri = ""
                    _viewState.value = _viewState.value?.copy(
                        type = 0,
                        args = (viewEvent.item as ThemeViewStateArgs).apply {
                            third = viewEvent.isFollowOtherScreen // 传递是否跟随另一屏的状态
                        }
                    )
                    // Code 54 passes the desktop change on to the other screen.
                    themeEditViewModelBridge?.dispatch(viewEvent, 54, getCurrentScreenState())
                }
            }
            is ThemeViewEvent.ChangeDesktopWallpaperColor -> {
                themeData?.let { themeData ->
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 2
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperColor =
                        viewEvent.color
                    val colorEntity = viewEvent.color
					// A color of 0 marks a gradient, so start and end come from the entry.
					// Otherwise the single color is the start and the end is 0.
					if (colorEntity.color == 0) {
						themeData.inspirationTheme.homeWallpaperStyle.startColor = colorEntity.startColor
						themeData.inspirationTheme.homeWallpaperStyle.endColor = colorEntity.endColor
                    } else {
                        themeData.inspirationTheme.homeWallpaperStyle.startColor = colorEntity.color
                        themeData.inspirationTheme.homeWallpaperStyle.endColor = 0
                    }
                    themeData.inspirationTheme.homeWallpaperStyle.defaultH =
                        "${colorEntity.defaultH}"
                    themeData.inspirationTheme.homeWallpaperStyle.rotateSwitch = false
                    // A solid color sets the checkbox index to 1, turns rotation off and closes
                    // Olive.
                    themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 1
                    themeData.inspirationTheme.homeWallpaperStyle.homeOliveIsOpen = false
                    _viewState.value =
                        _viewState.value?.copy(type = 16)

                    themeEditViewModelBridge?.dispatch(viewEvent, 58, getCurrentScreenState())
                }
            }

            is ThemeViewEvent.ChangeDesktopWallpaperBlur -> {
                themeData?.inspirationTheme?.let {
                    it.homeWallpaperStyle.blurSwitch = viewEvent.isBlur
                    _viewState.value =
                        _viewState.value?.copy(type = 2)
                }
                DebugLog.i("ThemeEditViewModel", "ChangeDesktopWallpaperBlur ${_viewState.value?.data}")
            }

            is ThemeViewEvent.ChangeDesktopWallpaperScroll -> {
                themeData?.inspirationTheme?.let {
                    it.homeWallpaperStyle.rotateSwitch =
                        viewEvent.isScroll
                    _viewState.value =
                        _viewState.value?.copy(type = 3)
                }
            }

            is ThemeViewEvent.ChangeDesktopWallpaperScrollEnable -> {
                themeData?.inspirationTheme?.let {
                    it.homeWallpaperStyle.rotateSwitchEnable = viewEvent.isEnable
                    // Turning scrolling off also turns the switch off, so a disabled switch is
                    // never left on.
                    if (!viewEvent.isEnable) {
                        it.homeWallpaperStyle.rotateSwitch = false
                    }

                    _viewState.value =
                        _viewState.value?.copy(type = 17)
                }
            }

            is ThemeViewEvent.ChangeLockWallpaperFilter -> {
                _viewState.value = viewState.value?.copy(
                    type = 13, args = ThemeViewStateArgs()
                        .apply {
                            first = viewEvent.reason
                            second = viewEvent.blurParams
                            third = viewEvent.effect
                        }
                )
                themeEditViewModelBridge?.dispatch(viewEvent, 51, getCurrentScreenState())
                // Code 51 sends the lock filter to the other screen. When home follows lock, the
                // same filter also goes out as a desktop filter change (code 49).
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
                // This only stores the other screen's crops, matrices and view size for later use.
                // It emits no state.
                setOtherScreenTogether = viewEvent.isSetOtherScreenTogether
                otherScreenLockWallpaperBitmap = viewEvent.lockCropWallpaper
                otherScreenLockWallpaperMatrix1 = viewEvent.lockImageMatrix
                otherScreenHomeWallpaperBitmap = viewEvent.homeCropWallpaper
                otherScreenHomeWallpaperMatrix1 = viewEvent.homeImageMatrix
                otherScreenLockWallpaperMatrix2 = viewEvent.lockImageMatrix2
                otherScreenHomeWallpaperMatrix2 = viewEvent.homeImageMatrix2
                scaleCenterW = viewEvent.originWallpaperViewWidth
                scaleCenterH = viewEvent.originWallpaperViewHeight
                otherScreenCroppedWallpaperBitmap = viewEvent.croppedAiMattingBitmap
            }

            is ThemeViewEvent.ApplyTheme -> {
                // An apply request is ignored while isApplyAble is false.
                if (isApplyAble) {
                    applyType = viewEvent.applyType
                    this.applyTheme(viewEvent.selectType)
                } else {
                    DebugLog.i("ThemeEditViewModel", "isApplyAble is $isApplyAble")
                }
            }

            is ThemeViewEvent.AodApplied -> {
                // Each applied event sets its own flag and stores the applied style before
                // addThemeIfAllow runs. The three events may arrive in any order.
                isAodApplied = true
                themeData?.inspirationTheme?.aodStyle = viewEvent.aodStyle
                DebugLog.i("ThemeEditViewModel", "AodApplied ${viewEvent.aodStyle}")
                addThemeIfAllow()
            }

            is ThemeViewEvent.DesktopApplied -> {
                isDesktopWallpaperApplied = true
                themeData?.inspirationTheme?.homeWallpaperStyle = viewEvent.homeWallpaperStyle
                DebugLog.i("ThemeEditViewModel", "DesktopApplied ${viewEvent.homeWallpaperStyle}")
                addThemeIfAllow()
            }

            is ThemeViewEvent.LockscreenApplied -> {
                isLockWallpaperApplied = true
                themeData?.inspirationTheme?.lockWallpaperStyle = viewEvent.lockWallpaperStyle
                DebugLog.i("ThemeEditViewModel", "LockscreenApplied ${viewEvent.lockWallpaperStyle}")
                addThemeIfAllow()
            }

            is ThemeViewEvent.ChangeAodPattern -> {
                themeData?.inspirationTheme?.aodStyle?.aodType = viewEvent.type
                // The AOD type doubles as the state type here.
                _viewState.value = _viewState.value?.copy(type = viewEvent.type)
            }

            is ThemeViewEvent.UpAodClassicsData -> {
                themeData?.inspirationTheme?.aodStyle?.let {
                    it.aodThumbnail = viewEvent.url
                    it.aodId = viewEvent.styleId
                    it.aodFromThemeStore = viewEvent.isStore
                }
                _viewState.value = _viewState.value?.copy(type = 14)
                DebugLog.w("ThemeEditViewModel", "_viewState.value:${_viewState.value}")
            }

            is ThemeViewEvent.UpAodSwitchOpen -> {
                _viewState.value = viewState.value?.copy(
                    type = 15,
                    args = ThemeViewStateArgs(viewEvent.isOpen)
                )
                themeEditViewModelBridge?.dispatch(viewEvent, 56, getCurrentScreenState())
            }

            is ThemeViewEvent.UpAodSwitchOpenOther -> {
                _viewState.value = viewState.value?.copy(
                    type = 56,
                    args = ThemeViewStateArgs(viewEvent.isOpen)
                )
                DebugLog.w("ThemeEditViewModel", "UpAodSwitchOpenOther")
            }

            is ThemeViewEvent.UpClockChanged -> {
                // Without AOD support these clock and depth events are dropped with no state and
                // no dispatch.
                if (DisplayUtils.isSupportAod(context)) {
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
                    themeEditViewModelBridge?.dispatch(viewEvent, 64, getCurrentScreenState())
                    DebugLog.w("ThemeEditViewModel", "CheckDepthVisibleOther")
                }
            }

            is ThemeViewEvent.CheckDepthVisible -> {
                if (DisplayUtils.isSupportAod(context)) {
                    _viewState.value =
                        viewState.value?.copy(type = 64)
                    DebugLog.w("ThemeEditViewModel", "CheckDepthVisible")
                }
            }

            is ThemeViewEvent.UpClockChangedOther -> {
                if (DisplayUtils.isSupportAod(context)) {
                    _viewState.value = viewState.value?.copy(
                        type = 57,
                        args = ThemeViewStateArgs(viewEvent.clockView)

                    )
                    DebugLog.i("ThemeEditViewModel", "UpClockChangedOther")
                }
            }

            is ThemeViewEvent.Exit -> {
                _viewState.value = viewState.value?.copy(type = 7)
            }

            is ThemeViewEvent.LockscreenWallpaperDataSync -> {
                viewEvent.apply {
                    themeData?.let {
                        // Syncing home to lock resets the home checkbox index to 0 and clears the
                        // home component.
                        it.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 0
                        it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName = ""
                        // A null resetDataExist counts as no reset data. In that case the lock
                        // blur and effect are copied, not shared, so later edits on one do not
                        // change the other.
                        if (!(it.inspirationTheme.homeWallpaperStyle.resetDataExist == true)) {
                            it.inspirationTheme.homeWallpaperStyle.blurParams =
                                it.inspirationTheme.lockWallpaperStyle.blurParams.copy()
                            it.inspirationTheme.homeWallpaperStyle.effectMaterial =
                                it.inspirationTheme.lockWallpaperStyle.effectMaterial.copy()
                        }
                        // Only lock sources 0, 1, 2 and 4 are carried over to home. Any other
                        // value leaves home's source as it was.
                        if (it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 0 ||
                            it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 2 ||
                            it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 1 ||
                            it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 4) {
                            it.inspirationTheme.homeWallpaperStyle.homeFromThemeStore =
                                it.inspirationTheme.lockWallpaperStyle.lockFromThemeStore;

                            // 保存壁纸应用时原始桌面图信息(只保存第一次)，不能跟随锁屏一直改变
                            if (it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri.isEmpty()) {
                                it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri = it.inspirationTheme.homeWallpaperStyle.homeWallpaper
                                it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeWallpaperType = it.inspirationTheme.homeWallpaperStyle.homeWallpaperType

                                it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageMatrix = it.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                            }
                        }
                        // A type 3 lock gives home the same component and online id with no image
                        // path. Any other lock type gives home the lock image as type 2 with no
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
                        _viewState.value = viewState.value?.copy(
                            type = 8,
                            args = ThemeViewStateArgs(viewEvent)
                        )
                    }
                }
            }

            is ThemeViewEvent.LockscreenWallpaperSync -> {
                viewEvent.apply {
                    // Types are copied only while home follows lock. The lock bitmap and state 20
                    // are set in either case.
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
                DebugLog.i("ThemeEditViewModel", "ApplyThemeResult, applyCountForFold = $applyCountForFold")
                // On a fold screen the result is passed on only once applyCountForFold has reached
                // 2. This branch then resets the count to 0. A non-fold device passes on every
                // result at once.
                if (!DisplayUtils.isFoldScreen(context) || applyCountForFold >= 2) {
                    if (DisplayUtils.isFoldScreen(context)) {
                        // On a fold screen the thumbnail is rebuilt off the main thread after both
                        // screens report.
                        CoroutineScope(Dispatchers.Default).launch {
                            updateThumbnailForFold()
                        }
                    }
                    _viewState.value = viewState.value?.copy(
                        type = 9,
                        args = ThemeViewStateArgs(viewEvent.success)
                    )

                    if (shouldUpdateOnlineRes) {
                        DebugLog.i("ThemeEditViewModel", "seee, ONLINE_LIVE_RES_INTERNAL_UPDATE applied")
                        // The shared setting is a counter, not a flag, so every change differs
                        // from the last. A missing value counts as 0, and 5 becomes 6. The local
                        // flag is cleared so one apply bumps it only once.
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
                    applyCountForFold = 0
                }
            }

            is ThemeViewEvent.ChangePhotoFrameMask -> {
                _viewState.value = viewState.value?.copy(
                    type = 18,
                    args = ThemeViewStateArgs().apply { first = viewEvent.maskIndex }
                )
            }

            is ThemeViewEvent.ChangePhotoFrameGradientColor -> {
                themeData?.let {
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
                // Both depth fields are written on the data of the new state after the copy.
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
                // The switch is turned off in the data before state 25 is sent.
                _viewState.value?.data?.inspirationTheme?.lockWallpaperStyle?.depthRangeSwitchOn =
                    false
                _viewState.value = viewState.value?.copy(type = 25)
            }

            is ThemeViewEvent.ChangeDepthSwitchState -> {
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
                setLockOliveIsOpen(viewEvent.isOpen)
                // 桌面、锁屏联动同时开启/关闭
                if (needUpdateLivePhotoState() && this.isLockLivePhoto) {
                    setHomeOliveIsOpen(viewEvent.isOpen)
                    setIsHomeLivePhoto(true)
                }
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
                _viewState.value = viewState.value?.copy(
                    type = 72,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                        second = viewEvent.sizeInfo
                    }
                )
            }

            is ThemeViewEvent.LivePhotoPlay -> {
                _viewState.value = viewState.value?.copy(
                    type = 74,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.pageType
                        second = viewEvent.isContinuePlay
                    }
                )
            }

            is ThemeViewEvent.DeskLivePhotoPlay -> {
                _viewState.value = viewState.value?.copy(
                    type = 73,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.isOpen
                        second = viewEvent.sizeInfo
                    }
                )
            }

            is ThemeViewEvent.LivePhotoPause -> {
                _viewState.value = viewState.value?.copy(
                    type = 71,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.pageType
                    }
                )
            }

            is ThemeViewEvent.LivePhotoStop -> {
                _viewState.value = viewState.value?.copy(
                    type = 75,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.pageType
                        second = viewEvent.isNeedDoAnim
                    }
                )
            }

            is ThemeViewEvent.OnPageSelected -> {
                _viewState.value = viewState.value?.copy(
                    type = 70,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.page
                    }
                )
            }

            is ThemeViewEvent.LivePhotoStateChanged -> {
                _viewState.value = viewState.value?.copy(
                    type = 69,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.page
                    }
                )
            }

            is ThemeViewEvent.SwapNotLivePhoto -> {
                val page = viewEvent.page
                // Pages other than desktop and lock change no flag, but state 76 is still sent.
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
                _viewState.value = viewState.value?.copy(
                    type = 42,
                    args = ThemeViewStateArgs(viewEvent.from, viewEvent.isDismiss, isMainScreenState)
                )
            }

            is ThemeViewEvent.SyncLockDataWhenFilterChanged -> {
                _viewState.value = viewState.value?.copy(
                    type = 37,
                    args = ThemeViewStateArgs(viewEvent.wallpaperView)
                )
            }

            is ThemeViewEvent.InitLockWallpaperFiler -> {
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
                // The two ready flags latch and are not cleared here. Once both are true, each
                // further ready event sends state 44 again.
                if (viewEvent.fromType == 1) {
                    colorfulEngineResourceReadyTypeLock = true
                }

                if (viewEvent.fromType == 2) {
                    colorfulEngineResourceReadyTypeHome = true
                }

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
                // The count is raised before the check. On a fold screen the first notification is
                // held back and the second emits state 55, which resets the count. So 1 gives
                // nothing, 2 emits and the count goes back to 0. A non-fold device emits on every
                // notification.
                applyCountNotifyEngine += 1
                DebugLog.w("ThemeEditViewModel", "applyCountNotifyEngine -> $applyCountNotifyEngine")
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
                // The AOD backup goes out with the NORMAL screen state, whatever screen state is
                // current.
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
                _viewState.value = viewState.value?.copy(
                    type = 83,
                    args = ThemeViewStateArgs().apply {
                        first = viewEvent.wallpaperView
                    }
                )
            }

            else -> {
                DebugLog.w("ThemeEditViewModel", "unknown event received")
            }
        }
    }

}
