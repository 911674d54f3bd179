/*
 * Holds a card view root and returns it from getRoot; no inflate or bind factory is declared.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardview.COUICardView;

public final class ThemeEditDesktopItemLayoutBinding implements ViewBinding {
  private COUICardView rootView;

  @Override
  public COUICardView getRoot() {
    return rootView;
  }
}
