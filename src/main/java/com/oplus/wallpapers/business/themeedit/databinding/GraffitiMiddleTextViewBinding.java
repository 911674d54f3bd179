/*
 * Returns the GraffitiTextView held in rootView, so the root of this binding is the text view
 * itself.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.GraffitiTextView;

public final class GraffitiMiddleTextViewBinding implements ViewBinding {
    private GraffitiTextView rootView;

    @Override
    public GraffitiTextView getRoot() {
        return rootView;
    }
}
