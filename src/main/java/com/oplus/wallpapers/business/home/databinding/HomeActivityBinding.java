/*
 * Looks up the home screen's child views once and keeps them as typed fields, so callers need no
 * repeated lookups. A caller gets an instance from inflate, which builds the home_activity layout
 * and passes the new tree to bind, or calls bind directly on a tree it already holds. bind checks
 * each required child in a fixed order. It either returns a fully filled binding or throws, naming
 * the first id it could not find, so no half-filled result exists. The CoordinatorLayout root is
 * stored twice, as rootView and as coordinatorLayout.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.oplus.wallpapers.business.home.R;
import com.oplus.wallpapers.core.base.refresh.BounceLayout;

public final class HomeActivityBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind requires the given root to be a CoordinatorLayout; any other
   * type throws ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding for the included app bar, built from the appBarLayout child instead of being
   * kept as a plain view.
   */
  @NonNull
  public final AppbarWithDividerForRefreshBinding appBar;

  @NonNull
  public final BounceLayout bounceLayout;

  @NonNull
  public final FrameLayout moreWallpaperLayout;

  @NonNull
  public final COUIButton moreWallpaperButton;

  @NonNull
  public final COUIRecyclerView homeList;

  @NonNull
  public final FrameLayout listLayout;

  @NonNull
  public final FrameLayout pullDownRefreshRoot;

  /**
   * Filled from the same cast as rootView, so it always refers to the root object itself and not
   * to a separate child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  private HomeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarWithDividerForRefreshBinding appBar, @NonNull BounceLayout bounceLayout,
      @NonNull FrameLayout moreWallpaperLayout, @NonNull COUIButton moreWallpaperButton,
      @NonNull COUIRecyclerView homeList, @NonNull FrameLayout listLayout,
      @NonNull FrameLayout pullDownRefreshRoot, @NonNull CoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bounceLayout = bounceLayout;
    this.moreWallpaperLayout = moreWallpaperLayout;
    this.moreWallpaperButton = moreWallpaperButton;
    this.homeList = homeList;
    this.listLayout = listLayout;
    this.pullDownRefreshRoot = pullDownRefreshRoot;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it.
   * The parent still goes to inflate with attach set to false, so the inflater can build layout
   * params for it while this method does the adding.
   */
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      View appBarLayout;
      id = R.id.appBarLayout;
      appBarLayout = ViewBindings.findChildViewById(rootView, id);
      // If appBarLayout is absent, this branch is skipped and control falls out of the block with
      // id still set to it, which reaches the same throw as the breaks below.
      if (appBarLayout != null) {
        AppbarWithDividerForRefreshBinding binding_appBar = AppbarWithDividerForRefreshBinding.bind(appBarLayout);
        id = R.id.bounce_layout;
        BounceLayout bounceLayout = ViewBindings.findChildViewById(rootView, id);
        if (bounceLayout == null) {
          break missingId;
        }

        id = R.id.fl_more_wallpaper;
        FrameLayout moreWallpaperLayout = ViewBindings.findChildViewById(rootView, id);
        if (moreWallpaperLayout == null) {
          break missingId;
        }

        id = R.id.float_button_more_wallpaper;
        COUIButton moreWallpaperButton = ViewBindings.findChildViewById(rootView, id);
        if (moreWallpaperButton == null) {
          break missingId;
        }

        id = R.id.home_list;
        COUIRecyclerView homeList = ViewBindings.findChildViewById(rootView, id);
        if (homeList == null) {
          break missingId;
        }

        id = R.id.list_layout;
        FrameLayout listLayout = ViewBindings.findChildViewById(rootView, id);
        if (listLayout == null) {
          break missingId;
        }

        id = R.id.pull_down_refresh_root;
        FrameLayout pullDownRefreshRoot = ViewBindings.findChildViewById(rootView, id);
        if (pullDownRefreshRoot == null) {
          break missingId;
        }

        CoordinatorLayout contentContainer = (CoordinatorLayout) rootView;

        return new HomeActivityBinding((CoordinatorLayout) rootView, binding_appBar, bounceLayout,
            moreWallpaperLayout, moreWallpaperButton, homeList, listLayout, pullDownRefreshRoot,
            contentContainer);
      }
    }
    // Example: if home_list is missing, id holds R.id.home_list here, and the message ends with
    // that entry in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
