/*
 * Returns the InspirationRoundImageView kept in its private root field as the root view for
 * ViewBinding callers.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;

public final class ThemeWaterfallsItemBinding implements ViewBinding {
  private InspirationRoundImageView root;

  @Override
  @NonNull
  public InspirationRoundImageView getRoot() {
    return root;
  }
}
