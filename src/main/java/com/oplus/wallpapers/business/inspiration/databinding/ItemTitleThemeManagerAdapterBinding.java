/*
 * Implements ViewBinding with a single TextView field, rootView, which getRoot returns as it
 * stands.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTitleThemeManagerAdapterBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
