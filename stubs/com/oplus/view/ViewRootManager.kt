// Stand-in for the maker's framework class ViewRootManager: hands out a background drawable for a view; without window blur it is a rounded solid-colour drawable.
package com.oplus.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.oplus.graphics.OplusBlurParam

class ViewRootManager(private val view: View?) {
    private val drawable = GradientDrawable()
    private var blurRadius = 0
    private var blurParam: OplusBlurParam? = null

    fun getBackgroundBlurDrawable(): Drawable = drawable

    fun setBlurParams(param: OplusBlurParam?) {
        blurParam = param
    }

    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        drawable.cornerRadii = floatArrayOf(
            topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
        )
        view?.invalidate()
    }

    fun setBlurRadius(radius: Int) {
        blurRadius = radius
    }

    fun setColor(color: Int) {
        drawable.setColor(color)
        view?.invalidate()
    }
}
