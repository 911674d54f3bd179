/*
 * Implements ViewBinding with a FlexboxLayout root, and getRoot returns the held field without any
 * lookup.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class HomeFolderSetBinding implements ViewBinding {
  private FlexboxLayout rootView;
  
  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return this.rootView;
  }
}
