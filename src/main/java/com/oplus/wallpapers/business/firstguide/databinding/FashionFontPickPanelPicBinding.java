/*
 * Exposes a LinearLayoutCompat root through getRoot, which returns the stored field as is to meet
 * the ViewBinding contract.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FashionFontPickPanelPicBinding implements ViewBinding {
  private LinearLayoutCompat rootView;
  
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return this.rootView;
  }
}
