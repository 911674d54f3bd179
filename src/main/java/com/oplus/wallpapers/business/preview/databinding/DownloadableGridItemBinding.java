/*
 * Implements ViewBinding for a grid item rooted in a ConstraintLayout, which getRoot returns
 * directly from the rootView field.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DownloadableGridItemBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
