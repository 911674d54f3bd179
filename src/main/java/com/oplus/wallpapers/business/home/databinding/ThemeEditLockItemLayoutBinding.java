/*
 * Stores a COUICardView as the root and hands it back from getRoot, the one ViewBinding method.
 */
package com.oplus.wallpapers.business.home.databinding;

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
