/*
 * Implements ViewBinding for a layout whose root is a RelativeLayout; getRoot hands back the
 * rootView field unchanged.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChooserAiWallpaperPanelItemBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
