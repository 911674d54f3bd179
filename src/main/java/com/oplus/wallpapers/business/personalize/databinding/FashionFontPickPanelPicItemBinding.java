/*
 * A view binding exposing its FrameLayout root field through getRoot, narrowing ViewBinding's View
 * return.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelPicItemBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
