/*
 * Implements ViewBinding for a layout whose root is a RoundFrameLayout; getRoot returns the
 * rootView field exactly as it is held.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout;

public final class HomeFolderItemBinding implements ViewBinding {
  private RoundFrameLayout rootView;

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }
}
