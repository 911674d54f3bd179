/*
 * Wraps a layout whose root is a FlexboxLayout and which has no child lookups; inflate builds
 * home_folder_set, and bind only checks and casts the root.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.oplus.wallpapers.business.home.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class HomeFolderSetBinding implements ViewBinding {
  @NonNull
  private FlexboxLayout rootView;

  private HomeFolderSetBinding(@NonNull FlexboxLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static HomeFolderSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFolderSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_folder_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFolderSetBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected here with
    // a NullPointerException whose message is rootView, before any cast or store.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FlexboxLayout throws ClassCastException.
    return new HomeFolderSetBinding((FlexboxLayout) rootView);
  }
}
