/*
 * Implements ViewBinding for a layout whose root is a LinearLayout; getRoot hands back the
 * rootView field unchanged.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AiWallpaperManagerAdapterItemIconBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
