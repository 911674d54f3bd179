/*
 * A view binding whose getRoot returns its ScrollView root field, narrowing the View return type
 * of ViewBinding.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
    private ScrollView rootView;

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
}
