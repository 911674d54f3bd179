/*
 * Exposes a COUITextView as the binding's root through getRoot, so the whole layout is that single
 * text view.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
    private COUITextView root;

    @Override // androidx.viewbinding.ViewBinding
    public COUITextView getRoot() {
        return root;
    }
}
