/*
 * Static helpers for wallpaper images: they decode bitmaps from content URIs, file paths and
 * assets with sampling toward a requested size, read EXIF rotation, crop, flip, rotate, scale and
 * mask bitmaps, convert drawables to ARGB_8888 bitmaps, and compress bitmaps to files or content
 * URIs. Decoding runs two passes: a bounds-only pass fills the options, calculateInSampleSize
 * turns those bounds into a sample factor, and a second pass decodes the pixels. Saving goes
 * through saveBitmapWithQuality or saveBitmapToUri into compressToStream, which does the buffered
 * compression. applyAlphaMask reuses one lazily created canvas and two paints across calls,
 * guarded by the class lock.
 */
package com.oplus.wallpapers.rely.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Declared abstract and holds only static members, so it is used without instances.
 */
public abstract class BitmapUtils2 {
    private static final String TAG = "BitmapUtils";
    /**
     * Lower bound in pixels that scaleUpToMinSize requires for both the width and the height.
     */
    private static final int BITMAP_MIN_SIZE = 128;
    /**
     * Scratch canvas and paints for applyAlphaMask; they are created on its first call and used
     * only inside that synchronized method.
     */
    private static Canvas sScratchCanvas;
    private static Paint sSourcePaint;
    private static Paint sMaskPaint;

    /**
     * Scale image size up so that both sides reach the minimum surface size.
     */
    public static Bitmap scaleUpToMinSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Only images with a side under 128 are scaled; larger ones are returned as the same
        // instance.
        if ((width < BITMAP_MIN_SIZE) || (height < BITMAP_MIN_SIZE)) {
            // Image size is too small, we should scale up it beyond BITMAP_MIN_SIZE
            // for different resolution.
            int minSize = Math.min(width, height);
            // Start with a ratio of 2 and grow until the shorter side reaches BITMAP_MIN_SIZE.
            int ratio = 2;
            // The ratio grows in whole steps: a 50x200 image has minSize 50, giving 100 at ratio 2
            // and 150 at ratio 3, so it becomes 150x600 with the aspect ratio kept.
            int scaledBitmapMinSize = minSize * ratio;
            while (scaledBitmapMinSize < BITMAP_MIN_SIZE) {
                ratio++;
                scaledBitmapMinSize += minSize;
            }
            LogUtils.d(TAG, "Scaled bitmap=[" + width + "," + height + "] with ratio=" +
                    ratio + " for min surface size=" + BITMAP_MIN_SIZE);
            // createScaledBitmap returns a new bitmap and leaves the source untouched.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    width * ratio, height * ratio, true);
            return scaledBitmap;
        }
        return bitmap;
    }

    /**
     * bitmap to file
     *
     * @param bm     bitmap
     * @param path   path
     * @param mimeType   mimeType
     * @param quality compression quality, or null for the default
     */
    public static void saveBitmapToFile(Bitmap bm, String path, String mimeType, Integer quality) {
        File f = new File(path);
        try {
            // deleteOnExit only registers the file for removal when the VM exits; the old contents
            // are replaced later because the FileOutputStream opened in saveBitmapWithQuality
            // truncates an existing file.
            if (f.exists()) {
                f.deleteOnExit();
            }
            f.createNewFile();
            // PNG is the default; only a mime type equal to image/jpeg, ignoring case, selects
            // JPEG, so a null or any other type stays PNG.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            if (WALLPAPER_MIMETYPE_JPEG.equalsIgnoreCase(mimeType)) {
                format = Bitmap.CompressFormat.JPEG;
            }

            long pre = SystemClock.uptimeMillis();
            // A null quality goes through saveBitmap, which uses 100; otherwise the given value is
            // passed straight to the compressor.
            if (quality == null) {
                saveBitmap(bm, f, format);
            } else {
                saveBitmapWithQuality(bm, f, format, quality);
            }

            // Size is logged in whole kilobytes by integer division, so a 1500-byte file shows as
            // 1KB.
            LogUtils.d(TAG, "bitmap2File: " + f.getName() + ", save:" + format + " , " + quality + " , " + f.length() / 1024
                    + "KB, " + (SystemClock.uptimeMillis() - pre) + "ms.");
        } catch (IOException e) {
            // An IOException here comes from createNewFile; it is logged and not rethrown, and the
            // save helpers log their own failures.
            LogUtils.d(TAG, "bitmap2File: " + path + " err " + e.getMessage());
        }
    }

    /**
     * calculate bitmap inSampleSize
     *
     * @param options options holding the decoded bounds
     * @param reqWidth requested width
     * @param reqHeight requested height
     * @return sample size, at least 1
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Takes the smaller of the two ratios so that neither side falls below the request, then
        // truncates: a 4000x3000 image at 1000x1000 gives min(3, 4) = 3, while at 1080x1920 it
        // gives min(1.56, 3.7), truncated to 1. The decoder may round the value down to a power of
        // two.
        float height = options.outHeight;
        float width = options.outWidth;
        // The max with 1 covers images smaller than the request and the negative bounds of an
        // unreadable image, where the ratio falls below 1.
        return Math.max(1, (int) Math.min(height / reqHeight, width / reqWidth));
    }

    /**
     * Null, recycled or zero-sized bitmaps count as unusable; the crop and append helpers check
     * this before drawing from a source.
     */
    public static boolean isBitmapInvalid(Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled() ||
                srcBitmap.getWidth() <= 0 || srcBitmap.getHeight() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized because the static canvas and paints are shared: without the lock, two threads
     * could swap each other's target bitmap mid-draw.
     */
    public static synchronized Bitmap applyAlphaMask(Bitmap alphaMask, Bitmap image) {
        if ((image != null) && (alphaMask != null)) {
            if (BitmapUtils2.sScratchCanvas == null) {
                sScratchCanvas = new Canvas();
                sSourcePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                sMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the image pixels already drawn and scales their alpha by the mask's
                // alpha, so the mask's colors have no effect.
                sMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            // The output has the image's size, at least 1 px per side because createBitmap rejects
            // zero. The mask is drawn at the origin without scaling, so it lines up pixel for
            // pixel only when it matches the image's size.
            Bitmap composite = Bitmap.createBitmap(Math.max(image.getWidth(), 1),
                    Math.max(image.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // Matching densities keeps drawBitmap from rescaling either bitmap to the canvas
            // density; this also changes the density of the caller's mask.
            alphaMask.setDensity(image.getDensity());
            composite.setDensity(image.getDensity());
            sScratchCanvas.setBitmap(composite);

            sScratchCanvas.drawBitmap(image, 0, 0, sSourcePaint);
            sScratchCanvas.drawBitmap(alphaMask, 0, 0, sMaskPaint);
            // Detaching the result means the shared canvas holds no reference to the returned
            // bitmap between calls.
            sScratchCanvas.setBitmap(null);

            return composite;
        }

        // Returned when either input is null.
        return null;
    }

    public static Bitmap cropBitmap(Bitmap source, int cropX, int cropY, int outWidth, int outHeight) {
        if (source == null || source.isRecycled()) {
            LogUtils.e("createBitmapForWallpaper", "source is null or source is recycled");
            throw new IllegalArgumentException("cannot use a null source or recycled source in createBitmap");
        }

        // The crop is clipped to the source edge: cropping 500 wide at x=800 from a 1000-wide
        // source yields a width of 200.
        if ((cropX + outWidth) > source.getWidth()) {
            outWidth = source.getWidth() - cropX;
        }

        if ((cropY + outHeight) > source.getHeight()) {
            outHeight = source.getHeight() - cropY;
        }

        // Each side is at least 1 px so that createBitmap accepts the size; the output keeps the
        // source's pixel config.
        Bitmap canvasBitmap = Bitmap.createBitmap(Math.max(outWidth, 1), Math.max(outHeight, 1), source.getConfig());
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.save();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // src and dst have the same size, so the draw copies the region without scaling.
        Rect src = new Rect(cropX, cropY, cropX + outWidth, cropY + outHeight);
        Rect dst = new Rect(0, 0, outWidth, outHeight);
        canvas.drawBitmap(source, src, dst, paint);
        canvas.restore();

        return canvasBitmap;
    }

    public static Bitmap cropAndFlipVertically(Bitmap source, Rect cropHints) {
        if (isBitmapInvalid(source)) {
            return null;
        }

        // Unlike cropBitmap, an invalid source or an empty crop rect returns null instead of
        // throwing.
        if (cropHints == null || cropHints.isEmpty()) {
            return null;
        }

        // The first pass copies the cropHints region into an ARGB_8888 bitmap of the rect's size.
        Bitmap can = Bitmap.createBitmap(Math.max(cropHints.width(), 1), Math.max(cropHints.height(), 1),
                Bitmap.Config.ARGB_8888);
        // Keep the same colorspace when cropping the image
        ColorSpace colorSpace = source.getColorSpace();
        if (colorSpace != null) {
            can.setColorSpace(colorSpace);
        }
        Canvas c = new Canvas(can);
        Rect dstRect = new Rect(0, 0, cropHints.width(), cropHints.height());
        c.drawBitmap(source, cropHints, dstRect, null);

        // apply a flip about x axis
        Matrix m = new Matrix();
        m.setScale(1f, -1f);

        // move the flipped image back into view
        m.postTranslate(0f, cropHints.height());

        // For a 100-high crop, row y maps to -y and then to 100 - y, so the top row ends up at the
        // bottom; filtering is on.
        Bitmap finalBitmap = Bitmap.createBitmap(can, 0, 0, can.getWidth(), can.getHeight(), m, true);
        // we don't need the intermediate `can` bitmap anymore
        // and can safely recycle it
        can.recycle();
        return finalBitmap;
    }

    public static Bitmap decodeBitmapUri(Context context, Uri imgUri, int reqWidth, int reqHeight) {
        InputStream inputStream1 = null, inputStream2 = null;
        if (context == null) {
            return null;
        }
        Bitmap retBitmap = null;
        BitmapFactory.Options options = null;
        try {
            // Two streams are opened because the bounds pass consumes the first one and it is not
            // reset.
            inputStream1 = context.getContentResolver().openInputStream(imgUri);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeStream(inputStream1, null, options);
            inputStream2 = context.getContentResolver().openInputStream(imgUri);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;

            // Without wide color gamut support the decoder is asked for sRGB; otherwise it keeps
            // the image's own color space.
            if (!AppFeatureUtil.isWideColorGamutSupported(context)) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            // On success the decoded bitmap is returned directly, and the finally block still
            // closes both streams first.
            return BitmapFactory.decodeStream(inputStream2, null, options);
        } catch (Exception e) {
            // Any exception, such as a missing file or provider, is logged and the method goes on
            // to return null.
            LogUtils.e(TAG, "decodeBitmapUri e" + e);
        } finally {
            if (inputStream1 != null) {
                try {
                    inputStream1.close();
                } catch (IOException ioE) {
                    LogUtils.e(TAG, "decodeBitmapUri inputStream1 e" + ioE);
                }
            }
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (IOException ioE) {
                    LogUtils.e(TAG, "decodeBitmapUri inputStream2 e" + ioE);
                }
            }

        }
        return retBitmap;
    }

    public static Bitmap decodeBitmapFromPath(Context context, String path, int reqWidth, int reqHeight) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // The int sizes widen to the float parameters; exceptions are printed and give null,
            // while OutOfMemoryError is handled inside decodeSampledBitmapFile.
            bitmap = decodeSampledBitmapFile(context, path, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFile(Context context, String absolutePath, float reqWidth, float reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass on the file path, which fills outWidth and outHeight for the sample
            // calculation.
            BitmapFactory.decodeFile(absolutePath, options);

            options.inJustDecodeBounds = false;
            // Both options are set before the second decode, so their order relative to each other
            // does not matter.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            if (!AppFeatureUtil.isWideColorGamutSupported(context)) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            bitmap = BitmapFactory.decodeFile(absolutePath, options);
        } catch (OutOfMemoryError oome) {
            // After an OutOfMemoryError a collection is requested and null is returned; other
            // exceptions reach the caller.
            System.gc();
        }

        return bitmap;
    }

    public static Bitmap appendBitmap(Bitmap firstBitmap, Bitmap secondBitmap, Rect cropHints) {
        if (isBitmapInvalid(firstBitmap) || isBitmapInvalid(secondBitmap)) {
            return null;
        }

        if (cropHints == null || cropHints.isEmpty()) {
            return null;
        }
        // The canvas has firstBitmap's width and firstBitmap's height plus cropHints.height(), so
        // the second bitmap can sit above the first.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(firstBitmap.getWidth(), 1),
                Math.max(firstBitmap.getHeight() + cropHints.height(), 1), Bitmap.Config.ARGB_8888);
        ColorSpace colorSpace = firstBitmap.getColorSpace();
        if (colorSpace != null) {
            bitmap.setColorSpace(colorSpace);
            LogUtils.d(TAG, "setColorSpace " + colorSpace);
        }
        Canvas canvas = new Canvas(bitmap);
        // The first bitmap keeps its size and fills the lower part from y = cropHints.height(): a
        // 1080x2400 first bitmap with a 300-high crop gives a 1080x2700 canvas with the image in
        // rows 300 to 2700.
        canvas.drawBitmap(firstBitmap, null, new Rect(0, cropHints.height(), bitmap.getWidth(),
                bitmap.getHeight()), null);
        // The second bitmap is stretched to the full width and drawn from the top at its own
        // height, which fills the strip left for it when that height equals cropHints.height().
        canvas.drawBitmap(secondBitmap, null, new Rect(0, 0, bitmap.getWidth(), secondBitmap.getHeight()), null);
        return bitmap;
    }

    /**
     * Scale bitmap fit to view, two side of bitmap width or height will be greater than view.
     *
     * @param bitmap bitmap
     * @param width  view width
     * @param height view height
     * @return bitmap
     */
    public static Bitmap fitBitmapToView(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            LogUtils.e(TAG, "getAutoFitViewBitmap bitmap is null");
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            LogUtils.e(TAG, "getLimitedBitmap drawable invalid params");
            return null;
        }

        // Only a bitmap smaller than the view on both sides comes back unchanged; otherwise it is
        // scaled up or down to cover the view.
        if (bitmapWidth < width && bitmapHeight < height) {
            return bitmap;
        } else {
            float scaleY = height * 1.0F / bitmapHeight;
            float scaleX = width * 1.0F / bitmapWidth;
            // The larger ratio makes the bitmap cover the view: a 2000x1000 bitmap for a 1080x1920
            // view gives scaleY 1.92 and scaleX 0.54, so it becomes 3840x1920.
            float ratio = Math.max(scaleY, scaleX);
            return Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmapWidth * ratio),
                    Math.round(bitmapHeight * ratio),
                    true);
        }
    }

    /**
     * Converts a drawable to an ARGB_8888 bitmap.
     *
     * @return The converted bitmap
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        Bitmap copyBitmap = null;

        if (drawable instanceof BitmapDrawable) {
            Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
            // A BitmapDrawable without a bitmap gives null.
            if (srcBitmap != null) {
                if (srcBitmap.isRecycled()) {
                    LogUtils.e(TAG, "a isRecycled bitmap, return");
                    return null;
                }

                Bitmap.Config config = srcBitmap.getConfig();

                // Non-ARGB_8888 bitmaps are copied as mutable ARGB_8888; an ARGB_8888 bitmap is
                // returned as the same instance, so the caller shares the drawable's bitmap.
                if (config != Bitmap.Config.ARGB_8888) {
                    copyBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    copyBitmap = srcBitmap;
                }
                // force srcBitmap to be SDR by clearing its gainmap after copy.
                synchronized (srcBitmap) {
                    // The gainmap is cleared on the source, which in the ARGB_8888 case is also
                    // the returned bitmap; the lock serializes this with other code that
                    // synchronizes on that bitmap.
                    srcBitmap.setGainmap(null);
                }

                ColorSpace colorSpace = srcBitmap.getColorSpace();
                // The identity check works because ColorSpace.get returns shared instances for
                // named spaces; only Display P3 is copied onto the result.
                if (colorSpace == ColorSpace.get(ColorSpace.Named.DISPLAY_P3)) {
                    copyBitmap.setColorSpace(ColorSpace.get(ColorSpace.Named.DISPLAY_P3));
                }
            }
        } else {
            final int drawableWidth;
            final int drawableHeight;
            // A GradientDrawable is sized from its current bounds; other drawables use their
            // intrinsic size.
            if (drawable instanceof GradientDrawable) {
                drawableWidth = drawable.getBounds().right - drawable.getBounds().left;
                drawableHeight = drawable.getBounds().bottom - drawable.getBounds().top;
            } else {
                drawableWidth = drawable.getIntrinsicWidth();
                drawableHeight = drawable.getIntrinsicHeight();
            }
            final int width;
            // Sizes of zero or less, such as -1 from a drawable with no intrinsic size, become 1
            // px.
            if (drawableWidth <= 0) {
                width = 1;
            } else {
                width = drawableWidth;
            }
            final int height;
            if (drawableHeight <= 0) {
                height = 1;
            } else {
                height = drawableHeight;
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This changes the caller's drawable, which keeps these bounds after the call.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            copyBitmap = bitmap;
        }

        return copyBitmap;
    }

    /**
     * Scale drawable fit to limited sizes, two side of bitmap width or height will be less than
     * limited sizes.
     */
    public static Bitmap drawableToLimitedBitmap(final Drawable drawable,
                                                 int limitedWidth,
                                                 int limitedHeight) {
        if (drawable == null) {
            LogUtils.e(TAG, "getLimitedBitmap drawable is null");
            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        if (width <= 0 || height <= 0) {
            LogUtils.e(TAG, "getLimitedBitmap drawable invalid params");
            return null;
        }

        // A drawable smaller than the limits on both sides goes through drawableToBitmap at its
        // intrinsic size.
        if (width < limitedWidth && height < limitedHeight) {
            LogUtils.e(TAG, "width < limitedWidth && height < limitedHeight");
            return drawableToBitmap(drawable);
        } else {
            float yRatio = limitedHeight * 1.0F / height;
            float xRatio = limitedWidth * 1.0F / width;
            // The smaller ratio fits the result inside the limits, and it never exceeds 1 here
            // because at least one side reaches its limit: a 3000x2000 drawable limited to
            // 1000x1000 gives ratios 0.5 and 0.33, so the result is 1000x667.
            float ratio = Math.min(yRatio, xRatio);

            int scaleWidth = Math.round(width * ratio);
            int scaleHeight = Math.round(height * ratio);

            Bitmap bitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The caller's drawable keeps these scaled bounds after the call.
            drawable.setBounds(0, 0, scaleWidth, scaleHeight);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Scale bitmap area fit to limited sizes.
     * @param srcBitmap  src bitmap
     * @param limitedWidth  limited width
     * @param limitedHeight limited height
     * @return bitmap
     */
    public static Bitmap scaleBitmapToArea(Bitmap srcBitmap,
                                           int limitedWidth,
                                           int limitedHeight) {
        if (srcBitmap == null) {
            LogUtils.e(TAG, "getLimitedBitmap drawable is null");
            return null;
        }

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        if (width <= 0 || height <= 0) {
            LogUtils.e(TAG, "getLimitedBitmap drawable invalid params");
            return null;
        }

        // This compares pixel counts, not sides, so a bitmap within the area comes back as is even
        // if one side is over its limit.
        if (height * width <= limitedWidth * limitedHeight) {
            LogUtils.e(TAG, "width * height <= limitedWidth * limitedHeight");
            return srcBitmap;
        } else {
            // The square root of the area ratio scales both sides equally so the pixel count lands
            // near the limit: 4000x3000 limited to 1000x1000 gives a ratio of 0.289, so 1155x866.
            float ratio = (float) Math.sqrt((limitedWidth * limitedHeight * 1.0F) /
                    (width * height));

            int scaleWidth = Math.round(width * ratio);
            int scaleHeight = Math.round(height * ratio);
            return Bitmap.createScaledBitmap(srcBitmap, scaleWidth, scaleHeight, true);
        }
    }

    public static int[] getBitmapUriSize(Context context, Uri imgUri, int reqWidth, int reqHeight) {
        InputStream inputStream1 = null;
        if (context == null) {
            // A null context gives null rather than an array.
            return null;
        }
        // Entries stay 0 if opening or reading the stream throws, and become negative when the
        // bounds pass cannot read the image.
        int[] screenSize = new int[2];
        // read image angle
        int angle = readPictureAngle(context, imgUri);
        boolean isRotated = angle == 90 || angle == 270;
        try {
            inputStream1 = context.getContentResolver().openInputStream(imgUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream1, null, options);

            // The sample size is computed from the unrotated bounds against reqWidth and
            // reqHeight.
            int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Index 0 gets the width for 90 or 270 degree images and the height otherwise: a
            // 4000x3000 image with sample 2 gives [2000,1500] when rotated and [1500,2000] when
            // not.
            if (isRotated) {
                LogUtils.d(TAG, "getSampleSize, image is rotated, bitmap=["
                        + options.outWidth + "," + options.outHeight + "]");
                screenSize[0] = options.outWidth / sampleSize;
                screenSize[1] = options.outHeight / sampleSize;
            } else {
                screenSize[0] = options.outHeight / sampleSize;
                screenSize[1] = options.outWidth / sampleSize;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "decodeBitmapUri e" + e);
        } finally {
            if (inputStream1 != null) {
                try {
                    inputStream1.close();
                } catch (IOException ioE) {
                    LogUtils.e(TAG, "decodeBitmapUri inputStream1 e" + ioE);
                }
            }
        }
        return screenSize;
    }

    public static boolean isFileUri(Uri uri) {
        // The scheme match is exact and case-sensitive; a null uri throws.
        return FILE_SCHEME.equals(uri.getScheme());
    }

    /**
     * load bitmap from assets
     *
     * @param assetsImagePath path of the image inside the assets
     * @return decoded bitmap, or null on failure
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetsImagePath) {
        try {
            LogUtils.d(TAG, "loadBitmapFromAssets:" + assetsImagePath);
            InputStream inputStream = context.getAssets().open(assetsImagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException | NullPointerException e) {
            LogUtils.d(TAG, "loadBitmapFromAssets fail:" + assetsImagePath);
            return null;
        }
    }

    /**
     * read image bitmap angle
     *
     * @param context context
     * @param imgUri  image uri
     * @return rotation angle in degrees
     */
    public static int readPictureAngle(Context context, Uri imgUri) {
        int angle = 0;
        if (context == null || imgUri == null) {
            return angle;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imgUri);
            // The resolver can return null, for example when the provider fails; the angle then
            // stays 0.
            if (inputStream == null) {
                return angle;
            }
            // Only the three pure rotation orientations map to angles; flips, transposes and a
            // missing tag fall through to 0.
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "readPictureAngle e = " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioE) {
                    LogUtils.e(TAG, "readPictureAngle inputStream e" + ioE);
                }
            }
        }
        LogUtils.d(TAG, "readPictureAngle angle = " + angle);
        return angle;
    }

    /**
     * rotate bitmap
     *
     * @param bitmap bitmap
     * @param angle  angle
     * @return Bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Bitmap newBitmap = bitmap;
        // A null bitmap or a zero angle returns the input; other angles make a new bitmap sized to
        // the rotated bounds, so 90 swaps width and height.
        if (bitmap != null && angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return newBitmap;
    }

    /**
     * Matched ignoring case in saveBitmapToFile.
     */
    private static final String WALLPAPER_MIMETYPE_JPEG = "image/jpeg";
    /**
     * Scheme that isFileUri matches exactly.
     */
    private static final String FILE_SCHEME = "file";

    /**
     * Save image to specified file path.
     *
     * @param image  Pixels to save.
     * @param saveTo File to save to.
     */
    public static boolean saveBitmap(Bitmap image, File saveTo, Bitmap.CompressFormat format) {
        // Quality 100 is the highest for JPEG; PNG is lossless and ignores the quality setting.
        return saveBitmapWithQuality(image, saveTo, format, 100);
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean saveBitmapWithQuality(Bitmap image, File saveTo, Bitmap.CompressFormat format, int quality) {
        File parentFile = saveTo.getParentFile();
        if (parentFile != null) {
            // Missing parent directories are created first; if that fails, false is returned
            // before any file is opened.
            if (parentFile.exists() == false && parentFile.mkdirs() == false) {
                LogUtils.e(TAG, "Fail to create directory for target file");
                return false;
            }
        }

        boolean ret = false;
        // The stream is closed here and also by compressToStream through its buffered wrapper; a
        // second close on a FileOutputStream has no effect.
        try (FileOutputStream os = new FileOutputStream(saveTo)) {
            ret = compressToStream(image, os, format, quality, saveTo.getPath());
        } catch (IOException e) {
            LogUtils.e(TAG, "Fail to save image, " + e.getMessage());
        }
        return ret;
    }

    public static boolean saveBitmapAsJpeg(Bitmap image, File saveTo) {
        // Writes JPEG at quality 100.
        return saveBitmap(image, saveTo, Bitmap.CompressFormat.JPEG);
    }

    private static boolean compressToStream(
            Bitmap image,
            FileOutputStream ros,
            Bitmap.CompressFormat format,
            int quality,
            String debugPath) {
        boolean ret;
        // A null or recycled image is logged and reported as false without writing anything.
        if ((image != null) && !image.isRecycled()) {

            long timeSave = System.currentTimeMillis();
            // The 256 KB buffer batches the compressor's writes; closing it also closes the
            // passed-in stream, so callers must not write to that stream afterward.
            try (BufferedOutputStream bos = new BufferedOutputStream(ros, 256 * 1024)) {
                // compress returns false when the bitmap cannot be encoded, and that result is
                // passed back to the caller.
                ret = image.compress(format, quality, bos);
                bos.flush();
            } catch (IOException e) {
                LogUtils.e(TAG, "IO error: " + e.getMessage());
                return false;
            }

            timeSave = System.currentTimeMillis() - timeSave;
            LogUtils.d(TAG, "save file: " + debugPath + "; format: " + format
                    + "; quality: " + quality + "; time cost: " + timeSave + "ms");
        } else {
            // The log shows true when the image was null and false when it was recycled.
            LogUtils.e(TAG, "saveImageToStream error: "
                    + (image == null));
            ret = false;
        }
        return ret;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean saveBitmapToUri(
            Context context, Bitmap image, Uri uri, Bitmap.CompressFormat format) {
        if (isFileUri(uri)) {
            // A file URI skips the content resolver and is written to uri.getPath() through
            // saveBitmapAsJpeg.
            return saveBitmapAsJpeg(image, new File(uri.getPath()));
        }

        boolean ret;
        FileOutputStream ros = null;
        ParcelFileDescriptor pfd = null;
        try {
            // Mode "w" opens the URI for writing; a provider that returns null gives false.
            pfd = context.getContentResolver().openFileDescriptor(uri, "w");
            if (pfd == null) {
                LogUtils.e(TAG, "Fail to save image because of provider crash");
                return false;
            }
            // compressToStream closes this stream; the finally block then closes the descriptor
            // and the stream again and logs any error from those closes.
            ros = new FileOutputStream(pfd.getFileDescriptor());
            ret = compressToStream(image, ros, format, 100, "saveImageToUri");
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "Fail to save image, " + e.getMessage());
            return false;
        } finally {
            try {
                if (pfd != null) {
                    pfd.close();
                }
                if (ros != null) {
                    ros.close();
                }
            } catch (Exception ex) {
                LogUtils.d(TAG, "Fail to close image uri, " + ex.getMessage());
            }
        }

        return ret;
    }

    public static boolean saveBitmapToUriAsJpeg(Context ctx, Bitmap image, Uri uri) {
        // Writes JPEG at quality 100 through saveBitmapToUri.
        return saveBitmapToUri(ctx, image, uri, Bitmap.CompressFormat.JPEG);
    }

    public static Bitmap scaleBitmapKeepAspect(Bitmap bitmap, int widthThreshold, int heightThreshold) {
        float aspectRatio = 1.0f * bitmap.getWidth() / bitmap.getHeight();

        int widthAfterScale = widthThreshold;
        // The result fits inside the thresholds and keeps the aspect ratio. If the box is wider
        // than the image, the height is kept and the width derived; otherwise the width is kept. A
        // 2000x1000 image in a 500x500 box has aspect 2 against a box ratio of 1, so it becomes
        // 500x250.
        if ((1.0f * widthThreshold / heightThreshold) > aspectRatio) {
            widthAfterScale = (int)((float) heightThreshold * aspectRatio);
        } else {
            // heightThreshold is reused as the output height; both derived sizes are truncated,
            // not rounded.
            heightThreshold = (int)((float) widthThreshold / aspectRatio);
        }

        // If a size truncates to 0, as with a very thin image, the input comes back unscaled
        // because createScaledBitmap rejects zero sizes.
        if ((widthAfterScale != 0) && (heightThreshold != 0)) {
            return Bitmap.createScaledBitmap(bitmap, widthAfterScale, heightThreshold, true);
        } else {
            return bitmap;
        }
    }
}
