package com.oplus.wallpapers.business.themeedit.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.lifecycle.MediatorLiveData
import com.oplus.aiunit.vision.AodUtils
import com.oplus.aiunit.vision.CopyUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DeviceTypeUtils
import com.oplus.aiunit.vision.ResSaver
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.aiunit.vision.ThemeEditViewModelBridge
import com.oplus.aiunit.vision.ThemeViewState
import com.oplus.aiunit.vision.WallpaperApplyInfo
import com.oplus.aiunit.vision.WallpaperBitmapCropper
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository

@SuppressLint("StaticFieldLeak")
class ThemeEditViewModel(
    private val context: Context,
    private val inspirationThemeRepository: InspirationThemeRepository,
    private val resSaver: ResSaver,
    private val isMainScreenState: Boolean // 主副屏状态标识
) : BaseViewModel<ThemeViewState, ThemeViewEvent>() {
    private val _viewState = MediatorLiveData<ThemeViewState>()
    private var mainScreenInspirationData: InspirationThemeData? = null
    private var otherScreenInspirationData: InspirationThemeData? = null
    private var themeEditViewModelBridge: ThemeEditViewModelBridge? = null

    private var otherScreenLockWallpaperBitmap: Bitmap? = null
    private var otherScreenLockWallpaperCrop: String? = null
    private var otherScreenHomeWallpaperBitmap: Bitmap? = null

    companion object {
        private const val TAG = "ThemeEditViewModel"
        /**
         * Companion state is shared across all instances and lives as long as the process.
         */
        private var newMainScreenThemeDataId = 0
        private var applyCountForFold = 0

        fun setShouldUpdateOnlineRes(shouldUpdate: Boolean) {
            shouldUpdateOnlineRes = shouldUpdate
        }
    }

    private suspend fun saveNewThemeDataForFold() {
        val editThemeData = themeEditViewModelBridge?.getEditThemeData(this)
        // The view state must already hold a value; the bang operator throws otherwise.
        val newThemeData = _viewState.value!!.themeData
        newThemeData.outThumbnail = editThemeData?.thumbnail ?: newThemeData.thumbnail
        // A deep copy is stored so later edits to the view state do not alter the saved record;
        // the thumbnail is set before copying so the copy carries it.
        val newData = CopyUtils.deepCopy(newThemeData) as InspirationThemeData
        val time = System.currentTimeMillis()
        newData.createTime = time
        newData.updateTime = time
        // The secondary-screen record is linked to the main record's id and never marked in use;
        // only the main record is added with the in-use flag.
        if (!isMainScreenState) {
            newData.parentThemeId = newMainScreenThemeDataId
            newData.inUse = false
            inspirationThemeRepository.addTheme(newData, false)
        } else {
            inspirationThemeRepository.addTheme(newData, true)
        }
        DebugLog.debug(TAG, "saveNewThemeDataForFold for main = $isMainScreenState, data = $newData")
        // Counts saves in the companion, so the total is shared by every instance of this view
        // model.
        applyCountForFold += 1
    }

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
        // Cropping may return null or a recycled bitmap; in both cases nothing is saved and
        // tempUri keeps its old value.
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
        val uri = wallpaperKey.resSaver.saveHomeWallpaper(wallpaperBitmap, themeData.inspirationTheme.homeWallpaperStyle.homeExtension)
        val homeWallpaperUri = wallpaperKey.resSaver.toUri(uri).toString()
        themeData.inspirationTheme.colorStyle.tempUri = homeWallpaperUri
        // The cropped bitmap is recycled only after the saver has written it, so it must not be
        // used afterwards.
        wallpaperBitmap.recycle()
    }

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

    private suspend fun updateDoubleScreenTheme() {
        DebugLog.debug(TAG, "now devices is pad")

        val foldState = ScreenUtils.getScreenState(context)
        val updateMainScreen: Int
        val currentData = _viewState.value!!.themeData
        // parentThemeId of -1 marks a record with no parent; combined with foldState 1 this picks
        // one of four cases: 1 (no parent, state 1), 2 (no parent, other state), 4 (has parent,
        // state 1), 8 otherwise.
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
        // The other-screen record is taken from the current theme with argument -1; it inherits
        // the main record's rank so both stay ordered together.
        var applyOtherData = getOutDataFromInspirationTheme(-1)
        applyOtherData!!.rank = applyMainData.rank

        // Whichever record is the child needs the id of the paired record: if the current data
        // already has a parent, that parent id is reused, otherwise the child found by this
        // record's id is used, and -1 when no such child exists.
        val newThemeDataId = if (applyMainData.parentThemeId != -1) applyMainData.parentThemeId else {
            val themeData = inspirationThemeRepository.getThemeDataByPid(applyMainData.id!!)
            themeData?.id ?: -1
        }
        when (updateMainScreen) {
            1 -> {
                applyMainData.inUse = true
                applyOtherData!!.inUse = false
                applyOtherData!!.parentThemeId = applyMainData.id!!
                applyOtherData!!.id = newThemeDataId
                applyMainData!!.outThumbnail = applyOtherData!!.thumbnail
            }

            // In cases 2, 4 and 8 the two references are swapped after setting their fields, so
            // the writes and the main/other assignment below see the roles exchanged.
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

            // Case 4 turns the current record into the parent (parentThemeId -1) and makes the
            // other record its child carrying the paired id.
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
        // After the swap, whichever record has no parent is kept as the main-screen data and its
        // child as the other-screen data.
        if (applyMainData.parentThemeId == -1) {
            mainScreenInspirationData = applyMainData
            otherScreenInspirationData = applyOtherData
        } else {
            mainScreenInspirationData = applyOtherData
            otherScreenInspirationData = applyMainData

        }
    }

    /**
     * Unlike saveNewThemeDataForFold this updates the existing record in place, resetting both
     * createTime and updateTime to the same moment.
     */
    private suspend fun updateThemeDataForFold() {
        val newThemeData = _viewState.value!!.themeData
        val time = System.currentTimeMillis()
        newThemeData.createTime = time
        newThemeData.updateTime = time
        inspirationThemeRepository.updateInspirationTheme(newThemeData)
        applyCountForFold += 1
    }

    interface ConfigChangeListener {
        fun getContext2(): Context?

        fun onConfigurationChanged(newConfig: Configuration)

    }

}
