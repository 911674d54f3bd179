/*
 * Binds the lock screen function panel, rooted at a LockscreenFunctionView, to typed fields. bind
 * finds ten required child views by resource id: four views of two ThemeColor classes, their four
 * titles and two container layouts. It passes them, with the root, to the private constructor.
 * Unlike the other function bindings, the root is cast partway through the lookups rather than
 * after them, which affects which exception appears when more than one thing is wrong.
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
import com.oplus.wallpapers.business.themeedit.edit.func.LockscreenFunctionView;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox;

public final class ThemeEditLockUtilsBinding implements ViewBinding {
  /**
   * Same object as rootFunctionView, because bind passes rootView for both.
   */
  @NonNull
  private final LockscreenFunctionView root;

  /**
   * changeWallpaper and followOtherScreen use ThemeColorBorderCheckBox, while depthWallpaper and
   * wallpaperFilter use ThemeColorIconCheckbox. bind casts each lookup to these types, so they
   * must match the layout.
   */
  @NonNull
  public final ThemeColorBorderCheckBox changeWallpaperLockCheckbox;

  @NonNull
  public final TextView changeWallpaperLockCheckboxTitle;

  @NonNull
  public final ThemeColorIconCheckbox depthWallpaperLockCheckbox;

  @NonNull
  public final TextView depthWallpaperLockCheckboxTitle;

  @NonNull
  public final LinearLayout editUtilLayout;

  @NonNull
  public final ThemeColorBorderCheckBox followOtherScreenLockCheckbox;

  @NonNull
  public final TextView followOtherScreenLockCheckboxTitle;

  /**
   * Declared between the follow-other-screen and wallpaper-filter fields, and the constructor
   * takes it at the same position.
   */
  @NonNull
  public final LockscreenFunctionView rootFunctionView;

  @NonNull
  public final ThemeColorIconCheckbox wallpaperFilterLockCheckbox;

  @NonNull
  public final RelativeLayout wallpaperFilterLockCheckboxLayout;

  @NonNull
  public final TextView wallpaperFilterLockCheckboxTitle;

  /**
   * Private, and bind is its only caller here. rootFunctionView is the ninth parameter, and
   * several parameters share types, so the argument order in bind must track this list exactly.
   */
  private ThemeEditLockUtilsBinding(@NonNull LockscreenFunctionView root,
      @NonNull ThemeColorBorderCheckBox changeWallpaperLockCheckbox,
      @NonNull TextView changeWallpaperLockCheckboxTitle,
      @NonNull ThemeColorIconCheckbox depthWallpaperLockCheckbox,
      @NonNull TextView depthWallpaperLockCheckboxTitle, @NonNull LinearLayout editUtilLayout,
      @NonNull ThemeColorBorderCheckBox followOtherScreenLockCheckbox,
      @NonNull TextView followOtherScreenLockCheckboxTitle,
      @NonNull LockscreenFunctionView rootFunctionView,
      @NonNull ThemeColorIconCheckbox wallpaperFilterLockCheckbox,
      @NonNull RelativeLayout wallpaperFilterLockCheckboxLayout,
      @NonNull TextView wallpaperFilterLockCheckboxTitle) {
    this.root = root;
    this.changeWallpaperLockCheckbox = changeWallpaperLockCheckbox;
    this.changeWallpaperLockCheckboxTitle = changeWallpaperLockCheckboxTitle;
    this.depthWallpaperLockCheckbox = depthWallpaperLockCheckbox;
    this.depthWallpaperLockCheckboxTitle = depthWallpaperLockCheckboxTitle;
    this.editUtilLayout = editUtilLayout;
    this.followOtherScreenLockCheckbox = followOtherScreenLockCheckbox;
    this.followOtherScreenLockCheckboxTitle = followOtherScreenLockCheckboxTitle;
    this.rootFunctionView = rootFunctionView;
    this.wallpaperFilterLockCheckbox = wallpaperFilterLockCheckbox;
    this.wallpaperFilterLockCheckboxLayout = wallpaperFilterLockCheckboxLayout;
    this.wallpaperFilterLockCheckboxTitle = wallpaperFilterLockCheckboxTitle;
  }

  /**
   * Narrows the View return type of ViewBinding to LockscreenFunctionView.
   */
  @Override
  @NonNull
  public LockscreenFunctionView getRoot() {
    return root;
  }

  /**
   * Searches beneath rootView for each id in turn, assigning id before each search so the failure
   * path can name the missing view. A child whose class differs from its local variable throws
   * ClassCastException at assignment.
   */
  @NonNull
  public static ThemeEditLockUtilsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // Only the first missing view in this sequence is reported, and later ids are never searched.
    missingId: {
      id = R.id.change_wallpaper_lock_checkbox;
      ThemeColorBorderCheckBox changeWallpaperLockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (changeWallpaperLockCheckbox == null) {
        break missingId;
      }

      id = R.id.change_wallpaper_lock_checkbox_title;
      TextView changeWallpaperLockCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeWallpaperLockCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.depth_wallpaper_lock_checkbox;
      ThemeColorIconCheckbox depthWallpaperLockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (depthWallpaperLockCheckbox == null) {
        break missingId;
      }

      id = R.id.depth_wallpaper_lock_checkbox_title;
      TextView depthWallpaperLockCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (depthWallpaperLockCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.edit_util_layout;
      LinearLayout editUtilLayout = ViewBindings.findChildViewById(rootView, id);
      if (editUtilLayout == null) {
        break missingId;
      }

      id = R.id.follow_other_screen_lock_checkbox;
      ThemeColorBorderCheckBox followOtherScreenLockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (followOtherScreenLockCheckbox == null) {
        break missingId;
      }

      id = R.id.follow_other_screen_lock_checkbox_title;
      TextView followOtherScreenLockCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (followOtherScreenLockCheckboxTitle == null) {
        break missingId;
      }

      // The cast runs after seven lookups but before the last three. A root of the wrong class
      // throws ClassCastException here even if a wallpaper filter view is also absent, and those
      // three views are checked only once the cast has passed.
      LockscreenFunctionView rootFunctionView = (LockscreenFunctionView) rootView;

      // These three lookups still reassign id, so a missing filter view is reported under its own
      // name.
      id = R.id.wallpaper_filter_lock_checkbox;
      ThemeColorIconCheckbox wallpaperFilterLockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperFilterLockCheckbox == null) {
        break missingId;
      }

      id = R.id.wallpaper_filter_lock_checkbox_layout;
      RelativeLayout wallpaperFilterLockCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperFilterLockCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper_filter_lock_checkbox_title;
      TextView wallpaperFilterLockCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperFilterLockCheckboxTitle == null) {
        break missingId;
      }

      // rootView is passed as the first argument and, through the local rootFunctionView, as the
      // ninth, so both fields refer to the same object.
      return new ThemeEditLockUtilsBinding((LockscreenFunctionView) rootView,
          changeWallpaperLockCheckbox, changeWallpaperLockCheckboxTitle, depthWallpaperLockCheckbox,
          depthWallpaperLockCheckboxTitle, editUtilLayout, followOtherScreenLockCheckbox,
          followOtherScreenLockCheckboxTitle, rootFunctionView, wallpaperFilterLockCheckbox,
          wallpaperFilterLockCheckboxLayout, wallpaperFilterLockCheckboxTitle);
    }
    // Example: with only wallpaper_filter_lock_checkbox_layout missing, the root cast and the
    // eight lookups before it succeed. id then equals that layout's id, and the message ends with
    // its package:id/ resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
