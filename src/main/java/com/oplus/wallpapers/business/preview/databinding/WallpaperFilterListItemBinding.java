/*
 * View binding for a layout whose root is a ConstraintLayout. getRoot returns that root, and the
 * binding exposes no fields for child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WallpaperFilterListItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
