/*
 * Implements ViewBinding with getRoot narrowed to AppBarLayout, returning the rootView field,
 * which is the class's only member state.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarWithDividerLayoutBinding implements ViewBinding {
    private AppBarLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public AppBarLayout getRoot() {
        return this.rootView;
    }
}
