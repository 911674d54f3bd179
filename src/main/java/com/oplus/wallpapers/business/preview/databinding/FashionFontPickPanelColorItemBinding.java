/*
 * Implements ViewBinding with a FrameLayout root for a color item, which getRoot returns from the
 * rootView field.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelColorItemBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
