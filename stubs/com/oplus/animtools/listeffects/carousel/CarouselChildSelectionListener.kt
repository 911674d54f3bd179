// Stand-in for the maker's list-effects library CarouselChildSelectionListener: routes taps on carousel children.
package com.oplus.animtools.listeffects.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Taps on the centre child go to [d], taps on any other child to [c]. */
abstract class CarouselChildSelectionListener(
    private val recyclerView: RecyclerView,
    private val carouselLayoutManager: CarouselLayoutManager
) {
    private val onClick = View.OnClickListener { view ->
        if (carouselLayoutManager.getPosition(view) == carouselLayoutManager.findCenterPosition()) {
            d(recyclerView, carouselLayoutManager, view)
        } else {
            c(recyclerView, carouselLayoutManager, view)
        }
    }

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) = view.setOnClickListener(onClick)
            override fun onChildViewDetachedFromWindow(view: View) = view.setOnClickListener(null)
        })
    }

    /** A child other than the centre one was tapped. */
    protected abstract fun c(recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, view: View)

    /** The centre child was tapped. */
    protected abstract fun d(recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, view: View)
}
