/*
 * Implements ViewBinding by returning the RelativeLayout held in rootView from getRoot; no child
 * views are kept.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InspirationThemePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
