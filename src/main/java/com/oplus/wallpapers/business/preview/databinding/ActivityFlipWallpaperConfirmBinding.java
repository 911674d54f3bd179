/*
 * Gives the flip wallpaper confirm activity layout a ViewBinding whose getRoot returns the
 * CoordinatorLayout held in the private rootView field.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityFlipWallpaperConfirmBinding implements ViewBinding {
    private CoordinatorLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
