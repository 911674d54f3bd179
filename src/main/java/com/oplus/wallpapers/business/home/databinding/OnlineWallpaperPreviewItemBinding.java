/*
 * Holds a FrameLayout as the root and returns it from getRoot; no child views are bound as fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OnlineWallpaperPreviewItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
