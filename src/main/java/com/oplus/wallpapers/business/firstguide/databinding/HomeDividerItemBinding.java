/*
 * Exposes a FrameLayout root through getRoot, returning the held field directly as ViewBinding
 * requires.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeDividerItemBinding implements ViewBinding {
  private FrameLayout rootView;
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
