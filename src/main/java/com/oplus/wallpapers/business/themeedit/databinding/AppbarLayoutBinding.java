/*
 * Returns the AppBarLayout held in the rootView field as the root required by ViewBinding.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarLayoutBinding implements ViewBinding {
    private AppBarLayout rootView;

    @Override
    public AppBarLayout getRoot() {
        return rootView;
    }
}
