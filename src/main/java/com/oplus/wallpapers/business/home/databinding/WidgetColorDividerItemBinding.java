/*
 * Exposes a widget color divider item's root FrameLayout through the ViewBinding interface.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class WidgetColorDividerItemBinding implements ViewBinding {
    private FrameLayout rootView;

    /**
     * Narrows the return type to FrameLayout, so callers need no cast.
     */
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
