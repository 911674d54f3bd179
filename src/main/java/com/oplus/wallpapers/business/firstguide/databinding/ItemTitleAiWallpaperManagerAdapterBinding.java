/*
 * Returns the TextView kept in the private root field as this ViewBinding's root view.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTitleAiWallpaperManagerAdapterBinding implements ViewBinding {
  private TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }
}
