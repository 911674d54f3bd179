/*
 * Binds the views of the inspiration_templates_activity layout into typed public fields. inflate
 * builds the tree unattached, optionally adds it to the given parent, then passes the root to
 * bind. bind looks up seven child ids in a fixed order, including a COUIButton under
 * float_button_more_theme, wraps the app bar child in its own nested binding, and at the first id
 * not found throws a NullPointerException naming that resource. On success the root, cast to
 * CoordinatorLayout, fills both rootView and coordinatorRoot, and getRoot returns it.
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

import com.garberex.appcompat.button.COUIButton;
import com.oplus.wallpapers.business.inspiration.R;
import com.oplus.wallpapers.core.base.refresh.BounceLayout;

/**
 * All references are assigned once in the private constructor, so an instance exists only with
 * every required view resolved.
 */
public final class InspirationTemplatesActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding created from the child with id appBarLayout, so that layout's inner views are
   * reached through it rather than through this class.
   */
  @NonNull
  public final AppbarWithDividerForRefreshBinding appbarWithDivider;

  @NonNull
  public final BounceLayout bounceLayout;

  @NonNull
  public final FrameLayout moreInspirationLayout;

  /**
   * Filled from float_button_more_theme; it is required, so a layout without this button cannot be
   * bound at all.
   */
  @NonNull
  public final COUIButton floatButtonMoreTheme;

  @NonNull
  public final COUIRecyclerView inspirationList;

  @NonNull
  public final FrameLayout listLayout;

  @NonNull
  public final FrameLayout pullDownRefreshRoot;

  /**
   * The same object as rootView, cast from the view given to bind; public, whereas rootView is
   * read only through getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  /**
   * Private, so only bind creates instances, after every argument has been checked against null.
   */
  private InspirationTemplatesActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarWithDividerForRefreshBinding appbarWithDivider,
      @NonNull BounceLayout bounceLayout, @NonNull FrameLayout moreInspirationLayout,
      @NonNull COUIButton floatButtonMoreTheme, @NonNull COUIRecyclerView inspirationList,
      @NonNull FrameLayout listLayout, @NonNull FrameLayout pullDownRefreshRoot,
      @NonNull CoordinatorLayout coordinatorRoot) {
    this.rootView = rootView;
    this.appbarWithDivider = appbarWithDivider;
    this.bounceLayout = bounceLayout;
    this.moreInspirationLayout = moreInspirationLayout;
    this.floatButtonMoreTheme = floatButtonMoreTheme;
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
  public static InspirationTemplatesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirationTemplatesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the layout's own root is returned, while a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.inspiration_templates_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspirationTemplatesActivityBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup, so after a break it names the view that was absent.
    int id;
    // Labeled block: success falls through to the return inside, any failed lookup breaks to the
    // throw after it.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppbarWithDividerForRefreshBinding appbarWithDivider = AppbarWithDividerForRefreshBinding.bind(appBarLayout);

      id = R.id.bounce_layout;
      BounceLayout bounceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bounceLayout == null) {
        break missingId;
      }

      id = R.id.fl_more_inspiration;
      FrameLayout moreInspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreInspirationLayout == null) {
        break missingId;
      }

      // Checked after fl_more_inspiration and before inspiration_list, so if the button and the
      // list are both absent the message names the button.
      id = R.id.float_button_more_theme;
      // The found view is cast to COUIButton by assignment; a different view class under this id
      // throws ClassCastException.
      COUIButton floatButtonMoreTheme = ViewBindings.findChildViewById(rootView, id);
      if (floatButtonMoreTheme == null) {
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

      // The root must itself be a CoordinatorLayout, otherwise this cast throws
      // ClassCastException.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      return new InspirationTemplatesActivityBinding((CoordinatorLayout) rootView, appbarWithDivider,
          bounceLayout, moreInspirationLayout, floatButtonMoreTheme, inspirationList, listLayout,
          pullDownRefreshRoot, coordinatorRoot);
    }
    // Example: with pull_down_refresh_root absent, id equals R.id.pull_down_refresh_root and the
    // message carries its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a missing view at bind time, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
