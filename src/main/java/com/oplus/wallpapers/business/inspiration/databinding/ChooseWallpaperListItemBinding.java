/*
 * View binding whose root view is a ConstraintLayout.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Dummy class for view binding.
 */
public final class ChooseWallpaperListItemBinding implements ViewBinding {
  private ConstraintLayout rootView;

  /**
   * Narrows the return type so callers get a ConstraintLayout without casting.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
