/*
 * Returns the GraffitiTextView held in root from getRoot, so the bound layout consists of that
 * custom text view alone.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.GraffitiTextView;

public final class GraffitiMiddleTextViewBinding implements ViewBinding {
    private GraffitiTextView root;

    @Override // androidx.viewbinding.ViewBinding
    public GraffitiTextView getRoot() {
        return root;
    }
}
