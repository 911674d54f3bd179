/*
 * Implements ViewBinding with one RelativeLayout field, which getRoot returns typed as
 * RelativeLayout instead of View.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class InspirationThemePreviewLayoutBinding implements ViewBinding {
    private RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
