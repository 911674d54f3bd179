/*
 * Binds the views of the history_templates_activity layout into typed public fields. inflate
 * builds the tree without attaching it, optionally adds it to the given parent, then passes the
 * root to bind. bind looks up six child ids in a fixed order, wraps the app bar child in its own
 * nested binding, and at the first id that is not found throws a NullPointerException naming that
 * resource. On success the root view, cast to CoordinatorLayout, fills both rootView and
 * coordinatorRoot, and getRoot hands it back.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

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

import com.oplus.wallpapers.business.inspiration.R;
import com.oplus.wallpapers.core.base.refresh.BounceLayout;

/**
 * Every view reference is set once in the private constructor, so a caller never holds a partly
 * bound instance.
 */
public final class HistoryTemplatesActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding built from the child with id appBarLayout rather than that raw view, so
   * its inner views are reached through it.
   */
  @NonNull
  public final AppbarWithDividerForRefreshBinding appbarWithDivider;

  @NonNull
  public final BounceLayout bounceLayout;

  @NonNull
  public final FrameLayout moreInspirationLayout;

  @NonNull
  public final COUIRecyclerView inspirationList;

  @NonNull
  public final FrameLayout listLayout;

  @NonNull
  public final FrameLayout pullDownRefreshRoot;

  /**
   * Same object as rootView, taken from the view passed to bind; it is public while rootView is
   * only reachable through getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private HistoryTemplatesActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarWithDividerForRefreshBinding appbarWithDivider,
      @NonNull BounceLayout bounceLayout, @NonNull FrameLayout moreInspirationLayout,
      @NonNull COUIRecyclerView inspirationList, @NonNull FrameLayout listLayout,
      @NonNull FrameLayout pullDownRefreshRoot, @NonNull CoordinatorLayout coordinatorRoot) {
    this.rootView = rootView;
    this.appbarWithDivider = appbarWithDivider;
    this.bounceLayout = bounceLayout;
    this.moreInspirationLayout = moreInspirationLayout;
    this.inspirationList = inspirationList;
    this.listLayout = listLayout;
    this.pullDownRefreshRoot = pullDownRefreshRoot;
    this.coordinatorRoot = coordinatorRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryTemplatesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryTemplatesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.history_templates_activity, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryTemplatesActivityBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it identifies the view that was
    // missing.
    int id;
    // Labeled block: each found view falls through to the return inside it, and any failed lookup
    // breaks out to the throw below.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppbarWithDividerForRefreshBinding appbarWithDivider = AppbarWithDividerForRefreshBinding.bind(appBarLayout);

      id = R.id.bounce_layout;
      // findChildViewById searches below rootView and the result is cast to the assigned type, so
      // a view of another class under this id fails with ClassCastException.
      BounceLayout bounceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bounceLayout == null) {
        break missingId;
      }

      id = R.id.fl_more_inspiration;
      FrameLayout moreInspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreInspirationLayout == null) {
        break missingId;
      }

      id = R.id.inspiration_list;
      COUIRecyclerView inspirationList = ViewBindings.findChildViewById(rootView, id);
      if (inspirationList == null) {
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

      // The root itself must be a CoordinatorLayout or this cast throws ClassCastException.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      return new HistoryTemplatesActivityBinding((CoordinatorLayout) rootView, appbarWithDivider,
          bounceLayout, moreInspirationLayout, inspirationList, listLayout, pullDownRefreshRoot,
          coordinatorRoot);
    }
    // Example: if list_layout is absent, id still equals R.id.list_layout and the message carries
    // that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore fails here at bind time instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
