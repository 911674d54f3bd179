/*
 * Keeps a layout's root ConstraintLayout and returns it, typed as such, when ViewBinding callers
 * ask for the root view.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AiWallpaperPreviewThumbnailItemBinding implements ViewBinding {
    private ConstraintLayout root;

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
