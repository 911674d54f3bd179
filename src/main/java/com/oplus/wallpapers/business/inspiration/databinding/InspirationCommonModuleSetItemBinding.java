/*
 * View binding whose root view is a LinearLayout.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class InspirationCommonModuleSetItemBinding implements ViewBinding {
  private LinearLayout rootView;

  /**
   * Returns the root field typed as LinearLayout.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
