/*
 * Gives typed access to a FrameLayout footer with one required icon image. inflate builds
 * home_list_drag_footer and passes it to bind, which finds footer_icon or throws with its resource
 * name.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import com.oplus.wallpapers.business.home.R;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the list drag footer: its root and its arrow icon.
 */
public final class HomeListDragFooterBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public final ImageView footerIcon;

  private HomeListDragFooterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView footerIcon) {
    this.rootView = rootView;
    this.footerIcon = footerIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static HomeListDragFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListDragFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that this method controls attaching; attachToParent
    // true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.home_list_drag_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListDragFooterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw with id still
    // holding the resource id of footer_icon.
    missingId: {
      id = R.id.footer_icon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new HomeListDragFooterBinding((FrameLayout) rootView, footerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
