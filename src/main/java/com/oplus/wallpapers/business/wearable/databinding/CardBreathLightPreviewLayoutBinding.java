/*
 * Implements ViewBinding for a breath light preview card, returning the stored RelativeLayout from
 * getRoot as root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class CardBreathLightPreviewLayoutBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
