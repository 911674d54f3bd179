/*
 * Binds the desktop function panel, rooted at a DesktopFunctionView, to typed fields. bind finds
 * twenty-two required child views by resource id: views of three ThemeColor classes, their title
 * texts, a divider and several container layouts. It hands them, with the root, to the private
 * constructor. Callers then use each view through a public final field, and the root through
 * getRoot or rootFunctionView. If any child is absent, the lookups stop there and bind throws a
 * NullPointerException naming its id, so a binding is built only when all views exist.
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
import com.oplus.wallpapers.business.themeedit.edit.func.DesktopFunctionView;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox;

public final class ThemeEditDesktopUtilsBinding implements ViewBinding {
  /**
   * Same object as rootFunctionView, because bind passes rootView to both parameters.
   */
  @NonNull
  private final DesktopFunctionView root;

  /**
   * Declared field types must match the classes used in the layout, since bind casts each lookup
   * to them. The blur, icon, scroll and style fields and editSystemColorPicker use
   * ThemeColorIconCheckbox.
   */
  @NonNull
  public final ThemeColorIconCheckbox blurDesktopCheckbox;

  @NonNull
  public final TextView blurDesktopCheckboxTitle;

  /**
   * The changeColor, changeWallpaper and followOtherScreen fields use ThemeColorEditCheckBox,
   * while followLockWallpaper uses ThemeColorBorderCheckBox. Changing a view's class in the layout
   * means changing the type both here and in bind.
   */
  @NonNull
  public final ThemeColorEditCheckBox changeColorDesktopCheckbox;

  @NonNull
  public final TextView changeColorDesktopCheckboxTitle;

  @NonNull
  public final ThemeColorEditCheckBox changeWallpaperDesktopCheckbox;

  /**
   * Typed as TextView, so the view under desktop_divider_line must be a TextView or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final TextView desktopDividerLine;

  @NonNull
  public final ThemeColorIconCheckbox editSystemColorPicker;

  @NonNull
  public final TextView editSystemColorPickerTitle;

  @NonNull
  public final ThemeColorBorderCheckBox followLockWallpaperDesktopCheckbox;

  @NonNull
  public final TextView followLockWallpaperDesktopCheckboxTitle;

  @NonNull
  public final ThemeColorEditCheckBox followOtherScreenDeskCheckbox;

  @NonNull
  public final TextView followOtherScreenDeskCheckboxTitle;

  @NonNull
  public final ThemeColorIconCheckbox iconDesktopCheckbox;

  /**
   * iconDesktopCheckboxLayout, styleDesktopCheckboxLayout and systemColorPickerLayout are
   * RelativeLayout views, each found by its own id, separately from the views they are named
   * after.
   */
  @NonNull
  public final RelativeLayout iconDesktopCheckboxLayout;

  @NonNull
  public final TextView iconDesktopCheckboxTitle;

  /**
   * layoutExceptScroll is a LinearLayout while layoutScroll is a RelativeLayout, and each cast in
   * bind depends on those exact types.
   */
  @NonNull
  public final LinearLayout layoutExceptScroll;

  @NonNull
  public final RelativeLayout layoutScroll;

  @NonNull
  public final ThemeColorIconCheckbox scrollDesktopCheckbox;

  @NonNull
  public final ThemeColorIconCheckbox styleDesktopCheckbox;

  @NonNull
  public final RelativeLayout styleDesktopCheckboxLayout;

  @NonNull
  public final TextView styleDesktopCheckboxTitle;

  @NonNull
  public final RelativeLayout systemColorPickerLayout;

  @NonNull
  public final DesktopFunctionView rootFunctionView;

  /**
   * Private, and bind is its only caller in this class. Many parameters share a type (TextView,
   * RelativeLayout, the ThemeColor classes), so the argument order in bind must follow this list
   * exactly. A swap between two same-typed views would still compile and wire the wrong view to a
   * field.
   */
  private ThemeEditDesktopUtilsBinding(@NonNull DesktopFunctionView root,
      @NonNull ThemeColorIconCheckbox blurDesktopCheckbox,
      @NonNull TextView blurDesktopCheckboxTitle,
      @NonNull ThemeColorEditCheckBox changeColorDesktopCheckbox,
      @NonNull TextView changeColorDesktopCheckboxTitle,
      @NonNull ThemeColorEditCheckBox changeWallpaperDesktopCheckbox,
      @NonNull TextView desktopDividerLine, @NonNull ThemeColorIconCheckbox editSystemColorPicker,
      @NonNull TextView editSystemColorPickerTitle,
      @NonNull ThemeColorBorderCheckBox followLockWallpaperDesktopCheckbox,
      @NonNull TextView followLockWallpaperDesktopCheckboxTitle,
      @NonNull ThemeColorEditCheckBox followOtherScreenDeskCheckbox,
      @NonNull TextView followOtherScreenDeskCheckboxTitle,
      @NonNull ThemeColorIconCheckbox iconDesktopCheckbox,
      @NonNull RelativeLayout iconDesktopCheckboxLayout, @NonNull TextView iconDesktopCheckboxTitle,
      @NonNull LinearLayout layoutExceptScroll, @NonNull RelativeLayout layoutScroll,
      @NonNull ThemeColorIconCheckbox scrollDesktopCheckbox,
      @NonNull ThemeColorIconCheckbox styleDesktopCheckbox,
      @NonNull RelativeLayout styleDesktopCheckboxLayout,
      @NonNull TextView styleDesktopCheckboxTitle,
      @NonNull RelativeLayout systemColorPickerLayout,
      @NonNull DesktopFunctionView rootFunctionView) {
    this.root = root;
    this.blurDesktopCheckbox = blurDesktopCheckbox;
    this.blurDesktopCheckboxTitle = blurDesktopCheckboxTitle;
    this.changeColorDesktopCheckbox = changeColorDesktopCheckbox;
    this.changeColorDesktopCheckboxTitle = changeColorDesktopCheckboxTitle;
    this.changeWallpaperDesktopCheckbox = changeWallpaperDesktopCheckbox;
    this.desktopDividerLine = desktopDividerLine;
    this.editSystemColorPicker = editSystemColorPicker;
    this.editSystemColorPickerTitle = editSystemColorPickerTitle;
    this.followLockWallpaperDesktopCheckbox = followLockWallpaperDesktopCheckbox;
    this.followLockWallpaperDesktopCheckboxTitle = followLockWallpaperDesktopCheckboxTitle;
    this.followOtherScreenDeskCheckbox = followOtherScreenDeskCheckbox;
    this.followOtherScreenDeskCheckboxTitle = followOtherScreenDeskCheckboxTitle;
    this.iconDesktopCheckbox = iconDesktopCheckbox;
    this.iconDesktopCheckboxLayout = iconDesktopCheckboxLayout;
    this.iconDesktopCheckboxTitle = iconDesktopCheckboxTitle;
    this.layoutExceptScroll = layoutExceptScroll;
    this.layoutScroll = layoutScroll;
    this.scrollDesktopCheckbox = scrollDesktopCheckbox;
    this.styleDesktopCheckbox = styleDesktopCheckbox;
    this.styleDesktopCheckboxLayout = styleDesktopCheckboxLayout;
    this.styleDesktopCheckboxTitle = styleDesktopCheckboxTitle;
    this.systemColorPickerLayout = systemColorPickerLayout;
    this.rootFunctionView = rootFunctionView;
  }

  /**
   * Narrows the View return type of ViewBinding to DesktopFunctionView, so callers need no cast.
   */
  @Override
  @NonNull
  public DesktopFunctionView getRoot() {
    return root;
  }

  /**
   * Looks up every required id beneath rootView in a fixed order, with each lookup assigning id
   * before it searches, and builds the binding only when all are found. A view whose class does
   * not match its local variable throws ClassCastException at that assignment, before later
   * lookups run.
   */
  @NonNull
  public static ThemeEditDesktopUtilsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // If several views are absent, only the first in this sequence is reported, since the block is
    // left at once.
    missingId: {
      id = R.id.blur_desktop_checkbox;
      ThemeColorIconCheckbox blurDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (blurDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.blur_desktop_checkbox_title;
      TextView blurDesktopCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (blurDesktopCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.change_color_desktop_checkbox;
      ThemeColorEditCheckBox changeColorDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (changeColorDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.change_color_desktop_checkbox_title;
      TextView changeColorDesktopCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeColorDesktopCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.change_wallpaper_desktop_checkbox;
      ThemeColorEditCheckBox changeWallpaperDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (changeWallpaperDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.desktop_divider_line;
      TextView desktopDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (desktopDividerLine == null) {
        break missingId;
      }

      id = R.id.edit_system_color_picker;
      ThemeColorIconCheckbox editSystemColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (editSystemColorPicker == null) {
        break missingId;
      }

      id = R.id.edit_system_color_picker_title;
      TextView editSystemColorPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (editSystemColorPickerTitle == null) {
        break missingId;
      }

      id = R.id.follow_lock_wallpaper_desktop_checkbox;
      ThemeColorBorderCheckBox followLockWallpaperDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (followLockWallpaperDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.follow_lock_wallpaper_desktop_checkbox_title;
      TextView followLockWallpaperDesktopCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (followLockWallpaperDesktopCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.follow_other_screen_desk_checkbox;
      ThemeColorEditCheckBox followOtherScreenDeskCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (followOtherScreenDeskCheckbox == null) {
        break missingId;
      }

      id = R.id.follow_other_screen_desk_checkbox_title;
      TextView followOtherScreenDeskCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (followOtherScreenDeskCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.icon_desktop_checkbox;
      ThemeColorIconCheckbox iconDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (iconDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.icon_desktop_checkbox_layout;
      RelativeLayout iconDesktopCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconDesktopCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.icon_desktop_checkbox_title;
      TextView iconDesktopCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconDesktopCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.layout_except_scroll;
      LinearLayout layoutExceptScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutExceptScroll == null) {
        break missingId;
      }

      id = R.id.layout_scroll;
      RelativeLayout layoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutScroll == null) {
        break missingId;
      }

      id = R.id.scroll_desktop_checkbox;
      ThemeColorIconCheckbox scrollDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (scrollDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.style_desktop_checkbox;
      ThemeColorIconCheckbox styleDesktopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (styleDesktopCheckbox == null) {
        break missingId;
      }

      id = R.id.style_desktop_checkbox_layout;
      RelativeLayout styleDesktopCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleDesktopCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.style_desktop_checkbox_title;
      TextView styleDesktopCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (styleDesktopCheckboxTitle == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, control falls through to the cast and the
      // constructor call, and the exception path below is skipped.
      id = R.id.system_color_picker_layout;
      RelativeLayout systemColorPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemColorPickerLayout == null) {
        break missingId;
      }

      // A root that is not a DesktopFunctionView or a subclass throws ClassCastException here,
      // only after all child lookups have passed.
      DesktopFunctionView rootFunctionView = (DesktopFunctionView) rootView;

      // Arguments run in the constructor's parameter order. The root is passed twice, as root and
      // as rootFunctionView, so both fields hold the same object.
      return new ThemeEditDesktopUtilsBinding((DesktopFunctionView) rootView, blurDesktopCheckbox,
          blurDesktopCheckboxTitle, changeColorDesktopCheckbox, changeColorDesktopCheckboxTitle,
          changeWallpaperDesktopCheckbox, desktopDividerLine, editSystemColorPicker,
          editSystemColorPickerTitle, followLockWallpaperDesktopCheckbox,
          followLockWallpaperDesktopCheckboxTitle, followOtherScreenDeskCheckbox,
          followOtherScreenDeskCheckboxTitle, iconDesktopCheckbox, iconDesktopCheckboxLayout,
          iconDesktopCheckboxTitle, layoutExceptScroll, layoutScroll, scrollDesktopCheckbox,
          styleDesktopCheckbox, styleDesktopCheckboxLayout, styleDesktopCheckboxTitle,
          systemColorPickerLayout, rootFunctionView);
    }
    // id holds the last identifier assigned before the break. For example, if only
    // style_desktop_checkbox_title is missing, the twenty lookups before it succeed and the
    // message names style_desktop_checkbox_title, while system_color_picker_layout is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
