/*
 * Exposes the RelativeLayout stored in rootView as the root that ViewBinding callers receive from
 * getRoot.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ChooseAiWallpaperPanelLayoutBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
