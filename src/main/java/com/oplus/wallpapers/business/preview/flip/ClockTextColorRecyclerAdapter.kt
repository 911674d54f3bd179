/*
 * Lists preset clock text colors as circular swatches followed by one trailing picker item, and
 * reports the chosen color through onColorSelected. Selection is tracked by adapter position.
 * Tapping a swatch selects its color, while tapping the picker opens ColorPickDialog; on confirm
 * it takes the night or light color depending on a_2.a(context), stores it as customColor and
 * selects the picker position. Each bind repaints the selection ring from selectedPosition, so
 * select notifies both the old and the new row.
 */
package com.oplus.wallpapers.business.preview.flip

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.darkmode.a_2
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.controller.ColorPickDialog

internal class ClockTextColorRecyclerAdapter(
    val context: Context,
    private val colors: IntArray,
    initialColor: Int,
    private val onColorSelected: ((Int) -> Unit)?
) :
    RecyclerView.Adapter<ClockTextColorRecyclerAdapter.ViewHolder>() {

    companion object {
        const val ITEM_TYPE_COLOR = 0
        const val ITEM_TYPE_PICKER = ITEM_TYPE_COLOR + 1
    }

    private val selectedColor: Int = initialColor
    /**
     * -1 when initialColor is not a preset, which leaves nothing selected.
     */
    private var selectedPosition = colors.indexOf(initialColor)
    /**
     * Ring color for the picker item; it stays transparent until a color is confirmed.
     */
    private var customColor = Color.TRANSPARENT

    private val ringWidth: Int =
        context.resources.getDimensionPixelOffset(R.dimen.flip_wallpaper_preview_rv_item_ring_width)

    internal inner class ViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {
        private val circleView: View = itemView.findViewById(R.id.item_circle_view)

        init {
            itemView.background = when (type) {
                ITEM_TYPE_COLOR -> itemView.context.getDrawable(R.drawable.clock_text_color_picker_circle_background)
                else -> itemView.context.getDrawable(R.drawable.clock_text_color_picker_icon_background)
            }
        }

        fun setCircleColor(color: Int) {
            circleView.background = ColorDrawable(color)
        }

        fun setRingColor(color: Int) {
            // 这里依赖前景是 <inset>
            val drawable = (this@ViewHolder.itemView.foreground as? InsetDrawable)
                ?.drawable as? GradientDrawable
            // If the foreground is not an inset wrapping a GradientDrawable, the ring stays
            // unchanged without error.
            drawable?.setStroke(ringWidth, color)
        }
    }

    init {
        // Reports the initial color at once only when it matches a preset, e.g. colors [white,
        // black] with black gives position 1 and a callback with black.
        if (onColorSelected != null && selectedPosition != -1) {
            onColorSelected.invoke(selectedColor)
        }
    }

    private fun select(position: Int, color: Int) {
        // Tapping the selected swatch again is ignored, but the picker (the last position) always
        // passes, so a newly confirmed custom color is still reported.
        if (selectedPosition == position && position != itemCount - 1) {
            return
        }
        val oldSelectedPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(selectedPosition)
        notifyItemChanged(oldSelectedPosition)
        onColorSelected?.invoke(color)
    }

    private fun bindSelectionState(holder: ViewHolder) {
        val position = holder.layoutPosition
        val isSelected = position == selectedPosition
        holder.itemView.isSelected = isSelected
        // The picker keeps the icon background set in the ViewHolder; only swatches switch between
        // the selected and unselected circles.
        if (getItemViewType(position) != ITEM_TYPE_PICKER) {
            holder.itemView.background = when {
                isSelected -> context.getDrawable(R.drawable.clock_text_color_picker_circle_bg_selected)
                else -> context.getDrawable(R.drawable.clock_text_color_picker_circle_bg_unselected)
            }
        }
        holder.setRingColor(
            if (isSelected)
                when {
                    getItemViewType(position) == ITEM_TYPE_PICKER -> customColor
                    else -> colors[position]
                } else Color.TRANSPARENT
        )
    }

    override fun getItemCount(): Int {
        // One extra slot for the picker, e.g. three presets give positions 0 to 2 as swatches and
        // position 3 as the picker.
        return colors.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position != itemCount - 1 -> ITEM_TYPE_COLOR
            else -> ITEM_TYPE_PICKER
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindSelectionState(holder)
        when (getItemViewType(position)) {
            ITEM_TYPE_PICKER -> {
                // The listener captures the position at bind time; the picker is always last, so
                // that value is itemCount - 1.
                holder.itemView.setOnClickListener {
                    ColorPickDialog.show(context) { lightColor, nightColor ->
                        customColor = when {
                            a_2.a(context) -> nightColor
                            else -> lightColor
                        }
                        select(position, customColor)
                    }
                }
            }
            else -> {
                holder.itemView.setOnClickListener { select(position, colors[position]) }
                holder.setCircleColor(colors[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val r = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_clock_text_color_panel_rv_item, parent, false)
        return ViewHolder(r, viewType)
    }
}
