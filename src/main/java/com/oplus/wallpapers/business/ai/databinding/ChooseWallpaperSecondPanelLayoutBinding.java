/*
 * Implements ViewBinding with a LinearLayoutCompat as the root; getRoot returns the rootView field
 * directly, without any view lookup.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ChooseWallpaperSecondPanelLayoutBinding implements ViewBinding {
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
