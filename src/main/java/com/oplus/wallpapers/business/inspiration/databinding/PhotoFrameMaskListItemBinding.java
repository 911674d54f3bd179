/*
 * Implements ViewBinding with one ConstraintLayout field, rootView, which getRoot returns as
 * stored; nothing else is held.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PhotoFrameMaskListItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
