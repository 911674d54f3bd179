/*
 * Base fragment showing wallpapers in a three-column vertical grid backed by a
 * WallpaperGridAdapter; subclasses supply logTag and onItemClick and may override the layout and
 * online-item clicks. When the view is created, initView sets margins, padding, item decoration
 * and click listeners, then registers a data observer. Once the adapter holds more items than
 * startPosition, any data change (or setListHeight) scrolls to that position, and the observer
 * then removes itself. onDestroyView detaches everything view-bound, while the adapter itself
 * lives as long as the fragment.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.core.base.view.MarginItemDecoration
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.utils.CardLayoutUtil
import com.oplus.wallpapers.core.data.utils.CardType
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.LazyUtils.fastLazy
import com.oplus.wallpapers.rely.utils.setHorizontalMargins
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.oplus.wallpapers.systemwallpaper.SystemWallpaperActivity

abstract class BaseWallpaperListFragment : Fragment() {
    @JvmField protected var recyclerView: RecyclerView? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Created lazily once per fragment and kept across view recreation; onDestroyView only
     * detaches it, so a new view reuses the same adapter and its data.
     */
    protected val adapter: WallpaperGridAdapter by fastLazy {
        WallpaperGridAdapter(
            resources.getColor(R.color.thumbnail_border, context?.theme),
            resources.getDimensionPixelSize(R.dimen.thumbnail_border)
        )
    }
    /**
     * Handed to the adapter only inside initView, so it must be set before the view is created;
     * later changes do not reach the adapter.
     */
    var source: String = ""

    /**
     * Read once and cached, so setStartPosition has an effect only before the first read; without
     * arguments it is 0.
     */
    protected val startPosition: Int by fastLazy {
        arguments?.getInt("position", 0) ?: 0
    }

    /**
     * Offset used when scrolling so the target row sits below the list top; e.g. a top padding of
     * 48 px and a half inner padding of 6 px give 42 px.
     */
    private val scrollOffset: Int
        get() {
            val innerPaddingHalf =
                resources.getDimensionPixelSize(R.dimen.grid_vertical_inner_padding_half)
            val paddingTop = resources.getDimensionPixelSize(R.dimen.system_wallpaper_grid_padding_top)
            return paddingTop - innerPaddingHalf
        }

    // Grid 页面宽3列
    protected val spanCount: Int
        get() = 3
    private val gridSize by fastLazy {
        intArrayOf(
            resources.getInteger(R.integer.wallpaper_grid_width),
            resources.getInteger(R.integer.wallpaper_grid_height)
        )
    }

    protected abstract val logTag: String

    @get:LayoutRes
    protected open val layoutResId: Int
        get() = R.layout.system_wallpaper_fragment

    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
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

    /**
     * Keeps registration idempotent, since a RecyclerView adapter throws when the same observer is
     * registered twice or an unregistered one is removed.
     */
    private var observerRegistered = false

    private fun registerObserver() {
        if (!observerRegistered) {
            observerRegistered = true
            adapter.registerAdapterDataObserver(adapterDataObserver)
        }
    }

    private fun unregisterObserver() {
        if (observerRegistered) {
            observerRegistered = false
            adapter.unregisterAdapterDataObserver(adapterDataObserver)
        }
    }

    private fun showActivityDivider() {
        val activity = activity ?: return
        if (activity is SystemWallpaperActivity) {
            activity.showDivider()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layoutResId, container, false)
    }

    /**
     * Unregisters before detaching because the adapter outlives the view; resetting the flag lets
     * the next initView register again.
     */
    override fun onDestroyView() {
        unregisterObserver()
        recyclerView?.adapter = null
        recyclerView = null
        gridLayoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    protected open fun initView(root: View) {
        recyclerView = root.findViewById(R.id.wallpaper_grid)
        recyclerView?.run {
            isNestedScrollingEnabled = true
            gridLayoutManager = GridLayoutManager(requireContext(), spanCount, RecyclerView.VERTICAL, false)
            layoutManager = gridLayoutManager
            //设置list界面边距
            val context = context
            this.setHorizontalMargins(DimenUtils.getDimenPixelSize(context, R.dimen.wall_paper_list_horizontal_out_padding))
            // Horizontal gaps use half the inner padding and vertical gaps the full value, e.g. 16
            // px gives 8 and 16.
            val wallPaperListHorizontalInnerPadding = DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding) / 2
            val wallPaperListVerticalInnerPadding = DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
            val wallPaperListTopPadding = resources.getDimensionPixelSize(R.dimen.system_wallpaper_grid_padding_top)
            // Bottom padding is reduced by the horizontal half gap, e.g. 40 px minus 8 px gives 32
            // px.
            val wallPaperListBottomPadding = resources.getDimensionPixelSize(R.dimen.wallpaper_list_bottom_padding) - wallPaperListHorizontalInnerPadding
            // The computed card size is used here only for the log line below.
            val size = CardLayoutUtil.computeCardSize(
                context,
                (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                wallPaperListVerticalInnerPadding,
                wallPaperListVerticalInnerPadding,
                CardType.GRID_SYSTEM_WALLPAPER
            )
            val gridAdapter = this@BaseWallpaperListFragment.adapter
            // Rapid repeat taps are dropped before reaching the subclass; online-item clicks below
            // are not filtered this way.
            gridAdapter.setOnItemClickListener { v ->
                if (ClickUtils.isDoubleClick()) return@setOnItemClickListener
                onItemClick(v)
            }
            gridAdapter.setOnOnlineItemClickListener { item ->
                onOnlineItemClick(item)
            }
            gridAdapter.setSource(source)
            this.adapter = gridAdapter
            // Top padding is forced to 0 because top spacing comes from the item decoration and
            // from setListHeight's top margin.
            this.setPadding(this.paddingLeft, 0, this.paddingRight, wallPaperListBottomPadding)
            LogUtils.d(
                logTag,
                "Init list, itemSize [${size.x}, ${size.y}], screenWidth ${DeviceUtils.getStableDisplaySize(context).x}"
            )
            addItemDecoration(
                MarginItemDecoration.create(
                    wallPaperListTopPadding,
                    wallPaperListHorizontalInnerPadding, 2 * wallPaperListHorizontalInnerPadding,
                    wallPaperListVerticalInnerPadding,
                    RecyclerView.VERTICAL, spanCount
                )
            )
        }
        // Registered after the adapter is attached, so data that arrives later can trigger the
        // initial scroll.
        registerObserver()
        PreviewBitmapManager.getInstance().makeLauncherNormalState(context)
    }

    protected fun getLayoutManager(): GridLayoutManager? {
        return gridLayoutManager
    }

    protected fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    open fun onOnlineItemClick(item: OnlineWallpaperItem) {}
    abstract fun onItemClick(v: WallpaperListItem)

    protected fun markPreviewWallpaper() {
        val activity = activity ?: return
        if (activity is SystemWallpaperActivity) {
            activity.markPreviewWallpaper()
        }
    }

    /**
     * A new top margin changes the layout, so the scroll is retried directly even if the observer
     * has already been removed.
     */
    fun setListHeight(height: Int) {
        recyclerView?.apply {
            this.setTopMargin(height)
            scrollToStartPosition(startPosition)
        }
    }

    /**
     * 数据足够时滚动到指定位置并显示分割线，随后停止监听数据变化
     */
    private fun scrollToStartPosition(startPosition: Int) {
        // Not enough items yet; the observer stays registered so a later change retries. With
        // startPosition 10, 10 items return here while 11 items proceed.
        if (adapter.itemCount <= startPosition) {
            return
        }
        // 目标位置不在第一行时才滚动
        if (startPosition >= spanCount) {
            LogUtils.d(logTag, "scroll to start position $startPosition, itemSize ${adapter.itemCount}")
            val offset = scrollOffset
            getLayoutManager()?.scrollToPositionWithOffset(startPosition, offset)
            showActivityDivider()
        }
        // After the first successful attempt, later data changes no longer move the list.
        unregisterObserver()
    }

    /**
     * Writes into the arguments bundle; Fragment.setArguments throws once the fragment is added
     * and its state saved.
     */
    fun setStartPosition(index: Int) {
        val currentArgs = arguments ?: Bundle()
        currentArgs.putInt("position", index)
        arguments = currentArgs
    }
}
