/*
 * Implements ViewBinding by returning the LinearLayout stored in its single private root field as
 * the root.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StatementDialogBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
