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

/**
 * Holds the edit state for the main screen and the other screen separately. isMainScreenState is
 * fixed at construction and cannot change later.
 */
class ThemeEditViewModel(
    private val context: Context,
    private val inspirationThemeRepository: InspirationThemeRepository,
    private val resSaver: ThemeResSaver,
    private val abilityMgr: AbilityManager,
    private val isMainScreenState: Boolean,
    private var themeEditViewModelBridge: ThemeEditViewModelBridge?
) : BaseViewModel<ThemeEditViewState, ThemeViewEvent>() {

    companion object {
        private const val TAG = "ThemeEditViewModel"

        /**
         * Companion fields are static. This value and the counters below are shared by every
         * instance of this view model and outlive any single one.
         */
        private var newMainScreenThemeDataId = 0

        //只需要更新在线资源
        private var shouldUpdateOnlineRes: Boolean = false
        /**
         * Setting this changes the flag for all instances at once, including ones created later,
         * until it is set again.
         */
        fun setShouldUpdateOnlineRes(shouldUpdate: Boolean) {
            shouldUpdateOnlineRes = shouldUpdate
        }

        const val MAX_ROW_COUNT = 50

        /**
         * Both counters start at zero once per process, not once per view model.
         */
        private var applyCountForFold = 0
        private var applyCountNotifyEngine = 0

        // doubleDisplay value start
        private const val DATA_PORT_SCREEN_PORT = 1
        /**
         * The four values are distinct powers of two, so they can be OR-ed into one bit mask and
         * tested with a bitwise AND. For example, DATA_PORT_SCREEN_PORT or DATA_LAND_SCREEN_LAND
         * gives 9.
         */
        private const val DATA_PORT_SCREEN_LAND = 2
        private const val DATA_LAND_SCREEN_PORT = 4
        private const val DATA_LAND_SCREEN_LAND = 8
        // doubleDisplay value end
    }

    /**
     * The scope is created on first access, not when the view model is built.
     */
    val appScope by LazyFactory.lazy(AppScopeInitializer)
    private val event: MutableLiveData<ThemeViewEvent> = MutableLiveData()
    private val _viewState: MediatorLiveData<ThemeEditViewState> = MediatorLiveData()

    /**
     * The application context lives as long as the process, so holding it here does not tie this
     * view model to an activity's lifetime.
     */
    @SuppressLint("StaticFieldLeak")
    private val mAppContext: Context = context.applicationContext


    // 主屏选中的灵感主题
    private var mainScreenInspirationData: InspirationThemeData? = null
    // 其他屏选中的灵感主题
    private var otherScreenInspirationData: InspirationThemeData? = null
    // 桌面和锁屏是否播放了动画
    private var oDeskPlayable = false
    private var oLockPlayable = false
    // 等于true时，表示同时更换主屏、其他屏
    private var setOtherScreenTogether = false
    // 当前编辑的场景，默认为锁屏
    private var currentAbilityScene = AbilityScene.LOCK

    // 折叠屏其他屏锁屏默认裁切框位置
    private var otherScreenLockWallpaperMatrix1 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)
    /**
     * Each crop starts from a new identity Matrix, so the four defaults never share one mutable
     * matrix.
     */
    private var otherScreenLockWallpaperMatrix2 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)
    // 折叠屏其他屏桌面默认裁切框位置
    private var otherScreenHomeWallpaperMatrix1 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)
    private var otherScreenHomeWallpaperMatrix2 = WallpaperCrop.CropMatrix(Matrix(), -1, -1)

    /**
     * Any entry path that does not set this keeps 1.
     */
    private var fromType: Int = 1   //入口类型，默认为1

    // 重置按钮的状态标识
    private var needShowResetIcon: Boolean = false

    // 原图路径
    private var originThumbnail = ""
    private var originThumbnailPadOther = ""
    // 前景蒙版路径
    private var otherPhotoFrontMask = ""
    // 背景蒙版路径
    private var otherPhotoBackMask = ""
    // 折叠屏其他屏锁屏裁切图
    private var otherScreenLockWallpaperCrop = ""
    // 折叠屏其他屏无时钟壁纸
    private var otherWithoutClockWallpaper = ""

    // Press type
    private var isLockTouchChangeGlass: Boolean = false
    private var isHomeTwofingerTouch: Boolean = false
    private var isLockTwofingerTouch: Boolean = false
    private var scaleCenterW = 0
    private var scaleCenterH = 0
    private var isFollowLockClicking = false
    private var isAodApplied = false

    //折叠屏 原始锁屏背景 Bitmap
    private var otherScreenLockWallpaperBitmap: Bitmap? = null
    //折叠屏 原始桌面背景 Bitmap
    private var otherScreenHomeWallpaperBitmap: Bitmap? = null
    //折叠屏裁切后图片 Bitmap
    private var otherScreenCroppedWallpaperBitmap: Bitmap? = null

    // edit mode
    private var editMode = 0
    // apply type
    var applyType = 0

    var applyDoubleDisplay = false

    private var otherInspirationThemeData: InspirationThemeData? = null
    private var colorfulEngineResourceReadyTypeHome = false
    private var colorfulEngineResourceReadyTypeLock = false

    //ColorUi
    private var colorChooseEntity: WidgetColorEntity? = null
    private var isOnLoadingEnd = false
    var isDesktopWallpaperApplied: Boolean = false
    var isLockWallpaperApplied: Boolean = false

    // 是否处于选色状态
    var isInChooseColor = false
    private var _editState = 0
    var isApplyAble = false

    // Press type
    private var isDesktopTouchChangeGlass: Boolean = false
    private var changeWallpaperForSysColor = false
    private var applyHintDialog: AlertDialog? = null
    private var isDesktopLivePhotoFilter:Boolean = false
    private var isDesktopLivePhotoAnimation: Boolean = false
    private var isLockLivePhotoAnimation: Boolean = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below every field; moved higher, init() would see fields not yet assigned.
     */
    init {
        init()
    }
}
