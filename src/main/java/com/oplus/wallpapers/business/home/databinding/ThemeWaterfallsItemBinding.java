/*
 * Holds an InspirationRoundImageView as the root view and returns it from getRoot; no child views
 * are exposed as fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;

public final class ThemeWaterfallsItemBinding implements ViewBinding {
  @NonNull
  private InspirationRoundImageView rootView;

  @Override
  @NonNull
  public InspirationRoundImageView getRoot() {
    return rootView;
  }
}
