/*
 * Wraps one view so that an animator can read and write its bottom margin as an int property.
 * Without a bound view or margin params, the getter gives 0 and the setter does nothing.
 */
package com.oplus.wallpapers.wallpapercreate.manage.customView

import android.view.View
import android.view.ViewGroup

/**
 * Animatable holder of a view's bottom margin, so an ObjectAnimator on "bottomMargin" slides the
 * bound view.
 */
class BottomMarginView {
    private var view: View? = null

    fun bindView(view: View?) {
        this.view = view
    }

    var bottomMargin: Int
        get() = (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        set(value) {
            val target = view ?: return
            val params = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            params.bottomMargin = value
            target.layoutParams = params
        }
}
