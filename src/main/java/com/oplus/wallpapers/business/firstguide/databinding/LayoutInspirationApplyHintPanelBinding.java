/*
 * Implements ViewBinding by returning the NestedScrollView stored in its private root field, so
 * the scroll container is the root.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class LayoutInspirationApplyHintPanelBinding implements ViewBinding {
  private NestedScrollView root;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }
}
