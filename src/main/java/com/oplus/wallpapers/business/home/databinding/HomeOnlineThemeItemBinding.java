/*
 * Stores a ConstraintLayout root view and gives it back from getRoot; this binding declares no
 * child view fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeOnlineThemeItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
