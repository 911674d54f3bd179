/*
 * Holds a LinearLayout root and satisfies ViewBinding by returning that same field from getRoot,
 * with no other logic.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DownloadAiMattingPluginDialogBinding implements ViewBinding {
  private LinearLayout rootView;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
