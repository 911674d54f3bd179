/*
 * Applies scene 1 on the holder unless the theme data exists and its themeType is 1.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

internal class ThemeTypeAction(private val holder: LockViewHolder) : Function0<Unit> {
    override fun invoke() {
        with(holder.viewModelAggr.themeData) {
            if (this == null || themeType != 1) {
                holder.applyScene(1)
            }
        }
    }
}
