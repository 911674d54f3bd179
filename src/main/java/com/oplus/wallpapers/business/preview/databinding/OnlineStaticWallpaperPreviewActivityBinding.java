/*
 * Binds the views of the online static wallpaper preview layout to typed final fields, so callers
 * reach each child without their own lookups. A caller either inflates the layout through inflate,
 * which hands the new root to bind, or calls bind directly on a root that is already inflated.
 * bind looks up every required id in a fixed order and builds the object only when all of them are
 * present. The set-wallpaper buttons area is wrapped in its own SetWallpaperBtnsLayoutBinding,
 * whose bind runs in the middle of this one, so a missing view in either layout ends in a
 * NullPointerException naming that id.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.progressbar.COUILoadingView;
import com.oplus.wallpapers.business.preview.R;
import com.oplus.wallpapers.business.preview.view.EditMaskView;
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView;
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView;
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView;
import com.oplus.wallpapers.core.base.view.ColorClockView;

/**
 * Holds one reference per view; an instance can only come from bind, so every field is filled once
 * and never reassigned.
 */
public final class OnlineStaticWallpaperPreviewActivityBinding implements ViewBinding {
  /**
   * The inflated FrameLayout that getRoot returns; bind passes this same object again as
   * rootContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View background;

  /**
   * Not a child lookup: bind fills this with the root itself cast to FrameLayout, so it and
   * getRoot refer to one view.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final EditMaskView editMaskView;

  @NonNull
  public final LockedScreenClockView flipLockScreenClock;

  @NonNull
  public final ColorClockView lockScreenClock;

  @NonNull
  public final TextView mixWallpaperDescription;

  @NonNull
  public final ImageView multiSysCommonWallpaperPreview;

  @NonNull
  public final AutoResetScalableView previewImage1;

  @NonNull
  public final AutoResetScalableView previewImage2;

  @NonNull
  public final ImageView previewImageBackground1;

  @NonNull
  public final ImageView previewImageBackground2;

  @NonNull
  public final FoldPreviewSwitchButtonView previewSwitch;

  /**
   * Nested binding for the buttons area under set_wallpaper_layout; the checkboxes and buttons
   * there are reached through this object's own fields.
   */
  @NonNull
  public final SetWallpaperBtnsLayoutBinding setWallpaperLayout;

  @NonNull
  public final ImageView sysCommonWallpaperPreview;

  @NonNull
  public final View systemWallpaperCover;

  @NonNull
  public final COUILoadingView viewLoading;

  @NonNull
  public final FrameLayout wallpaperPreviewBackgroundLayout;

  @NonNull
  public final FrameLayout wallpaperPreviewLayout;

  @NonNull
  public final LinearLayout wallpaperThumbnail;

  @NonNull
  public final COUIRecyclerView wallpaperThumbnailList;

  /**
   * Private, so bind is the only way to build an instance; it stores the views exactly as bind
   * hands them over and does no checks of its own.
   */
  private OnlineStaticWallpaperPreviewActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backIcon, @NonNull View background, @NonNull FrameLayout rootContainer,
      @NonNull EditMaskView editMaskView, @NonNull LockedScreenClockView flipLockScreenClock,
      @NonNull ColorClockView lockScreenClock, @NonNull TextView mixWallpaperDescription,
      @NonNull ImageView multiSysCommonWallpaperPreview,
      @NonNull AutoResetScalableView previewImage1, @NonNull AutoResetScalableView previewImage2,
      @NonNull ImageView previewImageBackground1, @NonNull ImageView previewImageBackground2,
      @NonNull FoldPreviewSwitchButtonView previewSwitch,
      @NonNull SetWallpaperBtnsLayoutBinding setWallpaperLayout,
      @NonNull ImageView sysCommonWallpaperPreview, @NonNull View systemWallpaperCover,
      @NonNull COUILoadingView viewLoading, @NonNull FrameLayout wallpaperPreviewBackgroundLayout,
      @NonNull FrameLayout wallpaperPreviewLayout, @NonNull LinearLayout wallpaperThumbnail,
      @NonNull COUIRecyclerView wallpaperThumbnailList) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.background = background;
    this.rootContainer = rootContainer;
    this.editMaskView = editMaskView;
    this.flipLockScreenClock = flipLockScreenClock;
    this.lockScreenClock = lockScreenClock;
    this.mixWallpaperDescription = mixWallpaperDescription;
    this.multiSysCommonWallpaperPreview = multiSysCommonWallpaperPreview;
    this.previewImage1 = previewImage1;
    this.previewImage2 = previewImage2;
    this.previewImageBackground1 = previewImageBackground1;
    this.previewImageBackground2 = previewImageBackground2;
    this.previewSwitch = previewSwitch;
    this.setWallpaperLayout = setWallpaperLayout;
    this.sysCommonWallpaperPreview = sysCommonWallpaperPreview;
    this.systemWallpaperCover = systemWallpaperCover;
    this.viewLoading = viewLoading;
    this.wallpaperPreviewBackgroundLayout = wallpaperPreviewBackgroundLayout;
    this.wallpaperPreviewLayout = wallpaperPreviewLayout;
    this.wallpaperThumbnail = wallpaperThumbnail;
    this.wallpaperThumbnailList = wallpaperThumbnailList;
  }

  /**
   * Returns the top view of the bound layout, the same object bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params are applied to the
   * root and the caller must add it to a view tree.
   */
  @NonNull
  public static OnlineStaticWallpaperPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it;
   * with false, parent may be null.
   */
  @NonNull
  public static OnlineStaticWallpaperPreviewActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent, when given, only supplies layout params, and
    // attaching is done by the addView below, so bind receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.online_static_wallpaper_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id the error names, and views after the first missing
   * one are never looked up; rootView must be a FrameLayout, or the cast below throws
   * ClassCastException.
   */
  @NonNull
  public static OnlineStaticWallpaperPreviewActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The block ends with a return, so control reaches the code after it only through a break, and
    // then id holds the id of the failed lookup.
    missingId: {
      id = R.id.back_icon;
      // findChildViewById searches beneath rootView and returns null when no view there has this
      // id.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // The root doubles as rootContainer; unless an earlier lookup already broke out, a root of
      // another type fails at this cast with ClassCastException rather than with the missing-view
      // message.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.edit_mask_view;
      EditMaskView editMaskView = ViewBindings.findChildViewById(rootView, id);
      if (editMaskView == null) {
        break missingId;
      }

      id = R.id.flip_lock_screen_clock;
      LockedScreenClockView flipLockScreenClock = ViewBindings.findChildViewById(rootView, id);
      if (flipLockScreenClock == null) {
        break missingId;
      }

      id = R.id.lock_screen_clock;
      ColorClockView lockScreenClock = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenClock == null) {
        break missingId;
      }

      id = R.id.mix_wallpaper_description;
      TextView mixWallpaperDescription = ViewBindings.findChildViewById(rootView, id);
      if (mixWallpaperDescription == null) {
        break missingId;
      }

      id = R.id.multi_sys_common_wallpaper_preview;
      ImageView multiSysCommonWallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (multiSysCommonWallpaperPreview == null) {
        break missingId;
      }

      id = R.id.preview_image_1;
      AutoResetScalableView previewImage1 = ViewBindings.findChildViewById(rootView, id);
      if (previewImage1 == null) {
        break missingId;
      }

      id = R.id.preview_image_2;
      AutoResetScalableView previewImage2 = ViewBindings.findChildViewById(rootView, id);
      if (previewImage2 == null) {
        break missingId;
      }

      id = R.id.preview_image_background_1;
      ImageView previewImageBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (previewImageBackground1 == null) {
        break missingId;
      }

      id = R.id.preview_image_background_2;
      ImageView previewImageBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (previewImageBackground2 == null) {
        break missingId;
      }

      id = R.id.preview_switch;
      FoldPreviewSwitchButtonView previewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (previewSwitch == null) {
        break missingId;
      }

      id = R.id.set_wallpaper_layout;
      // Found as a plain View because the nested binding below does the typing, and its bind
      // expects a ConstraintLayout root.
      View setWallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (setWallpaperLayout == null) {
        break missingId;
      }
      // The nested bind runs now, so a view missing inside the buttons layout throws from
      // SetWallpaperBtnsLayoutBinding.bind with that inner id, and the lookups after this one
      // never run.
      SetWallpaperBtnsLayoutBinding binding_setWallpaperLayout = SetWallpaperBtnsLayoutBinding.bind(setWallpaperLayout);

      id = R.id.sys_common_wallpaper_preview;
      ImageView sysCommonWallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (sysCommonWallpaperPreview == null) {
        break missingId;
      }

      id = R.id.system_wallpaper_cover;
      View systemWallpaperCover = ViewBindings.findChildViewById(rootView, id);
      if (systemWallpaperCover == null) {
        break missingId;
      }

      id = R.id.view_loading;
      COUILoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.wallpaper_preview_background_layout;
      FrameLayout wallpaperPreviewBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperPreviewBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper_preview_layout;
      FrameLayout wallpaperPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperPreviewLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper_thumbnail;
      LinearLayout wallpaperThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperThumbnail == null) {
        break missingId;
      }

      id = R.id.wallpaper_thumbnail_list;
      COUIRecyclerView wallpaperThumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperThumbnailList == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed twice, as rootView and through
      // rootContainer.
      return new OnlineStaticWallpaperPreviewActivityBinding((FrameLayout) rootView, backIcon,
          background, rootContainer, editMaskView, flipLockScreenClock, lockScreenClock,
          mixWallpaperDescription, multiSysCommonWallpaperPreview, previewImage1, previewImage2,
          previewImageBackground1, previewImageBackground2, previewSwitch, binding_setWallpaperLayout,
          sysCommonWallpaperPreview, systemWallpaperCover, viewLoading, wallpaperPreviewBackgroundLayout,
          wallpaperPreviewLayout, wallpaperThumbnail, wallpaperThumbnailList);
    }
    // Turns the numeric id into its full resource name; for example, if preview_image_2 is absent,
    // id still holds R.id.preview_image_2, and the message reads Missing required view with ID:
    // followed by the package name and :id/preview_image_2.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and a layout without a required view
    // fails at bind time rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
