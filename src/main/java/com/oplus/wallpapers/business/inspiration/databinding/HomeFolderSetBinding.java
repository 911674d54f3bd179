/*
 * Implements ViewBinding by returning the FlexboxLayout held in rootView from getRoot; no child
 * views are kept.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class HomeFolderSetBinding implements ViewBinding {
  @NonNull
  private FlexboxLayout rootView;

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }
}
