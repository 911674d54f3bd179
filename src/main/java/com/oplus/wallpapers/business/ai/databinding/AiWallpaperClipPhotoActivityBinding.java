/*
 * Binds the photo clipping screen layout: a ConstraintLayout root containing cancel and next
 * buttons, a scalable wallpaper image, a toolbar row, a text view and a loading indicator. Callers
 * either inflate the layout resource through one of the inflate overloads, which hand the new view
 * to bind, or call bind on a view they already have. bind resolves each child by id in a fixed
 * order and returns a binding only when all six are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.progressbar.COUILoadingView;
import com.oplus.wallpapers.business.ai.R;
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView;

public final class AiWallpaperClipPhotoActivityBinding implements ViewBinding {
    public final COUIButton cancelButton;
    public final COUIButton nextButton;
    public final ConstraintLayout container;
    public final COUILoadingView loadingView;
    private final ConstraintLayout rootLayout;
    public final TextView descriptionText;
    public final RelativeLayout toolbarLayout;
    public final AutoResetScalableView ivWallpaperImg;

    /**
     * rootLayout and container receive the same ConstraintLayout from bind, so getRoot and
     * container refer to one view.
     */
    private AiWallpaperClipPhotoActivityBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, COUIButton couiButton, COUIButton couiButton2, AutoResetScalableView autoResetScalableView, RelativeLayout relativeLayout, TextView textView, COUILoadingView couiLoadingView) {
        this.rootLayout = constraintLayout;
        this.container = constraintLayout2;
        this.cancelButton = couiButton;
        this.nextButton = couiButton2;
        this.ivWallpaperImg = autoResetScalableView;
        this.toolbarLayout = relativeLayout;
        this.descriptionText = textView;
        this.loadingView = couiLoadingView;
    }

    public static AiWallpaperClipPhotoActivityBinding bind(View view) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // rather than the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i is reassigned before each lookup so that, on failure, the message below reports the
        // first child that came back null. For example, it names tv_coz when both buttons, the
        // image and the toolbar row were found.
        int i = R.id.bt_cancel;
        COUIButton couiButton = (COUIButton) ViewBindings.findChildViewById(view, i);
        if (couiButton != null) {
            i = R.id.bt_next;
            COUIButton couiButton2 = (COUIButton) ViewBindings.findChildViewById(view, i);
            if (couiButton2 != null) {
                i = R.id.iv_wallpaper_img;
                AutoResetScalableView autoResetScalableView = (AutoResetScalableView) ViewBindings.findChildViewById(view, i);
                if (autoResetScalableView != null) {
                    i = R.id.rl_toolbar;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                    if (relativeLayout != null) {
                        i = R.id.tv_coz;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = R.id.view_loading;
                            COUILoadingView couiLoadingView = (COUILoadingView) ViewBindings.findChildViewById(view, i);
                            if (couiLoadingView != null) {
                                return new AiWallpaperClipPhotoActivityBinding(constraintLayout, constraintLayout, couiButton, couiButton2, autoResetScalableView, relativeLayout, textView, couiLoadingView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached.
     */
    public static AiWallpaperClipPhotoActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AiWallpaperClipPhotoActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params for the root.
        // Attaching is deferred to the explicit addView below, so inflate itself never adds the
        // view.
        View inflate = layoutInflater.inflate(R.layout.ai_wallpaper_clip_photo_activity, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null or addView throws NullPointerException.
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
