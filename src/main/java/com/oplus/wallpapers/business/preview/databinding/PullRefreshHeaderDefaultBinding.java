/*
 * Exposes the LinearLayout root of the default pull-refresh header through the ViewBinding getRoot
 * method, returning the rootView field as stored.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PullRefreshHeaderDefaultBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
