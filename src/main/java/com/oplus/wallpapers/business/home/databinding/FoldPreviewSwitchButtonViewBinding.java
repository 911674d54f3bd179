/*
 * Keeps a layout whose root is a plain View and returns it from ViewBinding's getRoot.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FoldPreviewSwitchButtonViewBinding implements ViewBinding {
    private View root;

    @Override
    public View getRoot() {
        return this.root;
    }
}
