/*
 * Two small View helpers: one inflates an item layout that takes its layout params from the parent
 * but stays unattached, and one scales a view evenly.
 */
package com.oplus.wallpapers.rely.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates [layoutId] with this group as parent, without attaching it (for adapter items). */
fun ViewGroup.inflateView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

/** Scales the view evenly: scaleX and scaleY both take [scale]. */
fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}
