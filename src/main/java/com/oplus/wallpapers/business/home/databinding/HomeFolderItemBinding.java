package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout;

/**
 * Exposes only the rounded root of the folder item; no children are bound.
 */
public final class HomeFolderItemBinding implements ViewBinding {
  @NonNull
  private RoundFrameLayout rootView;

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }
}
