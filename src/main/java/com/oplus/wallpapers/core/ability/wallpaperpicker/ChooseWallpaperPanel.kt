/*
 * Shows a bottom-sheet panel that lists wallpaper groups and sends each pick back to a
 * WallpaperPickerListener. showPanelWithData must be called first. On an IO coroutine it loads the
 * first batch of groups, builds ChooseWallpaperAdapter with its click lambdas, queues the panel to
 * show on the main thread, then loads a second batch, attaches theme-store download info by
 * masterId and appends it. initView later inflates the layout, gives the RecyclerView whatever
 * listAdapter holds, and starts observing download progress, which notifyRefresh pushes into
 * visible rows. Theme-store items pass a login check and a download state machine before the pick
 * is reported, and most paths end by dismissing the parent dialog.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.fragment.BaseBlurBackgroundFragment
import com.oplus.wallpapers.business.themeedit.view.PanelMarginItemDecoration
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.PictureWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategoryType
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.IThemeStoreService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.MimeType
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import com.support.appcompat.R as AppCompatR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChooseWallpaperPanel : BaseBlurBackgroundFragment() {

    companion object {
        private const val TAG = "ChooseWallpaperPanel"

        /**
         * Number of off-screen item views the list keeps through setItemViewCacheSize in initRv.
         */
        private const val MAX_CACHE_SIZE = 21

        private const val KEY_IS_DESKTOP_SHOW_PANEL = "isDesktopShowPanel"
        private const val KEY_SHOW_LIVE_WALLPAPER = "showLiveWallpaper"
    }

    /**
     * Set from the IO coroutine in showPanelWithData and holds only the first batch, since the
     * second batch goes straight into the adapter.
     */
    private var list: List<ChooseWallpaperItem>? = null
    /**
     * Handed to the list in initRv; the init block below lets it hold up to 50 recycled views of
     * view type 2.
     */
    private val shareViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Built off the main thread in showPanelWithData and read by initRv, initPanelSize,
     * listenDownload and notifyRefresh; stays null until the first batch is loaded.
     */
    var listAdapter: ChooseWallpaperAdapter? = null
    private var wallpaperList: COUIRecyclerView? = null

    // choose wallpaper panel
    var wallpaperRoot: View? = null

    /**
     * Stored together with parentAppActivity by showPanelWithData; onResume needs both to refresh
     * the AI wallpaper panel.
     */
    private var wallpaperItemLoader: WallpaperDataSource? = null

    private var parentAppActivity: AppCompatActivity? = null

    var callback: WallpaperPickerListener? = null

    /**
     * Passed to the adapter; when true, onResume skips the AI panel.
     */
    private var isGraffitiThemeType: Boolean = false

    /**
     * Created once by initUpdateChooserAiWallpaperPanel and updated in place afterwards.
     */
    var chooserAiWallpaperPanel: ChooseAiWallpaperPanel? = null

    /**
     * Falls back to the application-level context when the fragment is not attached, so the
     * resource read and inflation below still get a Context.
     */
    private val attachContext: Context
        get() {
            return context ?: AbsWallpapersApp.appScope
        }

    /**
     * Read once from resources and used as the limit for both loader calls and for the adapter.
     */
    private val mMaxShownSystemWallpaper: Int by LazyUtils.createLazy {
        attachContext.resources.getInteger(R.integer.max_number_of_system_wallpapers_displayed)
    }

    /**
     * Lazy, so the bundle written by setArguments must be in place before the first read; missing
     * arguments mean false.
     */
    private val isDesktopShowPanel: Boolean by lazy {
        arguments?.getBoolean(KEY_IS_DESKTOP_SHOW_PANEL, false) ?: false
    }

    /**
     * Missing arguments mean true, so live wallpapers are shown unless a caller turns them off.
     */
    private val showLiveWallpaper: Boolean by lazy {
        arguments?.getBoolean(KEY_SHOW_LIVE_WALLPAPER, true) ?: true
    }

    init {
        shareViewPool.setMaxRecycledViews(2, 50)
    }

    /**
     * The callback is stored on the field, not in the bundle; only the two flags go into the
     * arguments, where the lazy properties above read them on first use.
     */
    fun setArguments(
        isDesktopShowPanel: Boolean = false,
        showLiveWallpaper: Boolean = true,
        callback: WallpaperPickerListener
    ) {
        this.callback = callback
        val args = Bundle()
        args.putBoolean(KEY_IS_DESKTOP_SHOW_PANEL, isDesktopShowPanel)
        args.putBoolean(KEY_SHOW_LIVE_WALLPAPER, showLiveWallpaper)
        setArguments(args)
    }

    /**
     * Rebinds every row; does nothing if the adapter has not been built yet.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initPanelSize() {
        listAdapter?.notifyDataSetChanged()
    }

    override fun initView(panelView: View) {
        super.initView(panelView)
        LogUtils.i(TAG, "initView")
        val wallpaperInflater = LayoutInflater.from(attachContext)

        // Inflated with no parent, so the root's XML layout params are not applied; the view is
        // added to contentView below.
        wallpaperRoot = wallpaperInflater.inflate(R.layout.choose_wallpaper_panel_layout, null, false)
        wallpaperRoot?.findViewById<COUIToolbar>(R.id.toolbar)?.run {
            title = context.getString(R.string.choose_wallpaper_title)
            titleView?.let {
                it as? TextView
            }?.setEllipsize(TextUtils.TruncateAt.END)
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_panel_cancel)
            // The cancel item dismisses the whole parent dialog fragment and consumes the click.
            menu.findItem(R.id.cancel).setOnMenuItemClickListener {
                getParentCOUIDialogFragment()?.dismiss()
                true
            }
            getCOUITitleTextView().setSingleLine()
        }
        wallpaperList = wallpaperRoot?.findViewById(R.id.wallpaper_list)

        (contentView as ViewGroup).addView(wallpaperRoot)

        // Runs after wallpaperList is found; if listAdapter is still null at this point, the list
        // starts with no adapter.
        initRv()

        // The sheet can be closed by back press and by touching outside it.
        getParentCOUISheetDialog()?.let { panel ->
            panel.setCancelable(true)
            panel.setCanceledOnTouchOutside(true)
            panel.u2(object : COUIBottomSheetDialog.d0 {
                override fun a() {
                    callback?.onPickerDismiss()
                }
            })
        }
        // Needs viewLifecycleOwner, so it has to stay after the view exists.
        listenDownload()
    }

    override fun onResume() {
        super.onResume()
        // Runs only for non-desktop, non-graffiti panels on devices with the AI camera feature,
        // and only after showPanelWithData has stored the loader and activity.
        if (!isDesktopShowPanel && !isGraffitiThemeType && AppFeatureUtil.isAiCameraMovementSupported) {
            wallpaperItemLoader?.let { itemLoader ->
                parentAppActivity?.let { parentActivity ->
                    initUpdateChooserAiWallpaperPanel(itemLoader, parentActivity)
                }
            }
        }
    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super<BaseBlurBackgroundFragment>.onShow(isShowOnFirstPanel)
        // Paints the draggable layout with the elevated-card background color resolved from the
        // current theme.
        draggableLinearLayout?.let {
            it.setBackgroundColor(
                COUIContextUtil.getAttrColor(requireContext(), AppCompatR.attr.couiColorBackgroundElevatedWithCard)
            )
        }
    }

    /**
     * Entry point. It stores state, loads on an IO coroutine and builds the adapter with five
     * lambdas: group open, item click, album, page change and AI panel, with the graffiti flag
     * placed before the last one.
     */
    fun showPanelWithData(
        loader: WallpaperDataSource,
        parentActivity: AppCompatActivity,
        albumType: MimeType,
        bundle: Bundle?,
        isGraffitiThemeType: Boolean,
    ) {
        wallpaperItemLoader = loader
        parentAppActivity = parentActivity
        this.isGraffitiThemeType = isGraffitiThemeType
        CoroutineScope(Dispatchers.IO).launch {
            list = loader.loadWallpaperByType(
                parentActivity, showLiveWallpaper,
                mMaxShownSystemWallpaper
            )
            // The adapter only ever gets the first batch; if the loader returned null, listAdapter
            // stays null.
            listAdapter = this@ChooseWallpaperPanel.list?.let {
                ChooseWallpaperAdapter(
                    parentActivity, isDesktopShowPanel, it, mMaxShownSystemWallpaper,
                    { item ->
                        val fragment = callback?.createFragment(item) { source, resourceItem ->
                            callback?.onWallpaperSelect(source, resourceItem, true)
                            getParentCOUIDialogFragment()?.dismiss()
                        }
                        // A null fragment from createFragment means the group cannot be opened, so
                        // the item is reported as removed and the panel closes.
                        if (fragment != null) {
                            expandGroupPanel(fragment, item)
                        } else {
                            callback?.onItemRemoved(item)
                            getParentCOUIDialogFragment()?.dismiss()
                        }
                    },
                    { source, resourceItem, categoryType ->
                        when (resourceItem) {
                            is ThemeStoreWallpaperItem -> onItemClick(resourceItem, source)
                            else -> {
                                // Example: a categoryType equal to CLASSIC.categoryName sets
                                // needReport to false; any other category, including null, is
                                // reported with true.
                                var needReport = true
                                when (categoryType) {
                                    WallpaperCategoryType.COLOROS_15.categoryName,
                                    WallpaperCategoryType.OXYGEN_OS.categoryName,
                                    WallpaperCategoryType.CLASSIC.categoryName -> {
                                        needReport = false
                                    }
                                }
                                callback?.onWallpaperSelect(source, resourceItem, needReport)
                                getParentCOUIDialogFragment()?.dismiss()
                            }
                        }
                        LogUtils.i(TAG, "itemClick, groupId: $categoryType")
                    },
                    {
                        //外部相册
                        PackageNameUtil.chooseFromAlbumForResult(parentActivity, albumType, bundle) { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                result.data?.data?.toString()?.let {
                                    LogUtils.i(TAG, "choiceFromAlbum path: $it")
                                    callback?.onWallpaperSelect(1, PictureWallpaperItem(1, it), true)
                                }
                            }
                        }
                        // Dismissal happens right after the album is launched, not after its
                        // result. The result callback wraps the returned URI string in
                        // PictureWallpaperItem(1, ...) and reports it only when resultCode is
                        // RESULT_OK and data is present.
                        getParentCOUIDialogFragment()?.dismiss()
                    },
                    {
                        callback?.onPageChanged(4)
                        getParentCOUIDialogFragment()?.dismiss()
                    },
                    isGraffitiThemeType,
                    {
                        // initUpdateChooserAiWallpaperPanel starts its own coroutine and returns
                        // at once, so the replacement below uses the panel already held in
                        // chooserAiWallpaperPanel, for example one built from onResume.
                        CoroutineScope(Dispatchers.Main).launch {
                            initUpdateChooserAiWallpaperPanel(loader, parentActivity)
                            chooserAiWallpaperPanel?.let {
                                replacePanelFragment(it)
                            }
                        }
                    }
                )
            }

            // Showing is queued only after listAdapter has been assigned; the trailing lambda
            // clears any Glide request tied to wallpaperRoot.
            CoroutineScope(Dispatchers.Main).launch {
                showPanel(parentActivity, true) {
                    wallpaperRoot?.let {
                        GlideUtils.getSafeRequestManager(it)?.clear(it)
                    }
                }
            }
            // The second load runs on IO after showing is queued, so these rows appear later
            // through appendItems on the main thread; nothing is appended if listAdapter is null.
            val result = queryThemeStoreWallpapers(parentActivity, loader)
            CoroutineScope(Dispatchers.Main).launch {
                listAdapter?.appendItems(result)
            }
        }
    }

    /**
     * Any Throwable from the swap is logged and dropped; nothing happens when parentFragment is
     * not a COUIBottomSheetDialogFragment.
     */
    private fun replacePanelFragment(panelFragment: COUIPanelFragment) {
        try {
            (parentFragment as? COUIBottomSheetDialogFragment)?.replacePanelFragment(panelFragment)
        } catch (t: Throwable) {
            LogUtils.e(TAG, "ChooseWallpaperPanel replacePanelFragment:" + t.message)
        }
    }

    /**
     * Loads the defaults on IO, then on the main thread either creates the AI panel with a copy of
     * the list and the current callback, or passes the list to the existing panel's updateItems.
     */
    private fun initUpdateChooserAiWallpaperPanel(loader: WallpaperDataSource, activity: AppCompatActivity) {
        CoroutineScope(Dispatchers.Main).launch {
            val defaultResult = withContext(Dispatchers.IO) {
                loader.loadDefaultWallpaper(activity)
            }
            if (chooserAiWallpaperPanel == null) {
                chooserAiWallpaperPanel = ChooseAiWallpaperPanel().apply {
                    setArguments(this@ChooseWallpaperPanel.callback, ArrayList(defaultResult))
                }
            } else {
                chooserAiWallpaperPanel?.updateItems(defaultResult)
            }
        }
    }

    private fun expandGroupPanel(
        groupFragment: Fragment,
        item: ChooseWallpaperItem,
    ) {
        // Returns early when there is no parent dialog or it already holds more than one child
        // fragment, so a second group panel is never stacked on an open one.
        val parentFragment = getParentCOUIDialogFragment() ?: return
        if (parentFragment.childFragmentManager.fragments.size > 1) {
            return
        }
        val specifyDisplayPanelFragment = WallpaperGroupPanel()
        // The same four keys go to the wrapper panel and to the group fragment; putAll overwrites
        // matching keys in existing arguments and keeps the others.
        val arguments = Bundle().apply {
            putString("extra_source", item.source)
            putInt("extra_type", item.type)
            putString("extra_group_id", item.groupId)
            putString("extra_group_title", item.title)
        }
        specifyDisplayPanelFragment.arguments = arguments
        if (groupFragment.arguments == null) {
            groupFragment.arguments = arguments
        } else {
            groupFragment.requireArguments().putAll(arguments)
        }
        specifyDisplayPanelFragment.setChildFragment(groupFragment)
        getParentCOUIDialogFragment()?.replacePanelFragment(specifyDisplayPanelFragment)
    }

    /**
     * Example: if the service map holds key "m1" and a ThemeStoreWallpaperItem in any group has
     * masterId "m1", that item's downloadInfo is set to the map value. Items with no match keep
     * their downloadInfo, and a missing service or null map returns the list untouched.
     */
    private suspend fun queryThemeStoreWallpapers(
        parentActivity: AppCompatActivity, loader: WallpaperDataSource
    ): List<ChooseWallpaperItem> {
        val result = loader.loadWallpaper(parentActivity, mMaxShownSystemWallpaper)

        val downloadInfoMap =
            ServiceProvider.getService(IThemeStoreService::class.java)?.getResDownloadInfo()?.value
        if (downloadInfoMap != null) {
            for (info in downloadInfoMap) {
                for (item in result) {
                    item.wallpapers?.forEach {
                        if (it is ThemeStoreWallpaperItem) {
                            if (it.masterId == info.key) {
                                it.downloadInfo = info.value
                            }
                        }
                    }
                }
            }
        }

        return result
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRv() {
        // Uses the shared pool and caches MAX_CACHE_SIZE off-screen views; fixed size stops
        // adapter changes from re-measuring the list itself.
        wallpaperList?.run {
            setItemViewCacheSize(MAX_CACHE_SIZE)
            setRecycledViewPool(shareViewPool)
            setDispatchEventWhileScrolling(true)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = true
            addItemDecoration(PanelMarginItemDecoration(0, 0, 0, 2))
            adapter = listAdapter
        }
    }

    /**
     * Items with an empty masterId are rejected. The checkLogin callback proceeds only when
     * isLogin is false: an item that is not downloaded goes to handleDownload, and a downloaded
     * one is picked with the click's source type. Login errors are only logged.
     */
    private fun onItemClick(item: ThemeStoreWallpaperItem, type: Int) {
        LogUtils.i(TAG, "onItemClick: $item")
        if (item.masterId.isEmpty()) {
            LogUtils.e(TAG, "invalid click item.")
            return
        }
        ServiceProvider.getService(IThemeStoreService::class.java)?.apply {
            checkLogin({ isLogin ->
                if (!isLogin) {
                    if (!item.isDownloaded) {
                        handleDownload(item)
                    } else {
                        invokePick(item, type)
                    }
                }
            }, { errorMessage ->
                LogUtils.e(TAG, "error get login status: $errorMessage")
            })
        }
    }

    /**
     * Checks state in a fixed order. A paused item resumes, a not-downloaded or failed one starts
     * a download on IO, a downloading one pauses unless isSuccess, and a downloaded one is picked
     * at once.
     */
    private fun handleDownload(item: ThemeStoreWallpaperItem) {
        if (item.isPaused) {
            LogUtils.i(TAG, "handleDownload, isPaused, item: $item")
            ServiceProvider.getService(IThemeStoreService::class.java)?.resumeDownloadRes(item)
        } else if (item.isNotDownload || item.isError) {
            LogUtils.i(TAG, "handleDownload, isNotDownload, item: $item")
            CoroutineScope(Dispatchers.IO).launch {
                val result =
                    ServiceProvider.getService(IThemeStoreService::class.java)?.startDownloadRes(item)
                LogUtils.i(TAG, "handleDownload result-code=$result")
                // Example: startDownloadRes returning 0 with the item now downloaded and source
                // "2" picks it; returning 3 or more shows the download_error toast; 1, 2 or null
                // do nothing more.
                if (result == 0 && item.isDownloaded && item.source == "2") {
                    invokePick(item, item.type)
                } else if (result is Int && result >= 3) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            requireActivity(), R.string.download_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } else if (item.isDownloading) {
            LogUtils.i(TAG, "handleDownload, isDownloading, item: $item")
            if (!item.isSuccess) {
                ServiceProvider.getService(IThemeStoreService::class.java)?.pauseDownloadRes(item)
            }
        } else if (item.isDownloaded) {
            LogUtils.i(TAG, "handleDownload, isDownloaded, item: $item")
            invokePick(item, item.type)
        }
    }

    /**
     * Posting to wallpaperRoot runs the callback and the dismissal on the UI thread, which matters
     * when handleDownload calls this from its IO coroutine; if wallpaperRoot is null, nothing is
     * reported.
     */
    private fun invokePick(item: ThemeStoreWallpaperItem, type: Int) {
        wallpaperRoot?.post {
            callback?.onWallpaperSelect(type, item, true)
            getParentCOUIDialogFragment()?.dismiss()
        }
    }

    /**
     * Observes the service's download map for the view's lifetime. Updates are ignored when the
     * map is empty, the list or adapter is missing, or the adapter has no rows.
     */
    private fun listenDownload() {
        ServiceProvider.getService(IThemeStoreService::class.java)?.getResDownloadInfo()?.observe(
            viewLifecycleOwner,
            object : Observer<Map<String, DownloadInfo<String>>> {
                override fun onChanged(value: Map<String, DownloadInfo<String>>) {
                    if (value.isNotEmpty() && wallpaperList != null && listAdapter != null) {
                        listAdapter?.let { adapter ->
                            if (adapter.itemCount > 0) {
                                notifyRefresh(adapter, value)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Walks groups whose source is "2" or "1", and inside them theme-store items whose own source
     * is not "2". Example: the group at index 3 has an item at i = 1 whose masterId maps to a new
     * DownloadInfo. The info is stored, the holder for position 3 is looked up, and its nested
     * adapter gets notifyItemChanged(1, 1). If no holder is found, outer row 3 is rebound instead.
     */
    private fun notifyRefresh(
        adapter: ChooseWallpaperAdapter,
        value: Map<String, DownloadInfo<String>>
    ) {
        adapter.itemList.forEachIndexed { index, chooseWallpaperItem ->
            if (chooseWallpaperItem.source == "2" || chooseWallpaperItem.source == "1") {
                chooseWallpaperItem.wallpapers?.forEachIndexed { i, item ->
                    if (item is ThemeStoreWallpaperItem) {
                        if (item.source != "2") {
                            if (value.containsKey(item.masterId)) {
                                value[item.masterId]?.let { v ->
                                    if (v != item.downloadInfo) {
                                        item.downloadInfo = v
                                        // try view holder to refresh
                                        var viewHolder = wallpaperList?.run {
                                            var viewHolder1: ChooseWallpaperAdapter.ChooseWallpaperListViewHolder? =
                                                null
                                            // Looks the row up through the layout manager first,
                                            // then by adapter position, since either lookup can
                                            // miss a row that is not laid out.
                                            val view = layoutManager?.findViewByPosition(index)
                                            if (view != null) {
                                                viewHolder1 =
                                                    getChildViewHolder(view) as? ChooseWallpaperAdapter.ChooseWallpaperListViewHolder
                                            }
                                            if (viewHolder1 == null) {
                                                viewHolder1 = findViewHolderForAdapterPosition(index) as?
                                                        ChooseWallpaperAdapter.ChooseWallpaperListViewHolder
                                            }
                                            viewHolder1
                                        }
                                        if (viewHolder != null) {
                                            viewHolder.recyclerView.adapter?.notifyItemChanged(i, 1)
                                        } else {
                                            listAdapter?.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
