/*
 * Shared color callback that accepts each WidgetColorEntity passed to it and does nothing.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

internal object EmptyColorCallback : (WidgetColorEntity) -> Unit {

    override fun invoke(entity: WidgetColorEntity) { /* no-op */ }
}
