/*
 * Returns the LinearLayoutCompat stored in the private root field from getRoot, fulfilling the
 * ViewBinding contract for this layout.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelColorBinding implements ViewBinding {
    private LinearLayoutCompat root;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
