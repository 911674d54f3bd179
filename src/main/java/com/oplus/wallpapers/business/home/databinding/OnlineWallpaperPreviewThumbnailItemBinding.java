/*
 * Stores a ConstraintLayout as its root view and hands it out through getRoot; the binding
 * declares no child fields.
 */
package com.oplus.wallpapers.business.home.databinding;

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
