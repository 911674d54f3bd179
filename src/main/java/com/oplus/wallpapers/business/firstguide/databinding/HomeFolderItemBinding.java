/*
 * Its root is a RoundFrameLayout, and getRoot returns that stored field directly, so callers get
 * this exact view for ViewBinding.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout;

public final class HomeFolderItemBinding implements ViewBinding {
  private RoundFrameLayout rootView;
  
  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return this.rootView;
  }
}
