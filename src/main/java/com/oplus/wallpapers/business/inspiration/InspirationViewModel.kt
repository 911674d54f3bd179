/*
 * Builds and holds the state of the inspiration screen: template sections read from a bundled JSON
 * asset, followed by more-themes entries and theme-store column headers, plus online themes and
 * their download progress. HistoryViewEvent values arrive in onReceiveEvent, and Init starts
 * initData. When system download is on, initData first wires repository LiveData into the
 * MediatorLiveData _viewState. It then loads templates, more-resource info and theme columns in
 * parallel on the IO dispatcher and publishes the list in up to three steps. Download events go
 * straight to the repository, download results come back as one-shot Effect values on singleState,
 * and each list publish waits for a collector on onlineItemState.
 */
package com.oplus.wallpapers.business.inspiration

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.inspiration.event.HistoryViewEvent
import com.oplus.wallpapers.business.inspiration.list.InspirationThemeSection
import com.oplus.wallpapers.business.inspiration.list.InspirationViewState
import com.oplus.wallpapers.business.inspiration.list.MoreOnlineThemeItem
import com.oplus.wallpapers.business.inspiration.list.MoreThemeItem
import com.oplus.wallpapers.business.inspiration.list.TemplatesEntryItem
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeFile
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepository
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.themestore.MoreResDpInfo
import com.oplus.wallpapers.core.data.themestore.ThemeColumnHeaderItem
import com.oplus.wallpapers.core.data.themestore.ThemeStoreDataService
import com.oplus.wallpapers.core.data.themestore.createMoreThemesIntent
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.SharedDeferredHolder
import com.oplus.wallpapers.core.data.utils.InspirationTemplateStore.isTemplateAssetPresent
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import java.util.ArrayList
import java.util.EnumMap

/**
 * Define all Inspiration business logic
 */
class InspirationViewModel(context: Context, internal val mOnlineThemeRepo: OnlineThemeRepository) :
    BaseViewModel<InspirationViewState, HistoryViewEvent>() {

    /**
     * Creates the view model from the application context and the online theme repository of the
     * registered IDataService. The !! throws if that service is not registered, and the unchecked
     * cast means the factory only fits requests for this class or its supertypes.
     */
    class InspirationViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InspirationViewModel(
                AbsWallpapersApp.getInstance().applicationContext,
                ServiceProvider.getService(IDataService::class.java)!!.onlineThemeRepo
            ) as T
        }
    }

    /**
     * One-shot effects sent through [singleState].
     */
    sealed class Effect {

        /**
         * An effect that shows a download result.
         * @property result [Result] the download result.
         */
        class DownloadResultEffect(val requestId: Int, val result: Result<Any>?) : Effect()

        /**
         * An effect that display theme file
         * @property themeFile theme file object
         */
        class ThemeFileEffect(val themeFile: OnlineThemeFile?) : Effect()
    }

    /**
     * Only the application context is kept, so no Activity is held by the view model; the lint
     * suppression covers keeping a Context in a field.
     */
    @SuppressLint("StaticFieldLeak")
    internal val mAppContext: Context = context.applicationContext

    /**
     * Path under the app's private files directory, built once at construction.
     */
    private val rootDirOnlineTheme = mAppContext.filesDir.path + "/decouping_wallpaper_online/inspiration_theme_resource"

    override val event = MutableLiveData<HistoryViewEvent>()
    /**
     * Combines the repository sources with the list built in initData; writers copy the current
     * value, so each update keeps the fields it does not touch.
     */
    internal val _viewState = MediatorLiveData<InspirationViewState>()
    /**
     * Fixed at true, so getOnlineThemes never returns null and keeps every item the repository
     * returns.
     */
    internal val isOnlineThemeFeatured = true

    private val mRefreshRunner = SharedDeferredHolder()

    /**
     * Built with receiveAsFlow, so each Effect reaches only one collector and is consumed once;
     * the buffered channel lets senders queue effects while nobody collects.
     */
    val singleState: Flow<Effect>
    internal val singleStateChannel = Channel<Effect>(Channel.BUFFERED)

    val onlineItemState: Flow<Unit>
    /**
     * Rendezvous channel: each send in initData suspends until a collector takes the signal, so
     * without a collector on onlineItemState the later list updates never reach _viewState.
     */
    private val onlineItemStateChannel = Channel<Unit>(Channel.RENDEZVOUS)

    // Whether the OS16 inspiration template asset exists
    private var isOs16TemplateAssetPresent = false
    /**
     * Read once from WallpaperPrefs in init and not changed in this class; it gates the repository
     * wiring in initData and the filter in addOnlineTheme.
     */
    private var isSystemDownloadOpen: Boolean

    /**
     * The property initializers above run first, so mAppContext and both channels already exist
     * when this block uses them.
     */
    init {
        singleState = singleStateChannel.receiveAsFlow()
        onlineItemState = onlineItemStateChannel.receiveAsFlow()
        init()
        isOs16TemplateAssetPresent =
            mAppContext.isTemplateAssetPresent(jsonName = "inspiration_theme_templates_os16.json")
        isSystemDownloadOpen = WallpaperPrefs.getBoolean(mAppContext, "system_download_open", WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT)
    }

    /**
     * Maps each UI event to its handler; Refresh and any other event fall into else and do nothing
     * here.
     */
    override fun onReceiveEvent(viewEvent: HistoryViewEvent) {
        when (viewEvent) {
            is HistoryViewEvent.Init -> initData()
            is HistoryViewEvent.DownloadTheme -> downloadTheme(viewEvent.themeId)
            is HistoryViewEvent.PauseDownload -> pauseDownloadTheme(viewEvent.themeId)
            is HistoryViewEvent.ResumeDownload -> resumeDownloadTheme(viewEvent.themeId)
            is HistoryViewEvent.DownloadThumbnail -> downloadThumbnail(viewEvent.item)
            else -> {}
        }
    }

    /**
     * Exposes the mediator as read-only LiveData so observers cannot set it.
     */
    override val viewState: LiveData<InspirationViewState> get() {
        return _viewState
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        LogUtils.debug(TAG, "initData()")
        // Runs on viewModelScope's main dispatcher, so the _viewState writes below happen on the
        // main thread while the three loads run on IO.
        viewModelScope.launch {
            // Observe online themes and downloads only when system download is enabled
            if (isSystemDownloadOpen) {
                // Marks the state as not initialised, or creates a first state with no items,
                // before the sources are attached, so their observers have a state to copy.
                _viewState.value = _viewState.value?.copy(
                    isInited = false,
                ) ?: InspirationViewState(isLoading = false, onLineThemes = null, downloadInfo = emptyMap())
                // Each source is attached through remove-then-add, so a second Init does not
                // register the same LiveData twice.
                addOnlineTheme(mOnlineThemeRepo.getOnlineThemes() as LiveData<List<OnlineThemeItem>>)
                addDownloadInfo(mOnlineThemeRepo.getLoadingState() as LiveData<Map<String, DownloadInfo<String>>>)
                handleDownloadResult(mOnlineThemeRepo.getDownloadResult() as MutableLiveData<Result<Any>>)
                refreshData(true, true, true)
            }

            // The three loads start together; awaiting them in order lets the template list show
            // first even if the theme store answers later.
            val inspirationDeferred = async(Dispatchers.IO) {
                getInspirationDataList().toMutableList()
            }
            val moreResDeferred = async(Dispatchers.IO) {
                ThemeStoreDataService.getOrCreate(mAppContext).requestDefaultMoreRes()
            }
            val themeColumnDeferred = async(Dispatchers.IO) {
                getThemeColumnList()?.toMutableList()
            }

            val newListData: MutableList<InspirationListItem> = inspirationDeferred.await()
            // Placeholders with no name; they are replaced once the more-resource name arrives.
            var moreOnlineThemeItem = MoreOnlineThemeItem(0)
            var moreThemeItem = MoreThemeItem(0)
            // The more entries follow the templates only when templates exist: with one section
            // the list is [section, MoreThemeItem], or [section, MoreThemeItem,
            // MoreOnlineThemeItem] with the OS16 asset.
            if (newListData.isNotEmpty()) {
                newListData.add(moreThemeItem)
                if (isOs16TemplateAssetPresent) {
                    newListData.add(moreOnlineThemeItem)
                }
            }
            onlineItemStateChannel.send(Unit)
            // Publishes a copy so later edits to newListData do not change the list already set; a
            // fresh state is built when none exists, as when system download is off.
            _viewState.value = _viewState.value?.copy(
                items = newListData.toMutableList(),
            ) ?: InspirationViewState(
                items = newListData.toMutableList(),
                moreResDpInfo = null,
                isLoading = false,
                onLineThemes = null,
                downloadInfo = emptyMap()
            )

            val moreResDpInfo: MoreResDpInfo? = moreResDeferred.await()
            val moreName = moreResDpInfo?.moreResName
            // Each more item is removed and re-added with the name, which also reorders them:
            // [section, MoreThemeItem, MoreOnlineThemeItem] becomes [section,
            // MoreOnlineThemeItem(name), MoreThemeItem(name)]. When the template list was empty,
            // the items are added here anyway.
            if (moreName != null) {
                if (isOs16TemplateAssetPresent) {
                    newListData.remove(moreOnlineThemeItem)
                    moreOnlineThemeItem = MoreOnlineThemeItem(0, moreName)
                    newListData.add(moreOnlineThemeItem)
                }
                newListData.remove(moreThemeItem)
                moreThemeItem = MoreThemeItem(0, moreName)
                newListData.add(moreThemeItem)
                onlineItemStateChannel.send(Unit)
                _viewState.value = _viewState.value?.copy(
                    items = newListData.toMutableList(),
                    moreResDpInfo = moreResDpInfo,
                )
            }

            val themeColumns = themeColumnDeferred.await()
            // Null and empty column results both end the work here, leaving the previous publish
            // as the final list.
            if (themeColumns.isNullOrEmpty()) {
                return@launch
            }
            // Final order is sections, MoreOnlineThemeItem, the column headers, then
            // MoreThemeItem, which joins the columns before they are appended; the name is kept
            // only when moreResDpInfo is non-null.
            if (isOs16TemplateAssetPresent) {
                newListData.remove(moreOnlineThemeItem)
                moreOnlineThemeItem = MoreOnlineThemeItem(0, moreResDpInfo?.moreResName)
                newListData.add(moreOnlineThemeItem)
            }
            newListData.remove(moreThemeItem)
            moreThemeItem = MoreThemeItem(0, moreResDpInfo?.moreResName)
            themeColumns.add(moreThemeItem)
            newListData.addAll(themeColumns)
            onlineItemStateChannel.send(Unit)
            _viewState.value = _viewState.value?.copy(
                items = newListData,
            )
        }
    }

    /**
     * 更新loading状态
     */
    private fun updateLoadingState(loading: Boolean) {
        // Only changes an existing state; when none exists, copy is skipped and the value is set
        // to null.
        _viewState.value = _viewState.value?.copy(
            isLoading = loading,
        )
    }

    /**
     * Refresh the online theme data
     */
    private fun doRefresh(event: HistoryViewEvent.Refresh) {
        LogUtils.debug(TAG, "doRefresh()")
        // Example: isInit = false with isDownload = true passes; any event with isInit = true or
        // isDownload = false is ignored and loading is cleared.
        if (canNotDoRefresh(event)) {
            LogUtils.debug(TAG, "Ignore refresh, event value $event")
            updateLoadingState(false)
            return
        }

        refreshData(event.isDownload, event.isInit, event.isLoading)
    }

    /**
     * Default arguments let callers name only isDownload; the flags are passed to
     * refreshOnlineData in a different order than they are received.
     */
    private fun refreshData(isDownload: Boolean, isInit: Boolean = false, isLoading: Boolean = true) {
        viewModelScope.launch {
            // Concurrent refresh calls share one running refresh through mRefreshRunner instead
            // of each starting its own fetch; it shows the stored themes, then loads them online.
            mRefreshRunner.awaitSharedResult {
                refreshOnlineData(isInit, isLoading, isDownload)
            }
        }
    }

    /**
     * Refresh online themes
     */
    suspend fun showRefreshedData(isDownload: Boolean, isInit: Boolean) {
        // Same as showData but always clears isLoading. If getOnlineThemes throws, await rethrows
        // it and the state is left unchanged.
        supervisorScope {
            val onLineThemes: List<OnlineThemeItem>? = async { getOnlineThemes(isDownload) }.await()
            LogUtils.debug(TAG, "showRefreshedData onLineThemes: $onLineThemes")
            _viewState.value = _viewState.value?.copy(
                isLoading = false,
                onLineThemes = onLineThemes,
                isInited = isInit
            )
        }
    }

    private fun canNotDoRefresh(event: HistoryViewEvent.Refresh): Boolean {
        // True unless the event is a non-init download refresh; the double negation equals isInit
        // || !isDownload.
        return !(!event.isInit && event.isDownload)
    }

    /**
     * 展示数据
     */
    suspend fun showData(isLoading: Boolean, isDownload: Boolean, isInit: Boolean) {
        // Awaits the fetched themes, then copies them into the current state with the given flags;
        // with no prior state the value becomes null.
        supervisorScope {
            val onLineThemes: List<OnlineThemeItem>? = async { getOnlineThemes(isDownload) }.await()
            LogUtils.debug(TAG, "showData onLineThemes: $onLineThemes")
            _viewState.value = _viewState.value?.copy(
                isLoading = isLoading,
                onLineThemes = onLineThemes,
                isInited = isInit
            )
        }
    }

    /**
     * 获取灵感数据列表
     */
    fun getInspirationDataList(): List<InspirationListItem> {
        // Each template is filed twice, by inspiration type and by theme, in EnumMaps whose lists
        // keep asset order.
        val defaultData = getInspirationDataFromAsset()
        val defaultTemplatesMap = EnumMap<InspirationListItem.Type, MutableList<TemplateDetail>>(InspirationListItem.Type::class.java)
        val defaultTemplatesThemeGroup = EnumMap<InspirationThemeTemplate.Theme, MutableList<TemplateDetail>>(InspirationThemeTemplate.Theme::class.java)
        for (template in defaultData) {
            // The first template of a key creates its list, and later templates with that key
            // append to it.
            if (defaultTemplatesMap.containsKey(template.inspirationType)) {
                defaultTemplatesMap[template.inspirationType]?.add(template)
            } else {
                defaultTemplatesMap[template.inspirationType] = mutableListOf(template)
            }
            if (defaultTemplatesThemeGroup.containsKey(template.getInspirationTheme())) {
                defaultTemplatesThemeGroup[template.getInspirationTheme()]?.add(template)
            } else {
                defaultTemplatesThemeGroup[template.getInspirationTheme()] = mutableListOf(template)
            }
        }
        // Publish the templates grouped by theme.
        viewModelScope.launch {
            // The assignment runs in a coroutine on the main thread, so when this function is
            // called from IO, as initData does, it happens after the return. The map holds the
            // same TemplateDetail objects that assembleListData may edit.
            MediaVideoUtil.mDefaultInspirationThemeGroup = defaultTemplatesThemeGroup
        }
        return assembleListData(defaultTemplatesMap)
    }

    private fun getInspirationDataFromAsset(): List<TemplateDetail> {
        val themeEditService = ServiceProvider.getService(IThemeEditService::class.java)
        // The OS16 asset is used when init found it; init sets the flag before initData can call
        // this.
        val templateThemes = themeEditService!!.loadInspirationDataFromAsset(
            mAppContext,
            jsonName = if (isOs16TemplateAssetPresent) "inspiration_theme_templates_os16.json" else "inspiration_theme_templates.json"
        )
        val templates: MutableList<TemplateDetail> = ArrayList()
        // Flattens the groups, stamping each template with its group's inspirationTypeName so the
        // type name is kept after flattening.
        for (themes in templateThemes) {
            for (template in themes.templates) {
                template.inspirationTypeName = themes.inspirationTypeName
                templates.add(template)
            }
        }
        return templates
    }

    /**
     * Builds the sections in the declaration order of InspirationListItem.Type, not in asset
     * order; a null map yields an empty list.
     */
    private fun assembleListData(assetsTypeMap: EnumMap<InspirationListItem.Type, MutableList<TemplateDetail>>? = null): List<InspirationListItem> {
        if (assetsTypeMap == null) {
            return mutableListOf()
        }
        // Trans assets data to final result
        val newList: MutableList<InspirationListItem> = mutableListOf()
        for (type in InspirationListItem.Type.entries) {
            val listData = assetsTypeMap[type] ?: continue
            if (!listData.isNullOrEmpty()) {
                // Since && binds tighter than ||, this skips PHOTO_FRAME_CLOCK without the clock
                // photo frame feature and BIG_CLOCK without the big clock theme.
                if (PHOTO_FRAME_CLOCK_TEMPLATES_LIST.contains(type) && !AppFeatureUtil.isClockPhotoFrameFeature() ||
                    (type == InspirationListItem.Type.BIG_CLOCK && !AppFeatureUtil.isBigClockTheme)
                ) {
                    continue
                }
                // Without graffiti support, OOS devices drop only RHYTHM and other devices drop
                // RHYTHM and HEALING.
                if (!DeviceUtils.isGraffitiSupported() && (if (DeviceUtils.isOosDevice()) GRAFFITI_TEMPLATES_LIST_OOS else GRAFFITI_TEMPLATES_LIST).contains(type)) {
                    continue
                }
                // Without the clock photo frame feature, OOS devices drop BLOSSOMS, HEALING and
                // PHOTO_FRAME_CLOCK, and other devices drop BLOSSOMS, COMPOSITION and
                // PHOTO_FRAME_CLOCK.
                if ((!AppFeatureUtil.isClockPhotoFrameFeature()) && (if (DeviceUtils.isOosDevice()) PHOTO_FRAME_TEMPLATES_LIST_OOS else PHOTO_FRAME_TEMPLATES_LIST).contains(type)) {
                    continue
                }
                // The templates entry becomes one TemplatesEntryItem holding all its templates;
                // every other type becomes a section.
                if (type == InspirationListItem.Type.TEMPLATES_ENTRY) {
                    newList.add(TemplatesEntryItem(listData))
                } else {
                    if (!AppFeatureUtil.isVideoWallpaperFeature()) {
                        // Fall back from playable media type 3 to type 0 when it is not supported
                        for (detail in listData) {
                            // The TemplateDetail objects are edited in place, so the theme-grouped
                            // map set on MediaVideoUtil also sees type 0.
                            if (detail.playableMediaType == 3) {
                                detail.playableMediaType = 0
                            }
                        }
                    }
                    newList.add(InspirationThemeSection(listData, type))
                }
            }
        }
        return newList
    }

    /**
     * Get online themes
     */
    suspend fun getOnlineThemes(reOrder: Boolean): List<OnlineThemeItem>? {
        if (!isOnlineThemeFeatured) {
            return null
        }
        // Fetch online themes from the repository
        val onLineThemeList: List<OnlineThemeItem> = mOnlineThemeRepo.refreshOnlineThemes(reOrder) as List<OnlineThemeItem>
        LogUtils.debug(TAG, "getOnlineThemes() cacheOnlineThemes:$onLineThemeList")

        // Keep downloaded themes, or all of them when online themes are featured
        val newListData: MutableList<OnlineThemeItem> = ArrayList()
        for (item in onLineThemeList) {
            // With isOnlineThemeFeatured true, every item passes whether downloaded or not, and
            // the result is a new list.
            if (item.isDownloaded() || isOnlineThemeFeatured) {
                newListData.add(item)
            }
        }
        LogUtils.debug(TAG, "getOnlineThemes() newListData:$newListData")
        return newListData
    }

    /**
     * Get local theme column list
     */
    fun getThemeColumnList(): List<InspirationListItem>? {
        // A null from the theme store is passed on as null; columns with no items get no header,
        // so the result may be an empty list.
        val themeColumns = ThemeStoreDataService.getOrCreate(mAppContext).getMyThemeItems() ?: return null
        val newListData: MutableList<InspirationListItem> = ArrayList<InspirationListItem>()
        for (themeColumn in themeColumns) {
            if (themeColumn.items.isNotEmpty()) {
                newListData.add(ThemeColumnHeaderItem(themeColumn))
            }
        }
        return newListData
    }

    /**
     * Get intent of action to more themes
     */
    fun getMoreThemesActionIntent(): Intent {
        // Before the more-resource info is published, dpPath is null and that null goes to
        // createMoreThemesIntent.
        val dpPath = viewState.value?.moreResDpInfo?.dpPath
        return createMoreThemesIntent(dpPath)
    }

    fun getNetworkState(): Boolean {
        return NetworkUtils.isNetworkAvailable(mAppContext)
    }

    private fun handleDownloadResult(downloadResult: MutableLiveData<Result<Any>>) {
        // MediatorLiveData rejects adding one source a second time with a different observer, so
        // removing it first keeps a repeated Init from failing.
        _viewState.removeSource(downloadResult)
        _viewState.addSource(downloadResult) {
            // Only Error and Success are handled and any other Result is ignored; this observer
            // only sends effects and never writes _viewState.
            when (it) {
                is Result.Error -> {
                    when (it.errorCode) {
                        // Already-downloading and already-downloaded results are dropped without
                        // an effect.
                        DownloadErrorCode.ALREADY_DOWNLOADING, DownloadErrorCode.ALREADY_DOWNLOADED -> {
                        }
                        DownloadErrorCode.NO_SPACE -> {
                            runBlocking {
                                // The error code doubles as the requestId, so the collector can
                                // tell no-space from a failed download; success uses 0.
                                singleStateChannel.send(Effect.DownloadResultEffect(it.errorCode, it))
                            }
                        }

                        DownloadErrorCode.FAIL_TO_DOWNLOAD -> {
                            if (!MediaVideoUtil.isNetworkConnected(mAppContext)) {
                                LogUtils.error(TAG, "Fail to download wallpaper")
                                runBlocking {
                                    singleStateChannel.send(Effect.DownloadResultEffect(it.errorCode, it))
                                }
                            } else {
                                LogUtils.error(TAG, "Fail to download wallpaper")
                                runBlocking {
                                    singleStateChannel.send(Effect.DownloadResultEffect(it.errorCode, it))
                                }
                            }
                        }
                        else -> LogUtils.error(TAG, "Download error: ${it.errorCode}")
                    }
                }
                is Result.Success -> {
                    // 下载成功
                    runBlocking {
                        singleStateChannel.send(Effect.DownloadResultEffect(0, it))
                    }
                }
            }
        }
    }

    /**
     * 下载主题, 开始下载
     */
    private fun downloadTheme(themeId: String) {
        mOnlineThemeRepo.downloadTheme(themeId)
    }

    /**
     * 获取本地主题列表
     */
    fun getOnlineThemeListFromDB(onResult: (List<TemplateDetail>) -> Unit) {
        viewModelScope.launch {
        }
    }

    fun getOnlineThemeFromDB(themeId: String, onResult: (OnlineThemeItem?) -> Unit) {
        viewModelScope.launch {
            // Runs loadThemeDetail on the id inside viewModelScope, so the work is cancelled when
            // the view model is cleared.
            themeId.loadThemeDetail(onResult)
        }
    }

    /**
     * 暂停下载
     */
    private fun pauseDownloadTheme(themeId: String) {
        mOnlineThemeRepo.pauseDownload(themeId)
    }

    /**
     * 重启下载
     */
    private fun resumeDownloadTheme(themeId: String) {
        mOnlineThemeRepo.resumeDownload(themeId)
    }

    /**
     * 下载缩略图
     */
    private fun downloadThumbnail(item: OnlineThemeItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs the repository's applyOnlineTheme for the item on the IO dispatcher rather than
            // on the main thread.
            mOnlineThemeRepo.applyOnlineTheme(item, mAppContext)
        }
    }

    /**
     * 获取下载状态
     */
    private fun addDownloadInfo(downloadInfo: LiveData<Map<String, DownloadInfo<String>>>) {
        _viewState.removeSource(downloadInfo) // First, remove if the source already exists to avoid duplicates
        _viewState.addSource(downloadInfo) {
            // initData sets a state before attaching this source, so the first emission has a
            // state to copy; without one, the value becomes null.
            val oldViewState = _viewState.value
            LogUtils.debug(TAG, "addDownloadInfo, oldViewState, ${oldViewState?.isLoading}, new downloadInfo: $it")
            _viewState.value = oldViewState?.copy(
                downloadInfo = it,
            )
        }
    }

    /**
     * 获取所有主题列表
     */
    private fun addOnlineTheme(onlineTheme: LiveData<List<OnlineThemeItem>>) {
        _viewState.removeSource(onlineTheme) // First, remove if the source already exists to avoid duplicates
        _viewState.addSource(onlineTheme) {
            val oldViewState = _viewState.value
            val newListData: MutableList<OnlineThemeItem> = ArrayList<OnlineThemeItem>()
            for (item in it) {
                LogUtils.debug(TAG, "addOnlineTheme isDownloaded:" + item.isDownloaded() + ",mIsSupportDownload:" + isSystemDownloadOpen)
                // Keeps downloaded items, or all items while system download is open; initData
                // attaches this source only when it is open, so there every item is kept.
                if (item.isDownloaded() || isSystemDownloadOpen) {
                    newListData.add(item)
                }
            }
            LogUtils.debug(TAG, "addOnlineTheme newListData: ${newListData.size}, oldViewState.onLineThemes: ${_viewState.value?.onLineThemes?.size}")
            // The fallback, used only when no prior state exists, stores the unfiltered list.
            _viewState.value = oldViewState?.copy(
                onLineThemes = newListData,
            ) ?: InspirationViewState(isLoading = false, onLineThemes = it, downloadInfo = emptyMap())
        }
    }

    companion object {
        private const val TAG = "InspirationViewModel"

        /**
         * Types hidden without graffiti support on non-OOS devices; GRAFFITI_TEMPLATES_LIST_OOS is
         * the OOS variant.
         */
        private val GRAFFITI_TEMPLATES_LIST = listOf(
            InspirationListItem.Type.RHYTHM,
            InspirationListItem.Type.HEALING
        )
        /**
         * Hidden without the clock photo frame feature on every device, alongside the BIG_CLOCK
         * check.
         */
        private val PHOTO_FRAME_CLOCK_TEMPLATES_LIST = listOf(
            InspirationListItem.Type.PHOTO_FRAME_CLOCK
        )

        private val GRAFFITI_TEMPLATES_LIST_OOS = listOf(
            InspirationListItem.Type.RHYTHM
        )
        /**
         * Types hidden without the clock photo frame feature on non-OOS devices;
         * PHOTO_FRAME_TEMPLATES_LIST_OOS is the OOS variant.
         */
        private val PHOTO_FRAME_TEMPLATES_LIST = listOf(
            InspirationListItem.Type.BLOSSOMS,
            InspirationListItem.Type.COMPOSITION,
            InspirationListItem.Type.PHOTO_FRAME_CLOCK
        )
        private val PHOTO_FRAME_TEMPLATES_LIST_OOS = listOf(
            InspirationListItem.Type.BLOSSOMS,
            InspirationListItem.Type.HEALING,
            InspirationListItem.Type.PHOTO_FRAME_CLOCK
        )
    }
}
