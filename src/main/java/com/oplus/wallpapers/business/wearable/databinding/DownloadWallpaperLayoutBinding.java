/*
 * Implements ViewBinding for a wallpaper download layout, returning the stored ConstraintLayout
 * from getRoot as its root view.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DownloadWallpaperLayoutBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
