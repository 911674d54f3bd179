/*
 * ViewBinding whose root view is a ConstraintLayout; getRoot returns the rootView field as stored,
 * with no lookup or inflation.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WallpaperFilterListItemBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
