/*
 * Binds the AI wallpaper preview screen's inflated view tree to typed fields. inflate turns the
 * ai_wallpaper_preview_activity layout into views, and bind looks up each required child by
 * resource ID and hands them all to the private constructor. Lookups run in a fixed nested order,
 * and the first one that returns null stops the chain, so the exception names only that first
 * missing view. The root FrameLayout doubles as the preview container, so getRoot and
 * previewContainer yield the same object. Callers read the public final fields after construction,
 * and none of them is reassigned.
 */
package com.oplus.wallpapers.business.preview.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.oplus.wallpapers.business.preview.R;
import com.oplus.wallpapers.wallpaperpreview.view.SeekBarContainer;
import com.oplus.wallpapers.wallpaperpreview.view.SeekBarContainerShadow;

public final class AiWallpaperPreviewActivityBinding implements ViewBinding {
    public final RelativeLayout applyCancelApplyLayout;
    public final COUIButton btnApply;
    public final COUIButton btnCancel;
    /**
     * Set from the root view itself rather than from a child lookup, so it is the same FrameLayout
     * that getRoot returns.
     */
    public final FrameLayout previewContainer;
    public final ImageView ivPreviewScreen;
    public final SeekBarContainer seekBarContainer;
    public final SeekBarContainerShadow seekBarContainerShadow;
    private final FrameLayout rootView;
    public final TextureView wallpaperPreviewSurface1;
    public final TextureView wallpaperPreviewSurface2;
    public final TextureView wallpaperPreviewSurface3;

    /**
     * Only reached from bind after every lookup has succeeded, so each argument it stores is
     * non-null.
     */
    private AiWallpaperPreviewActivityBinding(FrameLayout rootView,
                                              RelativeLayout applyCancelApplyLayout,
                                              COUIButton btnApply,
                                              COUIButton btnCancel,
                                              FrameLayout previewContainer,
                                              ImageView ivPreviewScreen,
                                              SeekBarContainer seekBarContainer,
                                              SeekBarContainerShadow seekBarContainerShadow,
                                              TextureView wallpaperPreviewSurface1,
                                              TextureView wallpaperPreviewSurface2,
                                              TextureView wallpaperPreviewSurface3) {
        this.rootView = rootView;
        this.applyCancelApplyLayout = applyCancelApplyLayout;
        this.btnApply = btnApply;
        this.btnCancel = btnCancel;
        this.previewContainer = previewContainer;
        this.ivPreviewScreen = ivPreviewScreen;
        this.seekBarContainer = seekBarContainer;
        this.seekBarContainerShadow = seekBarContainerShadow;
        this.wallpaperPreviewSurface1 = wallpaperPreviewSurface1;
        this.wallpaperPreviewSurface2 = wallpaperPreviewSurface2;
        this.wallpaperPreviewSurface3 = wallpaperPreviewSurface3;
    }

    @Override
    // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Convenience form that inflates without a parent, so the XML root's layout params are not
     * resolved against any container and nothing is attached.
     */
    public static AiWallpaperPreviewActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AiWallpaperPreviewActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and attaches afterwards by hand, so the
        // returned root is the inflated layout itself rather than the parent; when attachToParent
        // is true the parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.ai_wallpaper_preview_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AiWallpaperPreviewActivityBinding bind(View rootView) {
        // id is reassigned before every lookup so that, on failure, it still holds the ID of the
        // view that was not found; for example, if btn_cancel is absent the chain stops there and
        // the message names btn_cancel.
        int id = R.id.apply_cancel_apply_layout;
        RelativeLayout applyCancelApplyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (applyCancelApplyLayout != null) {
            id = R.id.btn_apply;
            COUIButton btnApply = (COUIButton) ViewBindings.findChildViewById(rootView, id);
            if (btnApply != null) {
                id = R.id.btn_cancel;
                COUIButton btnCancel = (COUIButton) ViewBindings.findChildViewById(rootView, id);
                if (btnCancel != null) {
                    // The preview container needs no lookup because the root is cast directly, so
                    // a layout whose root is not a FrameLayout fails here with a
                    // ClassCastException instead of the missing-view message.
                    FrameLayout previewContainer = (FrameLayout) rootView;
                    id = R.id.iv_preview_screen;
                    ImageView ivPreviewScreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivPreviewScreen != null) {
                        id = R.id.seek_bar_container;
                        SeekBarContainer seekBarContainer = (SeekBarContainer) ViewBindings.findChildViewById(rootView, id);
                        if (seekBarContainer != null) {
                            id = R.id.seek_bar_container_shadow;
                            SeekBarContainerShadow seekBarContainerShadow = (SeekBarContainerShadow) ViewBindings.findChildViewById(rootView, id);
                            if (seekBarContainerShadow != null) {
                                id = R.id.wallpaper_preview_surface1;
                                TextureView wallpaperPreviewSurface1 = (TextureView) ViewBindings.findChildViewById(rootView, id);
                                if (wallpaperPreviewSurface1 != null) {
                                    id = R.id.wallpaper_preview_surface2;
                                    TextureView wallpaperPreviewSurface2 = (TextureView) ViewBindings.findChildViewById(rootView, id);
                                    if (wallpaperPreviewSurface2 != null) {
                                        id = R.id.wallpaper_preview_surface3;
                                        TextureView wallpaperPreviewSurface3 = (TextureView) ViewBindings.findChildViewById(rootView, id);
                                        if (wallpaperPreviewSurface3 != null) {
                                            // The root is passed twice, once as rootView and once
                                            // as previewContainer, because both refer to the same
                                            // view.
                                            return new AiWallpaperPreviewActivityBinding(previewContainer,
                                                    applyCancelApplyLayout,
                                                    btnApply,
                                                    btnCancel,
                                                    previewContainer,
                                                    ivPreviewScreen,
                                                    seekBarContainer,
                                                    seekBarContainerShadow,
                                                    wallpaperPreviewSurface1,
                                                    wallpaperPreviewSurface2,
                                                    wallpaperPreviewSurface3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the integer ID into its
        // package:type/entry name, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
