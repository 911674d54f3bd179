/*
 * View binding whose root is a card view. getRoot returns the stored root, and the binding
 * declares no fields for child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardview.COUICardView;

public final class ThemeEditLockItemLayoutBinding implements ViewBinding {
  @NonNull
  private COUICardView rootView;

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }
}
