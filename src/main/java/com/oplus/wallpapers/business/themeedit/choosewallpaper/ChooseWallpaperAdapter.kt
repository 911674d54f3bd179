/*
 * Builds the vertical list of the choose-wallpaper screen, where each entry is either a single
 * add-picture tile or a titled row holding its own horizontal thumbnail list. The view type comes
 * from each item's type field, and 1 means the picture tile. Every row binding creates a fresh
 * ChooseSystemWallpaperListAdapter for that row's wallpapers and forwards thumbnail taps along
 * with the row's type. The row title opens a fuller listing through titleClick only when the row
 * has more wallpapers than maxWallpaperCount.
 */
package com.oplus.wallpapers.business.themeedit.choosewallpaper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.oplus.aiunit.vision.inflate
import com.oplus.aiunit.vision.setEndMargin
import com.oplus.aiunit.vision.setHorizontalPadding
import com.oplus.aiunit.vision.setStartMargin
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.NestedRecyclerView
import com.oplus.wallpapers.core.data.model.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperItem

internal class ChooseWallpaperAdapter(
    private val context: Context,
    private val itemList: MutableList<ChooseWallpaperItem>,
    private var maxWallpaperCount: Int,
    private val titleClick: (ChooseWallpaperItem) -> Unit,
    private val itemClick: (Int, WallpaperItem) -> Unit
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(index: Int): Int {
        // Must be 1 for the picture tile; every other value is rendered as a wallpaper row.
        return itemList[index].type
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, index: Int) {
        val itemData = itemList[index]
        if (holder is PictureViewHolder) {
            holder.pictureFrame.setOnClickListener { view: View -> onAddPictureClick(view) }
        } else if (holder is ChooseWallpaperListViewHolder) {
            val wallpaperItemListAdapter =
                itemData.wallpapers?.let { ChooseSystemWallpaperListAdapter(context, it, itemData.type, itemClick) }
            holder.recyclerView.apply {
                // Resets any scroll offset a recycled row carries from its previous item before
                // the new adapter is attached.
                scrollToPosition(0)
                orientation = LinearLayoutManager.HORIZONTAL
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = wallpaperItemListAdapter
            }
            holder.title.text = itemData.title ?: ""
            // The count shows totalSize, not the size of the wallpapers list passed to the row
            // adapter.
            holder.titleCount.text = itemData.totalSize.toString()

            // Example: with maxWallpaperCount 6, a row with totalSize 8 gets a clickable title and
            // a visible arrow, while a row with totalSize 6 gets neither.
            val canClick = itemData.totalSize > maxWallpaperCount
            if (canClick) {
                holder.parent.setOnClickListener { view: View -> onTitleClick(itemData, view) }
            }
            // Called after the listener is set, because setting a listener makes the view
            // clickable. For a non-clickable row this turns clicking back off, so a listener left
            // on a recycled holder cannot fire.
            holder.setClickableState(canClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // View type 1 is the entry for choosing a picture
        return if (viewType == 1) {
            val view = inflate(parent, R.layout.picture_wallpaper_item)
            PictureViewHolder(view)
        } else {
            val view = inflate(parent, R.layout.choose_wallpaper_list)
            ChooseWallpaperListViewHolder(view)
        }
    }

    private fun onTitleClick(item: ChooseWallpaperItem, view: View) {
        titleClick.invoke(item)
    }

    private fun onAddPictureClick(view: View) {
        // Reports the picture entry through the same itemClick callback, using type 1 to match the
        // picture view type together with a new StaticWallpaperItem built with 1.
        itemClick.invoke(1, StaticWallpaperItem(1))
    }

    private class PictureViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val pictureFrame: FrameLayout = itemView.findViewById(R.id.fl_choose_picture)

        init {
            // Padding is applied once when the holder is created.
            setHorizontalPadding(
                itemView,
                itemView.context.resources.getDimension(R.dimen.wall_paper_list_horizontal_out_padding).toInt()
            )
        }
    }

    internal class ChooseWallpaperListViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.choose_wallpaper_list_title)
        val titleCount: TextView = itemView.findViewById(R.id.choose_wallpaper_list_title_count)
        val parent: View = itemView.findViewById(R.id.choose_wallpaper_list_parent)
        private val arrows: View = itemView.findViewById(R.id.choose_wallpaper_list_arrows)
        val recyclerView: NestedRecyclerView = itemView.findViewById(R.id.choose_wallpaper_list_recyclerView)

        init {
            applyPadding()
            // Added once in init, so a recycled row never stacks duplicate decorations; the second
            // argument is half of the inner padding dimension.
            recyclerView.addItemDecoration(
                HorizontalRvDecor(
                    0,
                    itemView.context.resources.getDimension(R.dimen.home_item_inner_padding).toInt() / 2
                )
            )
        }

        private fun applyPadding() {
            val listPadding =
                itemView.context.resources.getDimension(R.dimen.wall_paper_list_horizontal_out_padding).toInt()
            // Keeps the existing top and bottom padding and sets equal start and end padding.
            recyclerView.setPadding(listPadding, recyclerView.paddingTop, listPadding, recyclerView.paddingBottom)
            title.setStartMargin(title.context.resources.getDimension(R.dimen.wallpaper_list_title_start).toInt())
            arrows.setEndMargin(title.context.resources.getDimension(R.dimen.wall_paper_list_horizontal_out_padding).toInt())
        }


        fun setClickableState(clickable: Boolean) {
            parent.isClickable = clickable
            // INVISIBLE rather than GONE keeps the arrow's space, so the title row layout does not
            // shift between clickable and non-clickable rows.
            arrows.visibility = if (clickable) View.VISIBLE else View.INVISIBLE
        }
    }
}
