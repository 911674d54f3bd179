/*
 * Exposes a COUICardView as the root of a view binding, and getRoot returns it with a narrowed
 * return type.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardview.COUICardView;

public final class ThemeEditLockItemLayoutBinding implements ViewBinding {
  @NonNull
  private COUICardView root;

  @Override
  @NonNull
  public COUICardView getRoot() {
    return root;
  }
}
