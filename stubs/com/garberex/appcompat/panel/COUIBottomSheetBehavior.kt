// Stand-in for the maker's UI library class COUIBottomSheetBehavior: a Material BottomSheetBehavior.
package com.garberex.appcompat.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

open class COUIBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Sheet callback: a() on each slide step, b() on each state change. */
    abstract class k {
        abstract fun a(bottomSheet: View, slideOffset: Float)
        abstract fun b(bottomSheet: View, newState: Int)
    }

    /** Same as setState. */
    fun k0(state: Int) {
        this.state = state
    }

    fun setPanelState(state: Int) = k0(state)

    fun P(state: Int) = k0(state)

    /** Same as setPeekHeight. */
    fun h0(peekHeight: Int) {
        this.peekHeight = peekHeight
    }

    /** Whether the sheet skips the collapsed state between expanded and hidden. */
    fun O(skipCollapsed: Boolean) {
        this.skipCollapsed = skipCollapsed
    }

    /** Whether the user can drag the sheet. */
    fun c0(draggable: Boolean) {
        isDraggable = draggable
    }

    /** Adds a sheet callback. */
    fun Y(callback: k) = addBottomSheetCallback(object : BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) = callback.b(bottomSheet, newState)
        override fun onSlide(bottomSheet: View, slideOffset: Float) = callback.a(bottomSheet, slideOffset)
    })

    companion object {
        /** The COUIBottomSheetBehavior of [view], which must be a CoordinatorLayout child using one. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> N(view: V): COUIBottomSheetBehavior<V> {
            val behavior = from(view)
            require(behavior is COUIBottomSheetBehavior<*>) { "The view is not associated with COUIBottomSheetBehavior" }
            return behavior as COUIBottomSheetBehavior<V>
        }
    }
}
