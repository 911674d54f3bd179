/*
 * Its root is a single COUITextView rather than a layout container, and getRoot returns that
 * stored view directly for ViewBinding.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.textview.COUITextView;

public final class ChooserAiWallpaperPanelFooterItemBinding implements ViewBinding {
  private COUITextView rootView;
  
  @Override
  @NonNull
  public COUITextView getRoot() {
    return this.rootView;
  }
}
