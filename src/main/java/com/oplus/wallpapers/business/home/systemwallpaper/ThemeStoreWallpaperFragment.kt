/*
 * Shows one theme-store column group as a three-column wallpaper grid, and hands a tapped item to
 * a picker callback once it is downloaded. onViewCreated reads the arguments, builds the views,
 * registers a one-shot scroll observer and a download listener, then loads data. The load runs on
 * the IO dispatcher and switches to the main thread to show the items, an empty state or a
 * no-network state. Download progress from IThemeStoreService is merged into the adapter's items
 * as it changes. The host must call setPicker, or finished items are dropped without effect.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.ContextColorHelper
import com.garberex.appcompat.darkmode.DarkModeHelper
import com.garberex.appcompat.emptyview.COUIEmptyStateView
import com.garberex.appcompat.progressbar.COUICompProgressIndicator
import com.oplus.themestore.interaction.ThemeStoreInteraction
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.core.ability.wallpaperpicker.ChooseSystemWallpaperListAdapter
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.base.utils.showToastForObject
import com.oplus.wallpapers.core.base.view.MarginItemDecoration
import com.oplus.wallpapers.core.data.themestore.MoreResDpInfo
import com.oplus.wallpapers.core.data.themestore.ThemeStoreDataService
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.service.IThemeStoreService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.createLazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeStoreWallpaperFragment : Fragment() {

    companion object {
        private const val TAG = "ThemeStoreWallpaperFragment"
    }

    private var wallpaperGrid: RecyclerView? = null
    private var moreWallpaperView: TextView? = null
    private var statusView: COUIEmptyStateView? = null
    private var loadingView: COUICompProgressIndicator? = null
    private var adapter: ChooseSystemWallpaperListAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var source: String? = null
    private var groupId: String? = null
    /**
     * Stays 2 when there are no arguments; a Bundle without "extra_type" makes it 0 instead.
     */
    private var itemType = 2
    /**
     * Guards register and unregister so that each can be called repeatedly without adding or
     * removing the observer twice.
     */
    private var observerRegistered = false
    private var headerInfo: MoreResDpInfo? = null
    /**
     * Grid index to scroll to once data arrives, taken from the "position" argument; it is 0 when
     * there are no arguments.
     */
    private val startPosition by createLazy { arguments?.getInt("position", 0) ?: 0 }

    /**
     * Every change type triggers the same check, because the first filled list can reach the
     * adapter through any of these callbacks.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            scrollToStartPosition(readStartPosition())
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            scrollToStartPosition(readStartPosition())
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            scrollToStartPosition(readStartPosition())
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            scrollToStartPosition(readStartPosition())
        }
    }

    private fun unregisterDataObserver() {
        if (observerRegistered) {
            observerRegistered = false
            adapter?.unregisterAdapterDataObserver(dataObserver)
        }
    }

    /**
     * Acts only once the adapter holds more items than position, so the empty starting adapter
     * keeps the observer waiting. With span 3, position 5 and 12 items, it scrolls row-aligned to
     * item 5. Position 1 does not scroll, because the first row is already on screen. In both
     * cases the observer is removed, so later updates never move the grid.
     */
    private fun scrollToStartPosition(position: Int) {
        adapter?.takeIf { it.itemCount > position }?.let {
            if (position >= getSpanCount()) {
                LogUtils.info(TAG, "scroll to start position $position, itemSize ${it.itemCount}")
                gridLayoutManager?.scrollToPositionWithOffset(position, 0)
            }
            unregisterDataObserver()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    // Swap in a temporary empty adapter and back so the grid rebinds its views
    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        wallpaperGrid?.run {
            adapter = ChooseSystemWallpaperListAdapter(context, listOf(), groupId ?: "") { _, _, _ ->
                //no action
            }
            adapter?.notifyDataSetChanged()

            // The qualified this restores the fragment's real adapter, so the grid rebinds with
            // the current items.
            adapter = this@ThemeStoreWallpaperFragment.adapter
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        statusView?.cancelAnimation()
        // Clears the flag, so initView on a recreated view registers again on that view's new
        // adapter.
        unregisterDataObserver()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        initView(view)
        loadData()
    }

    private fun onMoreClicked(view: View) {
        // headerInfo is non-null here, because showItems attaches this listener only when
        // headerInfo has a non-empty dpPath.
        ThemeStoreInteraction.openThemeStore(requireContext(), headerInfo!!.dpPath)
    }

    private fun getLayoutId(): Int {
        return R.layout.themestore_wallpaper_fragment
    }

    private fun getSpanCount(): Int {
        // Also used as the scroll threshold and by the margin decoration, so changing it affects
        // all three.
        return 3
    }

    private fun readArguments() {
        source = arguments?.getString("extra_source")
        itemType = arguments?.getInt("extra_type") ?: 2
        groupId = arguments?.getString("extra_group_id")
    }

    private fun readStartPosition(): Int {
        return startPosition
    }

    private fun initView(view: View) {
        loadingView = view.findViewById(R.id.loading_root)
        moreWallpaperView = view.findViewById(R.id.tv_more_wallpaper)
        statusView = view.findViewById<COUIEmptyStateView?>(R.id.status_root).apply {
            // The button shows "try again" only in the no-network state, and tapping it reruns
            // loadData.
            this?.setOnButtonClickListener {
                onRetryClick(it)
            }
        }
        wallpaperGrid = view.findViewById<RecyclerView?>(R.id.wallpaper_grid)?.apply {
            isNestedScrollingEnabled = true
            // The manager is kept in a field, because scrollToStartPosition needs
            // scrollToPositionWithOffset, which the base LayoutManager type lacks.
            layoutManager = GridLayoutManager(requireContext(), getSpanCount(), LinearLayoutManager.VERTICAL, false)
                .also { gridLayoutManager = it }
            val padding = context.resources.getDimension(R.dimen.home_item_inner_padding).toInt()
            addItemDecoration(
                MarginItemDecoration.create(
                    padding,
                    padding,
                    padding,
                    padding,
                    1,
                    getSpanCount()
                )
            )
            // Within apply, the assignment sets the RecyclerView's adapter, and also copies it
            // into the fragment field that showItems and the observers use. Taps within the
            // double-click window are ignored.
            adapter = ChooseSystemWallpaperListAdapter(requireContext(), listOf(), groupId ?: "") { _, item, _ ->
                if (!ClickUtils.isDoubleClick()) {
                    onItemClick(item)
                }
            }.also {
                this@ThemeStoreWallpaperFragment.adapter = it
            }
        }
        // Must run after the adapter is created above; otherwise adapter is null and the observer
        // is never attached, although the flag is set.
        registerDataObserver()
        listenDownload()
    }

    private fun onRetryClick(view: View) {
        loadData()
    }

    private fun registerDataObserver() {
        if (observerRegistered) {
            return
        }
        observerRegistered = true
        adapter?.registerAdapterDataObserver(dataObserver)
    }

    private fun loadData() {
        // Returns silently when the fragment is detached. The network check comes before the
        // groupId check, so a bad groupId offline still shows the no-network state.
        context ?: return
        activity ?: return
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            showNoNetwork()
            return
        }
        if (groupId.isNullOrEmpty()) {
            LogUtils.warn(TAG, "error loadData, invalid args: ${groupId}")
            showEmpty()
            return
        }
        showLoading()

        // The list is filled on the IO dispatcher and read only after withContext switches to Main
        // in the same coroutine, so the two steps run in order.
        val itemList = mutableListOf<ResourceItem>()
        val ctx = requireContext()
        // lifecycleScope follows the fragment's lifecycle, not the view's.
        lifecycleScope.launch(Dispatchers.IO) {
            // A null result leaves itemList empty, which ends in showEmpty.
            val columnDataList = ThemeStoreDataService.getOrCreate(ctx).getWallpaperColumnData(true)
            val downloadInfoMap = ServiceProvider.getService(IThemeStoreService::class.java)
                ?.getResDownloadInfo()?.value
            columnDataList?.forEach { column ->
                if (groupId.equals(column.id.toString())) {
                    itemList.addAll(
                        column.items
                            .map {
                                ThemeStoreWallpaperItem(
                                    2,
                                    it.masterId,
                                    it.name,
                                    it.resType,
                                    column.source,
                                    it.resDp,
                                    it.picUrl,
                                    it.uuid,
                                    remoteDownloadState = it.downloadStatus,
                                    downloadUri = it.downloadUrl,
                                ).apply {
                                    // Items start with the download state already known from the
                                    // service's LiveData, keyed by masterId, before any later
                                    // update reaches listenDownload.
                                    if (downloadInfoMap != null) {
                                        downloadInfo = downloadInfoMap[it.masterId]
                                    }
                                }
                            }
                    )
                }
            }

            if ("2" == source) {
                // The header is fetched only for source "2", the same condition showItems checks
                // before showing the "more" link.
                headerInfo = ThemeStoreDataService.getOrCreate(ctx)
                    .requestColumnMoreRes()
            }

            withContext(Dispatchers.Main) {
                if (itemList.isEmpty()) {
                    showEmpty()
                } else {
                    showItems(itemList)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showItems(itemList: List<ResourceItem>) {
        // Copied into a local so the null and dpPath checks smart-cast a mutable property.
        val headerInfo = this.headerInfo
        if ("2" == source
            && headerInfo != null && headerInfo.dpPath.isNotEmpty()
        ) {
            moreWallpaperView?.text = headerInfo.moreResName
            moreWallpaperView?.setOnClickListener { onMoreClicked(it) }
            moreWallpaperView?.visibility = View.VISIBLE
        } else {
            moreWallpaperView?.visibility = View.GONE
        }

        loadingView?.visibility = View.GONE
        statusView?.visibility = View.GONE
        statusView?.cancelAnimation()

        wallpaperGrid?.visibility = View.VISIBLE

        // The adapter is non-null here, because initView runs before loadData and creates it. The
        // whole list is replaced, which fires dataObserver.onChanged.
        adapter!!.itemList = itemList
        adapter!!.notifyDataSetChanged()
    }

    private fun showLoading() {
        wallpaperGrid?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        statusView?.visibility = View.GONE
    }

    private fun showNoNetwork() {
        wallpaperGrid?.visibility = View.GONE
        moreWallpaperView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        statusView?.visibility = View.VISIBLE

        // Cleared every time, because the same status view is reused by showEmpty with different
        // texts.
        statusView?.setSubtitleText("")
        statusView?.setActionText(getString(R.string.try_again))
        // Recolours the action button, looking it up by the empty-view library's id.
        statusView?.findViewById<TextView>(com.support.emptyview.R.id.empty_view_action)?.setTextColor(
            ContextColorHelper.resolveColor(requireContext(), com.support.appcompat.R.attr.couiColorLabelTheme)
        )
        statusView?.setTitleText(R.string.no_internet)
        // The animation is picked per call, so it follows the current night-mode setting.
        if (DarkModeHelper.isNightMode(requireContext())) {
            statusView?.setAnimRes(R.raw.no_network_night)
        } else {
            statusView?.setAnimRes(R.raw.no_network)
        }
        statusView?.playAnimation()
    }

    private fun showEmpty() {
        wallpaperGrid?.visibility = View.GONE
        moreWallpaperView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        statusView?.visibility = View.VISIBLE

        // An empty action text is applied, unlike the no-network state's "try again".
        statusView?.setActionText("")
        statusView?.setSubtitleText("")
        statusView?.setTitleText(R.string.create_wallpaper_empty_text)
        if (DarkModeHelper.isNightMode(requireContext())) {
            statusView?.setAnimRes(R.raw.no_content_night)
        } else {
            statusView?.setAnimRes(R.raw.no_content)
        }
        statusView?.playAnimation()
    }

    private fun onItemClick(item: ResourceItem) {
        LogUtils.info(TAG, "onItemClick: $item")
        // Items that are not ThemeStoreWallpaperItem, or that have an empty masterId, are only
        // logged.
        if (item !is ThemeStoreWallpaperItem || item.masterId.isEmpty()) {
            LogUtils.warn(TAG, "invalid click item.")
        } else {
            ServiceProvider.getService(IThemeStoreService::class.java)?.checkLogin({
                // Acts only when the login-check callback reports false. A downloaded item is
                // delivered; any other item goes to handleDownload.
                if (!it) {
                    if (!item.isDownloaded) {
                        handleDownload(item)
                    } else {
                        postDeliverItem(item)
                    }
                }
            },
                {
                    LogUtils.warn(TAG, "error get login status: $it")
                })
        }
    }

    /**
     * Branches are tested in order and the first match wins, so a paused item resumes even if
     * another state flag is also set.
     */
    private fun handleDownload(item: ThemeStoreWallpaperItem) {
        if (item.isPaused) {
            LogUtils.info(TAG, "handleDownload, isPaused, item: $item")
            ServiceProvider.getService(IThemeStoreService::class.java)?.resumeDownloadRes(item)
        } else if (item.isNotDownload || item.isError) {
            LogUtils.info(TAG, "handleDownload, isNotDownload, item: $item")
            // A standalone CoroutineScope runs this call, not lifecycleScope.
            CoroutineScope(Dispatchers.IO).launch {
                val result = ServiceProvider.getService(IThemeStoreService::class.java)?.startDownloadRes(item)
                LogUtils.info(TAG, "handleDownload result-code=$result")
                // Delivers straight away only when the call returned 0, the item already reads as
                // downloaded, and its source is "2". A result of 3 or more shows a toast on the
                // main thread. Other results do nothing here.
                if (result == 0 && item.isDownloaded && item.source == "2") {
                    postDeliverItem(item)
                } else if (result is Int && result >= 3) {
                    withContext(Dispatchers.Main) {
                        this.showToastForObject(resId = R.string.download_error)
                    }
                }
            }
        } else if (item.isDownloading) {
            LogUtils.info(TAG, "handleDownload, isDownloading, item: $item")
            // Tapping an item that is downloading but not yet successful pauses it.
            if (!item.isSuccess) {
                ServiceProvider.getService(IThemeStoreService::class.java)?.pauseDownloadRes(item)
            }
        } else if (item.isDownloaded) {
            LogUtils.info(TAG, "handleDownload, isDownloaded, item: $item")
            postDeliverItem(item)
        }
    }

    private fun postDeliverItem(item: ThemeStoreWallpaperItem) {
        // Posting to the grid makes the picker run on the main thread, even when this is called
        // from the IO coroutine above. Nothing runs if the grid view is gone.
        wallpaperGrid?.post {
            invokePicker(item)
        }
    }

    private fun listenDownload() {
        ServiceProvider.getService(IThemeStoreService::class.java)?.getResDownloadInfo()
            ?.observe(this.viewLifecycleOwner) { downloadMap ->
                val currentAdapter = adapter
                if (downloadMap.isNotEmpty() && currentAdapter != null
                    && currentAdapter.itemList.isNotEmpty()
                ) {
                    for ((index, item) in currentAdapter.itemList.withIndex()) {
                        // Items with source "2" and items without an entry in the map are skipped,
                        // so they keep the download info set during loadData.
                        if (item !is ThemeStoreWallpaperItem
                            || item.source == "2"
                            || !downloadMap.containsKey(item.masterId)
                        ) {
                            continue
                        }
                        val downloadInfo = downloadMap[item.masterId]
                        // Only entries that differ by equality cause a rebind, and the payload 1
                        // lets the adapter update the item in part instead of rebinding it fully.
                        if (downloadInfo != null && downloadInfo != item.downloadInfo) {
                            item.downloadInfo = downloadInfo
                            currentAdapter.notifyItemChanged(index, 1)
                        }
                    }
                }
            }
    }

    private fun invokePicker(item: ThemeStoreWallpaperItem) {
        // Does nothing until setPicker is called. itemType from the arguments is passed along with
        // the item.
        picker?.invoke(itemType, item)
    }

    private var picker: ((Int, ThemeStoreWallpaperItem) -> Unit)? = null

    fun setPicker(picker: (Int, ThemeStoreWallpaperItem) -> Unit) {
        this.picker = picker
    }
}
