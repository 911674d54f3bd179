/*
 * Implements ViewBinding whose root is a ConstraintLayout; getRoot narrows the interface's View
 * return type to that class for callers.
 */
package com.support.component.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CouiComponentPreferenceApplicationInfoBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
