/*
 * Binds the top edit bar subtree that ThemeManagerActivityBinding.bind hands over from its
 * theme_manager_edit_layout view. No inflate is declared, so the view must already exist. bind
 * casts the root to RelativeLayout, resolves the cancel, choose-all, title and edit_rl children in
 * that order, and stores them in final fields. The RelativeLayout root is kept both as rootView
 * and as themeManagerEditRl. A missing child stops binding with a NullPointerException naming its
 * resource.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.wallpapers.business.inspiration.R;

public final class ThemeManagerTopEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final COUIButton cancelButton;

  @NonNull
  public final COUIButton selectAllButton;

  @NonNull
  public final COUITextView titleText;

  /**
   * This is the root itself, cast from the bound view, not a child found by the ID
   * theme_manager_edit_rl.
   */
  @NonNull
  public final RelativeLayout themeManagerEditRl;

  /**
   * The LinearLayout child that carries the ID theme_manager_edit_rl.
   */
  @NonNull
  public final LinearLayout themeManagerEditRlLl;

  private ThemeManagerTopEditBinding(@NonNull RelativeLayout rootView,
      @NonNull COUIButton themeManagerEditCancel, @NonNull COUIButton themeManagerEditChooseAll,
      @NonNull COUITextView themeManagerEditChooseTitle, @NonNull RelativeLayout themeManagerEditRl,
      @NonNull LinearLayout themeManagerEditRlLl) {
    this.rootView = rootView;
    this.cancelButton = themeManagerEditCancel;
    this.selectAllButton = themeManagerEditChooseAll;
    this.titleText = themeManagerEditChooseTitle;
    this.themeManagerEditRl = themeManagerEditRl;
    this.themeManagerEditRlLl = themeManagerEditRlLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeManagerTopEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException even when all four children exist.
      RelativeLayout themeManagerEditRl = (RelativeLayout) rootView;

      id = R.id.theme_manager_edit_cancel;
      COUIButton themeManagerEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerEditCancel == null) {
        break missingId;
      }

      id = R.id.theme_manager_edit_choose_all;
      COUIButton themeManagerEditChooseAll = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerEditChooseAll == null) {
        break missingId;
      }

      id = R.id.theme_manager_edit_choose_title;
      COUITextView themeManagerEditChooseTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerEditChooseTitle == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so this ID matches the LinearLayout child
      // and not the RelativeLayout root.
      id = R.id.theme_manager_edit_rl;
      LinearLayout themeManagerEditRlLl = ViewBindings.findChildViewById(rootView, id);
      if (themeManagerEditRlLl == null) {
        break missingId;
      }

      // themeManagerEditRl is passed twice, filling both rootView and the field of the same name.
      return new ThemeManagerTopEditBinding(themeManagerEditRl, themeManagerEditCancel,
          themeManagerEditChooseAll, themeManagerEditChooseTitle, themeManagerEditRl,
          themeManagerEditRlLl);
    }
    // id still holds the ID of the lookup that broke out, so the message names the first missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
