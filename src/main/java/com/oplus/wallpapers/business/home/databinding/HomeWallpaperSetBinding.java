/*
 * Inflates or wraps the home wallpaper set layout, whose root is a DragToJumpLayout containing a
 * RecyclerView and an included footer. bind first requires the list, then finds the footer view
 * and wraps it in its own nested binding, so the outer binding always comes with a ready footer
 * binding. A missing list or footer id stops the search and raises a NullPointerException that
 * names the resource.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import com.oplus.wallpapers.business.home.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oplus.wallpapers.core.base.view.DragToJumpLayout;

/**
 * View binding whose root is a DragToJumpLayout holding the wallpaper list and the drag footer.
 */
public final class HomeWallpaperSetBinding implements ViewBinding {
  private DragToJumpLayout rootView;

  @NonNull
  public final RecyclerView wallpaperList;

  @NonNull
  public final HomeListDragFooterBinding dragFooter;

  private HomeWallpaperSetBinding(@NonNull DragToJumpLayout rootView,
      @NonNull RecyclerView wallpaperList,
      @NonNull HomeListDragFooterBinding dragFooter) {
    this.rootView = rootView;
    this.wallpaperList = wallpaperList;
    this.dragFooter = dragFooter;
  }

  @Override
  @NonNull
  public DragToJumpLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeWallpaperSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attachment: the root is inflated on its own, without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeWallpaperSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added manually, so bind receives the DragToJumpLayout
    // root. Passing true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.home_wallpaper_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeWallpaperSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wallpaper_list;
      RecyclerView wallpaperList = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperList == null) {
        break missingId;
      }

      id = R.id.drag_footer;
      // The footer is looked up as a plain View because it is the root of an included layout, and
      // its children belong to the nested binding.
      View dragFooterView = ViewBindings.findChildViewById(rootView, id);
      if (dragFooterView == null) {
        break missingId;
      }
      // The nested binding is made before the outer constructor runs, so a footer lacking its own
      // children fails here, after the list and footer checks have passed.
      HomeListDragFooterBinding dragFooter = HomeListDragFooterBinding.bind(dragFooterView);

      // The root is cast to DragToJumpLayout, so a layout with any other root class throws
      // ClassCastException rather than the missing-id error.
      return new HomeWallpaperSetBinding((DragToJumpLayout) rootView, wallpaperList, dragFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
