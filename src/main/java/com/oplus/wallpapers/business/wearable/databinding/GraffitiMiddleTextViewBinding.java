/*
 * Implements ViewBinding for a layout whose root is a single GraffitiTextView, which getRoot
 * returns directly as root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.GraffitiTextView;

public final class GraffitiMiddleTextViewBinding implements ViewBinding {
    private GraffitiTextView rootView;

    @Override
    public GraffitiTextView getRoot() {
        return this.rootView;
    }
}
