/*
 * Holds typed references to the crop screen's views, built from the crop_image_activity layout.
 * The inflate overloads inflate that layout and pass its root to bind, which looks up each
 * required child by ID in a fixed order and either builds the binding or throws naming the first
 * ID it could not find. getRoot returns the FrameLayout root, which is also kept as the
 * frameLayout field.
 */
package com.oplus.wallpapers.business.wearable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.wallpapers.business.wearable.R;
import com.oplus.wallpapers.business.wearable.view.FillScalableView;
import com.oplus.wallpapers.view.CropWallpaperMaskView;

public final class CropImageActivityBinding implements ViewBinding {
    public final ImageView buttonCancel;
    public final ImageView buttonConfirm;
    public final FrameLayout frameLayout;
    public final FillScalableView imageView;
    public final CropWallpaperMaskView mask;
    private final FrameLayout rootView;
    public final TextView textViewHint;

    /**
     * Private so that instances come only from bind, after every required view has been found
     * non-null.
     */
    private CropImageActivityBinding(FrameLayout rootView, ImageView buttonCancel, ImageView buttonConfirm, FillScalableView imageView, FrameLayout frameLayout, CropWallpaperMaskView mask, TextView textViewHint) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.imageView = imageView;
        this.frameLayout = frameLayout;
        this.mask = mask;
        this.textViewHint = textViewHint;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attaching, leaving the root detached for the caller to place.
     */
    public static CropImageActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToParent false and adds the root itself only when asked, so bind
     * receives the layout's own root; parent must be non-null when attachToParent is true.
     */
    public static CropImageActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.crop_image_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CropImageActivityBinding bind(View rootView) {
        // id tracks the ID being checked so the final throw can name whichever lookup failed; for
        // example, if button_confirm is absent, id becomes button_confirm's ID before the throw.
        int id = R.id.button_cancel;
        ImageView buttonCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (buttonCancel != null) {
            int buttonConfirmId = R.id.button_confirm;
            ImageView buttonConfirm = (ImageView) ViewBindings.findChildViewById(rootView, buttonConfirmId);
            if (buttonConfirm != null) {
                int imageViewId = R.id.image_view;
                FillScalableView imageView = (FillScalableView) ViewBindings.findChildViewById(rootView, imageViewId);
                if (imageView != null) {
                    // The root itself must be a FrameLayout; a different root type fails this cast
                    // with ClassCastException instead of the missing-view exception.
                    FrameLayout frameLayout = (FrameLayout) rootView;
                    int maskId = R.id.mask;
                    CropWallpaperMaskView mask = (CropWallpaperMaskView) ViewBindings.findChildViewById(rootView, maskId);
                    if (mask != null) {
                        int textViewHintId = R.id.text_view_hint;
                        TextView textViewHint = (TextView) ViewBindings.findChildViewById(rootView, textViewHintId);
                        if (textViewHint != null) {
                            return new CropImageActivityBinding((FrameLayout) rootView, buttonCancel, buttonConfirm, imageView, frameLayout, mask, textViewHint);
                        }
                        id = textViewHintId;
                    } else {
                        id = maskId;
                    }
                } else {
                    id = imageViewId;
                }
            } else {
                id = buttonConfirmId;
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
