package com.oplus.uxdesign.common.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.COUIDividerAppBarLayout;

/**
 * View binding for the app bar with divider layout. getRoot returns the COUIDividerAppBarLayout
 * held in rootView.
 */
public final class CommonAppbarWithDividerLayoutBinding implements ViewBinding {
  private COUIDividerAppBarLayout rootView;

  @Override
  public COUIDividerAppBarLayout getRoot() {
    return rootView;
  }
}
