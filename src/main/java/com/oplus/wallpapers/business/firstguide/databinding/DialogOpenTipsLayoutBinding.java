/*
 * Implements ViewBinding with a ScrollView root, and getRoot returns the held field itself without
 * any lookup.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogOpenTipsLayoutBinding implements ViewBinding {
  private ScrollView rootView;
  
  @Override
  @NonNull
  public ScrollView getRoot() {
    return this.rootView;
  }
}
