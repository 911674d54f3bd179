/*
 * Adapter for a grouped card list of recommendations whose first row is a non-clickable heading.
 * Each bind sets the title, radius and background, then tells the COUI card layout whether the row
 * is first, middle or last in the group so it draws matching corners. Holders are recycled, so
 * bottom padding given to the last row is removed again when that holder later shows a middle row.
 * Taps on non-head rows open the entity via jump, debounced through the click time stored on
 * CardDtoAdapter.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.oplus.wallpapers.business.personalize.bean.BaseDto as CardEntity
import com.support.list.R
import com.oplus.uxicon.ui.R as UxiconR
import android.view.View

/**
 * 好用推荐栏的适配器
 */
internal class RecommendedAdapter(
    private val mContext: Context,
    entities: List<CardEntity>,
    private val radius: Float, private val backgroundColor: Int
) :
    RecyclerView.Adapter<RecommendedAdapter.RecommendedVH>() {
    /**
     * Owned copy of the data; setEntities replaces its contents, so later changes to the caller's
     * list are not seen.
     */
    private val entities: MutableList<CardEntity> = mutableListOf()

    init {
        setEntities(entities)
    }

    override fun onBindViewHolder(holder: RecommendedVH, position: Int) {
        val entity = entities[position]
        holder.titleView.text = entity.title
        holder.cardLayout.setRadius(radius)
        holder.cardLayout.setBackgroundColor(backgroundColor)
        // Example with four items: position 0 is first, 1 and 2 are middle, and 3 is last. With
        // two items position 1 is last, and a single item is only the head.
        if (position >= 1) {
            if (position == itemCount - 1) {
                holder.cardLayout.setPaddingRelative(
                    holder.cardLayout.paddingStart,
                    holder.cardLayout.paddingTop,
                    holder.cardLayout.paddingEnd,
                    mContext.resources.getDimensionPixelOffset(R.dimen.recommended_recyclerView_padding_bottom)
                )
                holder.cardLayout.setPositionInGroup(POSITION_GROUP_LAST)
            } else {
                // A recycled holder that last showed the final row still carries the extra
                // padding, so it is reset to 0 here; both branches mark the row as middle.
                if (holder.cardLayout.paddingBottom == mContext.resources.getDimensionPixelOffset(
                        R.dimen.recommended_recyclerView_padding_bottom
                    )
                ) {
                    holder.cardLayout.setPaddingRelative(
                        holder.cardLayout.paddingStart,
                        holder.cardLayout.paddingTop,
                        holder.cardLayout.paddingEnd,
                        0
                    )
                    holder.cardLayout.setPositionInGroup(POSITION_GROUP_MIDDLE)
                } else {
                    holder.cardLayout.setPositionInGroup(POSITION_GROUP_MIDDLE)
                }
            }
            holder.cardLayout.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                // The last click time is shared with CardDtoAdapter, so a tap within 500 ms of the
                // previous one in either adapter is ignored. For example, taps at 10,000 and
                // 10,300 ms open the entity only once.
                if (now - CardDtoAdapter.lastClickTime < CLICK_INTERVAL) {
                    return@setOnClickListener
                }
                CardDtoAdapter.lastClickTime = SystemClock.elapsedRealtime()
                entity.jump(mContext)
            }
        } else {
            // RecommendedVH's init makes every holder clickable, so this turns it off for the head
            // row.
            holder.cardLayout.isClickable = false
            holder.cardLayout.setPositionInGroup(POSITION_GROUP_FIRST)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedVH {
        return if (viewType == HEAD_ITEM_TYPE) {
            RecommendedVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recommended_head_textview, parent, false)
            )
        } else {
            RecommendedVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recommended_common_textview, parent, false)
            )
        }
    }

    /**
     * Replaces all items and redraws every row; notifyDataSetChanged gives no per-item animations.
     */
    fun setEntities(entities: List<CardEntity>) {
        this.entities.clear()
        this.entities.addAll(entities)
        notifyDataSetChanged()
    }

    override fun getItemCount() = entities.size

    /**
     * The view type depends only on position, so only position 0 uses the head layout.
     */
    override fun getItemViewType(position: Int) =
        if (position == 0) HEAD_ITEM_TYPE else COMMON_ITEM_TYPE

    class RecommendedVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(UxiconR.id.txt_content)
        /**
         * Both item layouts must have COUICardListSelectedItemLayout as their root, or this cast
         * throws ClassCastException.
         */
        val cardLayout: COUICardListSelectedItemLayout = itemView as COUICardListSelectedItemLayout

        init {
            cardLayout.isClickable = true
        }
    }

    companion object {
        private const val HEAD_ITEM_TYPE = 0
        private const val COMMON_ITEM_TYPE = 1
        private const val POSITION_GROUP_FIRST = 1
        private const val POSITION_GROUP_MIDDLE = 2
        private const val POSITION_GROUP_LAST = 3
        private const val CLICK_INTERVAL = 500L
    }
}
