/*
 * Returns the ScrollView stored in rootView as the root view this dialog binding reports.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
    private ScrollView rootView;

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
