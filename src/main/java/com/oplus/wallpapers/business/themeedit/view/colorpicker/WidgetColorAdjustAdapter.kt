/*
 * Binds a list of WidgetColorEntity items to a RecyclerView as colour swatches and dividers,
 * choosing the row layout from each entity's itemType. For a swatch, onBindViewHolder sets the
 * selection ring through applyItemStyle. It then paints the ColorPickCircleView with a placeholder
 * colour, a gradient background or a plain colour. Tapping a swatch that is not chosen passes its
 * position to itemClick. The adapter never changes the chosen flags itself, so the caller updates
 * the list and notifies the adapter.
 */
package com.oplus.wallpapers.business.themeedit.view.colorpicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aiunit.vision.FocusCallback
import com.oplus.aiunit.vision.HslColorUtils
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity

class WidgetColorAdjustAdapter(
    private val context: Context,
    private val itemList: List<WidgetColorEntity>,
    private val itemClick: FocusCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val GRADIENT_DRAWABLE_SIZE = 70
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * The item type drives onCreateViewHolder, so an entity's itemType decides its layout and, in
     * onBindViewHolder, whether it is drawn as the placeholder swatch.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            // color item types; any other type is a divider
            0, 1, 2 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.widget_color_ajust_item, parent, false)
                WidgetColorViewHolder(view)
            }

            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.widget_color_divider_item, parent, false)
                WidgetColorDividerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WidgetColorViewHolder) {
            val entity = itemList[position]
            // Both branches set a stroke of the same width. Unchosen items get colour 0, which is
            // fully transparent, so a recycled holder loses an earlier ring without its size
            // changing.
            if (entity.chosen) {
                applyItemStyle(
                    holder.itemView,
                    context.getColor(R.color.widget_color_adjust_ring_color),
                    context.resources.getDimensionPixelOffset(R.dimen.Dp2)
                )
            } else {
                applyItemStyle(holder.itemView, 0, context.resources.getDimensionPixelOffset(R.dimen.Dp2))
            }
            val itemColorType = itemList[position].colorType
            // Cleared on every bind so that a gradient left on a recycled holder does not show
            // under a plain colour.
            holder.circleView.background = null
            when {
                entity.itemType == 2 -> {
                    holder.imageView.visibility = View.VISIBLE
                    holder.circleView.setInnerColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            com.support.appcompat.R.color.coui_color_container16
                        )
                    )
                }

                itemColorType == WidgetColorViewModel.WIDGET_COLOR_GRADIENT_TYPE_COLOR -> {
                    // A transparent fill lets the gradient background show through the circle.
                    // Special entities get a gradient built from startColor alone.
                    holder.circleView.setInnerColor(Color.TRANSPARENT)
                    if (entity.isSpecial) {
                        holder.circleView.background = HslColorUtils.createSpecialGradientDrawable(
                            entity.startColor,
                            GRADIENT_DRAWABLE_SIZE
                        )
                    } else {
                        holder.circleView.background = HslColorUtils.createGradientDrawable(
                            entity.startColor,
                            entity.endColor,
                            GRADIENT_DRAWABLE_SIZE
                        )
                    }
                }

                else -> {
                    holder.circleView.setInnerColor(entity.color)
                }
            }
            holder.circleView.setOuterColor(context.resources.getColor(R.color.choose_wallpaper_item_out_circle_color))
            // position is captured at bind time, and a tap on the chosen item does nothing.
            holder.circleView.setOnClickListener {
                if (!entity.chosen) {
                    itemClick.invoke(position)
                }
            }
        }
    }

    inner class WidgetColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val circleView: ColorPickCircleView = itemView.findViewById(R.id.circle_view)
        val imageView: ImageView = itemView.findViewById(R.id.iv_item)
    }

    inner class WidgetColorDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dividerView: View = itemView.findViewById(R.id.divider)
    }

    private fun applyItemStyle(itemView: View, ringColor: Int, ringWidth: Int) {
        val widthSpec: Int = itemView.findViewById<ColorPickCircleView>(R.id.circle_view).layoutParams.width
        // mutate keeps the stroke change on this item's drawable instead of on state shared with
        // other items built from the same resource. The cast yields null when the foreground is
        // not a GradientDrawable inside an InsetDrawable, and the stroke is then skipped.
        val drawable = (itemView.foreground?.mutate() as? InsetDrawable)?.drawable as? GradientDrawable
        drawable?.setStroke(ringWidth, ringColor)
        // The padding centres the circle in the item. A 100px item with a 70px circle gives 15px
        // on each side. itemView.width stays 0 until the item has been laid out, so this waits for
        // the layout.
        itemView.doOnLayout { laidOut ->
            val ringMargin = (laidOut.width - widthSpec) / 2
            laidOut.setPadding(ringMargin, ringMargin, ringMargin, ringMargin)
        }
    }
}
