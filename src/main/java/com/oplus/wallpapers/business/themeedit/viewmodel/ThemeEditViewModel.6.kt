package com.oplus.wallpapers.business.themeedit.viewmodel

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.DisplayInfoUtils
import com.oplus.aiunit.vision.ResSaver
import com.oplus.aiunit.vision.ScreenSwitchUtils
import com.oplus.aiunit.vision.SuperWallpaperHelper
import com.oplus.aiunit.vision.ThemeEditViewModelBridge
import com.oplus.aiunit.vision.ThemeViewState
import com.oplus.aiunit.vision.ThumbnailRenderer
import com.oplus.aiunit.vision.WallpaperMatrixUtils
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.business.themeedit.edit.func.ability.AbilityManager
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import java.nio.ByteBuffer

class ThemeEditViewModel(
    val context: Context,
    private val inspirationThemeRepository: InspirationThemeRepository,
    val resSaver: ResSaver,
    val abilityMgr: AbilityManager,
    private val isMainScreenState: Boolean,
) : BaseViewModel<ThemeViewState, ThemeViewEvent>() {
    /**
     * Kept private so only this class changes the edit state; readers see it through editState.
     */
    private var _editState: Int = 0
    val editState: Int
        get() = _editState

    var fromType: Int = 1
    var editMode = 0

    var colorChooseEntity: WidgetColorEntity? = null
    var changeWallpaperForSysColor: Boolean = false
    var scaleCenterW: Int = 0 // 缩放中心点w
    var scaleCenterH: Int = 0 // 缩放中心点h
    var needShowResetIcon = false
    var isApplyAble: Boolean = false
    var themeEditViewModelBridge: ThemeEditViewModelBridge? = null // 与折叠屏有关的桥接数据

    var currentAbilityScene: AbilityScene? = null

    var otherScreenLockWallpaperMatrix1 = WallpaperMatrixUtils.WallpaperMatrix()
    var otherScreenLockWallpaperMatrix2 = WallpaperMatrixUtils.WallpaperMatrix()

    var otherScreenHomeWallpaperMatrix1 = WallpaperMatrixUtils.WallpaperMatrix()
    var otherScreenHomeWallpaperMatrix2 = WallpaperMatrixUtils.WallpaperMatrix()

    var originThumbnail: String? = null
    var originThumbnailPadOther: String? = null

    var otherScreenHomeWallpaperBitmap: Bitmap? = null
    var otherScreenLockWallpaperBitmap: Bitmap? = null

    var otherScreenCroppedWallpaperBitmap: Bitmap? = null
    var otherPhotoFrontMask: String? = null
    var otherPhotoBackMask: String? = null
    var otherScreenLockWallpaperCrop: String? = null
    var otherWithoutClockWallpaper: String? = null
    var isFollowLockClicking: Boolean = false // 是否点击了跟随锁屏

    var otherScreenInspirationData: InspirationThemeData? = null
    var mainScreenInspirationData: InspirationThemeData? = null
    var otherInspirationThemeData: InspirationThemeData? = null

    var isDesktopTouchChangeGlass = false
    var isDesktopLivePhotoAnimation = false

    var isDesktopLivePhotoFilter = false // 是否是动态照片桌面滤镜

    var setOtherScreenTogether = false // 另外一屏是否需要一起设置


    fun getCurrentDisplaySize(): Size {
        val allSize = DisplayInfoUtils.getAllDisplaySize(context)
        // The main-screen flag picks which pair of dimensions is used; the float sizes are
        // truncated to whole pixels by toInt.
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

        val screenDisplayContext =
            if (DisplayUtils.isFoldable(context)) {
                // Foldables get a context sized by FoldDisplayContext so layout metrics reflect
                // the fold display rather than the caller's context.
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

    override val event: MutableLiveData<ThemeViewEvent> = MutableLiveData()

    private val _viewState = MediatorLiveData(ThemeViewState())
    override val viewState: LiveData<ThemeViewState>
        get() = _viewState

    fun getOtherWallPaperBitmap(): Bitmap? {
        return otherScreenLockWallpaperBitmap
    }

    fun getOtherDepthBitmap(): Bitmap? {
        return otherScreenCroppedWallpaperBitmap
    }

    fun getOtherDepthBitmapBytes(): ByteArray? {
        if (otherScreenCroppedWallpaperBitmap != null) {
            // One byte per pixel, matching the ALPHA_8 copy below, so width 1080 by height 2400
            // gives a 2,592,000-byte array.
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

    fun getOtherDepthMatrix(): Matrix {
        // Only the first lock matrix is used for depth; the second is used only in serialisation.
        return otherScreenLockWallpaperMatrix1.toMatrix()
    }

    /**
     * Both home matrices are serialised together into one string.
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

    companion object {
        private const val TAG = "ThemeEditViewModel"

        /**
         * Shared by every instance through the companion object, not per view model.
         */
        var shouldUpdateOnlineRes = false
    }

    interface ConfigChangeListener {
        fun onConfigurationChanged(newConfig: Configuration)
        val context: Context
    }

    fun getCurrentScreenState(): ScreenState {
        return if (DisplayUtils.isFoldable(context)) {
            // Unfolded maps to the LARGE screen states and folded to SMALL; within each, the
            // editing target follows the main-screen flag. Non-foldable devices are always NORMAL.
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

    fun getThemeThumbnailClock(context: Context, width: Int, height: Int): Drawable {
        // styleData may be null when the view state holds no lock widget; it is passed to the
        // renderer unchanged.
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

    fun isFollowLockScreen(): Boolean {
        return getThemeData()?.inspirationTheme?.run {
            // Both conditions must hold: the home checkbox is at its initial index 0 and
            // followLockWallpaper is 1. Missing theme data yields false.
            homeWallpaperStyle?.homeCheckBoxInitIndex == 0 && homeWallpaperStyle?.followLockWallpaper == 1
        } ?: false
    }

    fun isFollowLockClick(): Boolean {
        return isFollowLockClicking
    }

    fun isDeskSameAsLock(): Boolean {
        val deskWallpaperStyle = getThemeData()?.inspirationTheme?.homeWallpaperStyle
        val lockWallpaperStyle = getThemeData()?.inspirationTheme?.lockWallpaperStyle
        // Lock and home are treated as identical only when blur parameters, effect material and
        // image matrix all match; a missing style on either side compares as null.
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
            // In this path only the live-photo flag is set; open state and EIS info are left as
            // they were, and playback is forced off.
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
        // Playability is recorded before the per-scene fields, for every scene including ones
        // without a branch below.
        setOLivePlayable(scene, isPlayable)
        when (scene) {
            AbilityScene.DESKTOP -> {
                setIsHomeLivePhoto(isLivePhoto)
                setHomeOliveIsOpen(isOpen)
                setHomeLivePhotoEisInfo(eisInfo)
                // Reported only for live photos, after the open state is stored, so the report
                // reflects the value just set.
                if (isLivePhoto) StatisticsUtils.reportHomeLivePhotoState(0, 0, 0, 0, 0, 0, isHomeOliveOpen())
            }

            AbilityScene.LOCK -> {
                setIsLockLivePhoto(isLivePhoto)
                setLockOliveIsOpen(isOpen)
                setLockOliveEisInfo(eisInfo)
                if (isLivePhoto) StatisticsUtils.reportLockLivePhotoState(0, 0, 0, 0, 0, 0, 0, 0, isLockOliveOpen())
            }

            else -> {}
        }
    }

    fun hasSwitchScreenDisplay(): Boolean {
        val isSwitchDisplay = DisplayUtils.isSwitchSupported(context)
        // Only devices with switch support can report true. With switching allowed the answer
        // follows the main-screen flag, otherwise it is the inverse of it.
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
        val localBridge = this.themeEditViewModelBridge
        // Throws if the view state has no value; the ThemeViewState created at construction keeps
        // it non-null unless something sets null later.
        val couplingOrigin = this._viewState.value!!.themeData()
        // Without a bridge, or when it resolves nothing, the other side is the same object as the
        // origin, so each outThumbnail ends up as its own thumbnail.
        val couplingOther = localBridge?.resolveThemeData(this) ?: couplingOrigin
        // 两份主题数据互相以对方的缩略图作为外屏缩略图
        couplingOrigin.outThumbnail = couplingOther.thumbnail
        couplingOther.outThumbnail = couplingOrigin.thumbnail
        // 存储数据库
        couplingOrigin.id?.let {
            inspirationThemeRepository.updateThemeOutThumbnail(
                couplingOrigin.outThumbnail,
                it.toInt()
            )
        }
        // The value stored for couplingOther is couplingOrigin.thumbnail, which step 329 already
        // assigned to couplingOther.outThumbnail, so both rows receive the other theme's main
        // thumbnail.
        couplingOther.id?.let {
            inspirationThemeRepository.updateThemeOutThumbnail(
                couplingOrigin.thumbnail,
                it.toInt()
            )
        }
    }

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
            // Returned when no theme data is available; callers get this fixed temp type rather
            // than a null.
            return 2
        } else {
            // Folded devices ask SuperWallpaperHelper to resolve display from the bridged data
            // plus its own super-wallpaper flag; other states use the flag directly. The result is
            // written into the theme data before the temp type is read, so the two calls stay
            // consistent.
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

}
