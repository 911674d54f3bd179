/*
 * Finds the system wallpaper screen's app bar and fragment container and keeps them as typed
 * fields. inflate builds system_wallpaper_activity and passes it to bind. bind finds the app bar
 * child, wraps it in its own nested binding, then finds the container. The result is either a
 * complete binding or an exception that names the first missing id.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.wallpapers.business.home.R;

public final class SystemWallpaperActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppbarWithDividerForRefreshBinding appBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private SystemWallpaperActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarWithDividerForRefreshBinding appBar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemWallpaperActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because attaching is done by addView after
   * inflation, not by the inflater.
   */
  @NonNull
  public static SystemWallpaperActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.system_wallpaper_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemWallpaperActivityBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      View appBarLayout;
      id = R.id.appBarLayout;
      appBarLayout = ViewBindings.findChildViewById(rootView, id);
      // With no appBarLayout child, control skips this branch and leaves the block, so the
      // exception names appBarLayout.
      if (appBarLayout != null) {
        AppbarWithDividerForRefreshBinding binding_appBar = AppbarWithDividerForRefreshBinding.bind(appBarLayout);
        id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
          break missingId;
        }

        // Both lookups must succeed before this cast, which throws ClassCastException if the root
        // is not a CoordinatorLayout.
        return new SystemWallpaperActivityBinding((CoordinatorLayout) rootView, binding_appBar,
            fragmentContainer);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
