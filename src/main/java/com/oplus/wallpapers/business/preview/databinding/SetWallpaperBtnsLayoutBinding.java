/*
 * Binds the controls of the set-wallpaper buttons layout, whose root is a ConstraintLayout, to
 * typed fields. bind checks ten required children in a fixed order and throws a
 * NullPointerException naming the first absent id. Both activity bindings in this package call it
 * on their set_wallpaper_layout view. Three more views are resolved in the constructor with
 * findViewById and are not checked, so their absence does not stop bind.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress;
import com.oplus.wallpapers.business.preview.R;
import com.oplus.wallpapers.business.preview.view.IconFadeCheckbox;

public final class SetWallpaperBtnsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aiMixWallpaperDescription;

  @NonNull
  public final IconFadeCheckbox checkBoxBlurWallpaper;

  @NonNull
  public final COUICheckBox checkBoxBothSetting;

  @NonNull
  public final IconFadeCheckbox checkBoxRotateWallpaper;

  @NonNull
  public final IconFadeCheckbox checkBoxScaleWallpaper;

  @NonNull
  public final COUIInstallLoadProgress downloadWallpaper;

  @NonNull
  public final RelativeLayout selectLayout;

  @NonNull
  public final COUIButton settingWallpaper;

  @NonNull
  public final TextView tvScroll;

  @NonNull
  public final LinearLayout wallpaperUtils;

  /**
   * Unlike the fields above, this field and the next two are not checked by bind; the constructor
   * fills them with findViewById on the root, which yields null for an id the layout lacks.
   */
  @NonNull
  public final View extraButton;

  @NonNull
  public final View optionButton;

  @NonNull
  public final View optionalView;

  /**
   * Called only from bind, with the ten views it has already checked; the three unchecked views
   * are resolved here, after the checked fields are set.
   */
  private SetWallpaperBtnsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aiMixWallpaperDescription, @NonNull IconFadeCheckbox checkBoxBlurWallpaper,
      @NonNull COUICheckBox checkBoxBothSetting,
      @NonNull IconFadeCheckbox checkBoxRotateWallpaper,
      @NonNull IconFadeCheckbox checkBoxScaleWallpaper,
      @NonNull COUIInstallLoadProgress downloadWallpaper, @NonNull RelativeLayout selectLayout,
      @NonNull COUIButton settingWallpaper, @NonNull TextView tvScroll,
      @NonNull LinearLayout wallpaperUtils) {
    this.rootView = rootView;
    this.aiMixWallpaperDescription = aiMixWallpaperDescription;
    this.checkBoxBlurWallpaper = checkBoxBlurWallpaper;
    this.checkBoxBothSetting = checkBoxBothSetting;
    this.checkBoxRotateWallpaper = checkBoxRotateWallpaper;
    this.checkBoxScaleWallpaper = checkBoxScaleWallpaper;
    this.downloadWallpaper = downloadWallpaper;
    this.selectLayout = selectLayout;
    this.settingWallpaper = settingWallpaper;
    this.tvScroll = tvScroll;
    this.wallpaperUtils = wallpaperUtils;
    // findViewById searches the root and all views beneath it, so these ids may sit at any depth
    // in the layout.
    this.extraButton = rootView.findViewById(R.id.extra_button);
    this.optionButton = rootView.findViewById(R.id.option_button);
    this.optionalView = rootView.findViewById(R.id.optional_view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, since the success path casts it. Unlike the activity
   * bindings, no separate field holds the root as a container.
   */
  @NonNull
  public static SetWallpaperBtnsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // A break skips the return at the end of the block, so the lines after it run only with id set
    // to the lookup that failed.
    missingId: {
      id = R.id.ai_mix_wallpaper_description;
      TextView aiMixWallpaperDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiMixWallpaperDescription == null) {
        break missingId;
      }

      id = R.id.check_box_blur_wallpaper;
      IconFadeCheckbox checkBoxBlurWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBlurWallpaper == null) {
        break missingId;
      }

      id = R.id.check_box_both_setting;
      COUICheckBox checkBoxBothSetting = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBothSetting == null) {
        break missingId;
      }

      id = R.id.check_box_rotate_wallpaper;
      IconFadeCheckbox checkBoxRotateWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRotateWallpaper == null) {
        break missingId;
      }

      id = R.id.check_box_scale_wallpaper;
      IconFadeCheckbox checkBoxScaleWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxScaleWallpaper == null) {
        break missingId;
      }

      id = R.id.download_wallpaper;
      COUIInstallLoadProgress downloadWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (downloadWallpaper == null) {
        break missingId;
      }

      id = R.id.select_layout;
      RelativeLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.setting_wallpaper;
      COUIButton settingWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (settingWallpaper == null) {
        break missingId;
      }

      id = R.id.tv_scroll;
      TextView tvScroll = ViewBindings.findChildViewById(rootView, id);
      if (tvScroll == null) {
        break missingId;
      }

      id = R.id.wallpaper_utils;
      LinearLayout wallpaperUtils = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperUtils == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the constructor then adds the three unchecked
      // views.
      return new SetWallpaperBtnsLayoutBinding((ConstraintLayout) rootView,
          aiMixWallpaperDescription, checkBoxBlurWallpaper, checkBoxBothSetting,
          checkBoxRotateWallpaper, checkBoxScaleWallpaper, downloadWallpaper, selectLayout,
          settingWallpaper, tvScroll, wallpaperUtils);
    }
    // For example, if tv_scroll is the first absent view, id still holds R.id.tv_scroll, and the
    // message ends with the package name followed by :id/tv_scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
