/*
 * Returns the NestedScrollView held in its private root field as the root view required by
 * ViewBinding.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class LayoutFirstGuidePanelBinding implements ViewBinding {
  private NestedScrollView root;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }
}
