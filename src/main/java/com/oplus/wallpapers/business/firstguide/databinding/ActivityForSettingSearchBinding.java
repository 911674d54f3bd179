/*
 * Holds a CoordinatorLayout root view and satisfies ViewBinding by returning that stored field
 * from getRoot, with no lookup or checks.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityForSettingSearchBinding implements ViewBinding {
  private CoordinatorLayout rootView;
  
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return this.rootView;
  }
}
