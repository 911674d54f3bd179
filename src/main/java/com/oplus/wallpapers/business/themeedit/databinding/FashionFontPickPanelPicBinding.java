/*
 * Gives ViewBinding callers the LinearLayoutCompat kept in rootView as the root view of this
 * picture panel.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelPicBinding implements ViewBinding {
    private LinearLayoutCompat rootView;

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
