/*
 * Holds a FrameLayout in root and returns it from getRoot, the one method this ViewBinding
 * implementation provides.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelPicItemBinding implements ViewBinding {
    private FrameLayout root;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return root;
    }
}
