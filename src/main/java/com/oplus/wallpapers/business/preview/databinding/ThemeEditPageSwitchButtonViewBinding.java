/*
 * View binding whose root is a plain View. getRoot returns that root, and the binding exposes no
 * child views.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThemeEditPageSwitchButtonViewBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
