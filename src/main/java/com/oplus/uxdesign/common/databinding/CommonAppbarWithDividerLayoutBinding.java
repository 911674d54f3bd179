package com.oplus.uxdesign.common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.COUIDividerAppBarLayout;

/**
 * View binding for the app bar with divider layout. getRoot returns the COUIDividerAppBarLayout
 * that bind was given.
 */
public final class CommonAppbarWithDividerLayoutBinding implements ViewBinding {
  private COUIDividerAppBarLayout rootView;

  private CommonAppbarWithDividerLayoutBinding(COUIDividerAppBarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public COUIDividerAppBarLayout getRoot() {
    return rootView;
  }

  public static CommonAppbarWithDividerLayoutBinding bind(View rootView) {
    return new CommonAppbarWithDividerLayoutBinding((COUIDividerAppBarLayout) rootView);
  }
}
