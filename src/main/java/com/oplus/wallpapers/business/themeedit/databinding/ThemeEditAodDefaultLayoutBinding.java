/*
 * Binds the AOD default layout to typed fields. bind looks up six required child views by resource
 * id beneath a COUICardView root. Once every one is found, bind hands them, with the root, to the
 * private constructor, which stores each in a final field. A missing child ends the lookups at
 * that point and raises a NullPointerException that names its id, so bind never returns a partly
 * filled binding.
 */
package com.oplus.wallpapers.business.themeedit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.wallpapers.business.themeedit.R;

public final class ThemeEditAodDefaultLayoutBinding implements ViewBinding {
  /**
   * Holds the same object as rootCardView, because bind passes rootView for both.
   */
  @NonNull
  private final COUICardView root;

  @NonNull
  public final ImageView aodImageSmallOther;

  @NonNull
  public final COUITextView aodOffHint;

  @NonNull
  public final TextView aodOpen;

  @NonNull
  public final ImageView classicalAodImage;

  @NonNull
  public final FrameLayout fragmentAodClassics;

  @NonNull
  public final FrameLayout frameAodOff;

  @NonNull
  public final COUICardView rootCardView;

  /**
   * Private, so within this class bind is the only caller, and it passes only lookups that came
   * back non-null.
   */
  private ThemeEditAodDefaultLayoutBinding(@NonNull COUICardView root,
      @NonNull ImageView aodImageSmallOther, @NonNull COUITextView aodOffHint,
      @NonNull TextView aodOpen, @NonNull ImageView classicalAodImage,
      @NonNull FrameLayout fragmentAodClassics, @NonNull FrameLayout frameAodOff,
      @NonNull COUICardView rootCardView) {
    this.root = root;
    this.aodImageSmallOther = aodImageSmallOther;
    this.aodOffHint = aodOffHint;
    this.aodOpen = aodOpen;
    this.classicalAodImage = classicalAodImage;
    this.fragmentAodClassics = fragmentAodClassics;
    this.frameAodOff = frameAodOff;
    this.rootCardView = rootCardView;
  }

  /**
   * Narrows the View return type of ViewBinding to COUICardView, so callers need no cast.
   */
  @Override
  @NonNull
  public COUICardView getRoot() {
    return root;
  }

  /**
   * The generic result of each findChildViewById call is cast to the declared local type on
   * assignment. A view of another class under that id therefore throws ClassCastException rather
   * than yielding null.
   */
  @NonNull
  public static ThemeEditAodDefaultLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.aod_image_small_other;
      ImageView aodImageSmallOther = ViewBindings.findChildViewById(rootView, id);
      if (aodImageSmallOther == null) {
        break missingId;
      }

      id = R.id.aod_off_hint;
      COUITextView aodOffHint = ViewBindings.findChildViewById(rootView, id);
      if (aodOffHint == null) {
        break missingId;
      }

      id = R.id.aod_open;
      TextView aodOpen = ViewBindings.findChildViewById(rootView, id);
      if (aodOpen == null) {
        break missingId;
      }

      id = R.id.classical_aod_image;
      ImageView classicalAodImage = ViewBindings.findChildViewById(rootView, id);
      if (classicalAodImage == null) {
        break missingId;
      }

      id = R.id.fragment_aod_classics;
      FrameLayout fragmentAodClassics = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAodClassics == null) {
        break missingId;
      }

      id = R.id.frame_aod_off;
      FrameLayout frameAodOff = ViewBindings.findChildViewById(rootView, id);
      if (frameAodOff == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root that is not a COUICardView throws
      // ClassCastException here.
      COUICardView rootCardView = (COUICardView) rootView;

      return new ThemeEditAodDefaultLayoutBinding((COUICardView) rootView, aodImageSmallOther,
          aodOffHint, aodOpen, classicalAodImage, fragmentAodClassics, frameAodOff, rootCardView);
    }
    // Each lookup sets id before searching, so id names the absent view. For example, if aod_open
    // is missing, the message ends with the resource name in package:id/aod_open form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
