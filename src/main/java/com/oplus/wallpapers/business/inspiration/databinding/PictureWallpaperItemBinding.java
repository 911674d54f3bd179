/*
 * Implements ViewBinding by returning the LinearLayout stored in rootView from getRoot; it holds
 * nothing else.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PictureWallpaperItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
