/*
 * Keeps a layout whose root is a single COUITextView and returns that view as the typed
 * ViewBinding root.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
    private COUITextView root;

    @Override
    public COUITextView getRoot() {
        return this.root;
    }
}
