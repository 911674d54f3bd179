/*
 * The root is typed as a plain View, not a layout, and getRoot returns that stored field directly.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FoldPreviewSwitchButtonViewBinding implements ViewBinding {
  private View rootView;
  
  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }
}
