package com.oplus.wallpapers.business.themeedit.template.desktop;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.oplus.wallpapers.arch.core.edit.template.TemplateView;

/**
 * Template view for the home screen preview, made of background, top, icon, preview and bottom
 * views.
 */
public interface DesktopTemplate extends TemplateView {

    /**
     * Forwards to TemplateView defaults. Unlike AodTemplate it does not forward isEnabled,
     * isEditing, getIndex or isActive.
     */
    public static abstract class DefaultImpls {
        public static void setActive(DesktopTemplate desktopTemplate, boolean active) {
            // TemplateView's default does nothing.
        }

        public static void setVisible(DesktopTemplate desktopTemplate, boolean visible) {
            // TemplateView's default does nothing.
        }

        public static ViewGroup.LayoutParams createLayoutParams(DesktopTemplate desktopTemplate, int width, int height) {
            return new ViewGroup.LayoutParams(width, height);
        }

        public static void onRefreshDefault(DesktopTemplate desktopTemplate) {
            desktopTemplate.refresh();
        }

        public static void refresh(DesktopTemplate desktopTemplate) {
            desktopTemplate.refresh();
        }
    }

    View getBackgroundView();

    boolean isActive();

    boolean isVisible();

    android.view.SurfaceView getSurfaceView();

    View getBottomView();

    View getIconView();

    View getPreviewView();

    View getTopView();

    /**
     * Sets visibility of the icon and preview views on their own.
     */
    void setViewsVisible(boolean icon, boolean preview);

    void setWallpaperBitmap(Bitmap bitmap);

    /**
     * Writes the home wallpaper matrix into the theme data when modified; with saveLargeScreen it
     * also becomes the in-memory config the other fold screen maps from.
     */
    void save(boolean saveLargeScreen, boolean isModified);
}
