/*
 * Implements ViewBinding for a color item in a font pick panel, returning its FrameLayout root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelColorItemBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
