/*
 * Returns the plain View held in rootView as this binding's root for ViewBinding callers.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FoldPreviewSwitchButtonViewBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
