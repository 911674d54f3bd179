/*
 * Hands ViewBinding callers the card view kept in its single private root field as the layout's
 * root.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardview.COUICardView;

public final class ThemeEditLockItemLayoutBinding implements ViewBinding {
  private COUICardView root;

  @Override
  @NonNull
  public COUICardView getRoot() {
    return root;
  }
}
