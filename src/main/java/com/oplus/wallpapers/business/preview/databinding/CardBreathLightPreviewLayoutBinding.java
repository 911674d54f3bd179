/*
 * Implements ViewBinding with a RelativeLayout root; getRoot hands back the rootView field without
 * any lookup or inflation.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class CardBreathLightPreviewLayoutBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
