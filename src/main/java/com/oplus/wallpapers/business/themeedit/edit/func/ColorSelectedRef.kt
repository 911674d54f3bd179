/*
 * Adapts a three-argument callback to the view, forwarding the type, color entity and stop-touch
 * flag unchanged to onColorEntityChanged.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

internal class ColorSelectedRef(
    private val view: LockscreenFunctionView
) : (Int, WidgetColorEntity, Boolean) -> Unit {

    override fun invoke(type: Int, colorEntity: WidgetColorEntity, stopTouch: Boolean) {
        view.onColorEntityChanged(type, colorEntity, stopTouch)
    }
}
