/*
 * Exposes a CoordinatorLayout held in the root field as this binding's root view, satisfying the
 * ViewBinding getRoot contract.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout root;

    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return root;
    }
}
