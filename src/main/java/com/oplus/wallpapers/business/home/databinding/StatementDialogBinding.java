/*
 * Holds a LinearLayout root view and hands it out through getRoot, with no child views bound as
 * fields.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StatementDialogBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
