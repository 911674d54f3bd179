/*
 * A view binding whose getRoot returns its ConstraintLayout root field, narrowing the View type
 * that ViewBinding declares for it.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ChooseWallpaperListBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
