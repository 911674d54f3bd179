/*
 * Keeps a layout whose root is a single TextView and returns it as the typed ViewBinding root.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ContentStatementPrivacyBinding implements ViewBinding {
    private TextView root;

    @Override
    public TextView getRoot() {
        return this.root;
    }
}
