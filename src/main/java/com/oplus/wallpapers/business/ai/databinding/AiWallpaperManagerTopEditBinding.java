/*
 * Binds an edit header rooted in a RelativeLayout. It looks up the cancel button, the select-all
 * button, the title text and an inner LinearLayout under that root, and keeps each in a final
 * field. The constructor is private, so callers must go through the static bind method. bind
 * either returns a binding with every view filled in or throws.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.wallpapers.business.ai.R;

public final class AiWallpaperManagerTopEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout aiWallpaperEditCl;

  @NonNull
  public final COUIButton cancelButton;

  @NonNull
  public final COUIButton selectAllButton;

  @NonNull
  public final COUITextView titleText;

  @NonNull
  public final LinearLayout aiWallpaperEditRl;

  /**
   * Stores the views that bind found. The parameter names follow the layout ids, while the fields
   * use shorter names; for example, aiWallpaperEditCancel is stored as cancelButton.
   */
  private AiWallpaperManagerTopEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aiWallpaperEditCl, @NonNull COUIButton aiWallpaperEditCancel,
      @NonNull COUIButton aiWallpaperEditChooseAll,
      @NonNull COUITextView aiWallpaperEditChooseTitle,
      @NonNull LinearLayout aiWallpaperEditRl) {
    this.rootView = rootView;
    this.aiWallpaperEditCl = aiWallpaperEditCl;
    this.cancelButton = aiWallpaperEditCancel;
    this.selectAllButton = aiWallpaperEditChooseAll;
    this.titleText = aiWallpaperEditChooseTitle;
    this.aiWallpaperEditRl = aiWallpaperEditRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child in a fixed order: cancel, choose-all, title, then the inner
   * LinearLayout. A null lookup leaves the labelled block, so the error names only the first
   * missing id, even if later ones are also absent.
   */
  @NonNull
  public static AiWallpaperManagerTopEditBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the id that could not be found.
    int id;
    missingId: {
      // The root itself serves as aiWallpaperEditCl. If rootView is not a RelativeLayout, this
      // cast throws ClassCastException before any child lookup runs.
      RelativeLayout aiWallpaperEditCl = (RelativeLayout) rootView;

      id = R.id.ai_wallpaper_edit_cancel;
      COUIButton aiWallpaperEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (aiWallpaperEditCancel == null) {
        break missingId;
      }

      id = R.id.ai_wallpaper_edit_choose_all;
      COUIButton aiWallpaperEditChooseAll = ViewBindings.findChildViewById(rootView, id);
      if (aiWallpaperEditChooseAll == null) {
        break missingId;
      }

      id = R.id.ai_wallpaper_edit_choose_title;
      COUITextView aiWallpaperEditChooseTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiWallpaperEditChooseTitle == null) {
        break missingId;
      }

      id = R.id.ai_wallpaper_edit_rl;
      LinearLayout aiWallpaperEditRl = ViewBindings.findChildViewById(rootView, id);
      if (aiWallpaperEditRl == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null, which keeps the @NonNull fields true
      // for every binding this returns.
      return new AiWallpaperManagerTopEditBinding((RelativeLayout) rootView, aiWallpaperEditCl,
          aiWallpaperEditCancel, aiWallpaperEditChooseAll, aiWallpaperEditChooseTitle,
          aiWallpaperEditRl);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
