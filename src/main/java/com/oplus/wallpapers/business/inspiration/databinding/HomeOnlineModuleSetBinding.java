/*
 * Implements ViewBinding by returning the COUIRecyclerView held in rootView from getRoot; no other
 * views are kept.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HomeOnlineModuleSetBinding implements ViewBinding {
  @NonNull
  private COUIRecyclerView rootView;

  @Override
  @NonNull
  public COUIRecyclerView getRoot() {
    return rootView;
  }
}
