/*
 * Exposes an InspirationRoundImageView as the root of a view binding, with getRoot narrowed to
 * that type so callers need no cast.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;

public final class ThemeWaterfallsItemBinding implements ViewBinding {
  @NonNull
  private InspirationRoundImageView root;

  @Override
  @NonNull
  public InspirationRoundImageView getRoot() {
    return root;
  }
}
