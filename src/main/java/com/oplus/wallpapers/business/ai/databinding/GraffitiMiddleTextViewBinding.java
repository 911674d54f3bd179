/*
 * Implements ViewBinding for a layout whose root is a single GraffitiTextView; getRoot returns the
 * rootView field as it stands.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.GraffitiTextView;

public final class GraffitiMiddleTextViewBinding implements ViewBinding {
  private GraffitiTextView rootView;

  @Override
  @NonNull
  public GraffitiTextView getRoot() {
    return rootView;
  }
}
