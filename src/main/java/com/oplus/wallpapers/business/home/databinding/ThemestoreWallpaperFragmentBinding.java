/*
 * Keeps a FrameLayout as its root view and returns it from getRoot, with no child fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThemestoreWallpaperFragmentBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
