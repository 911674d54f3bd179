package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Exposes only the flexbox root of the folder set; no children are bound.
 */
public final class HomeFolderSetBinding implements ViewBinding {
  @NonNull
  private FlexboxLayout rootView;

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }
}
