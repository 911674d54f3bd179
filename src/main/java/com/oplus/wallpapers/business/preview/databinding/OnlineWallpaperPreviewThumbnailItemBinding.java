/*
 * Exposes the ConstraintLayout root of an online wallpaper preview thumbnail item through getRoot,
 * which returns the rootView field as stored.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OnlineWallpaperPreviewThumbnailItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
