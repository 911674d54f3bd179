/*
 * Clips a view to a RoundOutlineProvider outline of the given radius.
 */
package com.oplus.wallpapers.core.base.view

import android.view.View

fun View.setRoundOutline(cornerRadius: Float) {
    this.outlineProvider = RoundOutlineProvider(cornerRadius)
    this.clipToOutline = true
}
