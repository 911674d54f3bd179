/*
 * Backs a preview screen that mixes built-in static wallpapers with online ones and downloads the
 * online ones on demand. An InitDataEvent builds a LiveData chain once. The chain starts from the
 * online repository's list with download state, can be joined with the built-in wallpapers of one
 * group, and feeds the MediatorLiveData view state, which also holds the selected item. Selection,
 * download, pause and resume events go through onReceiveEvent and become repository calls launched
 * in viewModelScope. One-shot outcomes, such as a mobile-data notice or a download error, go out
 * through a buffered channel exposed as the singleState flow, while the list and the selection
 * stay in viewState. On mobile data, a download waits for the user's confirmation or a stored
 * agreement.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The online repository supplies the download-tracked list and runs downloads, the built-in static
 * repository supplies all built-in wallpapers, and the live repository supplies video live
 * wallpapers that are mixed into a static group.
 */
class OnlineStaticWallpaperPreviewViewModel(
    context: Context,
    private val mOnlineWallpaperRepo: OnlineWallpaperRepo,
    private val mBuiltInWallpaperRepo: BuiltInStaticWallpaperRepo,
    private val mBuiltInLiveWallpaperRepo: BuiltInLiveWallpaperRepo
) : BaseViewModel<OnlinePreviewViewState, ViewEvent>() {
    companion object {
        private const val TAG = "OnlineStaticWallpaperPreview"
    }

    /**
     * Only the application context is kept, because it lives as long as the process and can
     * outlive any activity that created this view model.
     */
    @SuppressLint("StaticFieldLeak")
    private val mAppContext = context.applicationContext

    private val _viewState = MediatorLiveData<OnlinePreviewViewState>()
    /**
     * With a buffered channel, send suspends only when the buffer is full. With receiveAsFlow,
     * each state is delivered to a single collector, once.
     */
    private val mSingleStateChannel = Channel<PreviewState>(Channel.BUFFERED)

    val singleState = mSingleStateChannel.receiveAsFlow()
    /**
     * The network type is read on first use and then reused for the view model's whole lifetime,
     * so downloadWallpaper and initData never see a later switch between mobile and Wi-Fi.
     */
    private val mIsUsingMobileNetwork by lazy {
        isUsingMobileNetwork()
    }

    /**
     * Set only by onWallpaperSelected; the initial selection chosen in initData goes into the view
     * state alone, so isSelectedWallpaper returns false until a select event arrives.
     */
    private var mSelectedWallpaper: StaticWallpaperPreviewItem? = null

    override val viewState: LiveData<OnlinePreviewViewState>
        get() = _viewState

    override val event = MutableLiveData<ViewEvent>()

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ViewEvent.InitDataEvent -> {
                // With a file path, the data is set up at once. Otherwise the online wallpaper is
                // looked up by id and its thumbnail local path, else its URL, else an empty
                // string, is used as the path. If the lookup yields nothing, no data is set up at
                // all.
                if (viewEvent.initialFilePath.isNotEmpty()) {
                    initData(
                        viewEvent.category,
                        viewEvent.initialId,
                        viewEvent.initialFilePath,
                        viewEvent.subCategory,
                    )
                } else {
                    viewModelScope.launch {
                        val onlineWallpaper = mOnlineWallpaperRepo.getWallpaper(viewEvent.initialId)
                        val item = onlineWallpaper?.toItem()
                        if (item != null) {
                            val thumbPath = item.thumbnailLocalPath ?: item.thumbnailUrl ?: ""
                            initData(
                                viewEvent.category,
                                viewEvent.initialId,
                                thumbPath,
                                item.subCategory ?: "",
                            )
                        }
                    }
                }
            }
            is ViewEvent.SelectWallpaperEvent -> {
                onWallpaperSelected(viewEvent.item)
            }
            is ViewEvent.DownloadEvent -> {
                downloadWallpaper(viewEvent.wallpaper, viewEvent.hasConfirmed)
            }
            is ViewEvent.PauseDownloadEvent -> {
                viewModelScope.launch {
                    mOnlineWallpaperRepo.pauseDownloadWallpaper(viewEvent.wallpaper.id)
                }
            }
            is ViewEvent.ResumeDownloadEvent -> {
                viewModelScope.launch {
                    mOnlineWallpaperRepo.resumeDownloadWallpaper(viewEvent.wallpaper.id)
                }
            }
        }
    }

    private fun downloadWallpaper(wallpaper: OnlineWallpaperItem, hasConfirmed: Boolean) {
        viewModelScope.launch {
            // Without confirmation on mobile data, the wallpaper is sent as ItemState instead of
            // being downloaded; a later DownloadEvent with hasConfirmed true skips this check.
            if (!hasConfirmed && mIsUsingMobileNetwork) {
                showMobileNetworkNotice(wallpaper)
            } else {
                // Downloading the item named intuitionGreenWallpaper also starts the one named
                // intuitionYellowWallpaper, found through the service provider. That result is
                // ignored, and the main download starts only after this call returns.
                if (wallpaper.name == "intuitionGreenWallpaper") {
                    val wallpaperService =
                        ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
                    val linkedMeWallpaper = wallpaperService.getWallpaperByName("intuitionYellowWallpaper")
                    if (linkedMeWallpaper != null) {
                        mOnlineWallpaperRepo.downloadWallpaper(
                            linkedMeWallpaper.id
                        )
                    }
                }
                val result = mOnlineWallpaperRepo.downloadWallpaper(wallpaper.id)
                // The isActive check stops a message after the scope is cancelled. Error codes 1
                // and 2 send nothing, any other error sends a retry notice, and success sends
                // nothing because list updates arrive through the observable.
                if (coroutineContext.isActive && result is Result.Error) {
                    when (result.errorCode) {
                        1, 2 -> {
                        }
                        else -> {
                            LogUtils.debug(TAG, "Fail to download wallpaper ${wallpaper.id}")
                            mSingleStateChannel.send(
                                PreviewState.ProgressState(R.string.download_error_with_retry_notice)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A null group gives every built-in static wallpaper. Otherwise the group's mixed entries are
     * refreshed with the current video live wallpapers before its list is built, and an unknown
     * group id gives an empty list.
     */
    private suspend fun getStaticWallPapers(groupId: String?): List<WallpaperInfo> {
        if (groupId == null) {
            return mBuiltInWallpaperRepo.getWallpapers()
        }
        val videoLiveWallpapers = mBuiltInLiveWallpaperRepo.getVideoLiveWallpapers()
        val group = StaticWallpaperManager.findGroupById(groupId)
        group?.let { StaticWallpaperManager.updateMixWallpapers(it, videoLiveWallpapers) }
        return StaticWallpaperManager.buildWallpaperInfoList(group) ?: emptyList()
    }

    private fun initData(
        category: OnlineWallpaperCategory?,
        initialId: String,
        initialFilePath: String,
        subCategory: String?
    ) {
        // The guard makes initData run once, so a repeated InitDataEvent cannot attach a second
        // source to the mediator.
        if (viewState.value != null) {
            LogUtils.debug(TAG, "Already init")
            return
        }
        // The state must be non-null before the source is added, because the observer below
        // returns early on a null state.
        _viewState.value = OnlinePreviewViewState(
            wallpapers = emptyList(),
            null,
            isMobileNetwork = mIsUsingMobileNetwork
        )

        // Read once here. When it is false, only downloaded online items are shown; when it is
        // true, every online item is shown whatever its download state.
        val systemDownloadOpen = WallpaperPrefs.getBoolean(
            mAppContext,
            "system_download_open",
            WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT
        )

        var onlineWallWithDownloadStatusObservable =
            mOnlineWallpaperRepo.getWallpapersWithDownloadStateObservable(category ?: OnlineWallpaperCategory.STATIC)
        val liveDataList =
            onlineWallWithDownloadStatusObservable.map { originalList ->
                originalList.filter { item ->
                    item.isDownloaded() || systemDownloadOpen
                }.map { wallpaper ->
                    StaticWallpaperPreviewItem.OnlineItem(wallpaper)
                }
            }

        // The ONLINE category shows online items alone. Any other category rebuilds the list on
        // every online emission: the online items whose staticWallpaperGroupId equals subCategory
        // are kept, and the built-in wallpapers are fetched again in a liveData coroutine.
        val wallpaperListLiveData = if (category == OnlineWallpaperCategory.ONLINE) {
            liveDataList
        } else {

            liveDataList.switchMap innerList@{ onlineList ->
                val filterOnlineList = onlineList.filter online@{ item ->
                    val listItem = item.toWallpaperListItem() as OnlineWallpaperItem
                    return@online listItem.staticWallpaperGroupId == subCategory
                }
                return@innerList liveData<List<StaticWallpaperPreviewItem>> {
                    val wallpapers = getStaticWallPapers(subCategory)
                    val innerList = wallpapers.map { wallpaper ->
                        StaticWallpaperPreviewItem.InnerItem(wallpaper)
                    }
                    // Built-in items come first when the flag is set or the category is STATIC,
                    // and online items come first otherwise. For example, 3 built-in and 2
                    // matching online items under STATIC fill positions 0–2 with built-in items
                    // and 3–4 with online ones.
                    if (FeatureFlags.isFoldRemapDisplayDisabled() || category == OnlineWallpaperCategory.STATIC) {
                        emit(innerList + filterOnlineList)
                    } else {
                        emit(filterOnlineList + innerList)
                    }
                }
            }
        }

        // Empty lists are ignored, so the selection never points into nothing. A later list keeps
        // the current selection matched by DiffHelper, which swaps in the instance with fresh
        // download status; if that item has gone, the first item is selected.
        _viewState.addSource(wallpaperListLiveData, Observer { newList ->
            if (newList.isEmpty()) {
                return@Observer
            }
            val oldState = _viewState.value
            if (oldState == null) {
                return@Observer
            }

            val selectedItem = _viewState.value?.selectedWallpaper

            val newState = if (selectedItem != null) {
                val sameItem = newList.firstOrNull { item ->
                    StaticWallpaperPreviewItem.DiffHelper.areItemsTheSame(item, selectedItem)
                }
                if (sameItem == null) {
                    LogUtils.warn(TAG, "Can not find selected wallpaper in new list")
                }
                oldState.copy(wallpapers = newList, selectedWallpaper = sameItem ?: newList[0])
            } else {
                // Runs only for the first non-empty list: it picks the starting item and, if that
                // item is online, starts loading it at once.
                val newSelectItem = initSelectedWallpaper(
                    newList,
                    initialId,
                    initialFilePath
                )
                if (newSelectItem is StaticWallpaperPreviewItem.OnlineItem) {
                    tryToLoadWallpaper(newSelectItem.wallpaper, true)
                }

                oldState.copy(wallpapers = newList, selectedWallpaper = newSelectItem)
            }

            _viewState.value = newState
        })
    }

    /**
     * Init selected wallpaper when first load.
     */
    private fun initSelectedWallpaper(
        wallpapers: List<StaticWallpaperPreviewItem>,
        initialId: String,
        initialFilePath: String
    ): StaticWallpaperPreviewItem {
        // Priority runs from an online item with the given id, to a built-in item with the given
        // drawable path, to the first item. For example, a blank id and a path matching the
        // built-in item at index 2 select index 2. The caller never passes an empty list, so
        // first() has an element.
        if (initialId.isNotBlank()) {
            wallpapers.firstOrNull { item ->
                item is StaticWallpaperPreviewItem.OnlineItem && item.wallpaper.info.id == initialId
            }?.let {
                return it
            }
        }
        if (initialFilePath.isNotBlank()) {
            wallpapers.firstOrNull { item ->
                item is StaticWallpaperPreviewItem.InnerItem && item.wallpaper.drawableFilePath == initialFilePath
            }?.let {
                return it
            }
        }
        return wallpapers.first()
    }


    /**
     * True only when the cached mobile-network flag and the item's own mobile-data limit flag are
     * both set.
     */
    private fun OnlineWallpaperItem.isManualDownloadRequire(): Boolean {
        return mIsUsingMobileNetwork && isMeetMobileDataLimit
    }

    /**
     * The match is by info.id against the last explicit selection. The == true turns a null
     * selection into false, and a built-in selection is also false.
     */
    private fun isSelectedWallpaper(wallpaper: OnlineWallpaperItemWithDownloadStatus): Boolean {
        return mSelectedWallpaper?.let {
            it is StaticWallpaperPreviewItem.OnlineItem && it.wallpaper.info.id == wallpaper.info.id
        } == true
    }

    private fun isUsingMobileNetwork(): Boolean {
        val isUsingMobileNetwork = NetworkUtils.isMobileNetwork(mAppContext)
        LogUtils.debug(TAG, "Check is mobile network, result $isUsingMobileNetwork")
        return isUsingMobileNetwork
    }

    private fun onWallpaperSelected(item: StaticWallpaperPreviewItem) {
        // The item is looked up in the current list, so the stored selection is the list's own
        // instance with the latest download status, not the possibly stale copy carried by the
        // event.
        val list = _viewState.value?.wallpapers ?: emptyList()
        if (list.isEmpty()) {
            LogUtils.warn(TAG, "Receive select event with empty wallpaper list")
            return
        }

        val newItem = list.firstOrNull {
            StaticWallpaperPreviewItem.DiffHelper.areItemsTheSame(it, item)
        }
        if (newItem == null) {
            LogUtils.warn(TAG, "Can not find selected item in list")
            return
        }

        val lastSelectedWallpaper = mSelectedWallpaper
        mSelectedWallpaper = newItem
        // A load starts only when the new item is online and differs by id from the previous
        // online selection, so selecting the same online item again starts nothing.
        if (newItem is StaticWallpaperPreviewItem.OnlineItem && (lastSelectedWallpaper == null ||
                    lastSelectedWallpaper !is StaticWallpaperPreviewItem.OnlineItem ||
                    lastSelectedWallpaper.wallpaper.info.id != newItem.wallpaper.info.id)
        ) {
            // On an open foldable, a copy with rewritten paths is loaded: for example,
            // ".../resource/wallpaper_group_sub/a.jpg" becomes ".../resource/a.jpg". The thumbnail
            // becomes the ZipImageModel string when thumbnailInfoUrl exists. The view state keeps
            // the unchanged item.
            val wallpaper = if (DisplayUtils.isFoldDeviceOpen(mAppContext)) {
                val info = newItem.wallpaper.info
                val rs = info.localPath?.replace(
                    "resource/wallpaper_group_sub/",
                    "resource/"
                ) ?: info.localPath

                val unf = info.localVideoPath?.replace(
                    "resource/wallpaper_group_sub/",
                    "resource/"
                ) ?: info.localVideoPath

                val remapPath = info.thumbnailInfoUrl?.let {
                    ZipImageModel(
                        it,
                        OnlineWallpaperItem.getPreviewName(mAppContext)
                    ).toString()
                } ?: info.thumbnailLocalPath

                newItem.wallpaper.copy(
                    info = info.copy(
                        localPath = rs,
                        localVideoPath = unf,
                        thumbnailLocalPath = remapPath
                    )
                )
            } else {
                newItem.wallpaper
            }
            tryToLoadWallpaper(wallpaper, true)
        }

        // The selection is written to the state even when no load was started.
        _viewState.value = _viewState.value?.copy(selectedWallpaper = mSelectedWallpaper)
    }

    /**
     * Success reports the elapsed milliseconds on the monotonic clock; for example, a start at
     * 10000 and a finish at 12500 report 2500. Error code 3 reports a failure with time 0, and
     * other errors report nothing.
     */
    private fun reportLoadingOnlineWallpaper(result: Result<*>, startTime: Long) {
        if (result is Result.Success) {
            val now = SystemClock.elapsedRealtime()
            val time = now - startTime
            StatisticsUtils.reportLoadOnlineWallpaper(true, time)
        } else if (result is Result.Error) {
            if (result.errorCode == 3) {
                StatisticsUtils.reportLoadOnlineWallpaper(false, 0)
            }
        }
    }

    private suspend fun showMobileNetworkNotice(wallpaper: OnlineWallpaperItem) {
        mSingleStateChannel.send(PreviewState.ItemState(wallpaper))
    }

    private fun tryToLoadNearbyWallpapers(item: OnlineWallpaperItemWithDownloadStatus) {
        // Nearby preloading runs only on Wi-Fi, checked fresh on each call.
        if (!NetworkUtils.isWifiNetwork(mAppContext)) {
            LogUtils.debug(TAG, "Disable preloading in not wifi mode")
            return
        }

        val curPosition = viewState.value?.wallpapers?.indexOfFirst { previewItem ->
            previewItem is StaticWallpaperPreviewItem.OnlineItem && previewItem.wallpaper.info.id == item.info.id
        }
    }

    private fun tryToLoadWallpaper(
        item: OnlineWallpaperItemWithDownloadStatus, isSelectedPosition: Boolean
    ) {
        // Downloading or paused items are left alone. A downloaded item only triggers nearby
        // preloading, and only when it is at the selected position. On mobile data without a
        // stored agreement, ItemState is sent and nothing downloads. Unlike mIsUsingMobileNetwork,
        // the network is checked fresh here.
        if (item.isDownloading() || item.isPaused()) {
            return
        }
        if (item.isDownloaded()) {
            if (isSelectedPosition) {
                tryToLoadNearbyWallpapers(item)
            }
            return
        }
        if (NetworkUtils.isMobileNetwork(mAppContext)) {
            if (!StatementUtils.isMobileDataUseAgreed(mAppContext)) {
                viewModelScope.launch {
                    mSingleStateChannel.send(PreviewState.ItemState(item.info))
                }
                return
            }
        }
        tryToLoadWallpaperAgreed(item)
    }

    private fun tryToLoadWallpaperAgreed(item: OnlineWallpaperItemWithDownloadStatus) {
        // The start time is taken before the linked download, so the reported time includes it.
        // Once the scope is cancelled, nothing is reported or sent. Error codes 1 and 2 are silent
        // and other codes send ErrorState. On success, only the current explicit selection goes on
        // to nearby preloading.
        viewModelScope.launch {
            val startTime = SystemClock.elapsedRealtime()
            LogUtils.debug(TAG, "Load wallpaper ${item.info.id}, time $startTime")
            if (item.info.name == "intuitionGreenWallpaper") {
                val wallpaperService =
                    ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
                val linkedMeWallpaper = wallpaperService.getWallpaperByName("intuitionYellowWallpaper")
                if (linkedMeWallpaper != null) {
                    mOnlineWallpaperRepo.downloadWallpaper(
                        linkedMeWallpaper.id
                    )
                }
            }
            val result = mOnlineWallpaperRepo.downloadWallpaper(item.info.id)
            if (!coroutineContext.isActive) {
                return@launch
            }
            reportLoadingOnlineWallpaper(result, startTime)
            when {
                result is Result.Error -> {
                    when (result.errorCode) {
                        1, 2 -> {
                        }
                        else -> {
                            LogUtils.debug(TAG, "Fail to load wallpaper ${item.info.id}")
                            mSingleStateChannel.send(PreviewState.ErrorState(R.string.download_error))
                        }
                    }
                }
                isSelectedWallpaper(item) -> {
                    tryToLoadNearbyWallpapers(item)
                }
            }
        }
    }

    /**
     * An index outside the list gives null and does nothing, and built-in items are skipped.
     * Online items load with isSelectedPosition false, so a downloaded item never triggers nearby
     * preloading from here.
     */
    private fun tryToLoadWallpaperOnPosition(position: Int) {
        val item = viewState.value?.wallpapers?.let {
            if (position in 0..it.lastIndex) {
                it.get(position)
            } else {
                null
            }
        }
        if (item is StaticWallpaperPreviewItem.OnlineItem) {
            tryToLoadWallpaper(item.wallpaper, false)
        }
    }
}
