/*
 * View binding whose root view is an InspirationRoundImageView rather than a layout container.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;

/**
 * Dummy class for view binding.
 */
public final class InspirationCommonThemeItemBinding implements ViewBinding {
  private InspirationRoundImageView rootView;

  /**
   * Covariant override of ViewBinding.getRoot that returns the stored rootView field.
   */
  @Override
  public InspirationRoundImageView getRoot() {
    return rootView;
  }

}
