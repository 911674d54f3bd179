/*
 * Implements ViewBinding with a FrameLayout as the root; getRoot returns the stored rootView field
 * unchanged.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InspirationMoreThemeItemBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
