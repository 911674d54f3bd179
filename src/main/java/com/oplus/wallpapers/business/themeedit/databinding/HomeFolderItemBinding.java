/*
 * Exposes the RoundFrameLayout stored in rootView as the root view that ViewBinding callers
 * receive here.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout;

public final class HomeFolderItemBinding implements ViewBinding {
    private RoundFrameLayout rootView;

    @Override
    public RoundFrameLayout getRoot() {
        return rootView;
    }
}
