/*
 * Keeps a layout whose root is a single GraffitiTextView and returns that view as the typed
 * ViewBinding root.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.GraffitiTextView;

public final class GraffitiMiddleTextViewBinding implements ViewBinding {
    private GraffitiTextView root;

    @Override
    public GraffitiTextView getRoot() {
        return this.root;
    }
}
