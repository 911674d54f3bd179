/*
 * Implements ViewBinding for the setting-search activity layout, narrowing getRoot's return type
 * to CoordinatorLayout and returning the stored rootView field.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
