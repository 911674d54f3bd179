/*
 * Implements ViewBinding for the color part of a font pick panel, returning its LinearLayoutCompat
 * root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelColorBinding implements ViewBinding {
    private LinearLayoutCompat rootView;

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
