/*
 * Binds a list of BaseDto entries to a RecyclerView as either category title rows or tappable list
 * rows, choosing the row kind from each item's imageStyle. updateItems replaces the whole list and
 * issues range notifications, and onBindViewHolder fills in titles, tinted icons, dividers and
 * click handlers. Clicks go through the companion helpers, which report a statistics event keyed
 * on the item's title and then open the target. The fingerprint row opens the fingerprint settings
 * and clears its red-dot flag in the default SharedPreferences; every other row calls the item's
 * jump.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.PlainDto
import com.oplus.wallpapers.business.personalize.utils.ThemeUtils
import com.oplus.wallpapers.core.base.fingerprint.FingerprintClientManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.math.min

class MoreSettingAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext
    /**
     * Owned by the adapter and replaced wholesale by updateItems; adapter positions index straight
     * into it.
     */
    private val items: MutableList<BaseDto> = ArrayList()

    companion object {

        // Reports the fingerprint entry and opens the main settings. If the dot was showing when
        // the row was bound, it stores false under the red-dot key and hides the dot, so later
        // binds keep it hidden.
        private fun handleFingerprintClick(
            holder: PersonalViewHolderListItem,
            isFinReddotShowing: Boolean,
            defaultSharedPreferences: SharedPreferences,
            fingerReddot: ImageView,
            it: View?
        ) {
            StatisticsUtils.reportFuncEnter(
                StatisticsUtils.FuncEnterFunc.FINGERPRINT,
                StatisticsUtils.FuncEnterEntry.MORE_SETTINGS
            )
            val instance: FingerprintClientManager = FingerprintClientManager.getInstance()
            val context: Context = holder.itemView.context
            instance.openMainSettings(context)
            if (isFinReddotShowing) {
                defaultSharedPreferences.edit().putBoolean("key_is_finger_reddot_showing", false)
                    .apply()
                fingerReddot.setVisibility(View.INVISIBLE)
            }
        }

        // The title is matched against localized strings to pick the statistics event. A title
        // that matches none is not reported but still navigates through jump.
        private fun handleCardClick(
            pCardDto: BaseDto,
            adapter: MoreSettingAdapter,
            itemView: View,
            it: View
        ) {
            val pTitle = pCardDto.title
            if (pTitle == adapter.context.getString(R.string.color_setting_title)) {
                StatisticsUtils.reportFuncEnter(
                    StatisticsUtils.FuncEnterFunc.COLORS,
                    StatisticsUtils.FuncEnterEntry.MORE_SETTINGS
                )
            } else if (pTitle == adapter.context.getString(R.string.fingerprint_style)) {
                StatisticsUtils.reportFuncEnter(
                    StatisticsUtils.FuncEnterFunc.FINGERPRINT,
                    StatisticsUtils.FuncEnterEntry.MORE_SETTINGS
                )
            } else if (pTitle == adapter.context.getString(R.string.curved_surface)) {
                StatisticsUtils.reportFuncEnter(
                    StatisticsUtils.FuncEnterFunc.EDGE_LIGHTING,
                    StatisticsUtils.FuncEnterEntry.MORE_SETTINGS
                )
            } else if (pTitle == adapter.context.getString(R.string.class_tab_title_video_ringtone)) {
                StatisticsUtils.reportFuncEnter(
                    StatisticsUtils.FuncEnterFunc.VIDEO_RINGTONES,
                    StatisticsUtils.FuncEnterEntry.MORE_SETTINGS
                )
            }
            pCardDto.jump(itemView.context)
        }
    }

    class PersonalViewHolderListItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.category_title)
        val iconView: ImageView = itemView.findViewById(R.id.iv_category_icon)
        val itemLayout: COUICardListSelectedItemLayout =
            itemView.findViewById(R.id.item_layout)
        val frameLayout: FrameLayout = itemView.findViewById(R.id.fl_layout)
    }

    class PersonalViewHolderCategoryTitleItem constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(android.R.id.title)
    }

    private fun setItemClickListener(itemView: View, pCardDto: BaseDto) {
        // The click uses the pCardDto captured at bind time, so a row picks up a new item only
        // after it is rebound.
        itemView.setOnClickListener { handleCardClick(pCardDto, this, itemView, it) }
    }

    /**
     * Example: going from 5 items to 3 notifies removal of positions 3–4, then a change over 0–2.
     * Going from 3 to 5 notifies insertion of 3–4, then a change over 0–2.
     */
    fun updateItems(itemList: List<BaseDto>) {
        val existSize = items.size
        val addSize = itemList.size
        items.clear()
        items.addAll(itemList)
        if (existSize < addSize) {
            notifyItemRangeInserted(existSize, addSize - existSize)
        } else if (existSize > addSize) {
            notifyItemRangeRemoved(addSize, existSize - addSize)
        }
        // Only the overlapping prefix is marked changed, so every surviving row rebinds even if
        // its item is identical.
        notifyItemRangeChanged(0, min(existSize, addSize))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * imageStyle doubles as the view type. onCreateViewHolder turns 4 into a title row and every
     * other value, including the fallback 7, into a list row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            items[position].imageStyle
        } else {
            // Fallback type for positions past the end of the list
            7
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtils.log(
            "MoreSettingAdapter",
            "onBindViewHolder, position=$position, type=${holder.itemViewType}"
        )
        if (holder is PersonalViewHolderCategoryTitleItem) {
            holder.titleView.text = items[position].title
            val params = holder.titleView.layoutParams as LinearLayout.LayoutParams
            // Only a row at position 0 with an empty description gets the extra top margin.
            if (items[position].description == "" && position == 0) {
                params.topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_land_top)
            }
            // On pad devices the title also gets dimension-based start and end margins.
            if (DisplayUtils.isPadDevice()) {
                params.marginStart =
                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_start)
                params.marginEnd =
                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_end)
            }
        } else if (holder is PersonalViewHolderListItem) {
            holder.titleView.text = items[position].title
            // An item without an icon falls back to the default card background. In either case
            // the drawable goes through ThemeUtils.applyThemeTint before it is set as the icon's
            // background.
            holder.iconView.background = ThemeUtils.applyThemeTint(
                context, items[position].icon
                    ?: AppCompatResources.getDrawable(
                        context,
                        R.drawable.default_personal_card_background
                    )!!
            )
            com.garberex.appcompat.cardlist.a_2.d(
                holder.itemLayout,
                items[position].layoutType
            )

            val layoutParams = holder.frameLayout.layoutParams
            val params = layoutParams as RecyclerView.LayoutParams
            // The row container's horizontal margins are cleared on every bind.
            params.marginStart = 0
            params.marginEnd = 0
            // The fingerprint row is recognized by its localized title, not by a type or id.
            val isFingerprintItem = items[position].title == context.getString(R.string.fingerprint_style)
            if (AppFeatureUtil.isFingerprintPreviewSupported() && isFingerprintItem) {
                val fingerReddot = holder.frameLayout.findViewById<ImageView>(R.id.list_red_dot)
                val defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context)
                // A missing preference counts as showing, so the dot appears until the first tap
                // on the row.
                val isFinReddotShowing =
                    defaultSharedPreferences.getBoolean("key_is_finger_reddot_showing", true)
                fingerReddot.setVisibility(if (isFinReddotShowing) View.VISIBLE else View.INVISIBLE)
                // The listener keeps the flag value read at this bind and the views of this
                // holder.
                holder.itemLayout.setOnClickListener {
                    handleFingerprintClick(
                        holder,
                        isFinReddotShowing,
                        defaultSharedPreferences,
                        fingerReddot,
                        it
                    )
                }
            } else {
                setItemClickListener(holder.itemLayout, items[position])
            }
            // The divider is hidden under the last row and under any row followed by a PlainDto.
            val dividerLine = holder.frameLayout.findViewById<LinearLayout>(R.id.fl_layout_divider_line)
            dividerLine.visibility =
                if (position == items.size - 1 || position < items.size && items[position + 1] is PlainDto) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 4 is a category title; every other type uses the list item layout
        val holder: RecyclerView.ViewHolder = when (viewType) {
            4 -> {
                PersonalViewHolderCategoryTitleItem(
                    LayoutInflater.from(context).inflate(R.layout.item_personal_view_holder_category_title_style, parent, false)
                )
            }
            5 -> {
                PersonalViewHolderListItem(
                    LayoutInflater.from(context).inflate(R.layout.item_personal_view_holder_list_style, parent, false)
                )
            }
            else -> {
                PersonalViewHolderListItem(
                    LayoutInflater.from(context).inflate(R.layout.item_personal_view_holder_list_style, parent, false)
                )
            }
        }
        return holder
    }
}
