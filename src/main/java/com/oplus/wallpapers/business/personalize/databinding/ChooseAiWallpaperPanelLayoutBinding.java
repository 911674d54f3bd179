/*
 * A view binding exposing its RelativeLayout root field through getRoot, typed more narrowly than
 * ViewBinding's View return.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ChooseAiWallpaperPanelLayoutBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
