/*
 * Implements ViewBinding whose root is a single COUITextView; getRoot returns that rootView field,
 * and the class exposes no other views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
    private COUITextView rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public COUITextView getRoot() {
        return this.rootView;
    }
}
