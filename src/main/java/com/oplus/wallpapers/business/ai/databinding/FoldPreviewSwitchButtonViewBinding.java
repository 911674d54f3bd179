/*
 * Implements ViewBinding whose root is a plain View; getRoot returns the rootView field as it
 * stands.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FoldPreviewSwitchButtonViewBinding implements ViewBinding {
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
