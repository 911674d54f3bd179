/*
 * Holds an InspirationRoundImageView root and returns it from getRoot, the only method ViewBinding
 * requires.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;

public final class ThemeWaterfallsItemBinding implements ViewBinding {
  private InspirationRoundImageView rootView;

  @Override
  public InspirationRoundImageView getRoot() {
    return rootView;
  }
}
