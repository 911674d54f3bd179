/*
 * Implements ViewBinding around one ConstraintLayout field, which getRoot returns with the
 * narrower ConstraintLayout type for its callers.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemThemeManagerAdapterBinding implements ViewBinding {
    private ConstraintLayout root;

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
