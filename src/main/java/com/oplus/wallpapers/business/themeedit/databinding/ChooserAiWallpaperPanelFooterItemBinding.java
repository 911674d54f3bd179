/*
 * Returns the COUITextView held in rootView, so the root of this binding is itself a text view.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
    private COUITextView rootView;

    @Override
    public COUITextView getRoot() {
        return rootView;
    }
}
