/*
 * Keeps one ConstraintLayout as its root view and satisfies ViewBinding by handing that same field
 * back from getRoot unchanged.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AiWallpaperPreviewThumbnailItemBinding implements ViewBinding {
  private ConstraintLayout rootView;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
