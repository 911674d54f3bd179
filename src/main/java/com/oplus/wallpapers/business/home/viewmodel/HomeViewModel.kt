/*
 * HomeViewModel drives the wallpaper home screen. It turns each HomeEvent into updates of one
 * HomeViewState held in a MediatorLiveData, and sends one-off HomeLoadState values through a
 * buffered channel that the view reads as a Flow. An EnterEvent runs initData, which creates the
 * first state, attaches repository LiveData sources (download progress, online live and static
 * lists, download results, COTA groups), shows folders, and starts a refresh unless the statement
 * dialog is pending. The showData variants load each wallpaper list concurrently with async and
 * write them back in one state copy. Every online list passes through the same filter, which drops
 * items not yet downloaded when system download is turned off.
 */
package com.oplus.wallpapers.business.home.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.business.home.event.HomeEvent
import com.oplus.wallpapers.business.home.state.HomeLoadState
import com.oplus.wallpapers.business.home.state.HomeViewState
import com.oplus.wallpapers.business.home.state.HomeViewState.Feature
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiWallpaperRepo
import com.oplus.wallpapers.core.data.model.bean.ArtWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Folder
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.gallery.GalleryRepo
import com.oplus.wallpapers.core.data.model.history.RecentWallpaperRepo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.shuffling.ShufflingWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaperRepo
import com.oplus.wallpapers.core.data.themestore.ThemeStoreDataService
import com.oplus.wallpapers.core.data.utils.SharedDeferredHolder
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.rely.utils.logE
import com.oplus.wallpapers.rely.utils.logI
import com.oplus.wallpapers.rely.utils.logW
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.EnumSet

/**
 * home view model
 *
 */
class HomeViewModel(
    context: Context,
    internal val mOnlineWallpaperRepo: OnlineWallpaperRepo,
    private val mArtWallpaperRepo: ArtWallpaperRepo,
    private val mBuiltInStaticWallpaperRepo: BuiltInStaticWallpaperRepo,
    internal val mBuiltInLiveWallpaperRepo: BuiltInLiveWallpaperRepo,
    private val mRecentWallpaperRepo: RecentWallpaperRepo,
    private val mGalleryRepo: GalleryRepo,
    private val mShufflingWallpaperRepo: ShufflingWallpaperRepo,
    private val mAiWallpaperRepo: AiWallpaperRepo,
    private val mAccountInfoRepo: AccountInfoRepo
) : BaseViewModel<HomeViewState, HomeEvent>() {

    /**
     * Application 级别的 Context
     */
    @SuppressLint("StaticFieldLeak")
    internal val mAppContext = context.applicationContext

    override val event: MutableLiveData<HomeEvent> = MutableLiveData()
    /**
     * Every update elsewhere copies the current value, so while this is null (before the first
     * initData) all source callbacks and copy calls leave it null.
     */
    internal val _viewState = MediatorLiveData<HomeViewState>()

    /** 通道容量：默认缓冲 **/
    internal val singleStateChannel: Channel<HomeLoadState> = Channel(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each element to only one collector, and the BUFFERED capacity lets a
     * send return without suspending until the buffer is full.
     */
    val singleState: Flow<HomeLoadState> = singleStateChannel.receiveAsFlow()

    /** 刷新执行器 */
    private val mRefreshRunner = SharedDeferredHolder()

    /** 在线壁纸功能开关 */
    internal val mIsEnableOnlineFeature = AppFeatureOptions.isEnableOnlineWallpaper(mAppContext)

    /** 艺术壁纸功能开关 */
    private val mIsEnableArtWallpaper = AppFeatureOptions.isEnableArtWallpaper(mAppContext)

    /**
     * Starts true, so nothing is filtered until initData reads the preference. It is only updated
     * when the online feature is on. When false, each online item whose isDownloaded is false is
     * dropped from every list.
     */
    private var mIsWallpaperDownload = true

    /**
     * Read once at construction. It decides whether getFolders may append the AI wallpaper folder.
     */
    val mHasAiFolder: Boolean = AppFeatureUtil.isAiCameraMovementSupported

    /**
     * Runs during construction, after the fields declared above are assigned, so the code it calls
     * can read mAppContext and the feature switches.
     */
    init {
        init()
    }

    /**
     * Lazy, so the repository is asked once, on the first getSupportFeatures call, and the answer
     * is cached for the view model's lifetime. The same holds for the two flags below.
     */
    private val isSupportClassicalWallpaper: Boolean by lazy {
        mArtWallpaperRepo.isSupportClassicalWallpaper()
    }

    private val isSupportTexturedWallpaper: Boolean by lazy {
        mArtWallpaperRepo.isSupportTexturedWallpaper()
    }

    private val isSupportMoreWallpaper: Boolean by lazy {
        mArtWallpaperRepo.isSupportMoreWallpaper()
    }

    /**
     * 处理事件
     *
     * @param viewEvent 事件
     */
    override fun onReceiveEvent(viewEvent: HomeEvent) {
        // Every HomeEvent subtype is handled here. The last two branches map cancel and pause to
        // pause and resume on purpose.
        when (viewEvent) {
            is HomeEvent.EnterEvent -> {
                // viewState is null only before the first initData call, so the entry channel is
                // reported once per view model, not on every re-entry.
                if (viewState.value == null) {
                    //冷启动上报进入首页的渠道
                    statsEnter(viewEvent.from)
                }
                // Safe to repeat on each EnterEvent, because each source-adding helper removes its
                // source before adding it again, and the initial state is only created when it is
                // null.
                initData()
            }
            is HomeEvent.RefreshEvent -> {
                doRefresh(viewEvent)
            }
            is HomeEvent.ClearCacheEvent -> {
                //更新声明状态为已操作
                StatementUtils.setStatementAgreed(mAppContext)
                // Only hides the dialog in the current state. No refresh is started here, even
                // though initData skipped it while the statement was showing.
                _viewState.value = viewState.value?.copy(showStatement = false)
            }
            is HomeEvent.DownloadWallpaperEvent -> {
                downloadWallpaper(viewEvent.wallpaper)
            }
            is HomeEvent.CancelDownloadEvent -> {
                // HomeActivity sends CancelDownloadEvent for a tap on a downloading item, which
                // pauses it, and PauseDownloadEvent for a tap on a paused item, which resumes it.
                pauseDownloadWallpaper(viewEvent.wallpaper)
            }
            is HomeEvent.PauseDownloadEvent -> {
                resumeDownloadWallpaper(viewEvent.wallpaper)
            }
            is HomeEvent.DownloadThumbnailEvent -> {
                downloadThumbnail(viewEvent.wallpaper)
            }
        }
    }

    /**
     * 添加下载中的数据
     */
    private fun addDownloadInfo(downloadInfo: LiveData<Map<String, DownloadInfo<String>>>) {
        // MediatorLiveData rejects adding the same source again with a different observer. This
        // removal lets initData re-register with a new lambda on every enter.
        _viewState.removeSource(downloadInfo)
        // Progress updates that arrive while the state is still null are dropped, not queued.
        _viewState.addSource(downloadInfo) { value ->
            _viewState.value?.let { state ->
                _viewState.value = state.copy(downloadInfo = value)
            }
        }
    }

    /**
     * 添加 Cota 更新
     */
    private fun addGroupWallpaperObserverForCota(groupWallpaper: LiveData<List<WallpaperGroup>>) {
        _viewState.removeSource(groupWallpaper)
        _viewState.addSource(groupWallpaper) {
            logI(TAG, "on receive cota wallpaper update, refresh the wallpaper.")
            // A COTA push reloads without reordering online wallpapers and without loading local
            // data first.
            refreshData(false, false)
        }
    }

    /**
     * 监听在线动态壁纸数据
     */
    private fun addOnlineLiveWallpaper(onlineLiveWallpaper: LiveData<List<OnlineWallpaperItem>>) {
        // Remove-then-add for the same reason as in addDownloadInfo. Only the onlineLiveWallpaper
        // field is replaced.
        _viewState.removeSource(onlineLiveWallpaper)
        _viewState.addSource(onlineLiveWallpaper) { value ->
            _viewState.value?.let { state ->
                val newListData: MutableList<OnlineWallpaperItem> = mutableListOf()
                for (v in value) {
                    logI(
                        TAG,
                        "addOnlineLiveWallpaper isDownloaded:${v.isDownloaded},mIsWallpaperDownload:${mIsWallpaperDownload}"
                    )
                    // For example, with the preference off, items with isDownloaded true, false,
                    // true give a list of two. With it on, all three are kept.
                    if (!v.isDownloaded && !mIsWallpaperDownload) {
                        //如果未开启系统下载能力，在这里过滤在线数据
                        continue
                    }
                    newListData.add(v)
                }
                _viewState.value = state.copy(onlineLiveWallpaper = newListData)
            }
        }
    }

    /**
     * 监听在线静态壁纸数据
     */
    private fun addOnlineStaticWallpaper(onlineStaticWallpaper: LiveData<List<OnlineWallpaperItem>>) {
        // Mirrors addOnlineLiveWallpaper but writes onlineStaticWallpaper. Both read
        // mIsWallpaperDownload at callback time, not at registration time.
        _viewState.removeSource(onlineStaticWallpaper)
        _viewState.addSource(onlineStaticWallpaper) { value ->
            _viewState.value?.let { state ->
                val newListData: MutableList<OnlineWallpaperItem> = mutableListOf()
                for (v in value) {
                    logI(
                        TAG,
                        "addOnlineStaticWallpaper isDownloaded:${v.isDownloaded},mIsWallpaperDownload:${mIsWallpaperDownload}"
                    )
                    if (!v.isDownloaded && !mIsWallpaperDownload) {
                        //如果未开启系统下载能力，在这里过滤在线数据
                        continue
                    }
                    newListData.add(v)
                }
                _viewState.value = state.copy(onlineStaticWallpaper = newListData)
            }
        }
    }

    /**
     * 判断刷新是否可用
     */
    private fun canNotDoRefresh(event: HomeEvent.RefreshEvent): Boolean {
        // A request that loads local data first is always allowed. Otherwise it is refused when
        // the online feature is off, or when it is a plain refresh (no reorder) while not on
        // Wi-Fi. For example, reOrder=false, loadLocalDataFirst=false on mobile data with online
        // on gives true, so the refresh is ignored.
        return !event.loadLocalDataFirst
                && (!mIsEnableOnlineFeature || (!event.reOrder && !NetworkUtils.isWifiNetwork(mAppContext)))
    }

    /**
     * 执行刷新动作
     */
    private fun doRefresh(event: HomeEvent.RefreshEvent) {
        if (canNotDoRefresh(event)) {
            logI(TAG, "Ignore refresh, event value $event")
            // Resets isLoading so a refused refresh never leaves the state marked as loading.
            updateLoadingState(false)
            return
        }
        // Only a reorder request shows the loading indicator. The later data write sets isLoading
        // back to false.
        if (event.reOrder) {
            updateLoadingState(true)
        }
        //刷新数据
        refreshData(event.reOrder, event.loadLocalDataFirst)
    }

    /**
     * 下载缩略图
     */
    private fun downloadThumbnail(wallpaper: OnlineWallpaperItem) {
        // Runs off the main thread and is not awaited. Its outcome is not written into the view
        // state here.
        viewModelScope.launch(Dispatchers.IO) {
            mOnlineWallpaperRepo.downloadThumbnail(wallpaper, mAppContext)
        }
    }

    /**
     * 下载壁纸
     */
    private fun downloadWallpaper(wallpaper: OnlineWallpaperItem) {
        // Called synchronously on the caller's thread without a view-model coroutine.
        mOnlineWallpaperRepo.downWallpaperInAppScope(wallpaper)
    }

    /**
     * 加载艺术壁纸数据
     */
    internal suspend fun getArtWallpaperData(): ArtWallpaperSet? {
        // Returns null when art wallpapers are disabled. showData then stores that null as
        // artWallpaperData.
        return if (mIsEnableArtWallpaper) {
            mArtWallpaperRepo.getArtWallpapers()
        } else null
    }

    /**
     * 加载预览图 添加文件夹数据源
     */
    private suspend fun getFolders(): List<Folder> {
        // The gallery folder always comes first, then the shuffling folder if the repository
        // returns one, then the AI folder. The AI repository is queried even when mHasAiFolder is
        // false; its folder is only added when both the flag is set and the result is non-null.
        val mutableListOf = mutableListOf<Folder>()
        mutableListOf.add(mGalleryRepo.getGalleryFolder())
        mShufflingWallpaperRepo.getShufflingWallpaperFolder(mAppContext)?.run {
            mutableListOf.add(this)
        }
        val aiWallpaperFolder = mAiWallpaperRepo.getAiWallpaperFolder()
        if (mHasAiFolder && aiWallpaperFolder != null) {
            mutableListOf.add(aiWallpaperFolder)
        }
        return mutableListOf
    }

    /**
     * 加载动态内置壁纸
     */
    internal suspend fun getLiveWallpapers(): List<WallpaperListItem> {
        return mBuiltInLiveWallpaperRepo.getWallpapers()
    }

    /**
     * 判断是否有网络
     */
    internal fun getNetworkState(): Boolean {
        // Uses NetworkUtils, while the download error path uses the private ConnectivityManager
        // check below.
        return NetworkUtils.isNetworkAvailable(mAppContext)
    }

    /**
     * 加载在线动态+视频壁纸
     */
    internal suspend fun getOnlineWallpapers(reOrder: Boolean): List<OnlineWallpaperItem>? {
        // Null means the online feature is off. A non-null result is the filtered list, which may
        // be empty if every item was undownloaded and the preference is off.
        val onLineListData = if (mIsEnableOnlineFeature) {
            mOnlineWallpaperRepo.getOnlineWallpapersRandom(reOrder)
        } else null
        logI(TAG, "getOnlineWallpapers onLineListData:${onLineListData}")
        val newListData: MutableList<OnlineWallpaperItem>? =
            if (onLineListData != null) mutableListOf() else null
        onLineListData?.forEach { v ->
            if (!v.isDownloaded && !mIsWallpaperDownload) {
                //如果未开启系统下载能力，在这里过滤在线数据
                return@forEach
            }
            newListData?.add(v)
        }

        logI(TAG, "getOnlineWallpapers newListData:${newListData}")
        return newListData
    }

    /**
     * 加载在线静态+本地静态壁纸
     */
    internal suspend fun getStaticWallpapers(): List<WallpaperListItem> {

        val newListData: MutableList<WallpaperListItem> = mutableListOf()
        // The order depends on the switches. Online off gives built-in items only. Online on with
        // the fold-remap flag not disabled puts online statics before built-in ones. Otherwise
        // built-in ones come first.
        val originalStaticData: List<WallpaperListItem> = if (!mIsEnableOnlineFeature) {
            mBuiltInStaticWallpaperRepo.getWallpapers()
        } else {
            if (!FeatureFlags.isFoldRemapDisplayDisabled()) {
                mOnlineWallpaperRepo.getWallpapers(OnlineWallpaperCategory.STATIC) +
                        mBuiltInStaticWallpaperRepo.getWallpapers()
            } else {
                mBuiltInStaticWallpaperRepo.getWallpapers() +
                        mOnlineWallpaperRepo.getWallpapers(OnlineWallpaperCategory.STATIC)
            }
        }
        // Only OnlineWallpaperItem entries are subject to the download filter. Built-in items
        // always pass, and their relative order is kept.
        originalStaticData.forEach { v ->
            if (v is OnlineWallpaperItem) {
                if (!v.isDownloaded && !mIsWallpaperDownload) {
                    //如果未开启系统下载能力，在这里过滤在线数据
                    return@forEach
                }
            }
            newListData.add(v)
        }

        return newListData
    }

    /**
     * 获取应有的功能，本地化支持在线壁纸和在线壁纸+网络
     */
    private suspend fun getSupportFeatures(isNetworkAvailable: Boolean): EnumSet<Feature> {
        // Example: online enabled, no network, and the more-wallpaper check true gives
        // {ONLINE_WALLPAPER, MORE_WALLPAPER}. Textured and classical need online, network and
        // repository support together. MORE_WALLPAPER ignores both online and network.
        val newEnum = EnumSet.noneOf(Feature::class.java)
        if (mIsEnableOnlineFeature) {
            newEnum.add(Feature.ONLINE_WALLPAPER)
            if (isNetworkAvailable) {
                if (isSupportTexturedWallpaper) {
                    newEnum.add(Feature.TEXTURED_WALLPAPER)
                }

                if (isSupportClassicalWallpaper) {
                    newEnum.add(Feature.CLASSICAL_WALLPAPER)
                }
            }
        }
        if (isSupportMoreWallpaper) {
            newEnum.add(Feature.MORE_WALLPAPER)
        }
        return newEnum
    }

    /**
     * 加载内置和在线壁纸分组数据
     */
    internal suspend fun getWallpaperGroups(): List<WallpaperGroup> {
        // The type rewrite below edits the returned item objects in place, so any other holder of
        // the same objects sees the changed wallpaperType.
        val groups = StaticWallpaperManager.getCategoryWallpapers()
        val isVideoWallpaper: Boolean = AppFeatureUtil.isVideoWallpaperFeature()
        if (!isVideoWallpaper) {
            // 不支持时将类型 3 的壁纸改为类型 1
            for (g in groups) {
                g.wallpaperItem?.let {
                    for (wallpaperListItem in it) {
                        if (wallpaperListItem.wallpaperType == 3) {
                            wallpaperListItem.wallpaperType = 1
                        }
                    }
                }
            }
        }
        return groups
    }

    /**
     * 处理下载跟踪返回结果
     */
    private fun handleDownloadResult(downloadResult: MutableLiveData<Result<Any>>) {
        // LiveData observers run on the main thread, so each runBlocking below blocks it until the
        // suspend emit call returns.
        _viewState.removeSource(downloadResult)
        _viewState.addSource(downloadResult) { value ->
            when (value) {
                is Result.Success -> {
                    logI(TAG, "Success to download wallpaper")
                    // A successful download is reported by emitting the idle load state.
                    runBlocking { emitIdleState() }
                }

                is Result.Error -> {
                    val errorCode = value.errorCode
                    when (errorCode) {
                        // The connectivity check runs when the failure arrives, choosing between a
                        // no-network error and a general download error.
                        DownloadErrorCode.FAIL_TO_DOWNLOAD -> {
                            if (!isNetworkAvailable(mAppContext)) {
                                logE(TAG, "Fail to download wallpaper")
                                runBlocking {
                                    emitNoNetworkDownloadError()
                                }
                            } else {
                                logE(TAG, "Fail to download wallpaper")
                                runBlocking {
                                    emitDownloadErrorWithoutResult()
                                }
                            }
                        }

                        DownloadErrorCode.NO_SPACE -> {
                            runBlocking {
                                emitNoSpaceDownloadError(value)
                            }
                        }

                        // Duplicate requests are ignored on purpose: no load state is emitted for
                        // them.
                        DownloadErrorCode.ALREADY_DOWNLOADING, DownloadErrorCode.ALREADY_DOWNLOADED -> {
                        }

                        else -> {
                            // Any other error code is only logged, so the view gets no load state
                            // for it.
                            logE(TAG, "Download error: $errorCode")
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 声明是否已经同意过
        val showStatement = !StatementUtils.isStatementAgreed(mAppContext)
        // Created only on first entry. The feature set holds just ONLINE_WALLPAPER until a later
        // load computes the full set with getSupportFeatures.
        if (_viewState.value == null) {
            val newEnum = EnumSet.noneOf(Feature::class.java)
            if (mIsEnableOnlineFeature) {
                newEnum.add(Feature.ONLINE_WALLPAPER)
            }
            _viewState.value = HomeViewState.create(showStatement, newEnum)
        }
        if (mIsEnableOnlineFeature) {
            // Re-read on every enter, and before the online sources are attached, because their
            // filters read this flag.
            mIsWallpaperDownload = WallpaperPrefs.getBoolean(
                mAppContext,
                "system_download_open",
                WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT
            )
            logI(TAG, "initData isWallpaperDownload:${mIsWallpaperDownload}")
            //监听下载中数据
            addDownloadInfo(mOnlineWallpaperRepo.getWallpaperDownloadInfo())
            //监听在线动态壁纸数据
            addOnlineLiveWallpaper(mOnlineWallpaperRepo.getWallpapersObservable(OnlineWallpaperCategory.LIVE))
            //监听在线静态壁纸数据
            addOnlineStaticWallpaper(mOnlineWallpaperRepo.getWallpapersObservable(OnlineWallpaperCategory.STATIC))
            //监听下载后的结果
            handleDownloadResult(mOnlineWallpaperRepo.getDownloadResult())
        }
        //监听 COTA 推送的消息
        addGroupWallpaperObserverForCota(mBuiltInStaticWallpaperRepo.groupWallpapersObservable)

        //先获取基础数据
        showBasicData()

        // 有声明弹窗时不做数据刷新
        if (!showStatement) {
            // The initial load reorders online wallpapers and loads local data first. While the
            // statement is unaccepted, only the basic folder data is shown.
            refreshData(true, true)
        }
    }

    /**
     * 是否有变动壁纸
     */
    private suspend fun initHasShufflingWallpaper(): Folder? {
        // Makes the same repository call as getFolders, so each full load asks the shuffling
        // repository twice.
        return mShufflingWallpaperRepo.getShufflingWallpaperFolder(mAppContext)
    }

    /**
     * 判断网络是否可用
     */
    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(context: Context): Boolean {
        // If there is no active network, the capabilities are null and the safe call yields false.
        // Only the INTERNET capability is checked, not validation.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * 暂停下载
     */
    private fun pauseDownloadWallpaper(wallpaper: OnlineWallpaperItem) {
        // Only the item id is passed, both here and in resumeDownloadWallpaper.
        mOnlineWallpaperRepo.pauseDownloadWallpaper(wallpaper.id)
    }

    /**
     * 加载数据并检查网络状态
     */
    private fun refreshData(reOrder: Boolean, loadLocalDataFirst: Boolean = false) {
        // Launched in viewModelScope, so it is cancelled when the view model is cleared. Note the
        // arguments are passed to refreshDataInternal as (loadLocalDataFirst, reOrder), the
        // reverse of this method's parameter order.
        viewModelScope.launch {
            mRefreshRunner.awaitSharedResult {
                refreshDataInternal(loadLocalDataFirst, reOrder)
            }
        }
    }

    /**
     * 恢复下载
     */
    private fun resumeDownloadWallpaper(wallpaper: OnlineWallpaperItem) {
        mOnlineWallpaperRepo.resumeDownloadWallpaper(wallpaper.id)
    }

    /**
     * 显示基础数据
     */
    private fun showBasicData() {
        // Not awaited. A later showData also writes folderData and shufflingFolder, and whichever
        // write happens last wins.
        viewModelScope.launch {
            val folderData = getFolders()
            val shufflingFolder = initHasShufflingWallpaper()
            _viewState.value = _viewState.value?.copy(
                folderData = folderData,
                shufflingFolder = shufflingFolder
            )
        }
    }

    /**
     * 展示数据
     */
    internal suspend fun showData(isLoading: Boolean, reOrderOnlineWallpapers: Boolean) {
        // coroutineScope waits for every async child. If one fails, its siblings are cancelled and
        // the exception is rethrown to the caller before any state is written.
        coroutineScope {
            val localStaticDataRes = async { getStaticWallpaperDelay(this) }

            val liveWallpaperDelay = async { getLiveWallpaperDelay() }

            val staticWallpaperGroupsDelay = async { getStaticWallpaperGroups(this) }

            val artWallpaperSet = async { getArtWallpaperDataDelay() }

            val onlineWallpaperDelay =
                async { getOnlineWallpapersDelay(this, reOrderOnlineWallpapers) }
            val videoLiveWallpaperDelay = async { getVideoLiveWallpaperDelay(this) }
            // Computed with network assumed available, which matches isNetworkAvailable = true in
            // the copy below.
            val supportFeatures = getSupportFeatures(true)
            val folder = getFolders()
            val folderShuffling = initHasShufflingWallpaper()

            val artWallpaper = artWallpaperSet.await()
            val staticWallpaper = localStaticDataRes.await()
            val liveWallpaper = liveWallpaperDelay.await()
            val onlineWallpaper = onlineWallpaperDelay.await()
            val staticWallpaperGroups = staticWallpaperGroupsDelay.await()
            val videoLiveWallpaper = videoLiveWallpaperDelay.await()
            // The mixed wallpaper lists are updated from the groups and video live data before the
            // state copy, so observers of the new state see matching manager data.
            StaticWallpaperManager.updateAllMixWallpapers(staticWallpaperGroups, videoLiveWallpaper)
            // All results are merged into one copy, so the view gets a single combined update
            // instead of one per list.
            _viewState.value = _viewState.value?.copy(
                isNetworkAvailable = true,
                isLoading = isLoading,
                folderData = folder,
                artWallpaperData = artWallpaper,
                onlineWallpaper = onlineWallpaper,
                staticWallpaper = staticWallpaper,
                liveWallpaper = liveWallpaper,
                supportFeatures = supportFeatures,
                staticGroups = staticWallpaperGroups,
                shufflingFolder = folderShuffling
            )
        }
    }

    /**
     * 展示无网络时的数据
     */
    internal suspend fun showNoInternetData() {
        // Offline variant: no online or art load. Features are computed without network, and
        // online and art fields are set to null.
        coroutineScope {
            val staticWallpaper = async { getStaticWallpaperDelay(this) }

            val liveWallpaperDelay = async { getLiveWallpaperDelay() }
            val staticWallpaperGroupsDelay = async { getStaticWallpaperGroups(this) }
            val videoLiveWallpaperDelay = async { getVideoLiveWallpaperDelay(this) }

            val supportFeatures = getSupportFeatures(false)
            val folder = getFolders()
            val folderShuffling = initHasShufflingWallpaper()

            val localStaticData = staticWallpaper.await()
            val liveWallpaper = liveWallpaperDelay.await()
            val staticWallpaperGroups = staticWallpaperGroupsDelay.await()
            val videoLiveWallpaper = videoLiveWallpaperDelay.await()
            StaticWallpaperManager.updateAllMixWallpapers(staticWallpaperGroups, videoLiveWallpaper)
            _viewState.value = _viewState.value?.copy(
                isNetworkAvailable = false,
                isLoading = false,
                folderData = folder,
                artWallpaperData = null,
                onlineWallpaper = null,
                staticWallpaper = localStaticData,
                liveWallpaper = liveWallpaper,
                supportFeatures = supportFeatures,
                staticGroups = staticWallpaperGroups,
                shufflingFolder = folderShuffling
            )
        }
    }

    /**
     * 展示刷新后的数据
     */
    internal suspend fun showRefreshedData(reOrderOnlineWallpapers: Boolean) {
        // Refresh variant: replaces only the lists, groups and loading flag. Features, folders,
        // art data and network state keep their previous values.
        coroutineScope {
            val staticWallpaperDelay = async { getStaticWallpaperDelay(this) }
            val liveWallpaperDelay = async { getLiveWallpaperDelay() }
            val onlineWallpaperDelay =
                async { getOnlineWallpapersDelay(this, reOrderOnlineWallpapers) }
            val staticWallpaperGroupsDelay = async { getStaticWallpaperGroups(this) }
            val videoLiveWallpaperDelay = async { getVideoLiveWallpaperDelay(this) }

            val staticWallpaper = staticWallpaperDelay.await()
            val liveWallpaper = liveWallpaperDelay.await()
            val onlineWallpaper = onlineWallpaperDelay.await()
            val staticWallpaperGroups = staticWallpaperGroupsDelay.await()
            val videoLiveWallpaper = videoLiveWallpaperDelay.await()
            StaticWallpaperManager.updateAllMixWallpapers(staticWallpaperGroups, videoLiveWallpaper)
            _viewState.value = _viewState.value?.copy(
                isLoading = false,
                onlineWallpaper = onlineWallpaper,
                staticWallpaper = staticWallpaper,
                liveWallpaper = liveWallpaper,
                staticGroups = staticWallpaperGroups
            )
        }
    }

    /**
     * 展示主题商店的壁纸
     */
    internal suspend fun showThemeStoreWallpaper() {
        // On the IO dispatcher setValue is not allowed, so the result is delivered with postValue.
        // Null or empty data is still stored, after a warning is logged.
        withContext(Dispatchers.IO) {
            val themeStoreData = ThemeStoreDataService.getOrCreate(mAppContext)
                .getWallpaperColumnData(false)
            if (themeStoreData.isNullOrEmpty()) {
                logW(TAG, "no theme-store wallpapers")
            }
            _viewState.postValue(
                _viewState.value?.copy(
                    isLoading = false,
                    themestoreStaticGroups = themeStoreData
                )
            )
        }
    }

    /**
     * 统计进入首页的渠道
     */
    private fun statsEnter(from: Int) {
        // Only from == 1 counts as personalization. Every other value, including 0 or negative
        // ones, is reported as launcher.
        val enterSource = if (from == 1) {
            StatisticsUtils.EnterSource.PERSONALIZATION
        } else {
            StatisticsUtils.EnterSource.LAUNCHER
        }
        StatisticsUtils.reportEnterHome(enterSource)
    }

    /**
     * 更新加载状态
     */
    private fun updateLoadingState(isLoading: Boolean) {
        // Does nothing while the state is null.
        _viewState.value = _viewState.value?.copy(isLoading = isLoading)
    }

    override val viewState: LiveData<HomeViewState>
        get() = _viewState

    /**
     * 获取在线离线壁纸
     */
    fun getOnlineWallpaperFromDB(onlineId: String, onResult: (OnlineWallpaperItem?) -> Unit) {
        // The callback is passed to loadOnlineWallpaperFromDb inside viewModelScope. If the view
        // model is cleared first, the coroutine is cancelled.
        viewModelScope.launch {
            loadOnlineWallpaperFromDb(onlineId, onResult)
        }
    }

    /**
     * 判断应用是否已安装
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        // An empty name returns false without a lookup.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                val pm = context.getPackageManager()
                // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept
                // their data, so those count as installed.
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // Only NameNotFoundException is caught and logged before returning false. Other
                // exceptions propagate to the caller.
                logE(TAG, e.message)
            }
        }
        return false
    }

    companion object {
        private const val TAG = "HomeViewModel"
    }
}
