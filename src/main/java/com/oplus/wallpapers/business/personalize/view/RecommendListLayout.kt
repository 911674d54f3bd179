/*
 * Builds a vertical list with a fixed header row followed by one row per BaseDto. addItems
 * inflates a row only for items whose description is not already a tag in the hierarchy. Each
 * row's click calls the item's jump with this layout's context. After every batch,
 * updateCardStyles restyles all children, because the style depends on the total count. On pad
 * devices, rows lose their horizontal card margin and take paddingHorizontal on both sides.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.personal.R.dimen
import com.oplus.wallpapers.personal.R.string
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.support.appcompat.R.attr
import com.support.preference.R

class RecommendListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    /**
     * Used as both the left and right padding of rows on pad devices.
     */
    val paddingHorizontal: Int =
        context.resources.getDimensionPixelSize(dimen.ux_personal_list_title_start)

    init {
        orientation = LinearLayout.VERTICAL
        // Inflated without a parent, so the root's XML layout params are not applied, and addView
        // uses this LinearLayout's defaults.
        val headView = LayoutInflater.from(context).inflate(
            R.layout.item_recommended_head_textview, null
        )
        headView.findViewById<TextView>(R.id.txt_content)
            .apply {
                setText(string.bottom_recommended_header_title)
            }
        if (DeviceUtil.isPadDevice()) {
            (headView as? COUICardListSelectedItemLayout)?.apply {
                setMarginHorizontal(0)
            }
            // paddingTop and paddingBottom here are this layout's own padding, not the header's.
            headView.setPadding(
                paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom
            )
        }
        headView.setBackgroundColor(
            com.garberex.appcompat.contextutil.a_2.a(
                context, attr.couiColorFillThin
            )
        )
        this.addView(headView)
    }

    /**
     * Navigation is left to the item itself, using the context of the list that hosts it.
     */
    private fun bindItemClick(
        item: BaseDto,
        self: RecommendListLayout,
        view: View
    ) {
        item.jump(self.context)
    }

    private fun updateCardStyles() {
        for (index in 0 until childCount) {
            // Re-applied on each update to keep the header at index 0 from reacting to clicks.
            if (index == 0) {
                getChildAt(index).isClickable = false
            }
            // Every child is restyled, not only new ones, since a(childCount, index) changes as
            // childCount grows.
            com.garberex.appcompat.cardlist.a_2.d(
                getChildAt(index),
                com.garberex.appcompat.cardlist.a_2.a(childCount, index)
            )
        }
    }

    fun addItems(data: List<BaseDto>) {
        for (item in data) {
            // findViewWithTag also checks this view and all descendants. A match on description
            // means the item already has a row, so none is added.
            findViewWithTag<View?>(item.description)?.apply {
                return@apply
            } ?: run {
                val itemView =
                    LayoutInflater.from(context).inflate(
                        R.layout.item_recommended_common_textview, null
                    )
                // This tag is what the lookup above matches on later calls.
                itemView.tag = item.description
                itemView.findViewById<TextView>(R.id.txt_content).apply {
                    this.text = item.title
                }
                itemView.setBackgroundColor(
                    com.garberex.appcompat.contextutil.a_2.a(
                        context, attr.couiColorFillThin
                    )
                )
                // The lambda captures this item, so each row jumps to its own item.
                itemView.setOnClickListener {
                    bindItemClick(
                        item, this@RecommendListLayout, it
                    )
                }
                this.contentDescription = item.title
                if (DeviceUtil.isPadDevice()) {
                    (itemView as? COUICardListSelectedItemLayout)?.apply {
                        setMarginHorizontal(0)
                    }
                    // As for the header, paddingTop and paddingBottom come from this layout.
                    itemView.setPadding(
                        paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom
                    )
                }
                this.addView(itemView)
            }
        }
        // Runs once per batch, even when every item was already present.
        updateCardStyles()
    }
}
