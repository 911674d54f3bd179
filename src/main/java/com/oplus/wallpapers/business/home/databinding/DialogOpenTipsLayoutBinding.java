/*
 * Keeps a layout's root ScrollView and returns it with its concrete type through ViewBinding's
 * getRoot.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
    private ScrollView root;

    @Override
    public ScrollView getRoot() {
        return this.root;
    }
}
