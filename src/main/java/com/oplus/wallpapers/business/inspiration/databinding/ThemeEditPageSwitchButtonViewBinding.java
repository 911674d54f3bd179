/*
 * Exposes a plain View root via getRoot, satisfying ViewBinding with no inflate or bind factory.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ThemeEditPageSwitchButtonViewBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
