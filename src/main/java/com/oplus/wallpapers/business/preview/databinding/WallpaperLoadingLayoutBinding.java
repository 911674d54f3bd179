/*
 * View binding for a layout whose root is a RelativeLayout. getRoot returns that root, and the
 * binding exposes no child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WallpaperLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
