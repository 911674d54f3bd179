/*
 * Implements ViewBinding by returning the RelativeLayout held in its private root field as the
 * root view.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InspirationThemePreviewLayoutBinding implements ViewBinding {
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
