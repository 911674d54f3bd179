/*
 * Keeps a RelativeLayout as its root and returns it from getRoot, the only method of the
 * ViewBinding interface.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InspirationThemePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
