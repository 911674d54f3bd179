/*
 * A vertical LinearLayout whose child 0 is a category title TextView and whose later children are
 * inflated rows, one per distinct cardDto.description, each tagged with that description. setItems
 * stores the list, appends rows for descriptions not yet present and then restyles every row.
 * refreshItems reloads icons and titles for existing rows by matching their tags against the
 * stored list. Clicking a row calls its card's jump.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garberex.appcompat.cardlist.a_2
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.utils.ThemeUtils
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.utils.isLayoutRtl

class SettingsListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    companion object {}

    data class ItemData(
        val iconId: Int,
        val titleId: Int,
        val cardDto: BaseDto
    )

    val paddingHorizontal =
        context.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_start)

    /**
     * The last list passed to setItems; refreshItems finds each row's data here by description, so
     * a row whose description is missing keeps its old drawables.
     */
    private var items: List<ItemData> = emptyList()

    /**
     * This assumes the title is always child 0 and every other child is a row; a title plus three
     * rows gives 3.
     */
    private val itemCount: Int
        get() = childCount - 1 // 1 是标题 View

    init {
        // The title is added here so it is child 0 before any setItems call, which the loops
        // starting at index 1 depend on.
        orientation = VERTICAL
        // 先添加标题
        addView(createTitleView())
    }

    private fun createTitleView(): android.view.View {
        return android.widget.TextView(context).apply {
            id = android.view.View.generateViewId()

            val dimensionPixelSizeStart = context.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_start)
            val dimensionPixelSizeEnd = context.resources.getDimensionPixelSize(R.dimen.ux_personal_list_title_end)
            val dimensionPixelSizeBottom = context.resources.getDimensionPixelSize(
                com.support.preference.R.dimen.coui_common_category_text_padding_bottom
            )
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dimensionPixelSizeStart
                marginEnd = dimensionPixelSizeEnd
                bottomMargin = dimensionPixelSizeBottom
            }

            // 使用系统默认字体
            typeface = android.graphics.Typeface.SANS_SERIF
            setTypeface(typeface, android.graphics.Typeface.NORMAL)

            gravity = android.view.Gravity.START
            this.textAlignment = android.view.View.TEXT_ALIGNMENT_VIEW_START

            minHeight =
                context.resources.getDimensionPixelSize(com.support.preference.R.dimen.coui_preference_category_text_height)

            text = context.getString(R.string.desktop_and_lockscreen)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    com.support.appcompat.R.color.coui_preference_secondary_text_color
                )
            )
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(com.support.preference.R.dimen.coui_preferense_category_text_size)
            )
        }
    }

    /**
     * Skips child 0; childPosition is the zero-based index among rows. With three rows, positions
     * 0, 1 and 2 each go to a_2.a with count 3, and the result is passed to a_2.d for that child.
     * Only the last child has its divider hidden.
     */
    private fun updateCardStyles() {
        val count = childCount
        for (i in 1 until count) {
            val childPosition = i - 1
            val cornerRadius = a_2.a(itemCount, childPosition)
            a_2.d(getChildAt(i), cornerRadius)

            // 分割线
            if (i == count - 1) {
                getChildAt(i).findViewById<android.view.View>(R.id.divider)?.visibility = GONE
            }
        }
    }

    /**
     * A row is added only if no child already carries the item's description as its tag.
     * Duplicates within one list, or items already shown, add nothing. New rows are appended after
     * existing ones, and styles are recomputed even when nothing was added.
     */
    fun setItems(data: List<ItemData>) {
        items = data
        data.forEach { item ->
            val cardDto = item.cardDto
            if (findViewWithTag<android.view.View>(cardDto.description) == null) {
                // The row is inflated with no parent, so addView gives it the LinearLayout
                // defaults: full width, wrapped height.
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.personal_settings_list_item_layout, null)
                    .apply { tag = cardDto.description }

                // Falls back to the default card drawable when iconId resolves to nothing; the !!
                // throws if that fallback is missing too.
                val icon = ContextCompat.getDrawable(context, item.iconId)
                    ?: ContextCompat.getDrawable(context, R.drawable.default_personal_card_background)!!

                val tintedIcon = ThemeUtils.applyThemeTint(context, icon)

                // mutate gives this arrow its own state, so mirroring it does not affect other
                // drawables loaded from the same resource.
                val arrow = ContextCompat.getDrawable(
                    context,
                    com.support.appcompat.R.drawable.coui_btn_next
                )!!.mutate()

                root.findViewById<TextView>(R.id.titleView).apply {
                    // RTL 适配：首尾图标互换，箭头镜像
                    val iconStart = if (context.isLayoutRtl) {
                        com.oplus.wallpapers.rely.utils.DrawableTintUtils.mirrorHorizontally(
                            arrow,
                            context
                        )
                    } else {
                        tintedIcon
                    }
                    val iconEnd = if (context.isLayoutRtl) {
                        tintedIcon
                    } else {
                        arrow
                    }
                    // This call takes absolute left and right slots, so swapping by layout
                    // direction puts the icon on the reading-start side and the mirrored arrow on
                    // the end side.
                    setCompoundDrawablesWithIntrinsicBounds(iconStart, null, iconEnd, null)
                    // 动态获取标题
                    setText(item.titleId)
                    // This is set on the whole layout rather than on the row, so each new row
                    // overwrites it and the last added title remains.
                    this@SettingsListLayout.setContentDescription(
                        this@SettingsListLayout.context.getString(item.titleId)
                    )
                }

                root.setOnClickListener {
                    cardDto.jump(context)
                }

                // Pad 平板适配
                if (com.oplus.wallpapers.rely.utils.DisplayUtils.isPadDevice()) {
                    (root as? com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout)?.apply {
                        setMarginHorizontal(0)
                    }
                    // paddingTop and paddingBottom here belong to this layout, not to the row,
                    // because this line is outside the apply block.
                    root.setPadding(0, paddingTop, 0, paddingBottom)
                }
                addView(root)
            }
        }
        // 更新卡片背景样式
        updateCardStyles()
    }

    /**
     * Rows without a String tag, or without a matching entry in items, are skipped. Rows are never
     * added or removed here, and card styles are not recomputed.
     */
    fun refreshItems() {
        // 仅刷新卡片图标与标题，保留标题 View（childCount > 1 才执行）
        for (i in 1 until childCount) {
            val root = getChildAt(i)
            val desc = root.tag as? String ?: continue
            val item = items.firstOrNull { it.cardDto.description == desc } ?: continue
            val titleView = root.findViewById<TextView>(R.id.titleView)
            val icon = ContextCompat.getDrawable(titleView.context, item.iconId)
                ?: ContextCompat.getDrawable(titleView.context, R.drawable.default_personal_card_background)!!

            val tintedIcon = ThemeUtils.applyThemeTint(titleView.context, icon)

            val arrow =
                ContextCompat.getDrawable(titleView.context, com.support.appcompat.R.drawable.coui_btn_next)!!
                    .mutate()

            // Same absolute left/right swap as in setItems.
            val iconStart = if (titleView.context.isLayoutRtl) {
                com.oplus.wallpapers.rely.utils.DrawableTintUtils.mirrorHorizontally(
                    arrow,
                    titleView.context
                )
            } else {
                tintedIcon
            }
            val iconEnd = if (titleView.context.isLayoutRtl) {
                tintedIcon
            } else {
                arrow
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconStart, null, iconEnd, null)
            // 动态获取标题
            titleView.setText(item.titleId)
        }
    }
}
