/*
 * View binding whose root view is a DragToJumpLayout.
 */
package com.oplus.wallpapers.business.personalize.databinding;

import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.DragToJumpLayout;

/**
 * Dummy class for view binding.
 */
public final class HomeWallpaperSetBinding implements ViewBinding {
  private DragToJumpLayout rootView;

  /**
   * Covariant override, so callers receive a DragToJumpLayout directly rather than a plain View.
   */
  @Override
  public DragToJumpLayout getRoot() {
    return rootView;
  }

}
