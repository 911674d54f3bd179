/*
 * Implements ViewBinding with getRoot returning the AppBarLayout stored in root, typed narrowly so
 * callers need no cast.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarBinding implements ViewBinding {
    private AppBarLayout root;

    @Override // androidx.viewbinding.ViewBinding
    public AppBarLayout getRoot() {
        return root;
    }
}
