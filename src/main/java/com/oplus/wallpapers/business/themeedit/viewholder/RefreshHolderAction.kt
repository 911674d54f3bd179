/*
 * Action that, when invoked, starts the holder's internal scroll animation.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

internal class RefreshHolderAction(private val holder: DesktopViewHolder) : () -> Unit {
    override fun invoke() {
        holder.startScrollAnimationInternal()
    }
}
