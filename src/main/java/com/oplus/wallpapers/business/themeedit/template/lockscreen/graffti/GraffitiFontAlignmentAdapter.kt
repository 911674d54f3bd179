/*
 * RecyclerView adapter that shows text-alignment icons, one per drawable id, with a single
 * selected index. The initial selection comes from the theme's freehand brushstroke style. A click
 * changes the selection only while that style's segmentSelectIndex is 0; it then reports the index
 * to onItemClick and rebinds every row. Items are square, and in the not-folded state their size
 * splits the screen width evenly across all items.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.rely.utils.DisplayUtils

class GraffitiFontAlignmentAdapter(
    viewModelAggr: ViewModelAggregator,
    private val context: Context,
    private val iconDrawables: List<Int>,
    private val onItemClick: (Int) -> Unit,
    private val screenWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.item_imageview)
        private val itemContainer: FrameLayout = itemView.findViewById(R.id.fl_item_container)
        /**
         * -1 means the holder has not been bound yet. bind compares against this value to skip
         * re-setting the icon and listener.
         */
        private var position: Int = -1
        private var itemSize: Int = -1

        fun bind(pos: Int) {
            applyItemSize()

            // The selection state is refreshed on every bind, even when the early return below
            // skips the rest.
            iconView.isSelected = selectedIndex == pos
            if (position == pos) {
                // 复用时如果 position 相同则不重新设置监听
                return
            }

            position = pos
            iconView.setImageResource(iconDrawables[position])
            iconView.setOnClickListener { onItemClicked(this@GraffitiFontAlignmentAdapter, pos, it)}
        }
        /**小屏样式与大屏不同*/
        private fun applyItemSize() {
            // The size is computed once per holder and reused, so a later fold change does not
            // recompute it for this holder.
            if (itemSize == -1) {
                itemSize = if (DisplayUtils.isNotFoldedState(context)) {
                    computeItemWidth(context)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.graffiti_font_item_width_big_device)
                }
            }

            itemContainer.layoutParams = itemContainer.layoutParams.apply {
                width = itemSize
                height = itemSize
            }
        }

        /**
         * For example, screenWidth 1080, left margin 24 and item padding 8 give totalWidth 1032
         * and spacing 16. With 4 items, (1032 - 3*16) / 4 = 246 pixels.
         */
        private fun computeItemWidth(context: Context): Int {
            val itemCount = this@GraffitiFontAlignmentAdapter.itemCount
            val horizontalSpacing =
                context.resources.getDimensionPixelSize(R.dimen.lock_filter_item_padding) * 2

            val totalWidth =
                screenWidth - context.resources.getDimensionPixelSize(R.dimen.graffiti_font_item_left_margin) * 2
            // An empty list would mean division by zero, so width 0 is returned instead.
            return if (itemCount == 0) 0 else {
                (totalWidth - (itemCount - 1) * horizontalSpacing) / itemCount
            }
        }

        /**
         * A null style or any segmentSelectIndex other than 0 ignores the click, and so does a
         * click on the index that is already selected.
         */
        private var onItemClicked: (GraffitiFontAlignmentAdapter, Int, View) -> Unit =
            { adapter, position,  view ->
                if (adapter.freehandStyle?.segmentSelectIndex == 0) {
                    if (adapter.selectedIndex != position) {
                        selectedIndex = position
                        onItemClick.invoke(position)
                        notifyDataSetChanged()
                    }
                }
            }
    }

    private val freehandStyle: FreehandBrushstrokesStyle? =
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle

    /**
     * Falls back to index 1 when the theme has no freehand style.
     */
    var selectedIndex: Int = freehandStyle?.textAlignment ?: 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.graffiti_style_thumbnail_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = iconDrawables.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.bind(position)
    }
}
