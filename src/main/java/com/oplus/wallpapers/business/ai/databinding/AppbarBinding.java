/*
 * Implements ViewBinding for a layout whose root is an AppBarLayout; getRoot returns the rootView
 * field without any lookup.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarBinding implements ViewBinding {
  private AppBarLayout rootView;

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }
}
