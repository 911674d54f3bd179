/*
 * Provides a base fragment that shows theme items in a three-column grid and scrolls to a saved
 * start position once enough data has arrived. Setup runs from onViewCreated. It finds the grid in
 * the hosting activity and attaches a grid layout manager, the adapter with its click handlers,
 * and item spacing. It then registers a data observer. Every adapter change retries the scroll,
 * and the observer removes itself once the item count exceeds the start position. Subclasses
 * supply the log tag and template click handling, and may replace the layout or the setup.
 */
package com.oplus.wallpapers.business.inspiration.systemtheme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.home.systemwallpaper.ThemeGridAdapter
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.base.view.MarginItemDecoration
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.utils.CardLayoutUtil
import com.oplus.wallpapers.core.data.utils.CardType
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.setHorizontalMargins
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.oplus.wallpapers.systemtheme.SystemThemeActivity

/**
 * 首页系统主题列表Fragment
 */
abstract class BaseThemeListFragment : Fragment() {

    /**
     * Set in setupRecyclerView and null until then, so scroll requests made earlier do nothing.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * Guards both observer calls, because registering an observer twice, or unregistering one that
     * is not registered, makes the adapter's observable throw.
     */
    private var registered = false
    /**
     * Used only as the adapter's content description and read during setupRecyclerView, so
     * setLogTag must be called before the view is created to take effect; logging uses getLogTag
     * instead.
     */
    private var logTag: String = ""

    protected val adapter by LazyUtils.createLazy { generateAdapter() }
    /**
     * Adapter position to restore, as written by putStartPosition; it falls back to 0 when the
     * arguments or the key are missing.
     */
    protected val startPosition by LazyUtils.createLazy { arguments?.getInt("position", 0) ?: 0 }

    /**
     * Looked up in the hosting activity's view hierarchy, not in this fragment's inflated view;
     * when it is not found it is null and the grid setup is skipped.
     */
    protected val recyclerView by LazyUtils.createLazy {
        activity?.findViewById<RecyclerView?>(R.id.wallpaper_grid)
    }
    private val gridSize by LazyUtils.createLazy {
        intArrayOf(
            resources.getInteger(R.integer.wallpaper_grid_width),
            resources.getInteger(R.integer.wallpaper_grid_height)
        )
    }
    /**
     * Recomputed on each read: the grid's top padding minus half the inner item padding, used as
     * the offset from the top when scrolling to the start position.
     */
    private val gridTopOffset: Int get() = resources.getDimensionPixelSize(R.dimen.system_wallpaper_grid_padding_top) - resources.getDimensionPixelSize(R.dimen.grid_vertical_inner_padding_half)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onDestroyView() {
        unregisterDataObserver()
        super.onDestroyView()
    }

    private fun generateAdapter(): ThemeGridAdapter {
        val resources = resources
        val color = resources.getColor(R.color.thumbnail_border, context?.theme)
        val thumbnailBorder = resources.getDimensionPixelSize(R.dimen.thumbnail_border)
        return ThemeGridAdapter(color, thumbnailBorder, (context ?: AbsWallpapersApp.getAppScope())!!)
    }

    fun setLogTag(logTag: String) {
        this.logTag = logTag
    }

    fun putStartPosition(adapterPosition: Int) {
        // Reuses the existing arguments so other keys survive; setting arguments after the
        // fragment's state is saved throws, so call this before that point.
        val bundle = arguments ?: Bundle()
        bundle.putInt("position", adapterPosition)
        arguments = bundle
    }


    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            scrollToStartPosition(startPosition)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            scrollToStartPosition(startPosition)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            scrollToStartPosition(startPosition)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            scrollToStartPosition(startPosition)
        }
    }

    private fun registerDataObserver() {
        if (registered) {
            return
        }
        registered = true
        adapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Only a SystemThemeActivity host gets its divider shown, and only after a scroll past the
     * first row.
     */
    private fun showActivityDivider() {
        activity?.let {
            if (it is SystemThemeActivity) {
                it.showDivider()
            }
        }
    }

    private fun unregisterDataObserver() {
        if (registered) {
            registered = false
            adapter.unregisterAdapterDataObserver(dataObserver)
        }
    }

    /**
     * With three columns, start 5 needs at least 6 items and then scrolls, since 5 is past the
     * first row. Start 2 with 6 items does not scroll because it is on the first row, yet it still
     * unregisters. With too few items the observer stays registered and waits.
     */
    private fun scrollToStartPosition(startPosition: Int) {
        if (adapter.itemCount > startPosition) {
            if (startPosition >= getColumnCount()) {
                LogUtils.info(
                    getLogTag(),
                    "scroll to start position $startPosition, itemSize ${adapter.itemCount}"
                )
                val top = gridTopOffset
                getLayoutManager()?.scrollToPositionWithOffset(startPosition, top)
                showActivityDivider()
            }
            unregisterDataObserver()
        }
    }

    /**
     * Sets the grid's top margin and repeats the start-position scroll, which also runs after the
     * observer has been removed; nothing happens if the grid was not found.
     */
    fun setListHeight(height: Int) {
        recyclerView?.let {
            it.setTopMargin(height)
            scrollToStartPosition(startPosition)
        }
    }


    protected abstract fun getLogTag(): String
    abstract fun onTemplateClick(item: TemplateDetail)
    /**
     * Does nothing by default; the adapter's secondary click listener calls this, so overrides
     * receive online theme clicks.
     */
    open fun onOnlineThemeClick(item: OnlineThemeItem) {}

    protected open fun getLayoutResId(): Int {
        return R.layout.system_wallpaper_fragment
    }

    protected open fun setupRecyclerView() {
        recyclerView?.run {
            setNestedScrollingEnabled(true)

            val layoutManager = GridLayoutManager(requireContext(), getColumnCount(), RecyclerView.VERTICAL, false).also {
                this@BaseThemeListFragment.layoutManager = it
            }

            setLayoutManager(layoutManager)
            val context = this.context
            setHorizontalMargins(
                DimenUtils.getDimenPixelSize(context, R.dimen.wall_paper_list_horizontal_out_padding)
            )

            val halfHorizontalPadding = DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding) / 2
            val verticalPadding = DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
            val topPadding = resources.getDimensionPixelSize(R.dimen.system_wallpaper_grid_padding_top)
            val bottomPadding = resources.getDimensionPixelSize(R.dimen.wallpaper_list_bottom_padding) - halfHorizontalPadding
            val layoutParams = this.layoutParams
            val leftMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val rightMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

            // 计算卡片尺寸
            val itemSize = CardLayoutUtil.computeCardSize(
                context,
                leftMargin,
                rightMargin,
                verticalPadding,
                verticalPadding,
                CardType.GRID_SYSTEM_WALLPAPER
            )

            this@BaseThemeListFragment.adapter.run {
                setClickListener {
                    // Only template clicks pass the repeat-click filter; online theme clicks go
                    // straight to onOnlineThemeClick.
                    if (!ClickUtils.isDoubleClick()) {
                        onTemplateClick(it)
                    }
                }
                setSecondaryClickListener(::onOnlineThemeClick)
                setContentDescription(logTag)
                // Inside run, this is the adapter, while setAdapter resolves to the outer
                // RecyclerView, which attaches the adapter to the grid.
                setAdapter(this)
            }

            // 设置底部边距
            setPadding(paddingLeft, 0, paddingRight, bottomPadding)
            LogUtils.info(
                getLogTag(),
                "Init list, itemSize [${itemSize.x}, ${itemSize.y}], screenWidth ${DeviceUtils.getStableDisplaySize2(context).x}"
            )
            addItemDecoration(
                MarginItemDecoration.create(
                    topPadding,
                    halfHorizontalPadding,
                    halfHorizontalPadding * 2,
                    verticalPadding,
                    RecyclerView.VERTICAL,
                    getColumnCount()
                )
            )
        }
        // Registered even when the grid was not found; a later data change then finds no layout
        // manager, skips the scroll, and unregisters once the count is large enough.
        registerDataObserver()
        PreviewBitmapManager.getInstance().makeLauncherNormalState(context)
    }

    protected fun getLayoutManager(): GridLayoutManager? = layoutManager

    protected fun getColumnCount(): Int {
        return 3
    }
}
