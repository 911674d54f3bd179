/*
 * Exposes the ConstraintLayout root of a photo frame mask list item through the ViewBinding
 * getRoot method, returning the rootView field unchanged.
 */
package com.oplus.wallpapers.business.preview.databinding;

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
