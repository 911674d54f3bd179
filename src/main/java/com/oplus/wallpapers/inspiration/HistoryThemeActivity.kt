/*
 * Shows history theme templates in a staggered grid and sends taps either into a download flow or
 * into the theme editor. onCreate picks the column count, builds the list and app bar, then
 * initData watches HistoryViewModel.viewState. Each new state is merged with its online themes
 * through mergeOnlineThemes and submitted to the adapter, and every theme section row is rebound
 * on a later frame. User actions go back to the view model as HistoryViewEvent values set on
 * viewModel.event, and the singleState flow is collected only between ON_START and ON_STOP. A
 * RESULT_OK from the editor is passed up and finishes this screen, and a night-mode change seen on
 * restart also finishes it.
 */
package com.oplus.wallpapers.inspiration

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.util.OplusDarkModeUtil
import com.oplus.wallpapers.business.inspiration.HistoryViewModel
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.databinding.HistoryTemplatesActivityBinding
import com.oplus.wallpapers.business.inspiration.event.HistoryViewEvent
import com.oplus.wallpapers.business.inspiration.list.InspirationListAdapter
import com.oplus.wallpapers.business.inspiration.list.InspirationThemeSection
import com.oplus.wallpapers.business.inspiration.list.InspirationViewState
import com.oplus.wallpapers.business.inspiration.list.OnlineInspirationListItemDecoration
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.refresh.DefaultHeader
import com.oplus.wallpapers.core.base.refresh.ViewScrollEdgeChecker
import com.oplus.wallpapers.core.base.utils.DeviceUtils
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.data.common.ActivityConfigHelper
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.UahRequestUtil
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.createLazy
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.setTopMargin
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking

class HistoryThemeActivity : BaseWallpaperActivity() {

    /**
     * openGpuAction is called on this in onCreate and closeGpuAction in onDestroy, so the two
     * calls pair over the activity's lifetime.
     */
    private val lifecycleTracker = UahRequestUtil()
    /**
     * Read lazily from an integer resource and handed to the adapter when the adapter is first
     * built.
     */
    private val mMaxShownSystemWallpaper by createLazy {
        resources.getInteger(R.integer.max_number_of_system_wallpapers_displayed)
    }
    private val viewModel: HistoryViewModel by viewModels {
        HistoryViewModel.HistoryViewModelFactory()
    }
    private val adapter by createLazy {
        InspirationListAdapter(this, this.mMaxShownSystemWallpaper)
    }
    /**
     * Starts at DEFAULT_WATERFALL_COLUMN_COUNT and is set again at the top of onCreate. The same
     * value drives the span count, the item decoration and the adapter's waterfall heights, so all
     * three stay in step.
     */
    private var columnCount: Int = DEFAULT_WATERFALL_COLUMN_COUNT

    /**
     * Both heights are filled from dimension resources in initList.
     */
    private var moreInspireSlideHeight: Int = 0
    private var moreWallpaperButtonHeight: Int = 0

    /**
     * Holds the raw items of the latest view state. onListItemClick uses it to turn a row type
     * into a row index.
     */
    private var listItems: List<InspirationListItem>? = null

    private var isEditStarted = false
    private var singleStateJob: Job? = null
    /**
     * Kept so that a second tap cannot stack another mobile-data dialog, and so onDestroy can
     * dismiss it.
     */
    private var downloadDialog: AlertDialog? = null
    private var secondaryDialog: AlertDialog? = null

    private lateinit var binding: HistoryTemplatesActivityBinding

    /**
     * Night mode as it was at creation; onRestart compares the current configuration against it.
     */
    private var isNightMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Small screens get two columns and all others three. This is set before initList builds
        // the layout manager and decoration from it.
        columnCount = if (DisplayUtils.isSmallScreen(this)) {
            2
        } else {
            3
        }
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        binding = HistoryTemplatesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }
        isNightMode = OplusDarkModeUtil.isNightMode(this)
        // initList runs before initData because initData submits lists to the adapter that
        // initList attaches to the RecyclerView.
        initList()
        initAppBarLayout()
        initData()
        lifecycleTracker.openGpuAction(InspirationTemplatesActivity::class.java.simpleName)
    }

    private fun initAppBarLayout() {
        // Immersive mode is turned on only where ScreenUtils reports support, and explicitly
        // turned off otherwise.
        if (ScreenUtils.isImmersiveSupported(this)) {
            SystemBarHelper.setImmersiveMode(this,true)
        } else {
            SystemBarHelper.setImmersiveMode(this, false)
        }
        // Both system bars take the page background colour, and the status bar icons are set to
        // non-light.
        SystemBarHelper.setNavigationBarColor(this, resources.getColor(R.color.page_background, null))
        SystemBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_background, null))
        SystemBarHelper.setLightStatusBar(this, false)
        ToolbarHelper.setupToolbar(this, 1, null)
        setSupportActionBar(binding.appbarWithDivider.toolbar)
        val actionBar = supportActionBar
        actionBar?.title = resources.getString(R.string.inspiration_history_themes)
        // On large screens the divider under the toolbar is hidden.
        if (ScreenUtils.isLargeScreen(this)) {
            binding.appbarWithDivider.dividerLine.visibility = View.GONE
        }
    }

    private fun initData() {
        // Waterfall heights are set for the chosen column count before the first list is
        // submitted.
        adapter.updateWaterfallHeight(columnCount, this)
        viewModel.viewState.observe(this) { viewState ->
            LogUtils.debug(TAG, "viewModel.viewState.observe, changed!")
            if (viewState == null) {
                return@observe
            }
            var shouldUpdate = false
            for ((key, value) in viewState.downloadInfo) {
                if (value?.status == DownloadInfo.Status.PREPARING ||
                    value?.status == DownloadInfo.Status.DOWNLOADING ||
                    value?.status == DownloadInfo.Status.SUCCESS ||
                    value?.status == DownloadInfo.Status.PAUSED
                ) {
                    shouldUpdate = true
                }
                LogUtils.debug(TAG, "downloadInfo, shouldUpdate: $shouldUpdate, key: $key, DownloadInfo: $value")
            }
            LogUtils.debug(TAG, "final downloadInfo, shouldUpdate: $shouldUpdate, downloadInfo: ${viewState.downloadInfo}, newList: ${viewState.items?.size}, isInit: ${viewState.isInited}")
            // Stores the state's own list, not the merged copy. mergeOnlineThemes also writes
            // merged theme lists back into these same items.
            listItems = viewState.items
            adapter.submitList(mergeOnlineThemes(viewState))
            viewState.items?.forEachIndexed { index, item ->
                if (item is InspirationThemeSection<*>) {
                    // Posted to the list's message queue so the row update runs after the
                    // submitted list has had a chance to lay out. The list index is what
                    // bindRowItem receives as its column argument.
                    binding.inspirationList.post {
                        bindRowItem(item, index)
                    }
                }
            }
        }

        // Collection of singleState is tied to visibility: it starts on every ON_START and is
        // cancelled on ON_STOP.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_START -> startObserveSingleState()
                Lifecycle.Event.ON_STOP -> stopObserveSingleState()
                else -> {}
            }
        })

        // Sent only after the viewState observer and the lifecycle observer are registered, so the
        // state this produces reaches both.
        viewModel.event.value = HistoryViewEvent.Init

        binding.inspirationList.scrollToPosition(0)
    }

    private fun initList() {
        val appbarDivider = binding.appbarWithDivider.appBarLayout
        // If the app bar already has a valid layout, its height is used at once. Otherwise a
        // one-shot listener waits for the next layout pass and removes itself, so the top margin
        // is applied only once.
        if (appbarDivider.isLaidOut && !appbarDivider.isLayoutRequested) {
            binding.listLayout.setTopMargin(appbarDivider.height)
        } else {
            appbarDivider.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    binding.listLayout.setTopMargin(v.height)
                }
            })
        }

        val bounceLayout = binding.bounceLayout
        // The scroll checker is bound to the bounce layout's first child, which decides when a
        // pull-down may start.
        bounceLayout.setScrollChecker(ViewScrollEdgeChecker(), binding.bounceLayout.getChildAt(0))

        val header = DefaultHeader(this)
        bounceLayout.setLoadingView(header, binding.pullDownRefreshRoot)

        val pullRefreshHeaderHeight = resources.getDimensionPixelSize(R.dimen.pull_refresh_header_height)
        val pullRefreshHeadTopPadding = resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_top_padding)
        val pullRefreshHeadBottomPadding = resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_bottom_padding)
        val pullRefreshDownFragmentMaxDragDistance = resources.getDimensionPixelOffset(R.dimen.pull_refresh_down_fragment_max_drag_distance)

        // Shifts the refresh header up by its height plus top padding so it starts hidden. For
        // example, a 60px header with 10px top padding gives a margin of -70px.
        val headerOffset = - (pullRefreshHeaderHeight + pullRefreshHeadTopPadding)
        binding.pullDownRefreshRoot.setTopMargin(headerOffset)

        // A pull has to go past the whole header (height plus both paddings) before it counts.
        // With a 60px header, 10px top and 8px bottom padding, the threshold is 78px. The total
        // drag is capped by a separate dimension.
        val dragOffset = pullRefreshHeaderHeight + pullRefreshHeadBottomPadding + pullRefreshHeadTopPadding
        binding.bounceLayout.mDragDistanceThreshold = dragOffset
        binding.bounceLayout.mMaxDragDistance = pullRefreshDownFragmentMaxDragDistance

        binding.inspirationList.apply {
            setDispatchEventWhileScrolling(true)
            // With no item animator, resubmitted lists and row updates redraw in place. Up to
            // WATERFALL_CACHE_SIZE off-screen views are kept for reuse.
            itemAnimator = null
            setItemViewCacheSize(WATERFALL_CACHE_SIZE)
            val spanCount = columnCount
            val lm = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
            val listHorizontalPadding =
                DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
            val paddingBottom =
                DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
            val horizontalMargin =
                DimenUtils.getDimenPixelSize(context, R.dimen.wall_paper_list_horizontal_out_padding)
            addItemDecoration(
                OnlineInspirationListItemDecoration(
                    listHorizontalPadding,
                    paddingBottom, horizontalMargin, spanCount
                )
            )
            layoutManager = lm
            adapter = this@HistoryThemeActivity.adapter

            resources.apply {
                moreInspireSlideHeight =
                    getDimensionPixelSize(R.dimen.more_inspire_theme_button_show_slide)
                moreWallpaperButtonHeight =
                    getDimensionPixelSize(R.dimen.more_wallpaper_button_ll_height)
            }
        }

        adapter.apply {
            setItemClickListener(this@HistoryThemeActivity::onListItemClick)
            // The adapter must pass an OnlineThemeItem to this callback, or the cast throws. Each
            // bound thumbnail becomes a DownloadThumbnail event.
            setColumnSelectListener { onThumbnailBind(it as OnlineThemeItem) }
        }
    }

    private fun startObserveSingleState() {
        // Every start launches a new collection in lifecycleScope and replaces the stored job.
        // stopObserveSingleState cancels only the job that is current.
        singleStateJob = viewModel.singleState.onEach {
            when (it) {
                else -> {}
            }
        }.launchIn(lifecycleScope)
    }

    private fun stopObserveSingleState() {
        singleStateJob?.cancel()
    }

    private fun onListItemClick(
        theme: InspirationThemeTemplate.Theme?,
        item: Any,
        col: Int,
        rowName: InspirationListItem.Type,
    ) {
        // Repeated taps that ClickUtils counts as a double click are dropped.
        if (ClickUtils.isDoubleClick()) {
            return
        }
        // Row becomes one less than the index of the last item whose type matches rowName, and
        // stays 0 if none matches. For example, with items [entry, A, B] and rowName B, index 2
        // gives row 1, which startThemeEdit sends on as 2.
        var row = 0
        listItems?.forEachIndexed { index, i ->
            if (i.inspirationType == rowName) {
                row = index - 1
            }
        }
        // Only these template themes, UNDEFINED included, lead to download or edit. A null theme
        // or any other value is only logged.
        when (theme) {
            InspirationThemeTemplate.Theme.MINIMALIST_TIME,
            InspirationThemeTemplate.Theme.FASHION,
            InspirationThemeTemplate.Theme.BIG_CLOCK,
            InspirationThemeTemplate.Theme.PHOTO_FRAME,
            InspirationThemeTemplate.Theme.GRAFFITI,
            InspirationThemeTemplate.Theme.CLASSICAL,
            InspirationThemeTemplate.Theme.UNDEFINED,
            ->
                onGeneralThemeItemClick(item, theme.themeType, col, row, rowName)

            else -> LogUtils.warn(TAG, "Unhandled theme $theme")
        }
    }

    /**
     * The item must be a TemplateDetail, or the cast throws. Only an online theme that is not yet
     * downloaded goes to the download flow; every other theme opens the editor.
     */
    private fun onGeneralThemeItemClick(item: Any, type: Int, col: Int, row: Int, rowName: InspirationListItem.Type) {
        val theme = item as TemplateDetail
        LogUtils.debug(TAG, "onGeneralThemeItemClick() isOnlineTheme: ${theme.isOnlineTheme}, isDownloaded: ${theme.isDownloaded()}, wallpaper: ${theme.wallpaper}, isSuccess: ${theme.isSuccess()}")
        if (theme.isOnlineTheme && !theme.isDownloaded()) {
            handleDownload(theme)
        } else {
            startThemeEdit(theme, type, col, row, rowName)
        }
    }

    private fun handleDownload(item: TemplateDetail) {
        LogUtils.debug( TAG, "onListItemClick handleDownload. item: ${item.downloadInfo}")
        // Handles three states in turn: not downloaded starts a download, downloading pauses it,
        // and paused resumes it. An item in any other state is left alone.
        if (item.needDownload) {
            LogUtils.debug(TAG, "handleDownload, isNotDownload, item: $item")
            // On mobile data without recorded consent, a confirmation dialog is shown first.
            // Agreeing records consent and then starts the download. If fileSize is null, no
            // dialog is built, downloadDialog is cleared and nothing starts.
            if (NetworkUtils.isMobileNetwork(this) && !StatementUtils.isMobileDataUseAgreed(this)) {
                if (downloadDialog?.isShowing == true) return
                downloadDialog = item.fileSize?.let { fileSize ->
                    StatementUtils.createMobileNetworkDialog(this, fileSize) {
                        StatementUtils.setStatementAgreed(this)
                        viewModel.event.value = HistoryViewEvent.DownloadTheme(item.onlineThemeId)
                    }
                }
                downloadDialog?.show()
            } else {
                LogUtils.debug(TAG, "handleDownload, needDownload to Start, item: $item")
                viewModel.event.value = HistoryViewEvent.DownloadTheme(item.onlineThemeId)
            }
        } else if (item.isDownloading()) {
            LogUtils.debug(TAG, "handleDownload, isDownloading to Pause, item: $item")
            // A pause request is not sent once the item already reports success.
            if (!item.isSuccess()) viewModel.event.value = HistoryViewEvent.PauseDownload(item.onlineThemeId)
        } else if (item.isPaused()) {
            LogUtils.debug(TAG, "handleDownload, Paused to Resume, item: $item")
            viewModel.event.value = HistoryViewEvent.ResumeDownload(item.onlineThemeId)
        }
    }

    private fun startThemeEdit(item: TemplateDetail, type: Int, col: Int, row: Int, rowName: InspirationListItem.Type) {
        isEditStarted = true
        val themeTypeStr = type.toString()
        val bundle = Bundle()
        // Column and row are sent 1-based. Request code 1 is the code that onActivityResult
        // handles.
        bundle.apply {
            putInt("from_type", 1)
            putInt("createThemeType", type)
            putParcelable("themeTemplateData", item.toParcelable())
            putInt("themeTemplateCol", col + 1)
            putInt("themeTemplateRow", row + 1)
            putString("themeTemplateRowName", rowName.name)
        }
        // The edit service has to be registered with ServiceProvider, or the !! throws.
        val edit = ServiceProvider.getService(IThemeEditService::class.java)!!
        edit.startEditActivity(this, bundle, 1)
        StatisticsUtils.reportClickInspirationTemplate("1", themeTypeStr)
        LogUtils.debug(TAG, "StatisticsInfo statsClickInspirationTemplate11 type $type")
    }

    private fun onThumbnailBind(item: OnlineThemeItem) {
        viewModel.event.value = HistoryViewEvent.DownloadThumbnail(item)
    }

    private fun mergeOnlineThemes(viewState: InspirationViewState): List<InspirationListItem> {
        val oldItems = arrayListOf<InspirationListItem>().apply {
            viewState.items?.let { addAll(it) }
        }
        LogUtils.debug(TAG, "addOnlineThemesToList, oldItems: $oldItems")
        // Entry and more-theme items are passed through unchanged. Every other item is rebuilt
        // with the online themes of its own type.
        return oldItems.map { originalItem ->
            when (originalItem.inspirationType) {
                InspirationListItem.Type.TEMPLATES_ENTRY -> originalItem
                InspirationListItem.Type.MORE_THEME -> originalItem
                else -> runBlocking {
                    val onlineThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.onlineThemeRepo
                    val onlineThemeData: List<TemplateDetail>? = viewState.onLineThemes?.filter { it.inspirationType == originalItem.inspirationType }
                        ?.map { onlineThemeItem ->
                            (onlineThemeRepo.fetchThemeDetail(onlineThemeItem.id) as OnlineThemeItem?)?.toTemplateDetail(viewState.downloadInfo[onlineThemeItem.id]) ?: onlineThemeItem.toTemplateDetail(viewState.downloadInfo[onlineThemeItem.id])
                        }
                    onlineThemeData?.let {
                        LogUtils.debug(TAG, "addOnlineThemesToList, onlineThemeData=$it")
                    }
                    // A section keeps its local themes and has its old online entries replaced by
                    // the fresh ones. For example, [L1, L2, O_old] with fetched [O1, O2] becomes
                    // [L1, L2, O1, O2]. With no fetched data, the item is returned as it was.
                    if (originalItem is InspirationThemeSection<*> && !onlineThemeData.isNullOrEmpty()) {
                        val section = InspirationThemeSection(originalItem.themeList.filter { !it.isOnlineTheme } + onlineThemeData, originalItem.type)
                        viewState.items?.first { it.inspirationType == originalItem.type }?.let {
                            if (it is InspirationThemeSection<*>) {
                                @Suppress("UNCHECKED_CAST")
                                (it as InspirationThemeSection<TemplateDetail>).themeList = originalItem.themeList.filter { !it.isOnlineTheme } + onlineThemeData
                                LogUtils.debug(TAG, "addOnlineThemesToList, updated item: ${it.themeList.filter { it.isOnlineTheme }}")
                            }
                        }
                        LogUtils.debug(TAG, "addOnlineThemesToList, updated item: ${originalItem.themeList.filter { it.isOnlineTheme }}")
                        section
                    } else {
                        originalItem
                    }
                }
            }
        }
    }

    private fun bindRowItem(
        inspirationListItem: InspirationListItem,
        column: Int,
    ) {
        // The item has to be an InspirationThemeSection. Its type selects the group to refresh,
        // and its theme count feeds the wallpaper-set button at the given position.
        adapter.updateGroupItems(binding.inspirationList, (inspirationListItem as InspirationThemeSection<*>).type, inspirationListItem.themeList)
        adapter.updateWallpaperSetButton(binding.inspirationList, column, (inspirationListItem).themeList.size)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.debug(TAG, "onActivityResult requestCode:$requestCode")

        when (requestCode) {
            // Request code 1 comes from startThemeEdit. RESULT_OK is passed to this activity's
            // caller and closes the screen, result code 1 is only logged, and any other result is
            // ignored.
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    1 -> {
                        LogUtils.debug(TAG, "get result form ThemeEditActivity $resultCode")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Dialogs are dismissed so they do not outlive the activity's window. The paired close
        // call ends what onCreate opened.
        downloadDialog?.dismiss()
        secondaryDialog?.dismiss()
        lifecycleTracker.closeGpuAction()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Compares the night bit of the current configuration with the value captured in onCreate.
        // On a change, the activity finishes instead of redrawing in the other theme.
        if (((ActivityConfigHelper.getActivityConfiguration().uiMode and Configuration.UI_MODE_NIGHT_YES) > 0) != isNightMode) {
            LogUtils.debug(TAG, "night mode change need relaunch")
            finish()
        }
    }

    companion object {
        private const val TAG = "HistoryThemeActivity"
        /**
         * Initial value of columnCount, used until onCreate picks two or three.
         */
        const val DEFAULT_WATERFALL_COLUMN_COUNT: Int = 2
        private const val WATERFALL_CACHE_SIZE: Int = 20
        const val FROM_VALUE_LAUNCHER: Int = 2
    }
}
