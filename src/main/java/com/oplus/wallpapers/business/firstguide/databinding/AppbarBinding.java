/*
 * Implements ViewBinding around an AppBarLayout root, and getRoot returns the held field directly
 * with no further work.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppbarBinding implements ViewBinding {
  private AppBarLayout rootView;
  
  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return this.rootView;
  }
}
