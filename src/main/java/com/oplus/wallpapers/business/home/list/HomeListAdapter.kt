/*
 * Binds the home screen's vertical list from a list of HomeListItem, diffed by
 * HomeListItem.DiffHelper, choosing a holder from each item's type ordinal. Folder, header and
 * "more" rows bind directly. Wallpaper-set and online-entry rows each host a horizontal
 * RecyclerView with its own inner adapter. All taps funnel into the single onItemClick field,
 * which every holder reads at tap time, so listeners may be set before or after the first
 * submitList. notifyInnerItemChanged reaches into a bound set row to refresh one inner item
 * without rediffing the outer list.
 */
package com.oplus.wallpapers.business.home.list

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.databinding.HomeClassicalWallpaperItemBinding
import com.oplus.wallpapers.business.home.databinding.HomeFolderItemBinding
import com.oplus.wallpapers.business.home.databinding.HomeFolderSetBinding
import com.oplus.wallpapers.business.home.databinding.HomeHumanitiesWallpaperItemBinding
import com.oplus.wallpapers.business.home.databinding.HomeMoreWallpaperItemBinding
import com.oplus.wallpapers.business.home.databinding.HomeOnlineModuleSetBinding
import com.oplus.wallpapers.business.home.databinding.HomeTexturedWallpaperItemBinding
import com.oplus.wallpapers.business.home.databinding.HomeWallpaperHeaderBinding
import com.oplus.wallpapers.business.home.databinding.HomeWallpaperSetBinding
import com.oplus.wallpapers.business.home.views.WallpaperSetHeaderView
import com.oplus.wallpapers.core.data.model.bean.ArtWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.Folder
import com.oplus.wallpapers.core.data.model.bean.HomeListItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.SystemWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.themestore.ThemeStoreWallpaperSet

/**
 * The home list: one row per [HomeListItem] (folders, section headers, horizontal wallpaper sets,
 * online entries, more wallpapers). Taps are reported as (row type, tapped item) through
 * [setOnItemClickListener]; online thumbnails that get bound are reported through
 * [setOnOnlineItemClickListener] so their images are fetched only when shown.
 *
 * A wallpaper set shows at most [maxShownSystemWallpaper] items; when its header counts more, the
 * drag footer at the end of the row opens the whole set, like a tap on the header.
 */
class HomeListAdapter(
    private val context: Context,
    private val maxShownSystemWallpaper: Int,
    private val spaceInsideEdge: Int,
    private val spaceInnerEdge: Int,
    private val footerIconTopPadding: Int,
    private val footerIconMinEndPadding: Int,
    private val footerIconMaxEndPadding: Int,
    private val itemBorderColor: Int,
    private val itemBorderStrokeWidth: Int,
) : ListAdapter<HomeListItem, RecyclerView.ViewHolder>(HomeListItem.DiffHelper) {

    /**
     * Read with a safe call at tap time, so taps made before a listener is set are dropped rather
     * than failing.
     */
    private var onItemClick: ((HomeListItem.Type, Any?) -> Unit)? = null
    /**
     * Called from the system adapter's bind callback inside WallpaperSetHolder, and only for items
     * that are OnlineWallpaperItem.
     */
    private var onOnlineItemBind: ((OnlineWallpaperItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (HomeListItem.Type, Any?) -> Unit) {
        onItemClick = listener
    }

    /**
     * Replaces any earlier listener. Holders created earlier also see the new one, because they
     * read the field on each call.
     */
    fun setOnOnlineItemClickListener(listener: (OnlineWallpaperItem) -> Unit) {
        onOnlineItemBind = listener
    }

    /**
     * Position of the first row laid out in grid columns (online wallpapers), or -1 when every row
     * spans the full width.
     */
    fun findFirstNonFullSpanPosition(): Int {
        // Only ONLINE_WALLPAPER counts. For example, rows [FOLDER, HEADER, ONLINE_WALLPAPER,
        // ONLINE_WALLPAPER] give 2.
        return currentList.indexOfFirst { it.homItemType == HomeListItem.Type.ONLINE_WALLPAPER }
    }

    /**
     * Rebinds item [innerIndex] of the wallpaper set shown at [index], without rebinding the row.
     */
    fun notifyInnerItemChanged(recyclerView: RecyclerView, index: Int, innerIndex: Int) {
        // The cast returns null when the row at index is not laid out or holds a different row
        // type. The call then does nothing, and the inner item shows its new state the next time
        // the row itself is bound.
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as? WallpaperSetHolder
            ?: return
        // Goes to whichever inner adapter the row currently uses, system or art, with
        // HomeListItem.DEFAULT_PAY_LOAD passed as the payload.
        holder.binding.wallpaperList.adapter?.notifyItemChanged(innerIndex, HomeListItem.DEFAULT_PAY_LOAD)
    }

    /**
     * The enum ordinal serves as the view type, and onCreateViewHolder maps it back with
     * values()[viewType]. Both sides therefore rely on the same enum order.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).homItemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every type without a case here gets an EmptyHolder around a bare Space and renders
        // nothing. ONLINE_WALLPAPER is one such type.
        return when (HomeListItem.Type.values()[viewType]) {
            HomeListItem.Type.FOLDER -> FolderSetHolder(HomeFolderSetBinding.inflate(inflater, parent, false))
            HomeListItem.Type.HEADER -> HeaderHolder(HomeWallpaperHeaderBinding.inflate(inflater, parent, false))
            HomeListItem.Type.HEADER_WITH_SIZE -> HeaderWithSizeHolder(WallpaperSetHeaderView(parent.context))
            // These three set types share one holder class. The holder picks its inner adapter at
            // bind time, so a recycled holder can move from a system set to an art set.
            HomeListItem.Type.SYSTEM_WALLPAPER,
            HomeListItem.Type.THEME_STORE_WALLPAPER,
            HomeListItem.Type.ART_WALLPAPER -> WallpaperSetHolder(HomeWallpaperSetBinding.inflate(inflater, parent, false))
            HomeListItem.Type.ONLINE_MODULE_WALLPAPER_SET ->
                OnlineModuleHolder(HomeOnlineModuleSetBinding.inflate(inflater, parent, false))
            HomeListItem.Type.MORE_WALLPAPER -> MoreWallpaperHolder(HomeMoreWallpaperItemBinding.inflate(inflater, parent, false))
            else -> EmptyHolder(Space(parent.context))
        }
    }

    /**
     * The casts rely on getItemViewType having picked the holder from the same item. An item whose
     * class does not match its type throws ClassCastException. EmptyHolder matches no branch and
     * is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is FolderSetHolder -> holder.bind(item as FolderListItem)
            is HeaderHolder -> holder.bind(item as WallpaperSetInfo)
            is HeaderWithSizeHolder -> holder.bind(item as WallpaperSetInfo)
            is WallpaperSetHolder -> holder.bind(item)
            is OnlineModuleHolder -> holder.bind(item as OnlineCategoryListItem)
            is MoreWallpaperHolder -> holder.bind()
        }
    }

    /**
     * A non-null title wins; otherwise the name comes from the string resource nameStrResId.
     */
    private fun titleOf(info: WallpaperSetInfo): String {
        return info.title ?: context.getString(info.nameStrResId)
    }

    private inner class FolderSetHolder(val binding: HomeFolderSetBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FolderListItem) {
            val flexbox = binding.root
            // Clearing first and inflating a fresh view per folder on every bind means a shorter
            // folder list leaves no stale entries. Folder views are never reused across binds.
            flexbox.removeAllViews()
            val inflater = LayoutInflater.from(flexbox.context)
            item.folders.forEach { folder ->
                val folderBinding = HomeFolderItemBinding.inflate(inflater, flexbox, true)
                bindFolder(folderBinding, folder)
            }
        }

        private fun bindFolder(folderBinding: HomeFolderItemBinding, folder: Folder) {
            folderBinding.folderName.setText(folder.titleResId)
            // A resource id of 0 is never valid on Android, so 0 means no background.
            if (folder.backgroundId != 0) {
                folderBinding.folderThumbnail.setBackgroundResource(folder.backgroundId)
            }
            when {
                folder.thumbnail != null -> folderBinding.folderThumbnail.setImageDrawable(folder.thumbnail)
                folder.thumbnailUri != null -> Glide.with(folderBinding.folderThumbnail)
                    .load(folder.thumbnailUri).into(folderBinding.folderThumbnail)
                folder.thumbnailPath != null -> Glide.with(folderBinding.folderThumbnail)
                    .load(folder.thumbnailPath).into(folderBinding.folderThumbnail)
                folder.thumbnailResId != 0 -> folderBinding.folderThumbnail.setImageResource(folder.thumbnailResId)
                else -> folderBinding.folderThumbnail.setImageDrawable(null)
            }
            // Copies the text that setText just resolved from the title resource.
            folderBinding.root.contentDescription = folderBinding.folderName.text
            folderBinding.root.setOnClickListener { onItemClick?.invoke(HomeListItem.Type.FOLDER, folder) }
        }
    }

    private inner class HeaderHolder(val binding: HomeWallpaperHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(info: WallpaperSetInfo) {
            binding.root.text = titleOf(info)
        }
    }

    private inner class HeaderWithSizeHolder(val view: WallpaperSetHeaderView) : RecyclerView.ViewHolder(view) {
        fun bind(info: WallpaperSetInfo) {
            view.wallpaperSetLabel.text = titleOf(info)
            view.wallpaperSetSize.text = info.size.toString()
            view.contentClickableBg.visibility = View.VISIBLE
            // One listener is shared by the whole view, its clickable background and its button. A
            // tap on any of them reports HEADER_WITH_SIZE with this info.
            val click = View.OnClickListener { onItemClick?.invoke(HomeListItem.Type.HEADER_WITH_SIZE, info) }
            view.setOnClickListener(click)
            view.contentClickableBg.setOnClickListener(click)
            view.wallpaperSetButton.setOnClickListener(click)
        }
    }

    /**
     * A horizontal row of one wallpaper set: system (static or live), theme store or art.
     */
    inner class WallpaperSetHolder(val binding: HomeWallpaperSetBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Built once per holder. The click lambda reads typeOfSetItem when tapped, so it reports
         * SYSTEM_WALLPAPER or THEME_STORE_WALLPAPER for the set currently bound.
         */
        private val systemAdapter = SystemWallpaperAdapter(
            context,
            { wallpaper -> onItemClick?.invoke(typeOfSetItem, wallpaper) },
            { wallpaper -> if (wallpaper is OnlineWallpaperItem) onOnlineItemBind?.invoke(wallpaper) }
        )
        /**
         * Created eagerly for every set holder, even one that only ever shows system sets, so
         * swapping kinds on recycle needs no new adapter.
         */
        private val artAdapter = ArtWallpaperListAdapter(context, itemBorderColor, itemBorderStrokeWidth, spaceInsideEdge)
        /**
         * Overwritten by every bind before any tap can read it.
         */
        private var typeOfSetItem = HomeListItem.Type.SYSTEM_WALLPAPER

        init {
            // The layout manager and decoration are set once in init. Adding the decoration in
            // bind would stack one more spacing offset on each rebind.
            binding.wallpaperList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.wallpaperList.addItemDecoration(RowSpacing(spaceInsideEdge, spaceInnerEdge))
            // The footer icon starts with the minimum end padding, and the footer's minimum width
            // is footerIconMaxEndPadding.
            binding.dragFooter.footerIcon.setPaddingRelative(0, footerIconTopPadding, footerIconMinEndPadding, 0)
            binding.dragFooter.root.minimumWidth = footerIconMaxEndPadding
            // Art taps always report ART_WALLPAPER, whatever typeOfSetItem holds.
            artAdapter.setOnItemClickListener { onItemClick?.invoke(HomeListItem.Type.ART_WALLPAPER, it) }
        }

        fun bind(item: HomeListItem) {
            val info: WallpaperSetInfo
            val shown: Int
            // Any item that is neither art nor theme store is cast to SystemWallpaperSet, and any
            // other class throws ClassCastException.
            when (item) {
                is ArtWallpaperSet -> {
                    info = item.info
                    typeOfSetItem = HomeListItem.Type.ART_WALLPAPER
                    // The root width is 0 before the first layout. In that case the screen width
                    // in pixels stands in.
                    artAdapter.updateParentWidth(binding.root.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels)
                    binding.wallpaperList.swapAdapterIfNeeded(artAdapter)
                    // toList hands the differ a new list instance. ListAdapter skips a submit of
                    // the identical list object, so without the copy a set whose list was changed
                    // in place would not update.
                    artAdapter.submitList(item.wallpapers.toList())
                    shown = item.wallpapers.size
                }
                is ThemeStoreWallpaperSet -> {
                    info = item.info
                    typeOfSetItem = HomeListItem.Type.THEME_STORE_WALLPAPER
                    binding.wallpaperList.swapAdapterIfNeeded(systemAdapter)
                    // Entries that are not WallpaperListItem are dropped, and shown counts only
                    // the kept ones. If info.size counts the dropped ones, the footer appears.
                    val wallpapers = item.wallpapers.filterIsInstance<WallpaperListItem>()
                    systemAdapter.contentDescription = titleOf(info)
                    systemAdapter.submitList(wallpapers)
                    shown = wallpapers.size
                }
                else -> {
                    val set = item as SystemWallpaperSet
                    info = set.info
                    typeOfSetItem = HomeListItem.Type.SYSTEM_WALLPAPER
                    binding.wallpaperList.swapAdapterIfNeeded(systemAdapter)
                    systemAdapter.contentDescription = titleOf(info)
                    systemAdapter.submitList(set.wallpapers.take(maxShownSystemWallpaper))
                    // Only system sets are capped. For example, 12 wallpapers with
                    // maxShownSystemWallpaper 8 submit 8 and give shown = 8.
                    shown = minOf(set.wallpapers.size, maxShownSystemWallpaper)
                }
            }
            // For example, info.size 20 against shown 8 gives true. An art set whose header counts
            // exactly its wallpapers gives false.
            val hasMore = info.size > shown
            binding.dragFooter.root.visibility = if (hasMore) View.VISIBLE else View.GONE
            // Dragging past the end opens the whole set as a header tap would. The listener is set
            // to null otherwise, so a recycled holder does not keep the previous set's action.
            binding.root.setOnRefreshListener(
                if (hasMore) {
                    { onItemClick?.invoke(HomeListItem.Type.HEADER_WITH_SIZE, info) }
                } else {
                    null
                }
            )
        }
    }

    /**
     * Setting an adapter, even the same one, makes RecyclerView drop and recycle its item views.
     * The identity check skips that when a rebind keeps the same kind of set.
     */
    private fun RecyclerView.swapAdapterIfNeeded(newAdapter: RecyclerView.Adapter<*>) {
        if (adapter !== newAdapter) {
            adapter = newAdapter
        }
    }

    private inner class OnlineModuleHolder(val binding: HomeOnlineModuleSetBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created and attached once in init; binds only pass new entries to it.
         */
        private val entryAdapter = OnlineEntryAdapter()

        init {
            binding.root.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.root.addItemDecoration(RowSpacing(spaceInsideEdge, spaceInnerEdge))
            binding.root.adapter = entryAdapter
        }

        fun bind(item: OnlineCategoryListItem) {
            entryAdapter.submit(item.items)
        }
    }

    /**
     * The online entries: classical, humanities and textured wallpapers.
     */
    private inner class OnlineEntryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var entries: List<HomeListItem> = emptyList()

        fun submit(items: List<HomeListItem>) {
            // Only the sequence of types is compared, because binding uses nothing else. For
            // example, [CLASSICAL, TEXTURE] replaced by new objects of the same types changes
            // nothing, while [CLASSICAL] to [CLASSICAL, TEXTURE] rebinds every entry.
            if (entries.map { it.homItemType } != items.map { it.homItemType }) {
                // A copy, so later changes to the caller's list do not alter what the adapter
                // shows between submits.
                entries = items.toList()
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = entries.size

        override fun getItemViewType(position: Int): Int = entries[position].homItemType.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Every type other than classical and textured gets the humanities layout and name.
            val root: View = when (HomeListItem.Type.values()[viewType]) {
                HomeListItem.Type.CLASSICAL_WALLPAPER -> HomeClassicalWallpaperItemBinding.inflate(inflater, parent, false).also {
                    it.name.setText(R.string.collection_wallpaper)
                }.root
                HomeListItem.Type.TEXTURE_WALLPAPER -> HomeTexturedWallpaperItemBinding.inflate(inflater, parent, false).also {
                    it.name.setText(R.string.textured_wallpaper)
                }.root
                else -> HomeHumanitiesWallpaperItemBinding.inflate(inflater, parent, false).also {
                    it.name.setText(R.string.humanities_wallpaper)
                }.root
            }
            // The entry keeps no state beyond its view, so an anonymous holder is enough.
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = entries[position].homItemType
            // The item is null; the type alone tells the listener which entry was tapped.
            holder.itemView.setOnClickListener { onItemClick?.invoke(type, null) }
        }
    }

    private inner class MoreWallpaperHolder(val binding: HomeMoreWallpaperItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.name.setText(R.string.setting_wallpaper_more)
            // Reports MORE_WALLPAPER with no item; the count in MoreWallpaperItem is not read
            // here.
            binding.root.setOnClickListener { onItemClick?.invoke(HomeListItem.Type.MORE_WALLPAPER, null) }
        }
    }

    private class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Outer space before the first and after the last item of a row, inner space between items.
     */
    private class RowSpacing(private val outer: Int, private val inner: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each edge item gets the outer space on its outside, and each inner side gets half
            // the gap. For example, 3 items with outer 16 and inner 8 give (16,4), (4,4), (4,16),
            // and neighbours end up 8 apart. An odd inner loses a pixel: 9 becomes 4 + 4.
            val position = parent.getChildAdapterPosition(view)
            val count = parent.adapter?.itemCount ?: 0
            val start = if (position == 0) outer else inner / 2
            val end = if (position == count - 1) outer else inner / 2
            // Rect is left/top/right/bottom, so in right-to-left layouts the start space goes on
            // the right.
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.set(end, 0, start, 0)
            } else {
                outRect.set(start, 0, end, 0)
            }
        }
    }
}
