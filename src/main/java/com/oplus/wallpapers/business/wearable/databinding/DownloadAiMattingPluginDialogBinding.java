/*
 * Implements ViewBinding for a plugin download dialog, returning the stored LinearLayout from
 * getRoot as root.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DownloadAiMattingPluginDialogBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
