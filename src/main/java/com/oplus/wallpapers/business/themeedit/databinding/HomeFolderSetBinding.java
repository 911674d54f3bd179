/*
 * Returns the FlexboxLayout held in rootView as the root view reported for this folder set.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class HomeFolderSetBinding implements ViewBinding {
    private FlexboxLayout rootView;

    @Override
    public FlexboxLayout getRoot() {
        return rootView;
    }
}
