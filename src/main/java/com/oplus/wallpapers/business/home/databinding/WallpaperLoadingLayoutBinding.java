/*
 * Exposes a loading layout's root RelativeLayout to callers through the ViewBinding interface.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class WallpaperLoadingLayoutBinding implements ViewBinding {
    private RelativeLayout rootView;

    /**
     * Narrows the return type to RelativeLayout, so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
