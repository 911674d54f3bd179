/*
 * Returns the TextView held in rootView, so this binding's root is a single text view.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ContentStatementPrivacyBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
