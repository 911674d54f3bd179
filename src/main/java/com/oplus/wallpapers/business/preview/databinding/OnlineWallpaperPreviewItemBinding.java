/*
 * Exposes the FrameLayout root of an online wallpaper preview item through the ViewBinding getRoot
 * method, returning the rootView field as stored.
 */
package com.oplus.wallpapers.business.preview.databinding;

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
