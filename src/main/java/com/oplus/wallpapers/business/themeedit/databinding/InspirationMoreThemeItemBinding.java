/*
 * Implements ViewBinding with a single FrameLayout field that getRoot returns, narrowing its
 * declared type to FrameLayout.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class InspirationMoreThemeItemBinding implements ViewBinding {
    private FrameLayout root;

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
