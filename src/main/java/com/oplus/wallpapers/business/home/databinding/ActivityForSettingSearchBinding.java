/*
 * Keeps a layout's root CoordinatorLayout and returns it with that concrete type through the
 * ViewBinding getRoot contract.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout root;

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }
}
