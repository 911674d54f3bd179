/*
 * A RecyclerView list adapter shows filter items, each as an icon with a caption, and tracks at
 * most one selected position. Tapping an item's image moves the selection. That refreshes the old
 * and new rows with a partial-change payload, scrolls to the new row, and then calls onClick. A
 * full bind sets text, icon and selection state without animation, while a payload bind only
 * re-wires the click listener and, when the selection bit is set, animates the background outline.
 * selectedPosition is read by the adapter and by every ViewHolder, so the highlight follows
 * whatever index it holds.
 */
package com.oplus.wallpapers.business.themeedit.edit.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.utils.ImageLoadUtils
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.base.view.RoundImageView
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset

class WallpaperFilterListAdapter(
    private val onClick: (WallpaperFilterItem.FilerItem, Int) -> Unit,
    private val scrollToPosition: (Int) -> Unit,
) : ListAdapter<WallpaperFilterItem.FilerItem, WallpaperFilterListAdapter.ViewHolder>(
    WallpaperFilterItem.FilerItem.DiffHelper
) {

    /**
     * Null means nothing is selected. The value is an index into currentList, not a reference to
     * an item.
     */
    private var selectedPosition: Int? = null

    fun getSelectedPosition() = selectedPosition

    /**
     * Refreshes the old row before the new one so both redraw. For example, going from 2 to 5
     * refreshes 2, then refreshes 5 and scrolls to 5. Setting null only refreshes the old row and
     * does not scroll, and setting the current value does nothing.
     */
    fun setSelectedPosition(value: Int?) {
        val old = selectedPosition
        if (old != value) {
            selectedPosition = value
            old?.apply {
                refreshItem(this)
            }
            selectedPosition?.apply {
                refreshItem(this)
                scrollToPosition(this)
            }
        }
    }

    /**
     * Guards against indices outside the list. For example, position 7 with an itemCount of 5 logs
     * a warning and returns false.
     */
    private fun isValidPosition(position: Int): Boolean {
        if (position in 0 until itemCount) {
            return true
        }
        AppLogger.warn("LockWallpaperFilterListAdapter", "checkPosition fail. position = $position")
        return false
    }

    /**
     * A linear scan by equality that returns the first match, so duplicate equal items resolve to
     * the lowest index. It returns NO_POSITION when the item is absent.
     */
    private fun indexOfItem(item: WallpaperFilterItem.FilerItem): Int {
        (0 until currentList.size).forEach { position ->
            if (currentList[position] == item) return position
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Out-of-range positions are skipped, so notifyItemChanged is only called with an index the
     * list holds.
     */
    private fun refreshItem(position: Int) {
        if (isValidPosition(position)) {
            // 0x10000000 is the payload flag for a selection refresh
            notifyItemChanged(position, 0x10000000)
            AppLogger.debug("LockWallpaperFilterListAdapter", "Item $position")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.textView.text = item.name
        holder.imageView.contentDescription = item.name
        holder.imageView.setImageResource(item.iconRes)
        holder.bindItem(item, position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind. Otherwise all queued payloads are OR-combined into
        // one Int, so several refreshes of the same row are handled in a single pass.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = getItem(position)
            val payload = payloads.bitwiseOrAll()
            holder.bindItemWithPayload(item, position, payload)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.wallpaper_filter_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {
        val imageView: RoundImageView = itemView.findViewById(R.id.wallpaper_filer_item)
        private val backgroundView: RoundImageView =
            itemView.findViewById(R.id.wallpaper_filer_item_background)
        val textView: TextView = itemView.findViewById(R.id.wallpaper_filer_item_text)

        /**
         * Both views get a zero default outline width and a selected outline width from
         * crop_image_frame_edge, so only the selected state shows an outline. The primary colour
         * is set as the selected outline colour on the background view only.
         */
        init {
            bindClickableView(imageView)
            backgroundView.setSelectedOutlineColor(
                COUIContextUtil.getAttrColor(
                    backgroundView.context,
                    com.garberex.appcompat.R.attr.couiColorPrimary
                )
            )
            imageView.setDefaultOutlineWidth(0)
            imageView.setSelectedOutlineWidth(
                backgroundView.context.resources.getDimensionPixelSize(R.dimen.crop_image_frame_edge)
            )
            backgroundView.setDefaultOutlineWidth(0)
            backgroundView.setSelectedOutlineWidth(
                backgroundView.context.resources.getDimensionPixelSize(R.dimen.crop_image_frame_edge)
            )
            ImageLoadUtils.setSmoothCorners(
                imageView,
                imageView.context.getDimenPixelOffset(com.support.appcompat.R.dimen.coui_round_corner_m_radius).toFloat(),
                imageView.context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_m_weight)
            )
            ImageLoadUtils.setSmoothCorners(
                backgroundView,
                backgroundView.context.getDimenPixelOffset(com.support.appcompat.R.dimen.coui_round_corner_m_radius).toFloat(),
                backgroundView.context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_m_weight)
            )
        }

        /**
         * Re-set on every bind so the listener captures the row's latest position. Tapping the row
         * that is already selected does nothing, so onClick fires only on a change, after the
         * selection has been updated.
         */
        private fun bindClickListener(item: WallpaperFilterItem.FilerItem, position: Int) {
            imageView.setOnClickListener {
                val currentSelectedPosition = this@WallpaperFilterListAdapter.getSelectedPosition()
                if (currentSelectedPosition == null || currentSelectedPosition != position) {
                    this@WallpaperFilterListAdapter.setSelectedPosition(position)
                    onClick(item, position)
                }
            }
        }

        private fun bindSelection(
            item: WallpaperFilterItem.FilerItem,
            animate: Boolean
        ) {
            val currentSelectedPosition = this@WallpaperFilterListAdapter.getSelectedPosition()
            val index = this@WallpaperFilterListAdapter.indexOfItem(item)
            // Compares the item's index in currentList rather than the bound position. An item
            // that is not found gives -1, which matches only when selectedPosition is -1.
            val isSelected = (currentSelectedPosition != null && currentSelectedPosition == index)
            AppLogger.debug("LockWallpaperFilterListAdapter", "Bind selection, isSelected $isSelected, animate $animate")
            if (animate) {
                backgroundView.setSelectedAnimated(isSelected)
            } else {
                backgroundView.isSelected = isSelected
            }
        }

        /**
         * A full bind applies selection without animation, so a rebound view shows its state at
         * once.
         */
        fun bindItem(item: WallpaperFilterItem.FilerItem, position: Int) {
            bindSelection(item, false)
            bindClickListener(item, position)
        }

        fun bindItemWithPayload(
            item: WallpaperFilterItem.FilerItem,
            position: Int,
            payloads: Int
        ) {
            bindClickListener(item, position)
            // Only the 0x10000000 bit triggers the animated selection update; any other bits leave
            // the outline as it is.
            if (payloads and 0x10000000 != 0) {
                AppLogger.debug("LockWallpaperFilterListAdapter", "Bind item $position selection with payload")
                bindSelection(item, true)
            }
        }
    }
}
