/*
 * Hands ViewBinding callers the CoordinatorLayout stored in rootView as this binding's root view.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout rootView;

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
