/*
 * Feeds a RecyclerView of inspiration sections through a ListAdapter keyed by
 * HomeInspirationDiffHelper, mapping each item's inspirationType to one of four view types or a
 * fallback. Section rows use GeneralViewHolder, which owns a nested horizontal RecyclerView driven
 * by its own InspirationCommonAdapter. The outer adapter finds visible holders by their bound
 * type, so it can patch one inner item's download state or replace the inner list without
 * rebinding the row. Click callbacks are stored on the adapter and read by holders at click time,
 * so the setters work before or after binding. Types that submitListWithAnimation newly adds are
 * marked in a companion set, which the next submission or a fade-in end action clears.
 */
package com.oplus.wallpapers.business.inspiration.list

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.button.e
import com.garberex.appcompat.pressfeedback.b_2
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.view.InspirationThemeListItemView
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.ability.view.NestedRecyclerView
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationCommonDownloadInfo
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.service.IInspirationService
import com.oplus.wallpapers.core.data.themestore.ThemeColumnHeaderItem
import com.oplus.wallpapers.core.data.themestore.ThemeStoreColumnItem
import com.oplus.wallpapers.core.data.themestore.createThemeStoreIntent
import com.oplus.wallpapers.core.data.utils.CustomThemeUtils
import com.oplus.wallpapers.core.data.utils.InspirationTemplateStore.isTemplateAssetPresent
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.inflateView
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.oplus.wallpapers.rely.utils.setEndMargin
import com.oplus.wallpapers.rely.utils.setHorizontalMargins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.util.Stack

/**
 * mMaxSystemWallpaperPreviewSize is the preview threshold: a list longer than it shows the more
 * button and, for a column with a dp, the drag-to-jump footer. With a threshold of 6, a section of
 * 8 themes shows the button and one of 6 hides it.
 */
class InspirationListAdapter(
    private val context: Context,
    private val mMaxSystemWallpaperPreviewSize: Int
) : ListAdapter<InspirationListItem, InspirationListAdapter.ViewHolder>(HomeInspirationDiffHelper) {

    /**
     * The view type constants returned by getItemViewType; the same values select the holder in
     * onCreateViewHolder and the full-span rule in isFullSpanViewType.
     */
    companion object {
        private const val VIEW_TYPE_GENERAL = 1
        private const val VIEW_TYPE_MORE_THEME = 2
        private const val VIEW_TYPE_TEMPLATES_ENTRY = 3
        private const val VIEW_TYPE_MORE_ONLINE_THEME = 8

        /**
         * Compared only against the first payload in onBindViewHolder(holder, position, payloads);
         * any other payload falls through to a full bind.
         */
        private const val PAYLOAD_ANIMATE_FADE_IN = "ANIMATE_FADE_IN"

        // 标记哪些 Section 刚插入且正在执行 fade-in 动画，key = InspirationListItem.Type
        private val animatingTypes: MutableSet<InspirationListItem.Type> = mutableSetOf()

        /**
         * Called at the start of submitListWithAnimation, so only the types that are new relative
         * to that one submission stay marked.
         */
        fun clearAnimatingTypes() { animatingTypes.clear() }

        /**
         * The set lives in the companion object, so the answer is the same for every adapter
         * instance, and it matches by section type rather than by item identity.
         */
        fun isAnimating(item: InspirationListItem): Boolean = animatingTypes.contains(item.inspirationType)
    }

    /**
     * Receives (theme, origin data, inner index, section type). Holders read this property when a
     * click happens, so a listener set after binding still takes effect.
     */
    private var onItemClickListener: ((InspirationThemeTemplate.Theme?, Any, Int, InspirationListItem.Type) -> Unit)? =
        null

    /**
     * Invoked only from onHeaderMoreClick, with THEME_HEADER_WITH_SIZE, the section object and
     * index 0.
     */
    private var onHeaderClickListener: ((InspirationThemeTemplate.Theme?, Any, Int, InspirationListItem.Type) -> Unit)? =
        null

    private var onColumnSelectListener: ((Any) -> Unit)? = null

    /**
     * Prebuilt GeneralViewHolders that onCreateViewHolder pops for VIEW_TYPE_GENERAL before it
     * creates new ones; only the init coroutine fills the stack.
     */
    private val recycledHolders = Stack<GeneralViewHolder>()

    /**
     * A single pool handed to every GeneralViewHolder's inner RecyclerView, so inner item views
     * can move between rows. View type 1 keeps up to 50 recycled views instead of the library
     * default of 5.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(1, 50)
    }

    /**
     * Written by updateWaterfallHeight from the height of the computed item size.
     */
    private var waterfallHeight = 0

    /**
     * Dispatchers.Main dispatches the launch, so the eight holders (i = 0..7) are built after the
     * constructor returns. They use the adapter's context. An onCreateViewHolder call that runs
     * first finds the stack empty and builds its own holder.
     */
    init {
        // 预先创建 GeneralViewHolder 供 onCreateViewHolder 复用
        CoroutineScope(Dispatchers.Main).launch {
            for (i in 0..7) {
                recycledHolders.add(
                    GeneralViewHolder(InspirationThemeListItemView(context))
                )
            }
        }
    }

    /**
     * Looks up the row holder at outerPosition. If that row is off screen or is not a
     * GeneralViewHolder, nothing changes.
     */
    fun updateWallpaperSetButton(recyclerView: RecyclerView, outerPosition: Int, size: Int) {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(outerPosition) as? GeneralViewHolder
        if (viewHolder == null) {
            return
        }
        // The button is visible only when size exceeds the threshold. With a threshold of 6, a
        // size of 7 shows it and a size of 6 hides it.
        if (size > mMaxSystemWallpaperPreviewSize) {
            viewHolder.themeItemView.wallpaperSetButton.visibility =
                View.VISIBLE
        } else {
            viewHolder.themeItemView.wallpaperSetButton.visibility =
                View.GONE
        }
    }

    /**
     * A non-blank title wins. Otherwise the fallback depends on CustomThemeUtils: more_theme when
     * the theme store is forbidden, setting_online_theme_more when it is not.
     */
    fun setMoreButtonText(btn: COUIButton, title: String?) {
        if (title.isNullOrBlank()) {
            if (CustomThemeUtils.isThemeStoreForbidden(AbsWallpapersApp.getAppScope())) {
                btn.text = btn.context.resources.getString(
                    R.string.more_theme
                )
            } else {
                btn.text = btn.context.resources.getString(
                    R.string.setting_online_theme_more
                )
            }
        } else {
            btn.text = title
        }
    }

    fun updateTemplateDownloadInfo(
        recyclerView: RecyclerView,
        type: InspirationListItem.Type,
        templateDetail: TemplateDetail,
        innerPosition: Int
    ) {
        // Only the visible outer range is scanned, so a row bound to this type that is scrolled
        // off gets the new state from its outer item when it is next bound.
        val (startPos, endPos) = findVisiblePositions(
            recyclerView.layoutManager,
            itemCount
        )
        for (i in startPos..endPos) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder == null) {
                continue
            }
            // Stops at the first visible GeneralViewHolder whose current section is this type.
            if (viewHolder is GeneralViewHolder && viewHolder.boundInspirationType == type) {
                LogUtils.info(
                    "InspirationListAdapter",
                    "innerPosition=$innerPosition, type: $type, themeViewHolder=${viewHolder}"
                )
                val commonAdapter = viewHolder.commonAdapter
                val currentList = commonAdapter.currentList
                // If innerPosition is outside the inner list, getOrNull yields null and the
                // assignment is skipped, but the notify below still runs.
                val item = currentList.getOrNull(innerPosition)
                // The object already in the inner list is changed in place; the notifyItemChanged
                // call below is what asks the inner adapter to rebind that one position.
                item?.downloadInfo = InspirationCommonDownloadInfo(
                    templateDetail.onlineThemeId,
                    templateDetail.getStatus(),
                    templateDetail.isOnlineTheme,
                    templateDetail.wallpaper,
                    templateDetail.downloadInfo?.progress
                )
                // The fixed integer is handed to the inner adapter as the change payload for this
                // single position.
                commonAdapter.notifyItemChanged(
                    innerPosition,
                    134217728
                )
                break
            }
        }
    }

    /**
     * 刷新group卡片里的所有数据
     */
    fun updateGroupItems(
        recyclerView: RecyclerView,
        type: InspirationListItem.Type,
        newItems: List<TemplateDetail>
    ) {
        // Uses the same visible-range search as updateTemplateDownloadInfo, but replaces the whole
        // inner list of the first matching row.
        val (startPos, endPos) = findVisiblePositions(
            recyclerView.layoutManager,
            itemCount
        )
        for (i in startPos..endPos) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder == null) {
                continue
            }
            if (viewHolder is GeneralViewHolder && viewHolder.boundInspirationType == type) {
                val commonAdapter = viewHolder.commonAdapter
                // Each TemplateDetail is converted with the RecyclerView's context; the outer item
                // is not updated here.
                val presetItems = newItems.map {
                    it.toInspirationCommonData(recyclerView.context)
                }
                commonAdapter.submitList(presetItems)
                break
            }
        }
    }


    /**
     * 返回第一个非通栏类型条目的位置，没有则返回 -1
     */
    fun findFirstNormalItemPosition(): Int {
        // An empty list returns -1 at once.
        if (currentList.isEmpty()) {
            return -1
        }
        var localIndex = 0
        for (item in currentList) {
            val viewType = resolveViewType(item)
            // isFullSpanViewType is true for all four known view types, so only an item resolving
            // to RecyclerView.INVALID_TYPE counts as normal. For [GALAXY, MORE_THEME, UNDEFINED]
            // the result is 2; for a list of known sections only, it is -1.
            if (!isFullSpanViewType(viewType)) {
                return localIndex
            }
            localIndex++
        }
        return -1
    }

    /**
     * 兼容LinearLayoutManager和StaggeredGridLayoutManager
     */
    private fun findVisiblePositions(
        layoutManager: RecyclerView.LayoutManager?,
        itemCount: Int
    ): Pair<Int, Int> {
        // The defaults, 0 through itemCount, apply when the layout manager is null or of another
        // kind.
        var startPos = 0
        var endPos = itemCount
        if (layoutManager is StaggeredGridLayoutManager) {
            // For StaggeredGridLayoutManager only span 0's first and last visible positions are
            // used, with the defaults as fallback when the arrays are empty.
            startPos = layoutManager.findFirstVisibleItemPositions(null)?.getOrNull(0) ?: 0
            endPos = layoutManager.findLastVisibleItemPositions(null).getOrNull(0) ?: itemCount
        } else if (layoutManager is LinearLayoutManager) {
            startPos = layoutManager.findFirstVisibleItemPosition()
            endPos = layoutManager.findLastVisibleItemPosition()
        }
        return Pair(startPos, endPos)
    }

    fun updateWaterfallHeight(colum: Int, context: Context) {
        // Two columns return early and leave waterfallHeight unchanged.
        if (colum == 2) {
            return
        }
        // 计算单个item的大小（高度）
        val resources = context.resources
        val horizontalOutPadding = DimenUtils.getDimenPixelSize(
            context,
            R.dimen.wall_paper_list_horizontal_out_padding
        )
        // The gap between columns is half the outer padding; for example, 24 px of padding gives
        // an interval of 12.
        val interval = horizontalOutPadding / 2
        // computeItemSize receives the waterfall width and height dimens, the padding, the
        // interval and colum; only the height of its result is kept.
        waterfallHeight = DimenUtils.computeItemSize(
            context,
            resources.getDimensionPixelSize(R.dimen.theme_store_column_waterfalls_width),
            resources.getDimensionPixelSize(R.dimen.theme_store_column_waterfalls_height),
            horizontalOutPadding, interval, colum, true, false
        ).height + 0
    }

    private fun resolveViewType(inspirationListItem: InspirationListItem): Int {
        // Every listed section type, THEME_STORE_HEADER included, shares VIEW_TYPE_GENERAL, so
        // their rows are interchangeable in the RecyclerView pool. The three single-purpose types
        // get their own layouts, and any other type becomes RecyclerView.INVALID_TYPE, which
        // onCreateViewHolder turns into an empty UnknownViewHolder.
        val viewType = when (inspirationListItem.inspirationType) {
            InspirationListItem.Type.PHOTO_FRAME_CLOCK,
            InspirationListItem.Type.COLOR_OS,
            InspirationListItem.Type.BIG_CLOCK,
            InspirationListItem.Type.MOUNTAIN,
            InspirationListItem.Type.CALM,
            InspirationListItem.Type.RHYTHM,
            InspirationListItem.Type.HEALING,
            InspirationListItem.Type.LIGHT_AND_SHADOW,
            InspirationListItem.Type.BLOSSOMS,
            InspirationListItem.Type.GALAXY,
            InspirationListItem.Type.SLEEK,
            InspirationListItem.Type.MEOKUKU,
            InspirationListItem.Type.COMPOSITION,
            InspirationListItem.Type.AERIAL_VIEW,
            InspirationListItem.Type.PRESENT,
            InspirationListItem.Type.NEVER_SETTLE,
            InspirationListItem.Type.WITH_THE_LIGHT,
            InspirationListItem.Type.TAIL,
            InspirationListItem.Type.DEFINITION,
            InspirationListItem.Type.TINTING,
            InspirationListItem.Type.POEM,
            InspirationListItem.Type.EXTRAORDINARY,
            InspirationListItem.Type.CUSTOM_TOP,
            InspirationListItem.Type.CUSTOM_SUNYINGSHA,
            InspirationListItem.Type.THEME_STORE_HEADER -> VIEW_TYPE_GENERAL
            InspirationListItem.Type.MORE_THEME -> VIEW_TYPE_MORE_THEME
            InspirationListItem.Type.TEMPLATES_ENTRY -> VIEW_TYPE_TEMPLATES_ENTRY
            InspirationListItem.Type.MORE_ONLINE_THEME -> VIEW_TYPE_MORE_ONLINE_THEME
            else -> RecyclerView.INVALID_TYPE
        }
        return viewType
    }

    /**
     * Read by onViewAttachedToWindow to make rows span all staggered columns, and by
     * findFirstNormalItemPosition.
     */
    private fun isFullSpanViewType(viewType: Int): Boolean = when (viewType) {
        VIEW_TYPE_GENERAL,
        VIEW_TYPE_MORE_THEME,
        VIEW_TYPE_TEMPLATES_ENTRY,
        VIEW_TYPE_MORE_ONLINE_THEME -> true
        else -> false
    }

    /**
     * Delegates to resolveViewType, so the holder choice and the full-span checks use one mapping.
     */
    override fun getItemViewType(position: Int): Int {
        val inspirationListItem = getItem(position)
        return resolveViewType(inspirationListItem)
    }

    fun setHeaderClickListener(listener: ((InspirationThemeTemplate.Theme?, Any, Int, InspirationListItem.Type) -> Unit)?) {
        onHeaderClickListener = listener
    }

    fun setItemClickListener(listener: ((InspirationThemeTemplate.Theme?, Any, Int, InspirationListItem.Type) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setColumnSelectListener(listener: ((Any) -> Unit)?) {
        onColumnSelectListener = listener
    }

    fun submitListWithAnimation(newList: List<InspirationListItem>?) {
        // Clears the marks and then marks each type in newList that is absent from the list now
        // shown. Showing [GALAXY, POEM] and submitting [GALAXY, CALM, POEM] marks only CALM. A
        // null list marks nothing and clears the adapter.
        InspirationListAdapter.clearAnimatingTypes()
        newList?.forEach { item ->
            if (currentList.none { it.inspirationType == item.inspirationType }) {
                InspirationListAdapter.animatingTypes.add(item.inspirationType)
            }
        }
        // The marks are set before submitList, so currentList above is still the old list and the
        // marks are in place before the diff is applied.
        submitList(newList)
    }

    /**
     * Gives onBindViewHolder a single bind call for every row kind. Holders are inner classes, so
     * they read the adapter's listeners and threshold.
     */
    abstract inner class ViewHolder(itemView: View) :
        ClickableItemViewHolder(itemView) {
        abstract fun bind(inspirationListItem: InspirationListItem)
    }

    /**
     * Wraps an InspirationThemeListItemView and keeps one inner adapter for its whole life; each
     * bind swaps that adapter's list and click handler.
     */
    inner class GeneralViewHolder(itemView: View) :
        ViewHolder(itemView) {
        /**
         * The cast is deferred until first access, but init touches the view during construction,
         * so a holder built around any other view throws ClassCastException there.
         */
        val themeItemView: InspirationThemeListItemView by lazy(LazyThreadSafetyMode.NONE) {
            itemView as InspirationThemeListItemView
        }

        val commonAdapter: InspirationCommonAdapter = InspirationCommonAdapter(itemView.context)

        /**
         * Starts as UNDEFINED and is overwritten at the top of bind, so the adapter's update
         * methods match a holder by the section it currently shows.
         */
        private var inspirationType: InspirationListItem.Type = InspirationListItem.Type.UNDEFINED

        val boundInspirationType:InspirationListItem.Type get() = inspirationType

        /**
         * Only ActivityNotFoundException is caught and logged; any other exception propagates.
         */
        private fun startActivitySafely(intent: Intent) {
            try {
                itemView.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.error(
                    "ThemeColumnViewHolder",
                    "startActivitySafely failed! " + e.message
                )
            }
        }

        /**
         * Forwards to the header listener with THEME_HEADER_WITH_SIZE, the section as data, index
         * 0 and the section's type; nothing happens if no listener is set.
         */
        private fun onHeaderMoreClick(set: InspirationThemeSection<*>, item: InspirationListItem, view: View) {
            val onHeaderClickListener = onHeaderClickListener
            onHeaderClickListener?.invoke(
                // 更多主题按钮的操作
                InspirationThemeTemplate.Theme.THEME_HEADER_WITH_SIZE,
                set,
                0,
                item.inspirationType
            )
        }

        /**
         * This handler is reachable only while the more button is visible, which in the column
         * branch of bind requires a non-empty columnDp.
         */
        private fun onColumnMoreClick(columnDp: String?, view: View) {
            LogUtils.info("ThemeColumnViewHolder", "onClickMore dp: $columnDp")
            startActivitySafely(createThemeStoreIntent(columnDp!!))
        }

        /**
         * The listener is set on every bind, even when the button is hidden, so a recycled row
         * never keeps the previous section's handler.
         */
        private fun bindMoreButton(
            showMoreLayout: Boolean,
            moreClickListener: View.OnClickListener
        ) {
            if (showMoreLayout) {
                themeItemView.wallpaperSetButton.visibility = View.VISIBLE
            } else {
                themeItemView.wallpaperSetButton.visibility = View.GONE
            }
            themeItemView.wallpaperSetButton.setOnClickListener(moreClickListener)
        }

        private fun bindRefreshLayout(
            num: Int,
            columnDp: String?
        ) {
            // Drag-to-jump is enabled only for a column with a non-empty dp and more items than
            // the threshold. With a threshold of 6, num 10 enables it, while num 6 or a null dp
            // disables it. Sections pass (0, null) and always take this disabled branch.
            if (columnDp.isNullOrEmpty() || num <= mMaxSystemWallpaperPreviewSize) {
                themeItemView.refreshLayout.isEnabled = false
                themeItemView.dragFooter.isEnabled = false
                // Each branch sets every flag and listener it owns, so a recycled row can switch
                // between the two states cleanly.
                themeItemView.refreshLayout.setOnRefreshListener(null)
                themeItemView.refreshLayout.setOnScrollChangeListener(null)
                themeItemView.dragIcon.visibility = View.INVISIBLE
                // Inner overscroll is on only while the drag footer is disabled; the two are
                // always switched together.
                themeItemView.rcvDataList.setOverScrollEnable(true)
            } else {
                themeItemView.refreshLayout.isEnabled = true
                themeItemView.dragFooter.isEnabled = true
                // Triggering the refresh opens the theme store for this column's dp through
                // startActivitySafely.
                themeItemView.refreshLayout.setOnRefreshListener {
                    LogUtils.info(
                        "ThemeColumnViewHolder",
                        "initdraglayout drag to jump! dp: $columnDp"
                    )
                    startActivitySafely(createThemeStoreIntent(columnDp))
                }
                themeItemView.refreshLayout.setOnScrollChangeListener(scrollListener)
                themeItemView.dragIcon.visibility = View.VISIBLE
                themeItemView.rcvDataList.setOverScrollEnable(false)
            }
        }

        /**
         * Built once per holder and reused by each enabled bind; it passes the holder's itemView
         * as the first argument, ahead of the scrolled view.
         */
        private val scrollListener: View.OnScrollChangeListener =
            View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(
                    itemView,
                    view,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            }

        private fun onScrollChanged(
            itemView: View,
            view: View,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            // set view icon stay at end
            if ((!isViewRtl(view) && scrollX > 0) or (isViewRtl(view) && scrollX < 0)) {
                // Scrolling toward the end (positive scrollX in LTR, negative in RTL) resets the
                // drag icon's end margin to wall_paper_list_start_margin, the same value init
                // applies; other scroll changes leave it as it is.
                themeItemView.dragIcon.setEndMargin(
                    DimenUtils.getDimenPixelSize(itemView.context, R.dimen.wall_paper_list_start_margin)
                )
            }
        }

        override fun bind(inspirationListItem: InspirationListItem) {
            // Records the type first so the update lookups can find this row. The two instance
            // checks below run independently, and an item that fails either one gets an error log
            // for that branch.
            inspirationType = inspirationListItem.inspirationType
            if (inspirationListItem is ThemeColumnHeaderItem) {
                val column = inspirationListItem.data
                themeItemView.inspirationThemeTitle.text = column.title
                themeItemView.inspirationThemeSubTitle.visibility = View.GONE
                val columnDp = column.columnDp
                // Uses the column's num, not its items' count. For example, a non-empty dp with
                // num 9 and a threshold of 6 gives true.
                val showMoreLayout = !columnDp.isNullOrEmpty() && column.num > mMaxSystemWallpaperPreviewSize
                bindMoreButton(showMoreLayout) {
                    onColumnMoreClick(columnDp, it)
                }
                bindRefreshLayout(column.num, columnDp)
                // Column entries are converted without a context, while section templates below
                // use itemView.context.
                val presetItems = column.items.map {
                    it.toInspirationCommonData()
                }
                commonAdapter.submitList(presetItems)
            } else {
                val expectedName: String = ThemeColumnHeaderItem::class.java.toString()
                LogUtils.error(
                    "InspirationListAdapter",
                    "Illegal item " + inspirationListItem + " for type " + expectedName
                )
            }
            if (inspirationListItem is InspirationThemeSection<*>) {
                // When present, the title resource overrides any title text set earlier in this
                // bind.
                inspirationListItem.getTitleRes()?.let {
                    themeItemView.inspirationThemeTitle.setText(
                        it
                    )
                }
                // The subtitle text is always assigned but is shown only when the asset check for
                // inspiration_theme_templates_os16.json passes. Without a description resource,
                // the subtitle is hidden.
                inspirationListItem.getDescriptionRes()?.let {
                    val subTitleText = itemView.context.resources.getString(
                        it
                    )
                    LogUtils.info("InspirationListAdapter", "SubTitle Text: $subTitleText")
                    val inspirationThemeSubTitle = themeItemView.inspirationThemeSubTitle
                    if (context.isTemplateAssetPresent(
                            jsonName = "inspiration_theme_templates_os16.json"
                        )
                    ) {
                        inspirationThemeSubTitle.visibility = View.VISIBLE
                        inspirationThemeSubTitle.text = subTitleText
                    } else {
                        inspirationThemeSubTitle.visibility = View.GONE
                        inspirationThemeSubTitle.text = subTitleText
                    }
                } ?: run {
                    themeItemView.inspirationThemeSubTitle.visibility = View.GONE
                }
                LogUtils.info("InspirationListAdapter", "originList: ${inspirationListItem.themeList}")
                // For sections, the more button follows themeList.size against the threshold, and
                // bindRefreshLayout(0, null) keeps drag-to-jump off.
                bindMoreButton(inspirationListItem.themeList.size > mMaxSystemWallpaperPreviewSize) {
                    onHeaderMoreClick(inspirationListItem, inspirationListItem, it)
                }
                bindRefreshLayout(0, null)
                val newList: List<TemplateDetail> = inspirationListItem.themeList
                // For GALAXY, aiImage is set to an empty string on the TemplateDetail objects held
                // by the section item itself, so the change outlives this bind.
                if (inspirationListItem.inspirationType == InspirationListItem.Type.GALAXY) {
                    newList.forEach {
                        it.aiImage = ""
                    }
                }
                LogUtils.info("InspirationListAdapter", "newList: ${newList}")
                val presetItems = newList.map {
                    it.toInspirationCommonData(itemView.context)
                }
                commonAdapter.submitList(presetItems)
            } else {
                val expectedName: String = InspirationThemeSection::class.java.toString()
                LogUtils.error(
                    "InspirationListAdapter",
                    "Illegal item " + inspirationListItem + " for type " + expectedName
                )
            }
            // Replaced on every bind so the captured inspirationListItem is the current section.
            // The index passed on is the clicked entry's position found with indexOf, or -1 if the
            // entry is no longer in the inner list.
            commonAdapter.listener = {
                val value = it.originData
                if (value is TemplateDetail) {
                    onItemClickListener?.invoke(
                        value.getInspirationTheme(),
                        it.originData,
                        commonAdapter.currentList.indexOf(it),
                        inspirationListItem.inspirationType
                    )
                } else if (value is ThemeStoreColumnItem) {
                    // Theme store column entries bypass onItemClickListener and open the store
                    // directly with the entry's resDp.
                    val dp = value.resDp
                    LogUtils.info(
                        "ThemeColumnViewHolder",
                        "onClickItem dp: $dp"
                    )
                    startActivitySafely(createThemeStoreIntent(dp))
                } else {
                    LogUtils.error(
                        "InspirationListAdapter",
                        "setOnClickListener unknow data item"
                    )
                }
            }
        }

        init {
            // Runs once per holder: it sets the title and subtitle padding and the more button's
            // margin, and configures the inner RecyclerView. After that, bind changes only data
            // and listeners.
            val horizontalStartPadding = DimenUtils.getDimenPixelSize(
                context,
                R.dimen.wallpaper_list_title_start
            )
            themeItemView.inspirationThemeTitle.setPadding(
                horizontalStartPadding,
                themeItemView.inspirationThemeTitle.paddingTop,
                horizontalStartPadding,
                themeItemView.inspirationThemeTitle.paddingBottom
            )
            themeItemView.inspirationThemeSubTitle.setPadding(
                horizontalStartPadding,
                themeItemView.inspirationThemeSubTitle.paddingTop,
                horizontalStartPadding,
                themeItemView.inspirationThemeSubTitle.paddingBottom
            )
            val oButton = themeItemView.wallpaperSetButton
            val layoutParams = oButton.layoutParams as ViewGroup.MarginLayoutParams
            // isViewRtl decides which side receives horizontalStartPadding; reassigning
            // layoutParams applies the change.
            if (isViewRtl(oButton)) {
                layoutParams.marginStart = horizontalStartPadding
            } else {
                layoutParams.marginEnd = horizontalStartPadding
            }
            oButton.layoutParams = layoutParams
            val rcv = themeItemView.rcvDataList
            // A cache of 50 keeps offscreen inner items bound. The horizontal LinearLayoutManager
            // prefetches 5 items when this row is itself being prefetched by the outer list.
            rcv.setItemViewCacheSize(50)
            rcv.adapter = commonAdapter
            // Disable item animations.
            rcv.itemAnimator = null
            // 设置共享的 ViewPool
            rcv.setRecycledViewPool(sharedViewPool)
            val layoutManager = LinearLayoutManager(
                rcv.context, RecyclerView.HORIZONTAL, false
            )
            layoutManager.initialPrefetchItemCount = 5
            rcv.layoutManager = layoutManager
            rcv.setDispatchEventWhileScrolling(true)
            // The decoration gets the outer horizontal padding and half of
            // home_item_inner_padding; for example, 16 px of inner padding gives 8.
            rcv.addItemDecoration(
                TemplateItemDecoration(
                    DimenUtils.getDimenPixelSize(
                        itemView.context,
                        R.dimen.wall_paper_list_horizontal_out_padding
                    ),
                    DimenUtils.getDimenPixelSize(
                        itemView.context,
                        R.dimen.home_item_inner_padding
                    ) / 2
                )
            )
            // The cast is optional; if rcvDataList is not a NestedRecyclerView, the orientation
            // call is skipped.
            var inspirationThemeListItemView = (themeItemView.rcvDataList as? NestedRecyclerView)
            inspirationThemeListItemView?.setOrientation(LinearLayout.HORIZONTAL)
            val dragIcon = themeItemView.dragIcon
            dragIcon.setEndMargin(
                DimenUtils.getDimenPixelSize(itemView.context, R.dimen.wall_paper_list_start_margin)
            )
        }
    }

    /**
     * Serves MORE_ONLINE_THEME rows. Visibility and title come from MoreThemeItem; any other item
     * shows the view with the fallback text from setMoreButtonText.
     */
    inner class MoreThemeViewHolder(itemView: View) : ViewHolder(itemView) {

        override fun bind(inspirationListItem: InspirationListItem) {
            itemView.visibility = (inspirationListItem as? MoreThemeItem)?.itemVisibility
                ?: View.VISIBLE
            val titleBtn =
                (inspirationListItem as? MoreThemeItem)?.title
            val btn = itemView.findViewById<COUIButton>(R.id.button_more_theme)
            setMoreButtonText(btn, titleBtn)
        }

        private fun onMoreOnlineThemeClick(view: View) {
            // Reports MORE_ONLINE_THEME with a placeholder Any(), index 0 and the UNDEFINED type.
            // The statistics event is recorded whether or not a listener is set.
            onItemClickListener?.invoke(
                InspirationThemeTemplate.Theme.MORE_ONLINE_THEME,
                Any(),
                0,
                InspirationListItem.Type.UNDEFINED
            )
            StatisticsUtils.reportEnterFluxThemesMore()
        }

        init {
            // The click listener is attached once in init because it does not depend on the bound
            // item.
            itemView.findViewById<COUIButton>(R.id.button_more_theme)
                .also { e(it, 2) }.setOnClickListener(::onMoreOnlineThemeClick)
        }
    }

    /**
     * Serves MORE_THEME rows. bind is empty, so the row's look is fixed at construction and a
     * click always reports MORE_THEME.
     */
    inner class HistoryThemeViewHolder(itemView: View) : ViewHolder(itemView) {

        private val historyItemRoot = itemView.findViewById<LinearLayout>(R.id.history_item_root)
        private val moreHistoryContainer = itemView.findViewById<FrameLayout>(R.id.more_history)
        private val moreHistoryImage = itemView.findViewById<InspirationRoundImageView>(R.id.more_history_imageview)

        override fun bind(inspirationListItem: InspirationListItem) {
        }

        private fun onMoreHistoryClick(view: View?) {
            onItemClickListener?.invoke(
                InspirationThemeTemplate.Theme.MORE_THEME, Any(), 0, InspirationListItem.Type.UNDEFINED
            )
        }

        private fun attachPressFeedback(view: View) {
            val helper = b_2(view)
            // The touch handler returns false, so the view's own click handling still runs and
            // onMoreHistoryClick fires.
            view.setOnTouchListener { v, event ->
                onPressTouch(helper, v, event)
            }
        }

        private fun onPressTouch(helper: b_2, v: View?, event: MotionEvent): Boolean {
            // DOWN passes true to the helper, UP or CANCEL passes false, and other actions such as
            // MOVE are ignored.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> helper.e(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> helper.e(false)
            }
            return false
        }

        init {
            attachPressFeedback(moreHistoryContainer)
            val paddingStart = DimenUtils.getDimenPixelSize(
                context,
                R.dimen.wall_paper_list_horizontal_out_padding
            )
            historyItemRoot.setPadding(
                paddingStart,
                historyItemRoot.paddingTop,
                paddingStart,
                historyItemRoot.paddingBottom
            )
            // When this DeviceUtils check passes, the more-history image is replaced with
            // history_theme_item_oos.
            if (DeviceUtils.isOnePlusOverseas()) {
                moreHistoryImage.setImageResource(R.drawable.history_theme_item_oos)
            }
            moreHistoryContainer.setOnClickListener(::onMoreHistoryClick)
        }
    }

    /**
     * Serves TEMPLATES_ENTRY rows; a click opens the theme manager through IInspirationService and
     * reports a function-entry statistic.
     */
    inner class TemplatesEntryViewHolder(itemView: View) : ViewHolder(itemView) {
        private val entryRoot = itemView.findViewById<ConstraintLayout>(R.id.entry_root)

        private fun onEntryClick(view: View) {
            // The service is looked up on each click; a null result makes the cast throw.
            val inspirationService =
                ServiceProvider.getService(IInspirationService::class.java) as IInspirationService
            inspirationService.startThemeManagerActivity(itemView.context)
            StatisticsUtils.reportFuncEnter(
                StatisticsUtils.FuncEnterFunc.MY_THEME,
                StatisticsUtils.FuncEnterEntry.ALL_THEMES
            )
        }

        private fun attachPressFeedback(view: View) {
            val helper = b_2(view)
            view.setOnTouchListener { v, event ->
                onPressTouch(helper, v, event)
            }
        }

        private fun onPressTouch(helper: b_2, v: View?, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> helper.e(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> helper.e(false)
            }
            return false
        }

        init {
            attachPressFeedback(entryRoot)
            entryRoot.setHorizontalMargins(
                DimenUtils.getDimenPixelSize(
                    itemView.context,
                    R.dimen.wallpaper_entry_margin_start
                )
            )
        }

        override fun bind(inspirationListItem: InspirationListItem) {
            // The click listener is reattached on each bind even though it does not depend on the
            // item.
            entryRoot.setOnClickListener(::onEntryClick)
        }
    }

    /**
     * Holds a bare View for INVALID_TYPE rows, so an unrecognized type renders as nothing instead
     * of failing creation.
     */
    inner class UnknownViewHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(inspirationListItem: InspirationListItem) {
        }
    }

    /**
     * Runs as the fade-in end action. It removes the item's type from animatingTypes before
     * rebinding, so isAnimating reports false from the rebind onward. The position is the holder's
     * current adapter position when the animation ends.
     */
    private fun clearAnimatingAndBind(position: Int, holder: ViewHolder) {
        // The end action calls this only after confirming that the item at position still has the
        // animating type, so the type removed here is that same type.
        InspirationListAdapter.animatingTypes.remove(getItem(position).inspirationType)
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only payloads[0] is checked. On the fade path the holder is not rebound first: it fades
        // from alpha 0 to 1 over 300 ms, and its data is bound in the end action.
        when {
            payloads.isNotEmpty() && payloads[0] == PAYLOAD_ANIMATE_FADE_IN -> {
                // The type is captured now because, during the 300 ms, the holder may move or be
                // rebound to another item.
                val animatingType = getItem(position).inspirationType
                holder.itemView.alpha = 0f
                holder.itemView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .withEndAction {
                        // If the holder still shows the same type at its current position, the
                        // mark is cleared and the data is rebound there. If the holder was removed
                        // or now shows another type, only the mark is cleared.
                        val current = holder.bindingAdapterPosition
                        if (current != RecyclerView.NO_POSITION &&
                            getItem(current).inspirationType == animatingType
                        ) {
                            clearAnimatingAndBind(current, holder)
                        } else {
                            InspirationListAdapter.animatingTypes.remove(animatingType)
                        }
                    }
                    .start()
            }
            else -> onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder was created for this item's view type, so bind receives an item of the
        // matching kind.
        val inspirationListItem = getItem(position)
        holder.bind(inspirationListItem)
    }

    override fun onCreateViewHolder(
        container: ViewGroup,
        viewType: Int
    ): ViewHolder = when (viewType) {
        VIEW_TYPE_GENERAL -> {
            // Prebuilt holders are popped last-built-first. Only init fills the stack, so once all
            // eight are used, every new section row is built here with the parent's context.
            if (recycledHolders.isEmpty()) {
                GeneralViewHolder(InspirationThemeListItemView(container.context))
            } else {
                recycledHolders.pop()
            }
        }

        // MORE_THEME uses the history layout with HistoryThemeViewHolder, while MORE_ONLINE_THEME
        // uses MoreThemeViewHolder.
        VIEW_TYPE_MORE_THEME -> HistoryThemeViewHolder(container.inflateView(R.layout.inspiration_history_theme_item))
        VIEW_TYPE_TEMPLATES_ENTRY -> TemplatesEntryViewHolder(container.inflateView(R.layout.inspiration_templates_entry_item))
        VIEW_TYPE_MORE_ONLINE_THEME -> MoreThemeViewHolder(container.inflateView(R.layout.inspiration_more_theme_item))
        else -> UnknownViewHolder(View(container.context))
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val viewType = holder.itemViewType
        // Under StaggeredGridLayoutManager, every row with a known view type is made to span all
        // columns as it attaches. Other layout managers' params are left alone, and INVALID_TYPE
        // rows stay in a single span.
        if (isFullSpanViewType(viewType)) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }
}
