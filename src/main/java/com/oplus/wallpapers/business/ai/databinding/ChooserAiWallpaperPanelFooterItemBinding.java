/*
 * Implements ViewBinding for a layout whose root is a single COUITextView; getRoot returns that
 * rootView field as it stands.
 */
package com.oplus.wallpapers.business.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
  private COUITextView rootView;

  @Override
  @NonNull
  public COUITextView getRoot() {
    return rootView;
  }
}
