package com.oplus.wallpapers.business.themeedit.viewmodel

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.lifecycle.MediatorLiveData
import com.oplus.aiunit.vision.BitmapUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DeviceTypeUtils
import com.oplus.aiunit.vision.DisplaySizeProvider
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.ObjectCopyUtils
import com.oplus.aiunit.vision.ResourceSaver
import com.oplus.aiunit.vision.ScreenPriorityUtils
import com.oplus.aiunit.vision.ThemeEditViewState
import com.oplus.aiunit.vision.WallpaperFileUtils
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

class ThemeEditViewModel(
    private val context: Context,
    private val inspirationThemeRepository: InspirationThemeRepository,
    private val resSaver: ResourceSaver
) : BaseViewModel<ThemeEditViewState, ThemeViewEvent>() {

    interface ConfigChangeListener {
        fun getContext():Context
        fun onConfigurationChanged(newConfig: Configuration)
    }

    companion object {
        private const val TAG = "ThemeEditViewModel"

        /**
         * This flag lives in the companion object, so it is shared by every instance of this view
         * model.
         */
        private var shouldUpdateOnlineRes = false

        fun setShouldUpdateOnlineRes(isUpdate: Boolean) {
            shouldUpdateOnlineRes = isUpdate
        }
    }
    private var currentAbilityScene: AbilityScene? = null
    private var scaleCenterW = 0
    private var scaleCenterH = 0
    private var otherPhotoFrontMask: String? = null
    private var otherPhotoBackMask: String? = null
    private var mainScreenInspirationData: InspirationThemeData? = null
    private var otherScreenInspirationData: InspirationThemeData? = null
    private var otherInspirationThemeData: InspirationThemeData? = null
    private var otherWithoutClockWallpaper: String? = null
    private var otherScreenLockWallpaperCrop: String? = null
    private var otherScreenHomeWallpaperBitmap: Bitmap? = null
    private var otherScreenLockWallpaperBitmap: Bitmap? = null
    private var otherScreenCroppedWallpaperBitmap: Bitmap? = null

    private val _viewState = MediatorLiveData<ThemeEditViewState>()


    /**
     * Live photo counts as open only for the lock or desktop scene. Any other or unset scene
     * returns false.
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

    private fun isFollowLockWallpaperEnable(): Boolean {
        // Following the lock wallpaper requires editing the lock screen, which is edit state 0,
        // and a home style with followLockWallpaper set to 1.
        val isEditLock = (editState == 0)
        return isEditLock &&
            themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
    }


    private fun needUpdateLivePhotoState(): Boolean {
        return isFollowLockScreen &&
            themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
    }

    private fun isStaticWallpaperSupportBackup(wallpaperPath: String): Boolean {
        return when {
            // Content URIs and wallpaper group paths always count as backup-capable. Any other
            // path must be a static file.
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
        // The style is copied so the edits below do not change the live view state. If there is no
        // lock style, a default one is returned instead.
        val temp = _viewState.value?.themeData?.inspirationTheme?.lockWallpaperStyle?.let { ObjectCopyUtils.copy(it) }
            ?: return LockWallpaperStyle()
        temp.lockWallpaperImageMatrix = otherLockWallpaperMatrix
        DebugLog.log(
            TAG,
            "getOtherScreenLockWallpaperStyle, temp.lockWallpaperImageMatrix = ${temp.lockWallpaperImageMatrix}"
        )
        otherScreenCroppedWallpaperBitmap?.let {
            temp.backgroundStyle?.aiUnitCoreWallpaper =
                getOtherScreenCroppedAiMatting(it)
        }
        _viewState.value?.let {
            // Photo-frame masks and the clockless wallpaper are carried over only for theme type
            // 1.
            if (it.themeData?.themeType == 1) {
                temp.backgroundStyle?.photoFrameFrontMask = otherPhotoFrontMask
                temp.backgroundStyle?.photoFrameBackMask = otherPhotoBackMask
                temp.withoutClockWallpaper = otherWithoutClockWallpaper
            }
        }
        // The theme-store origin matrix and fill height come from the other screen's data, not
        // from the current screen.
        otherInspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.let{
            temp.themeStoreOriginLockImageMatrix = it.themeStoreOriginLockImageMatrix
            temp.themeStoreOriginLockFillHeight = it.themeStoreOriginLockFillHeight
        }
        return temp
    }

    /**
     * The clock overlay is sized to the active display: the whole screen on a pad, the active
     * panel on a fold device, and defaults otherwise.
     */
    private fun getOtherScreenThumbnail(): String {
        val thumbnailBitmap = otherScreenLockWallpaperBitmap
        if (thumbnailBitmap != null) {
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
        // An empty string means no lock bitmap was available to build a thumbnail from.
        return ""
    }
    
    private fun getOutDataFromInspirationTheme(inspirationThemeId: Int= -1
    ): InspirationThemeData {
        // Both `!!` throw if the view state or its theme data is missing, so this must only run
        // once a theme has been loaded.
        val itData = ObjectCopyUtils.copy(_viewState.value!!.themeData)!!
        itData.thumbnail = itData.inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
        itData.inspirationTheme.lockWallpaperStyle = getOtherScreenLockWallpaperStyle()
        itData.inspirationTheme.homeWallpaperStyle = getOtherScreenHomeWallpaperStyle()
        // The default of -1 means "no id", which becomes null so the repository can assign one.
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
      
        // On a pad, fold state 2 triggers the swap; on a fold device, being unfolded does. When
        // the swap happens, the built other-screen data is stored as the main row and the current
        // theme data becomes the out row.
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
        // Ids are cleared so both rows are inserted as new entries rather than overwriting
        // existing ones. The main row has no parent, marked by -1.
        mainData!!.parentThemeId = -1
        mainData.id = null
        otherData!!.id = null
        // The out-screen row is never marked in use when it is created.
        otherData.inUse = false
        val allThemes = inspirationThemeRepository.getAllThemeRows()
        // The rank is the current row count plus one, and both rows share it. For example, with 7
        // rows both get rank 8.
        mainData.rank = allThemes + 1
        otherData.rank = mainData.rank
        // Tablet and pad branches set exactly one of the pair to true. On other devices both flags
        // keep whatever the copied data held.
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
        // The cropped images are saved and their URIs written into the other-screen data before it
        // is stored, so the stored row points at existing files.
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
        // A single timestamp is used for both rows so their create and update times match exactly.
        val createTime = System.currentTimeMillis()
        mainData.createTime = createTime
        mainData.updateTime = createTime
        otherData.createTime = createTime
        otherData.updateTime = createTime
        // The main row is added before the current-in-use theme is read. The other-screen row is
        // stored only when a current theme with a non-null id exists, and it becomes that theme's
        // child. Otherwise it is dropped without any log.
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
}
