/*
 * ViewBinding with a FrameLayout root; getRoot returns the rootView field, typed as FrameLayout so
 * callers need no cast.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class WidgetColorDividerItemBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
