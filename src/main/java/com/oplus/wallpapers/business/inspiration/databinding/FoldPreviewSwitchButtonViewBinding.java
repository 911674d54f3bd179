/*
 * Returns a plain View from root as the root, so callers get no narrower type than ViewBinding's
 * own.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FoldPreviewSwitchButtonViewBinding implements ViewBinding {
    private View root;

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return root;
    }
}
