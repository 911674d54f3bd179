package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/**
 * Callable that passes all three color selection arguments to onColorSelected.
 */
internal class ColorSelectedRef(
    private val view: LockscreenFunctionView
) : (Int, WidgetColorEntity, Boolean) -> Unit {

    override fun invoke(p1: Int, p2: WidgetColorEntity, p3: Boolean) {
        view.onColorEntityChanged(p1, p2, p3)
    }
}
