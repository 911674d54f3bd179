/*
 * Exposes a LinearLayout root through getRoot, the single accessor this ViewBinding implementation
 * declares, with no child lookups.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ExternalScreenSelectDialogItemBinding implements ViewBinding {
    private LinearLayout root;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return root;
    }
}
