/*
 * Holds typed references to every child of an art wallpaper item: seven guidelines, a name and a
 * period text, three small thumbnails, a placeholder and a main thumbnail. The static bind method
 * is the only way to build one. It looks each child up by id in a fixed order and stops at the
 * first id it cannot find, throwing a NullPointerException that names that id's resource. All
 * fields are final, so a binding never changes after bind returns, and there is no inflate method
 * here.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.wallpapers.business.home.R;
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView;
import com.oplus.wallpapers.core.base.view.RoundImageView;

public final class HomeArtWallpaperItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each guideline is required like any visible child, so removing one from the layout makes bind
   * fail.
   */
  @NonNull
  public final Guideline guidelineArtIconTop;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineThumbnailStart;

  @NonNull
  public final Guideline guidelineThumbnailTop;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView period;

  /**
   * The three small thumbnails map in order to small_wallpaper_thumbnail1, 2 and 3, so renaming an
   * id breaks only its own slot.
   */
  @NonNull
  public final RoundImageView smallWallpaperThumbnail1;

  @NonNull
  public final RoundImageView smallWallpaperThumbnail2;

  @NonNull
  public final RoundImageView smallWallpaperThumbnail3;

  /**
   * The placeholder and the main thumbnail share the InspirationRoundImageView type, so a layout
   * that changes either view's class breaks the cast made by findChildViewById.
   */
  @NonNull
  public final InspirationRoundImageView wallpaperPlaceHolder;

  @NonNull
  public final InspirationRoundImageView wallpaperThumbnail;

  /**
   * The constructor is private and does no checks, because bind has already proved that every
   * argument is non-null before calling it.
   */
  private HomeArtWallpaperItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineArtIconTop, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineThumbnailStart, @NonNull Guideline guidelineThumbnailTop,
      @NonNull Guideline guidelineTop, @NonNull TextView name, @NonNull TextView period,
      @NonNull RoundImageView smallWallpaperThumbnail1,
      @NonNull RoundImageView smallWallpaperThumbnail2,
      @NonNull RoundImageView smallWallpaperThumbnail3,
      @NonNull InspirationRoundImageView wallpaperPlaceHolder,
      @NonNull InspirationRoundImageView wallpaperThumbnail) {
    this.rootView = rootView;
    this.guidelineArtIconTop = guidelineArtIconTop;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineThumbnailStart = guidelineThumbnailStart;
    this.guidelineThumbnailTop = guidelineThumbnailTop;
    this.guidelineTop = guidelineTop;
    this.name = name;
    this.period = period;
    this.smallWallpaperThumbnail1 = smallWallpaperThumbnail1;
    this.smallWallpaperThumbnail2 = smallWallpaperThumbnail2;
    this.smallWallpaperThumbnail3 = smallWallpaperThumbnail3;
    this.wallpaperPlaceHolder = wallpaperPlaceHolder;
    this.wallpaperThumbnail = wallpaperThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeArtWallpaperItemBinding bind(@NonNull View rootView) {
    // The id is declared outside the labelled block so that the error code after the block knows
    // which lookup failed last.
    int id;
    // Each break jumps past the return to the error code below, so only a complete set of children
    // ever reaches the constructor.
    missingId: {
      id = R.id.guideline_art_icon_top;
      // findChildViewById searches below rootView and returns null when nothing carries the id,
      // which is the case each check handles.
      Guideline guidelineArtIconTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineArtIconTop == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_thumbnail_start;
      Guideline guidelineThumbnailStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineThumbnailStart == null) {
        break missingId;
      }

      id = R.id.guideline_thumbnail_top;
      Guideline guidelineThumbnailTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineThumbnailTop == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.small_wallpaper_thumbnail1;
      RoundImageView smallWallpaperThumbnail1 = ViewBindings.findChildViewById(rootView, id);
      if (smallWallpaperThumbnail1 == null) {
        break missingId;
      }

      id = R.id.small_wallpaper_thumbnail2;
      RoundImageView smallWallpaperThumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (smallWallpaperThumbnail2 == null) {
        break missingId;
      }

      id = R.id.small_wallpaper_thumbnail3;
      RoundImageView smallWallpaperThumbnail3 = ViewBindings.findChildViewById(rootView, id);
      if (smallWallpaperThumbnail3 == null) {
        break missingId;
      }

      id = R.id.wallpaper_place_holder;
      InspirationRoundImageView wallpaperPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperPlaceHolder == null) {
        break missingId;
      }

      id = R.id.wallpaper_thumbnail;
      InspirationRoundImageView wallpaperThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperThumbnail == null) {
        break missingId;
      }

      // Only the children are checked. If rootView itself is not a ConstraintLayout, this cast
      // throws ClassCastException instead of the missing-id error.
      return new HomeArtWallpaperItemBinding((ConstraintLayout) rootView, guidelineArtIconTop,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineThumbnailStart,
          guidelineThumbnailTop, guidelineTop, name, period, smallWallpaperThumbnail1,
          smallWallpaperThumbnail2, smallWallpaperThumbnail3, wallpaperPlaceHolder,
          wallpaperThumbnail);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if
    // wallpaper_thumbnail is absent, the message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
