/*
 * Keeps a layout's root LinearLayoutCompat and returns it, typed as such, when ViewBinding callers
 * ask for the root.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelPicBinding implements ViewBinding {
    private LinearLayoutCompat root;

    @Override
    public LinearLayoutCompat getRoot() {
        return this.root;
    }
}
