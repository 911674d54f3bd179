/*
 * View binding for a layout whose root is a LinearLayout. getRoot returns that root, and the
 * binding exposes no child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UxColorPickContainerBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
