/*
 * Implements ViewBinding for a color section rooted in a LinearLayoutCompat, with getRoot
 * returning the private rootView field unchanged.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelColorBinding implements ViewBinding {
    private LinearLayoutCompat rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
