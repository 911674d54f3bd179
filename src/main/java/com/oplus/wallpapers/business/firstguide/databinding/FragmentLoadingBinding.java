/*
 * Implements ViewBinding with a RelativeLayout root, where getRoot returns the held field directly
 * without other logic.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLoadingBinding implements ViewBinding {
  private RelativeLayout rootView;
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
