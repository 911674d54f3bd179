/*
 * First-guide wallpaper set binding whose only member is a DragToJumpLayout root returned by
 * getRoot; it has no list, footer or factory methods.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.DragToJumpLayout;

public final class HomeWallpaperSetBinding implements ViewBinding {
  private DragToJumpLayout rootView;

  @Override
  @NonNull
  public DragToJumpLayout getRoot() {
    return rootView;
  }

}
