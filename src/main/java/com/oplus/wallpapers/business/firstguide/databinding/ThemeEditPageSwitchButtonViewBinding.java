/*
 * Returns the plain View held in the private root field as this ViewBinding's root.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThemeEditPageSwitchButtonViewBinding implements ViewBinding {
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
