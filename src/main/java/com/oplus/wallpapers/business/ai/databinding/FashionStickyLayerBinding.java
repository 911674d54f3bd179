/*
 * Implements ViewBinding with a FrameLayout as the root; getRoot returns the stored rootView field
 * and nothing more.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FashionStickyLayerBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
