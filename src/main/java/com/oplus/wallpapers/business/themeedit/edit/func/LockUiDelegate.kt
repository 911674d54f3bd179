package com.oplus.wallpapers.business.themeedit.edit.func

import android.view.View

/**
 * Supplies one view of the lock screen function panel (a checkbox or its title), looked up when
 * it is first needed.
 */
internal typealias LockUiDelegate = () -> View
