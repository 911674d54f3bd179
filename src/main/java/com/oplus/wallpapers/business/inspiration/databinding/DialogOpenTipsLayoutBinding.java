/*
 * Exposes a ScrollView root through getRoot, meeting the ViewBinding interface with the scroll
 * container's own type.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
    private ScrollView root;

    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return root;
    }
}
