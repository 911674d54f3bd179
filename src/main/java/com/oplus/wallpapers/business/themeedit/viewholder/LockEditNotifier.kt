/*
 * A no-argument callback that enables blur for the holder's view models each time it is invoked.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents

class LockEditNotifier(private val holder: LockViewHolder) : () -> Unit {
    override fun invoke() {
        EffectEvents.setBlurEnabled(holder.viewModelAggr, true)
    }
}
