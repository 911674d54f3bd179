/*
 * A view binding whose getRoot returns its LinearLayoutCompat root field, narrowing the View
 * return type that ViewBinding declares.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelBinding implements ViewBinding {
    private LinearLayoutCompat rootView;

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
