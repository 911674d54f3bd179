/*
 * Implements ViewBinding for a panel footer item whose root is a single COUITextView, which
 * getRoot returns directly.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
    private COUITextView rootView;

    @Override
    public COUITextView getRoot() {
        return this.rootView;
    }
}
