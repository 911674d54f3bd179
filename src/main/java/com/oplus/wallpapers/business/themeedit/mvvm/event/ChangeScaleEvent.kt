/*
 * Sealed ThemeViewEvent subtypes for scaling: four stateless singletons plus one touch sync state.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

@Keep
sealed class ChangeScaleEvent : ThemeViewEvent() {
    object ScaleReset : ChangeScaleEvent()
    object ScaleRestore: ChangeScaleEvent()
    object ScaleFit: ChangeScaleEvent()
    object ScaleFill: ChangeScaleEvent()
    /**
     * touchUp and hasChanged are independent flags, so all four combinations can be sent.
     */
    data class TouchSyncState(val touchUp: Boolean, val hasChanged: Boolean): ChangeScaleEvent()
}
