/*
 * View binding whose root view is a ThemeRoundRelativeLayout.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.ui.ThemeRoundRelativeLayout;

/**
 * Dummy class for view binding.
 */
public final class ItemPictureBinding implements ViewBinding {
  private ThemeRoundRelativeLayout rootView;

  /**
   * Returns the root field with its ThemeRoundRelativeLayout type, so callers need no cast.
   */
  @Override
  public ThemeRoundRelativeLayout getRoot() {
    return rootView;
  }

}
