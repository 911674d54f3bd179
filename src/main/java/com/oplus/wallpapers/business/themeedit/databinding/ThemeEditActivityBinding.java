/*
 * Binds the views of the theme edit screen's layout to typed, final fields so callers reach them
 * without their own lookups. inflate builds the view hierarchy and hands its root to bind. bind
 * finds each required child by id in a fixed order, wraps the six utils containers in their own
 * binding types, and only after every lookup succeeds calls the private constructor. The
 * constructor stores those values and then fills a second group of fields with plain findViewById
 * calls on the same root.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.wallpapers.business.themeedit.R;
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeEditPageSwitchButtonView;
import com.oplus.wallpapers.core.base.view.RTAnimLoadingImage;
import com.oplus.wallpapers.themes.edit.viewpager.CustomViewPager;

public final class ThemeEditActivityBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; when the object is built by bind it is the same object
   * as themeEditContainer.
   */
  private final ConstraintLayout rootView;

  /**
   * Fields from here through tvTitle come only from views that bind found and checked, so none of
   * them is null on an object built through bind or inflate.
   */
  public final ImageView backgroundWallpaper;

  public final RTAnimLoadingImage backgroundWallpaperLoading;

  public final ImageView backgroundWallpaperMask;

  public final COUIButton btnCancel;

  public final COUIButton btnDone;

  public final ImageView exitPreviewBtn;

  /**
   * The six utils fields hold nested binding objects built from the found containers, not the
   * container views themselves. Each plain field and its Secondary twin are bound from separate
   * ids.
   */
  public final ThemeEditAodUtilsBinding themeEditAodUtilsScrollView;

  public final ThemeEditAodUtilsBinding themeEditAodUtilsScrollViewSecondary;

  public final ThemeEditDesktopUtilsBinding themeEditDesktopUtilsScrollView;

  public final ThemeEditDesktopUtilsBinding themeEditDesktopUtilsScrollViewSecondary;

  /**
   * bind does not look this up; it casts the root, so this field and rootView refer to one view.
   */
  public final ConstraintLayout themeEditContainer;

  public final ThemeEditLockUtilsBinding themeEditLockUtilsScrollView;

  public final ThemeEditLockUtilsBinding themeEditLockUtilsScrollViewSecondary;

  public final ThemeEditPageSwitchButtonView themeEditPageSwitch;

  public final ConstraintLayout themeEditUtils;

  public final ConstraintLayout themeEditUtilsSecondary;

  public final CustomViewPager themeEditViewPager;

  public final CustomViewPager themeEditViewPagerSecondary;

  public final ConstraintLayout titleLayout;

  public final COUITextView tvTitle;

  // Views of the edit screen's surface, containers and buttons, looked up by id in the constructor.
  public final android.view.SurfaceView bgSurfaceView;
  public final View blurView;
  public final View confirmButton;
  public final View moreButton;
  public final View aiCopyWriterButton;
  public final View fullPreviewContainer;
  public final View mainScreenContainer;
  public final View secondaryScreenContainer;
  public final View singleScreenLayout;
  public final View mainPreviewLayout;
  public final View secondaryPreviewLayout;
  public final View tabBar;
  public final ImageView wallpaperImage;

  /**
   * Private, so bind is the only caller. bind guarantees that every argument is non-null before it
   * calls this.
   */
  private ThemeEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundWallpaper, @NonNull RTAnimLoadingImage backgroundWallpaperLoading,
      @NonNull ImageView backgroundWallpaperMask, @NonNull COUIButton btnCancel,
      @NonNull COUIButton btnDone, @NonNull ImageView exitPreviewBtn,
      @NonNull ThemeEditAodUtilsBinding themeEditAodUtilsScrollView,
      @NonNull ThemeEditAodUtilsBinding themeEditAodUtilsScrollViewSecondary,
      @NonNull ThemeEditDesktopUtilsBinding themeEditDesktopUtilsScrollView,
      @NonNull ThemeEditDesktopUtilsBinding themeEditDesktopUtilsScrollViewSecondary,
      @NonNull ConstraintLayout themeEditContainer,
      @NonNull ThemeEditLockUtilsBinding themeEditLockUtilsScrollView,
      @NonNull ThemeEditLockUtilsBinding themeEditLockUtilsScrollViewSecondary,
      @NonNull ThemeEditPageSwitchButtonView themeEditPageSwitch,
      @NonNull ConstraintLayout themeEditUtils,
      @NonNull ConstraintLayout themeEditUtilsSecondary,
      @NonNull CustomViewPager themeEditViewPager,
      @NonNull CustomViewPager themeEditViewPagerSecondary,
      @NonNull ConstraintLayout titleLayout, @NonNull COUITextView tvTitle) {
    this.rootView = rootView;
    this.backgroundWallpaper = backgroundWallpaper;
    this.backgroundWallpaperLoading = backgroundWallpaperLoading;
    this.backgroundWallpaperMask = backgroundWallpaperMask;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.exitPreviewBtn = exitPreviewBtn;
    this.themeEditAodUtilsScrollView = themeEditAodUtilsScrollView;
    this.themeEditAodUtilsScrollViewSecondary = themeEditAodUtilsScrollViewSecondary;
    this.themeEditDesktopUtilsScrollView = themeEditDesktopUtilsScrollView;
    this.themeEditDesktopUtilsScrollViewSecondary = themeEditDesktopUtilsScrollViewSecondary;
    this.themeEditContainer = themeEditContainer;
    this.themeEditLockUtilsScrollView = themeEditLockUtilsScrollView;
    this.themeEditLockUtilsScrollViewSecondary = themeEditLockUtilsScrollViewSecondary;
    this.themeEditPageSwitch = themeEditPageSwitch;
    this.themeEditUtils = themeEditUtils;
    this.themeEditUtilsSecondary = themeEditUtilsSecondary;
    this.themeEditViewPager = themeEditViewPager;
    this.themeEditViewPagerSecondary = themeEditViewPagerSecondary;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
    // Unlike bind's checked lookups, these use View.findViewById, which returns null when no view
    // in the tree has the id. Nothing here checks the result, so any of these fields may be null,
    // and callers must test them before use.
    this.bgSurfaceView = rootView.findViewById(R.id.bg_surface_view);
    this.blurView = rootView.findViewById(R.id.blur_view);
    this.confirmButton = rootView.findViewById(R.id.confirm_button);
    this.moreButton = rootView.findViewById(R.id.more_button);
    this.aiCopyWriterButton = rootView.findViewById(R.id.ai_copy_writer_button);
    this.fullPreviewContainer = rootView.findViewById(R.id.full_preview_container);
    this.mainScreenContainer = rootView.findViewById(R.id.main_screen_container);
    this.secondaryScreenContainer = rootView.findViewById(R.id.secondary_screen_container);
    this.singleScreenLayout = rootView.findViewById(R.id.single_screen_layout);
    this.mainPreviewLayout = rootView.findViewById(R.id.main_preview_layout);
    this.secondaryPreviewLayout = rootView.findViewById(R.id.secondary_preview_layout);
    this.tabBar = rootView.findViewById(R.id.tab_bar);
    this.wallpaperImage = rootView.findViewById(R.id.wallpaper_image);
  }

  /**
   * Returns the root layout that bind received, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent to build the root's layout params from, and the
   * result stays detached.
   */
  @NonNull
  public static ThemeEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ThemeEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false. If the inflater attached the view itself, it
    // would return the parent, and bind would then search the wrong view. Passing the parent still
    // lets the inflater generate layout params for the root.
    View root = inflater.inflate(R.layout.theme_edit_activity, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated layout. Inflation
    // completes first either way.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws before any binding object exists if a required child is missing.
    return bind(root);
  }

  /**
   * Throws a NullPointerException that names the first missing id. Throws a ClassCastException if
   * every child is found but the root is not a ConstraintLayout.
   */
  @NonNull
  public static ThemeEditActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor, and the code
    // below reports the id that failed. Checks run in source order, so only the first missing view
    // is reported. For example, if btn_cancel is present and btn_done is absent, id holds btn_done
    // at the break, and later ids are never tried.
    missingId: {
      id = R.id.background_wallpaper;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself. A root that is not a ViewGroup yields null here, so the error names
      // background_wallpaper.
      ImageView backgroundWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (backgroundWallpaper == null) {
        break missingId;
      }

      id = R.id.background_wallpaper_loading;
      RTAnimLoadingImage backgroundWallpaperLoading = ViewBindings.findChildViewById(rootView, id);
      if (backgroundWallpaperLoading == null) {
        break missingId;
      }

      id = R.id.background_wallpaper_mask;
      ImageView backgroundWallpaperMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundWallpaperMask == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      COUIButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      COUIButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.exit_preview_btn;
      ImageView exitPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitPreviewBtn == null) {
        break missingId;
      }

      id = R.id.theme_edit_aod_utils_scroll_view;
      // Fetched as a plain View because the field's type is a binding class, not a widget class.
      // The null check must come before the nested bind call below.
      View themeEditAodUtilsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (themeEditAodUtilsScrollView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged; it does not go
      // through the missing-id report.
      ThemeEditAodUtilsBinding binding_themeEditAodUtilsScrollView = ThemeEditAodUtilsBinding.bind(themeEditAodUtilsScrollView);

      id = R.id.theme_edit_aod_utils_scroll_view_secondary;
      View themeEditAodUtilsScrollViewSecondary = ViewBindings.findChildViewById(rootView, id);
      if (themeEditAodUtilsScrollViewSecondary == null) {
        break missingId;
      }
      ThemeEditAodUtilsBinding binding_themeEditAodUtilsScrollViewSecondary = ThemeEditAodUtilsBinding.bind(themeEditAodUtilsScrollViewSecondary);

      id = R.id.theme_edit_desktop_utils_scroll_view;
      View themeEditDesktopUtilsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (themeEditDesktopUtilsScrollView == null) {
        break missingId;
      }
      ThemeEditDesktopUtilsBinding binding_themeEditDesktopUtilsScrollView = ThemeEditDesktopUtilsBinding.bind(themeEditDesktopUtilsScrollView);

      id = R.id.theme_edit_desktop_utils_scroll_view_secondary;
      View themeEditDesktopUtilsScrollViewSecondary = ViewBindings.findChildViewById(rootView, id);
      if (themeEditDesktopUtilsScrollViewSecondary == null) {
        break missingId;
      }
      ThemeEditDesktopUtilsBinding binding_themeEditDesktopUtilsScrollViewSecondary = ThemeEditDesktopUtilsBinding.bind(themeEditDesktopUtilsScrollViewSecondary);

      // Cast rather than looked up, because findChildViewById never returns the root itself. No id
      // is set before this cast, so a failure here surfaces as a ClassCastException and not as a
      // missing-id report.
      ConstraintLayout themeEditContainer = (ConstraintLayout) rootView;

      id = R.id.theme_edit_lock_utils_scroll_view;
      View themeEditLockUtilsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (themeEditLockUtilsScrollView == null) {
        break missingId;
      }
      ThemeEditLockUtilsBinding binding_themeEditLockUtilsScrollView = ThemeEditLockUtilsBinding.bind(themeEditLockUtilsScrollView);

      id = R.id.theme_edit_lock_utils_scroll_view_secondary;
      View themeEditLockUtilsScrollViewSecondary = ViewBindings.findChildViewById(rootView, id);
      if (themeEditLockUtilsScrollViewSecondary == null) {
        break missingId;
      }
      ThemeEditLockUtilsBinding binding_themeEditLockUtilsScrollViewSecondary = ThemeEditLockUtilsBinding.bind(themeEditLockUtilsScrollViewSecondary);

      id = R.id.theme_edit_page_switch;
      ThemeEditPageSwitchButtonView themeEditPageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (themeEditPageSwitch == null) {
        break missingId;
      }

      id = R.id.theme_edit_utils;
      ConstraintLayout themeEditUtils = ViewBindings.findChildViewById(rootView, id);
      if (themeEditUtils == null) {
        break missingId;
      }

      id = R.id.theme_edit_utils_secondary;
      ConstraintLayout themeEditUtilsSecondary = ViewBindings.findChildViewById(rootView, id);
      if (themeEditUtilsSecondary == null) {
        break missingId;
      }

      id = R.id.theme_edit_view_pager;
      CustomViewPager themeEditViewPager = ViewBindings.findChildViewById(rootView, id);
      if (themeEditViewPager == null) {
        break missingId;
      }

      id = R.id.theme_edit_view_pager_secondary;
      CustomViewPager themeEditViewPagerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (themeEditViewPagerSecondary == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      COUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every checked lookup returned non-null, so each @NonNull parameter of
      // the constructor holds.
      return new ThemeEditActivityBinding((ConstraintLayout) rootView, backgroundWallpaper,
          backgroundWallpaperLoading, backgroundWallpaperMask, btnCancel, btnDone, exitPreviewBtn,
          binding_themeEditAodUtilsScrollView, binding_themeEditAodUtilsScrollViewSecondary,
          binding_themeEditDesktopUtilsScrollView,
          binding_themeEditDesktopUtilsScrollViewSecondary, themeEditContainer,
          binding_themeEditLockUtilsScrollView, binding_themeEditLockUtilsScrollViewSecondary,
          themeEditPageSwitch, themeEditUtils, themeEditUtilsSecondary, themeEditViewPager,
          themeEditViewPagerSecondary, titleLayout, tvTitle);
    }
    // Runs only after a break, when id still holds the lookup that failed. getResourceName turns
    // that int into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, and no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
