/*
 * View binding that exposes a ConstraintLayout as its root.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeHumanitiesWallpaperItemBinding implements ViewBinding {
  private ConstraintLayout rootView;

  /**
   * Returns the stored root field, typed as ConstraintLayout instead of View.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
