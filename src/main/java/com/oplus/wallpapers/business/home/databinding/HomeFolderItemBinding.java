/*
 * Gives typed access to a folder tile whose root is a RoundFrameLayout. inflate builds
 * home_folder_item and hands it to bind, which finds the thumbnail image and then the name text.
 * Either both are found and a binding is returned, or an exception names the first one that is
 * missing.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import com.oplus.wallpapers.business.home.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout;

/**
 * Binds the rounded folder item: its thumbnail and its name.
 */
public final class HomeFolderItemBinding implements ViewBinding {
  @NonNull
  private RoundFrameLayout rootView;

  @NonNull
  public final ImageView folderThumbnail;

  @NonNull
  public final TextView folderName;

  private HomeFolderItemBinding(@NonNull RoundFrameLayout rootView,
      @NonNull ImageView folderThumbnail,
      @NonNull TextView folderName) {
    this.rootView = rootView;
    this.folderThumbnail = folderThumbnail;
    this.folderName = folderName;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static HomeFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; the parent given to inflate only shapes the
    // layout params, because attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.home_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFolderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides the error: if both children are missing, the message names
      // folder_thumbnail, since the first break leaves id set to it.
      id = R.id.folder_thumbnail;
      ImageView folderThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (folderThumbnail == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      // The root must be a RoundFrameLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new HomeFolderItemBinding((RoundFrameLayout) rootView, folderThumbnail, folderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
