/*
 * Implements ViewBinding for a settings search activity, exposing a CoordinatorLayout through
 * getRoot as its root view.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout rootView;

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
