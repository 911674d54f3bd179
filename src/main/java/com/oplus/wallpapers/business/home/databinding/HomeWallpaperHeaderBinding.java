/*
 * Binds a layout whose root is a single TextView, with no children to find; inflate builds
 * home_wallpaper_header, and bind casts the given view to TextView.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.oplus.wallpapers.business.home.R;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeWallpaperHeaderBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  private HomeWallpaperHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
  @NonNull
  public static HomeWallpaperHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeWallpaperHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_wallpaper_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeWallpaperHeaderBinding bind(@NonNull View rootView) {
    // An explicit check, because @NonNull is not checked at runtime; a null view throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a TextView makes this cast throw ClassCastException.
    return new HomeWallpaperHeaderBinding((TextView) rootView);
  }
}
