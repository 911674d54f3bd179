/*
 * Implements ViewBinding with one private FrameLayout field, which getRoot returns unchanged as
 * the root view.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutClockTextColorPanelRvItemBinding implements ViewBinding {
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
