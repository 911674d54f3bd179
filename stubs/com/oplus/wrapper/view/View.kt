// Stand-in for the maker's system wrapper class com.oplus.wrapper.view.View: the view root (and so the window surface) of a platform View.
package com.oplus.wrapper.view

import android.view.ViewRootImpl

class View(private val view: android.view.View) {
    /** The view root of the window the view is attached to; null while detached. */
    val viewRootImpl: ViewRootImpl?
        get() = view.viewRootImpl
}
