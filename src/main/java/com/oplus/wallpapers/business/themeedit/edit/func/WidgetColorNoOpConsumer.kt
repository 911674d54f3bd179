/*
 * Shared singleton callback for WidgetColorEntity updates; invoke ignores its argument and does
 * nothing.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/** 忽略 WidgetColorEntity 更新 */
object WidgetColorNoOpConsumer : (WidgetColorEntity) -> Unit {

    override fun invoke(ignore: WidgetColorEntity) {
        // Do nothing
    }
}
