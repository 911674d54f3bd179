/*
 * Binds the views of the preview_activity layout, whose root is a RelativeLayout, to typed final
 * fields. inflate reads the layout and passes its root to bind. bind looks up each required child
 * in a fixed order and builds the instance only when all of them exist; otherwise it throws a
 * NullPointerException that names the first missing id. The buttons area under
 * set_wallpaper_layout is bound through SetWallpaperBtnsLayoutBinding, whose own checks run
 * partway through this lookup sequence.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.progressbar.COUILoadingView;
import com.oplus.wallpapers.business.preview.R;
import com.oplus.wallpapers.business.preview.view.EditMaskView;
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView;
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView;
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView;
import com.oplus.wallpapers.core.base.view.ColorClockView;

public final class PreviewActivityBinding implements ViewBinding {
  /**
   * The top RelativeLayout of the layout; bind stores this same object in rootContainer as well.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView commonWallpaperPreview;

  /**
   * Filled with the root itself rather than a child, so it is the same view getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final EditMaskView editMaskView;

  @NonNull
  public final LockedScreenClockView flipLockScreenClock;

  @NonNull
  public final ColorClockView lockScreenClock;

  @NonNull
  public final ImageView multiCommonWallpaperPreview;

  @NonNull
  public final ImageView previewImageBackground;

  @NonNull
  public final AutoResetScalableView previewScalableLastView;

  @NonNull
  public final AutoResetScalableView previewScalableView;

  @NonNull
  public final FoldPreviewSwitchButtonView previewSwitch;

  /**
   * Nested binding for the buttons area; its checkboxes, buttons and text views are reached
   * through this object's fields.
   */
  @NonNull
  public final SetWallpaperBtnsLayoutBinding setWallpaperLayout;

  @NonNull
  public final COUILoadingView viewLoading;

  @NonNull
  public final View wallpaperCover;

  /**
   * Private, so only bind creates instances, and only after every view passed in has been found.
   */
  private PreviewActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView commonWallpaperPreview, @NonNull RelativeLayout rootContainer,
      @NonNull EditMaskView editMaskView, @NonNull LockedScreenClockView flipLockScreenClock,
      @NonNull ColorClockView lockScreenClock, @NonNull ImageView multiCommonWallpaperPreview,
      @NonNull ImageView previewImageBackground,
      @NonNull AutoResetScalableView previewScalableLastView,
      @NonNull AutoResetScalableView previewScalableView,
      @NonNull FoldPreviewSwitchButtonView previewSwitch,
      @NonNull SetWallpaperBtnsLayoutBinding setWallpaperLayout,
      @NonNull COUILoadingView viewLoading, @NonNull View wallpaperCover) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.commonWallpaperPreview = commonWallpaperPreview;
    this.rootContainer = rootContainer;
    this.editMaskView = editMaskView;
    this.flipLockScreenClock = flipLockScreenClock;
    this.lockScreenClock = lockScreenClock;
    this.multiCommonWallpaperPreview = multiCommonWallpaperPreview;
    this.previewImageBackground = previewImageBackground;
    this.previewScalableLastView = previewScalableLastView;
    this.previewScalableView = previewScalableView;
    this.previewSwitch = previewSwitch;
    this.setWallpaperLayout = setWallpaperLayout;
    this.viewLoading = viewLoading;
    this.wallpaperCover = wallpaperCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must place the returned root in a
   * view tree.
   */
  @NonNull
  public static PreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static PreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent; when attaching is wanted, it is done separately below.
    View root = inflater.inflate(R.layout.preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in the order written, and the first id found missing is the one reported;
   * rootView must be a RelativeLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static PreviewActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The block ends with a return, so the code after it runs only after a break, with id still
    // set to the failed lookup.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.common_wallpaper_preview;
      ImageView commonWallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (commonWallpaperPreview == null) {
        break missingId;
      }

      // The root doubles as rootContainer; if the first two lookups succeeded, a root of another
      // type fails at this cast instead of producing the missing-view message.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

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

      id = R.id.multi_common_wallpaper_preview;
      ImageView multiCommonWallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (multiCommonWallpaperPreview == null) {
        break missingId;
      }

      id = R.id.preview_image_background;
      ImageView previewImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewImageBackground == null) {
        break missingId;
      }

      id = R.id.preview_scalable_last_view;
      AutoResetScalableView previewScalableLastView = ViewBindings.findChildViewById(rootView, id);
      if (previewScalableLastView == null) {
        break missingId;
      }

      id = R.id.preview_scalable_view;
      AutoResetScalableView previewScalableView = ViewBindings.findChildViewById(rootView, id);
      if (previewScalableView == null) {
        break missingId;
      }

      id = R.id.preview_switch;
      FoldPreviewSwitchButtonView previewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (previewSwitch == null) {
        break missingId;
      }

      id = R.id.set_wallpaper_layout;
      // Kept as a plain View because the nested binding types its children, and its bind expects a
      // ConstraintLayout.
      View setWallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (setWallpaperLayout == null) {
        break missingId;
      }
      // Runs the nested checks at this point, so a view missing inside the buttons layout throws
      // with that inner id before view_loading and wallpaper_cover are looked up.
      SetWallpaperBtnsLayoutBinding binding_setWallpaperLayout = SetWallpaperBtnsLayoutBinding.bind(setWallpaperLayout);

      id = R.id.view_loading;
      COUILoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.wallpaper_cover;
      View wallpaperCover = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperCover == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root goes in twice, as rootView and as
      // rootContainer.
      return new PreviewActivityBinding((RelativeLayout) rootView, backIcon, commonWallpaperPreview,
          rootContainer, editMaskView, flipLockScreenClock, lockScreenClock,
          multiCommonWallpaperPreview, previewImageBackground, previewScalableLastView,
          previewScalableView, previewSwitch, binding_setWallpaperLayout, viewLoading,
          wallpaperCover);
    }
    // For example, if wallpaper_cover alone is absent, id still holds R.id.wallpaper_cover, and
    // the message ends with the package name followed by :id/wallpaper_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
