// Stand-in for the maker's framework class OplusViewBackgroundRenderEffect: applies the effect to the view with the platform View.setRenderEffect.
package com.oplus.view

import android.graphics.RenderEffect
import android.view.View

object OplusViewBackgroundRenderEffect {
    @JvmStatic
    fun setBackgroundRenderEffect(effect: RenderEffect?, view: View?) {
        view?.setRenderEffect(effect)
    }
}
