/*
 * Returns the LinearLayout held in rootView whenever a ViewBinding caller asks for this binding's
 * root.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AiWallpaperManagerAdapterItemIconBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
