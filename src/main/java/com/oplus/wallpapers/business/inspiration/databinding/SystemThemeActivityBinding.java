/*
 * Binds the system_theme_activity layout: inflate builds the tree detached, optionally adds it to
 * the parent, then bind finds the app bar and the fragment container by ID, wraps the app bar in
 * its own binding, and keeps both with the CoordinatorLayout root in final fields. A missing child
 * ends binding with a NullPointerException that names its resource.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.wallpapers.business.inspiration.R;

public final class SystemThemeActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppbarWithDividerForRefreshBinding appBarLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  private SystemThemeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarWithDividerForRefreshBinding appBarLayout,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemThemeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent, which is
    // what bind needs; attaching is done by hand next.
    View root = inflater.inflate(R.layout.system_theme_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemThemeActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block and skips the return. If appBarLayout is found but
    // fragment_container is not, id still holds fragment_container, so the message names that
    // view.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppbarWithDividerForRefreshBinding binding_appBarLayout = AppbarWithDividerForRefreshBinding.bind(appBarLayout);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after both lookups succeed, so a root of another
      // type throws ClassCastException, not the missing-view error.
      return new SystemThemeActivityBinding((CoordinatorLayout) rootView, binding_appBarLayout,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
