/*
 * Implements ViewBinding with one LinearLayout field; getRoot returns it typed as LinearLayout
 * rather than View.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemGuideDisplayLayoutBinding implements ViewBinding {
    private LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
