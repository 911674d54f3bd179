/*
 * Holds a RelativeLayout root and returns it from getRoot to satisfy the ViewBinding interface.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class WallpaperLoadingLayoutBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
