/*
 * Gives each list item at most one press-feedback helper. Binding a view releases the previous
 * helper and installs a new one from createPressAnimateHelper. getPressFeedbackHelper lazily
 * installs a card-type helper on the whole item when nothing was bound, and later binds replace
 * it.
 */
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
        // Releasing first means a rebound holder does not leave the old view driven by a second
        // helper.
        pressHelper?.release()
        pressHelper = createPressAnimateHelper(viewType).also { it.init(view) }
    }

    /**
     * Null until bindClickableView or getPressFeedbackHelper installs a helper.
     */
    private var pressHelper: PressAnimateHelper? = null

    /** The press helper a holder installs; subclasses may supply another kind. */
    open fun createPressAnimateHelper(pressType: PressAnimateHelper.ViewType): PressAnimateHelper =
        PressScaleHelper(pressType)

    /** The helper driving the press feedback, installed on the whole item when none was bound yet. */
    fun getPressFeedbackHelper(): PressAnimateHelper =
        pressHelper ?: createPressAnimateHelper(PressAnimateHelper.ViewType.CARD).also {
            // Initialised on itemView before it is stored, so the helper returned is already
            // active and later calls return the same one.
            it.init(itemView)
            pressHelper = it
        }
}
