/*
 * Binds the theme_manager_activity layout: inflate builds the tree detached, optionally adds it to
 * the given parent, and bind resolves six children by ID in a fixed order, wrapping the app bar
 * and the top edit bar in their own bindings. The resolved views and the ConstraintLayout root go
 * into final public fields that callers read after binding. The root is stored twice, as rootView
 * for getRoot and as rootLayout, and both hold the same object. The first missing ID aborts
 * binding with a NullPointerException that names it.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.oplus.wallpapers.business.inspiration.R;

public final class ThemeManagerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view with ID appBarLayout; the field name differs from that ID.
   */
  @NonNull
  public final AppbarWithDividerForRefreshBinding appBarBinding;

  @NonNull
  public final FrameLayout listLayout;

  @NonNull
  public final COUIRecyclerView recyclerview;

  @NonNull
  public final FrameLayout themeManagerDeleteBg;

  @NonNull
  public final COUIButton deleteButton;

  /**
   * Built from the view with ID theme_manager_edit_layout, which ThemeManagerTopEditBinding.bind
   * casts to RelativeLayout.
   */
  @NonNull
  public final ThemeManagerTopEditBinding topEditBinding;

  /**
   * No child lookup produces this field; bind fills it with the same root object it passes as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Parameter names follow the layout IDs while the fields use shorter names. For example,
   * themeManagerDeleteBtn lands in deleteButton and themeManagerEditLayout lands in
   * topEditBinding.
   */
  private ThemeManagerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarWithDividerForRefreshBinding appBarLayout, @NonNull FrameLayout listLayout,
      @NonNull COUIRecyclerView recyclerview, @NonNull FrameLayout themeManagerDeleteBg,
      @NonNull COUIButton themeManagerDeleteBtn,
      @NonNull ThemeManagerTopEditBinding themeManagerEditLayout,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.appBarBinding = appBarLayout;
    this.listLayout = listLayout;
    this.recyclerview = recyclerview;
    this.themeManagerDeleteBg = themeManagerDeleteBg;
    this.deleteButton = themeManagerDeleteBtn;
    this.topEditBinding = themeManagerEditLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so bind gets the layout root; any attaching is done explicitly
    // next, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.theme_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeManagerActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks here and skips the return. If the first four lookups succeed but
    // theme_manager_delete_btn is absent, id still holds that ID when control reaches the message
    // below, and the last lookup never runs.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppbarWithDividerForRefreshBinding binding_appBarLayout = AppbarWithDividerForRefreshBinding.bind(appBarLayout);

      id = R.id.list_layout;
      FrameLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      COUIRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.theme_manager_delete_bg;
      FrameLayout themeManagerDeleteBg = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerDeleteBg == null) {
        break missingId;
      }

      id = R.id.theme_manager_delete_btn;
      COUIButton themeManagerDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerDeleteBtn == null) {
        break missingId;
      }

      id = R.id.theme_manager_edit_layout;
      // The lookup keeps only a plain View because only its binding is stored. The nested bind
      // throws its own NullPointerException if one of its four children is missing, and that
      // exception leaves this bind unchanged.
      View themeManagerEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerEditLayout == null) {
        break missingId;
      }
      ThemeManagerTopEditBinding binding_themeManagerEditLayout = ThemeManagerTopEditBinding.bind(themeManagerEditLayout);

      // This cast runs only after all six lookups succeed, so a root of the wrong type throws
      // ClassCastException rather than the missing-ID error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new ThemeManagerActivityBinding(rootLayout,
          binding_appBarLayout, listLayout, recyclerview, themeManagerDeleteBg, themeManagerDeleteBtn,
          binding_themeManagerEditLayout, rootLayout);
    }
    // getResourceName yields the package:type/entry form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
