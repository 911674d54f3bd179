/*
 * Lists built-in static wallpapers together with online static wallpapers. A tap either opens a
 * preview or, when a select request code is present, returns the chosen wallpaper to the host
 * activity as its result. initData picks one of three data paths. Which one depends on whether a
 * group id is known and whether the online video service exists. Online lists pass through the
 * DownloadStateFlow or InitDataFlow wrappers, which filter and merge them before they reach the
 * adapter. Taps go through onItemClick to a result, a preview or handleDownload, and observed
 * download results drive the no-network dialog, the no-space dialog or a toast.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.core.base.utils.showToastForObject
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.data.utils.addYellowWallpaperUris
import com.oplus.wallpapers.core.data.utils.copyItemResources
import com.oplus.wallpapers.core.data.utils.findLiveWallpaperInfo
import com.oplus.wallpapers.core.data.utils.getOnlineWallpaperCat
import com.oplus.wallpapers.core.data.utils.showOnlineLiveWallpaper
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.FoldUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StaticWallpaperFragment : BaseWallpaperListFragment() {
    /**
     * Read once, on first access. It is -1 only when the fragment has no arguments bundle at all;
     * a bundle without this key gives Bundle's int default of 0. Every other value puts the
     * fragment in select mode.
     */
    private val selectRequestCode: Int by lazy {
        arguments?.getInt(ARG_SELECT_REQUEST_CODE) ?: -1
    }
    /**
     * Falls back to the default group name both when there is no bundle and when the stored value
     * is null. So passing null to setSelectArguments still yields the default group, and this is
     * null only if that lookup finds nothing.
     */
    private val groupId: String? by lazy {
        arguments?.getString(ARG_GROUP_ID) ?: StaticWallpaperManager.findDefaultGroupName()
    }
    private val showLiveWallpaper: Boolean by lazy {
        arguments?.getBoolean(ARG_SHOW_LIVE_WALLPAPER) ?: false
    }

    /**
     * Kept so that a second tap while the mobile-data prompt is visible does not stack another
     * dialog on top of it.
     */
    private var downloadDialog: AlertDialog? = null

    private var noNetworkDialog: AlertDialog? = null
    /**
     * Reused across download failures; onDestroy dismisses both of these dialogs.
     */
    private var errorDialog: AlertDialog? = null

    private var noNetworkDialogBuilder: COUIAlertDialogBuilder? = null

    companion object {
        private const val TAG = "StaticWallpaperFragment"

        private const val ARG_SELECT_REQUEST_CODE = "selectRequestCode"
        private const val ARG_GROUP_ID = "groupId"
        private const val ARG_SHOW_LIVE_WALLPAPER = "showLiveWallpaper"
    }

    private var cachedWallpapers: List<WallpaperListItem>? = null

    /**
     * Each of these three repositories is resolved when the fragment is constructed. The !! throws
     * if IDataService is not registered by then.
     */
    private val onlineWallpaperRepo: OnlineWallpaperRepo =
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).onlineWallpaperRepo
    private val builtInStaticWallpaperRepo: BuiltInStaticWallpaperRepo =
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).builtInStaticWallpaperRepo
    private val builtInLiveWallpaperRepo: BuiltInLiveWallpaperRepo =
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).builtInLiveWallpaperRepo

    override val logTag: String = TAG

    /**
     * Must run before any of the lazy properties above is first read, because each lazy caches its
     * first value and ignores later changes to the bundle. Reuses an existing bundle rather than
     * replacing it.
     */
    fun setSelectArguments(selectRequestCode: Int, groupId: String?, showLiveWallpaper: Boolean) {
        arguments = arguments ?: Bundle()
        arguments?.putInt(ARG_SELECT_REQUEST_CODE, selectRequestCode)
        arguments?.putString(ARG_GROUP_ID, groupId)
        arguments?.putBoolean(ARG_SHOW_LIVE_WALLPAPER, showLiveWallpaper)
    }

    override fun onOnlineItemClick(item: OnlineWallpaperItem) {
        downloadThumbnail(item)
    }

    override fun onItemClick(item: WallpaperListItem) {
        // Only ONLINE and BUILT_IN_STATIC items are expected here; any other type throws.
        when (item.listItemType) {
            WallpaperListItem.Type.ONLINE -> {
                // In select mode, an online item that is not a plain static wallpaper and already
                // has a local video returns a live wallpaper description. It does not return a
                // file. The resources are copied first so that findLiveWallpaperInfo can locate
                // them; the !! throws if no info is found.
                if (selectRequestCode != -1 && item.resourceType != ResourceType.STATIC_WALLPAPER) {
                    val it = item as OnlineWallpaperItem
                    if (it.localVideoPath != null) {
                        copyItemResources(requireContext(), it)
                        val live = findLiveWallpaperInfo(requireContext(), it)!!
                        finishWithWallpaperInfo(
                            live,
                            item.resourceType == ResourceType.MIX_WALLPAPER,
                            it.id
                        )
                        return
                    }
                }
                val it = item as OnlineWallpaperItem
                // Downloaded items return their local file in select mode and open the preview
                // otherwise. Items that are not downloaded go to handleDownload, which decides by
                // download state.
                if (it.isDownloaded) {
                    if (selectRequestCode != -1) {
                        finishWithLocalWallpaper(item)
                    } else {
                        markPreviewWallpaper()
                        (ServiceProvider.getService(IPreviewService::class.java)!! as IPreviewService).showOnlineStaticWallpaperPreviewActivity(
                            requireActivity(),
                            OnlineWallpaperCategory.STATIC, it.id
                        )
                    }
                } else {
                    handleDownload(it, requireActivity())
                }
            }

            WallpaperListItem.Type.BUILT_IN_STATIC -> {
                // In select mode, anything that is not a WallpaperInfo, or is a plain static
                // wallpaper, is returned as a file path. Otherwise the system live-wallpaper info
                // is returned, and a video path is attached only for mix wallpapers.
                if (selectRequestCode != -1) {
                    if (item !is WallpaperInfo || item.resourceType == ResourceType.STATIC_WALLPAPER) {
                        finishWithLocalWallpaper(item)
                    } else {
                        finishWithWallpaperInfo(
                            item.info,
                            item.resourceType == ResourceType.MIX_WALLPAPER,
                            null,
                            if (item.resourceType == ResourceType.MIX_WALLPAPER) item.videoFilePath else null,
                            item.drawableFilePath
                        )
                    }
                } else {
                    // The preview path casts the item to WallpaperInfo, so built-in items reaching
                    // here in browse mode must be that type.
                    markPreviewWallpaper()
                    (ServiceProvider.getService(IPreviewService::class.java)!! as IPreviewService).showOnlineStaticWallpaperPreviewActivity(
                        requireActivity(),
                        (item as WallpaperInfo).drawableFilePath,
                        OnlineWallpaperCategory.STATIC, groupId
                    )
                }
            }

            else -> throw IllegalStateException("Unexpected wallpaper item ${item.toSafeString()}")
        }
    }

    /**
     * Filters and reshapes each emission of online items with download status before passing it
     * downstream.
     */
    private inner class DownloadStateFlowCollector constructor(
        private val downloadOpen: Boolean?,
        private val downstream: FlowCollector<List<OnlineWallpaperItem>>
    ) : FlowCollector<List<OnlineWallpaperItemWithDownloadStatus>> {

        override suspend fun emit(value: List<OnlineWallpaperItemWithDownloadStatus>) {
            val newList = ArrayList<OnlineWallpaperItemWithDownloadStatus>()
            // An item survives only when all three checks pass. It must be downloaded, or the
            // fragment must be in browse mode. It must be downloaded, or downloadOpen must be
            // true; a null downloadOpen counts as false. It must not be a dynamic wallpaper,
            // unless live wallpapers are shown. Example: in browse mode with downloadOpen false,
            // an undownloaded static item is dropped, and so is a downloaded dynamic item when
            // showLiveWallpaper is false.
            value.forEach {
                if (selectRequestCode == -1 || it.isDownloaded()) {
                    if (it.isDownloaded() || downloadOpen == true) {
                        if (showLiveWallpaper || it.info.resourceType != ResourceType.DYNAMIC_WALLPAPER) {
                            newList.add(it)
                        }
                    }
                }
            }
            // Downloaded items drop their download info. The others carry the current download
            // progress on a copy, so the upstream objects are left unchanged.
            downstream.emit(newList.map {
                if (it.isDownloaded()) {
                    it.info.copy(downloadInfo = null)
                } else {
                    it.info.copy(downloadInfo = it.downloadInfo)
                }
            })

        }
    }

    /**
     * A cold flow wrapper: each collect starts a fresh collection of upstream, routed through a
     * new DownloadStateFlowCollector.
     */
    private inner class DownloadStateFlow constructor(
        private val upstream: Flow<List<OnlineWallpaperItemWithDownloadStatus>>,
        private val downloadOpen: Boolean?
    ) : Flow<List<OnlineWallpaperItem>> {

        override suspend fun collect(collector: FlowCollector<List<OnlineWallpaperItem>>) {
            upstream.collect(DownloadStateFlowCollector(downloadOpen, collector))
        }

    }

    /**
     * Every online emission triggers a new fetch of the built-in list, which is then concatenated
     * with it. Online items come first unless fold display remapping is disabled, in which case
     * built-in items lead.
     */
    private inner class InitDataFlowCollector constructor(private val downstream: FlowCollector<List<WallpaperListItem>>) :
        FlowCollector<List<OnlineWallpaperItem>> {
        override suspend fun emit(value: List<OnlineWallpaperItem>) {
            downstream.emit(if (!FoldUtils.isFoldRemapDisplayDisabled) value + fetchWallpapers() else fetchWallpapers() + value)
        }
    }

    /**
     * Same wrapping pattern as DownloadStateFlow, used for the path with no group.
     */
    private inner class InitDataFlow constructor(private val upstream: Flow<List<OnlineWallpaperItem>>) :
        Flow<List<WallpaperListItem>> {
        override suspend fun collect(collector: FlowCollector<List<WallpaperListItem>>) {
            upstream.collect(InitDataFlowCollector(collector))
        }
    }

    /**
     * Always returns the freshly fetched list. Only the first result is stored in
     * cachedWallpapers, and later fetches never overwrite it.
     */
    private suspend fun fetchWallpapers() =
        builtInStaticWallpaperRepo.getWallpapers().apply {
            if (cachedWallpapers == null) {
                cachedWallpapers = this
            }
        }

    override fun onResume() {
        super.onResume()
        // Forces every visible row to rebind, so anything read at bind time reflects changes made
        // while the fragment was paused.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class has set up its views, because initData touches recyclerView
        // and registers observers on viewLifecycleOwner.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        noNetworkDialog?.dismiss()
        errorDialog?.dismiss()
        noNetworkDialogBuilder = null
    }

    private fun downloadThumbnail(item: OnlineWallpaperItem) {
        // Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            onlineWallpaperRepo.downloadThumbnail(item, requireActivity())
        }
    }

    private fun downloadWallpaper(wallpaper: OnlineWallpaperItem) {
        onlineWallpaperRepo.downWallpaperInAppScope(wallpaper)
    }

    private fun finishWithWallpaperInfo(
        wallpaperInfo: android.app.WallpaperInfo?,
        isMixWallpaper: Boolean,
        onlineId: String? = null,
        videoFile: String? = null,
        imgFile: String? = null
    ) {
        // Does nothing if the fragment is no longer attached. The result code sent is
        // selectRequestCode itself, and the live path uses wallpaper type 2.
        activity?.let {
            val intent = Intent()
            intent.putExtra("themeData", wallpaperInfo)
            intent.putExtra("extra_wallpaper_type", 2)
            intent.putExtra("onlineId", onlineId)
            intent.putExtra("extra_is_mix_wallpaper", isMixWallpaper)
            intent.putExtra("extra_file_path", videoFile)
            // The image path is sent only when there is no system live-wallpaper info to describe
            // the item.
            if (wallpaperInfo == null) {
                intent.putExtra("extra_img_file_path", imgFile)
            }
            it.setResult(selectRequestCode, intent)
            it.finish()
        }
    }

    private fun finishWithLocalWallpaper(item: WallpaperListItem, onlineId: String? = null) {
        // Returns without finishing when the item has no usable path. The path string is turned
        // into the result's data Uri and sent with wallpaper type 1.
        val filePath = when (item) {
            is WallpaperInfo -> item.drawableFilePath
            is OnlineWallpaperItem -> item.localPath
            else -> null
        } ?: return
        activity?.let {
            val intent = Intent()
            intent.setData(Uri.parse(filePath))
            intent.putExtra("extra_wallpaper_type", 1)
            intent.putExtra("onlineId", onlineId)
            it.setResult(selectRequestCode, intent)
            it.finish()
        }
    }

    private fun handleDownload(wallpaper: OnlineWallpaperItem, activity: Activity) {
        // The first matching state wins, so an item flagged as paused is resumed even if other
        // flags are also set.
        when {
            wallpaper.isPaused -> {
                LogUtils.d(TAG, "handleDownload, isPaused, item: $wallpaper")
                resumeDownload(wallpaper)
            }

            wallpaper.isNotDownload -> {
                LogUtils.d(TAG, "handleDownload, isNotDownload, item: $wallpaper")
                // On mobile data without prior consent, the user is prompted first. Accepting
                // records the consent and then starts the download, so later taps skip the prompt.
                if (NetworkUtils.isMobileNetwork(activity) && !StatementUtils.isMobileDataUseAgreed(
                        activity
                    )
                ) {
                    if (downloadDialog?.isShowing == true) {
                        return
                    }
                    downloadDialog =
                        StatementUtils.createMobileNetworkDialog(activity, wallpaper.fileSize) {
                            StatementUtils.setMobileDataUseAgreed(activity)
                            downloadWallpaper(wallpaper)
                        }
                    downloadDialog?.show()
                } else {
                    downloadWallpaper(wallpaper)
                }
            }

            wallpaper.isDownloading -> {
                LogUtils.d(TAG, "handleDownload, isDownloading, item: $wallpaper")
                // A tap on an in-progress download pauses it, unless it has already succeeded.
                if (!wallpaper.isSuccess) {
                    pauseDownload(wallpaper)
                }
            }

            wallpaper.isDownloaded -> {
                LogUtils.d(TAG, "handleDownload, isDownloaded, item: $wallpaper")
                markPreviewWallpaper()
                // Builds the gallery passed to showOnlineLiveWallpaper from every online item in
                // the adapter that has both a local file and a thumbnail. Each such item adds two
                // URIs, full image then thumbnail, and one category. Example: three online items,
                // two with both paths, give four URIs and two categories before the extra URIs are
                // appended.
                val wallpapers = arrayListOf<Uri>()
                val cat = arrayListOf<Int>()
                val temp = adapter.currentList
                temp.forEach { item ->
                    if (item is OnlineWallpaperItem) {
                        item.localPath?.let {
                            item.thumbnailLocalPath?.let {
                                wallpapers.add(
                                    WallpaperUtils.getWallpaperFileUri(
                                        activity,
                                        item.localPath!!
                                    )
                                )
                                wallpapers.add(
                                    WallpaperUtils.getWallpaperFileUri(
                                        activity,
                                        item.thumbnailLocalPath!!
                                    )
                                )
                                cat.add(getOnlineWallpaperCat(item))
                            }
                        }
                    }
                }
                addYellowWallpaperUris(wallpapers, requireContext())
                showOnlineLiveWallpaper(wallpaper.name, wallpapers, cat, wallpaper.id, activity)
            }
        }

    }

    private fun initData() {
        // Hidden until the first list is submitted. If the built-in list comes back null, nothing
        // is submitted and the list stays hidden.
        recyclerView?.visibility = View.GONE
        if (groupId != null) {
            // Launched on lifecycleScope's default main dispatcher. The group's mix wallpapers are
            // updated with the video live wallpapers before any list is built from the group.
            lifecycleScope.launch {
                val videoLiveWallpapers = builtInLiveWallpaperRepo.getVideoLiveWallpapers()
                val group = StaticWallpaperManager.findGroupById(groupId)
                group?.let { StaticWallpaperManager.updateMixWallpapers(it, videoLiveWallpapers) }

                if (WallpaperUtils.isOnlineVideoServiceExist(requireActivity())) {
                    // Null when the fragment has lost its context. DownloadStateFlowCollector then
                    // treats it like false.
                    val downloadOpen: Boolean? = context?.let {
                        WallpaperPrefs.getBoolean(
                            it,
                            "system_download_open",
                            WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT
                        )
                    }

                    onlineWallpaperRepo.getWallpapersWithDownloadStateObservable(
                        OnlineWallpaperCategory.STATIC
                    ).asFlow()
                        .run { DownloadStateFlow(this, downloadOpen).asLiveData() }
                        .observe(viewLifecycleOwner) { wallpapers ->
                            wallpapers.forEach {
                                // Mutates the emitted items in place, so mix wallpapers are shown
                                // and handled as static ones whenever live wallpapers are hidden.
                                if (!showLiveWallpaper && it.resourceType == ResourceType.MIX_WALLPAPER) {
                                    it.resourceType = ResourceType.STATIC_WALLPAPER
                                }
                            }
                            val temps: List<WallpaperListItem>? =
                                StaticWallpaperManager.buildWallpaperInfoList(
                                    group, showLiveWallpaper
                                )
                            temps?.let {
                                LogUtils.d(
                                    TAG,
                                    "init data, createWallpaperInfoList,it: ${it.size} wallpapers: ${wallpapers.size}"
                                )
                                // Group items come first, followed by only those online items
                                // whose subCategory equals groupId exactly, with a case-sensitive
                                // match. The group list is rebuilt on every emission.
                                refreshWallpaperList(
                                    it + wallpapers.filter { item ->
                                        item.subCategory.equals(
                                            groupId,
                                            false
                                        )
                                    })
                            }
                        }
                    // Failures reported by the repository are routed to onDownloadResult for as
                    // long as the view is alive.
                    onlineWallpaperRepo.getDownloadResult().observe(viewLifecycleOwner) {
                        onDownloadResult(it)
                    }
                } else {
                    // Without the online service, the list is loaded once and not observed, so
                    // later changes are not reflected until initData runs again.
                    val wallpapers = builtInStaticWallpaperRepo.getWallpapers()
                    val temps: List<WallpaperListItem>? = StaticWallpaperManager.buildWallpaperInfoList(
                        group, showLiveWallpaper
                    )
                    temps?.let {
                        LogUtils.d(
                            TAG,
                            "init data, createWallpaperInfoList, wallpapers: $wallpapers"
                        )
                        refreshWallpaperList(it + wallpapers)
                    }
                }
            }
        } else {
            // The path with no group: each online emission is merged with the built-in list by
            // InitDataFlow and submitted whole.
            onlineWallpaperRepo.getWallpapersObservable(OnlineWallpaperCategory.STATIC).asFlow()
                .run { InitDataFlow(this).asLiveData() }
                .observe(viewLifecycleOwner) {
                    showWallpapers(it)
                }
            PreviewBitmapManager.getInstance()
                .makeLauncherNormalState(context?.applicationContext)
        }
    }

    private fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // False when there is no active network or its capabilities are unavailable. Only the
        // declared internet capability is checked.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    private fun onDownloadResult(result: Result<*>) {
        LogUtils.d(TAG, "handlerDownloadResult, result: $result")
        // A success only logs; the list itself updates through the observed repository flows.
        when (result) {
            is Result.Success<*> -> {
                LogUtils.d(TAG, "Success to download wallpaper")
            }

            is Result.Error -> {
                when (result.errorCode) {
                    // Errors 1 and 2 are ignored without any feedback.
                    1, 2 -> {

                    }

                    // Error 3 shows the no-network dialog only when the device really has no
                    // connection; otherwise it falls back to the generic download-error toast.
                    3 -> {
                        if (!isNetworkConnected(requireActivity())) {
                            // The dialog is built once and kept, and later occurrences just show
                            // the same instance again.
                            if (noNetworkDialog == null) {
                                val builder = COUIAlertDialogBuilder(
                                    requireContext(),
                                    com.support.dialog.R.style.COUIAlertDialog_Bottom
                                )

                                noNetworkDialog = builder.apply {
                                    setTitle(com.oplus.wallpapers.core.data.R.string.online_wallpaper_no_network)
                                    setNegativeButton(com.oplus.wallpapers.core.data.R.string.setting_wallpaper_cancel, null)
                                    setPositiveButton(com.oplus.wallpapers.core.data.R.string.permission_block_setting) { _, _ ->
                                        openWirelessSettings(requireContext())
                                    }
                                    H(true)
                                    setCancelable(false)
                                }.show()
                                noNetworkDialogBuilder?.e0()
                                noNetworkDialogBuilder = builder
                            } else {
                                noNetworkDialog?.show()
                                noNetworkDialogBuilder?.e0()
                            }
                        } else {
                            LogUtils.d(TAG, "Fail to download wallpaper")
                            result.showToastForObject(
                                requireActivity(),
                                R.string.download_error
                            )
                        }
                    }

                    7 -> {
                        // A new no-space dialog is created only when none is showing. result.data
                        // must be a String or null, or the cast throws.
                        if (errorDialog?.isShowing != true) {
                            errorDialog = StatementUtils.createNoSpaceDialog(
                                requireActivity(), result.data as String?
                            ) {
                                openInternalStorageSettings(requireActivity())
                            }
                            errorDialog?.show()
                        }
                    }

                    else -> {
                        LogUtils.d(TAG, "Fail to download wallpaper")
                        result.showToastForObject(
                            requireActivity(),
                            R.string.download_error
                        )
                    }
                }
            }
        }
    }

    /**
     * Both settings launchers add NEW_TASK so that they can start from any Context. A missing
     * settings screen is logged rather than thrown.
     */
    private fun openWirelessSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "ActivityNotFoundException")
        }
    }

    private fun openInternalStorageSettings(context: Context) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_INTERNAL_STORAGE_SETTINGS
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "ActivityNotFoundException")
        }
    }

    private fun pauseDownload(wallpaper: OnlineWallpaperItem) {
        // Pause and resume are addressed to the repository by wallpaper id only.
        onlineWallpaperRepo.pauseDownloadWallpaper(wallpaper.id)
    }

    /**
     * Used by the group paths. It has the same effect as showWallpapers apart from logging the
     * list size.
     */
    private fun refreshWallpaperList(wallpapers: List<WallpaperListItem>) {
        LogUtils.d(TAG, "refreshWallpaperList: ${wallpapers.size}")
        recyclerView?.visibility = View.VISIBLE
        adapter.submitList(wallpapers)
    }

    private fun resumeDownload(wallpaper: OnlineWallpaperItem) {
        onlineWallpaperRepo.resumeDownloadWallpaper(wallpaper.id)
    }

    /**
     * Used by the path with no group, where InitDataFlow delivers the already merged list.
     */
    private fun showWallpapers(wallpapers: List<WallpaperListItem>) {
        recyclerView?.visibility = View.VISIBLE
        adapter.submitList(wallpapers)
    }
}
