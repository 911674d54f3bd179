/*
 * Implements ViewBinding around a single NestedScrollView field that getRoot returns with that
 * narrower type.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class LayoutFirstGuidePanelBinding implements ViewBinding {
    private NestedScrollView root;

    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
