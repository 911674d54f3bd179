/*
 * Implements ViewBinding by returning the ConstraintLayout held in rootView from getRoot; no other
 * views are kept here.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemThemeManagerAdapterBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
