/*
 * Scales cropped regions of a bitmap for previews and for setting wallpapers, sized from the
 * screen and the device form. Both creators check the source, copy it mutably, clamp the crop to
 * the source edges and draw the region scaled with filtering into a new bitmap carrying the source
 * color space. They then recycle the copy, so the caller's source stays intact and the returned
 * bitmap is new. Previews aim at a width tied to the screen, while wallpapers fit the target
 * screen height.
 */
package com.oplus.wallpapers.core.data.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;

import com.oplus.wallpapers.rely.AbsWallpapersApp;
import com.oplus.wallpapers.rely.model.AllDisplaySize;
import com.oplus.wallpapers.rely.utils.DisplayUtil;
import com.oplus.wallpapers.rely.utils.DeviceUtil;
import com.oplus.wallpapers.rely.utils.LogUtils;

import java.util.Objects;

public abstract class WallpaperBitmapUtils {
    /**
     * Size returned by getMaxWallpaperSize when the context is null or the device is neither a pad
     * nor a foldable.
     */
    public static final int MAX_WALLPAPER_PX = 4000;
    public static final int DELTA_WALLPAPER_PX = 5;
    public static final String TAG = "WallpaperBitmapUtil";

    /**
     * Longest side allowed for previews on pads and open foldables.
     */
    public static final int PAD_SCREEN_MAX_SIZE = 2400;

    public static final int MIN_SCREEN_MAX_WIDTH = 1080;

    /**
     * Throws IllegalArgumentException for a null or recycled source. A source whose config is null
     * fails requireNonNull with a NullPointerException.
     */
    public static android.graphics.Bitmap createPreviewBitmap(android.graphics.Bitmap source, int cropX, int cropY, int inputW, int inputH, android.content.Context context) {
        if (source == null || source.isRecycled()) {
            LogUtils.e(TAG, "source is null or source is recycled");
            throw new IllegalArgumentException("cannot use a null source or recycled source in createBitmap");
        }
        Bitmap.Config safeBitmapConfig = Objects.requireNonNull(source.getConfig());
        android.graphics.Bitmap sourceCopy = source.copy(safeBitmapConfig, true);

        // Clamps the crop to the source edges. A 1000 px wide source with cropX 800 and inputW 400
        // gives cropWidth 200.
        int cropWidth = cropX + inputW > sourceCopy.getWidth() ? sourceCopy.getWidth() - cropX : inputW;
        int cropHeight = cropY + inputH > sourceCopy.getHeight() ? sourceCopy.getHeight() - cropY : inputH;

        android.graphics.Point screenSize = DisplayUtil.getScreenSize(context);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        int screenMaxLength = DisplayUtil.getMaxScreenLength(context);
        boolean isPad = DeviceUtil.isPadDevice();
        boolean isFold = DeviceUtil.isFoldOnlyDeviceState(context);
        // needsExpandedScaling is true for non-foldables, so joined with isFold this means a
        // foldable whose folding screen is open.
        boolean isExpanded = isFold && needsExpandedScaling(context);

        // Pads and open foldables scale the screen width by 2400 over the longest screen side when
        // that side exceeds 2400, so 1840 wide with a longest side of 2800 gives 1577. Phones cap
        // the width at 1080. Either way, 720 is the floor.
        int targetWidth = screenWidth;
        if (isPad || isExpanded) {
            if (screenMaxLength > PAD_SCREEN_MAX_SIZE) {
                targetWidth = Math.round(screenWidth * (PAD_SCREEN_MAX_SIZE / (float) screenMaxLength));
            }
        } else {
            targetWidth = Math.min(screenWidth, MIN_SCREEN_MAX_WIDTH);
        }
        targetWidth = Math.max(targetWidth, 720);

        // Scaling by targetWidth over cropWidth makes newWidth about targetWidth and keeps the
        // height in proportion. On a 1440 wide phone, a target of 1080 and a 720x1600 crop give
        // scale 1.5 and 1080x2400.
        float scale = targetWidth / (float) cropWidth;
        int newWidth = Math.max(Math.round(cropWidth * scale), 1);
        int newHeight = Math.max(Math.round(cropHeight * scale), 1);

        // Catches rounding that drops below the 720 floor and recomputes the height from the same
        // aspect ratio.
        if (newWidth < 720) {
            newWidth = 720;
            newHeight = Math.max(Math.round(cropHeight * (newWidth / (float) cropWidth)), 1);
        }
        // On pads and open foldables the longest side is capped again at 2400. Width 1577 with a
        // 1000x2000 crop gives 1577x3154, which is scaled by 2400/3154 to 1200x2400.
        if (isPad || isExpanded) {
            int maxLength = Math.max(newWidth, newHeight);
            if (maxLength > PAD_SCREEN_MAX_SIZE) {
                float resizeScale = PAD_SCREEN_MAX_SIZE / (float) maxLength;
                newWidth = Math.max(Math.round(newWidth * resizeScale), 1);
                newHeight = Math.max(Math.round(newHeight * resizeScale), 1);
            }
        }

        Bitmap.Config config = Objects.requireNonNull(sourceCopy.getConfig());

        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(newWidth, newHeight, config);
        android.graphics.Rect srcRect = new android.graphics.Rect(cropX, cropY, cropWidth + cropX, cropHeight + cropY);
        RectF dstRectF = new RectF(0, 0, newWidth, newHeight);

        // Copying the color space keeps wide-gamut sources from being reinterpreted in the default
        // space.
        android.graphics.ColorSpace colorSpace = sourceCopy.getColorSpace();
        if (colorSpace != null) {
            bitmap.setColorSpace(colorSpace);
        }

        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setFilterBitmap(true);

        LogUtils.d(TAG, "Device: Pad=" + isPad + ", Fold=" + isFold + ", Expanded=" + isExpanded + ", srcRect: " + srcRect + " destRect: " + dstRectF + " scale " + scale + " targetWidth: " + targetWidth + " final size: " + newWidth + "x" + newHeight + " source width: " + source.getWidth() + " source height: " + source.getHeight() + " screenWidth " + screenWidth + " screenHeight " + screenHeight);

        canvas.drawBitmap(sourceCopy, srcRect, dstRectF, paint);
        // Only the internal copy is recycled, and the drawn result no longer depends on it.
        sourceCopy.recycle();
        return bitmap;
    }

    /**
     * Same checks and crop clamping as createPreviewBitmap, but the result is sized to fill the
     * chosen screen's height.
     */
    public static android.graphics.Bitmap createWallpaperBitmap(android.graphics.Bitmap source, int cropX, int cropY, int inputW, int inputH, boolean isMainScreen) {
        if (source == null || source.isRecycled()) {
            LogUtils.e("createBitmapForWallpaper", "source is null or source is recycled");
            throw new IllegalArgumentException("cannot use a null source or recycled source in createBitmap");
        }
        Bitmap.Config safeBitmapConfig = Objects.requireNonNull(source.getConfig());
        android.graphics.Bitmap sourceCopy = source.copy(safeBitmapConfig, true);
        int cropWidth = cropX + inputW > sourceCopy.getWidth() ? sourceCopy.getWidth() - cropX : inputW;
        int cropHeight = cropY + inputH > sourceCopy.getHeight() ? sourceCopy.getHeight() - cropY : inputH;
        AllDisplaySize allDisplaySize = DisplayUtil.getDisplaySize(AbsWallpapersApp.getInstance());
        Point screenSize;
        if (isMainScreen) {
            // On a pad where getOrientation reports 2, the main screen's width and height are
            // swapped. When isMainScreen is false, the secondary screen is used as reported.
            if (DeviceUtil.isPadDevice() && DeviceUtil.getOrientation(AbsWallpapersApp.appContext) == 2) {
                screenSize = new Point((int) allDisplaySize.getMainScreenHeight(), (int) allDisplaySize.getMainScreenWidth());
            } else {
                screenSize = new Point((int) allDisplaySize.getMainScreenWidth(), (int) allDisplaySize.getMainScreenHeight());
            }
        } else {
            screenSize = new Point((int) allDisplaySize.getSecondaryScreenWidth(), (int) allDisplaySize.getSecondaryScreenHeight());
        }
        LogUtils.d("createBitmapForWallpaper", "screenSize: " + screenSize + " isMain: " + isMainScreen);
        // The scale fits the crop to the screen height and keeps its aspect ratio. A 1080x2400
        // screen with a 1000x2222 crop gives 1080x2400.
        float scale = screenSize.y / (float) cropHeight;
        int newWidth = Math.max(Math.round(cropWidth * scale), 1);
        int newHeight = Math.max(Math.round(cropHeight * scale), 1);
        // A result within 5 px of the screen on both sides snaps to it exactly. A 1003x2222 crop
        // gives 1083 wide, 3 px off, so 1080 is used.
        if (Math.abs(newWidth - screenSize.x) <= 5 && Math.abs(newHeight - screenSize.y) <= 5) {
            newWidth = screenSize.x;
            newHeight = screenSize.y;
        }
        Bitmap.Config copyConfig = Objects.requireNonNull(sourceCopy.getConfig());
        LogUtils.d("createBitmapForWallpaper", "newWidth: " + newWidth + " newHeight: " + newHeight + " safeBitmapConfig: " + copyConfig);
        // ARGB_4444 sources get an ARGB_8888 target, and other configs are kept.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(newWidth, newHeight, copyConfig == Bitmap.Config.ARGB_4444 ? Bitmap.Config.ARGB_8888 : copyConfig);
        android.graphics.ColorSpace colorSpace = sourceCopy.getColorSpace();
        if (colorSpace != null) {
            bitmap.setColorSpace(colorSpace);
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.save();
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(sourceCopy, new android.graphics.Rect(cropX, cropY, cropWidth + cropX, cropHeight + cropY), new android.graphics.Rect(0, 0, newWidth, newHeight), paint);
        canvas.restore();
        sourceCopy.recycle();
        return bitmap;
    }

    /**
     * Both loaders delegate to the PreviewBitmapManager singleton; this one passes no decode
     * options.
     */
    public static android.graphics.Bitmap loadPreviewBitmap(android.content.Context context, android.net.Uri uri) {
        return PreviewBitmapManager.getInstance().getBitmapByUri(context, uri, null);
    }

    public static android.graphics.Bitmap loadPreviewBitmapWithOptions(android.content.Context context, android.net.Uri uri, BitmapFactory.Options options) {
        return PreviewBitmapManager.getInstance().getBitmapByUri(context, uri, options);
    }

    /**
     * Pads use the longer main-screen side, so a 2800x1840 pad gives 2800. Foldables use the
     * larger of the two screen heights. Other devices and a null context get 4000, and fractional
     * sizes are truncated.
     */
    public static int getMaxWallpaperSize(android.content.Context context) {
        if (context == null) {
            return MAX_WALLPAPER_PX;
        }
        float max = MAX_WALLPAPER_PX;
        AllDisplaySize allDisplaySize = DisplayUtil.getDisplaySize(context);
        if (DeviceUtil.isPadDevice()) {
            max = Math.max(allDisplaySize.getMainScreenWidth(), allDisplaySize.getMainScreenHeight());
        } else if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            max = Math.max(allDisplaySize.getMainScreenHeight(), allDisplaySize.getSecondaryScreenHeight());
        }
        return (int) max;
    }

    /**
     * True for any non-foldable, and for a foldable only when its folding screen is open. Returns
     * a boxed Boolean that callers unbox.
     */
    public static Boolean needsExpandedScaling(android.content.Context context) {
        return !DeviceUtil.isFoldOnlyDeviceState(context) || DeviceUtil.isSystemFoldingOpen(context);
    }
}
