/*
 * Builds a vertical list of wallpaper sections: an item whose type equals TYPE_CHOOSE_PICTURE
 * becomes one entry row with picture, color and optional AI tiles, and every other item becomes a
 * titled row that hosts its own horizontal NestedRecyclerView fed by
 * ChooseSystemWallpaperListAdapter. Taps are passed back through the constructor lambdas. List-row
 * holders come from a stack that a background coroutine starts filling with 16 pre-inflated rows
 * at construction, and onCreateViewHolder pops from it or inflates when it is empty. appendItems
 * grows itemList in place and reports the inserted range.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.content.Context
import android.graphics.Color
import android.os.Trace
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.a_2
import com.oplus.vfxsdk.rsview.d
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.view.NestedRecyclerView
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.inflateView
import com.oplus.wallpapers.rely.utils.setEndMargin
import com.oplus.wallpapers.rely.utils.setHorizontalMargins
import com.oplus.wallpapers.rely.utils.setStartMargin
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.support.appcompat.R as SupportR

/**
 * maxWallpaperCount is the size above which a section's title row becomes clickable and shows its
 * arrow; isDesktopShowPanel and isGraffiti decide which entry tiles appear.
 */
class ChooseWallpaperAdapter(
    private val context: Context,
    private val isDesktopShowPanel: Boolean,
    val itemList: List<ChooseWallpaperItem>,
    private var maxWallpaperCount: Int,
    private val titleClick: (ChooseWallpaperItem) -> Unit,
    private val itemClick: (Int, ResourceItem, String) -> Unit,
    private val choosePictureWallpaper: () -> Unit,
    private val chooseColorEntry: () -> Unit,
    private val isGraffiti: Boolean,
    private val chooserAiWallpaper: () -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by the init coroutine and drained by onCreateViewHolder, so the two touch it from
     * different threads.
     */
    private val viewHolderPool = Stack<ChooseWallpaperListViewHolder>()

    init {
        // Pre-inflate list holders in the background so onCreateViewHolder can reuse them
        val inflate = LayoutInflater.from(context)
        // The fill runs asynchronously, so early onCreateViewHolder calls may find the pool empty
        // or partly filled and inflate directly instead.
        CoroutineScope(Dispatchers.Default).launch {
            for (i in 0 until 16) {
                val itemView =
                    inflate.inflate(R.layout.choose_wallpaper_list, null, false);
                viewHolderPool.add(ChooseWallpaperListViewHolder(itemView))
            }
        }
    }

    override fun getItemCount() = itemList.size

    /**
     * Only the picture type keeps its own view type, and any other value maps to TYPE_LIST_ITEM,
     * for example type 1 gives 1 and type 5 gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemList[position].type) {
            TYPE_CHOOSE_PICTURE -> TYPE_CHOOSE_PICTURE
            else -> TYPE_LIST_ITEM
        }
    }

    /**
     * The whole bind is wrapped in a trace section named ChooseParentBind, which is closed at the
     * end of the method for every holder kind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Trace.beginSection("ChooseParentBind")
        val chooseWallpaperItem = itemList[position]
        when (holder) {
            is PictureWallpaperViewHolder -> {
                (holder).pictureContainer.setOnClickListener { choosePictureWallpaper() }
                (holder).colorContainer.setOnClickListener { chooseColorEntry() }
                // The AI tile is shown only outside the desktop panel, outside graffiti mode and
                // when the feature flag is on; otherwise its visibility is left as the layout sets
                // it.
                if (!isDesktopShowPanel && !isGraffiti && AppFeatureUtil.isAiCameraMovementSupported) {
                    (holder).aiContainer.visibility = View.VISIBLE
                    (holder).aiContainer.setOnClickListener { chooserAiWallpaper() }
                    setupAiIcon(holder.aiContainer)
                }
            }

            is ChooseWallpaperListViewHolder -> {
                // This is null when the item has no wallpapers, which leaves the inner list with
                // no adapter; a null groupId is passed on as an empty string.
                val rvAdapter =
                    chooseWallpaperItem.wallpapers?.let {
                        ChooseSystemWallpaperListAdapter(
                            context,
                            it,
                            if (chooseWallpaperItem.groupId == null) "" else chooseWallpaperItem.groupId!!,
                            itemClick
                        )
                    }
                // A fresh adapter and LinearLayoutManager are set on every bind, and the scroll
                // position is reset to the start, so a recycled row keeps no state from its
                // previous item.
                holder.recyclerView.apply {
                    this.scrollToPosition(0)
                    setHasFixedSize(true)
                    setOrientation(RecyclerView.HORIZONTAL)
                    setDispatchEventWhileScrolling(true)
                    setItemViewCacheSize(16)
                    layoutManager =
                        LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false).apply {
                            isItemPrefetchEnabled = false
                        }
                    adapter = rvAdapter
                }
                holder.titleView.text = chooseWallpaperItem.title ?: ""
                holder.titleCountView.text = chooseWallpaperItem.totalSize.toString()
                // For example, with totalSize 30 and maxWallpaperCount 20 the title row is
                // clickable and shows its arrow, while with totalSize 20 it is not clickable and
                // the arrow is invisible.
                val isShowListSetting = chooseWallpaperItem.totalSize > maxWallpaperCount
                if (isShowListSetting) {
                    holder.parentView.setOnClickListener { titleClick(chooseWallpaperItem) }
                }
                // This runs after the listener is set, so a row bound as non-clickable ignores
                // taps even if a listener from an earlier bind is still attached.
                holder.setParentClickable(isShowListSetting)
            }
        }
        Trace.endSection()
    }

    /**
     * On pads both offsets are -40 and on other devices -46. lineOffset adds the line-width and
     * line-offset dimensions, so 2 px and 3 px give 5f.
     */
    private fun setupAiIcon(view: View) {
        val homeFolderDrawable =
            AiIconDrawable(context, "home_ai_icon.coz").apply {
                this.j(view).h(
                    if (DeviceUtil.isPadDevice()) -40 else -46,
                    if (DeviceUtil.isPadDevice()) -40 else -46,
                )
            }
        view.background = homeFolderDrawable
        val lineWidth = context.resources
            .getDimensionPixelSize(R.dimen.home_list_folder_coe_line_width).toFloat()
        val lineOffset = lineWidth + context.resources
            .getDimensionPixelSize(R.dimen.home_list_folder_coe_line_offset)
        homeFolderDrawable.apply {
            this.i("viewAlpha", arrayOf(1f))
            this.i("offsetX", arrayOf(lineOffset))
            this.i("offsetY", arrayOf(lineOffset))
            this.i("margin", arrayOf(0f))
            this.i("lineWidth", arrayOf(lineWidth))
            // Each channel of the theme color is scaled into the range 0 to 1, so opaque white
            // gives 1f, 1f, 1f, 1f.
            val color = a_2.a(context, SupportR.attr.couiColorBackgroundTop)
            this.i(
                "contentColor",
                arrayOf(
                    Color.red(color) / 255f,
                    Color.green(color) / 255f,
                    Color.blue(color) / 255f,
                    Color.alpha(color) / 255f
                )
            )
            this.i("rotateSpeed", arrayOf(0f))
            this.i(
                "rectCorner", arrayOf(
                    context.resources
                        .getDimensionPixelSize(SupportR.dimen.coui_round_corner_m_radius)
                        .toFloat()
                )
            )
        }
    }

    /**
     * Picture rows are always inflated fresh, while list rows reuse a pooled holder when one is
     * ready.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CHOOSE_PICTURE -> {
                PictureWallpaperViewHolder(parent.inflateView(R.layout.picture_wallpaper_item))
            }

            else -> {
                if (viewHolderPool.isEmpty()) {
                    ChooseWallpaperListViewHolder(parent.inflateView(R.layout.choose_wallpaper_list))
                } else {
                    viewHolderPool.pop()
                }
            }
        }
    }

    /**
     * This requires itemList to be a mutable list at runtime. An empty input does nothing; with 5
     * items and 3 appended, positions 5 to 7 are reported as inserted.
     */
    fun appendItems(appendItems: List<ChooseWallpaperItem>) {
        if (appendItems.isNotEmpty()) {
            val currentSize = this.itemList.size
            (this.itemList as MutableList<ChooseWallpaperItem>).addAll(appendItems)
            this@ChooseWallpaperAdapter.notifyItemRangeInserted(
                currentSize,
                appendItems.size
            )
        }
    }

    /**
     * A nested class with no reference to the adapter, so the init coroutine can construct it off
     * the main thread.
     */
    class ChooseWallpaperListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.choose_wallpaper_list_title)
        val titleCountView: TextView = itemView.findViewById(R.id.choose_wallpaper_list_title_count)
        private val arrowsView: View = itemView.findViewById(R.id.choose_wallpaper_list_arrows)
        val parentView: View = itemView.findViewById(R.id.choose_wallpaper_list_parent)
        val recyclerView: NestedRecyclerView =
            itemView.findViewById(R.id.choose_wallpaper_list_recyclerView)

        /**
         * The decoration is added once per holder rather than per bind, so reuse does not stack
         * spacing; an inner padding of 16 px gives 8 px on each side of every item.
         */
        init {
            setupViews()
            recyclerView.addItemDecoration(
                HorizontalRvDecor(
                    0,
                    itemView.context.resources
                        .getDimension(R.dimen.home_item_inner_padding).toInt() / 2
                )
            )
        }

        /**
         * Applies the outer horizontal padding to the inner list and the spacing around the title
         * and arrow.
         */
        private fun setupViews() {
            val dimension = itemView.context.resources
                .getDimension(R.dimen.wall_paper_list_horizontal_out_padding).toInt()
            recyclerView.setPadding(
                dimension, recyclerView.paddingTop, dimension, recyclerView.paddingBottom
            )
            titleView.setEndMargin(
                titleView.context.resources
                    .getDimension(R.dimen.wallpaper_list_title_start).toInt()
            )
            arrowsView.setStartMargin(
                titleView.context.resources
                    .getDimension(R.dimen.wall_paper_list_horizontal_out_padding).toInt()
            )
        }

        /**
         * INVISIBLE keeps the arrow's space, so the title layout does not shift between clickable
         * and non-clickable rows.
         */
        fun setParentClickable(isClickable: Boolean) {
            parentView.isClickable = isClickable
            arrowsView.visibility = if (isClickable) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * An inner class because it reads isDesktopShowPanel from the adapter.
     */
    private inner class PictureWallpaperViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val pictureContainer: FrameLayout = itemView.findViewById(R.id.fl_choose_picture)
        val colorContainer: FrameLayout = itemView.findViewById(R.id.fl_choose_color)
        val aiContainer: FrameLayout = itemView.findViewById(R.id.fl_choose_ai_wallpaper)

        init {
            val dimension = itemView.context.resources
                .getDimension(R.dimen.wall_paper_list_horizontal_out_padding).toInt()
            itemView.setHorizontalMargins(dimension)
            // The color tile is shown only in the desktop panel; GONE removes its space otherwise.
            val visibility = if (isDesktopShowPanel) View.VISIBLE else View.GONE
            colorContainer.visibility = visibility
        }
    }

    private class AiIconDrawable(context: Context, path: String) :
        d(context, path) {
        /**
         * Always reports false from isProjected.
         */
        override fun isProjected() = false
    }

    companion object {
        private const val TYPE_CHOOSE_PICTURE = 1
        private const val TYPE_LIST_ITEM = 2
    }
}
