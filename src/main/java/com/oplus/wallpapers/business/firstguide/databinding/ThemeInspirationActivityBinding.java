/*
 * Inflates the theme inspiration activity layout and binds its buttons, switch, text and container
 * views into final fields. Both inflate overloads route through bind, which looks up each required
 * child by id in a fixed order. It builds the binding only when every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first missing id. The root passed to bind
 * must be a ConstraintLayout, since it becomes both the binding's root and the
 * themeInspirationRoot field.
 */
package com.oplus.wallpapers.business.firstguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.wallpapers.business.firstguide.R;

public final class ThemeInspirationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUIButton backButton;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final COUITextView inspirationThemeExperienceText;

  @NonNull
  public final COUIButton nextButton;

  @NonNull
  public final RelativeLayout rlCard;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final COUISwitch switchTheme;

  /**
   * Holds the same object as the private root, not a separate child looked up by id.
   */
  @NonNull
  public final ConstraintLayout themeInspirationRoot;

  /**
   * Private, so instances come only from bind; rootView and rootView_ are the same object, so
   * getRoot and themeInspirationRoot return one view.
   */
  private ThemeInspirationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUIButton backButton, @NonNull LinearLayout bottomBtnLayout,
      @NonNull View dividerLine, @NonNull ConstraintLayout headerLayout,
      @NonNull COUITextView inspirationThemeExperienceText, @NonNull COUIButton nextButton,
      @NonNull RelativeLayout rlCard, @NonNull RelativeLayout rootLayout,
      @NonNull COUISwitch switchTheme, @NonNull ConstraintLayout rootView_) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBtnLayout = bottomBtnLayout;
    this.dividerLine = dividerLine;
    this.headerLayout = headerLayout;
    this.inspirationThemeExperienceText = inspirationThemeExperienceText;
    this.nextButton = nextButton;
    this.rlCard = rlCard;
    this.rootLayout = rootLayout;
    this.switchTheme = switchTheme;
    this.themeInspirationRoot = rootView_;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeInspirationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is left detached and no parent's layout params are
    // applied to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeInspirationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is the layout root rather than the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.theme_inspiration_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true the caller must pass a non-null parent, otherwise this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeInspirationActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to that view's id;
    // lookups run in declaration order, so with both back and next missing the error names back.
    missingId: {
      id = R.id.back;
      COUIButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_btn;
      LinearLayout bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.inspiration_theme_experience_text;
      COUITextView inspirationThemeExperienceText = ViewBindings.findChildViewById(rootView, id);
      if (inspirationThemeExperienceText == null) {
        break missingId;
      }

      id = R.id.next;
      COUIButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rl_card;
      RelativeLayout rlCard = ViewBindings.findChildViewById(rootView, id);
      if (rlCard == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.switch_theme;
      COUISwitch switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      // Casts the root; a root that is not a ConstraintLayout throws ClassCastException here,
      // after all child lookups have passed.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      return new ThemeInspirationActivityBinding((ConstraintLayout) rootView, backButton,
          bottomBtnLayout, dividerLine, headerLayout, inspirationThemeExperienceText, nextButton,
          rlCard, rootLayout, switchTheme, rootView_);
    }
    // Turns the numeric id into its resource name for the message; getResourceName throws if the
    // id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
