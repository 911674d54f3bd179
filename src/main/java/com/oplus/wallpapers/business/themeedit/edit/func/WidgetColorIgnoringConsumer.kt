/*
 * A WidgetColorEntity callback that discards every entity given to it, with no side effects.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/** 忽略 WidgetColorEntity 更新 */
object WidgetColorIgnoringConsumer : (WidgetColorEntity) -> Unit {

    override fun invoke(ignore: WidgetColorEntity) {
        // Do nothing
    }
}
