/*
 * Exposes a CoordinatorLayout as the ViewBinding root by returning whatever the private rootLayout
 * field holds.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
    private CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
