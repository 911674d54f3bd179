/*
 * Widget color callback that accepts an entity and leaves it unused.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

val NoOpWidgetColorConsumer: (WidgetColorEntity) -> Unit = { /* no operation */ }
