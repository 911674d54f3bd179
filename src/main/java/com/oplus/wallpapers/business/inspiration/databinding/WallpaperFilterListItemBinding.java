/*
 * Exposes a ConstraintLayout root via getRoot, the one method the ViewBinding interface requires.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WallpaperFilterListItemBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
