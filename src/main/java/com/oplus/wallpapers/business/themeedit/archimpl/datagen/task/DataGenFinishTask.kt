/*
 * Stores the edited theme once data generation is done, then tells the caller. onDataGenFinish
 * stamps a start time and starts addOrUpdateTheme, which runs on an IO coroutine. That coroutine
 * inserts a new record or updates an existing one, with separate paths for the fold-only state,
 * pads and other devices. It then switches to the main thread to set isGenerateDataEnd, stamp an
 * end time and run the callback. All state is read from and written back to the shared
 * aggrViewModel: themeData, lastThemeData, the image matrices, the crops and the bitmaps.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.task

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeTimeUtil
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound to one ViewModelAggregator; main or sub screen behaviour is fixed when the task is built.
 */
class DataGenFinishTask(val aggrViewModel: ViewModelAggregator) {

    /**
     * Read once, so the log tag and the choice between main and sub timing slots never change for
     * this instance.
     */
    private val isMain = aggrViewModel.isMainScreen()
    private val tag = "DataGenFinishTask_" + if (isMain) "main" else "sub"
    private val activity: AppCompatActivity = aggrViewModel.activity
    /**
     * Throws at construction if IDataService is not registered, because of the non-null assertion.
     */
    private val repository: InspirationThemeRepository =
        ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo

    /**
     * The application-wide scope; only the live-wallpaper follow step runs in it, and nothing
     * waits for that work.
     */
    private val scope: CoroutineScope by lazy {
        AbsWallpapersApp.getInstance().scope
    }

    /**
     * allTaskFinish is invoked on the main thread only after the theme has been stored; a failure
     * inside the coroutine means it is never called.
     */
    fun onDataGenFinish(allTaskFinish: () -> Unit) {
        AppLogger.d(tag, "onDataGenFinish start")
        if (isMain) {
            ApplyThemeTimeUtil.setMainFinishStart(System.currentTimeMillis())
        } else {
            ApplyThemeTimeUtil.setSubFinishStart(System.currentTimeMillis())
        }
        addOrUpdateTheme(allTaskFinish)
    }

    // 添加或更新壁纸主题
    private fun addOrUpdateTheme(onFinish: () -> Unit) {
        // Set synchronously on the caller's thread, before any background work starts.
        aggrViewModel.applyStatus = 2
        // A new scope that is neither kept nor cancelled, so this work keeps running after the
        // activity goes away.
        CoroutineScope(Dispatchers.IO).launch {
            AppLogger.d(tag, "add or update theme start")
            // 获取当前数据库的数据总行数
            val currentRows = repository.getAllThemeRows()
            val lastUsed = repository.getLastUpdateInspirationTheme()
            // Copies the lock style's backup flag onto the record so it is persisted with it.
            aggrViewModel.themeData!!.supportBackup =
                aggrViewModel.themeData!!.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper
            AppLogger.d(tag, "currentRows $currentRows")
            // Whatever the repository currently marks as in use; themeData itself is not replaced
            // here.
            val currentUseTheme = repository.getCurrentUseTheme()
            // lastThemeData is the theme the repository marks as in use (the apply step reads it);
            // themeData stays the edited theme that is stored below.
            aggrViewModel.lastThemeData = currentUseTheme

            // 新增主题
            if (aggrViewModel.themeData!!.createTime <= 0) {
                val current = System.currentTimeMillis()
                aggrViewModel.themeData!!.createTime = current
                aggrViewModel.themeData!!.updateTime = current

                // 壁纸主题的数据库最大可持久化数量为50个，达到50个时需删除最近更新的一个
                if (currentRows >= 50) {
                    repository.deleteTheme(lastUsed)
                    AppLogger.i(tag, "deleteTheme " + lastUsed?.id)
                }

                // Fold-only state saves one record per screen, pads build a paired record through
                // applyPadThemeData, and other devices add a single row.
                if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
                    saveNewThemeForFold()
                } else {
                    if (!DisplayUtils.isPadDevice()) {
                        repository.addTheme(aggrViewModel.themeData!!)
                    } else {
                        AppLogger.d(tag, "apply pad device")
                        AppLogger.d(tag, "apply new theme")
                        applyPadThemeData()
                        // Runs after the pad records are built; the bitmaps are unusable from here
                        // on, although the view model still holds them.
                        recycleBitmaps()
                    }
                }
                // Toasts must be shown on the main thread; applyTarget values other than 1, 2 or 3
                // show nothing.
                withContext(Dispatchers.Main) {
                    if (aggrViewModel.isNeedShowApplyToast()) {
                        when (aggrViewModel.applyTarget) {
                            1 ->
                                activity.showToast(R.string.inspiration_apply_to_big)
                            2 ->
                                activity.showToast(R.string.inspiration_apply_to_small)
                            3 ->
                                activity.showToast(R.string.inspiration_apply_to_out)
                        }
                    }
                }
                AppLogger.d(tag, "create end")

            } else {
                // 更新时间
                aggrViewModel.themeData!!.updateTime = System.currentTimeMillis()
                // Update branch: the fold-only state refreshes the times, pads rewrite both paired
                // records, and others update one row.
                if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
                    updateThemeTimes()
                } else if (DisplayUtils.isPadDevice()) {
                    applyCurrentThemeData()
                } else {
                    repository.updateInspirationTheme(aggrViewModel.themeData!!)
                }
                // A child record points to its parent, so the parent row is marked in use. For
                // example, parentThemeId 7 marks row 7, while parentThemeId -1 with id 12 marks
                // row 12; a null id throws.
                if (!DisplayUtils.isPadDevice()) {
                    val chooseId = if (aggrViewModel.themeData!!.parentThemeId == -1) {
                        aggrViewModel.themeData!!.id!!
                    } else {
                        aggrViewModel.themeData!!.parentThemeId
                    }
                    repository.updateInUseItem(chooseId)
                }
                // Launched without being awaited, so onFinish may run before this check finishes.
                // It acts only when both home-style fields hold exactly these values.
                scope.launch(Dispatchers.IO) {
                    if (aggrViewModel.themeData!!.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 2 &&
                        aggrViewModel.themeData!!.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 0
                    ) {
                        //迭代跟随锁屏的动态壁纸，也要设置
                        val wallpaperManager = WallpaperManager.getInstance(activity)
                        var lockInfo = wallpaperManager.getWallpaperInfo(WallpaperManager.FLAG_LOCK)
                        // With no lock live-wallpaper info and a negative lock wallpaper id, the
                        // home (system) wallpaper info is used in place of the lock info.
                        if (lockInfo == null && wallpaperManager.getWallpaperId(WallpaperManager.FLAG_LOCK) < 0) {
                            lockInfo = wallpaperManager.getWallpaperInfo(WallpaperManager.FLAG_SYSTEM)
                        }
                        val homeInfo = wallpaperManager.getWallpaperInfo(WallpaperManager.FLAG_SYSTEM)
                        val lockComponentName: ComponentName? = lockInfo?.component
                        val homeComponentName: ComponentName? = homeInfo?.component
                        // Applies the lock component to both lock and home only when it differs
                        // from the home component; a matching or absent component changes nothing.
                        if (lockComponentName != null && lockComponentName != homeComponentName) {
                            AppLogger.d(tag, "follow lock theme store live wallpaper")
                            WallpaperUtils.applyLiveWallpaper(activity, lockComponentName, WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM, "theme store live wallpaper")
                        }
                    }
                }
                AppLogger.d(tag, "update end")
            }
            AppLogger.d(tag, "add or update theme done")
            // The theme just stored is the one the apply step (archimpl.apply.ApplyThemeUtil) applies; pads set theirs above.
            if (!DisplayUtils.isPadDevice()) aggrViewModel.setCurrentTheme(aggrViewModel.themeData!!)
            AppLogger.d(tag, "addThemeIfAllow end")
            // The flag, the end timestamp and the callback run together on the main thread, after
            // all storage work except the un-awaited live-wallpaper step.
            withContext(Dispatchers.Main) {
                AppLogger.d(tag, "onDataGenFinish end")
                aggrViewModel.isGenerateDataEnd = true
                if (isMain) {
                    ApplyThemeTimeUtil.setMainFinishEnd(System.currentTimeMillis())
                } else {
                    ApplyThemeTimeUtil.setSubFinishEnd(System.currentTimeMillis())
                }
                onFinish.invoke()
            }
        }
    }

    /**
     * If the selected theme still carries the pad's default template thumbnail URI, both records
     * get generated defaults (true for the selected one, false for the other); otherwise both take
     * the thumbnails held by the view model.
     */
    private fun setOriginThumbnails(selectTheme: InspirationThemeData, currentUseTheme: InspirationThemeData) {
        if (selectTheme.originThumbnail == aggrViewModel.resourceSaver.getDefaultTemplateThumbnailUriForPad(aggrViewModel.isMainScreen())) {
            selectTheme.originThumbnail =
                WallpaperThemeDataGenerator.getDefaultThumbnailForPad(activity, aggrViewModel.resourceSaver,true)
            currentUseTheme.originThumbnail =
                WallpaperThemeDataGenerator.getDefaultThumbnailForPad(activity, aggrViewModel.resourceSaver, false)
        } else {
            selectTheme.originThumbnail = aggrViewModel.getOriginThumbnailPad()
            currentUseTheme.originThumbnail = aggrViewModel.getOriginThumbnailPadOther()
        }
    }

    /**
     * Each bitmap may be null and is skipped if so; the references remain in the view model after
     * recycling.
     */
    private fun recycleBitmaps() {
        aggrViewModel.lockCropWallpaper?.recycle()
        aggrViewModel.homeCropWallpaper?.recycle()
        aggrViewModel.aiUnitCoreBitmap?.recycle()
    }

    /**
     * 构建桌面壁纸矩阵配置字符串
     * @return 矩阵配置字符串
     */
    private fun buildHomeMatrix(): String {
        // Throws if either home matrix has not been set; both are required to build the config
        // string.
        return MatrixUtil.buildMatrixConfigFromEntities(aggrViewModel.homeImageMatrix!!, aggrViewModel.homeSecondImageMatrix!!)
    }

    /**
     * 构建锁屏壁纸矩阵配置字符串
     * @return 矩阵配置字符串
     */
    private fun buildLockMatrix(): String {
        return MatrixUtil.buildMatrixConfigFromEntities(aggrViewModel.lockImageMatrix!!, aggrViewModel.lockSecondImageMatrix!!)
    }

    /**
     * 创建当前主题的副本
     * @param parentThemeId 父主题ID
     * @return 新的主题数据
     */
    private fun createCopyTheme(parentThemeId: Int): InspirationThemeData {
        // Makes a parcel-based deep copy so that changing styles and the thumbnail does not touch
        // themeData. The thumbnail becomes the other-screen lock thumbnail, and both styles are
        // rebuilt from the in-memory matrices.
        val copyTheme = ParcelableUtils.copyParcelable(aggrViewModel.themeData!!)
        copyTheme.thumbnail = copyTheme.inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
        copyTheme.inspirationTheme.lockWallpaperStyle = buildLockWallpaperStyle()
        copyTheme.inspirationTheme.homeWallpaperStyle = buildHomeWallpaperStyle()
        // The first argument is null when -1 is passed and the parent id otherwise. Several
        // positional fields are reset to 0, false or "" instead of being copied, so the result
        // carries no stored identity or in-use state.
        return InspirationThemeData(
            if (parentThemeId != -1) parentThemeId else null,
            0,
            0,
            false,
            copyTheme.thumbnail,
            copyTheme.supportBackup,
            copyTheme.jsonPath,
            copyTheme.inspirationTheme,
            copyTheme.themeType,
            copyTheme.createTime,
            copyTheme.updateTime,
            copyTheme.from,
            copyTheme.themeStoreMasterId,
            "",
            copyTheme.themeStoreIsTrial,
            copyTheme.themeStoreJumpAction,
            copyTheme.themeTypeByFrom,
            copyTheme.applyType,
            copyTheme.originThumbnail,
            false,
            copyTheme.scaleCenterW,
            copyTheme.scaleCenterH,
            "",
            false,
            false,
            copyTheme.padApplyOrientation
        )
    }

    /**
     * 构建 HomeWallpaperStyle 实体对象
     * 从 themeData 获取基础数据，并用内存矩阵数据更新
     * @return HomeWallpaperStyle 实体对象
     */
    private fun buildHomeWallpaperStyle(): HomeWallpaperStyle {
        // Copies the style so edits do not change themeData; when no themeData exists a default
        // HomeWallpaperStyle is returned without using the matrices.
        val temp = aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
            ?.let { ParcelableUtils.copyParcelable(it) }
            ?: return HomeWallpaperStyle()
        temp.homeWallpaperImageMatrix = buildHomeMatrix()
        // The playable-media matrix is the primary home matrix scaled to that matrix's own width
        // and height.
        temp.playableMediaDBEntity.playableMediaMatrix = MatrixUtil.matrixToScaledString(
            aggrViewModel.homeImageMatrix!!.matrix, aggrViewModel.homeImageMatrix!!.matrixWith, aggrViewModel.homeImageMatrix!!.matrixHeight)
        // The theme-store origin fields come from originThemeData when it exists, otherwise they
        // stay as copied.
        aggrViewModel.originThemeData?.let {
            temp.themeStoreOriginHomeDeskWallpaperOptions = it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeDeskWallpaperOptions
            temp.themeStoreOriginHomeImageMatrix = it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageMatrix
            temp.themeStoreOriginHomeFillHeight = it.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeFillHeight
        }
        return temp
    }

    /**
     * 构建 LockWallpaperStyle 实体对象
     * 从 themeData 获取基础数据，并用内存矩阵数据更新
     * @return LockWallpaperStyle 实体对象
     */
    private fun buildLockWallpaperStyle(): LockWallpaperStyle {
        // Same copy-then-override pattern as the home style, using the lock matrices.
        val temp = aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
            ?.let { ParcelableUtils.copyParcelable(it) }
            ?: return LockWallpaperStyle()
        temp.lockWallpaperImageMatrix = buildLockMatrix()
        temp.playableMediaDBEntity.playableMediaMatrix = MatrixUtil.matrixToScaledString(
            aggrViewModel.lockImageMatrix!!.matrix, aggrViewModel.lockImageMatrix!!.matrixWith, aggrViewModel.lockImageMatrix!!.matrixHeight)

        AppLogger.d(tag, "getOtherScreenLockWallpaperStyle, temp.lockWallpaperImageMatrix = " + temp.lockWallpaperImageMatrix)

        // The AI wallpaper is copied only when its bitmap is present; a null backgroundStyle
        // silently skips every background assignment below.
        if (aggrViewModel.aiUnitCoreBitmap != null) {
            temp.backgroundStyle?.aiUnitCoreWallpaper = aggrViewModel.aiUnitCoreWallpaper
        }
        // Photo-frame masks and the clockless wallpaper are copied only for themeType 1, and the
        // crop masks only when styleType is also 0.
        if (aggrViewModel.themeData?.themeType == 1) {
            temp.backgroundStyle?.photoFrameFrontMask = aggrViewModel.photoFrameFrontMask
            temp.backgroundStyle?.photoFrameBackMask = aggrViewModel.photoFrameBackMask
            if (temp.backgroundStyle?.styleType == 0) {
                temp.backgroundStyle?.photoFrameCropFrontMask = aggrViewModel.photoFrameCropFrontMask
                temp.backgroundStyle?.photoFrameCropBackMask = aggrViewModel.photoFrameCropBackMask
            }
            temp.withoutClockWallpaper = aggrViewModel.withoutClockWallpaper
        }
        aggrViewModel.originThemeData?.let {
            temp.themeStoreOriginLockImageMatrix = it.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockImageMatrix
            temp.themeStoreOriginLockFillHeight = it.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockFillHeight
        }
        return temp
    }

    private suspend fun saveNewThemeForFold() {
        // outThumbnail comes from the other screen's data if the registry has it, otherwise from
        // this theme's own thumbnail.
        val foldInspirationThemeData: InspirationThemeData? = ViewModelManagerRegistry.getInspirationData(aggrViewModel)
        val inspirationThemeData = aggrViewModel.themeData!!
        val currentTime = System.currentTimeMillis()
        inspirationThemeData.outThumbnail = foldInspirationThemeData?.thumbnail ?: inspirationThemeData.thumbnail
        inspirationThemeData.createTime = currentTime
        inspirationThemeData.updateTime = currentTime
        // The sub screen's record is linked under ViewModelAggregator.mainStaticIndex and stored
        // as not in use; the main record is added with the flag true.
        if (!isMain) {
            inspirationThemeData.parentThemeId = ViewModelAggregator.mainStaticIndex
            inspirationThemeData.inUse = false
            repository.addTheme(inspirationThemeData, false)
        } else {
            repository.addTheme(inspirationThemeData, true)
        }
        AppLogger.d(tag, "saveNewThemeDataForFold for main = $isMain, data = $inspirationThemeData")
    }

    private suspend fun applyPadThemeData() {
        AppLogger.d(tag, "now devices is pad")
        val orientation = DisplayUtils.getOrientation(activity)
        var needSwitchData = false
        // Only landscape sets the flag; any other orientation leaves the roles unswapped.
        if (orientation != Configuration.ORIENTATION_PORTRAIT && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            needSwitchData = true
        }
        val originSmallData = aggrViewModel.themeData!!
        // copy() is a shallow data-class copy, so nested styles are shared with themeData;
        // originBigData is the deep, rebuilt other-screen copy.
        val smallData: InspirationThemeData = originSmallData.copy()
        val originBigData: InspirationThemeData = createCopyTheme(-1)

        var workingData = smallData
        var currentTheme = originBigData
        // In landscape the roles swap: the rebuilt copy becomes the inserted working record and
        // the edited copy becomes the linked one.
        if (needSwitchData) {
            AppLogger.d(tag, "needSwitchData")
            val tempData = originBigData
            currentTheme = smallData
            workingData = tempData
        }
        // 设置 parentThemeId 和 id 为假值，插入新数据
        workingData.parentThemeId = -1
        workingData.id = null

        currentTheme.id = null
        currentTheme.inUse = false

        val currentRows = repository.getAllThemeRows()
        // Both records share one rank placed after the current rows, for example 10 rows gives
        // rank 11.
        workingData.rank = currentRows + 1
        currentTheme.rank = workingData.rank

        // Exactly one of the pair is flagged setOtherScreenTogether, chosen by the activity's
        // current configuration orientation.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            workingData.setOtherScreenTogether = true
            currentTheme.setOtherScreenTogether = false
        } else {
            workingData.setOtherScreenTogether = false
            currentTheme.setOtherScreenTogether = true
        }

        // The linked record gets the other screen's crops and, if present, its lock color info.
        currentTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
            aggrViewModel.getOtherScreenCroppedWallpaper()
        currentTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
            aggrViewModel.homeWallpaperCrop
        aggrViewModel.themeData?.let { themeData ->
            themeData.extThemeData?.extLockOtherWallpaperColorInfo
                ?.let { colorInfo ->
                    currentTheme.inspirationTheme.lockWidget.wallpaperColorInfo = colorInfo
                }
        }
        setOriginThumbnails(workingData, currentTheme)
        val currentTime = System.currentTimeMillis()
        workingData.createTime = currentTime
        workingData.updateTime = currentTime
        currentTheme.createTime = currentTime
        currentTheme.updateTime = currentTime
        // The working record must be inserted first: its id is then read back as the in-use theme
        // and becomes the linked record's parent.
        repository.addTheme(workingData)
        aggrViewModel.setWorkingTheme(workingData)
        // If no theme is in use or it has no id, the method returns early and the linked record is
        // neither stored nor set as current.
        val queryTheme: InspirationThemeData = repository.getCurrentUseTheme() ?: return
        val queryId: Int = queryTheme.id ?: return
        AppLogger.d(tag, "currentUseTheme's id is $queryId")
        currentTheme.parentThemeId = queryId
        aggrViewModel.setCurrentTheme(currentTheme)
        // After the linked record is added, the parent's out thumbnail is set to the linked
        // record's thumbnail.
        repository.addOutTheme(currentTheme)
        repository.updateThemeOutThumbnail(currentTheme.thumbnail, currentTheme.parentThemeId)
    }

    // 只更新创建时间及更新时间
    private suspend fun updateThemeTimes() {
        // Despite the earlier comment, createTime is reset as well as updateTime.
        val inspirationThemeData = aggrViewModel.themeData!!
        val current = System.currentTimeMillis()
        inspirationThemeData.createTime = current
        inspirationThemeData.updateTime = current
        repository.updateInspirationTheme(inspirationThemeData)
    }

    private suspend fun applyCurrentThemeData() {
        AppLogger.d(tag, "now devices is pad")
        val orientation = DisplayUtils.getOrientation(activity)
        var needSwitchData = false
        // Landscape swaps the roles below, as in applyPadThemeData.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            needSwitchData = true
        }
        val originalData = aggrViewModel.themeData!!
        val originalDataCopy = originalData.copy()
        // A child record uses its parent id; a top-level record uses the id returned by
        // getThemeDataByPid for its own id, or -1 when nothing is found. A null id throws.
        val parentId: Int = if (originalDataCopy.parentThemeId != -1) {
            originalDataCopy.parentThemeId
        } else {
            val parentTheme = repository.getThemeDataByPid(originalDataCopy.id!!)
            parentTheme?.id ?: -1
        }
        // Rebuilt from the in-memory matrices and given the original rank, so the pair keeps its
        // position.
        val mThemeUnpublished: InspirationThemeData = createCopyTheme(parentId)
        mThemeUnpublished.rank = originalDataCopy.rank
        var workingData = originalDataCopy
        var currentTheme = mThemeUnpublished
        if (needSwitchData) {
            AppLogger.d(tag, "needSwitchData")
            val tempData = mThemeUnpublished
            currentTheme = originalDataCopy
            workingData = tempData
        }
        val currentTime = System.currentTimeMillis()
        // The working record becomes the in-use top-level row, and the other record is linked to
        // its id, or -1 when it has none.
        workingData.parentThemeId = -1
        workingData.inUse = true
        workingData.updateTime = currentTime

        currentTheme.inUse = false
        currentTheme.parentThemeId = workingData.id ?: -1
        currentTheme.updateTime = currentTime

        // Flag assignment matches applyPadThemeData, based on the activity's configuration
        // orientation.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            workingData.setOtherScreenTogether = true
            currentTheme.setOtherScreenTogether = false
        } else {
            workingData.setOtherScreenTogether = false
            currentTheme.setOtherScreenTogether = true
        }
        currentTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
            aggrViewModel.getOtherScreenCroppedWallpaper()
        currentTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
            aggrViewModel.homeWallpaperCrop
        aggrViewModel.themeData?.let { themeData ->
            themeData.extThemeData?.extLockOtherWallpaperColorInfo
                ?.let { colorInfo ->
                    currentTheme.inspirationTheme.lockWidget.wallpaperColorInfo = colorInfo
                }
        }
        setOriginThumbnails(workingData, currentTheme)
        // Both records are updated in place rather than inserted; then the parent's out thumbnail
        // is refreshed, and only after that does the view model receive the working and current
        // themes.
        repository.updateInspirationTheme(workingData)
        repository.updateInspirationTheme(currentTheme)
        repository.updateThemeOutThumbnail(currentTheme.thumbnail, currentTheme.parentThemeId)
        aggrViewModel.setWorkingTheme(workingData)
        aggrViewModel.setCurrentTheme(currentTheme)
    }
}
