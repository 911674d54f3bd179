/*
 * ViewBinding with a LinearLayout root; getRoot narrows the ViewBinding return type to
 * LinearLayout and returns the rootView field.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class WallpaperStylePanelBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
