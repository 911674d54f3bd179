/*
 * Holds a plain View as its root, so getRoot returns it without a more specific type.
 */
package com.oplus.wallpapers.business.home.databinding;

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
