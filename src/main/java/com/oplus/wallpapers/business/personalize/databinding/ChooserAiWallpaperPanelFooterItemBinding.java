/*
 * A view binding whose single root is a COUITextView, returned by getRoot in place of
 * ViewBinding's general View type.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
    private COUITextView rootView;

    @Override
    public COUITextView getRoot() {
        return this.rootView;
    }
}
