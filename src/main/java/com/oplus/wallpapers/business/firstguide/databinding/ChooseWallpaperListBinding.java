/*
 * Keeps a ConstraintLayout as the root of this binding, and getRoot returns it directly to satisfy
 * the ViewBinding interface.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ChooseWallpaperListBinding implements ViewBinding {
  private ConstraintLayout rootView;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
