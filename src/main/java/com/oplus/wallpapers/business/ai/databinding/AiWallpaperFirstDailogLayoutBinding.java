/*
 * Exposes a RelativeLayout as the ViewBinding root by returning whatever the private rootLayout
 * field holds.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AiWallpaperFirstDailogLayoutBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
