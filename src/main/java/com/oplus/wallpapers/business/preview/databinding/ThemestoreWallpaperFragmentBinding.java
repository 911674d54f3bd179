/*
 * View binding for a layout whose root is a FrameLayout. getRoot returns that root, and the
 * binding exposes no child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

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
