/*
 * Returns the ConstraintLayout in the private root field from getRoot, the one method this
 * ViewBinding implementation defines.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CreateMainAppbarBinding implements ViewBinding {
    private ConstraintLayout root;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return root;
    }
}
