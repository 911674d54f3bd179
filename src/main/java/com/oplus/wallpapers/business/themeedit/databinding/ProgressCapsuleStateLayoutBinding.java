/*
 * Implements ViewBinding with one COUICardView field that getRoot returns, typed as COUICardView
 * rather than as View.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardview.COUICardView;

public final class ProgressCapsuleStateLayoutBinding implements ViewBinding {
    private COUICardView root;

    @Override
    public COUICardView getRoot() {
        return root;
    }
}
