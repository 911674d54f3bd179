/*
 * Shows the inspiration theme templates as a staggered waterfall list inside a pull-down bounce
 * layout, with a "more themes" button that slides in from the bottom. Data arrives only after the
 * privacy statement is accepted: onAgree calls initData, which observes the view model's viewState
 * and either rebuilds the list through addOnlineThemesToList or patches download progress into the
 * existing sections in place. Item clicks go through onThemeItemClick and onEffectItemClick to
 * downloading, the theme edit service, the history page or the system theme page. Two view model
 * flows are collected only between ON_START and ON_STOP, and onCreate must set columnCount before
 * initList builds the layout manager.
 */
package com.oplus.wallpapers.inspiration

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.aisubsystem.sdk.common.utils.toJson
import com.oplus.util.OplusDarkModeUtil
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.inspiration.InspirationViewModel
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.databinding.InspirationTemplatesActivityBinding
import com.oplus.wallpapers.business.inspiration.event.HistoryViewEvent
import com.oplus.wallpapers.business.inspiration.list.InspirationListAdapter
import com.oplus.wallpapers.business.inspiration.list.InspirationViewState
import com.oplus.wallpapers.business.inspiration.list.OnlineInspirationListItemDecoration
import com.oplus.wallpapers.business.inspiration.list.InspirationThemeSection
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.refresh.ViewScrollEdgeChecker
import com.oplus.wallpapers.core.base.refresh.DefaultHeader
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.data.R as DataR
import com.oplus.wallpapers.core.data.common.ActivityConfigHelper
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.CustomThemeUtils
import com.oplus.wallpapers.core.data.utils.InspirationTemplateStore.isTemplateAssetPresent
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.UahRequestUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.oplus.wallpapers.systemtheme.SystemThemeActivity
import com.support.dialog.R as SupportR
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import java.util.EnumMap

/**
 * As a StatementListener, this activity starts loading data only when onAgree is called, so
 * nothing is observed or requested before the statement is accepted.
 */
class InspirationTemplatesActivity : BaseWallpaperActivity(), PrivacyStatementUtil.StatementListener {

    /**
     * Inflated in onCreate before initList and initAppBarLayout run, so any method that touches it
     * earlier would throw an uninitialized-property exception.
     */
    private lateinit var inspirationThemTempActivityBinding: InspirationTemplatesActivityBinding
    /**
     * Set in onCreate to 2 in portrait and 3 otherwise; the same value feeds the layout manager,
     * the item decoration and the adapter's waterfall height, so all three must agree.
     */
    private var columnCount: Int = DEFAULT_WATERFALL_COLUMN_COUNT

    /**
     * Set to true just before this page launches the theme store or the theme editor.
     */
    private var isLaunchingExternal: Boolean = false
    /**
     * Night mode captured in onCreate; onRestart compares it with the current configuration to
     * decide whether to relaunch.
     */
    private var isNightMode = false

    private val tracker = UahRequestUtil()
    /**
     * False while a slide animation of the more-themes layout is running and true again when it
     * ends, so scroll events cannot start a second animation on top of the first.
     */
    private var autoShowMoreButton = true
    /**
     * Created on first access, which happens in initList during onCreate, after resources are
     * available for mMaxShownSystemWallpaper.
     */
    private val listAdapter by LazyUtils.unsafeLazy { InspirationListAdapter(this, mMaxShownSystemWallpaper) }
    /**
     * Running sum of every vertical scroll delta; for example scrolling down 120 and then up 50
     * leaves 70.
     */
    private var listScrollDy: Int = 0
    /**
     * Scroll distance that listScrollDy must exceed before the more-themes layout slides in; read
     * from resources in initList.
     */
    private var moreThemeButtonShowSlide: Int = 0
    /**
     * Read in initList; the two lazy animations capture it on first use, so they must not be
     * created before initList has set it or they would translate by zero.
     */
    private var moreWallpaperBtnHeight: Int = 0
    private var scrollOffset = 0

    /**
     * 仅存储当前加载的模版数据
     */
    private var currentItems: List<InspirationListItem>? = null
    /**
     * Online theme list of the last full rebuild; the viewState observer compares it with the new
     * list to choose an in-place download update over a rebuild, and the onlineItemState flow
     * resets it to null to force the next rebuild.
     */
    private var previousOnlineItems: List<OnlineThemeItem>? = null
    /**
     * Collection job of the view model's singleState flow, started on ON_START and cancelled on
     * ON_STOP.
     */
    private var singleStateJob: Job? = null
    /**
     * Collection job of the onlineItemState flow, with the same ON_START and ON_STOP lifetime as
     * singleStateJob.
     */
    private var onlineItemStateJob: Job? = null
    /**
     * Mobile-data confirmation dialog; handleDownload checks isShowing so a second tap does not
     * stack another dialog on top.
     */
    private var downloadDialog: AlertDialog? = null
    /**
     * Builder of the current no-network dialog; it is replaced each time that dialog is first
     * built and cleared in onDestroy.
     */
    var mNoNetworkBuilder: COUIAlertDialogBuilder? = null
    /**
     * Read from preferences in initData; when false the observer just submits the view state items
     * without merging online themes.
     */
    private var isSystemDownloadOpen = false
    /**
     * Created once on the first no-network error and shown again on later ones; dismissed in
     * onDestroy.
     */
    private var noNetworkDialog: AlertDialog? = null
    /**
     * Insufficient-storage dialog; recreated only when none exists or the previous one is no
     * longer showing.
     */
    private var storageDialog: AlertDialog? = null
    /**
     * True when the template asset named in onCreate is present.
     */
    private var isTemplatesConfigLoaded = false

    /**
     * Upper bound read from resources and handed to the adapter when it is created.
     */
    private val mMaxShownSystemWallpaper: Int by LazyUtils.unsafeLazy {
        resources.getInteger(R.integer.max_number_of_system_wallpapers_displayed)
    }
    /**
     * Built by InspirationViewModelFactory and scoped to this activity by viewModels, so it is
     * retained across configuration changes.
     */
    private val inspirationViewModel: InspirationViewModel by viewModels { InspirationViewModel.InspirationViewModelFactory() }
    /**
     * Together with isSystemDownloadOpen it selects the merging path in the viewState observer.
     */
    private var isViewReady = true
    /**
     * Starts shifted down by the button layout's height and moves up to its resting place, so the
     * layout appears to rise from the bottom edge.
     */
    private val moreWallpaperBtnInAnimation: Animation by LazyUtils.unsafeLazy {
        TranslateAnimation(0f, 0f, moreWallpaperBtnHeight.toFloat(), 0f)
    }
    /**
     * Moves from the resting place down by the layout's height, so the layout slides out below the
     * bottom edge.
     */
    private val moreWallpaperBtnOutAnimation: Animation by LazyUtils.unsafeLazy {
        TranslateAnimation(0f, 0f, 0f, moreWallpaperBtnHeight.toFloat())
    }

    /**
     * onScrolled feeds every delta to the show/hide logic, and when scrolling settles to idle the
     * list is checked for having reached its end.
     */
    private val listOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            handleMoreWallpaperBtnDisplay(dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.onBottomOfList()
            }
        }
    }

    /**
     * The only caller of initData, so the list stays empty until the statement is accepted.
     */
    override fun onAgree() {
        initData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Chosen before super.onCreate and initList because initList reads it to build the grid
        // and its decoration.
        columnCount = if (DisplayUtils.isPortrait(this@InspirationTemplatesActivity)) {
            2
        } else {
            3
        }
        // Checked before the base onCreate, so the result is already known while the view is being
        // set up.
        isTemplatesConfigLoaded =
            isTemplateAssetPresent(jsonName = "inspiration_theme_templates_os16.json")
        super.onCreate(savedInstanceState)
        // Applied right after the base onCreate so the inflated views below pick up the theme
        // overlay.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this@InspirationTemplatesActivity)

        inspirationThemTempActivityBinding = InspirationTemplatesActivityBinding.inflate(layoutInflater)
        setContentView(inspirationThemTempActivityBinding.root)

        // Wide color gamut is requested only where the device feature check reports support.
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT)
        }

        // Captured at creation so onRestart can detect a later change of the night mode.
        isNightMode = OplusDarkModeUtil.isNightMode(this)
        // initList runs before initAppBarLayout; it registers a layout listener on the app bar, so
        // the list margin follows the app bar height once it is laid out.
        initList()
        initAppBarLayout()
        // Opened with the class name here and closed in onDestroy, so the two calls bracket the
        // activity's lifetime.
        tracker.openGpuAction(
            InspirationTemplatesActivity::class.java.simpleName
        )
    }

    /**
     * Status and navigation bars use the page background color, so the bars blend with the page;
     * the toolbar is then installed as the action bar and titled.
     */
    private fun initAppBarLayout() {
        SystemBarHelper.setLightStatusBar(
            this@InspirationTemplatesActivity,
            ScreenUtils.isDarkMode(this@InspirationTemplatesActivity)
        )
        SystemBarHelper.setStatusBarColor(
            this@InspirationTemplatesActivity,
            resources.getColor(R.color.page_background, null)
        )
        SystemBarHelper.setNavigationBarColor(
            this@InspirationTemplatesActivity,
            resources.getColor(R.color.page_background, null)
        )
        SystemBarHelper.setLightNavigationBar(this@InspirationTemplatesActivity, true)
        ToolbarHelper.setupToolbar(
            this@InspirationTemplatesActivity,
            1,
            null
        )

        setSupportActionBar(inspirationThemTempActivityBinding.appbarWithDivider.toolbar) // 设置支持ActionBar

        val actionBar = supportActionBar
        actionBar?.title = resources.getString(R.string.all_theme_button_text)
        // On tablets the divider under the app bar is hidden.
        if (ScreenUtils.isTablet(this@InspirationTemplatesActivity)) {
            inspirationThemTempActivityBinding.appbarWithDivider.dividerLine.visibility = View.GONE
        }
    }

    /**
     * Dialogs are dismissed first so none outlives the activity window, and the tracker is closed
     * before the base class tears down.
     */
    override fun onDestroy() {
        downloadDialog?.dismiss()
        noNetworkDialog?.dismiss()
        mNoNetworkBuilder = null
        storageDialog?.dismiss()
        tracker.closeGpuAction()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // The night bit of the current uiMode is tested with a bitwise and, so any nonzero result
        // counts as night mode.
        val isNightModeNow =
            (ActivityConfigHelper.getActivityConfiguration().uiMode and Configuration.UI_MODE_NIGHT_YES) > 0
        // xor is true only when the two values differ; for example captured false and now true
        // relaunches, while true and true keeps the page.
        if (isNightModeNow xor isNightMode) {
            LogUtils.d(
                TAG,
                "night mode change need relaunch"
            )
            // Finishing and starting a fresh instance reruns onCreate, so bar colors and the theme
            // overlay are reapplied for the new mode.
            finish()
            val intent = Intent(this, InspirationTemplatesActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Runs once per agreement: sizes the waterfall, reads the download preference, attaches the
     * viewState observer and the lifecycle observer, sends the Init event and scrolls to the top.
     */
    private fun initData() {
        // Item heights depend on the column count, so this must use the same columnCount the
        // layout manager was built with.
        listAdapter.updateWaterfallHeight(columnCount, this)
        isSystemDownloadOpen = WallpaperPrefs.getBoolean(
            this@InspirationTemplatesActivity,
            "system_download_open",
            WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT
        )
        // With both flags set, changes are merged with online themes or patched in place;
        // otherwise the items are submitted as they are.
        inspirationViewModel.viewState.observe(this@InspirationTemplatesActivity) {
            if (isViewReady && isSystemDownloadOpen) {
                LogUtils.d(
                    TAG,
                    "viewModel.viewState.observe, changed!"
                )
                // Null states and states with no items are ignored, so the list keeps its previous
                // content.
                if (it == null) return@observe
                if (it.items.isNullOrEmpty()) return@observe
                // Becomes true when at least one download entry is in one of the five listed
                // states; entries with a null value or any other state leave it false.
                var shouldUpdate = false
                it.downloadInfo.forEach { (key, value) ->
                    if (value?.status == DownloadInfo.Status.PREPARING ||
                        value?.status == DownloadInfo.Status.DOWNLOADING ||
                        value?.status == DownloadInfo.Status.SUCCESS ||
                        value?.status == DownloadInfo.Status.PAUSED ||
                        value?.status == DownloadInfo.Status.ERROR
                    )
                        shouldUpdate = true
                    LogUtils.d(
                        TAG,
                        "downloadInfo, shouldUpdate: $shouldUpdate, key: $key, DownloadInfo: $value"
                    )
                }
                // Maps online theme id to theme for lookups while patching; stays null when the
                // state carries no online themes.
                val onlineThemeMap = it.onLineThemes?.associateBy { onlineTheme -> onlineTheme.id }
                LogUtils.d(
                    TAG,
                    "final downloadInfo, shouldUpdate: $shouldUpdate, downloadInfo: ${it.downloadInfo}, " +
                            "onlineThemeMap: ${onlineThemeMap?.size}, newList: ${it.items?.size}, " +
                            "isInit: ${it.isInited}"
                )
                // The online set counts as unchanged when sizes match and the previous list
                // contains every new entry, so [A, B] then [B, A] patches in place while [A, C]
                // rebuilds; a null previous list always rebuilds.
                if (it.onLineThemes?.size == previousOnlineItems?.size &&
                    previousOnlineItems?.containsAll(it.onLineThemes ?: emptyList()) == true
                ) {
                    // All four conditions must hold for the in-place patch; an unchanged set that
                    // fails any of them falls through to a full rebuild.
                    if (it.downloadInfo.isNotEmpty() && !onlineThemeMap.isNullOrEmpty() && shouldUpdate
                        && it.isInited
                    ) {
                        // items was checked non-empty above, so the non-null assertion holds here.
                        for ((pos, item) in it.items!!.withIndex()) {
                            if (item is InspirationThemeSection<*>) {
                                // First pass points each detail whose online theme now has a local
                                // path at that downloaded file.
                                for (detail in item.themeList) {
                                    val onlineTheme = onlineThemeMap[detail.onlineThemeId]
                                    if (onlineTheme?.localPath != null) {
                                        LogUtils.d(
                                            TAG,
                                            "update online theme wallpaper, onlineTheme.localPath: ${onlineTheme.localPath}"
                                        )
                                        detail.wallpaper = onlineTheme.localPath!!
                                    }
                                }
                                // Second pass copies the download entry into each online detail
                                // that has one and refreshes that item through the adapter; index
                                // is the position inside the section, not in the whole list.
                                for ((index, detail) in item.themeList.withIndex()) {
                                    LogUtils.d(
                                        TAG,
                                        "update online theme download info, onlineThemeId: ${detail.onlineThemeId}"
                                    )
                                    if (detail.isOnlineTheme &&
                                        it.downloadInfo.containsKey(detail.onlineThemeId)
                                    ) {
                                        LogUtils.d(
                                            TAG,
                                            "update online theme download info, pos: $pos, index: $index"
                                        )
                                        detail.downloadInfo = it.downloadInfo[detail.onlineThemeId]
                                        // Posted to the list so the adapter update runs after the
                                        // current pass over the items and any pending layout.
                                        inspirationThemTempActivityBinding.inspirationList.post {
                                            listAdapter.updateTemplateDownloadInfo(
                                                inspirationThemTempActivityBinding.inspirationList,
                                                detail.inspirationType,
                                                detail,
                                                index
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Returning here skips the rebuild below, so in-place patches never
                        // resubmit the list.
                        return@observe
                    }
                }
                // Full rebuild: online theme rows are merged in, the result is submitted, and both
                // the online set and the shown items are remembered for the next comparison.
                val newItems = addOnlineThemesToList(it)
                listAdapter.submitListWithAnimation(newItems)
                previousOnlineItems = it.onLineThemes
                currentItems = newItems
                // addOnlineThemesToList may have inserted new sections into it.items, so pos here
                // already counts those inserted rows.
                it.items?.forEachIndexed { pos, item ->
                    if (item is InspirationThemeSection<*>) {
                        inspirationThemTempActivityBinding.inspirationList.post {
                            listAdapter.updateGroupItems(
                                inspirationThemTempActivityBinding.inspirationList,
                                item.type,
                                item.themeList
                            )
                            listAdapter.updateWallpaperSetButton(
                                inspirationThemTempActivityBinding.inspirationList,
                                pos,
                                item.themeList.size
                            )
                        }
                    }
                }
                return@observe
            } else {
                // Items are submitted unchanged, without merging online themes or tracking the
                // online set.
                val newItems = it.items
                if (newItems != null) {
                    listAdapter.submitList(newItems)
                    currentItems = newItems
                }
            }
        }

        // Flows are collected only while the activity is at least started; an observer added after
        // the activity has already started still receives ON_START, so collection begins at once.
        this@InspirationTemplatesActivity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        startObserveSingleState()
                        startObserveOnlineItemState()
                    }

                    Lifecycle.Event.ON_STOP -> {
                        stopObserveSingleState()
                        stopObserveOnlineItemState()
                    }

                    else -> {
                        //no-op
                    }
                }
            }
        )
        // Sending Init asks the view model to load its state, which then reaches the viewState
        // observer above.
        inspirationViewModel.event.value =
            HistoryViewEvent.Init
        // Scrolls to the first position so a reload starts at the top.
        inspirationThemTempActivityBinding.inspirationList.scrollToPosition(0)
    }

    /**
     * Sets up the header spacing, the bounce layout, the staggered list and its listeners, and the
     * label and click action of the more-themes button.
     */
    private fun initList() {
        val headerPlaceholder = inspirationThemTempActivityBinding.appbarWithDivider.appBarLayout
        // The list layout's top margin equals the app bar height so the first row starts below the
        // header.
        if (headerPlaceholder.isLaidOut && !headerPlaceholder.isLayoutRequested) {
            //if view has been laid-out, then resize views immediately
            inspirationThemTempActivityBinding.listLayout.setTopMargin(headerPlaceholder.height)
        } else {
            //if view hasn't been laid-out or is still during layout, then add a listener to resize later
            val onLayoutChangeListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed on the first call so the margin is set once and later layout passes
                    // do not reapply it.
                    view.removeOnLayoutChangeListener(this)
                    inspirationThemTempActivityBinding.listLayout.setTopMargin(view.height)
                }
            }
            headerPlaceholder.addOnLayoutChangeListener(onLayoutChangeListener)
        }

        inspirationThemTempActivityBinding.bounceLayout.apply {
            // The bounce layout's first child is the view whose scroll edges decide when pulling
            // is allowed.
            setScrollChecker(
                ViewScrollEdgeChecker(),
                inspirationThemTempActivityBinding.bounceLayout.getChildAt(0)
            )
            setLoadingView(
                DefaultHeader(this@InspirationTemplatesActivity),
                inspirationThemTempActivityBinding.pullDownRefreshRoot
            )
            val pullDownHeight =
                resources.getDimensionPixelSize(R.dimen.pull_refresh_header_height)
            val headTopPadding =
                resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_top_padding)
            val headBottomPadding =
                resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_bottom_padding)
            val dragMaxDistance =
                resources.getDimensionPixelOffset(R.dimen.pull_refresh_down_fragment_max_drag_distance)
            // Example: a header height of 100 with top padding 20 and bottom padding 10 gives a
            // root margin of -120, hiding the header above the list, and a drag threshold of 130.
            val headerPaddingTop = pullDownHeight + headTopPadding
            inspirationThemTempActivityBinding.pullDownRefreshRoot.setTopMargin(-headerPaddingTop)
            mDragDistanceThreshold = pullDownHeight + headBottomPadding + headTopPadding
            mMaxDragDistance = dragMaxDistance
        }
        inspirationThemTempActivityBinding.inspirationList.apply {
            setDispatchEventWhileScrolling(true)
            // With no item animator, item changes and download progress updates appear without the
            // default change animations.
            this.itemAnimator = null
            // Keeps up to 20 off-screen item views so scrolling back reuses them without
            // rebinding.
            this.setItemViewCacheSize(20)
            val layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
            val leftItemDecoration =
                DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
            val topItemDecoration =
                DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
            val listHorizontalPadding =
                DimenUtils.getDimenPixelSize(context, R.dimen.wall_paper_list_horizontal_out_padding)
            // The same inner padding is used for both horizontal and vertical gaps; the decoration
            // also receives the column count to place gaps per column.
            addItemDecoration(OnlineInspirationListItemDecoration(leftItemDecoration, topItemDecoration, listHorizontalPadding, columnCount))
            this.layoutManager = layoutManager
            this.adapter = listAdapter
            addOnScrollListener(listOnScrollListener)
            // Both sizes are read here, before any scroll event can create the lazy animations
            // that use moreWallpaperBtnHeight.
            moreThemeButtonShowSlide =
                resources.getDimensionPixelSize(R.dimen.more_inspire_theme_button_show_slide)
            moreWallpaperBtnHeight =
                resources.getDimensionPixelSize(R.dimen.more_wallpaper_button_ll_height)
        }
        // Header clicks go to onEffectItemClick, item clicks to onThemeItemClick, and column
        // selection forwards an OnlineThemeItem to the view model; the cast there throws if the
        // adapter passes another type.
        listAdapter.setHeaderClickListener { theme, item, col, rowName ->
            onEffectItemClick(theme, item, col, rowName)
        }
        listAdapter.setItemClickListener { theme, item, col, rowName ->
            onThemeItemClick(theme, item, col, rowName)
        }
        listAdapter.setColumnSelectListener { item ->
            onOnlineThemeClick(item as OnlineThemeItem)
        }
        // The button text depends on whether the theme store is forbidden, matching the two
        // branches of openMoreThemes.
        val moreThemeName = if (CustomThemeUtils.isThemeStoreForbidden(
                AbsWallpapersApp.getAppContext()
            )
        ) {
            getString(R.string.more_theme)
        } else {
            getString(R.string.setting_online_theme_more)
        }
        inspirationThemTempActivityBinding.floatButtonMoreTheme.text = moreThemeName
        inspirationThemTempActivityBinding.floatButtonMoreTheme.contentDescription = moreThemeName
        inspirationThemTempActivityBinding.floatButtonMoreTheme.setOnClickListener(::onMoreWallpaperClick)
    }

    private fun onMoreWallpaperClick(view: View) {
        openMoreThemes()
    }

    /**
     * Ignores rapid repeat taps, works out the row of the clicked section, then routes the theme
     * to editing, the theme store or the history page.
     */
    internal fun onThemeItemClick(
        theme: InspirationThemeTemplate.Theme?,
        item: Any,
        col: Int,
        rowName: InspirationListItem.Type
    ) {
        if (ClickUtils.isDoubleClick()) {
            return
        }
        var rowNum = 0
        // rowNum is the index of the last list item of the clicked type minus one; a match at
        // index 3 gives 2, and with no match or no items it stays 0.
        currentItems?.forEachIndexed { index, listItem ->
            if (listItem.inspirationType == rowName) {
                rowNum = index - 1
            }
        }
        // A null theme falls to the else branch and is only logged.
        when (theme) {
            InspirationThemeTemplate.Theme.MINIMALIST_TIME,
            InspirationThemeTemplate.Theme.FASHION,
            InspirationThemeTemplate.Theme.BIG_CLOCK,
            InspirationThemeTemplate.Theme.PHOTO_FRAME,
            InspirationThemeTemplate.Theme.GRAFFITI,
            InspirationThemeTemplate.Theme.CLASSICAL,
            InspirationThemeTemplate.Theme.PRESENT,
            InspirationThemeTemplate.Theme.NEVER_SETTLE,
            InspirationThemeTemplate.Theme.WITH_THE_LIGHT,
            InspirationThemeTemplate.Theme.TAIL,
            InspirationThemeTemplate.Theme.DEFINITION,
            InspirationThemeTemplate.Theme.CUSTOM_TOP,
            InspirationThemeTemplate.Theme.CUSTOM_SUNYINGSHA,
            InspirationThemeTemplate.Theme.UNDEFINED -> {
                // theme is one of the listed constants here, so its themeType is read without a
                // null check.
                onGeneralThemeItemClick(item, theme.themeType, col, rowNum, rowName)
            }

            InspirationThemeTemplate.Theme.MORE_ONLINE_THEME -> {
                openMoreThemes()
            }

            InspirationThemeTemplate.Theme.MORE_THEME -> {
                // 点击跳转到历史版本页面
                val intent = Intent(
                    this,
                    HistoryThemeActivity::class.java
                )
                // Request code 1 is handled in onActivityResult, where RESULT_OK closes this page
                // too.
                startActivityForResult(intent, 1)
            }

            else -> {
                LogUtils.w(TAG, "Unhandled theme $theme")
            }
        }
    }

    /**
     * Ignores rapid repeat taps; only the header-with-size theme opens the system theme page,
     * passing the clicked item through.
     */
    internal fun onEffectItemClick(
        theme: InspirationThemeTemplate.Theme?,
        item: Any,
        col: Int,
        rowName: InspirationListItem.Type
    ) {
        if (ClickUtils.isDoubleClick()) {
            return
        }
        when (theme) {
            InspirationThemeTemplate.Theme.THEME_HEADER_WITH_SIZE -> {
                SystemThemeActivity.show(this@InspirationTemplatesActivity, item)
            }

            else -> {
                LogUtils.w(TAG, "Unhandled theme $theme")
            }
        }
    }

    /**
     * Online themes not yet downloaded go to download handling, downloaded online themes are
     * reloaded from the database before editing, and local templates open the editor directly.
     */
    private fun onGeneralThemeItemClick(
        item: Any,
        createThemeType: Int,
        col: Int,
        row: Int,
        rowName: InspirationListItem.Type
    ) {
        // The cast throws ClassCastException if the adapter hands over anything but a
        // TemplateDetail.
        item as TemplateDetail
        LogUtils.d(
            TAG,
            "onGeneralThemeItemClick() isOnlineTheme: ${item.isOnlineTheme}, " +
                    "isDownloaded: ${item.isDownloaded()}, wallpaper: ${item.wallpaper}, " +
                    "isSuccess: ${item.isSuccess()}"
        )
        if (item.isOnlineTheme && !item.isDownloaded()) {
            handleDownload(item)
        } else if (item.isOnlineTheme && item.isDownloaded()) {
            // The stored online theme is fetched by id through a callback; when it is not found
            // nothing opens.
            inspirationViewModel.getOnlineThemeFromDB(item.onlineThemeId) {
                it?.let { onlineThemeItem ->
                    startThemeEdit(
                        onlineThemeItem.toTemplateDetail(null),
                        onlineThemeItem.toTemplateDetail(null).getInspirationTheme().themeType,
                        col,
                        row,
                        rowName
                    )
                }
            }
        } else {
            startThemeEdit(item, createThemeType, col, row, rowName)
        }
    }

    /**
     * Returns the adapter list with online template details merged into matching sections and new
     * sections inserted for types without a row, and also writes the merged lists and inserted
     * sections back into viewState.items.
     */
    private fun addOnlineThemesToList(viewState: InspirationViewState): List<InspirationListItem> {
        val oldItems = mutableListOf<InspirationListItem>().apply {
            viewState.items?.let { addAll(it) }
        }
        LogUtils.d(TAG, "addOnlineThemesToList, oldItems: ${oldItems.map { it.inspirationType }}")

        // runBlocking makes the observer wait until loadTemplateDetails returns; the non-null
        // assertion throws if no data service is registered.
        val onlineTemplateDetails = ServiceProvider.getService(IDataService::class.java)!!.onlineThemeRepo.run {
            var result: List<TemplateDetail>? = emptyList()
            runBlocking {
                result = loadTemplateDetails(viewState, this@run)
            }
            return@run result
        }
        // Entry and more-theme rows are kept as they are; other sections keep their non-online
        // entries and take this type's fresh online details, so [L1, O1] with new [O2] becomes
        // [L1, O2].
        val addedOnlineTemplates = oldItems.map { oldItem ->
            if (oldItem.inspirationType == InspirationListItem.Type.TEMPLATES_ENTRY ||
                oldItem.inspirationType == InspirationListItem.Type.MORE_THEME
            ) {
                return@map oldItem
            }
            val newOnlineTemplateDetails = onlineTemplateDetails?.filter {
                it.inspirationType == oldItem.inspirationType
            } ?: emptyList()
            if (oldItem is InspirationThemeSection<*>) {
                val onlineOldItems = oldItem.themeList.filter {
                    !it.isOnlineTheme
                }
                val newAdapterItem =
                    InspirationThemeSection(onlineOldItems + newOnlineTemplateDetails, oldItem.type)
                val newItem =
                    viewState.items?.first { it.inspirationType == oldItem.type }
                // The view state's own section receives the same merged list, so later comparisons
                // and patches see the new online entries.
                if (newItem is InspirationThemeSection<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (newItem as InspirationThemeSection<TemplateDetail>).themeList =
                        oldItem.themeList.filter {
                            !it.isOnlineTheme
                        } + newOnlineTemplateDetails
                    LogUtils.d(
                        TAG,
                        "addOnlineThemesToList, updated item: ${newItem.themeList.filter { it.isOnlineTheme }}"
                    )
                }
                LogUtils.d(
                    TAG,
                    "addOnlineThemesToList, updated item: ${
                        oldItem.themeList.filter { it.isOnlineTheme }
                    }"
                )
                return@map newAdapterItem
            } else {
                return@map oldItem
            }
        }
        (onlineTemplateDetails?.filterNot {
            oldItems.any { oldItem ->
                oldItem.inspirationType == it.inspirationType
            }
        } ?: emptyList()).groupByTo(
            EnumMap<InspirationListItem.Type, MutableList<TemplateDetail>>(InspirationListItem.Type::class.java)
        ) {
            it.inspirationType
        }.run {
            val addedOnlineList = addedOnlineTemplates.toMutableList()
            forEach { (type, templateDetails) ->
                val position = InspirationListItem.SortedInsertPositionFinder.findInsertIndex(addedOnlineList, type)
                addedOnlineList.add(position, InspirationThemeSection(templateDetails, type))
                // The same position is used in viewState.items because both lists start as copies
                // of the same items and grow by one insert per group.
                val mutableList = viewState.items?.toMutableList()?.apply {
                    add(position, InspirationThemeSection(templateDetails, type))
                } ?: mutableListOf(InspirationThemeSection(templateDetails, type))
                viewState.items = mutableList
            }
            return addedOnlineList
        }
    }

    /**
     * Starts a download when one is needed, pauses a running one unless it already succeeded, and
     * resumes a paused one; any other state does nothing.
     */
    private fun handleDownload(item: TemplateDetail) {
        LogUtils.d(
            TAG,
            "onListItemClick handleDownload. item: ${item.downloadInfo}"
        )
        if (item.needDownload) {
            LogUtils.d(
                TAG,
                "handleDownload, isNotDownload, item: $item"
            )
            // On mobile data without prior agreement the download waits for the dialog; agreeing
            // records the agreement and then sends the download event.
            if (NetworkUtils.isMobileNetwork(this)
                && !StatementUtils.isMobileDataUseAgreed(
                    this
                )
            ) {
                if (downloadDialog?.isShowing == true) return
                // When fileSize is null no dialog is created, so nothing is shown and the download
                // does not start from this tap.
                downloadDialog = item.fileSize?.let {
                    StatementUtils.createMobileNetworkDialog(
                        this,
                        it.toLong()
                    ) {
                        StatementUtils.setStatementAgreed(this)
                        inspirationViewModel.event.value =
                            HistoryViewEvent.DownloadTheme(item.onlineThemeId)
                    }
                }
                downloadDialog?.show()
            } else {
                LogUtils.d(
                    TAG,
                    "handleDownload, needDownload to Start, item: $item"
                )
                inspirationViewModel.event.value =
                    HistoryViewEvent.DownloadTheme(item.onlineThemeId)
            }
        } else if (item.isDownloading()) {
            LogUtils.d(
                TAG,
                "handleDownload, isDownloading to Pause, item: $item"
            )
            if (!item.isSuccess()) {
                inspirationViewModel.event.value =
                    HistoryViewEvent.PauseDownload(item.onlineThemeId)
            }
        } else if (item.isPaused()) {
            LogUtils.d(
                TAG,
                "handleDownload, Paused to Resume, item: $item"
            )
            inspirationViewModel.event.value =
                HistoryViewEvent.ResumeDownload(item.onlineThemeId)
        }
    }

    private fun startObserveOnlineItemState() {
        // Each emission clears previousOnlineItems, so the next viewState change takes the full
        // rebuild path.
        onlineItemStateJob = inspirationViewModel.onlineItemState
            .onEach {
                LogUtils.d(TAG, "reset onlineTheme")
                previousOnlineItems = null
            }.launchIn(this@InspirationTemplatesActivity.lifecycleScope)
    }

    private fun stopObserveOnlineItemState() {
        // Cancels the current collection; a new job is created on the next ON_START.
        onlineItemStateJob?.let {
            it.cancel()
        }
    }

    private fun startObserveSingleState() {
        // Download results are filtered to error codes 6 and 7, which open dialogs; other codes
        // are ignored and theme file effects are only logged.
        singleStateJob = inspirationViewModel.singleState
            .onEach {
                when (it) {
                    is InspirationViewModel.Effect.DownloadResultEffect -> {
                        when ((it.result as? Result.Error<*>)?.errorCode) {
                            // no network
                            6 -> {
                                // The dialog is built once and reused, and the builder reference
                                // is swapped to the new one after e0 is called on the previous
                                // one.
                                if (noNetworkDialog == null) {
                                    val builder = COUIAlertDialogBuilder(
                                        this@InspirationTemplatesActivity,
                                        SupportR.style.COUIAlertDialog_Bottom
                                    )
                                    builder.setTitle(DataR.string.online_wallpaper_no_network)
                                    builder.setNegativeButton(DataR.string.setting_wallpaper_cancel, null)
                                    builder.setPositiveButton(DataR.string.permission_block_setting) { _, _ ->
                                        // 跳转网络设置
                                        openNetworkSettings(this@InspirationTemplatesActivity)
                                    }
                                    builder.H(true)
                                    builder.setCancelable(false)
                                    noNetworkDialog = builder.show()
                                    mNoNetworkBuilder?.e0()
                                    mNoNetworkBuilder = builder
                                } else {
                                    noNetworkDialog?.show()
                                    mNoNetworkBuilder?.e0()
                                }
                            }

                            // insufficient storage
                            7 -> {
                                // Recreated each time the previous dialog is gone or hidden, so
                                // the message always carries the data of the latest error.
                                if (storageDialog == null || storageDialog?.isShowing == false) {
                                    storageDialog = StatementUtils.createNoSpaceDialog(
                                        this@InspirationTemplatesActivity,
                                        (it.result as Result.Error<*>).data as String,
                                    ) {
                                        openStorageSettings(this@InspirationTemplatesActivity)
                                    }
                                    storageDialog?.show()
                                }
                            }
                        }
                    }

                    is InspirationViewModel.Effect.ThemeFileEffect -> {
                        LogUtils.w(
                            TAG,
                            "DownloadSuccess, ${it.themeFile?.fileInfo?.toJson()}"
                        )
                    }

                    else -> {}
                }
            }.launchIn(this@InspirationTemplatesActivity.lifecycleScope)
    }

    private fun stopObserveSingleState() {
        singleStateJob?.let {
            it.cancel()
        }
    }

    /**
     * NEW_TASK lets any context start the settings page; a device without that page only logs a
     * warning.
     */
    private fun openNetworkSettings(context: Context) {
        try {
            val intent = Intent("android.settings.WIRELESS_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.w(TAG, "ActivityNotFoundException")
        }
    }

    /**
     * Same handling as openNetworkSettings, for the internal storage settings page.
     */
    internal fun openStorageSettings(context: Context) {
        try {
            val intent = Intent().apply {
                action = "android.settings.INTERNAL_STORAGE_SETTINGS"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.w(TAG, "ActivityNotFoundException")
        }
    }

    /**
     * When the theme store is allowed, the view model's intent is started and the method returns;
     * otherwise it tries the theme settings action in the named package, logging any failure.
     */
    private fun openMoreThemes() {
        try {
            if (!CustomThemeUtils.isThemeStoreForbidden(
                    AbsWallpapersApp.getAppContext()
                )
            ) {
                isLaunchingExternal = true
                val intent = inspirationViewModel.getMoreThemesActionIntent()
                startActivity(intent)
                return
            } else {
                LogUtils.d(
                    TAG,
                    "should jump UxThemeSettingActivity"
                )
            }
            // This inner catch takes any exception from the fallback launch, so only the first
            // startActivity can reach the outer ActivityNotFoundException handler.
            try {
                startActivity(Intent().apply {
                    this.action = "com.oplus.uxdesign.ThemeSettingActivity"
                    setPackage("com.oplus.uxdesign")
                })
            } catch (e: Exception) {
                LogUtils.d(
                    TAG,
                    "jump themesettingactivity error e:$e"
                )
            }
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(
                TAG,
                "跳转更多主题失败",
                e
            )
        }
    }

    /**
     * Forwards the selected online theme to the view model, which decides what follows.
     */
    internal fun onOnlineThemeClick(item: OnlineThemeItem) {
        inspirationViewModel.event.value =
            HistoryViewEvent.OnlineThemeClick(item)
    }

    /**
     * Lets any shared-element exit transition play before the activity closes.
     */
    override fun onExit() {
        finishAfterTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(
            TAG,
            "onActivityResult requestCode:$requestCode"
        )
        // Request code 1 is used both for the history page and for the theme editor.
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        // RESULT_OK from a child page closes this page as well.
                        finish()
                    }

                    1 -> {
                        LogUtils.d(
                            TAG,
                            "get result form ThemeEditActivity $resultCode"
                        )
                    }
                }
            }
        }
    }

    /**
     * Packs the template, its type and 1-based column and row (column 0 becomes 1) into a bundle,
     * opens the editor through the theme edit service with request code 1, and records a click
     * statistic.
     */
    private fun startThemeEdit(
        item: TemplateDetail,
        createThemeType: Int,
        col: Int,
        row: Int,
        rowName: InspirationListItem.Type
    ) {
        isLaunchingExternal = true
        // 开始拉起创建页面,获取子模块ThemeEditService
        val params = Bundle()
        params.putInt("from_type", 1)
        params.putInt("createThemeType", createThemeType)
        params.putParcelable(
            "themeTemplateData",
            item.toParcelable()
        )
        params.putInt("themeTemplateCol", col + 1)
        params.putInt("themeTemplateRow", row + 1)
        params.putString("themeTemplateRowName", rowName.name)
        // The non-null assertion throws if no theme edit service is registered.
        ServiceProvider.getService(IThemeEditService::class.java)!!.startEditActivity(
            this@InspirationTemplatesActivity,
            params,
            1,
        )
        StatisticsUtils.statsClickInspirationTemplate(
            "1",
            createThemeType.toString()
        )
        LogUtils.d(
            TAG,
            "StatisticsInfo statsClickInspirationTemplate11 " + "type $createThemeType"
        )
    }

    /**
     * Every delta is added even while an animation runs, so the total stays accurate; with a
     * threshold of 300 a total of 350 slides the hidden layout in, and scrolling back to 250
     * slides it out.
     */
    private fun handleMoreWallpaperBtnDisplay(dy: Int) {
        listScrollDy += dy
        if (!autoShowMoreButton) return
        val moreWallpaperBtnLLVisible = inspirationThemTempActivityBinding.moreInspirationLayout.visibility == View.VISIBLE
        LogUtils.d(
            TAG,
            "handleMoreWallpaperBtnDisplay " + "isShow:$moreWallpaperBtnLLVisible  listCurrentSlideDy:$listScrollDy slideDy:$moreThemeButtonShowSlide"
        )
        if (moreWallpaperBtnLLVisible && listScrollDy <= moreThemeButtonShowSlide) {
            showMoreWallpaperAnimation(false)
        } else if (!moreWallpaperBtnLLVisible && listScrollDy > moreThemeButtonShowSlide) {
            showMoreWallpaperAnimation(true)
        }
    }

    /**
     * Runs when scrolling becomes idle; if the layout is hidden and the list cannot scroll further
     * down, any pending animation is cleared and the layout slides in.
     */
    private fun RecyclerView.onBottomOfList() {
        LogUtils.d(TAG, "onBottomOfList")
        if (inspirationThemTempActivityBinding.moreInspirationLayout.visibility == View.VISIBLE) {
            return
        }
        if (!canScrollVertically(1)) {
            LogUtils.d(TAG, "onBottomOfList showMoreWallpaperAnimation")
            inspirationThemTempActivityBinding.moreInspirationLayout.clearAnimation()
            showMoreWallpaperAnimation(true, true)
        }
    }

    /**
     * Does nothing when the online theme feature is off and the theme store is forbidden;
     * otherwise it pauses auto show/hide and runs the in or out slide over 400 ms.
     */
    private fun showMoreWallpaperAnimation(isMoveIn: Boolean, showOnListBottom: Boolean = false) {
        if (!AppFeatureUtil.isOnlineTheme && CustomThemeUtils.isThemeStoreForbidden(
                AbsWallpapersApp.getAppContext()
            )
        ) {
            return
        }
        LogUtils.d(
            TAG,
            "showMoreWallpaperAnimation isMoveIn:$isMoveIn  showOnListBottom:$showOnListBottom"
        )
        var isShowMoreBtn = false
        // Stays false until onAnimationEnd, so handleMoreWallpaperBtnDisplay skips scroll events
        // during the slide.
        autoShowMoreButton = false
        inspirationThemTempActivityBinding.moreInspirationLayout.apply {
            val animation = if (isMoveIn) {
                // Made visible before sliding in so the movement can be seen; hiding waits until
                // the out slide ends.
                visibility = View.VISIBLE
                moreWallpaperBtnInAnimation
            } else {
                moreWallpaperBtnOutAnimation
            }
            animation.duration = 400L
            // The two animation objects are shared across calls, so the listener is replaced each
            // time to match the current direction.
            animation.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (!isMoveIn) {
                        visibility = View.GONE
                    }
                    autoShowMoreButton = true
                    isShowMoreBtn = showOnListBottom
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            startAnimation(animation)
        }
    }

    companion object {
        private const val TAG = "InspirationActivity"
        /**
         * Column count used until onCreate picks 2 or 3 from the orientation.
         */
        const val DEFAULT_WATERFALL_COLUMN_COUNT = 2
        const val FROM_VALUE_LAUNCHER = 2
        const val SCROLL_UP = 1
    }
}
