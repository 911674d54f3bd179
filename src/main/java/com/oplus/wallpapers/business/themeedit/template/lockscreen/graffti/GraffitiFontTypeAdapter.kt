/*
 * RecyclerView adapter that shows one icon per FontOption and highlights rows whose style equals
 * selectedStyle. selectedStyle starts from the theme's freehand text style, or 0 if there is none.
 * A click is forwarded to onFontClick with the row's position and font, but only while
 * segmentSelectIndex is 0. The adapter never changes selectedStyle itself, so the owner must set
 * it and rebind to move the highlight.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle

class GraffitiFontTypeAdapter(
    viewModelAggr: ViewModelAggregator,
    private val fonts: List<FontOption>,
    private val onFontClick: (Int, FontOption) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fontImageView: ImageView = itemView.findViewById(R.id.item_font_style_img)
        private val itemContainer: FrameLayout = itemView.findViewById(R.id.fl_item_container)
        private var boundPosition: Int = -1

        fun bind(pos: Int) {
            val fontSelect = fonts[pos]

            // Matching by style means that several fonts sharing one style are all highlighted
            // together.
            fontImageView.isSelected = selectedStyle == fontSelect.style
            if (boundPosition == pos) {
                // 复用时如果 position 没变，不重新绑定监听
                return
            }
            // Storing the position lets a rebind to the same row keep its icon and click listener.
            boundPosition = pos
            fontImageView.setImageResource(fontSelect.icon)
            itemContainer.setOnClickListener { onFontClicked(this@GraffitiFontTypeAdapter, this, fontSelect, it) }
        }

        private var onFontClicked: (GraffitiFontTypeAdapter, ViewHolder, FontOption, View) -> Unit =
            { adapter, holder, font, view ->
                if (adapter.freehandStyle?.segmentSelectIndex == 0) {
                    // boundPosition is read at click time, so it reports the row last bound to
                    // this holder.
                    adapter.onFontClick(holder.boundPosition, font)
                }
            }
    }

    private val freehandStyle: FreehandBrushstrokesStyle? =
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle

    var selectedStyle: Int = freehandStyle?.textStyle ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.graffiti_font_type_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fonts.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        (holder as? ViewHolder)?.bind(position)
    }

}
