/*
 * Keeps a layout's root ConstraintLayout and returns it with that concrete type from ViewBinding's
 * getRoot.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EmptyViewBinding implements ViewBinding {
    private ConstraintLayout root;

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
