/*
 * Implements ViewBinding for the second wallpaper-choosing panel, narrowing getRoot to
 * LinearLayoutCompat and returning the rootView field as stored.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ChooseWallpaperSecondPanelLayoutBinding implements ViewBinding {
    private LinearLayoutCompat rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
