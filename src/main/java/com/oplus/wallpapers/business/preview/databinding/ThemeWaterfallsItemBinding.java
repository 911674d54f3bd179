/*
 * View binding whose whole layout is one InspirationRoundImageView. getRoot returns that view, and
 * the binding declares no fields for child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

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
