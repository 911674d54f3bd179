/*
 * A view binding whose getRoot hands back its AppBarLayout root, narrowing the View type declared
 * by ViewBinding.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarWithDividerLayoutBinding implements ViewBinding {
    private AppBarLayout rootView;

    @Override
    public AppBarLayout getRoot() {
        return this.rootView;
    }
}
