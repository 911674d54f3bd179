package com.oplus.wallpapers.business.home.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The recycler view itself is the layout root, with no children bound here.
 */
public final class HomeOnlineModuleSetBinding implements ViewBinding {
  @NonNull
  private COUIRecyclerView rootView;

  @Override
  @NonNull
  public COUIRecyclerView getRoot() {
    return rootView;
  }
}
