/*
 * Implements ViewBinding by returning the FrameLayout stored in rootView from getRoot; it holds
 * nothing else.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeListDragFooterBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
