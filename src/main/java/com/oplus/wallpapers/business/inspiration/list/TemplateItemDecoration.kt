/*
 * Gives horizontally arranged items `itemOffset` on both sides, then widens the outer edges. The
 * first item's leading edge gets `marginHor`. The last item's trailing edge gets `marginHor` only
 * when the list has more than three items, and keeps `itemOffset` otherwise. "Leading" means left
 * in LTR and right in RTL.
 */
package com.oplus.wallpapers.business.inspiration.list

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TemplateItemDecoration(
    private val marginHor: Int,
    private val itemOffset: Int
) : RecyclerView.ItemDecoration() {
    private fun isRtl(context: Context?): Boolean {
        // Direction comes from the view context's layout direction; a null context counts as LTR.
        return if (context == null) false else context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val curPosition = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0, so only position 0 and position -1 match the special
        // branches.
        val totalCount = parent.adapter?.itemCount ?: 0
        outRect.set(
            itemOffset, 0, itemOffset,
            0
        )

        if (isRtl(view.context)) {
            // Position 0 is checked first, so a single item gets only the leading margin, never
            // the trailing one. For example, with 5 items in RTL, item 0 gets right = `marginHor`
            // and item 4 gets left = `marginHor`. With 3 items, item 2 keeps left = `itemOffset`.
            when (curPosition) {
                0 -> {
                    outRect.right = marginHor
                }

                totalCount - 1 -> {
                    outRect.left = if (totalCount > 3) {
                        marginHor
                    } else {
                        itemOffset
                    }
                }

                else -> {
                }
            }
        } else {
            // LTR mirror of the branch above. For example, with 4 items, item 3 gets right =
            // `marginHor`; with 2 items, item 1 keeps right = `itemOffset`.
            when (curPosition) {
                0 -> {
                    outRect.left = marginHor
                }

                totalCount - 1 -> {
                    outRect.right = if (totalCount > 3) {
                        marginHor
                    } else {
                        itemOffset
                    }
                }

                else -> {

                }
            }
        }


    }
}
