/*
 * A view binding whose getRoot returns its CoordinatorLayout root field, narrowing the View type
 * that ViewBinding declares.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout rootView;

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
