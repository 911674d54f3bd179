/*
 * Keeps a layout's root LinearLayoutCompat and exposes it through ViewBinding's getRoot without
 * widening it to View.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ChooseWallpaperSecondPanelLayoutBinding implements ViewBinding {
    private LinearLayoutCompat root;

    @Override
    public LinearLayoutCompat getRoot() {
        return this.root;
    }
}
