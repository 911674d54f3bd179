/*
 * Builds the personalize page list: one or two header rows, then a card row, one row per item DTO
 * and an optional nested recommended list. getItemCount and getItemViewType derive each row's kind
 * from headerCount, cardList, itemList and recommendedList, and onBindViewHolder reads itemList
 * with the same position - headerCount - 1 offset, so all three must agree on that layout.
 * updateCardList must supply a non-empty card list before any item or recommended rows are
 * counted. updateData then compares body row counts to send insert, remove and change
 * notifications. Row clicks go through jumpIntentToActivity, which logs statistics and ignores
 * rapid repeats using a click time shared in the companion object.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.aiunit.vision.BreathLightController
import com.oplus.aiunit.vision.CardDrawableUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.aiunit.vision.InspirationThemeController
import com.oplus.aiunit.vision.ResourceUtils
import com.oplus.wallpapers.business.personalize.bean.PlainDto as SectionDto
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.personal.R
import kotlin.math.min

class CardDtoAdapter(
    private val mContext: Context, private val applyListener: MyThemeCardController.MyThemeCardListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The single my-theme holder; onCreateViewHolder creates it once and hands the same instance
     * back for every later type 9 request.
     */
    var myThemeHolder: CardMyThemeHolder? = null
        private set
    /**
     * One entry per body row after the card row; each entry's imageStyle decides that row's view
     * type.
     */
    private val itemList: MutableList<BaseDto> = mutableListOf()
    /**
     * Feeds the single card row; while it is empty, no card, item or recommended rows are counted.
     */
    private val cardList: MutableList<BaseDto> = mutableListOf()
    /**
     * Shown in one trailing row; on first bind the nested adapter receives this same list object.
     */
    private val recommendedList: MutableList<BaseDto> = mutableListOf()
    /**
     * Number of leading rows before the card row, set in init; every position offset in the
     * adapter subtracts it.
     */
    private var headerCount = 1

    init {
        // Pads show an extra breath light card in the header
        headerCount = if (DeviceUtils.isPad(mContext)) {
            2
        } else {
            1
        }
    }

    /**
     * Tablet landscape uses the land dimension for both start and end margins; every other case
     * uses the regular card margin dimension for both sides.
     */
    private fun applyCardMargins(holder: RecyclerView.ViewHolder) {
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if (DisplayUtils.isTablet() && mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.marginStart = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
            layoutParams.marginEnd = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
        } else {
            layoutParams.marginStart = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
            layoutParams.marginEnd = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
        }
    }

    /**
     * Binds the nested recommended list. The first bind gives it a linear layout, fixed size and
     * no nested scrolling, so the outer list does the scrolling; later binds reuse the existing
     * RecommendedAdapter and pass it the current list.
     */
    private fun setupRecommendedCard(holder: RecyclerView.ViewHolder) {
        val recyclerView = holder.itemView as RecyclerView
        val radius = mContext.resources.getDimension(com.support.list.R.dimen.recommended_preference_list_card_radius)
        val color = ResourceUtils.getThemeColor(mContext, com.support.appcompat.R.attr.couiColorFillThin)
        if (recyclerView.adapter == null) {
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = RecommendedAdapter(mContext, recommendedList, radius, color)
        } else {
            (recyclerView.adapter as RecommendedAdapter).updateList(recommendedList)
        }
        recyclerView.isFocusable = false
    }

    /**
     * Installs a click listener on itemView. The title is matched against four string resources to
     * log a statistics event, and that happens before the repeat-click check, so a click that is
     * then ignored is still logged.
     */
    private fun jumpIntentToActivity(itemView: View, dto: BaseDto) {
        itemView.setOnClickListener {
            when (dto.title) {
                mContext.getString(R.string.color_setting_title) -> StatisticsUtils.recordEvent("enter_style_colors")
                mContext.getString(R.string.fingerprint_style) -> StatisticsUtils.recordEvent("enter_style_fingerprint_animation")
                mContext.getString(R.string.curved_surface) -> StatisticsUtils.recordEvent("enter_style_edge_lighting")
                mContext.getString(R.string.class_tab_title_video_ringtone) -> StatisticsUtils.recordEvent("enter_style_video_ringtones")
            }

            // Ignore repeated clicks within SKIP_DURATION
            if ((SystemClock.elapsedRealtime() - lastClickTime) < SKIP_DURATION) return@setOnClickListener
            // Stored in the companion object, so the 500 ms window is shared across all rows and
            // all adapter instances.
            lastClickTime = SystemClock.elapsedRealtime()
            dto.jump(itemView.context)
        }
    }

    /**
     * Body rows exist only when cardList is non-empty: one card row, itemList.size item rows, and
     * one recommended row if recommendedList has entries. Example: phone, 3 items, recommendations
     * present gives 1 + 3 + 1 + 1 = 6.
     */
    override fun getItemCount(): Int {
        val count = if (cardList.isNotEmpty()) {
            itemList.size + 1 + if (recommendedList.isNotEmpty()) 1 else 0
        } else {
            0
        }
        return count + headerCount
    }

    /**
     * Position 0 is the theme row (9); on pads position 1 is the breath light row (11); the next
     * position is the card row (6). Later positions use itemList[position - headerCount -
     * 1].imageStyle while that index is in range, and otherwise the recommended row (7). Example:
     * phone with 3 items maps positions 2 to 4 to items 0 to 2, and position 5 to 7.
     */
    override fun getItemViewType(position: Int): Int {
        return if (DeviceUtils.isPad(mContext)) {
            when (position) {
                0 -> 9
                1 -> 11
                2 -> 6
                else -> if (position - headerCount <= itemList.size) {
                    itemList[position - headerCount - 1].imageStyle
                } else {
                    7
                }
            }
        } else {
            when (position) {
                0 -> 9
                1 -> 6
                else -> if (position - headerCount <= itemList.size) {
                    itemList[position - headerCount - 1].imageStyle
                } else {
                    7
                }
            }
        }
    }

    /**
     * Refreshes everything, since switching between empty and non-empty adds or drops all body
     * rows.
     */
    fun updateCardList(cardList: List<BaseDto>) {
        this.cardList.clear()
        this.cardList.addAll(cardList)
        notifyDataSetChanged()
    }

    fun updateData(itemList: List<BaseDto>, recommendedList: List<BaseDto>) {
        // Counts only item and recommended rows, judged by the current cardList, so with an empty
        // cardList both counts are 0 and no rows shift.
        val oldCount = if (cardList.isEmpty()) 0 else this.itemList.size + (if (this.recommendedList.isNotEmpty()) 1 else 0)
        val newCount = if (cardList.isEmpty()) 0 else itemList.size + (if (recommendedList.isNotEmpty()) 1 else 0)
        this.itemList.clear()
        this.recommendedList.clear()
        this.itemList.addAll(itemList)
        this.recommendedList.addAll(recommendedList)
        // Rows change at the tail, after the header, card row and old rows. Example: headerCount
        // 1, old 2 items without recommendations (2), new 4 items with recommendations (5): 3 rows
        // are inserted at position 4, then 2 rows from position 2 are marked changed.
        if (oldCount < newCount) {
            notifyItemRangeInserted(headerCount + (if (cardList.isNotEmpty()) 1 else 0) + oldCount, newCount - oldCount)
        } else if (oldCount > newCount) {
            // The removed range starts at headerCount + card row + newCount, right after the rows
            // that remain.
            notifyItemRangeRemoved(headerCount + (if (cardList.isNotEmpty()) 1 else 0) + newCount, oldCount - newCount)
        }
        // Rows present both before and after the update are refreshed, since their content may
        // differ.
        notifyItemRangeChanged(headerCount + if (cardList.isNotEmpty()) 1 else 0, min(oldCount, newCount))
    }

    fun notifyHeaderChanged() {
        if (cardList.isEmpty()) {
            // With an empty cardList getItemCount returns only the header rows, which are always
            // counted, so they are reported as changed.
            notifyItemRangeChanged(0, headerCount)
        } else {
            notifyItemRangeChanged(0, headerCount)
        }
    }

    /**
     * Breath light holders are not rebound here. Item rows read itemList at position - headerCount
     * - 1, matching getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        DebugLog.d("CardDtoAdapter", "onBindViewHolder, position=$position, type=${holder.itemViewType}")
        if (holder !is CardBreathLightHolder) {
            if (holder is CardInspirationThemeHolder) {
                holder.bind(null)
            } else if (holder is CardMyThemeHolder) {
                holder.refresh(null)
            } else if (holder is CardDtoHolder) {
                holder.bindList(cardList)
            } else if (holder is PersonalViewHolderCategoryLineItem) {
                holder.divider.visibility = View.VISIBLE
            } else if (holder is PersonalViewHolderCategoryTitleItem) {
                holder.titleView.text = itemList[position - 1 - headerCount].title
                val layoutParams = holder.titleView.layoutParams as LinearLayout.LayoutParams
                // 2 is Configuration.ORIENTATION_LANDSCAPE.
                if (DisplayUtils.isTablet() && mContext.resources.configuration.orientation == 2) {
                    layoutParams.marginStart = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_land_start)
                    layoutParams.marginEnd = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_land_end)
                } else {
                    layoutParams.marginStart = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_start)
                    layoutParams.marginEnd = mContext.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_end)
                }
            } else if (holder is PersonalViewHolderListItem) {
                holder.titleView.text = itemList[position - headerCount - 1].title
                // Uses the default personal card drawable when the item has no icon, wrapped by
                // CardDrawableUtils in both cases.
                holder.iconView.background = CardDrawableUtils.wrap(mContext, itemList[position - 1 - headerCount].icon ?: AppCompatResources.getDrawable(mContext, R.drawable.default_personal_card_background)!!)
                COUICardListHelper.setItemCardBackground(holder.itemLayout, itemList[position - 1 - headerCount].cardStyle)
                (holder.flLayout.layoutParams as RecyclerView.LayoutParams).apply {
                    marginStart = 0
                    marginEnd = 0
                }
                jumpIntentToActivity(holder.itemLayout, itemList[position - 1 - headerCount])
                // The divider is hidden under the last item, at position itemList.size +
                // headerCount, and above a SectionDto, because itemList[position - headerCount] is
                // the next row's item. Example: headerCount 1, position 2 shows item 0 and checks
                // item 1.
                holder.flLayout.findViewById<LinearLayout>(R.id.fl_layout_divider_line).visibility =
                    when (position) {
                        itemList.size + headerCount -> View.INVISIBLE
                        in itemList.size + headerCount + 1..Int.MAX_VALUE -> View.VISIBLE
                        else -> {
                            when (itemList[position - headerCount]) {
                                is SectionDto -> View.INVISIBLE
                                else -> View.VISIBLE
                            }
                        }
                    }
            } else if (holder is PersonalViewHolderRecommendedItem) {
                setupRecommendedCard(holder)
            } else if (holder is CustomExternalViewHolder) {
                applyCardMargins(holder)
                // The holder receives jumpIntentToActivity to wire its own inner views; the next
                // line wires the whole row as well.
                holder.bind(position, itemList[position - 1 - headerCount], ::jumpIntentToActivity)
                jumpIntentToActivity(holder.itemView, itemList[position - 1 - headerCount])
            }
        }
    }

    /**
     * Maps the view types from getItemViewType and item imageStyle to holders; any unlisted type
     * falls back to the plain list row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            9 -> {
                // Reuse the single theme holder, detaching it from its previous parent
                myThemeHolder?.let {
                    // A view cannot have two parents, so the reused theme view is detached first;
                    // the return then exits onCreateViewHolder with the existing holder.
                    val itemParent = it.itemView.parent
                    if (itemParent != null) {
                        (it.itemView.parent as? ViewGroup)?.removeView(it.itemView)
                    }
                    return it
                }
                val themeCardController = MyThemeCardController()
                CardMyThemeHolder(themeCardController, parent, applyListener).also {
                    myThemeHolder = it
                }
            }

            6 -> CardDtoHolder(DtoCardController(), parent)
            4 -> PersonalViewHolderCategoryTitleItem(
                LayoutInflater.from(mContext).inflate(R.layout.item_personal_view_holder_category_title_style, parent, false)
            )

            5 -> PersonalViewHolderListItem(
                LayoutInflater.from(mContext).inflate(R.layout.item_personal_view_holder_list_style, parent, false)
            )

            3 -> PersonalViewHolderCategoryLineItem(
                LayoutInflater.from(mContext).inflate(R.layout.item_personal_view_holder_category_line_style, parent, false)
            )

            7 -> PersonalViewHolderRecommendedItem(
                LayoutInflater.from(mContext).inflate(com.support.list.R.layout.coui_recommended_preference_layout, parent, false)
            )

            8 -> CustomExternalViewHolder(mContext, parent)
            10 -> CardInspirationThemeHolder(InspirationThemeController(), parent)
            11 -> CardBreathLightHolder(BreathLightController(), parent)
            else -> PersonalViewHolderListItem(
                LayoutInflater.from(mContext).inflate(R.layout.item_personal_view_holder_list_style, parent, false)
            )
        }
    }

    class PersonalViewHolderCategoryLineItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.coui_category_top_divider)
    }

    class PersonalViewHolderCategoryTitleItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(android.R.id.title)
    }

    /**
     * Holds the views of a plain list row; onBindViewHolder sets its title, icon, card background
     * and divider.
     */
    class PersonalViewHolderListItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.category_title)
        val iconView: ImageView = itemView.findViewById(R.id.iv_category_icon)
        val itemLayout: COUICardListSelectedItemLayout = itemView.findViewById(R.id.item_layout)
        val flLayout: FrameLayout = itemView.findViewById(R.id.fl_layout)
    }

    /**
     * The top margin is set in init, which relies on the view being inflated against the
     * RecyclerView parent so that its layoutParams are RecyclerView.LayoutParams.
     */
    class PersonalViewHolderRecommendedItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            (itemView.layoutParams as RecyclerView.LayoutParams).run {
                topMargin = itemView.resources.getDimension(R.dimen.ux_personal_recomended_margion_top).toInt()
            }
        }
    }

    companion object {
        /**
         * Shared by every adapter instance; read and written only by the click listeners from
         * jumpIntentToActivity.
         */
        var lastClickTime = 0L
        /**
         * Minimum gap in milliseconds between accepted row clicks.
         */
        const val SKIP_DURATION = 500L
    }
}
