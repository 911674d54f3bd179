/*
 * Implements ViewBinding for a layout whose root is a single TextView; getRoot returns the
 * rootView field unchanged.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeWallpaperHeaderBinding implements ViewBinding {
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
