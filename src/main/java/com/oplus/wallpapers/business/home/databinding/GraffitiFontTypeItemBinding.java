/*
 * Keeps a layout's root FrameLayout and returns it, typed as such, as the ViewBinding root.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class GraffitiFontTypeItemBinding implements ViewBinding {
    private FrameLayout root;

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
