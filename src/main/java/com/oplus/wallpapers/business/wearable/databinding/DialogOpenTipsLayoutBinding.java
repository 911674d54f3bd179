/*
 * Implements ViewBinding for a tips dialog, returning the stored ScrollView from getRoot as its
 * root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
    private ScrollView rootView;

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
}
