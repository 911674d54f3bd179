/*
 * Binds the AOD function panel, rooted at an AodFunctionView, to typed fields. bind finds nine
 * required child views by resource id: three checkboxes, their texts and three containers. It then
 * builds the binding through the private constructor. Callers reach the children through the
 * public final fields and the root through getRoot or rootFunctionView. The first child that
 * cannot be found stops the lookups and raises a NullPointerException naming its id.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.wallpapers.business.themeedit.R;
import com.oplus.wallpapers.business.themeedit.edit.func.AodFunctionView;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox;

public final class ThemeEditAodUtilsBinding implements ViewBinding {
  /**
   * Same object as rootFunctionView; both come from the rootView given to bind.
   */
  @NonNull
  private final AodFunctionView root;

  /**
   * The three ThemeColorIconCheckbox fields must match the class of the view under their ids in
   * the layout, because bind casts each lookup to that type.
   */
  @NonNull
  public final ThemeColorIconCheckbox classicalAodCheckbox;

  @NonNull
  public final TextView classicalAodText;

  @NonNull
  public final LinearLayout editUtilLayout;

  @NonNull
  public final RelativeLayout fullScreenAod;

  @NonNull
  public final ThemeColorIconCheckbox fullScreenAodCheckbox;

  @NonNull
  public final TextView fullScreenAodText;

  @NonNull
  public final ThemeColorIconCheckbox inspirationAodCheckbox;

  @NonNull
  public final TextView inspirationAodText;

  @NonNull
  public final RelativeLayout inspirationScreenAod;

  @NonNull
  public final AodFunctionView rootFunctionView;

  /**
   * Private, and bind is the only caller here. The argument order in bind must follow this
   * parameter list exactly, since several parameters share a type and a swap between two of them
   * would still compile.
   */
  private ThemeEditAodUtilsBinding(@NonNull AodFunctionView root,
      @NonNull ThemeColorIconCheckbox classicalAodCheckbox, @NonNull TextView classicalAodText,
      @NonNull LinearLayout editUtilLayout, @NonNull RelativeLayout fullScreenAod,
      @NonNull ThemeColorIconCheckbox fullScreenAodCheckbox, @NonNull TextView fullScreenAodText,
      @NonNull ThemeColorIconCheckbox inspirationAodCheckbox,
      @NonNull TextView inspirationAodText, @NonNull RelativeLayout inspirationScreenAod,
      @NonNull AodFunctionView rootFunctionView) {
    this.root = root;
    this.classicalAodCheckbox = classicalAodCheckbox;
    this.classicalAodText = classicalAodText;
    this.editUtilLayout = editUtilLayout;
    this.fullScreenAod = fullScreenAod;
    this.fullScreenAodCheckbox = fullScreenAodCheckbox;
    this.fullScreenAodText = fullScreenAodText;
    this.inspirationAodCheckbox = inspirationAodCheckbox;
    this.inspirationAodText = inspirationAodText;
    this.inspirationScreenAod = inspirationScreenAod;
    this.rootFunctionView = rootFunctionView;
  }

  /**
   * Narrows the View return type of ViewBinding to AodFunctionView.
   */
  @Override
  @NonNull
  public AodFunctionView getRoot() {
    return root;
  }

  /**
   * Searches beneath rootView for each required id in turn. Lookups after a missing view are never
   * attempted, and the root is cast only when all nine are present.
   */
  @NonNull
  public static ThemeEditAodUtilsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // The order of the lookups decides which id is reported when several views are absent, because
    // only the first missing one in this sequence is named.
    missingId: {
      id = R.id.classical_aod_checkbox;
      ThemeColorIconCheckbox classicalAodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (classicalAodCheckbox == null) {
        break missingId;
      }

      id = R.id.classical_aod_text;
      TextView classicalAodText = ViewBindings.findChildViewById(rootView, id);
      if (classicalAodText == null) {
        break missingId;
      }

      id = R.id.edit_util_layout;
      LinearLayout editUtilLayout = ViewBindings.findChildViewById(rootView, id);
      if (editUtilLayout == null) {
        break missingId;
      }

      // full_screen_aod and inspiration_screen_aod are looked up as RelativeLayout, so the layout
      // must use that class or a subclass for them.
      id = R.id.full_screen_aod;
      RelativeLayout fullScreenAod = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenAod == null) {
        break missingId;
      }

      id = R.id.full_screen_aod_checkbox;
      ThemeColorIconCheckbox fullScreenAodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenAodCheckbox == null) {
        break missingId;
      }

      id = R.id.full_screen_aod_text;
      TextView fullScreenAodText = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenAodText == null) {
        break missingId;
      }

      id = R.id.inspiration_aod_checkbox;
      ThemeColorIconCheckbox inspirationAodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inspirationAodCheckbox == null) {
        break missingId;
      }

      id = R.id.inspiration_aod_text;
      TextView inspirationAodText = ViewBindings.findChildViewById(rootView, id);
      if (inspirationAodText == null) {
        break missingId;
      }

      id = R.id.inspiration_screen_aod;
      RelativeLayout inspirationScreenAod = ViewBindings.findChildViewById(rootView, id);
      if (inspirationScreenAod == null) {
        break missingId;
      }

      // A root that is not an AodFunctionView or a subclass throws ClassCastException here, after
      // every child was found.
      AodFunctionView rootFunctionView = (AodFunctionView) rootView;

      return new ThemeEditAodUtilsBinding((AodFunctionView) rootView, classicalAodCheckbox,
          classicalAodText, editUtilLayout, fullScreenAod, fullScreenAodCheckbox,
          fullScreenAodText, inspirationAodCheckbox, inspirationAodText, inspirationScreenAod,
          rootFunctionView);
    }
    // id still holds the last value assigned before the break. For example, with only
    // inspiration_aod_text missing, the first seven lookups succeed and the message names
    // inspiration_aod_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
