/*
 * Keeps a layout's root RelativeLayout and returns it with that concrete type through
 * ViewBinding's getRoot.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentLoadingBinding implements ViewBinding {
    private RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
