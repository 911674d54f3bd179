/*
 * Declares the photo-frame side of a lock screen template. It crops and draws frame bitmaps,
 * exposes the frame and preview image views and the photo data, and updates mask bitmaps or a mask
 * drawable. checkHorizontalReachThreshold tests pixel data against an image matrix and a screen
 * rectangle, with an optional ScalableView and ImageView.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference;
import com.oplus.wallpapers.core.ability.scalable.ScalableView;

public interface LockscreenPhotoRenderer extends LockscreenView {

    public static abstract class DefaultImpls {
        // Fills in default arguments for the bits set in mask.
        public static boolean checkHorizontalReachThreshold$default(LockscreenPhotoRenderer lockscreenPhotoRenderer, byte[] pixels, int width, Matrix imageMatrix, RectF screenRectF, ScalableView scalableView, ImageView imageView, int mask, Object handler) {
            // Super calls with default arguments are rejected before any argument is read.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkHorizontalReachThreshold");
            }
            // Bits 16 and 32 stand for the fifth and sixth parameters, the only ones with
            // defaults. Mask 48 nulls both, while pixels, width, matrix and rectangle are always
            // passed through unchanged.
            if ((mask & 16) != 0) {
                scalableView = null;
            }
            if ((mask & 32) != 0) {
                imageView = null;
            }
            return lockscreenPhotoRenderer.checkHorizontalReachThreshold(pixels, width, imageMatrix, screenRectF, scalableView, imageView);
        }
    }

    Bitmap cropBitmap(Bitmap bitmap, int screenWidth, int screenHeight, int index, int frameCount);

    boolean checkHorizontalReachThreshold(byte[] pixels, int width, Matrix imageMatrix, RectF screenRectF, ScalableView viewDelegate, ImageView imageView);

    void drawPhotoFrame(Canvas canvas, int screenWidth, int screenHeight, ImageView imageView, boolean cropped);

    ImageView getFrameImageView();

    int getFrameHeight();

    int getFrameIndex();

    int getFrameWidth();

    Bitmap getPhotoBitmap();

    PhotoFrameDifference getPhotoFrameDifference();

    int getPhotoCount();

    Object getPhotoData();

    String getPhotoPath();

    Bitmap getPreviewBitmap();

    ImageView getPreviewImageView();

    Object getPhotoState();

    void updateMaskBitmaps(Bitmap frontMaskBitmap, Bitmap backMaskBitmap);

    void updateMaskDrawable(android.graphics.drawable.Drawable maskDrawable);
}
