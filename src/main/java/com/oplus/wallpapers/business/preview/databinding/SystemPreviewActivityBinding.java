/*
 * Holds typed references to the views of the system wallpaper preview screen, so callers do not
 * have to look each one up again. Callers get an instance from inflate, which inflates the layout
 * and passes its root to bind, or they call bind directly on a root that is already inflated. bind
 * finds each required child by ID and wraps the button sub-layout in its own binding. If any
 * lookup returns null, it throws with the missing view's resource name. Every field is final and
 * is set once in the private constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.oplus.wallpapers.business.preview.R;
import com.oplus.wallpapers.core.base.view.ColorClockView;

public final class SystemPreviewActivityBinding implements ViewBinding {
  /**
   * The object returned by getRoot. It is the same object as rootContainer, because bind uses the
   * passed root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ColorClockView lockScreenClock;

  @NonNull
  public final SetWallpaperBtnsLayoutBinding bottomLayout;

  @NonNull
  public final ImageView sysCommonWallpaperPreview;

  @NonNull
  public final ViewPager systemWallpaperContainer;

  @NonNull
  public final View systemWallpaperCover;

  private SystemPreviewActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull RelativeLayout rootContainer, @NonNull ColorClockView lockScreenClock,
      @NonNull SetWallpaperBtnsLayoutBinding bottomLayout,
      @NonNull ImageView sysCommonWallpaperPreview, @NonNull ViewPager systemWallpaperContainer,
      @NonNull View systemWallpaperCover) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.rootContainer = rootContainer;
    this.lockScreenClock = lockScreenClock;
    this.bottomLayout = bottomLayout;
    this.sysCommonWallpaperPreview = sysCommonWallpaperPreview;
    this.systemWallpaperContainer = systemWallpaperContainer;
    this.systemWallpaperCover = systemWallpaperCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately makes inflate return the layout root rather
    // than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.system_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemPreviewActivityBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup, so the code after the labelled block can name
    // whichever view was missing. Each break skips all the remaining lookups.
    int id;
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // The root itself serves as rootContainer, so bind expects a RelativeLayout root. A root of
      // any other type throws ClassCastException at this cast.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.lock_screen_clock;
      ColorClockView lockScreenClock = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenClock == null) {
        break missingId;
      }

      id = R.id.set_wallpaper_layout;
      View setWallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (setWallpaperLayout == null) {
        break missingId;
      }
      // Wraps the included layout so that its buttons are reached through bottomLayout.
      SetWallpaperBtnsLayoutBinding binding_setWallpaperBtnsLayout = SetWallpaperBtnsLayoutBinding.bind(setWallpaperLayout);

      id = R.id.sys_common_wallpaper_preview;
      ImageView sysCommonWallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (sysCommonWallpaperPreview == null) {
        break missingId;
      }

      id = R.id.system_wallpaper_container;
      ViewPager systemWallpaperContainer = ViewBindings.findChildViewById(rootView, id);
      if (systemWallpaperContainer == null) {
        break missingId;
      }

      id = R.id.system_wallpaper_cover;
      View systemWallpaperCover = ViewBindings.findChildViewById(rootView, id);
      if (systemWallpaperCover == null) {
        break missingId;
      }

      return new SystemPreviewActivityBinding((RelativeLayout) rootView, backIcon, rootContainer,
          lockScreenClock, binding_setWallpaperBtnsLayout, sysCommonWallpaperPreview,
          systemWallpaperContainer, systemWallpaperCover);
    }
    // Only a break reaches this line. For example, if lock_screen_clock is absent, id still holds
    // that ID and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
