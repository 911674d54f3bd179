/*
 * Binds the conversion progress screen layout: a ConstraintLayout root holding three animation
 * views, a back button, a floating stop button, a scalable wallpaper image, two linear layouts,
 * and two text views for a message and progress. bind resolves all ten children by id in a fixed
 * order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException that names the first missing id. The inflate overloads create the view from
 * the layout resource and pass it straight to bind, so a layout lacking any of these ids fails at
 * inflation time.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.wallpapers.business.ai.R;
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView;

public final class AiWallpaperConvertActivityBinding implements ViewBinding {
    public final COUIButton backButton;
    public final LinearLayout cozLayout;
    public final ConstraintLayout container;
    public final TextView convertMessage;
    public final EffectiveAnimationView iconEndAnimation1;
    public final EffectiveAnimationView iconEndAnimation2;
    public final EffectiveAnimationView iconStartAnimation;
    public final LinearLayout progressBarLayout;
    public final TextView progressText;
    private final ConstraintLayout rootLayout;
    public final COUIFloatingButton stopTaskButton;
    public final AutoResetScalableView wallpaperImg;

    /**
     * Arguments arrive in lookup order, not field order. The first two are the same root view from
     * bind, which is why getRoot and container return one object. Swapping two same-typed
     * parameters, such as the two TextViews or the two LinearLayouts, would compile and silently
     * exchange fields.
     */
    private AiWallpaperConvertActivityBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, EffectiveAnimationView effectiveAnimationView, EffectiveAnimationView effectiveAnimationView2, EffectiveAnimationView effectiveAnimationView3, COUIButton couiButton, COUIFloatingButton couiFloatingButton, LinearLayout linearLayout, AutoResetScalableView autoResetScalableView, LinearLayout linearLayout2, TextView textView, TextView textView2) {
        this.rootLayout = constraintLayout;
        this.container = constraintLayout2;
        this.iconEndAnimation1 = effectiveAnimationView;
        this.iconEndAnimation2 = effectiveAnimationView2;
        this.iconStartAnimation = effectiveAnimationView3;
        this.backButton = couiButton;
        this.stopTaskButton = couiFloatingButton;
        this.cozLayout = linearLayout;
        this.wallpaperImg = autoResetScalableView;
        this.progressBarLayout = linearLayout2;
        this.convertMessage = textView;
        this.progressText = textView2;
    }

    /**
     * Returns a binding whose fields are all non-null. It never returns null, since every failed
     * lookup falls through to the throw.
     */
    public static AiWallpaperConvertActivityBinding bind(View view) {
        // The cast happens first, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any child is checked.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i carries the id of the lookup in progress. If, say, fb_ai_wallpaper_task_stop returns
        // null, i still holds that id at the throw and the message names it.
        int i = R.id.eaWallpaperIconEnd1;
        EffectiveAnimationView effectiveAnimationView = (EffectiveAnimationView) ViewBindings.findChildViewById(view, i);
        if (effectiveAnimationView != null) {
            i = R.id.eaWallpaperIconEnd2;
            EffectiveAnimationView effectiveAnimationView2 = (EffectiveAnimationView) ViewBindings.findChildViewById(view, i);
            if (effectiveAnimationView2 != null) {
                i = R.id.eaWallpaperIconStart;
                EffectiveAnimationView effectiveAnimationView3 = (EffectiveAnimationView) ViewBindings.findChildViewById(view, i);
                if (effectiveAnimationView3 != null) {
                    i = R.id.fb_ai_wallpaper_back;
                    COUIButton couiButton = (COUIButton) ViewBindings.findChildViewById(view, i);
                    if (couiButton != null) {
                        i = R.id.fb_ai_wallpaper_task_stop;
                        COUIFloatingButton couiFloatingButton = (COUIFloatingButton) ViewBindings.findChildViewById(view, i);
                        if (couiFloatingButton != null) {
                            i = R.id.iv_coz;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                i = R.id.iv_wallpaper_img;
                                AutoResetScalableView autoResetScalableView = (AutoResetScalableView) ViewBindings.findChildViewById(view, i);
                                if (autoResetScalableView != null) {
                                    i = R.id.ll_progress;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (linearLayout2 != null) {
                                        i = R.id.tv_convert_message;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView != null) {
                                            i = R.id.tv_convert_progress;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView2 != null) {
                                                // Only reached when all ten lookups succeeded. The
                                                // casts above would throw ClassCastException if an
                                                // id matched a view of another type.
                                                return new AiWallpaperConvertActivityBinding(constraintLayout, constraintLayout, effectiveAnimationView, effectiveAnimationView2, effectiveAnimationView3, couiButton, couiFloatingButton, linearLayout, autoResetScalableView, linearLayout2, textView, textView2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot to a container
     * itself.
     */
    public static AiWallpaperConvertActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true with a null viewGroup throws on addView. The parent is still passed to inflate so
     * layout params are generated.
     */
    public static AiWallpaperConvertActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches, since the third argument is false. Attaching happens once,
        // below, and only when requested.
        View inflate = layoutInflater.inflate(R.layout.ai_wallpaper_convert_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
