/*
 * Implements ViewBinding whose root is a plain TextView, which getRoot returns from the private
 * rootView field.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ContentStatementPrivacyBinding implements ViewBinding {
    private TextView rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }
}
