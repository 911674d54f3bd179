/*
 * Implements ViewBinding by handing back a stored View field as the root of this binding.
 */
package com.support.component.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CouiComponentCompleteStateBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
