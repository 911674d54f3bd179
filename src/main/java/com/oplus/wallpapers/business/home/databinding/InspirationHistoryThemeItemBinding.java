/*
 * Holds a LinearLayout root and returns it from getRoot, the one method of ViewBinding, with no
 * child fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InspirationHistoryThemeItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
