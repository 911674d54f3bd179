/*
 * Implements ViewBinding for a dialog item rooted in a LinearLayout, which getRoot returns from
 * the rootView field.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ExternalScreenSelectDialogItemBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
