/*
 * Shows the built-in live wallpapers merged with online live wallpapers, and turns each tap into a
 * preview, a download step or a wallpaper returned to the calling activity. initData loads the
 * built-in list and, when the online video service exists, observes the repo's LIVE list with
 * download states, filters it and splices it in at a computed position, resubmitting the adapter
 * on every emission. selectRequestCode, read once from the arguments, switches selection mode:
 * when it is not -1, taps finish the activity with a result instead of previewing, and only
 * downloaded online items are listed. Download results are observed but only logged.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.app.Activity
import android.app.WallpaperInfo
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.addYellowWallpaperUris
import com.oplus.wallpapers.core.data.utils.copyItemResources
import com.oplus.wallpapers.core.data.utils.findLiveWallpaperInfo
import com.oplus.wallpapers.core.data.utils.getOnlineLiveInsertPos
import com.oplus.wallpapers.core.data.utils.getOnlineWallpaperCat
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.data.utils.showOnlineLiveWallpaper
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class LiveWallpaperFragment : BaseWallpaperListFragment() {

    /**
     * Both repos are fetched from ServiceProvider when the fragment is constructed; the !! throws
     * if no IDataService is registered.
     */
    private val onlineWallpaperRepo: OnlineWallpaperRepo =
        ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo

    private val builtInLiveWallpaperRepo =
        ServiceProvider.getService(IDataService::class.java)!!.builtInLiveWallpaperRepo

    /**
     * Kept so that a second mobile-data confirmation dialog is not opened while one is still
     * showing.
     */
    private var downloadDialog: AlertDialog? = null

    /**
     * Read from the arguments on first access and cached. It is -1 when there are no arguments or
     * no key, which means the fragment is not in selection mode. setSelectRequestCode must
     * therefore run before the first read.
     */
    private val requestCodeLazy = lazy {
        arguments?.getInt("selectRequestCode", -1) ?: -1
    }

    companion object {
        private const val TAG = "LiveWallpaperFragment"
    }

    override val logTag: String = TAG

    private fun downloadWallpaper(item: OnlineWallpaperItem) {
        onlineWallpaperRepo.downWallpaperInAppScope(item)
    }

    /**
     * Does nothing if the fragment is detached. selectRequestCode is passed as the result code.
     * onlineId stays null for built-in wallpapers.
     */
    private fun finishWithWallpaper(info: WallpaperInfo, onlineId: String? = null) {
        activity?.run {
            Intent().apply {
                putExtra("themeData", info)
                putExtra("extra_wallpaper_type", 2)
                putExtra("onlineId", onlineId)
                setResult(selectRequestCode, this)
                finish()
            }
        }
    }

    private val selectRequestCode: Int by requestCodeLazy

    /**
     * 设置拉起该类fragment的requestCode用于获取设置动态壁纸界面以为获取壁纸
     */
    fun setSelectRequestCode(requestCode: Int) {
        // Reuses the existing bundle so that other arguments are kept and only the request code is
        // added or overwritten.
        val arguments = arguments ?: Bundle()
        arguments.putInt("selectRequestCode", requestCode)
        super.setArguments(arguments)
    }

    /**
     * Branches are checked in order and only the first matching state acts, so a paused item is
     * resumed before any other state is considered.
     */
    private fun handleDownload(
        item: OnlineWallpaperItem,
        activity: Activity
    ) {
        when {
            item.isPaused -> {
                AppLogger.log(TAG, "handleDownload, isPaused, item: $item")
                resumeDownload(item)
            }

            item.isNotDownload -> {
                AppLogger.log(TAG, "handleDownload, isNotDownload, item: $item")
                // On mobile data without prior consent, the download starts only from the dialog's
                // confirm callback, after the consent has been stored. On other networks it starts
                // at once.
                if (NetworkUtils.isMobileNetwork(activity) && !StatementUtils.isMobileDataUseAgreed(activity)) {
                    // Returns early while the previous dialog is visible, so repeated taps do not
                    // stack dialogs.
                    downloadDialog?.takeIf { it.isShowing == true }?.let {
                        return
                    }
                    StatementUtils.createMobileNetworkDialog(activity, item.fileSize) {
                        StatementUtils.setMobileDataUseAgreed(activity)
                        downloadWallpaper(item)
                    }.also {
                        downloadDialog = it
                        downloadDialog?.show()
                    }
                } else {
                    downloadWallpaper(item)
                }
            }

            item.isDownloading -> {
                AppLogger.log(TAG, "handleDownload, isDownloading, item: $item")
                // A tap while downloading pauses the download, unless it has already reached
                // success.
                if (!item.isSuccess) {
                    pauseDownload(item)
                }
            }

            // For every online item in the current list that has both a local file and a
            // thumbnail, adds the file URI followed by the thumbnail URI. For example, two such
            // items give four URIs and two categories, and pairs stay aligned with categories by
            // index. The yellow wallpaper URIs are appended before the preview opens.
            item.isDownloaded -> {
                AppLogger.log(TAG, "handleDownload, isDownloaded, item: $item")
                markPreviewWallpaper()
                val onlineWallpaperUriList = arrayListOf<Uri>()
                val onlineWallpaperCategories = arrayListOf<Int>()
                adapter.currentList.forEach {
                    if (it is OnlineWallpaperItem && it.localPath != null
                        && it.thumbnailLocalPath != null
                    ) {
                        // 西瓜图和缩略图的地址顺序保持一致
                        onlineWallpaperUriList.add(WallpaperUtils.getWallpaperFileUri(activity, it.localPath!!))
                        onlineWallpaperUriList.add(
                            WallpaperUtils.getWallpaperFileUri(activity, it.thumbnailLocalPath!!)
                        )
                        onlineWallpaperCategories.add(getOnlineWallpaperCat(it))
                    }
                }
                addYellowWallpaperUris(onlineWallpaperUriList, requireContext())
                showOnlineLiveWallpaper(
                    item.name,
                    onlineWallpaperUriList,
                    onlineWallpaperCategories,
                    item.id,
                    activity
                )
            }
        }
    }

    /**
     * Only logs. Error codes 1 and 2 are deliberately left without any handling.
     */
    private fun onDownloadResult(result: Result<*>) {
        AppLogger.log(TAG, "handlerDownloadResult, result: $result")
        when (result) {
            is Result.Error -> {
                when (result.errorCode) {
                    1 -> {

                    }

                    2 -> {

                    }

                    else -> {
                        AppLogger.log(TAG, "Fail to download wallpaper")
                    }
                }
            }

            is Result.Success -> {
                AppLogger.log(TAG, "Success to download wallpaper")
            }
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // Without the online video service, the built-ins are shown once and no observers are
            // registered.
            if (!WallpaperUtils.isOnlineVideoServiceExist(requireActivity())) {
                val builtinWallpapers = builtInLiveWallpaperRepo.getWallpapers()
                refreshWallpaperList(builtinWallpapers)
                return@launch
            }
            val builtinWallpapers = builtInLiveWallpaperRepo.getWallpapers()
            val combine = ArrayList<WallpaperListItem>(builtinWallpapers.size)
            builtinWallpapers.forEach {
                combine.add(it)
            }
            // The same items are cast back to LiveWallpaper only to compute where the online
            // entries go.
            val builtinLiveWallpapers = ArrayList<LiveWallpaper>(combine.size)
            combine.forEach {
                builtinLiveWallpapers.add(it as LiveWallpaper)
            }
            val onlineInsertPos = getOnlineLiveInsertPos(builtinLiveWallpapers)
            // This is null when the fragment has no context, and null counts as closed in the
            // filter below.
            val isSystemDownloadOpen = context?.let {
                SharedPrefsUtil.getBoolean(
                    it,
                    "system_download_open",
                    SharedPrefsUtil.SYSTEM_DOWNLOAD_OPEN_DEFAULT
                )
            }

            onlineWallpaperRepo.getWallpapersWithDownloadStateObservable(OnlineWallpaperCategory.LIVE)
                .asFlow()
                .map { list ->
                    val onlineWallpapers = list.filter {
                        // An item is kept only if its format is supported, if it is downloaded
                        // whenever selection mode is on, and if it is either downloaded or the
                        // system download switch is on. For example, an undownloaded item is
                        // hidden when the switch is off.
                        GlideOptionsUtils.isWallpaperSupported(context, it.info.name) &&
                                (selectRequestCode == -1 || it.isDownloaded()) &&
                                (it.isDownloaded() || isSystemDownloadOpen == true)
                    }.map {
                        // Downloaded items drop their downloadInfo, while the others carry the
                        // live download state, so each emission reflects current progress.
                        if (it.isDownloaded()) {
                            it.info.copy(downloadInfo = null)
                        } else {
                            it.info.copy(downloadInfo = it.downloadInfo)
                        }
                    }
                    // Copies combine on every emission so that the base list stays built-ins only,
                    // then inserts the online entries at onlineInsertPos.
                    combine.toMutableList().apply {
                        addAll(onlineInsertPos, onlineWallpapers)
                    }
                }.asLiveData()
                .observe(viewLifecycleOwner) {
                    refreshWallpaperList(it)
                }
            // Registered inside the same coroutine, after the list observer, and only when the
            // online service exists.
            onlineWallpaperRepo.getDownloadResult().observe(viewLifecycleOwner) {
                onDownloadResult(it)
            }
        }
    }

    private fun pauseDownload(item: OnlineWallpaperItem) {
        onlineWallpaperRepo.pauseDownloadWallpaper(item.id)
    }

    private fun refreshWallpaperList(wallpaperList: List<WallpaperListItem>) {
        AppLogger.log(TAG, "refreshWallpaperList: $wallpaperList")
        adapter.submitList(wallpaperList)
    }

    private fun resumeDownload(item: OnlineWallpaperItem) {
        onlineWallpaperRepo.resumeDownloadWallpaper(item.id)
    }

    private fun startThumbnailDownload(item: OnlineWallpaperItem) {
        // The thumbnail fetch runs on the IO dispatcher within the fragment's lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            onlineWallpaperRepo.downloadThumbnail(item, requireActivity())
        }
    }

    override fun onItemClick(item: WallpaperListItem) {
        when (item.listItemType) {
            // In selection mode a built-in item returns its info at once. Otherwise it opens a
            // preview that also receives the online URI list.
            WallpaperListItem.Type.BUILT_IN_LIVE -> {
                (item as LiveWallpaper).let {
                    val info = it.info
                    AppLogger.log(TAG, "onItemClick: position ${it.index} info ${it.info}")
                    // Items without a WallpaperInfo are ignored apart from the log.
                    if (info != null) {
                        if (selectRequestCode != -1) {
                            finishWithWallpaper(info)
                            return
                        }
                        val activity = requireActivity()
                        markPreviewWallpaper()
                        val onlineWallpaperUriList = arrayListOf<Uri>()
                        val onlineWallpaperCategories = arrayListOf<Int>()
                        // Uses the same pairing rule as the downloaded branch of handleDownload: a
                        // file URI then a thumbnail URI for each online item that has both paths.
                        adapter.currentList.forEach {
                            if (it is OnlineWallpaperItem && it.localPath != null
                                && it.thumbnailLocalPath != null
                            ) {
                                // 西瓜图和缩略图的地址顺序保持一致
                                onlineWallpaperUriList.add(WallpaperUtils.getWallpaperFileUri(activity, it.localPath!!))
                                onlineWallpaperUriList.add(
                                    WallpaperUtils.getWallpaperFileUri(activity, it.thumbnailLocalPath!!)
                                )
                                onlineWallpaperCategories.add(getOnlineWallpaperCat(it))
                            }
                        }
                        AppLogger.log(TAG, "show built-in live wallpaper, onlineWallpaperUriList: $onlineWallpaperUriList")
                        addYellowWallpaperUris(onlineWallpaperUriList, requireContext())
                        // The built-in component is previewed together with the online and yellow
                        // URIs, and no online id is passed.
                        WallpaperUtils.startPreviewBuiltInLiveWallpaper(
                            activity,
                            info.component,
                            onlineWallpaperUriList,
                            onlineWallpaperCategories,
                            null
                        )
                    }
                }
            }

            WallpaperListItem.Type.ONLINE -> {
                item as OnlineWallpaperItem
                // In selection mode a downloaded item has its resources copied first, so that its
                // WallpaperInfo can be found. The !! throws if the lookup fails. Items that are
                // not downloaded fall through to the download handling.
                if (selectRequestCode != -1 && item.isDownloaded) {
                    copyItemResources(requireContext(), item)
                    val info =
                        findLiveWallpaperInfo(requireContext(), item)!!
                    finishWithWallpaper(info, item.id)
                    return
                }
                val activity = requireActivity()
                handleDownload(item, activity)
            }

            else -> throw IllegalStateException("Unexpected wallpaper item ${item.toSafeString()}")
        }
    }

    /**
     * This separate click path only fetches the item's thumbnail.
     */
    override fun onOnlineItemClick(item: OnlineWallpaperItem) {
        startThumbnailDownload(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that viewLifecycleOwner is available to the observers registered in
        // initData.
        initData()
    }
}
