/*
 * Its root is a COUIRecyclerView rather than a layout container, and getRoot returns that stored
 * field directly for ViewBinding.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HomeOnlineModuleSetBinding implements ViewBinding {
  private COUIRecyclerView rootView;
  
  @Override
  @NonNull
  public COUIRecyclerView getRoot() {
    return this.rootView;
  }
}
