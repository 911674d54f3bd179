/*
 * Implements ViewBinding for a layout rooted in a ScrollView; getRoot returns the rootView field
 * unchanged.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
