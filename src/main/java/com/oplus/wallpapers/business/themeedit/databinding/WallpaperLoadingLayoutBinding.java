/*
 * ViewBinding with a RelativeLayout root; getRoot returns the rootView field directly, so callers
 * get whatever value was stored there.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class WallpaperLoadingLayoutBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
