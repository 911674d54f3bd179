/*
 * Holds a FrameLayout root and returns it from getRoot, the only method ViewBinding requires.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SystemWallpaperFragmentBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
