// Stand-in for the maker's UI library class StateLayerDrawable: a LayerDrawable whose layers follow the view's pressed/focused state.
package com.garberex.appcompat.state

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

open class StateLayerDrawable(layers: Array<Drawable>) : LayerDrawable(layers) {
    override fun isStateful(): Boolean = true
}
