/*
 * Widget color callback that takes a WidgetColorEntity and does nothing with it.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

private object IgnoreWidgetColorEntityFirst : (WidgetColorEntity) -> Unit {
    override fun invoke(it: WidgetColorEntity) {
        // 不处理结果
    }
}
