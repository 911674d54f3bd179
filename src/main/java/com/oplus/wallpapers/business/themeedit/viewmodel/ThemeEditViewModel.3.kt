package com.oplus.wallpapers.business.themeedit.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.lifecycle.MediatorLiveData
import com.oplus.aiunit.vision.AodUtils
import com.oplus.aiunit.vision.DeepCopyUtils
import com.oplus.aiunit.vision.DeviceUtils
import com.oplus.aiunit.vision.LogUtil
import com.oplus.aiunit.vision.TaskBuilders
import com.oplus.aiunit.vision.TaskDispatchers
import com.oplus.aiunit.vision.TaskScope
import com.oplus.aiunit.vision.TaskScopes
import com.oplus.aiunit.vision.ThemeEditExtras
import com.oplus.aiunit.vision.ThemeEditViewState
import com.oplus.aiunit.vision.ThemeResSaver
import com.oplus.aiunit.vision.ThumbnailUtils
import com.oplus.aiunit.vision.WallpaperUriUtils
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.business.themeedit.edit.func.ability.AbilityManager
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository

class ThemeEditViewModel @JvmOverloads constructor(
        val context: Context,
        private val inspirationThemeRepository: InspirationThemeRepository,
        val resSaver: ThemeResSaver = ThemeResSaver(context),
        private val abilityManager: AbilityManager = AbilityManager(),
        val isMainScreenState: Boolean = true,
        var extraInfo: ThemeEditExtras? = null
) : BaseViewModel<ThemeEditViewState, ThemeViewEvent>() {
    companion object {
        private const val TAG = "ThemeEditViewModel"

        // whether the online resources need to be updated
        var shouldUpdateOnlineRes = false
    }

    private val _viewState = MediatorLiveData<ThemeEditViewState>()

    private var isLockWallpaperApplied = false

    private var isDesktopWallpaperApplied = false

    private var isAodApplied = false

    private var _editState = 0

    var applyType = 0

    private var originThumbnail: String? = null

    private var originThumbnailPadOther: String? = null

    private var otherScreenLockWallpaperBitmap: Bitmap? = null

    private var otherScreenHomeWallpaperBitmap: Bitmap? = null

    private var otherScreenCroppedWallpaperBitmap: Bitmap? = null

    private var otherInspirationThemeData: InspirationThemeData? = null

    var applyDoubleDisplay = false
        private set

    interface ConfigChangeListener {
        fun onConfigurationChanged(newConfig: Configuration)

        fun getContext2(): Context
    }

    @SuppressLint("StaticFieldLeak")
    private val mAppContext = context.applicationContext

    private val appScope: TaskScope by lazy { TaskScopes.create(TaskDispatchers.io()) }

    @SuppressLint("LogNotTimber")
    private fun addThemeIfAllow() {
        LogUtil.d(TAG, "addThemeIfAllow for main = $isMainScreenState" +
                ",  conditions = $isAodApplied, $isDesktopWallpaperApplied, $isLockWallpaperApplied"
        )
        // Save only once every required part is applied: AOD counts as applied when the device has
        // no AOD support, and both home and lock wallpapers must be set. Each flag is reset in
        // applyTheme, so a new apply pass must report all parts again.
        if ((isAodApplied || !AodUtils.isAodSupported(mAppContext)) && isDesktopWallpaperApplied && isLockWallpaperApplied) {
            // State 2 is set before the background save starts, while applyTheme set state 1 when
            // applying began.
            _editState = 2
            TaskBuilders.launch(TaskScopes.create(TaskDispatchers.io())) {
                val currentRows = inspirationThemeRepository.getAllThemeRows()
                val updateTheme = inspirationThemeRepository.getLastUpdateInspirationTheme()
                // A null view state skips the save step, but the code below still dereferences it
                // with !! and would throw.
                if (_viewState.value != null) {
                    _viewState.value!!.themeData.setSupportBackup(
                        _viewState.value!!.themeData.getInspirationTheme().getLockWallpaperStyle().getSupportBackupLockWallpaper()
                    )
                    LogUtil.d(TAG, "currentRows $currentRows")
                    // A create time of zero or less marks a theme that was never saved, so it is
                    // inserted. Otherwise the existing row is updated.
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
                            // Fold devices are checked before double-screen devices, so a device
                            // matching both takes the fold path.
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
                        _viewState.value!!.themeData.setUpdateTime(System.currentTimeMillis())

                        when {
                            DeviceUtils.isFoldDevice(context) -> updateThemeDataForFold()
                            DeviceUtils.isDoubleScreenDevice() -> updateDoubleScreenTheme()
                            else -> inspirationThemeRepository.updateInspirationTheme(_viewState.value!!.themeData)
                        }

                        // Double-screen devices skip this in-use update. On other devices, a
                        // derived theme marks its parent as in use, and a parent id of -1 means
                        // the theme is its own root.
                        if (!DeviceUtils.isDoubleScreenDevice()) {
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
                // The home origin URI is recorded only when the home checkbox index is not 0,
                // while the lock origin URI is always recorded.
                if (_viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle().getHomeCheckBoxInitIndex() != 0) {
                    // The third argument is true for any non-zero sourceFlag. The fourth argument
                    // is true for home wallpaper type 1.
                    WallpaperUriUtils.recordOriginUri(context, homeOriginUri, _viewState.value!!.sourceFlag != 0,
                        _viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle().getHomeWallpaperType() == 1)
                }
                WallpaperUriUtils.recordOriginUri(context, lockOriginUri, _viewState.value!!.sourceFlag != 0,
                    _viewState.value!!.themeData.getInspirationTheme().getHomeWallpaperStyle().getHomeWallpaperType() == 1)
                resSaver.persistThumbnail(_viewState.value!!.themeData.getThumbnail())

                TaskBuilders.withContext(TaskDispatchers.main()) {
                }
            }
        }
    }

    /**
     * The screen mask becomes 48 when both screens are selected (selectType 1). Otherwise it is 32
     * for applyType 1 and 16 for any other applyType.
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

        // The copy carries act 6, and a second copy is posted so observers receive a new state
        // object.
        val localViewState = _viewState.value?.copy(
                act = 6
        )
        localViewState?.themeData?.setWhichScreen(applyWhichScreen)
        _viewState.setValue(localViewState?.copy())
    }

    /**
     * If the main theme still uses the default origin thumbnail, new thumbnails are built for each
     * pad screen, with true for the main screen and false for the other. Otherwise the stored
     * originThumbnail values are restored.
     */
    private fun applyPadOriginTemplateThumbnail(padMainTheme: InspirationThemeData, padOtherTheme: InspirationThemeData) {
        // restore the origin thumbnails of both pad screens.
        if (padMainTheme.getOriginThumbnail() == resSaver.getDefaultOriginThumbnail()) {
            padMainTheme.setOriginThumbnail(ThumbnailUtils.createPadOriginThumbnail(context, resSaver, true))
            padOtherTheme.setOriginThumbnail(ThumbnailUtils.createPadOriginThumbnail(context, resSaver, false))
        } else {
            padMainTheme.setOriginThumbnail(originThumbnail)
            padOtherTheme.setOriginThumbnail(originThumbnailPadOther)
        }
    }

    /**
     * This starts an apply pass. It sets edit state 1, posts act 36, assigns a new theme id and
     * clears the three applied flags that addThemeIfAllow checks.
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
        // When applyType is 0, no screen mask is set and act 6 is posted directly.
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
        return (themeData?.getInspirationTheme()?.getHomeWallpaperStyle()?.getHomeWallpaperType() == 3)
    }

    private fun clearMemory() {
        otherScreenLockWallpaperBitmap?.recycle()
        otherScreenHomeWallpaperBitmap?.recycle()
        otherScreenCroppedWallpaperBitmap?.recycle()
    }

    /**
     * This writes the matting bitmap to a file and returns that file's URI as a string.
     */
    private fun getOtherScreenCroppedAiMatting(depthBitmap: Bitmap): String {
        val path = resSaver.saveBitmap(depthBitmap)
        LogUtil.d(TAG, "getOtherScreenCroppedAiMatting, path = $path")
        val fileUri = resSaver.getFileUri(path).toString()
        LogUtil.d(TAG, "getOtherScreenCroppedAiMatting, fileUri = $fileUri")
        return fileUri
    }

    /**
     * This returns a deep copy of the current home style, so edits for the other screen leave the
     * current screen's style untouched. It falls back to a default style when there is no style or
     * the copy is null.
     */
    private fun getOtherScreenHomeWallpaperStyle(): HomeWallpaperStyle {
        _viewState.value?.themeData?.getInspirationTheme()?.getHomeWallpaperStyle()?.let {
            @Suppress("UNCHECKED_CAST")
            val curHomeWallpaperStyle = DeepCopyUtils.deepCopy(it) as HomeWallpaperStyle?
            if (curHomeWallpaperStyle != null) {
                curHomeWallpaperStyle.setHomeWallpaperImageMatrix(otherHomeWallpaperMatrix)

                // The theme-store origin options, matrix and fill height come from the other
                // screen's theme data when that data exists. The image matrix is always replaced
                // with otherHomeWallpaperMatrix.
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
}
