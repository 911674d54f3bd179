/*
 * Keeps a layout's root LinearLayout and returns it, typed as such, as the ViewBinding root view.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DownloadAiMattingPluginDialogBinding implements ViewBinding {
    private LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
