/*
 * A view binding whose getRoot hands back its LinearLayout root, narrowing the View type declared
 * by ViewBinding.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ExternalScreenSelectDialogItemBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
