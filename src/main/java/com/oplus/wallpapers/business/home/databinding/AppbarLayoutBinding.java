/*
 * Keeps a layout's root AppBarLayout and returns it through ViewBinding's getRoot without widening
 * it to View.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarLayoutBinding implements ViewBinding {
    private AppBarLayout root;

    @Override
    public AppBarLayout getRoot() {
        return this.root;
    }
}
