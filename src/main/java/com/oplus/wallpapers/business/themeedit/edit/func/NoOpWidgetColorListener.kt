/*
 * Widget color listener whose body is empty, so notifications are ignored.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

val NoOpWidgetColorListener: (WidgetColorEntity) -> Unit = { /* no operation */ }
