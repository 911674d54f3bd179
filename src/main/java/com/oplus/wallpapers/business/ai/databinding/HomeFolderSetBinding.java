/*
 * Implements ViewBinding for a layout rooted in a FlexboxLayout; getRoot hands back the rootView
 * field without any lookup.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class HomeFolderSetBinding implements ViewBinding {
  private FlexboxLayout rootView;

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }
}
