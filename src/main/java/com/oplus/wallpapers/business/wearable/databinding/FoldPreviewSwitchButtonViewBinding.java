/*
 * Implements ViewBinding for a fold preview switch button whose root is a plain View.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FoldPreviewSwitchButtonViewBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
