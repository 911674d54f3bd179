/*
 * Implements ViewBinding with a ScrollView root; getRoot returns the rootView field, and the class
 * exposes no child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
    private ScrollView rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }
}
