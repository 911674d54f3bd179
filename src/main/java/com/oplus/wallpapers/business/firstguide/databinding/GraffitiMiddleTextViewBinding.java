/*
 * Its root is a GraffitiTextView, a single view rather than a container, returned directly from
 * getRoot for ViewBinding.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.GraffitiTextView;

public final class GraffitiMiddleTextViewBinding implements ViewBinding {
  private GraffitiTextView rootView;
  
  @Override
  @NonNull
  public GraffitiTextView getRoot() {
    return this.rootView;
  }
}
