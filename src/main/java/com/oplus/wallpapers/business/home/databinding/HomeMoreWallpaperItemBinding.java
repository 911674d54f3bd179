/*
 * Gives typed access to a FrameLayout item with one required name text. inflate builds
 * home_more_wallpaper_item, and bind finds the name child and returns a binding, or throws with
 * the resource name of the missing id.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import com.oplus.wallpapers.business.home.R;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the more wallpaper item: its root and its name text.
 */
public final class HomeMoreWallpaperItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public final TextView name;

  private HomeMoreWallpaperItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static HomeMoreWallpaperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMoreWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater make layout params for it. Adding is
    // done below only when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.home_more_wallpaper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMoreWallpaperItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so the code after the block can report which view was missing.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other type throws ClassCastException.
      return new HomeMoreWallpaperItemBinding((FrameLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
