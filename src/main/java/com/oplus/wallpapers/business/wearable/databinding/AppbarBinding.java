/*
 * Implements ViewBinding for an app bar, returning the stored AppBarLayout from getRoot as its
 * root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarBinding implements ViewBinding {
    private AppBarLayout rootView;

    @Override
    public AppBarLayout getRoot() {
        return this.rootView;
    }
}
