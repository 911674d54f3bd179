/*
 * Exposes the FrameLayout stored in rootView as the root view of this font type item.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class GraffitiFontTypeItemBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
