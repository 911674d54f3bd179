/*
 * Holds a NestedScrollView as its root view and returns it from getRoot; no child views are
 * exposed as fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class LayoutFirstGuidePanelBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
