/*
 * Callable action that, when applying is enabled, disables further applying. If the style has also
 * changed, it sets style mode 1 and refreshes the state.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

internal class ApplyLockWallpaperAction(
    private val applyEnabled: Boolean,
    private val holder: LockViewHolder,
    private val changed: Boolean,
) : () -> Unit {

    override fun invoke() {
        if (applyEnabled) {
            holder.styleViewModel.setApplyEnabled(false)
        }
        if (applyEnabled && changed) {
            holder.updateStyleMode(1)
            holder.refreshState()
        }
    }
}
