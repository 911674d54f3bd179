/*
 * Binds a list of WidgetColorEntity items to a RecyclerView of round swatches and dividers. The
 * entity's itemType doubles as the view type: values 1 to 4 inflate a ColorPickCircleView item,
 * and any other value inflates a divider that binding leaves untouched. For circle items, itemType
 * 4, 1 and 2 show icon bitmaps, and the rest show either a gradient background or a solid fill,
 * chosen by colorType. Chosen items get a visible ring, and clicks report the bound position
 * through itemClick only for items that are not already chosen.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.BitmapUtils

class WidgetColorAdjustAdapter(
    private val context: Context,
    private val itemList: MutableList<WidgetColorEntity>,
    private val itemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "WidgetColorAdjustAdapter--"
        /**
         * Size argument passed to BitmapUtils when building gradient and special backgrounds.
         */
        const val GRADIENT_DRAWABLE_SIZE = 70
    }

    inner class WidgetColorViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val circleView: ColorPickCircleView =
            itemView.findViewById(R.id.circle_view)
    }

    inner class WidgetColorDividerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val dividerView: View = itemView.findViewById(R.id.divider)
    }

    /**
     * Clicks on the chosen item are ignored, so selecting it again triggers no callback.
     */
    private fun onItemClick(data: WidgetColorEntity, position: Int, view: View) {
        if (!data.chosen) {
            itemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WidgetColorViewHolder -> {
                val item = itemList[position]

                // Both branches set the ring with the same width and only the color differs, with
                // 0 being transparent. So the padding set in applyRingStyle is the same whether or
                // not an item is chosen.
                if (item.chosen) {
                    holder.itemView.applyRingStyle(
                        context.getColor(R.color.widget_color_adjust_ring_color),
                        context.resources.getDimensionPixelOffset(R.dimen.Dp2)
                    )
                } else {
                    holder.itemView.applyRingStyle(
                        0,
                        context.resources.getDimensionPixelOffset(R.dimen.Dp2)
                    )
                }
                val colorType = itemList[position].colorType
                // Holders are recycled, so the background is reset before each branch, and only
                // gradient items set a new one.
                holder.circleView.background = null
                // Type 4 shows the picker icon over a container-colored fill.
                if (item.itemType == 4) {
                    // inner
                    val color = ContextCompat.getColor(
                        context,
                        com.support.appcompat.R.color.coui_color_container16
                    )
                    holder.circleView.setInnerColor(color)
                    // inner picture
                    val drawable = context.getDrawable(R.drawable.ic_color_pick)
                    val bitmapOrigin = drawable?.toBitmap()
                    holder.circleView.setInnerBitmap(bitmapOrigin)
                } else if (item.itemType == 1) {
                    val drawable = context.getDrawable(R.drawable.mix_color_icon)
                    val bitmapOrigin = drawable?.toBitmap()
                    holder.circleView.setInnerBitmap(bitmapOrigin)
                    // Types 1 and 2 pass ERROR_COLOR so that no filled circle is drawn under their
                    // icon. The invalidate from this call also redraws with the bitmap set just
                    // before.
                    holder.circleView.setInnerColor(ColorPickCircleView.ERROR_COLOR)
                } else if (item.itemType == 2) {
                    val drawable = context.getDrawable(R.drawable.reverse_color_icon)
                    val bitmapOrigin = drawable?.toBitmap()
                    holder.circleView.setInnerBitmap(bitmapOrigin)
                    holder.circleView.setInnerColor(ColorPickCircleView.ERROR_COLOR)
                } else {
                    // Gradient swatches draw a transparent inner circle so the background drawable
                    // shows through. Special entries are built from startColor alone.
                    if (colorType == WidgetColorViewModel.WIDGET_COLOR_GRADIENT_TYPE_COLOR) {
                        holder.circleView.setInnerBitmap(null)
                        holder.circleView.setInnerColor(Color.TRANSPARENT)
                        if (item.isSpecial) {
                            holder.circleView.background = BitmapUtils.createSpecialDrawable(
                                item.startColor,
                                GRADIENT_DRAWABLE_SIZE
                            )
                        } else {
                            holder.circleView.background = BitmapUtils.createGradientDrawable(
                                item.startColor,
                                item.endColor,
                                GRADIENT_DRAWABLE_SIZE
                            )
                        }
                    } else {
                        // The background was cleared above, so a recycled holder that showed a
                        // gradient does not keep it behind this fill.
                        holder.circleView.setInnerBitmap(null)
                        holder.circleView.setInnerColor(item.color)
                    }
                }

                // Type 4 gets a transparent outline, while all other types get the quaternary
                // label color for the ring drawn in onDraw.
                val outerColor = if (item.itemType != 4) {
                    context.getColor(
                        com.support.appcompat.R.color.coui_color_label_quaternary
                    )
                } else {
                    Color.TRANSPARENT
                }
                holder.circleView.setOuterColor(outerColor)
                // The listener captures the item and position from this bind call.
                holder.circleView.setOnClickListener {
                    onItemClick(item, position, it)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            // These must match the types handled in onBindViewHolder. Inflating with attachToRoot
            // false gives parent-based layout params without adding the view.
            1,
            2,
            3,
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.widget_color_ajust_item, parent, false)
                return WidgetColorViewHolder(view)
            }

            else -> {
                val viewDivider = LayoutInflater.from(parent.context)
                    .inflate(R.layout.widget_color_divider_item, parent, false)
                return WidgetColorDividerViewHolder(viewDivider)
            }
        }
    }

    /**
     * Restyles the ring in the item's foreground and centers the swatch. mutate() keeps the stroke
     * change on this view's drawable instead of other views that share its state. The stroke is
     * set only when the foreground is an InsetDrawable wrapping a GradientDrawable.
     */
    private fun View.applyRingStyle(color: Int, width: Int) {
        val ringRadius = findViewById<ColorPickCircleView>(R.id.circle_view).layoutParams.width
        (foreground?.mutate() as? InsetDrawable)?.let {
            val baseRingDrawable = it.drawable
            if (baseRingDrawable is GradientDrawable) {
                baseRingDrawable.setStroke(width, color)
            }
        }
        // The padding needs the laid-out width, so it waits for layout. For example, an item 60 px
        // wide around a swatch whose layout width is 48 gives (60 - 48) / 2 = 6 px on every side.
        doOnLayout { laidOut ->
            val ringPadding = (laidOut.width - ringRadius) / 2
            laidOut.setPadding(ringPadding, ringPadding, ringPadding, ringPadding)
        }
    }
}
