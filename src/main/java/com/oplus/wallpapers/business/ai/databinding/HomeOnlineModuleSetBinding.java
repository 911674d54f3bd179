/*
 * Implements ViewBinding for a layout whose root is a COUIRecyclerView; getRoot returns the
 * rootView field as it stands.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HomeOnlineModuleSetBinding implements ViewBinding {
  private COUIRecyclerView rootView;

  @Override
  @NonNull
  public COUIRecyclerView getRoot() {
    return rootView;
  }
}
