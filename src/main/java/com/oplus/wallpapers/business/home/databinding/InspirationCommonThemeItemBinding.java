/*
 * Home theme item binding whose root is itself an InspirationRoundImageView returned by getRoot,
 * with no child fields or factories.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;

public final class InspirationCommonThemeItemBinding implements ViewBinding {
  private InspirationRoundImageView rootView;

  @Override
  @NonNull
  public InspirationRoundImageView getRoot() {
    return rootView;
  }

}
