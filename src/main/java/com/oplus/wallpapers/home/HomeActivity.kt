/*
 * Builds and drives the wallpaper home screen: it turns each HomeViewState emitted by
 * HomeViewModel into an ordered list of folder, section-header, wallpaper-set and online-category
 * rows, and submits that list to HomeListAdapter. User actions such as taps, pull-to-refresh,
 * downloads and statement agreements go back to the view model as HomeEvent values, or open other
 * screens through the service interfaces and the theme-store helpers. A floating "more wallpaper"
 * button slides in and out based on how far the list has scrolled and whether it has reached its
 * bottom. One-shot load errors come from a separate flow that is collected only between ON_START
 * and ON_STOP. Several flags, among them mIsReturnFromSecondaryPage and the scroll-to-section
 * flags, tie user actions to refreshes or scrolls in later lifecycle callbacks.
 */
package com.oplus.wallpapers.home

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.garberex.appcompat.tooltips.d
import com.oplus.themestore.helper.ThemeUris
import com.oplus.themestore.interaction.ThemeStoreInteraction
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.databinding.HomeActivityBinding
import com.oplus.wallpapers.business.home.event.HomeEvent
import com.oplus.wallpapers.business.home.list.FolderListItem
import com.oplus.wallpapers.business.home.list.HomeListAdapter
import com.oplus.wallpapers.business.home.list.HomeMarginItemDecoration
import com.oplus.wallpapers.business.home.list.MoreWallpaperItem
import com.oplus.wallpapers.business.home.list.OnlineCategoryListItem
import com.oplus.wallpapers.business.home.state.HomeLoadState
import com.oplus.wallpapers.business.home.state.HomeViewState
import com.oplus.wallpapers.business.home.viewmodel.HomeViewModel
import com.oplus.wallpapers.business.home.viewmodel.HomeViewModelFactory
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.refresh.BounceCallback
import com.oplus.wallpapers.core.base.refresh.DefaultHeader
import com.oplus.wallpapers.core.base.refresh.ViewScrollEdgeChecker
import com.oplus.wallpapers.core.base.utils.DeviceUtils
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.data.model.bean.Folder
import com.oplus.wallpapers.core.data.model.bean.HomeListItem
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.SystemWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaper
import com.oplus.wallpapers.core.data.service.IAiService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.themestore.ThemeStoreWallpaperSet
import com.oplus.wallpapers.core.data.utils.CardLayoutUtil
import com.oplus.wallpapers.core.data.utils.CardType
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.ShufflingSupportUtils
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.data.utils.addYellowWallpaperUris
import com.oplus.wallpapers.core.data.utils.getOnlineLiveInsertPos
import com.oplus.wallpapers.core.data.utils.getOnlineWallpaperCat
import com.oplus.wallpapers.core.data.utils.showOnlineLiveWallpaper
import com.oplus.wallpapers.core.data.R as CoreDataR
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.WallpaperConstants
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.MimeType
import com.oplus.wallpapers.rely.utils.OnlineVideoUtils
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import com.oplus.wallpapers.rely.utils.ScreenSizeUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import com.oplus.wallpapers.rely.utils.isPackageDisabled
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.oplus.wallpapers.rely.utils.showEnablePackageDialog
import com.oplus.wallpapers.systemwallpaper.SystemWallpaperActivity
import com.oplus.wallpapers.utils.AppFeatureOptionsImpl
import com.support.dialog.R as SupportDialogR
import java.util.EnumSet
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Home screen activity. It is normally started through show(), which passes the entry source that
 * initData later sends to the view model.
 */
class HomeActivity : BaseWallpaperActivity() {
    companion object {
        /**
         * 1 -- jump from personalization
         */
        const val FROM_VALUE_PERSONALIZATION: Int = 1

        /**
         * 2 -- jump from launcher
         */
        const val FROM_VALUE_LAUNCHER: Int = 2

        /**
         * Intent extra key read in initData. When the extra is absent or cannot be read,
         * FROM_VALUE_LAUNCHER is used.
         */
        private const val EXTRA_FROM = "com.oplus.wallpapers.intent.extra.from"
        const val SHUFFLING_HOLDER_INDEX = 2

        /**
         * Starts HomeActivity from any Context with the given entry source, usually
         * FROM_VALUE_PERSONALIZATION or FROM_VALUE_LAUNCHER.
         */
        fun show(context: Context, from: Int) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(EXTRA_FROM, from)
            context.startActivity(intent)
        }

        /**
         * Last list submitted to the adapter. It sits in the companion object, so every instance
         * of this activity shares it. initData resets it to null, and each full rebuild replaces
         * it. The in-place download-progress update in initData edits the items this list holds.
         */
        private var cacheItemList: List<HomeListItem>? = null
        /**
         * MORE_WALLPAPER gets a MoreWallpaperItem, because assembleListData later casts it to call
         * setCount. Every other type gets a plain SingletonHomeItem that carries only its type.
         */
        private fun newSingletonHomeItem(type: HomeListItem.Type): HomeListItem {
            return if (type == HomeListItem.Type.MORE_WALLPAPER) MoreWallpaperItem() else SingletonHomeItem(type)
        }
    }

    /**
     * Set first thing in onCreate. Every init* method and the view-state observer read it, so none
     * of them may run before setContentView.
     */
    lateinit var homeActivityBinding: HomeActivityBinding
    private var runnable: Runnable? = null
    private var from = -1
    /**
     * Value of the "system_download_open" preference recorded in initData. It stays null until
     * then. onActivityResult compares against it to decide whether a full EnterEvent reload is
     * needed.
     */
    private var mIsWallpaperDownload: Boolean? = null

    private var mStatementDialog: AlertDialog? = null
    private var mStatementExpAIDialog: AlertDialog? = null
    private var mStatementAIDialog: AlertDialog? = null
    /**
     * Listener for the AI statement dialog. Agreeing records the AI and wallpaper-download
     * statements, turns on the "system_download_open" preference and closes the dialog. Exiting
     * only closes it, and nothing is launched in either case.
     */
    private val mAppStatementListener = object : COUIFullPageStatement.f {
        override fun onBottomButtonClick() {
            StatementUtils.setAiStatementAgreed(this@HomeActivity)
            StatementUtils.setWallpaperDownloadStatementAgreed(this@HomeActivity)
            SharedPrefsUtil.putBoolean(this@HomeActivity, "system_download_open", true)
            mStatementAIDialog?.dismiss()
        }

        override fun onExitButtonClick() {
            mStatementAIDialog?.dismiss()
        }

    }
    /**
     * Listener for the camera-movement statement shown on builds where
     * AppFeatureOptionsImpl.isExp() is true. Agreeing records only that one statement, so the
     * plain AI statement may still be asked on the next tap.
     */
    private val mExpAppStatementListener = object : COUIFullPageStatement.f {
        override fun onBottomButtonClick() {
            StatementUtils.setAiCameraMovementStatementAgreed(this@HomeActivity)
            mStatementExpAIDialog?.dismiss()
        }

        override fun onExitButtonClick() {
            mStatementExpAIDialog?.dismiss()
        }
    }

    private var mMobileNetworkNoticeDialog: AlertDialog? = null
    private var mNoNetworkDialog: AlertDialog? = null
    var mNoNetworkBuilder: COUIAlertDialogBuilder? = null
    private var mNoSpaceDialog: AlertDialog? = null
    /**
     * Resolved once when the activity is constructed. The !! makes construction fail if the data
     * service is not registered with ServiceProvider.
     */
    private val inspirationThemeRepository: InspirationThemeRepository =
        ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
    private var mRecentWallpaperItem: MenuItem? = null
    private var mGalleryItem: MenuItem? = null
    private var mShufflingWallpaperItem: MenuItem? = null
    /**
     * The three scroll-to flags are set by setScrollFlagForSettingSearch. The view-state observer
     * clears each one only once its target row has been found or its full-list screen opened, so
     * an unmatched flag is retried on every later state.
     */
    private var mIsNeedScrollToOnlineWallpaper: Boolean = false
    private var mIsNeedScrollToDynamicWallpaper: Boolean = false
    private var mIsNeedScrollToStaticWallpaper: Boolean = false
    private lateinit var toolTips: d
    private var toolTipsShowTimes: Int = 0
    private var isShowNewWindowSuccessSnackBar: Boolean = false
    /**
     * The online-category tiles are created lazily once and reused. Every rebuilt list therefore
     * holds the same instances for these rows.
     */
    private val mClassicalWallpaperItem by LazyUtils.lazy { newSingletonHomeItem(HomeListItem.Type.CLASSICAL_WALLPAPER) }
    private val mTexturedWallpaperItem by LazyUtils.lazy { newSingletonHomeItem(HomeListItem.Type.TEXTURE_WALLPAPER) }
    private val mHumanitiesWallpaperItem by LazyUtils.lazy { newSingletonHomeItem(HomeListItem.Type.HUMANITIES_WALLPAPER) }
    private val mMoreWallpaperItem by LazyUtils.lazy { newSingletonHomeItem(HomeListItem.Type.MORE_WALLPAPER) }
    /**
     * Built on first use. It also forces mMaxShownSystemWallpaper, which caps how many thumbnails
     * each wallpaper set passes to the adapter.
     */
    val mListAdapter by LazyUtils.lazy {
        HomeListAdapter(
            this,
            mMaxShownSystemWallpaper,
            spaceInsideEdge = DimenUtils.getDimenPixelSize(this, R.dimen.wall_paper_list_horizontal_out_padding),
            spaceInnerEdge = DimenUtils.getDimenPixelSize(this, R.dimen.home_item_inner_padding),
            footerIconTopPadding = DimenUtils.getDimenPixelSize(this, R.dimen.home_item_inner_padding),
            footerIconMinEndPadding = resources.getDimensionPixelSize(R.dimen.home_drag_footer_icon_min_start_padding),
            footerIconMaxEndPadding = resources.getDimensionPixelSize(R.dimen.home_drag_footer_icon_max_start_padding),
            itemBorderColor = resources.getColor(R.color.thumbnail_border, theme),
            itemBorderStrokeWidth = resources.getDimensionPixelSize(R.dimen.thumbnail_border),
        )
    }
    private val mMaxShownSystemWallpaper by LazyUtils.lazy { resources.getInteger(R.integer.max_number_of_system_wallpapers_displayed) }
    private var mIsReturnFromSecondaryPage: Boolean = false

    /**
     * Slides the more-wallpaper layout up from moreWallpaperHeight below its resting place to 0.
     * Because it is lazy, moreWallpaperHeight must already be set by initList when it is first
     * touched. Otherwise a distance of 0 would be captured for the life of the activity.
     */
    private val moreWallpaperBtnInAnimation by LazyUtils.lazy {
        TranslateAnimation(
            0f, 0f, moreWallpaperHeight.toFloat(), 0f
        )
    }

    /**
     * Reverse of the in-animation: it moves the layout down by moreWallpaperHeight, from its
     * resting place out of view.
     */
    private val moreWallpaperBtnOutAnimation by LazyUtils.lazy {
        TranslateAnimation(
            0f, 0f, 0f, moreWallpaperHeight.toFloat()
        )
    }
    private val mViewModel: HomeViewModel by viewModels { HomeViewModelFactory() }

    /**
     * Sum of every vertical scroll delta seen by onScrolled, where positive values mean the list
     * moved toward its end. It is saved and restored across instance state and compared with
     * slideDy to decide whether the button should show.
     */
    var listCurrentSlideDy = 0
    /**
     * Scroll threshold in pixels, read from a dimension in initList.
     */
    var slideDy = 0

    private var moreWallpaperHeight = 0
    /**
     * Cleared at the start of every showMoreWallpaperAnimation call. While it is false,
     * handleMoreWallpaperBtnDisplay still accumulates dy but starts no animation.
     */
    var moreWallpaperBtnAnimationEnable = true
    private val handler = Handler()
    private val scrollListener = object : RecyclerView.OnScrollListener() {}
    private val scrollChangeListener = View.OnScrollChangeListener { _, _, _, _, _ -> }

    /**
     * Job collecting singleState. A new job is created on each ON_START and cancelled on ON_STOP.
     */
    private var mSingleStateObserver: Job? = null

    /**
     * The init calls below run in order: list and app bar layout, tool tips, button width, then
     * data. setScrollFlagForSettingSearch runs after initData has registered its observer. That is
     * still early enough, because LiveData delivers nothing to the observer until the activity
     * reaches STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeActivityBinding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(homeActivityBinding.root)
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }
        initList()
        initAppBarLayout()
        initToolTips()
        initFlBtnMore()
        initData()
        setScrollFlagForSettingSearch()

        val intentFilter = IntentFilter()
        intentFilter.addAction("create_new_window_success")
    }

    /**
     * Adds the art title row followed by the art wallpaper row. It adds nothing while the network
     * is unavailable or before the view model has produced art data.
     */
    private fun addArtWallpapers(viewState: HomeViewState, list: MutableList<HomeListItem>) {
        if (!viewState.isNetworkAvailable) {
            return
        }
        val artWallpaper = viewState.artWallpaperData
        // data havn't fetch yet
        if (artWallpaper == null) {
            return
        }
        // The title is overwritten with the localized string each time the list is assembled.
        artWallpaper.info?.title = getString(R.string.art_wallpaper)
        list.add(artWallpaper.info)
        list.add(artWallpaper)
    }

    /**
     * Returns the live-wallpaper section contents: built-in live wallpapers with the online live
     * wallpapers spliced in. When the online video service is absent, the built-in list is
     * returned unchanged and the online items are dropped.
     */
    private fun addDownloadInfoAndBuiltInWallpaper(
        thisList: List<OnlineWallpaperItem>,
        viewState: HomeViewState
    ): List<WallpaperListItem> {
        if (!WallpaperUtils.isOnlineVideoServiceExist(this)) {
            return viewState.liveWallpaper
        }
        val onlineWallpapers = mutableListOf<WallpaperListItem>()
        val tempLiveWallpaper = viewState.liveWallpaper.toList()
        val liveWallpapers = tempLiveWallpaper.toMutableList()
        // Every entry of liveWallpaper is cast to LiveWallpaper, so any other item type here
        // throws ClassCastException. The insert position is computed on the built-in list before
        // any online item is added.
        val insertIndex = getOnlineLiveInsertPos(tempLiveWallpaper.map { it as LiveWallpaper })
        for (i in thisList.indices) {
            val thisItem = thisList.getOrNull(i) ?: continue
            // Online items whose own video service is missing are skipped. For example, with three
            // online items of which one is skipped, two are inserted.
            if (!OnlineVideoUtils.isOnlineVideoServiceExist(this, thisItem.name)) {
                continue
            }
            // Items are copied rather than changed. A downloaded item loses its progress, and any
            // other item takes the current entry from downloadInfo, which is null when the map has
            // no entry for that id.
            if (thisItem.isDownloaded) {
                onlineWallpapers.add(thisItem.copy(downloadInfo = null))
            } else {
                onlineWallpapers.add(
                    thisItem.copy(
                        downloadInfo = viewState.downloadInfo[thisItem.id]
                    )
                )
            }
        }
        // All online items are inserted as one block at insertIndex. For example, with built-ins
        // [A, B, C], insertIndex 1 and online [X, Y], the result is [A, X, Y, B, C].
        liveWallpapers.addAll(insertIndex, onlineWallpapers)
        AppLogger.i("HomeActivity", "addDownloadInfoAndBuiltInWallpaper, liveWallpapers: $liveWallpapers")
        return liveWallpapers
    }

    /**
     * Adds one static-wallpaper section per configured group and places the live section through
     * addLiveFun. When findDefaultGroupName returns null, live goes before all the groups.
     * Otherwise it goes after the last group. addLiveFun therefore runs exactly once.
     */
    private fun addGroupsStaticWallpaper(
        viewState: HomeViewState,
        list: MutableList<HomeListItem>,
        addLiveFun: () -> Unit
    ) {
        var hasAddLive = false
        if ((StaticWallpaperManager.findDefaultGroupName()) == null) {
            addLiveFun.invoke()
            hasAddLive = true
        }
        // A group is skipped when buildWallpaperInfoList returns null, or when the group ends up
        // with no wallpapers after the matching online static items have been merged in.
        viewState.staticGroups.forEach {
            val systemWallpapers = StaticWallpaperManager.buildWallpaperInfoList(it)
            if (systemWallpapers != null) {
                val wallpapers = assembleOnlineStaticWallpaper(viewState, systemWallpapers, it.group)
                if (wallpapers.isNotEmpty()) {
                    addSystemWallpaperSet(list, WallpaperSetInfo.Category.STATIC_WALLPAPER, wallpapers, it.group)
                }
            }
        }
        if (!hasAddLive) {
            addLiveFun.invoke()
        }
    }

    /**
     * The live section is added only when built-in live wallpapers exist. Online live wallpapers
     * alone do not create it.
     */
    private fun addLiveWallpaper(viewState: HomeViewState, list: MutableList<HomeListItem>) {
        if (viewState.liveWallpaper.isNotEmpty()) {
            val item = addDownloadInfoAndBuiltInWallpaper(viewState.onlineLiveWallpaper, viewState)
            addSystemWallpaperSet(list, WallpaperSetInfo.Category.LIVE_WALLPAPER, item, null)
        }
    }

    private fun addStaticWallpaper(viewState: HomeViewState, list: MutableList<HomeListItem>) {
        if (viewState.staticWallpaper.isNotEmpty()) {
            addSystemWallpaperSet(
                list,
                WallpaperSetInfo.Category.STATIC_WALLPAPER,
                viewState.staticWallpaper,
                null
            )
        }
    }

    /**
     * Appends a header row and then the set row. The header carries the full wallpaper count,
     * while the set receives at most mMaxShownSystemWallpaper items. For example, 15 wallpapers
     * with a limit of 6 gives a header count of 15 and 6 thumbnails. A null groupId takes the
     * title from the category string resource; otherwise the group's resolved title is used.
     */
    private fun addSystemWallpaperSet(
        list: MutableList<HomeListItem>,
        category: WallpaperSetInfo.Category,
        wallpapers: List<WallpaperListItem>,
        groupId: String?
    ) {
        val title =
            if (groupId == null) getString(category.nameResId) else StaticWallpaperManager.resolveGroupTitle(
                groupId
            )

        val categoryInfo = WallpaperSetInfo(
            category, wallpapers.size, title, groupId,
        )
        list.add(categoryInfo)
        list.add(SystemWallpaperSet(categoryInfo, wallpapers.take(mMaxShownSystemWallpaper)))
    }

    /**
     * Adds a header and a set for each theme-store group that has both a title and items. Invalid
     * groups are logged and skipped without stopping the loop. The header stores the group's id as
     * a string, its source and its column jump action. onHeaderClick opens that action.
     */
    private fun addThemeStoreWallpapers(viewState: HomeViewState, list: MutableList<HomeListItem>) {
        if (viewState.themestoreStaticGroups.isNullOrEmpty()) {
            return
        }
        viewState.themestoreStaticGroups?.forEach {
            if (it.title.isNullOrEmpty() || it.items.isNullOrEmpty()) {
                AppLogger.w("HomeActivity", "invalid theme-store resource group")
                return@forEach
            }
            val categoryInfo = WallpaperSetInfo(
                WallpaperSetInfo.Category.THEME_STORE_STATIC_WALLPAPER,
                it.items.size,
                it.title,
                it.id.toString(),
                it.source,
                it.columnDp
            )
            list.add(categoryInfo)

            val wallpapers = arrayListOf<ThemeStoreWallpaperItem>()
            // Each theme-store resource becomes a ThemeStoreWallpaperItem. The per-item resDp is
            // used as the jump action that onListItemClick opens, and the source comes from the
            // group rather than from the item.
            it.items.forEach { wallpaper ->
                wallpapers.add(
                    ThemeStoreWallpaperItem(
                        type = 2,
                        masterId = wallpaper.masterId,
                        name = wallpaper.name,
                        resType = wallpaper.resType,
                        source = it.source,
                        jumpAction = wallpaper.resDp,
                        thumbnailUri = wallpaper.picUrl,
                        uuid = wallpaper.uuid,
                        remoteDownloadState = wallpaper.downloadStatus,
                        downloadUri = wallpaper.downloadUrl
                    )
                )
            }
            // Like addSystemWallpaperSet, the header keeps the full item count and the set is cut
            // to the display limit.
            list.add(ThemeStoreWallpaperSet(categoryInfo, wallpapers.take(mMaxShownSystemWallpaper)))
        }
    }

    /**
     * Builds the whole row list from one view state. The folder row comes first. The section order
     * then depends on staticGroups. When it is empty, the order is art, live, static, theme store.
     * Otherwise it is the grouped static and live sections, then theme store, then art. The online
     * category row comes next, and the more-wallpaper row comes last.
     */
    private fun assembleListData(viewState: HomeViewState): List<HomeListItem> {
        val list = ArrayList<HomeListItem>()

        // getNewListIfNeeded may drop the recent-wallpaper folder. No folder row is added when
        // nothing remains.
        var tempList = getNewListIfNeeded(viewState.folderData)
        if (tempList.isNotEmpty()) {
            list.add(FolderListItem(tempList))
         }
        if (viewState.staticGroups.isEmpty()) {
            addArtWallpapers(viewState, list)
            addLiveWallpaper(viewState, list)
            addStaticWallpaper(viewState, list)
            addThemeStoreWallpapers(viewState, list)
        } else {
            addGroupsStaticWallpaper(viewState, list) { addLiveWallpaper(viewState, list) }
            addThemeStoreWallpapers(viewState, list)
            addArtWallpapers(viewState, list)
        }

        // The online section needs online wallpaper, the network, and at least one of classical
        // wallpaper, textured wallpaper or an installed theme-store package. The header count is
        // the size of onlineWallpaper, not the number of tiles added below it.
        if (viewState.hasOnlineWallpaper && viewState.isNetworkAvailable) {
            viewState.onlineWallpaper?.let { currentList ->
                if (viewState.hasClassicalWallpaper
                    || viewState.hasTexturedWallpaper
                    || mViewModel.isInstalled(this, "com.heytap.themestore")
                ) {
                    list.add(
                        WallpaperSetInfo(
                            WallpaperSetInfo.Category.ONLINE_WALLPAPER,
                            currentList.size
                        )
                    )
                    val onlineWallpaper = arrayListOf<HomeListItem>()
                    if (viewState.hasClassicalWallpaper) {
                        onlineWallpaper.add(
                            mClassicalWallpaperItem
                        )
                    }
                    // The humanities tile is added only when the device is neither foldable nor a
                    // pad, or when AOD is supported, and in both cases only if the theme-store
                    // package is installed. The row can therefore hold zero to three tiles in the
                    // order classical, humanities, textured.
                    if ((!FeatureFlags.isFold() && !DisplayUtils.isPadDevice()) || FeatureFlags.hasAodSupport) {
                        if (mViewModel.isInstalled(this, "com.heytap.themestore")) {
                            onlineWallpaper.add(
                                mHumanitiesWallpaperItem
                            )
                        }
                    }
                    if (viewState.hasTexturedWallpaper) {
                        onlineWallpaper.add(
                            mTexturedWallpaperItem
                        )
                    }
                    list.add(OnlineCategoryListItem(onlineWallpaper))
                }
            }
        }

        // The count is set to 4 only while the floating button is visible or the theme store can
        // open its main page. The row itself is added whenever the feature is supported.
        if (viewState.supportFeatures.contains(HomeViewState.Feature.MORE_WALLPAPER)) {
            if (homeActivityBinding.moreWallpaperLayout.isVisible || isSupportMoreWallpaper()) {
                (mMoreWallpaperItem as MoreWallpaperItem).setCount(4)
            }
            list.add(mMoreWallpaperItem)
        }

        return list
    }

    /**
     * Reports whether the theme store's main page can be opened. With no theme-store package the
     * result is false. With the package and a local handler for the main action it is true. With
     * the package but no handler it is true unless the package is disabled.
     */
    private fun isSupportMoreWallpaper(): Boolean {
        val action = ThemeUris.getThemeMainAction()
        val thPackage = ThemeStoreUtils.getThemeStorePackage(this)
        val hasPackage = thPackage != null
        val hasLocalPage = ThemeStoreInteraction.canHandle(this, action, null)
        val disable =
            isPackageDisabled(this, "com.oplus.themestore")
        AppLogger.i(
            "HomeActivity",
            "isSupportMoreWallpaper hasPackage:${hasPackage}  hasLocalPage:$hasLocalPage disable:$disable"
        )
        val flag = if (hasPackage) {
            if (hasLocalPage) {
                true
            } else {
                !disable
            }
        } else {
            false
        }
        return flag
    }

    /**
     * Opens the fixed oaps URI with an implicit intent. When no activity handles it, the exception
     * is logged and nothing else happens.
     */
    private fun jumpPageByAction(action: String) {
        try {
            val intent = Intent().apply {
                data =
                    "oaps://theme/page?key=12750&p=%2Fcard%2Ftheme%2Fpage%2F12750&enterId=12345".toUri()
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.e("HomeActivity", e.message)
        }
    }

    /**
     * Returns the group's built-in wallpapers followed by the online static wallpapers whose
     * subCategory equals the group name. Download info is attached the same way as for live
     * wallpapers: cleared when downloaded, otherwise looked up by id.
     */
    private fun assembleOnlineStaticWallpaper(
        viewState: HomeViewState,
        list: List<WallpaperListItem>,
        group: String
    ): List<WallpaperListItem> {
        val results: MutableList<WallpaperListItem> = arrayListOf()
        results.addAll(list)
        viewState.onlineStaticWallpaper.forEach {
            if (it.subCategory.equals(group)) {
                if (it.isDownloaded) {
                    results.add(it.copy(downloadInfo = null))
                } else {
                    results.add(
                        it.copy(downloadInfo = viewState.downloadInfo[it.id])
                    )
                }
            }
        }
        return results
    }

    /**
     * Builds the full-page statement through the preview service, whose !! fails when that service
     * is not registered. Agreeing clears the cache and asks for a user-initiated refresh that
     * includes folders, with the two events sent in that order. Exiting finishes the activity, so
     * the home screen cannot be used without agreeing.
     */
    private fun createStatementDialog(): AlertDialog {
        val previewService = ServiceProvider.getService(IPreviewService::class.java)!!
        return previewService.createStatementView(
            this,
            object : COUIFullPageStatement.f {
                override fun onBottomButtonClick() {
                    mViewModel.event.setValue(HomeEvent.ClearCacheEvent)
                    mViewModel.event.setValue(
                        HomeEvent.RefreshEvent(
                            isFromUser = true,
                            isFolderRefresh = true
                        )
                    )
                    mStatementDialog?.dismiss()
                }

                override fun onExitButtonClick() {
                    mStatementDialog?.dismiss()
                    this@HomeActivity.finishAfterTransition()
                }
            },
            false
        )
    }

    /**
     * Returns the index of the first header row of the given category, or -1 when the list is null
     * or has no such header. Only WallpaperSetInfo rows are matched, so set rows and tiles never
     * count.
     */
    private fun getCategoryItemPosition(
        list: List<HomeListItem>?,
        category: WallpaperSetInfo.Category
    ): Int {
        if (list == null) {
            return -1
        }
        for (i in list.indices) {
            val item = list[i]
            if (item is WallpaperSetInfo && item.category == category) {
                return i
            }
        }

        return -1
    }

    /**
     * When there are more folders than the FOLDER card's span count for the current screen type,
     * every RECENT_WALLPAPER folder is removed so the rest fit. For example, 5 folders with a span
     * count of 4 leaves the 4 other folders. At or below the span count, the input list is
     * returned as is.
     */
    private fun getNewListIfNeeded(thisList: List<Folder>): List<Folder> {
        val itemCount = thisList.size
        val spanCount = CardType.FOLDER.getSpanCount(
            CardLayoutUtil.getScreenType(
                ScreenSizeUtils.getStableDisplaySize2(
                    this
                )
            )
        )
        if (itemCount > spanCount) {
            val newList = ArrayList<Folder>()
            thisList.forEach {
                if (it.type != Folder.Type.RECENT_WALLPAPER) {
                    newList.add(it)
                }
            }
            return newList
        } else {
            return thisList
        }
    }

    /**
     * Routes a tap on an online wallpaper by its download state. The checks run in order: paused,
     * not downloaded, downloading, downloaded. Only the first matching branch runs.
     */
    fun handleDownload(thisItem: OnlineWallpaperItem) {
        if (thisItem.isPaused) {
            AppLogger.i("HomeActivity", "handleDownload, isPaused, item: $thisItem")
            // For a paused item, a PauseDownloadEvent is sent; the view model decides what that
            // does to a paused download.
            mViewModel.event.setValue(HomeEvent.PauseDownloadEvent(thisItem))
        } else if (thisItem.isNotDownload) {
            AppLogger.i(
                "HomeActivity",
                "handleDownload, isNotDownload, item: $thisItem"
            )
            // on a mobile network, ask before downloading
            if (NetworkUtils.isMobileNetwork(this)) {
                if (!StatementUtils.isMobileDataUseAgreed(this)) {
                    // On mobile data without earlier consent, a notice dialog is shown unless one
                    // is already showing. The download is sent only from the dialog's confirm
                    // callback, which also stores consent, so the early return below skips the
                    // direct download in both cases.
                    if (mMobileNetworkNoticeDialog == null || !mMobileNetworkNoticeDialog!!.isShowing) {
                        mMobileNetworkNoticeDialog = StatementUtils.createMobileNetworkDialog(
                            this, thisItem.fileSize
                        ) {
                            StatementUtils.setMobileDataUseAgreed(this)
                            mViewModel.event.setValue(
                                HomeEvent.DownloadWallpaperEvent(
                                    thisItem
                                )
                            )
                        }
                        mMobileNetworkNoticeDialog?.show()
                    }
                    return
                }
            }
            mViewModel.event.setValue(HomeEvent.DownloadWallpaperEvent(thisItem))
        } else if (thisItem.isDownloading) {
            AppLogger.i("HomeActivity", "handleDownload, isDownloading, item: $thisItem")
            // A running download is cancelled unless it has already succeeded.
            if (!thisItem.isSuccess) {
                mViewModel.event.setValue(HomeEvent.CancelDownloadEvent(thisItem))
            }
        } else if (thisItem.isDownloaded) {
            AppLogger.i("HomeActivity", "handleDownload, isDownloaded, item: $thisItem")
            // The flag makes the next onRestart or onResume refresh the list after the preview
            // screen returns.
            mIsReturnFromSecondaryPage = true
            val onlineWallpaperUriList = arrayListOf<Uri>()
            val catList = arrayListOf<Int>()
            // Every downloaded online live wallpaper with both local paths adds two URIs, the file
            // and then its thumbnail, plus one category entry. For example, 3 such wallpapers give
            // 6 URIs and 3 categories before addYellowWallpaperUris extends the URI list.
            mViewModel.viewState.value?.onlineLiveWallpaper?.forEach {
                if (it.localPath != null && it.thumbnailLocalPath != null) {
                    //收集已经下载的动态壁纸以及对应的类型数组
                    val uri = WallpaperUtils.getWallpaperFileUri(this, it.localPath!!)
                    onlineWallpaperUriList.add(
                        uri
                    )
                    onlineWallpaperUriList.add(
                        WallpaperUtils.getWallpaperFileUri(this, it.thumbnailLocalPath!!)
                    )
                    catList.add(getOnlineWallpaperCat(it))
                }
            }
            addYellowWallpaperUris(onlineWallpaperUriList, applicationContext)
            showOnlineLiveWallpaper(
                thisItem.name,
                onlineWallpaperUriList,
                catList,
                thisItem.id,
                this
            )
        }
    }

    /**
     * Called for every onScrolled delta. The offset is accumulated even while animations are
     * disabled, so it stays accurate. The button hides when the offset is at or below slideDy and
     * shows when it is above. For example, with slideDy 300, deltas of 120, 120 and 120 reach 360
     * and slide a hidden button in; scrolling back by 80 gives 280 and slides it out.
     */
    private fun handleMoreWallpaperBtnDisplay(dy: Int) {
        listCurrentSlideDy += dy
        if (!moreWallpaperBtnAnimationEnable) {
            return
        }

        val isShow = homeActivityBinding.moreWallpaperLayout.isVisible
        AppLogger.i(
            "HomeActivity",
            "handleMoreWallpaperBtnDisplay isShow:${isShow}  listCurrentSlideDy:${listCurrentSlideDy} slideDy:${slideDy}"
        )

        if (isShow && listCurrentSlideDy <= slideDy) {
            showMoreWallpaperAnimation(false, false)
        } else if (!isShow && listCurrentSlideDy > slideDy) {
            showMoreWallpaperAnimation(true, false)
        }
    }

    /**
     * Tablets get an immersive, transparent navigation bar. Other devices get a navigation bar in
     * the page background color. The status bar uses the page background on every device.
     */
    private fun initAppBarLayout() {
        val isTablet =  ScreenUtils.isTablet(this)
        if (isTablet) {
            SystemBarHelper.setImmersiveMode(this, true)
            SystemBarHelper.setNavigationBarColor(this, Color.TRANSPARENT)
        } else {
            SystemBarHelper.setImmersiveMode(this, false)
            SystemBarHelper.setNavigationBarColor(
                this,
                resources.getColor(R.color.page_background, null)
            )
        }
        SystemBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_background, null))
        SystemBarHelper.setLightStatusBar(this, false)

        ToolbarHelper.setupToolbar(this, 1, null)
        homeActivityBinding.appBar.toolbar.title = resources.getString(R.string.application_name)
        // 平板将setting hide掉
        if (DeviceUtils.isTabletDevice(this)) {
            homeActivityBinding.appBar.settingButton.visibility = View.GONE
        }
    }

    /**
     * Reads the entry source, then sets up the view-state observer, the lifecycle-bound
     * single-state collection and the initial EnterEvent. The observer is registered before the
     * event is sent.
     */
    private fun initData() {
        try {
            from = intent.getIntExtra(EXTRA_FROM, FROM_VALUE_LAUNCHER)
            AppLogger.i("HomeActivity", "Entrance $from")
        } catch (e: Exception) {
            from = FROM_VALUE_LAUNCHER
            AppLogger.e("HomeActivity", "Fail to read extra data, e: $e")
        }
        // Clears the list shared through the companion, so a new instance does not apply download
        // updates to another instance's rows.
        cacheItemList = null
        mViewModel.viewState.observe(this) { viewState ->
            if (viewState == null) {
                return@observe
            }
            if (viewState.showStatement) {
                showStatement()
            }
            AppLogger.i("HomeActivity", "initData viewState = $viewState")

            // hasDownloading is true when any entry is preparing, downloading, paused or
            // successful.
            var hasDownloading = false
            viewState.downloadInfo.forEach {
                val status = it.value.status
                if (status == DownloadInfo.Status.PREPARING || status == DownloadInfo.Status.DOWNLOADING
                    || status == DownloadInfo.Status.PAUSED || status == DownloadInfo.Status.SUCCESS
                ) {
                    hasDownloading = true
                }
            }
            // Download-progress fast path. Once a list exists, matching online items inside
            // SystemWallpaperSet rows receive their new downloadInfo in place, and only those
            // inner items are notified. When at least one item was updated, the observer returns
            // without rebuilding. When none matched, it falls through to a full rebuild.
            if (viewState.downloadInfo.isNotEmpty() && cacheItemList != null && hasDownloading) {
                val list = cacheItemList
                var hasUpdate = false
                list?.forEachIndexed { index, homeListItem ->
                    if (homeListItem is SystemWallpaperSet) {
                        AppLogger.e("HomeActivity", "refresh binding updateInnerItem")
                        homeListItem.wallpapers.forEachIndexed { innerIndex, wallpaperListItem ->
                            if (wallpaperListItem is OnlineWallpaperItem && viewState.downloadInfo.containsKey(
                                    wallpaperListItem.id
                                )
                            ) {
                                wallpaperListItem.downloadInfo =
                                    viewState.downloadInfo[wallpaperListItem.id]
                                // The inner notify is posted to the list's message queue instead
                                // of running inside the observer call.
                                homeActivityBinding.homeList.post {
                                    mListAdapter.notifyInnerItemChanged(
                                        homeActivityBinding.homeList, index, innerIndex
                                    )
                                }
                                hasUpdate = true
                            }
                        }
                    }
                }
                if (hasUpdate) {
                    return@observe
                }
            }

            // With online wallpaper, the bounce layout allows pull-to-refresh, forwards events
            // through EventForwardingHelper, and the list's haptic feedback is off. Without it,
            // bouncing is blocked, forwarding is removed and haptics are on.
            if (viewState.hasOnlineWallpaper) {
                homeActivityBinding.apply {
                    bounceLayout.setmDisallowBounce(false)
                    homeList.isHapticFeedbackEnabled = false
                    bounceLayout.setEventForwardingHelper(EventForwardingHelper())
                }
            } else {
                homeActivityBinding.apply {
                    bounceLayout.setmDisallowBounce(true)
                    homeList.isHapticFeedbackEnabled = true
                    bounceLayout.setEventForwardingHelper(null)
                }
            }
            // Only the end of loading changes the layout here; setRefreshing does nothing when
            // loading is true.
            setRefreshing(viewState.isLoading)
            cacheItemList = assembleListData(viewState)
            // The view cache is sized to the row count, so every row can stay cached instead of
            // the 20 set in initList.
            homeActivityBinding.homeList.setItemViewCacheSize(cacheItemList!!.size)
            // Scrolling to the online section also needs online wallpaper and the network,
            // matching the conditions under which assembleListData adds that header.
            if (mIsNeedScrollToOnlineWallpaper && viewState.hasOnlineWallpaper
                    && viewState.isNetworkAvailable) {
                val itemPos = getCategoryItemPosition(
                    cacheItemList,
                    WallpaperSetInfo.Category.ONLINE_WALLPAPER
                )
                if (itemPos != -1) {
                    myScrollToPositionWithOffset(cacheItemList!!.size, itemPos)
                    mIsNeedScrollToOnlineWallpaper = false
                }
            }
            if (mIsNeedScrollToDynamicWallpaper) {
                // When the live section holds more wallpapers than the home list shows, the full
                // live list screen is opened instead of scrolling to a section that would be cut
                // short.
                if (viewState.liveWallpaper.size > mMaxShownSystemWallpaper) {
                    SystemWallpaperActivity.show(
                        this@HomeActivity,
                        WallpaperSetInfo.Category.LIVE_WALLPAPER
                    )
                    mIsNeedScrollToDynamicWallpaper = false
                } else {
                    val itemPos = getCategoryItemPosition(
                        cacheItemList,
                        WallpaperSetInfo.Category.LIVE_WALLPAPER
                    )
                    if (itemPos != -1) {
                        myScrollToPositionWithOffset(cacheItemList!!.size, itemPos)
                        mIsNeedScrollToDynamicWallpaper = false
                    }
                }
            }
            if (mIsNeedScrollToStaticWallpaper) {
                if (viewState.staticWallpaper.size > mMaxShownSystemWallpaper) {
                    SystemWallpaperActivity.show(
                        this@HomeActivity,
                        WallpaperSetInfo.Category.STATIC_WALLPAPER
                    )
                    mIsNeedScrollToStaticWallpaper = false
                } else {
                    val itemPos = getCategoryItemPosition(
                        cacheItemList,
                        WallpaperSetInfo.Category.STATIC_WALLPAPER
                    )
                    if (itemPos != -1) {
                        myScrollToPositionWithOffset(cacheItemList!!.size, itemPos)
                        mIsNeedScrollToStaticWallpaper = false
                    }
                }
            }

            AppLogger.i("HomeActivity", "initData cacheItemList size = ${cacheItemList!!.size}")
            // After the adapter commits the list, a 500 ms delay lets the rows lay out before
            // onDataLoadComplete checks whether the list can scroll.
            mListAdapter.submitList(cacheItemList) {
                homeActivityBinding.homeList.postDelayed({
                    onDataLoadComplete(homeActivityBinding.homeList)
                }, 500)
            }
        }

        // Single-state collection is tied to start and stop, so error dialogs are only raised
        // while the activity is visible.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when(event) {
                Lifecycle.Event.ON_START -> startObserveSingleState()
                Lifecycle.Event.ON_STOP -> stopObserveSingleState()
                else -> {}
            }
        })

        // The first event carries the entry source. Setting it after the observer is registered
        // means the resulting state reaches this activity.
        mViewModel.event.value = HomeEvent.EnterEvent(from)
        mIsWallpaperDownload = SharedPrefsUtil.getBoolean(this, "system_download_open", SharedPrefsUtil.SYSTEM_DOWNLOAD_OPEN_DEFAULT)
    }

    /**
     * On pads the button width depends on orientation: the large width in landscape and the mid
     * width in portrait. On foldables it gets the mid width only while unfolded. Other devices
     * keep the width from the layout.
     */
    private fun initFlBtnMore() {
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            var layoutParams = homeActivityBinding.moreWallpaperButton.layoutParams
            if (DisplayUtils.isPadDevice()) {
                if (DisplayUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.width = DisplayUtils.dpToPx(
                        this,
                        WallpaperConstants.SETTING_WALLPAPER_LARGE_WIDTH.toFloat()
                    )
                } else {
                    layoutParams.width = DisplayUtils.dpToPx(
                        this,
                        WallpaperConstants.SETTING_WALLPAPER_MID_WIDTH.toFloat()
                    )
                }
            } else if (DisplayUtils.isSystemFoldingOpen(this)) {
                layoutParams.width = DisplayUtils.dpToPx(
                    this,
                    WallpaperConstants.SETTING_WALLPAPER_MID_WIDTH.toFloat()
                )
            }
            homeActivityBinding.moreWallpaperButton.layoutParams = layoutParams
        }
    }

    /**
     * Sets up the list's top margin, pull-to-refresh, scroll tracking, the adapter and the click
     * handlers. initData must run after this, because the observer submits to the adapter attached
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initList() {
        val appBar = homeActivityBinding.appBar.root
        // The list is pushed below the app bar. When the bar has not been measured yet, a one-time
        // layout listener applies the height instead; it removes itself so later layouts do not
        // reset the margin.
        if (appBar.isLaidOut && !appBar.isLayoutRequested) {
            homeActivityBinding.listLayout.setTopMargin(appBar.height)
        } else {
            appBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    homeActivityBinding.listLayout.setTopMargin(v.height)
                }
            })
        }

        homeActivityBinding.bounceLayout.apply {
            setScrollChecker(ViewScrollEdgeChecker(), getChildAt(0))
            val header = DefaultHeader(this@HomeActivity)
            setLoadingView(header, homeActivityBinding.pullDownRefreshRoot)
            // Pulling past the refresh threshold sends a user-initiated RefreshEvent.
            setBounceCallBack(object : BounceCallback {
                fun startLoadingMore() {}
                override fun startRefresh() {
                    mViewModel.event.setValue(
                        HomeEvent.RefreshEvent(
                            isFromUser = true
                        )
                    )
                }
            })

            val headerHeight =
                resources.getDimensionPixelSize(R.dimen.pull_refresh_header_height)
            val headerMarginTop =
                resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_top_padding)
            val visibleHeight =
                resources.getDimensionPixelOffset(R.dimen.pull_refresh_head_bottom_padding)
            val maxDragDistance =
                resources.getDimensionPixelOffset(R.dimen.pull_refresh_down_fragment_max_drag_distance)
            // The drag needed to trigger a refresh is the header height plus its bottom and top
            // padding. For example, 40 + 16 + 8 = 64 px. The header root is moved up by the height
            // plus top margin, so it starts hidden above the list.
            val distanceToRefresh = headerHeight + visibleHeight + headerMarginTop
            val fullHeaderHeight = headerHeight + headerMarginTop
            homeActivityBinding.pullDownRefreshRoot.setTopMargin(-fullHeaderHeight)
            homeActivityBinding.bounceLayout.mDragDistanceThreshold = distanceToRefresh
            homeActivityBinding.bounceLayout.mMaxDragDistance = maxDragDistance
        }

        // slideDy and moreWallpaperHeight must be read here, before either lazy TranslateAnimation
        // is first used.
        slideDy = resources.getDimensionPixelSize(R.dimen.more_wallpaper_button_show_slide)
        moreWallpaperHeight =
            resources.getDimensionPixelSize(R.dimen.more_wallpaper_button_ll_height)
        homeActivityBinding.homeList.apply {
            setItemViewCacheSize(20)
            setDispatchEventWhileScrolling(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = mListAdapter
            setNestedScrollingEnabled(true)
            addItemDecoration(
                HomeMarginItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.home_item_inner_padding),
                    resources.getDimensionPixelSize(R.dimen.home_item_horizontal_padding),
                    resources.getDimensionPixelSize(R.dimen.online_wallpaper_item_half_padding),
                    2
                )
            )
            // When scrolling settles, the list checks whether it has reached the bottom. Every
            // scroll step also updates the offset used for the button's show and hide logic.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        onBottomOfList(homeActivityBinding.homeList)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    handleMoreWallpaperBtnDisplay(dy)
                }
            })
        }

        // List taps and online thumbnail binds from the adapter are routed into this activity
        // through these method references.
        mListAdapter.setOnItemClickListener(::onListItemClick)
        mListAdapter.setOnOnlineItemClickListener(::onThumbnailBind)
        homeActivityBinding.moreWallpaperButton.setOnClickListener { showMoreWallpaper() }
    }

    /**
     * The tool-tips object is created here, before onStart, which resets toolTipsShowTimes and is
     * read in onStop. The callback given to it marks the tips as shown and reports that they were
     * closed.
     */
    private fun initToolTips() {
        toolTips = d(this)
        toolTips.U {
            //显示过tooltips，pref值设置为true
            KeyguardSettings.setToolTipsShown(this, true)
            StatisticsUtils.reportShufflingTipsClose(true)
        }
        homeActivityBinding.homeList.addOnScrollListener(scrollListener)
        homeActivityBinding.bounceLayout.setOnScrollChangeListener(scrollChangeListener)
    }

    /**
     * Defers the scroll to a global-layout listener, so it runs after the newly submitted rows
     * have been laid out. The row count and target index go to ScrollToPositionListener.
     */
    private fun myScrollToPositionWithOffset(itemSize: Int, itemPosition: Int) {
        homeActivityBinding.homeList.viewTreeObserver.addOnGlobalLayoutListener(
            ScrollToPositionListener(
                itemSize, this, itemPosition
            )
        )
    }

    /**
     * Shows the button, pinned to the list bottom, once scrolling stops and the list cannot move
     * further down. Any running animation is cleared first. Nothing happens when the button is
     * already visible.
     */
    private fun onBottomOfList(thisList: RecyclerView) {
        AppLogger.i("HomeActivity", "onBottomOfList")
        if (homeActivityBinding.moreWallpaperLayout.isVisible) {
            return
        }
        if (!thisList.canScrollVertically(1)) {
            AppLogger.i(
                "HomeActivity",
                "onBottomOfList showMoreWallpaperAnimation"
            )
            homeActivityBinding.moreWallpaperLayout.clearAnimation()
            showMoreWallpaperAnimation(true, true)
        }
    }

    /**
     * Shows the button when the whole list fits on screen, that is, when it cannot scroll either
     * way, since no scroll event would ever reveal it.
     */
    private fun onDataLoadComplete(thisList: RecyclerView) {
        if (!thisList.canScrollVertically(1) && !thisList.canScrollVertically(-1) && !homeActivityBinding.moreWallpaperLayout.isVisible ) {
            showMoreWallpaperAnimation(true, true)
        }
    }

    /**
     * Every folder tap marks a secondary page, so the list refreshes when the user comes back.
     * That happens even when the AI branch only shows a statement dialog.
     */
    private fun onFolderClick(folder: Folder) {
        mIsReturnFromSecondaryPage = true
        when (folder.type) {
            Folder.Type.RECENT_WALLPAPER -> {
                ThemeStoreUtils.openRecentlyUsedWallpapers(this)
            }
            Folder.Type.GALLERY -> {
                showGallerySurface()
            }
            Folder.Type.SHUFFLING_WALLPAPER -> {
                ShufflingSupportUtils.openShufflingGuide(this)
            }
            // AI wallpaper is gated by up to two statements. On builds where isExp() is true, the
            // camera-movement statement is asked first; then the AI statement is asked. Each shows
            // a dialog and returns, so after agreeing the user taps again to reach the AI
            // wallpaper manager.
            Folder.Type.AI_WALLPAPER -> {
                if (AppFeatureOptionsImpl.isExp() && !StatementUtils.isAiCameraMovementStatementAgreed(
                        this
                    )) {
                    val previewService = ServiceProvider.getService(IPreviewService::class.java)!!
                    mStatementExpAIDialog = previewService.createExpAIDialog(this, mExpAppStatementListener, false)
                    mStatementExpAIDialog?.show()
                    return
                }

                if (!StatementUtils.isAiStatementAgreed(this)) {
                    mStatementAIDialog = ServiceProvider.getService(IPreviewService::class.java)?.createAIDialog(this,
                        mAppStatementListener, false)
                    mStatementAIDialog?.show()
                    return
                }

                ServiceProvider.getService(IAiService::class.java)?.startAiWallpaperManagerActivity(this, Bundle())
            }
            else -> {}
        }
    }

    /**
     * Opens the full page behind a section header. Art, live, static and theme-store headers are
     * handled; any other category, such as the online header, throws IllegalArgumentException.
     */
    private fun onHeaderClick(wallpaperSet: WallpaperSetInfo) {
        when (wallpaperSet.category) {
            WallpaperSetInfo.Category.ART_WALLPAPER -> {
                val uri = ThemeUris.buildHomeArtUri(0)!!
                showThemeStore(uri, wallpaperSet.title)
            }
            WallpaperSetInfo.Category.LIVE_WALLPAPER -> {
                SystemWallpaperActivity.show(
                    this,
                    wallpaperSet.category
                )
            }
            WallpaperSetInfo.Category.STATIC_WALLPAPER -> {
                // Static headers pass their groupId, so a grouped section opens only that group.
                // The !! fails when the home service is missing.
                ServiceProvider.getService(IHomeService::class.java)!!
                    .showSystemWallpaperActivityForResult(
                        this,
                        WallpaperSetInfo.Category.STATIC_WALLPAPER,
                        groupId = wallpaperSet.groupId
                    )
            }
            WallpaperSetInfo.Category.THEME_STORE_STATIC_WALLPAPER -> {
                if (wallpaperSet.jumpAction.isNullOrEmpty()) {
                    AppLogger.e("HomeActivity", "invalid theme-store category jump action")
                    return
                }
                showThemeStore(wallpaperSet.jumpAction as String, "")
            }
            else -> throw IllegalArgumentException("Unexpected category ${wallpaperSet.category} is clicked")
        }
    }

    /**
     * Dispatches every list tap by row type, after dropping rapid repeat taps. For the folder,
     * header, online and system types, item must be non-null and of the expected class, or the !!
     * and casts throw. Unlisted types throw IllegalArgumentException.
     */
    fun onListItemClick(type: HomeListItem.Type, item: Any?) {
        if (ClickUtils.isDoubleClick()) {
            return
        }
        when (type) {
            HomeListItem.Type.FOLDER -> onFolderClick(item!! as Folder)
            HomeListItem.Type.HEADER_WITH_SIZE -> onHeaderClick(item!! as WallpaperSetInfo)
            // Opens the art topic's data URI in the theme store, titled with the topic name. Both
            // the uncheckd cast and dataUri!! assume the row carries a complete ArtWallpaper.
            HomeListItem.Type.ART_WALLPAPER -> {
                val artWallpaper = item as ArtWallpaper
                showThemeStore(
                    artWallpaper.artTopicDto.dataUri!!,
                    artWallpaper.artTopicDto.name
                )
            }
            HomeListItem.Type.CLASSICAL_WALLPAPER -> {
                val uri = ThemeUris.buildClassicsWallpaperUri()
                showThemeStore(uri, getString(R.string.collection_wallpaper))
            }
            HomeListItem.Type.ONLINE_WALLPAPER -> {
                onOnlineWallpaperClick(item!! as OnlineWallpaperItem)
            }
            HomeListItem.Type.TEXTURE_WALLPAPER -> {
                val uri = ThemeUris.buildTextureWallpaperUri()
                showThemeStore(uri, getString(R.string.textured_wallpaper))
            }
            HomeListItem.Type.HUMANITIES_WALLPAPER -> {
                jumpPageByAction("com.heytap.themestore.action.humanitieswallpaper")
            }
            HomeListItem.Type.SYSTEM_WALLPAPER -> showSystemWallpaper(item!! as WallpaperListItem)
            HomeListItem.Type.MORE_WALLPAPER -> showMoreWallpaper()
            // Theme-store items without a jump action are logged and ignored instead of throwing.
            HomeListItem.Type.THEME_STORE_WALLPAPER -> {
                if (item !is ThemeStoreWallpaperItem || item.jumpAction.isNullOrEmpty()) {
                    AppLogger.e("HomeActivity", "invalid theme-store wallpaper jump action")
                    return
                }
                showThemeStore(item.jumpAction as String, "")
            }
            else -> {
                throw IllegalArgumentException("Unhandled list item click event, type $type, item $item")
            }
        }
    }

    /**
     * Marks a secondary page before dispatching, so returning from a preview triggers a refresh.
     */
    private fun onOnlineWallpaperClick(wallpaper: OnlineWallpaperItem) {
        mIsReturnFromSecondaryPage = true
        handleDownload(wallpaper)
    }

    /**
     * Called by the adapter when an online thumbnail is bound. It asks the view model to fetch
     * that item's thumbnail.
     */
    fun onThumbnailBind(item: OnlineWallpaperItem) {
        mViewModel.event.setValue(HomeEvent.DownloadThumbnailEvent(item))
    }

    /**
     * Opens the wireless settings in a new task. When no activity handles the action, the failure
     * is only logged.
     */
    private fun openNetworkSettings(context: Context) {
        try {
            val intent = Intent("android.settings.WIRELESS_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.e("HomeActivity", "ActivityNotFoundException")
        }
    }

    fun openStorageSettings(context: Context) {
        try {
            val value = Intent()
            value.action = "android.settings.INTERNAL_STORAGE_SETTINGS"
            value.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(value)
        } catch (e: ActivityNotFoundException) {
            AppLogger.e("HomeActivity", "ActivityNotFoundException")
        }
    }

    /**
     * Shows each overflow item only when its folder type is present. Items that were never
     * assigned are skipped through the safe calls.
     */
    private fun setMenuItemVisibility(folderTypeSet: EnumSet<Folder.Type>) {
        mRecentWallpaperItem?.isVisible = folderTypeSet.contains(Folder.Type.RECENT_WALLPAPER)
        mGalleryItem?.isVisible = folderTypeSet.contains(Folder.Type.GALLERY)
        mShufflingWallpaperItem?.isVisible = folderTypeSet.contains(Folder.Type.SHUFFLING_WALLPAPER)
    }

    /**
     * Only the end of a refresh is forwarded to the bounce layout. A true value leaves the current
     * pull state as it is.
     */
    private fun setRefreshing(isRefreshing: Boolean) {
        //Reset bounce view layout
        if (!isRefreshing) {
            homeActivityBinding.bounceLayout.setRefreshCompleted()
        }
    }

    /**
     * Reads which section a settings-search entry asked for and sets the matching scroll flag.
     * Unknown or missing values set nothing, and the view-state observer acts on the flag.
     */
    private fun setScrollFlagForSettingSearch() {
        try {
            val from = intent.getStringExtra("ActivityForSettingSearch")
            AppLogger.i("HomeActivity", "Jump to $from for setting search")
            when (from) {
                "StaticWallpaper" -> mIsNeedScrollToStaticWallpaper = true
                "OnlineWallpaper" -> mIsNeedScrollToOnlineWallpaper = true
                "DynamicWallpaper" -> mIsNeedScrollToDynamicWallpaper = true
            }
        } catch (e: Exception) {
            AppLogger.e("HomeActivity", "Fail to jump for setting search, e: $e")
        }
    }

    /**
     * Shows a two-second snackbar on the home list whose check action starts an activity by fixed
     * package and action. It then clears isShowNewWindowSuccessSnackBar.
     */
    private fun showCreateNewStyleSuccessSnackBar() {
        val snackBar = COUISnackBar.w(
            homeActivityBinding.homeList,
            resources.getString(R.string.create_new_window_success_tip),
            2000
        )
        snackBar.y(snackBar.resources.getString(R.string.check)) {
            val intent = Intent()
            intent.setPackage("com.oplus.uxdesign")
            intent.action =
                "com.oplus.uxdesign.external.ACTION_AGILE_WINDOW_SETTINGS"
            startActivity(intent)
        }
        snackBar.z()
        isShowNewWindowSuccessSnackBar = false
    }

    /**
     * Starts the media picker with request code 1; onActivityResult handles that code. Video is
     * offered along with pictures only when the video wallpaper feature is on.
     */
    private fun showGallerySurface() {
        PackageNameUtil.startPickMedia(
            this,
            1,
            if (AppFeatureUtil.isVideoWallpaperFeature()) MimeType.PICTURE_VIDEO else MimeType.PICTURE,
            MediaVideoUtil.createVideoTrimParams(false)
        )
    }

    /**
     * When the theme-store package matches the expected name and the classics page opens, it stops
     * there. Otherwise it may show a dialog for a disabled package and return. As a last step it
     * opens the theme store's main action and marks a secondary page.
     */
    private fun showMoreWallpaper() {
        val packageName = ThemeStoreUtils.getThemeStorePackage(this)
        if ("com.oplus.themestore" == packageName) {
            val uri = ThemeUris.buildClassicsWallpaperUri()
            if (showThemeStore(uri, getString(R.string.collection_wallpaper))) {
                AppLogger.i("HomeActivity", "showMoreWallpaper showThemeStore success on basic packages")
                return
            }
        }

        if (showEnablePackageDialog(this, "com.heytap.themestore")) {
            return
        }

        AppLogger.i("HomeActivity", "showMoreWallpaper")
        var action = ThemeUris.getThemeMainAction()
        mIsReturnFromSecondaryPage = true
        ThemeStoreInteraction.startThemeStore(this, action, null, null)
    }

    /**
     * Slides the more-wallpaper layout in or out over 400 ms, with the scroll-driven trigger
     * disabled for the duration. The layout is made visible only when the main page is supported.
     * A fresh BooleanRef is handed to each MoreWallpaperAnimationListener, so a cancel recorded
     * for one run does not affect the next.
     */
    private fun showMoreWallpaperAnimation(isMoveIn: Boolean, showOnListBottom: Boolean) {
        AppLogger.i(
            "HomeActivity",
            "showMoreWallpaperAnimation isMoveIn:$isMoveIn  showOnListBottom:$showOnListBottom"
        )
        val hasCancel = Ref.BooleanRef()
        moreWallpaperBtnAnimationEnable = false
        val animation: Animation
        if (isMoveIn) {
            if (isSupportMoreWallpaper()) {
                homeActivityBinding.moreWallpaperLayout.visibility = View.VISIBLE
            }
            animation = moreWallpaperBtnInAnimation
        } else {
            animation = moreWallpaperBtnOutAnimation
        }
        animation.duration = 400L
        animation.setAnimationListener(
            MoreWallpaperAnimationListener(
                isMoveIn,
                this,
                hasCancel,
                showOnListBottom
            )
        )

        homeActivityBinding.moreWallpaperLayout.startAnimation(animation)
    }

    /**
     * The statement dialog is created once and shown again on later states that ask for it.
     */
    private fun showStatement() {
        if (mStatementDialog == null) {
            mStatementDialog = createStatementDialog()
        }
        mStatementDialog?.show()
    }

    /**
     * Opens the preview that matches the wallpaper's type. Built-in static wallpapers open the
     * online static preview with their file path and group. Built-in live wallpapers open the live
     * preview along with the downloaded online live URIs. Online items are first loaded from the
     * database by id. Other types are only logged.
     */
    private fun showSystemWallpaper(wallpaper: WallpaperListItem) {
        when (wallpaper.listItemType) {
            WallpaperListItem.Type.BUILT_IN_STATIC -> {
                mIsReturnFromSecondaryPage = true
                val builtInStaticWallpaper = wallpaper as WallpaperInfo
                ServiceProvider.getService(IPreviewService::class.java)!!
                    .showOnlineStaticWallpaperPreviewActivity(
                        this,
                        builtInStaticWallpaper.drawableFilePath,
                        OnlineWallpaperCategory.STATIC,
                        builtInStaticWallpaper.groupId
                    )
            }
            // When the live item has no info, nothing opens and the return flag is not set.
            WallpaperListItem.Type.BUILT_IN_LIVE -> {
                val builtInLiveWallpaper = (wallpaper as LiveWallpaper).info
                if (builtInLiveWallpaper != null) {
                    mIsReturnFromSecondaryPage = true
                    val onlineWallpaperUriList = arrayListOf<Uri>()
                    val catList = arrayListOf<Int>()
                    mViewModel.viewState.value?.onlineLiveWallpaper?.forEach {
                        if (it.localPath != null && it.thumbnailLocalPath != null) {
                            //收集已经下载的动态壁纸以及对应的类型数组
                            onlineWallpaperUriList.add(
                                WallpaperUtils.getWallpaperFileUri(this, it.localPath!!)
                            )
                            onlineWallpaperUriList.add(
                                WallpaperUtils.getWallpaperFileUri(this, it.thumbnailLocalPath!!)
                            )
                            catList.add(getOnlineWallpaperCat(it))
                        }
                    }
                    AppLogger.i(
                        "HomeActivity",
                        "show built-in live wallpaper, onlineWallpaperUriList: $onlineWallpaperUriList"
                    )
                    addYellowWallpaperUris(onlineWallpaperUriList, this)
                    WallpaperUtils.startPreviewBuiltInLiveWallpaper(
                        this, builtInLiveWallpaper.component,
                        onlineWallpaperUriList, catList, null
                    )
                }
            }
            // The preview opens later through SystemWallpaperItemCallback, once the database
            // lookup for this id completes.
            WallpaperListItem.Type.ONLINE -> {
                mIsReturnFromSecondaryPage = true
                mViewModel.getOnlineWallpaperFromDB(
                    (wallpaper as OnlineWallpaperItem).id,
                    SystemWallpaperItemCallback((wallpaper), this)
                )
            }
            else -> AppLogger.i("HomeActivity", "un-support item type")
        }
    }

    /**
     * Opens dataUri in the theme store with the title passed as an extra and returns true. It
     * returns false, without setting the return flag, when the theme store cannot handle the URI.
     */
    private fun showThemeStore(dataUri: String, title: String?): Boolean {
        if (ThemeStoreInteraction.isAvailable(this, dataUri)) {
            mIsReturnFromSecondaryPage = true
            val map = Intent()
            map.putExtra("title", title)
            ThemeStoreInteraction.openThemeStoreWithIntent(this, dataUri, map)
            return true
        }

        return false
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)

    }

    /**
     * Collects one-shot load results. Only Loaded states whose result is an error with code 6 or 7
     * lead to a dialog; every other result is ignored here.
     */
    @SuppressLint("MissingPermission")
    private fun startObserveSingleState() {
        mSingleStateObserver = mViewModel.singleState.onEach {
            if (it is HomeLoadState.Loaded) {
                when ((it.result as? Result.Error<*>)?.errorCode) {
                    6 -> {
                        // Error 6 builds the no-network dialog once, with a button that opens
                        // network settings, and reuses it afterwards. The dialog cannot be
                        // cancelled by back or outside taps.
                        if (mNoNetworkDialog == null) {
                            val builder = COUIAlertDialogBuilder(this, SupportDialogR.style.COUIAlertDialog_Bottom)
                            builder.setTitle(CoreDataR.string.online_wallpaper_no_network)
                            builder.setNegativeButton(CoreDataR.string.setting_wallpaper_cancel, null)
                            builder.setPositiveButton(CoreDataR.string.permission_block_setting
                            ) { _: DialogInterface?, _: Int -> openNetworkSettings(this) }
                            builder.H(true)
                            builder.setCancelable(false)
                            mNoNetworkDialog = builder.show()
                            mNoNetworkBuilder?.e0()
                            mNoNetworkBuilder = builder
                        } else {
                            mNoNetworkDialog?.show()
                            mNoNetworkBuilder?.e0()
                        }
                    }
                    7 -> {
                        // Error 7 shows the no-space dialog unless one is already showing. The
                        // error data must be a String, or the cast throws. The dialog's callback
                        // dismisses it and clears the field, so the next error builds a new one.
                        if ((mNoSpaceDialog == null) || !mNoSpaceDialog!!.isShowing) {
                            mNoSpaceDialog = StatementUtils.createNoSpaceDialog(
                                this,
                                (it.result as Result.Error<*>).data as String
                            ) {
                                mNoSpaceDialog?.dismiss()
                                mNoSpaceDialog = null
                            }
                            mNoSpaceDialog?.show()
                        }
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Cancelling the job stops the collection until the next ON_START starts a new one.
     */
    private fun stopObserveSingleState() {
        mSingleStateObserver?.cancel()
    }

    /**
     * Request 19 asks for a background refresh. Request 3, from the settings screen, reloads with
     * EnterEvent only when the download preference changed. A successful pick (RESULT_OK) under
     * request 1 with a URI opens the gallery preview and skips the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.i("HomeActivity", "onActivityResult requestCode:$requestCode")
        if (requestCode == 19) {
            mViewModel.event.setValue(HomeEvent.RefreshEvent(isFromUser = false))
        }

        if (requestCode == 3) {
            val isWallpaperDownload =
                SharedPrefsUtil.getBoolean(this, "system_download_open", SharedPrefsUtil.SYSTEM_DOWNLOAD_OPEN_DEFAULT)
            if (mIsWallpaperDownload != isWallpaperDownload) {
                mViewModel.event.setValue(HomeEvent.EnterEvent(from))
            }
            mIsWallpaperDownload = isWallpaperDownload
        }

        if (requestCode == 1 && resultCode == -1) {
            val imageUri = data?.data
            if (imageUri != null) {
                mIsReturnFromSecondaryPage = true
                ServiceProvider.getService(IPreviewService::class.java)!!
                    .showPreviewActivityFromGallery(this, imageUri)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * After a stop, onRestart runs before onResume and clears the flag first, posting a refresh
     * that is not user-initiated.
     */
    override fun onRestart() {
        super.onRestart()
        if (mIsReturnFromSecondaryPage) {
            mViewModel.event.postValue(HomeEvent.RefreshEvent())
            mIsReturnFromSecondaryPage = false
        }
    }

    /**
     * This branch refreshes only when onRestart did not run first, for example when a secondary
     * page covered the activity without stopping it.
     */
    override fun onResume() {
        super.onResume()
        if (mIsReturnFromSecondaryPage) {
            mViewModel.event.setValue(HomeEvent.RefreshEvent(isFromUser = true))
            mIsReturnFromSecondaryPage = false
        }
    }
    /**
     * Dismisses the dialogs this activity still holds before the window goes away. The no-network
     * builder and the camera-movement statement reference are cleared as well.
     */
    override fun onDestroy() {
        mMobileNetworkNoticeDialog?.dismiss()
        mStatementDialog?.dismiss()
        mStatementExpAIDialog?.dismiss()
        mNoNetworkDialog?.dismiss()
        mNoNetworkBuilder = null
        mNoSpaceDialog?.dismiss()
        mStatementExpAIDialog = null
        super.onDestroy()
    }

    /**
     * Restores the saved scroll offset and applies the same threshold as
     * handleMoreWallpaperBtnDisplay. A restored offset above slideDy shows the button, and one at
     * or below it hides the button.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AppLogger.i("HomeActivity", "onRestoreInstanceState")
        saveListSlideBy = savedInstanceState.getInt("LIST_CURRENT_SLIDE_DY", 0)
        listCurrentSlideDy = saveListSlideBy
        val isShow = homeActivityBinding.moreWallpaperLayout.visibility == View.VISIBLE

        if (isShow && saveListSlideBy <= slideDy) {
            showMoreWallpaperAnimation(false, false)
        } else if (!isShow && saveListSlideBy > slideDy) {
            showMoreWallpaperAnimation(true, false)
        }
    }

    /**
     * Saves the accumulated offset under the key that onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("LIST_CURRENT_SLIDE_DY", listCurrentSlideDy)
        AppLogger.i("HomeActivity", "onSaveInstanceState")
    }

    /**
     * Counts tool-tip displays per visible session, starting from zero each time the activity
     * starts.
     */
    override fun onStart() {
        super.onStart()
        toolTipsShowTimes = 0
    }

    /**
     * The display count is reported only while the tips have not yet been marked as shown.
     */
    override fun onStop() {
        super.onStop()
        if (!KeyguardSettings.isToolTipsShown(this)) {
            StatisticsUtils.reportShufflingTipsShowTimes(toolTipsShowTimes)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_wallpaper_setting, menu)
        return true
    }

    /**
     * Settings opens the system wallpaper screen in SETTING_DOWN mode with request code 3, which
     * onActivityResult handles by checking the download preference. Every branch still falls
     * through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_recent_wallpaper) {
            ThemeStoreUtils.openRecentlyUsedWallpapers(this)
        } else if (item.itemId == R.id.item_gallery) {
            showGallerySurface()
        } else if (item.itemId == R.id.item_shuffling_wallpaper) {
            ShufflingSupportUtils.openShufflingGuide(this)
        } else if (item.itemId == R.id.action_settings) {
            SystemWallpaperActivity.showForResult(this, WallpaperSetInfo.Category.SETTING_DOWN, 3)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The settings item is hidden on every menu preparation. The recent-wallpaper item is removed,
     * not just hidden, when recently used wallpapers are unavailable. Returning true keeps the
     * menu shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            if (menu.findItem(R.id.action_settings) != null) {
                menu.findItem(R.id.action_settings).setVisible(false)
            }

            if (menu.findItem(R.id.item_recent_wallpaper) != null) {
                if (!ThemeStoreUtils.isRecentlyUsedAvailable(this)) {
                    menu.removeItem(R.id.item_recent_wallpaper)
                }
            }
        }
        return true
    }
}
