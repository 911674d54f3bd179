/*
 * Keeps a layout's root LinearLayout and returns it with its concrete type from ViewBinding's
 * getRoot override.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AiWallpaperManagerAdapterItemIconBinding implements ViewBinding {
    private LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
