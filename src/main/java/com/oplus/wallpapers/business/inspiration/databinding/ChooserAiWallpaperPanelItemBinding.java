/*
 * Satisfies ViewBinding by returning the RelativeLayout stored in root, with no child views bound
 * by this class.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ChooserAiWallpaperPanelItemBinding implements ViewBinding {
    private RelativeLayout root;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return root;
    }
}
