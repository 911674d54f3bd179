/*
 * Implements ViewBinding with a LinearLayout root, which getRoot returns as that narrower type so
 * callers skip casting.
 */
package com.support.component.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class CouiComponentPopupWindowLayoutBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
