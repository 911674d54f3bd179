/*
 * Keeps the device's inspiration theme records in InspirationThemeDataBase through its DAO, as a
 * single shared repository per process. Most reads first join `job`. When the table is empty, they
 * wait for the database's own initJob or else launch initTheme, which stores asset default themes
 * plus a theme generated from the current wallpapers. Writes track the in-use theme. Before
 * another theme takes its place, the old one is passed through syncWithDataService, which puts
 * back any wallpapers and thumbnails that came from the theme store. Top-level inserts are capped
 * at 50 rows by evicting one row first, and `job`, `currentTheme` and `lastId` are shared mutable
 * state between calls.
 */
package com.oplus.wallpapers.business.themeedit.template

import android.content.Context
import androidx.lifecycle.LiveData
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DefaultThemeDataLoader
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context rather than the caller's context.
 */
class InspirationThemeRepoImpl private constructor(val context: Context) :
    InspirationThemeRepository {

    companion object {
        const val TAG = "InspirationThemeRepoImpl"
        /**
         * Holds the one shared instance; getInstance fills it once and returns it afterwards.
         */
        private val instanceHolder = ValueHolder<InspirationThemeRepoImpl>()
        /**
         * Process-wide flag changed only through setInitialized; inside this class it is read only
         * by initTheme's phone branch to decide whether asset default themes are loaded.
         */
        private var initFlag: Boolean = false

        /**
         * Double-checked creation: the unlocked read is the fast path, and the second read under
         * the lock makes concurrent first callers build and store only one instance.
         */
        fun getInstance(context: Context): InspirationThemeRepoImpl {
            return instanceHolder.getValue() ?: synchronized(instanceHolder) {
                instanceHolder.getValue() ?: InspirationThemeRepoImpl(context.applicationContext).also {
                    instanceHolder.setValue(it)
                }
            }
        }

        fun isInitialized(): Boolean {
            return initFlag
        }

        fun setInitialized(flag: Boolean) {
            initFlag = flag
        }
    }

    /**
     * Seeding coroutine launched by this repository when the table is empty and no database
     * initJob exists. Most reads join it first so they never query a half-seeded table; joining
     * null or a finished job returns at once.
     */
    private var job: Job? = null
    private val database = InspirationThemeDataBase.getInstance(context)
    private val dao = database.inspirationThemeDao()
    /**
     * In-use theme cached by addTheme and updateInUseItem; both reload it from the DAO before
     * using it.
     */
    private var currentTheme: InspirationThemeData? = null
    /**
     * Last id handed out, so repeated calls made before an insert still increase. Example: max id
     * 7 and lastId 0 gives 8; a second call with no insert sees 8 > 7 and gives 9.
     */
    private var lastId: Int = 0

    override suspend fun addBackupTheme(themeData: InspirationThemeData?) {
        if (themeData == null) return
        // The rank is the current row count, so a backup theme goes after the existing rows. With
        // 5 rows it gets rank 5, while addTheme would give 6.
        themeData.rank = getAllThemeRows()
        dao.addTheme(themeData)
    }

    /**
     * Loads default themes from assets and inserts each one. A null list inserts nothing and only
     * logs the finish.
     */
    override suspend fun addDefaultTheme() {
        LogUtils.debug(TAG, "add default theme start")
        val defaultThemes = loadDefaultThemes()
        if (defaultThemes == null) {
            LogUtils.debug(TAG, "add default theme finish")
            return
        }
        defaultThemes.forEach {
            LogUtils.debug(TAG, "addDefaultTheme $it")
            dao.addTheme(it)
        }
        LogUtils.debug(TAG, "add default theme finish")
    }

    override suspend fun addOutTheme(themeData: InspirationThemeData?) {
        if (themeData == null) return
        // supportBackup is derived from the lock wallpaper source before the row is stored with
        // the DAO's addOutTheme.
        updateSupportBackup(themeData)
        dao.addOutTheme(themeData)
    }

    /**
     * Evicts one row if the table is full, restores the outgoing in-use theme, assigns a rank,
     * switches the in-use flag when asked, then inserts.
     */
    override suspend fun addTheme(themeData: InspirationThemeData?, isCurrentTheme: Boolean) {
        if (themeData == null) return
        LogUtils.debug(TAG, "add theme $themeData")
        var rows = getAllThemeRows()
        var inspirationThemeDataBase = this@InspirationThemeRepoImpl.getLastUpdateInspirationTheme()
        // Only top-level themes (parentThemeId -1) trigger eviction. At 50 or more rows, the
        // last-updated theme and every row whose parent it is are deleted before insert. Example:
        // with 50 rows, a new top-level theme removes one first, so the count stays at 50.
        if (rows >= 50 && themeData.parentThemeId == -1) {
            deleteTheme(inspirationThemeDataBase!!)
            if (inspirationThemeDataBase.id != null) {
                deleteThemeByParentId(inspirationThemeDataBase.id!!)
            }
            LogUtils.warn(TAG, "deleteTheme " + inspirationThemeDataBase.id)
        }
        // The previous in-use theme is restored unless, in fold-only device state, the new theme
        // is that theme's child. In that case the parent stays as it is.
        currentTheme = getCurrentUseTheme()
        currentTheme?.let {
            val notSyncThemeData =
                DisplayUtils.isFoldOnlyDeviceState(context) && it.id != null && themeData.parentThemeId == it.id
            if (!notSyncThemeData) {
                syncWithDataService(it)
            }
        }
        LogUtils.debug(TAG, "addTheme newId=${themeData.id}")
        // Counted after any eviction. Example: 50 rows trimmed to 49 gives the new theme rank 50.
        themeData.rank = getAllThemeRows() + 1
        // Either the data's own inUse flag or the caller's request makes this theme current. The
        // old current row is cleared and saved, and resetInUseTheme runs only if the new theme
        // already has an id.
        if (themeData.inUse || isCurrentTheme) { //reset inUse row
            themeData.inUse = true
            currentTheme?.let {
                it.inUse = false
                dao.updateTheme(it)
            }
            themeData.id?.let {
                LogUtils.debug(TAG, "update inUse to newId=$it")
                dao.resetInUseTheme(it)
            }
        }
        // Backup support and timestamps are filled last, so they reflect the final state that gets
        // inserted.
        updateSupportBackup(themeData)
        fillTimestamps(themeData)
        dao.addTheme(themeData)
    }

    /**
     * Only non-positive times are replaced, so data that already carries times keeps them.
     * Example: createTime 0 becomes now, while a stored 1700 stays.
     */
    private fun fillTimestamps(themeData: InspirationThemeData) {
        val now = System.currentTimeMillis()
        if (themeData.createTime <= 0L) {
            themeData.createTime = now
        }
        if (themeData.updateTime <= 0L) {
            themeData.updateTime = now
        }
    }

    override suspend fun deleteTheme(themeData: InspirationThemeData?) {
        if (themeData == null) return
        dao.deleteTheme(themeData)
    }

    override suspend fun deleteThemeById(id: Int) {
        dao.deleteThemeById(id)
    }

    override suspend fun deleteThemeByParentId(parentId: Int) {
        // Waits for any seeding so the delete cannot race rows being inserted by initTheme.
        job?.join()
        dao.deleteThemeByParentId(parentId)
    }

    override suspend fun deleteThemes(ids: List<Int>) {
        dao.deleteThemes(ids.toMutableList())
    }

    /**
     * A non-zero dao.init() means data exists, and the count is returned directly. Otherwise the
     * method waits for the database's initJob if there is one, or seeds the table itself, then
     * counts again.
     */
    override suspend fun getAllThemeRows(): Int {
        job?.join()
        if (dao.init() != 0) {
            return dao.getAllThemeRows()
        }
        LogUtils.debug(TAG, "getAllThemeRows 0 data")
        //get data may execute before initDatabase called
        InspirationThemeDataBase.initJob?.let {
            LogUtils.debug(TAG, "getAllThemeRows wait initJob finished")
            it.join()
        } ?: let {
            job =
                CoroutineScope(Dispatchers.IO).launch {
                    initTheme()
                }
            job?.join()
        }
        return dao.getAllThemeRows()
    }

    /**
     * Uses the same empty-table fallback as getAllThemeRows before reading every theme.
     */
    override suspend fun getAllThemes(): MutableList<InspirationThemeData> {
        job?.join()
        if (dao.init() != 0) {
            return dao.getAllThemes()
        }
        LogUtils.debug(TAG, "getAllThemes 0 data")
        //get data may execute before initDatabase called
        InspirationThemeDataBase.initJob?.let {
            LogUtils.debug(TAG, "getAllThemes wait initJob finished")
            it.join()
        } ?: let {
            job =
                CoroutineScope(Dispatchers.IO).launch {
                    initTheme()
                }
            job?.join()
        }
        return dao.getAllThemes()
    }

    /**
     * Same fallback as getAllThemes; the only difference is the DAO query used for the result.
     */
    override suspend fun getAllThemesIncludeOut(): MutableList<InspirationThemeData> {
        job?.join()
        if (dao.init() != 0) {
            return dao.getAllThemesIncludeOut()
        }
        LogUtils.debug(TAG, "getAllThemes 0 data")
        //get data may execute before initDatabase called
        InspirationThemeDataBase.initJob?.let {
            LogUtils.debug(TAG, "getAllThemes wait initJob finished")
            it.join()
        } ?: let {
            job =
                CoroutineScope(Dispatchers.IO).launch {
                    initTheme()
                }
            job?.join()
        }
        return dao.getAllThemesIncludeOut()
    }

    override fun getAllThemesLiveData(): LiveData<List<InspirationThemeData?>?> {
        // Unchecked cast that widens the DAO's LiveData element type to nullable entries; no data
        // is converted.
        @Suppress("UNCHECKED_CAST")
        return dao.getAllThemesLiveData() as LiveData<List<InspirationThemeData?>?>
    }

    override suspend fun getCurrentUseTheme(): InspirationThemeData? {
        job?.join()
        // Checks the DAO row count directly instead of dao.init(). If rows exist but none is
        // marked in use, the most recent row from getRecentData is returned instead.
        if (dao.getAllThemeRows() != 0) {
            val theme = dao.getCurrentUseTheme()
            theme?.let {
                return theme
            } ?: let {
                LogUtils.debug(TAG, "getCurrentUseTheme is null")
                return dao.getRecentData()
            }
        }
        LogUtils.debug(TAG, "getCurrentUseTheme 0 data")
        //get data may execute before initDatabase called
        InspirationThemeDataBase.initJob?.let {
            LogUtils.debug(TAG, "getCurrentUseTheme after initJob is finished")
            it.join()
            return dao.getCurrentUseTheme()
        } ?: let {
            job = CoroutineScope(Dispatchers.IO).launch {
                initTheme()
            }
            job?.join()
            return dao.getCurrentUseTheme()
        }
    }

    override suspend fun getInspirationThemeById(id: Int): InspirationThemeData? {
        job?.join()
        return dao.getInspirationThemeById(id)
    }

    override suspend fun getLastUpdateInspirationTheme(): InspirationThemeData? {
        job?.join()
        return dao.getLastUpdateData()
    }

    override suspend fun getLastUpdateInspirationThemeByFrom(): InspirationThemeData? {
        job?.join()
        return dao.getLastUpdateDataByFrom("InspirationTheme")
    }

    /**
     * Waits for data to exist first, so the max id includes seeded rows. A null max counts as 0,
     * so the first id on an empty table is 1.
     */
    override suspend fun getNextId(): Int {
        waitDataBaseCreate()
        val maxId = dao.getMaxId() ?: 0
        lastId =
            if (lastId > maxId) lastId + 1 else maxId + 1
        LogUtils.debug(TAG, "get next id is $lastId")
        return lastId
    }

    override suspend fun getSupportBackupCount(): Int {
        job?.join()
        // Pad devices and fold-only device state use a separate DAO query; other devices use the
        // general one.
        return if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(context)) {
            dao.getPadOrFoldSupportBackupCount()
        } else {
            dao.getSupportBackupCount()
        }
    }

    override suspend fun getSupportBackupThemes(): MutableList<InspirationThemeData> {
        job?.join()
        return if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(context)) {
            dao.getPadOrFoldSupportThemes()
        } else {
            dao.getSupportBackupThemes()
        }
    }

    override suspend fun getSupportInspirationThemeById(id: Int): InspirationThemeData? {
        job?.join()
        return dao.getSupportInspirationThemeById(id)
    }

    override suspend fun getThemeDataByPid(pid: Int): InspirationThemeData? {
        job?.join()
        return dao.getThemeDataByPid(pid)
    }

    override suspend fun getThirdParityWallpaperThemeData(): InspirationThemeData? {
        // Uses waitDataBaseCreate rather than a bare job join, so this read can trigger seeding on
        // an empty table.
        waitDataBaseCreate()
        return dao.getThirdParityWallpaperThemeData()
    }

    /**
     * Fire-and-forget: dao.init() runs on the IO dispatcher and the caller does not wait for it or
     * get its result.
     */
    override fun init() {
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.debug(TAG, "InspirationThemeRepoImpl init called")
            dao.init()
        }
    }

    /**
     * Two IO coroutines run in parallel, one building default themes and one building the
     * current-wallpaper theme(s). joinAll waits for both before anything is written, and generated
     * themes are added after the defaults, which sets the insert order.
     */
    override suspend fun initTheme() {
        LogUtils.debug(TAG, "initTheme")
        val defaultThemes = mutableListOf<InspirationThemeData>()
        val initCurrentTheme = mutableListOf<InspirationThemeData>()
        joinAll(
            CoroutineScope(Dispatchers.IO).launch {
                // In fold-only device state, both the regular and the fold default themes are
                // saved and loaded. Each fold theme takes its outThumbnail from the regular theme
                // at the same index.
                if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    val defaultFolderThemeDatas =
                        loadDefaultThemes()
                    val defaultFolderFiles =
                        AssetsUtil.getAllDefaultFiles(context, true)
                    DefaultThemeDataLoader.saveDefaultThemeFiles(
                        context,
                        defaultFolderFiles,
                        true
                    )
                    val defaultFoldDatas =
                        with(DefaultThemeDataLoader) { context.loadDefaultInspirationThemes(defaultFolderFiles, true, false) }
                    // fold themes show the matching default theme's thumbnail outside
                    if (defaultFoldDatas != null && defaultFolderThemeDatas != null) {
                        for (index in defaultFoldDatas.indices) {
                            defaultFoldDatas[index].outThumbnail =
                                defaultFolderThemeDatas[index].thumbnail
                        }
                    }
                    // Fold defaults are queued before the regular defaults.
                    defaultFoldDatas?.let {
                        defaultThemes.addAll(it)
                    }
                    defaultFolderThemeDatas?.let {
                        defaultThemes.addAll(it)
                    }
                } else if (DisplayUtils.isPadDevice()) {
                    val defaultThemeFiles =
                        AssetsUtil.getAllDefaultFiles(context, false)
                    DefaultThemeDataLoader.saveDefaultThemeFiles(context, defaultThemeFiles, false)

                    with(DefaultThemeDataLoader) { context.loadDefaultInspirationThemes(defaultThemeFiles, false, false) }?.let {
                        LogUtils.debug(TAG, "add defaultTheme $it")
                        defaultThemes.addAll(it)
                    }

                    with(DefaultThemeDataLoader) { context.loadDefaultInspirationThemes(defaultThemeFiles, false, true) }?.let {
                        LogUtils.debug(TAG, "add defaultTheme $it")
                        defaultThemes.addAll(it)
                    }
                } else {
                    // On other devices, asset defaults are added only while isInitialized() is
                    // false; the generated current theme is still added.
                    if (!isInitialized()) {
                        loadDefaultThemes()?.let {
                            defaultThemes.addAll(it)
                        }
                    }
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                // Fold-only state and pads each produce a pair of themes from the generator, and
                // other devices produce one raw theme.
                if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    val folderThemeDataWay =
                        WallpaperThemeDataGenerator.generateInspirationThemeDataPair(context)
                    initCurrentTheme.add(folderThemeDataWay.first)
                    initCurrentTheme.add(folderThemeDataWay.second)
                } else if (DisplayUtils.isPadDevice()) {
                    val defaultPadData =
                        WallpaperThemeDataGenerator.generatePadThemeDataPair(context)
                    initCurrentTheme.add(defaultPadData.first)
                    initCurrentTheme.add(defaultPadData.second)
                } else {
                    LogUtils.debug(TAG, "start generateRawData")
                    val initCurrentThemeRawData =
                        WallpaperThemeDataGenerator.generateRawData(AbsWallpapersApp.getAppContext())
                    LogUtils.debug(TAG, "add initCurrentTheme $initCurrentThemeRawData")
                    initCurrentTheme.add(initCurrentThemeRawData)
                }
            }
        )

        initCurrentTheme.let {
            defaultThemes.addAll(it)
        }

        // With nothing to insert, the method returns without any DAO write.
        if (defaultThemes.isEmpty()) {
            LogUtils.warn(TAG, "init themes fail")
            return
        }

        // The system colour style is parsed once, and only when DeviceUtils.isEnabledByDefault()
        // is false. Otherwise the themes keep their own colorStyle.
        val colorStyle =
            if (!DeviceUtils.isEnabledByDefault()) {
                SysColorUtil.parseMaterialConfig(AbsWallpapersApp.getAppContext())
            } else {
                null
            }

        for (item in defaultThemes) {
            colorStyle?.let {
                // Each item is given the result of its own copyParcelable call on the parsed
                // style.
                item.inspirationTheme.colorStyle =
                    ParcelableUtils.copyParcelable(it)
            }
            LogUtils.debug(TAG, "add initTheme $item")
            dao.addTheme(item)
        }
        LogUtils.debug(TAG, "initTheme finish")
    }

    /**
     * Adds the rank-0 default theme as the current theme. Returns null without writing if the
     * files or the theme data cannot be loaded.
     */
    override suspend fun initUpdateDefaultThemeOS16(): InspirationThemeData? {
        LogUtils.debug(TAG, "initUpdateDefaultThemeOS16")
        val defaultFilesOS16 =
            AssetsUtil.getDefaultFilesByRank(context, false, 0)
        if (defaultFilesOS16 == null) {
            LogUtils.warn(TAG, "initUpdateDefaultThemeOS16 FAILED for default file is null")
            return null
        }
        val themeCount: Int = getAllThemeRows()
        LogUtils.debug(TAG, "theme count is $themeCount")
        // Same 50-row cap as addTheme, but only the last-updated row is deleted, not its children.
        if (themeCount >= 50) {
            val lastTheme =
                getLastUpdateInspirationTheme()
            deleteTheme(lastTheme!!)
            LogUtils.warn(TAG, "already have $themeCount themes, delete one ${lastTheme.id}")
        }
        // The id is reserved before saving resources, so files and row share it. Example: max id
        // 12 saves resources under 13 and the theme gets id 13; an empty table gives -1, so id 0.
        val newId = dao.getMaxId() ?: -1
        LogUtils.debug(TAG, "initUpdateDefaultThemeOS16 new Id: ${newId + 1}")
        ThemeResourceSaver(context, newId + 1).saveDefaultThemeFiles(
            defaultFilesOS16,
            false
        )
        val defaultThemeDataOS16 =
            DefaultThemeDataLoader.getDefaultInspirationThemeData(context, defaultFilesOS16)
        if (defaultThemeDataOS16 == null) {
            LogUtils.warn(TAG, "failed to get defaultThemeDataOS16")
            return null
        }
        defaultThemeDataOS16.id = newId + 1
        addTheme(defaultThemeDataOS16, true)
        return defaultThemeDataOS16
    }

    /**
     * Writes the asset default files out before loading the theme list from them; addDefaultTheme
     * and initTheme both rely on this order.
     */
    private suspend fun loadDefaultThemes(): List<InspirationThemeData>? {
        val defaultFiles =
            AssetsUtil.getAllDefaultFiles(context, false)
        DefaultThemeDataLoader.saveDefaultThemeFiles(context, defaultFiles, false)
        return with(DefaultThemeDataLoader) { context.loadDefaultInspirationThemes(defaultFiles, false, false) }
    }

    // Puts the wallpapers and thumbnails back that were in place before a theme store resource was applied.
    suspend fun restoreThumbnail(themeData: InspirationThemeData) {
        val lockWallpaperStyle = themeData.inspirationTheme.lockWallpaperStyle
        // The thumbnail is put back only when lockFromThemeStore is not 0, 3 or 4, an original
        // thumbnail exists, there is no lock SKU info, and the theme is not ClassicTheme. Clearing
        // originThumbnail afterwards makes a second call skip this block.
        if (lockWallpaperStyle.lockFromThemeStore != 0
            && lockWallpaperStyle.lockFromThemeStore != 3
            && lockWallpaperStyle.lockFromThemeStore != 4
            && themeData.originThumbnail.isNotEmpty()
            && lockWallpaperStyle.themeStoreLockSkuInfo.isEmpty()
            && themeData.themeTypeByFrom != "ClassicTheme"
        ) {
            themeData.thumbnail = themeData.originThumbnail
            // A child theme also sends the restored thumbnail to its parent's out thumbnail
            // through the DAO.
            if (themeData.parentThemeId != -1) {
                themeData.outThumbnail = themeData.originThumbnail
                dao.updateThemeOutThumbnail(
                    themeData.originThumbnail,
                    themeData.parentThemeId
                )
            }
            themeData.originThumbnail = ""
            LogUtils.debug(
                TAG,
                "restoreThumbnail thumbnail theme id: ${themeData.id} uri is ${themeData.thumbnail}"
            )
        }
        // Each wallpaper keeps its current value when its source flag is 0 or 4 or SKU info is
        // present. Whenever the thumbnail block above ran, the lock flag here is false, so that
        // change always reaches the final update.
        val notRestoreLockWallpaperStyleData =
            lockWallpaperStyle.lockFromThemeStore == 0
                    || lockWallpaperStyle.lockFromThemeStore == 4
                    || lockWallpaperStyle.themeStoreLockSkuInfo.isNotEmpty()
        val notRestoreHomeWallpaperStyleData =
            themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 0
                    || themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 4
                    || themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo.isNotEmpty()
        val shouldRestoreAodTimeDate = themeData.inspirationTheme.aodStyle.aodFromThemeStore
        // With nothing to restore, or for ClassicTheme, the method returns without writing to the
        // DAO.
        if (notRestoreLockWallpaperStyleData && notRestoreHomeWallpaperStyleData && !shouldRestoreAodTimeDate
            || themeData.themeTypeByFrom == "ClassicTheme"
        ) {
            LogUtils.debug(TAG, "restoreThumbnail not restore")
            return
        }

        // The AOD style is reset only when the lock wallpaper has no SKU info, even if AOD came
        // from the theme store.
        if (shouldRestoreAodTimeDate && lockWallpaperStyle.themeStoreLockSkuInfo.isEmpty()) {
            themeData.inspirationTheme.aodStyle.aodType = 11
            themeData.inspirationTheme.aodStyle.aodFromThemeStore = false
            themeData.inspirationTheme.aodStyle.aodInspirationTimeThumbnail = ""
            LogUtils.debug(TAG, "aodFromThemeStore is true")
        }
        // Copies the saved original lock wallpaper fields back into the live ones, then clears the
        // originals and resets lockFromThemeStore to 0. A later call then sees nothing to restore.
        if (!notRestoreLockWallpaperStyleData) {
            lockWallpaperStyle.let {
                it.lockWallpaper = it.themeStoreOriginLockImageUri
                it.lockWallpaperImageMatrix = it.themeStoreOriginLockImageMatrix
                it.lockWallpaperType = it.themeStoreOriginLockWallpaperType
                it.wallpaperThumbnail = it.themeStoreOriginWallpaperThumbnail
                it.fillHeight = it.themeStoreOriginLockFillHeight

                it.lockWallpaperCrop = ""
                it.withoutClockWallpaper = ""
                it.lockFromThemeStore = 0

                it.themeStoreOriginLockImageUri = ""
                it.themeStoreOriginLockImageMatrix = ""
                it.themeStoreOriginWallpaperThumbnail = ""
                it.themeStoreOriginLockWallpaperType = 2
                it.themeStoreOriginLockFillHeight = 0

                it.backgroundStyle?.aiUnitCoreWallpaper = ""
                it.backgroundStyle?.aiUnitOriginWallpaper = ""
                it.backgroundStyle?.aiUnitCoreWallpaperWithSupplement = ""

                // If a live photo was saved as the original, its fields are copied into the
                // playable media entity and the saved copies are cleared.
                if (it.themeStoreOriginIsLockOLivePhoto) {
                    it.playableMediaDBEntity.playableMediaType =
                        if (themeData.inspirationTheme.lockWallpaperStyle.themeStoreOriginIsLockOLivePhoto) {
                            1
                        } else {
                            0
                        }
                    it.playableMediaDBEntity.playableMediaIsOpen =
                        themeData.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockOliveIsOpen
                    it.playableMediaDBEntity.playableMediaUri =
                        themeData.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockLivePhotoUri
                    it.playableMediaDBEntity.playableMediaImageUri =
                        themeData.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockLivePhotoImageUri
                    it.playableMediaDBEntity.playableMediaMatrix =
                        themeData.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockLivePhotoMatrix
                    it.themeStoreOriginIsLockOLivePhoto = false
                    it.themeStoreOriginLockOliveIsOpen = false
                    it.themeStoreOriginLockLivePhotoUri = ""
                    it.themeStoreOriginLockLivePhotoImageUri = ""
                    it.themeStoreOriginLockLivePhotoMatrix = ""
                }
                LogUtils.debug(
                    TAG,
                    "restoreThumbnail lockwallpaper theme id: ${themeData.id} uri is ${it.lockWallpaper}"
                )
                themeData.updateTime = System.currentTimeMillis()
            }
        }

        if (!notRestoreHomeWallpaperStyleData) {
            themeData.inspirationTheme.homeWallpaperStyle.let { homeWallpaperStyle ->
                homeWallpaperStyle.homeWallpaper = homeWallpaperStyle.themeStoreOriginHomeImageUri
                homeWallpaperStyle.homeWallpaperImageMatrix =
                    homeWallpaperStyle.themeStoreOriginHomeImageMatrix
                homeWallpaperStyle.homeWallpaperType =
                    homeWallpaperStyle.themeStoreOriginHomeWallpaperType
                homeWallpaperStyle.homeFillHeight =
                    homeWallpaperStyle.themeStoreOriginHomeFillHeight

                homeWallpaperStyle.homeWallpaperCrop = ""
                homeWallpaperStyle.homeFromThemeStore = 0
                homeWallpaperStyle.themeStoreOriginHomeImageUri = ""
                homeWallpaperStyle.themeStoreOriginHomeImageMatrix = ""
                homeWallpaperStyle.themeStoreOriginHomeWallpaperType = 2
                homeWallpaperStyle.themeStoreOriginHomeFillHeight = 0
                homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement = ""
                // An original desk option other than -1 makes the home wallpaper copy the lock
                // wallpaper's fields. These fields were already restored above when the lock block
                // ran, so this block must stay after it.
                if (homeWallpaperStyle.themeStoreOriginHomeDeskWallpaperOptions != -1) {
                    homeWallpaperStyle.homeCheckBoxInitIndex =
                        homeWallpaperStyle.themeStoreOriginHomeDeskWallpaperOptions
                    homeWallpaperStyle.homeWallpaper = lockWallpaperStyle.lockWallpaper
                    homeWallpaperStyle.homeWallpaperImageMatrix =
                        lockWallpaperStyle.lockWallpaperImageMatrix
                    homeWallpaperStyle.homeFillHeight = lockWallpaperStyle.fillHeight
                    homeWallpaperStyle.homeWallpaperType = lockWallpaperStyle.lockWallpaperType
                    homeWallpaperStyle.homeWallpaperComponentName =
                        lockWallpaperStyle.lockWallpaperComponentName
                    homeWallpaperStyle.blurParams = lockWallpaperStyle.blurParams
                    homeWallpaperStyle.effectMaterial = lockWallpaperStyle.effectMaterial
                    homeWallpaperStyle.homeWallpaperCrop = lockWallpaperStyle.lockWallpaperCrop
                }
                if (homeWallpaperStyle.themeStoreOriginIsHomeOLivePhoto) {
                    homeWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        if (themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginIsHomeOLivePhoto) {
                            1
                        } else {
                            0
                        }
                    homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeOliveIsOpen
                    homeWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeLivePhotoUri
                    homeWallpaperStyle.playableMediaDBEntity.playableMediaImageUri =
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeLivePhotoImageUri
                    homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix =
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeLivePhotoMatrix
                    homeWallpaperStyle.themeStoreOriginIsHomeOLivePhoto = false
                    homeWallpaperStyle.themeStoreOriginHomeOliveIsOpen = false
                    homeWallpaperStyle.themeStoreOriginHomeLivePhotoUri = ""
                    homeWallpaperStyle.themeStoreOriginHomeLivePhotoImageUri = ""
                    homeWallpaperStyle.themeStoreOriginHomeLivePhotoMatrix = ""
                }
                themeData.updateTime = System.currentTimeMillis()
                LogUtils.debug(
                    TAG,
                    "restoreThumbnail homeWallpaper theme id: ${themeData.id}  this.homeWallpaper"
                )
            }
        }

        // One update saves every change made above, including the parent thumbnail change handled
        // separately.
        dao.updateTheme(themeData)
    }

    override suspend fun updateInUseItem(id: Int): Int {
        LogUtils.debug(TAG, "updateInUseItem newId=$id")
        // The current theme is reloaded and restored only when a different id is becoming current.
        // The DAO's update count is returned.
        currentTheme = getCurrentUseTheme()
        currentTheme?.let {
            if (it.id == null || it.id != id) {
                syncWithDataService(it)
            }
        }
        return dao.updateInUseItem(id)
    }

    // Restores the theme and, on fold or pad devices, also the theme whose parent it is.
    private suspend fun syncWithDataService(currentTheme: InspirationThemeData) {
        restoreThumbnail(currentTheme)
        if (DisplayUtils.isFoldOnlyDeviceState(context) || DisplayUtils.isPadDevice()) {
            // currentTheme.id must be non-null here. The child theme is looked up through the
            // repository exposed by IDataService and restored in the same way.
            val dataService: IDataService = ServiceProvider.getService(IDataService::class.java)!!
            dataService.inspirationThemeRepo
                .getThemeDataByPid(currentTheme.id!!)?.let {
                    restoreThumbnail(it)
                }
        }
    }

    /**
     * Applies a batch of updates in reverse order and keeps a single in-use theme. Returns the
     * number applied, or 0 at the first theme with a null id; themes before it stay updated.
     * Example: [A in use, B] with C current updates B, then makes A current and demotes C,
     * returning 2.
     */
    override suspend fun updateInspirationTheme(vararg themeList: InspirationThemeData): Int {
        var count = 0
        val currentInUseTheme = getCurrentUseTheme()!!
        var inUseThemeSeen = false
        for (theme in themeList.reversedArray()) {
            LogUtils.debug(TAG, "update theme: $theme")
            if (theme.id == null) return 0
            // Themes not in use are saved as they are, and the current theme is saved while
            // marking the in-use slot as taken.
            if (!theme.inUse) {
                dao.updateTheme(theme)
            } else if (currentInUseTheme.id == theme.id) {
                dao.updateTheme(theme)
                inUseThemeSeen = true
            } else if (inUseThemeSeen) {
                theme.inUse = false
                syncWithDataService(theme)
                dao.updateTheme(theme)
            } else {
                inUseThemeSeen = true
                //App in trial dont save into database
                if (currentInUseTheme.themeStoreIsTrial) {
                    dao.deleteTheme(currentInUseTheme)
                    LogUtils.debug(TAG, "deleteTheme themes: $currentInUseTheme")
                    dao.updateTheme(theme)
                } else {
                    if (currentInUseTheme.themeTypeByFrom == "InspirationTheme") {
                        currentInUseTheme.inspirationTheme.homeWallpaperStyle.homeFromThemeStore = 0
                        currentInUseTheme.inspirationTheme.aodStyle.aodFromThemeStore = false
                        currentInUseTheme.inspirationTheme.lockWallpaperStyle.lockFromThemeStore = 0
                    }
                    syncWithDataService(currentInUseTheme)
                    currentInUseTheme.inUse = false
                    dao.updateInUsedTheme(theme, currentInUseTheme)
                }
            }
            count++
        }

        return count
    }

    override suspend fun updateTheme(themeData: InspirationThemeData?) {
        if (themeData == null) return
        updateSupportBackup(themeData)
        dao.updateTheme(themeData)
    }

    /**
     * A lock wallpaper from the theme store always disables backup; otherwise the lock style's own
     * setting decides.
     */
    private fun updateSupportBackup(themeData: InspirationThemeData) {
        if (themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore != 0) {
            themeData.supportBackup = false
        } else {
            themeData.supportBackup =
                themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper
        }
    }

    override suspend fun updateThemeByApplyFlipSubDisplay(
        id: Int,
        applyFlipSubDisplay: Boolean
    ) {
        job?.join()
        LogUtils.debug(TAG, "applyFlipSubDisplay id=$id applyFlipSubDisplay=$applyFlipSubDisplay")
        // Every other row returned with the flag set is cleared first, then the requested id gets
        // the new value.
        val selectedDataList =
            dao.getThemeByApplyFlipSubDisplay(true)
        selectedDataList?.forEach {
            if (it.id == null || it.id != id) {
                if (it.applyFlipSubDisplay) {
                    it.id?.let {
                        dao.updateThemeByApplyFlipSubDisplay(it, false)
                    }
                }
            }
        }
        dao.updateThemeByApplyFlipSubDisplay(id, applyFlipSubDisplay)
    }

    override suspend fun updateThemeOutThumbnail(thumbnail: String, parentId: Int) {
        job?.join()
        dao.updateThemeOutThumbnail(thumbnail, parentId)
    }

    /**
     * Returns as soon as data exists. Otherwise it waits for the database's initJob or runs
     * initTheme itself, the same fallback the reads use, without querying afterwards.
     */
    private suspend fun waitDataBaseCreate() {
        job?.join()
        if (dao.init() != 0) {
            return
        }
        LogUtils.debug(TAG, "waitDataBaseCreate now data base owns 0 data")
        InspirationThemeDataBase.initJob?.let {
            LogUtils.debug(TAG, "wait initJob finished")
            it.join()
        } ?: let {
            job = CoroutineScope(Dispatchers.IO).launch {
                initTheme()
            }
            job?.join()
        }
    }
}
