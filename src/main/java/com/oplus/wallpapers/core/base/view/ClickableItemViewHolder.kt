package com.oplus.wallpapers.core.base.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper
import com.oplus.wallpapers.core.base.helper.PressScaleHelper

/**
 * A list item holder whose clickable views scale down while pressed.
 */
open class ClickableItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** Adds the press-scale feedback to [view]; its click listener still receives the click. */
    fun bindClickableView(view: View, viewType: PressAnimateHelper.ViewType = PressAnimateHelper.ViewType.CARD) {
        PressScaleHelper(viewType).init(view)
    }
}
