/*
 * Implements ViewBinding around one COUIRecyclerView field, which getRoot returns typed as that
 * class rather than as a plain View.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HomeOnlineModuleSetBinding implements ViewBinding {
    private COUIRecyclerView root;

    @Override
    public COUIRecyclerView getRoot() {
        return root;
    }
}
