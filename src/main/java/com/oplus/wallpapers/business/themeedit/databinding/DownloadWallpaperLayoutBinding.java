/*
 * Hands ViewBinding callers the ConstraintLayout stored in rootView as the root of this download
 * layout.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DownloadWallpaperLayoutBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
