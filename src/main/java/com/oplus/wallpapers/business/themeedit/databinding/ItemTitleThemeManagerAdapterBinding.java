/*
 * Implements ViewBinding around one TextView field; getRoot returns that field typed as TextView.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemTitleThemeManagerAdapterBinding implements ViewBinding {
    private TextView root;

    @Override
    public TextView getRoot() {
        return root;
    }
}
