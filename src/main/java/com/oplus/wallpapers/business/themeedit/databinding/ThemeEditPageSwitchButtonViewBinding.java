/*
 * Exposes a plain View as the root of a view binding, returned unchanged from getRoot.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThemeEditPageSwitchButtonViewBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
