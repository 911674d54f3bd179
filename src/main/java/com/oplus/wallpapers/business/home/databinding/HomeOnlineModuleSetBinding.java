/*
 * Wraps a layout whose root view is also its only bound view, so there are no child lookups;
 * inflate builds home_online_module_set, and bind checks and casts the root.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.oplus.wallpapers.business.home.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HomeOnlineModuleSetBinding implements ViewBinding {
  @NonNull
  private COUIRecyclerView rootView;

  private HomeOnlineModuleSetBinding(@NonNull COUIRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public COUIRecyclerView getRoot() {
    return rootView;
  }
  @NonNull
  public static HomeOnlineModuleSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOnlineModuleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_online_module_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOnlineModuleSetBinding bind(@NonNull View rootView) {
    // A runtime guard, since @NonNull is only an annotation; a null root fails here with the
    // message rootView instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be of the type that getRoot returns, or this cast throws ClassCastException.
    return new HomeOnlineModuleSetBinding((COUIRecyclerView) rootView);
  }
}
