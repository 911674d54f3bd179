/*
 * Implements ViewBinding by returning the ConstraintLayout held in rootView from getRoot; no child
 * views are kept.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IcMixWallpaperLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
