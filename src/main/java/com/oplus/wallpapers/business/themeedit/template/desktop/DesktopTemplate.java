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
            TemplateView.DefaultImpls.setActive(desktopTemplate, active);
        }

        public static void setVisible(DesktopTemplate desktopTemplate, boolean visible) {
            TemplateView.DefaultImpls.setVisible(desktopTemplate, visible);
        }

        public static ViewGroup.LayoutParams createLayoutParams(DesktopTemplate desktopTemplate, int width, int height) {
            return TemplateView.DefaultImpls.createLayoutParams(desktopTemplate, width, height);
        }

        public static void onRefreshDefault(DesktopTemplate desktopTemplate) {
            TemplateView.DefaultImpls.onRefreshDefault(desktopTemplate);
        }

        public static void refresh(DesktopTemplate desktopTemplate) {
            TemplateView.DefaultImpls.refresh(desktopTemplate);
        }
    }

    View getBackgroundView();

    View getBottomView();

    View getIconView();

    View getPreviewView();

    View getTopView();

    /**
     * Sets visibility of the icon and preview views on their own.
     */
    void setViewsVisible(boolean icon, boolean preview);

    void setWallpaperBitmap(Bitmap bitmap);
}
