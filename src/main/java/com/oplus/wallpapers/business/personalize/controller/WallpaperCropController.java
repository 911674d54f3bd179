/*
 * Contract for objects that build crop and preview drawables from a CropConfigEntity and a flag,
 * and that react to being shown, hidden or released. Only the two create methods and onHide lack
 * defaults; the other methods forward to CropControllerDefaults, which returns null or does
 * nothing.
 */
package com.oplus.wallpapers.business.personalize.controller;

import android.graphics.drawable.Drawable;

import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity;

public interface WallpaperCropController {

    /**
     * Static helpers receive the controller, so the default methods share one no-op body that
     * implementations may override.
     */
    public abstract class CropControllerDefaults {
        public static Drawable getDefaultDrawable(WallpaperCropController wallpaperCropController) {
            return null;
        }

        public static void onReleaseDefault(WallpaperCropController wallpaperCropController) {
        }

        public static void onShowDefault(WallpaperCropController wallpaperCropController) {
        }
    }

    Drawable createCropDrawable(CropConfigEntity cropConfigEntity, boolean flag);

    Drawable createPreviewDrawable(CropConfigEntity cropConfigEntity, boolean flag);

    default Drawable getDefaultDrawable() {
        return CropControllerDefaults.getDefaultDrawable(this);
    }

    void onHide();

    default void onRelease() {
        CropControllerDefaults.onReleaseDefault(this);
    }

    default void onShow() {
        CropControllerDefaults.onShowDefault(this);
    }
}
