/*
 * Builds launcher icon drawables for themed and "morph" (multi-span) icons. It loads activity
 * icons and per-package PNG assets from density-specific directories, then recolors, grayscales,
 * clips to mask paths, crops and layers them into AdaptiveIconDrawable or BaseIconDrawable
 * results. A lazily created singleton holds shared mutable state: a copy of the active IconConfig,
 * the mask path iconPath, the dark lighting filter and the theme name and color lists.
 * checkConfigAndParams must run before createThemeIcon or getForegroundSize, because its first
 * call sets currentConfig, darkFilter and the theme resources, and later calls rebuild iconPath
 * when theme, shape or radius change. loadMorphUxIcon is the main morph entry point; it chooses
 * between a night redraw, a prebuilt morph icon, packaged foreground and background files, and a
 * cover-up composed from the plain activity icon.
 */
package com.oplus.uxicon.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.OplusBaseConfiguration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.PathParser;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.theme.OplusThirdPartUtil;
import com.oplus.uxicon.helper.FeatureHelper;
import com.oplus.uxicon.helper.IconConfig;
import com.oplus.uxicon.helper.IconSizeUtil;
import com.oplus.uxicon.ui.MaskPathUtils;
import com.oplus.uxicon.ui.R;
import com.oplus.uxicon.ui.morphicon.IconFormat;
import com.oplus.uxicon.ui.morphicon.MorphIconInfo;
import com.oplus.uxicon.ui.morphicon.MorphIconLoader;
import com.oplus.uxicon.ui.morphicon.MorphIconUtils;
import com.oplus.uxicon.ui.ui.BaseIconDrawable;
import com.oplus.uxicon.ui.ui.ThemedIconConfig;
import com.oplus.wrapper.os.UserHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class UxIconLoaderUtil {
    /**
     * File name probed with hasSpecialFile in loadMorphUxIcon; when the package ships it,
     * handleIconThemeFgDrawable is run in its static-wallpaper mode (half-alpha COLOR blend
     * instead of an opaque SRC_IN fill).
     */
    public final static String GAME_APP_FILE_CHECK = "game_app.png";

    private Drawable cachedBgDrawable = null;
    private Drawable cachedFgDrawable = null;
    private Map cacheMap = new HashMap();

    /**
     * Filled by loadThemeResources on the first checkConfigAndParams call; getIconNameAt,
     * getPrimaryIconName and getSecondaryIconName index into it and fail with a
     * NullPointerException if called before that.
     */
    private String[] iconThemeNames;
    private String[] iconLabelNames;
    private String[] iconExpNames;
    private String[] iconAltNames;
    /**
     * Static copy of the last applied config, created by applyConfig and then updated in place by
     * setPropertyTo. checkConfigAndParams compares incoming configs against it to detect theme,
     * shape and radius changes; getForegroundSize and createThemeIcon read it without a null
     * check.
     */
    private static IconConfig currentConfig;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UxIconLoaderUtil sInstance;

    /**
     * 设置底部图标信息
     */
    private Drawable baseDrawable;
    /**
     * 设置mask图标路径
     */
    private Path iconPath;
    /**
     * Set in applyConfig to a 150x150 smooth rounded rect with radius 0, in the same 150-unit
     * space as the other mask paths.
     */
    private Path roundRectPath;

    /**
     * 设置黑暗模式滤镜
     */
    private LightingColorFilter darkFilter;
    //icon素材缩放大小
    private final float baseScale = 0.84f;
    /**
     * Guards the one-time applyConfig and loadThemeResources calls in checkConfigAndParams; it is
     * never set back to false, so the theme lists are loaded once per process.
     */
    private boolean initialized = false;
    /**
     * Static dark state passed to ScreenUtil.updateDarkMode on every checkConfigAndParams call; it
     * changes only when the theme changes.
     */
    private static boolean darkModeFlag = false;
    /**
     * When true, applyConfig tints baseDrawable with darkFilter and setDarkFilterToDrawable
     * applies the filter instead of removing it; it starts as false.
     */
    private boolean darkModeEnabled = false;
    private boolean pendingRefresh = false;
    //用来记录字组形式UXIcon默认图标的黑白场
    public ArrayList primaryColors;
    public ArrayList secondaryColors;

    /**
     * Private so that only getInstance creates the object; the lists must exist before
     * loadThemeResources appends to them.
     */
    private UxIconLoaderUtil() {
        primaryColors = new ArrayList<Integer>();
        secondaryColors = new ArrayList<Integer>();
        UxIconInitializer.initialize();
    }

    /**
     * Returns the icon PackageManager resolves for one activity, or null when the context or
     * component is missing, either name is blank, or the activity is not found. A
     * NameNotFoundException is logged, not thrown.
     */
    private Drawable loadActivityIcon(Context context, ComponentName componentName) {
        Drawable originAppIcon = null;
        if (context == null || componentName == null || TextUtils.isEmpty(componentName.getClassName())
                || TextUtils.isEmpty(componentName.getPackageName())) {
            Log.e("UxIconLoaderUtil", "getActivityIcon componentName is null.");
            return null;
        }

        try {
            originAppIcon = context.getPackageManager().getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UxIconLoaderUtil", "getActivityIcon failed,", e);
        }
        if (originAppIcon == null) {
            Log.e("UxIconLoaderUtil", "getActivityIcon get app icon null. pkg:" + componentName);
        }
        return originAppIcon;
    }

    /**
     * Chooses the background layer by theme. The dark-mode theme (2 under the default
     * configuration) and themes 1 and 4 prefer a packaged background asset when a foreground
     * exists, else a flat #F5F6F7 shape. Theme 7 uses flat #0F0F0F with a foreground and a
     * two-stop gradient without one. Theme 6 always tries the assets first. Otherwise only the
     * single-color theme gets a background, colored from the wallpaper or the default palette; any
     * other theme returns null.
     */
    private Drawable buildBgDrawable(Context context, Drawable drawable, MorphIconInfo info) {
        int theme = info.getIconConfig().getTheme();
        Log.i("UxIconLoaderUtil", "getBgDrawable theme " + theme);
        IconFormat format = info.getIconFormat();
        // Checked before any branch because createGradientDrawable reads spans and corner radius
        // from the format.
        if (format == null) {
            return null;
        }
        Drawable bgDrawable;
        if (isDarkModeTheme(info.getIconConfig(), context) || theme == 4 || theme == 1) {
            if (drawable != null) {
                Log.i("UxIconLoaderUtil", "getBgDrawable findAppFuncLargeIconDrawable");
                bgDrawable = findAppFuncLargeIconDrawable(info, context, false);
                if (bgDrawable == null) {
                    // The fallback lookup always uses the plain recbg type and never applies the
                    // monochrome 0.61 crop, whereas the first lookup may pick daybg for theme 6
                    // and crop for single-color themes.
                    bgDrawable = findAppFuncLargeIconRectangleDrawable(info, context, false);
                }
                if (bgDrawable != null) {
                    return bgDrawable;
                }
            }
            bgDrawable = createGradientDrawable(context, format, Color.parseColor("#F5F6F7"));
        } else if (theme == 7) {
            if (drawable != null) {
                bgDrawable = createGradientDrawable(context, format, Color.parseColor("#0F0F0F"));
            } else {
                bgDrawable = createGradientDrawable(context, format, Color.parseColor("#262C40"),
                        Color.parseColor("#181C29"));
            }
        } else if (theme == 6) {
            bgDrawable = findAppFuncLargeIconDrawable(info, context, false);
            if (bgDrawable == null) {
                bgDrawable = findAppFuncLargeIconRectangleDrawable(info, context, false);
            }
            if (bgDrawable == null) {
                bgDrawable = createGradientDrawable(context, format, Color.parseColor("#F5F6F7"));
            }
        } else {
            if (isSingleColorTheme(info.getIconConfig(), context)) {
                int[] wallpaperColor = WallpaperColorUtil.getWallpaperColors(context);
                int scale;
                // Wallpaper color 0 is used only when the config follows the wallpaper and the
                // wallpaper array is non-empty; otherwise the first default palette color fills
                // the shape.
                if (info.getIconConfig().isMonoFollowWallpaper() && isSingleColorTheme(info.getIconConfig(), context)
                        && wallpaperColor != null && wallpaperColor.length > 0) {
                    scale = wallpaperColor[0];
                } else {
                    scale = IconColorUtil.getDefaultColors(context, info.getIconConfig())[0];
                }

                bgDrawable = createGradientDrawable(context, format, scale);
            } else {
                Log.e("UxIconLoaderUtil", "getBgDrawable null theme " + theme);
                return null;
            }
        }
        return bgDrawable;
    }

    /**
     * Returns the bitmap a BitmapDrawable already holds, whatever its pixel config, without
     * copying it. Any other drawable is rendered into an ALPHA_8 bitmap at its intrinsic size,
     * which keeps only the alpha channel that countTransparentEdges reads. A non-positive
     * intrinsic size makes Bitmap.createBitmap throw.
     */
    private Bitmap toAlphaBitmap(Drawable drawable) {
        if (drawable == null) {
            Log.e("UxIconLoaderUtil", "getBitmapFromDrawableAlpha drawable is null");
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Builds the multiplier for darkFilter from the gray level 214: toHexString gives "d6", three
     * copies give "d6d6d6", and parsing that in base 16 gives 0xD6D6D6 (14079702). As a
     * LightingColorFilter multiplier with add 0, this scales each RGB channel by 214/255, about
     * 0.84.
     */
    private int getGrayColor(float scaleAlpha) {
        int gray = 214; // 背景灰度值的RGB分量

        // 格式化为两位十六进制数
        String grayHex = Integer.toHexString(gray);

        int grayColor = Integer.parseInt(grayHex + grayHex + grayHex, 16);

        return grayColor;
    }

    /**
     * Decodes the file through createFromResourceStream so the resources' density is used for
     * scaling. Try-with-resources closes the stream on both paths, and any IOException, including
     * a missing file, yields null.
     */
    private Drawable createDrawableFromFile(String filePath, Resources resources) {
        if (filePath == null || resources == null) {
            return null;
        }
        try (FileInputStream inputStream = new FileInputStream(filePath);) {
            return Drawable.createFromResourceStream(resources, null, inputStream, filePath, null);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Tries three sources in order: intrinsic size, then the size of a BitmapDrawable's bitmap,
     * then the current bounds. A ColorDrawable, for example, reports intrinsic -1 and so gets its
     * size from setBounds. Returns null when none of them is positive.
     */
    private Size getDrawableSize(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
            return new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                return new Size(bitmap.getWidth(), bitmap.getHeight());
            }
        }
        Rect bounds = drawable.getBounds();
        if (bounds != null && !bounds.isEmpty()) {
            return new Size(bounds.width(), bounds.height());
        }
        return null;
    }
    /**
     * Redraws the foreground only when a round-path redraw applies (dark redraw, single-color
     * theme or theme 2) and the package ships outline.png. It then scales the asset into a 150x150
     * canvas clipped to the icon shape and strokes the shape outline 2 px wide in a translucent
     * gray or black. In every other case the input drawable is returned unchanged.
     */
    private Drawable buildFgDrawable(Context context, MorphIconInfo info, Drawable drawable) {
        String pkgName = info.getPackageName();
        IconConfig config = info.getIconConfig();

        Log.d("UxIconLoaderUtil", "getFgDrawable packageName " + pkgName);

        if (config == null) {
            return null;
        }
        boolean isDark = isDarkRedraw(config, context);
        boolean isRoundPathRedraw = isDark || isSingleColorTheme(config, context) || config.getTheme() == 2;
        Log.d("UxIconLoaderUtil", "getFgDrawable packageName isRoundPathRedraw " + isRoundPathRedraw
                + " getTheme:" + config.getTheme());
        if (isRoundPathRedraw && hasSpecialFile(pkgName, "outline.png")) {
            Log.d("UxIconLoaderUtil", "getFgDrawable isFucnLargeIconRedraw true");
            Bitmap drawableBitMap = null;
            if (drawable != null) {
                drawableBitMap = getBitmapFromDrawable(drawable);
            }
            if (drawableBitMap == null) {
                Log.e("UxIconLoaderUtil", "getFgDrawable drawable to bitmao failed.");
                // Returns the unconverted input, which may be null, instead of failing.
                return drawable;
            }

            // The source rect is a max-by-max square, so both axes scale by 150/max and the aspect
            // ratio is kept. For a 300x200 asset the factor is 0.5, and the image fills the top
            // 150x100 of the canvas.
            int max = Math.max(drawableBitMap.getWidth(), drawableBitMap.getHeight());
            int drawableDiameter = 150;
            Bitmap fgBitMap = Bitmap.createBitmap(drawableDiameter, drawableDiameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fgBitMap);
            Rect rect = new Rect(0, 0, drawableDiameter, drawableDiameter);
            Rect rect2 = new Rect(0, 0, max, max);
            // The shape path is built in the same 150x150 space as the canvas, so it is used
            // without scaling.
            Path iconShapePath = getIconShapePath(config, context.getResources());
            if (iconShapePath != null) {
                canvas.clipPath(iconShapePath);
            }

            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(drawableBitMap, rect2, rect, bitmapPaint);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            // The colors are ARGB strings that carry their own alpha; the lighter one is used in
            // dark redraws.
            paint.setColor(Color.parseColor(isDark ? "#33999999" : "#2E000000"));
            if (iconShapePath != null) {
                canvas.drawPath(iconShapePath, paint);
            }
            return new BitmapDrawable(context.getResources(), fgBitMap);
        }

        return drawable;
    }

    /**
     * Dark redraws get the fixed color #151515. Otherwise the color is the dominant color of a
     * copy of the drawable compressed to at most 60 px, with its alpha replaced by 0xB2 (178,
     * about 70 %).
     */
    private int getFgColor(Context context, IconConfig config, Drawable drawable) {
        //暗黑色为模式直接返回
        if (config != null && context != null && isDarkRedraw(config, context)) {
            Log.i("UxIconLoaderUtil", "getHsbFgColor isDarkMode");
            return Color.parseColor("#151515");
        }

        Bitmap bitmap = getCompressedBitmap(drawable);
        int primaryColor = ColorUtil.getDominantColor(bitmap);
        // The AND binds before the OR, so the RGB bits are kept and the alpha is forced:
        // 0xFF336699 becomes 0xB2336699.
        int BgColor = primaryColor & 0xffffff | 0xb2000000;
        Log.d("UxIconLoaderUtil", "getHsbFgColor primaryColor:" + primaryColor + " alphaFgColor " + BgColor);
        return BgColor;
    }

    /**
     * Decodes config.getIconRadius() as packed bits: bits 8 to 11 are a force flag and the low 8
     * bits are the corner radius in the 150-unit space. For example, 0x120 has flag 1 and gives
     * the default mask; 0x30 has flag 0 and radius 48 and gives a smooth 1x1 format path. A radius
     * of 75 or more (half of 150) gives a fully rounded rect. A null config acts as radius 0.
     */
    private Path getIconShapePath(IconConfig config, Resources resources) {
        if (resources == null) {
            return null;
        }

        Path maskPath;
        int iconRadius = config == null ? 0 : config.getIconRadius();
        int forceRadius = iconRadius >> 8 & 15;
        if (forceRadius == 1) { //强制圆角
            maskPath = MaskPathUtils.getDefaultMaskPath(resources);
        } else {
            int radius = iconRadius & 255;
            if (radius >= 75) {
                Path path = SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(
                        0, 0, 150, 150, 75);
                maskPath = new Path(path);
            } else {  //除上面两种mask路径
                IconFormat iconFormat = new IconFormat.IconFormatBuilder()
                        .withSpanX(1).withSpanY(1).withRoundRectRadius((float) radius)
                        .withSmoothWeight(1.1f).build();
                SizeF size = new SizeF(150, 150);
                maskPath = MorphIconUtils.createIconPath(iconFormat, this, size);
            }
        }

        return maskPath;
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static UxIconLoaderUtil getInstance() {
        if (sInstance == null) {
            synchronized (UxIconLoaderUtil.class) {
                if (sInstance == null) {
                    sInstance = new UxIconLoaderUtil();
                }
            }
        }
        return sInstance;
    }
    /**
     * Clips the provided Drawable with the mask path of the given shape and draws it into a
     * square bitmap of the given size.
     *
     * @param res The application's resources, needed to load the mask path.
     * @param drawable The Drawable to be clipped.
     * @param maskShape The shape used to look up the mask path.
     * @param size The width and height of the clipped Drawable.
     * @return A new BitmapDrawable holding the clipped Drawable.
     */

    public static Drawable clipDrawableToShape(Resources res, Drawable drawable,
            int maskShape, int size) {
        // The rounded mask path is used as it is returned, without scaling to size, and clipping
        // happens before the draw so only pixels inside the shape reach the bitmap.
        Path shapePath = MaskPathUtils.getRoundedMaskPath(res, maskShape);
        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(shapePath);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return new BitmapDrawable(null, outputBitmap);
    }

    /**
     * maskPath is SVG path data parsed by PathParser and used without scaling, so its coordinates
     * must already lie in the 0..size pixel space of the output bitmap.
     */
    public static Drawable clipDrawableToPath(Drawable drawable, String maskPath, int size) {
        Path shapePath = PathParser.createPathFromPathData(maskPath);
        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(shapePath);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return new BitmapDrawable(null, outputBitmap);
    }

    /**
     * A format with positive explicit width and height wins. Otherwise the size comes from the
     * span mode, and a null format is treated as span mode 2.
     */
    private SizeF getIconSizeF(IconFormat iconFormat) {
        if (iconFormat != null && iconFormat.getIconWidth() > 0 && iconFormat.getIconHeight() > 0) {
            return new SizeF(iconFormat.getIconWidth(), iconFormat.getIconHeight());
        }
        int spanMode = iconFormat == null ? 2 : IconFormat.Companion.getSpanMode(iconFormat);
        return MorphIconUtils.getShapeSize(spanMode);
    }

    /**
     * Builds the asset name from the spans, for example spans 2 and 1 give "morph_bg_2x1.png".
     * Locale.US keeps ASCII digits in the name, and the drawable is looked up in the "icons" theme
     * resources for the current user, which may return null.
     */
    private Drawable loadMorphBgDrawable(Context context, IconFormat format) {
        String bgName = String.format(Locale.US, "morph_bg_%dx%d.png",
                format.getSpanX(), format.getSpanY());
        Drawable morphBgDrawable = OplusThirdPartUtil.getDrawableByNameForUser(context.getResources(), bgName, "icons",
                UserHandle.myUserId());
        return morphBgDrawable;
    }

    /**
     * Rebuilds the shared iconPath from the theme, with theme ids taken from IconResources. Theme
     * id1 gets a radius-8 smooth rect and id2 gets path data from a resource name. Themes other
     * than id0 and id5, or any config with shape 0, decode the packed radius as getIconShapePath
     * does but use the rounded mask from MaskPathUtils for small radii. Themes id0 and id5 with
     * shapes 1 to 4 get a named mask string.
     */
    private void updateIconPath(Context context, Resources resources, IconConfig config) {
        int theme = config.getTheme();
        IconResources iconResources = IconResources.getInstance(context);
        if (theme == iconResources.getIconId1()) {
            iconPath = SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0, 0, 150, 150, 8);
        } else if (theme == iconResources.getIconId2()) {
            iconPath = PathParser.createPathFromPathData(iconResources.getIconName(iconResources.getIndex2()));
        } else if ((theme != iconResources.getIconId0() && theme != iconResources.getIconId5())
                || config.getIconShape() == 0) {
            int iconRadius = config.getIconRadius();
            int forceRadius = iconRadius >> 8 & 15;
            if (forceRadius == 1) {
                iconPath = MaskPathUtils.getDefaultMaskPath(resources);
            } else {
                int radius = iconRadius & 255;
                if (radius >= 75) {
                    Path path = SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0, 0, 150, 150, 75);
                    iconPath = new Path(path);
                } else {
                    iconPath = MaskPathUtils.getRoundedMaskPath(resources, radius);
                }
            }
        } else {
            // A shape outside 1 to 4 leaves iconPath as it was, which may still be null on the
            // first call.
            switch (config.getIconShape()) {
                case 1:
                    iconPath = PathParser.createPathFromPathData(
                            resources.getString(R.string.ux_icon_mask_octagon));
                    break;
                case 2:
                    iconPath = PathParser.createPathFromPathData(
                            resources.getString(R.string.ux_icon_mask_leaf));
                    break;
                case 3:
                    iconPath = PathParser.createPathFromPathData(
                            resources.getString(R.string.ux_icon_mask_sticker));
                    break;
                case 4:
                    iconPath = PathParser.createPathFromPathData(
                            resources.getString(R.string.ux_icon_mask_peculiar));
                    break;

            }
        }

        // Placed after all branches so that theme 5 always ends up with the hyperelliptical mask,
        // whatever path the branches chose.
        if (config.getTheme() == 5) {
            iconPath = MaskPathUtils.getHyperellipticalMaskPath(resources);
        }
    }

    /**
     * Rasterizes the drawable at its intrinsic size and draws it scaled into a 150x150 square
     * clipped by getIconShapePath, using the same max-side scaling as buildFgDrawable. It returns
     * the input unchanged when an argument is null or no shape path is available. It returns null
     * when the drawable has no intrinsic size, so loadMorphUxIcon can end up with a null
     * foreground layer.
     */
    private Drawable clipRoundForeground(Drawable drawable, IconConfig config, Context context) {
        Log.d("UxIconLoaderUtil", "clipRoundFgDrawable");
        if (config == null || drawable == null || context == null ) {
            Log.e("UxIconLoaderUtil", "clipRoundFgDrawable params is null");
            return drawable;
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if(drawableWidth > 0 && drawableHeight > 0){
            Bitmap drawableBitMap  = Bitmap.createBitmap(drawableWidth, drawableHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas111 = new Canvas(drawableBitMap );
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            drawable.draw(canvas111);

            int max = Math.max(drawableBitMap.getWidth(), drawableBitMap.getHeight());
            int drawableDiameter = 150;

            Bitmap fgBitMap = Bitmap.createBitmap(drawableDiameter, drawableDiameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fgBitMap);

            Rect rect = new Rect(0, 0, drawableDiameter, drawableDiameter);
            Rect rect2 = new Rect(0, 0, max, max);

            Path shrapePath = getIconShapePath(config, context.getResources());
            if (shrapePath == null) {
                return drawable;
            }
            canvas.clipPath(shrapePath);
            canvas.drawBitmap(drawableBitMap, rect2, rect, new Paint(Paint.ANTI_ALIAS_FLAG));

            return new BitmapDrawable(context.getResources(), fgBitMap);
        }
        Log.e("UxIconLoaderUtil", "clipRoundFgDrawable no intrinsic size."
                + " width:" + drawableWidth + " height:" + drawableHeight);
        return null;
    }
    /**
     * Called only once, from the first checkConfigAndParams. It stores config.copy() as
     * currentConfig, builds darkFilter with multiplier 0xD6D6D6 and add 0, and creates the
     * off-white base layer. The base layer is dimmed only if darkModeEnabled is already true at
     * that moment.
     */
    private void applyConfig(IconConfig config) {
        currentConfig = config.copy();
        darkFilter = new LightingColorFilter(getGrayColor(baseScale),0);
        this.baseDrawable = new ColorDrawable(Color.parseColor("#FFFBFBFB"));
        if (darkModeEnabled) {
            baseDrawable.setColorFilter(darkFilter);
        }
        roundRectPath = SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0, 0, 150, 150, 0);
    }
    /**
     * Caps the longer side at 60 px and keeps the aspect ratio, so color sampling works on few
     * pixels. 200x100 has aspect 2.0 and becomes 60x30; 90x120 has aspect 0.75 and becomes 45x60;
     * a 100x100 square takes the else branch and becomes 60x60. A null or empty source yields a
     * blank transparent 60x60 bitmap, and a source already within 60x60 is returned as the same
     * object.
     */
    private Bitmap compressBitmap(Bitmap srcBitmap) {
        final int MIN_TARGET_SIZE = 60;
        if (srcBitmap == null) {
            Log.e("UxIconLoaderUtil", "compressBeforeGetColor bitmap is null.");
            return Bitmap.createBitmap(MIN_TARGET_SIZE, MIN_TARGET_SIZE, Bitmap.Config.ARGB_8888);
        }
        int originalWidth = srcBitmap.getWidth();
        int originalHeight = srcBitmap.getHeight();
        if (originalWidth <= 0 || originalHeight <= 0) {
            Log.e("UxIconLoaderUtil", "compressBeforeGetColor bitmap size is 0.");
            return Bitmap.createBitmap(MIN_TARGET_SIZE, MIN_TARGET_SIZE,
                    Bitmap.Config.ARGB_8888);
        }
        if (originalWidth <= MIN_TARGET_SIZE && originalHeight <= MIN_TARGET_SIZE) {
            return srcBitmap;
        }

        // 计算长宽比
        float aspectRatio = (float) originalWidth / (float) originalHeight;
        int targetWidth, targetHeight;
        if (originalWidth > originalHeight) {
            targetWidth = MIN_TARGET_SIZE;
            targetHeight = (int) (MIN_TARGET_SIZE / aspectRatio);
        } else {
            targetHeight = MIN_TARGET_SIZE;
            targetWidth = (int) (MIN_TARGET_SIZE * aspectRatio);
        }
        return Bitmap.createScaledBitmap(srcBitmap, targetWidth, targetHeight, true);
    }

    /**
     * Loads theme resources and populates primary colors, secondary colors,
     * icon names, icon label names, icon exp names, and alt names.
     */
    private void loadThemeResources(Resources resources) {
        // Appends rather than replaces, so repeated calls would duplicate entries;
        // checkConfigAndParams calls it only once.
        int[] theParentThemePrimaryColors = FeatureHelper.getPrimaryColors(resources);
        if (theParentThemePrimaryColors != null) {
            for (int color : theParentThemePrimaryColors) {
                primaryColors.add(color);
            }
        }
        int[] secondaryColorsNum = FeatureHelper.getSecondaryColors(resources);
        if (secondaryColorsNum != null) {
            for (int color : secondaryColorsNum) {
                secondaryColors.add(color);
            }
        }
        iconThemeNames = FeatureHelper.getIconThemeNames(resources);
        iconLabelNames = FeatureHelper.getIconLabelNames(resources);
        // Which exp names are returned depends on whether the device reports the uxicon_exp
        // software feature.
        iconExpNames = FeatureHelper.getIconExpNames(resources,
                OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.uxicon_exp"));
        iconAltNames = FeatureHelper.getIconAltNames(resources);
    }

    /**
     * 从传入的Drawable参数中获取并压缩Bitmap。此方法首先检查传入的Drawable是否为null，如果是，则返回一个默认的Bitmap。
     * 如果Drawable的尺寸小于等于0，则使用一个尺寸为1x1的Bitmap。然后，该方法将Drawable绘制到创建的Bitmap上，
     * 并最后将这个Bitmap压缩。
     *
     * @param drawable 要从中获取并压缩Bitmap的Drawable。
     * @return 从传入的Drawable中获取并压缩后的Bitmap。如果传入的Drawable为null，
     *         则返回一个默认的Bitmap。
     */
    private Bitmap getCompressedBitmap(Drawable drawable) {
        // A drawable with no intrinsic size is drawn into 1x1, which compressBitmap then returns
        // unchanged, so the dominant color comes from a single pixel.
        if(drawable == null){
            Log.e("UxIconLoaderUtil", "compressBeforeGetColor drawable is null.");
            return Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            Log.w("UxIconLoaderUtil", "compressBeforeGetColor drawable intrinsic size <= 0.");
            width = 1;
            height = 1;
        }
        Bitmap drawableBitMap  = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawableBitMap );
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return compressBitmap(drawableBitMap);
    }

    /**
     * The span counts are treated as dp with a floor of 2, so span 1 and span 2 both give 2 dp. At
     * density 3.0 that is 6 px; the result only sets the intrinsic size, and callers set real
     * bounds. One color gives a solid fill, two or more give the default top-to-bottom linear
     * gradient, and an empty color list leaves the fill unset. The drawable is mutated before
     * coloring so that its state is not shared.
     */
    private Drawable createGradientDrawable(Context context, IconFormat iconFormat, int... colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 将DP转换为像素
        int px = dpToPx(context, Math.max((float) iconFormat.getSpanX(), 2));
        int px2 = dpToPx(context, Math.max((float) iconFormat.getSpanY(), 2));
        //定义shape形状  矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //设置圆角半径
        gradientDrawable.setCornerRadius(iconFormat.getRoundRectRadius() == null ? 0 : iconFormat.getRoundRectRadius());
        //设置大小
        gradientDrawable.setSize(px, px2);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.mutate();
        if (colors != null) {
            if (colors.length == 1) {
                gradientDrawable.setColor(colors[0]);
            } else if (colors.length >= 2) {
                gradientDrawable.setColors(colors);
            }
        }
        return gradientDrawable;
    }

    /**
     * True only when the theme is 2, the config asks for dark-mode icons and the system is in
     * night mode; null input returns false.
     */
    private boolean isDarkRedraw(IconConfig config, Context context) {

        boolean isDarkRedraw = false;
        if (context == null || config == null) {
            Log.e("UxIconLoaderUtil", "loadMorphUxIcon params is null");
            return false;
        }
        if (config.getTheme() == 2 && config.isDarkModeIcon()) {
            if (WallpaperColorUtil.isNightMode(context)) {
                isDarkRedraw = true;
            }
        }
        Log.i("UxIconLoaderUtil", "isDarkRedraw:" + isDarkRedraw);
        return isDarkRedraw;
    }

    /**
     * Unlike getBitmapFromDrawable, the size may come from the bounds when there is no intrinsic
     * size, so ColorDrawable layers that have been given bounds can be rasterized. Returns null
     * when getDrawableSize finds no size.
     */
    private Bitmap createBitmapFromDrawable(Drawable drawable) {
        Size size = getDrawableSize(drawable);
        if (size == null) {
            Log.e("UxIconLoaderUtil", "createBitmapFromDrawable drawable size is null.");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size.getWidth(), size.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Renders the cover-up background at the shape size. A span-specific layer image is stretched
     * to the full area, and then drawColor paints the chosen color over everything with SRC_OVER.
     * An opaque color hides the layer, while the 0xB2 alpha from getFgColor lets about 30 % of it
     * show. The color is palette color 0 for the single-color theme, #0F0F0F for theme 7 under the
     * default configuration, and otherwise the dominant foreground color.
     */
    private Drawable createCoverupBgDrawable(IconFormat iconFormat,IconConfig config, Drawable drawable, Context context) {
        Log.d("UxIconLoaderUtil", "createCoverupBgDrawable");
        int spanMode = IconFormat.Companion.getSpanMode(iconFormat);
        SizeF shapeSize = getIconSizeF(iconFormat);
        int shapeWidth = (int) shapeSize.getWidth();
        int shapeHeight = (int) shapeSize.getHeight();
        // Span mode 0 picks the 1x2 layer and mode 1 the 2x1 layer; every other mode keeps the 2x2
        // default.
        int layerRes = R.drawable.ux_icon_mt_layer_2x2;
        if (spanMode == 0) {
            layerRes = R.drawable.ux_icon_mt_layer_1x2;
        } else if (spanMode == 1) {
            layerRes = R.drawable.ux_icon_mt_layer_2x1;
        }
        Bitmap bgDrawableBitMap  = Bitmap.createBitmap(shapeWidth, shapeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgDrawableBitMap );
        Rect src = new Rect(0, 0, shapeWidth, shapeHeight);
        RectF dest = new RectF(src);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Drawable layerDrawable = AppCompatResources.getDrawable(context, layerRes);
        Bitmap layerBitmap = getBitmapFromDrawable(layerDrawable);
        if (layerBitmap != null) {
            Bitmap originImgBitmap = Bitmap.createScaledBitmap(layerBitmap, shapeWidth, shapeHeight, true);
            canvas.drawBitmap(originImgBitmap, src, dest, mPaint);
        } else {
            Log.e("UxIconLoaderUtil", "createCoverupBgDrawable layerRes is null.");
        }
        int bgColor;
        if (isSingleColorTheme(config, context)) {
            int[] temColors = getMonoColors(context, config);
            bgColor = temColors[0];
        } else {
            if (config.getTheme() == 7 && isDefaultTheme(context.getResources().getConfiguration())) {
                bgColor = Color.parseColor("#0F0F0F");
            } else {
                bgColor = getFgColor(context, config, drawable);
            }
        }
        canvas.drawColor(bgColor);
        return new BitmapDrawable(context.getResources(), bgDrawableBitMap );
    }

    /**
     * Requires a path that exists, is readable and is a regular file, so directories with a
     * matching name are rejected. An empty path or a SecurityException yields false.
     */
    private boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        try {
            return file.exists() && file.canRead() && file.isFile();
        } catch (SecurityException e) {
            Log.e("UxIconLoaderUtil", "isFileExists when checking file: " + filePath, e);
            return false;
        }
    }

    /**
     * The corner radius is reset to 0 after createGradientDrawable has applied the format's
     * radius, so the dark background is square and any rounding comes from the mask applied later.
     */
    private GradientDrawable createDarkBgDrawable(Context context, IconFormat iconFormat) {
        GradientDrawable gradientDrawable = (GradientDrawable) createGradientDrawable(context, iconFormat,
                Color.parseColor("#383838"), Color.parseColor("#151515"));
        gradientDrawable.setCornerRadius(0);
        return gradientDrawable;
    }

    /**
     * Returns the tail that findAppFuncLargeIconPath appends after the icon type, not a prefix.
     * When the span mode is known (not -1), spans 2 and 2 give "_2x2.png". Backgrounds always get
     * the span part; foregrounds get it only when the func type is 0, otherwise the tail is plain
     * ".png". Incomplete info returns null, which makes the path lookup fail.
     */
    private String buildFuncIconSuffix(MorphIconInfo info, boolean isFg) {
        if (info == null || info.isIncomplete()) {
            Log.e("UxIconLoaderUtil", "createFuncLargeIconFilePrefx invalid input parameters");
            return null;
        }
        int spanMode = IconFormat.Companion.getSpanMode(info.getIconFormat());
        Log.d("UxIconLoaderUtil", "createFuncLargeIconFilePrefx pkgName:" + info.getPackageName() +
                " theme:" + info.getIconConfig().getTheme() + " isFg:" + isFg + " spanMode:" + spanMode);
        String suffixBuilder = "";
        if (spanMode != -1) {
            suffixBuilder = String.format(Locale.US, "_%dx%d", info.getIconFormat().getSpanX(),
                    info.getIconFormat().getSpanY());
        }
        String type = ".png";
        if(isFg) {
          if(info.getIconFuncType() == 0) {
                type = suffixBuilder + ".png";
           }
        }else {
            type = suffixBuilder + ".png";
        }

        return type;
    }

    /**
     * Passed as a lambda to buildAdaptiveIconDrawableBase, which supplies the size; the path comes
     * from the morph format only.
     */
    private Path getCoverupPath(MorphIconInfo info, SizeF shapeSize) {
        return MorphIconUtils.createIconPath(info.getIconFormat(), this, shapeSize);
    }

    /**
     * Same path construction as getCoverupPath, used as the mask lambda for night icons.
     */
    private Path getNightPath(MorphIconInfo info, SizeF shapeSize) {
        return MorphIconUtils.createIconPath(info.getIconFormat(), this, shapeSize);
    }
    /**
     * 创建一个魔术覆盖前景Drawable。
     *
     * @param config 图标配置信息。
     * @param shapeSize 图标尺寸信息。
     * @param spanMode 图标跨度模式。
     * @param foregroundDrawable 图标的前景Drawable。
     * @param context 应用的上下文环境。
     * @return 返回创建的魔术覆盖前景Drawable。
     */

    private Drawable createCoverupFgDrawable(IconConfig config, SizeF shapeSize,
            int spanMode, Drawable foregroundDrawable, Context context) {
        int shapeWidth = (int) shapeSize.getWidth();
        int shapeHeight = (int) shapeSize.getHeight();
        int fgRealSize;

        // The foreground target side depends on the span mode: mode 0 uses 74 % of the shape
        // width, mode 1 uses 74 % of the height, and every other mode uses 49 % of the height. For
        // a height of 200 in mode 2, the side is (int) 98.0 = 98 px.
        if (spanMode == 0) {
            fgRealSize = (int) (((double) shapeWidth) * 0.74d);
        } else if (spanMode != 1) {
            fgRealSize = (int) (((double) shapeHeight) * 0.49d);
        } else {
            fgRealSize = (int) (((double) shapeHeight) * 0.74d);
        }
        int fgWidth = foregroundDrawable.getIntrinsicWidth();
        int fgHeight = foregroundDrawable.getIntrinsicHeight();
        // A drawable without an intrinsic size is rendered straight at the target size, so the
        // rescale below is skipped.
        if (fgWidth <= 0 || fgHeight <= 0) {
            fgWidth = fgRealSize;
            fgHeight = fgRealSize;
        }
        Bitmap fgBitmap = Bitmap.createBitmap(
                fgWidth, fgHeight, Bitmap.Config.ARGB_8888);
        Canvas fgBitmapCanvas = new Canvas(fgBitmap);
        foregroundDrawable.setBounds(0, 0, fgWidth, fgHeight);
        foregroundDrawable.draw(fgBitmapCanvas);

        int bitMapOriginWidth  = fgBitmap.getWidth();
        int bitMapOriginHeight  = fgBitmap.getHeight();
        if (bitMapOriginWidth  <= 0 || bitMapOriginHeight  <= 0) {
            bitMapOriginWidth  = fgRealSize;
            bitMapOriginHeight  = fgRealSize;
        }

        // Rescales to a square of the target size, so a non-square icon is stretched to square
        // proportions.
        if (bitMapOriginWidth  != fgRealSize || bitMapOriginHeight  != fgRealSize) {
            fgBitmap = Bitmap.createScaledBitmap(fgBitmap, fgRealSize, fgRealSize, true);
        }
        int theme = config.getTheme();
        // Every theme but 4 gets a circular crop when the default configuration is active.
        if (theme != 4) {
            Configuration configuration = context.getResources().getConfiguration();
            boolean isDayMode = isDefaultTheme(configuration);
            if (isDayMode) {
                Drawable circleDrawable = clipCircleDrawable(
                        new BitmapDrawable(context.getResources(), fgBitmap), context);
                fgBitmap = getBitmapFromDrawable(circleDrawable);
            }
        }

        Rect src = new Rect(0, 0, fgBitmap.getWidth(), fgBitmap.getHeight());
        // Centers the foreground in the shape. For a shape width of 200 and a 98 px foreground,
        // the left edge is 51.0 and the right edge 149.0.
        RectF dest = new RectF(
                (shapeWidth - fgBitmap.getWidth()) / 2.0f,
                (shapeHeight - fgBitmap.getHeight()) / 2.0f,
                shapeWidth - ((shapeWidth - fgBitmap.getWidth()) / 2.0f),
                shapeHeight - ((shapeHeight - fgBitmap.getHeight()) / 2.0f)
        );
        Bitmap outputBitmap = Bitmap.createBitmap(
                shapeWidth, shapeHeight, Bitmap.Config.ARGB_8888);
        Canvas outputCanvas = new Canvas(outputBitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outputCanvas.drawBitmap(fgBitmap, src, dest, mPaint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), outputBitmap);
        // The intermediate bitmap is needed only until it has been copied into outputBitmap, so it
        // is freed at once; the returned drawable holds only outputBitmap.
        fgBitmap.recycle();
        return bitmapDrawable;
    }

    /**
     * 创建夜景图标
     *
     * @param info 图标信息
     * @param context 上下文环境
     * @return 创建的夜景图标
     */
    private Drawable createNightIcon(MorphIconInfo info, Context context) {

        Log.d("UxIconLoaderUtil", "createMorphNight:" + info.getPackageName());
        Drawable fgDrawable = findAppFuncLargeIconDrawable(info, context, true);
        if (fgDrawable == null) {
            fgDrawable = findAppFuncLargeIconRectangleDrawable(info, context, true);
        }
        Bitmap fgBitmap = getBitmapFromDrawable(fgDrawable);
        GradientDrawable gradientDrawable = createDarkBgDrawable(context, info.getIconFormat());
        if (fgBitmap == null) {
            Log.e("UxIconLoaderUtil", "createMorphNight, fg is null");
            return null;
        }
        Bitmap bgBitmap = Bitmap.createBitmap(fgBitmap.getWidth(), fgBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        gradientDrawable.setBounds(0, 0, fgBitmap.getWidth(), fgBitmap.getHeight());
        gradientDrawable.draw(canvas);
        Function<SizeF, Path> getNightPathLambda = size
                -> getNightPath(info, size);
        return MorphIconUtils.buildAdaptiveIconDrawableBase(context,
                new BitmapDrawable(Resources.getSystem(), fgBitmap),
                new BitmapDrawable(Resources.getSystem(), bgBitmap),
                info.getIconFormat(), info.getIconConfig(), getNightPathLambda);
    }

    /**
     * The pixel value is truncated: 2 dp at density 2.625 gives 5.25 and then 5.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Loads the file through the drawable cache and then crops when needed. Monochrome assets
     * (needAmplificationScale) are zoomed by cropping the centered 61 %. Files whose names end
     * exactly in recfg.png or rec_night.png, that is without a span suffix, are zoomed by cropping
     * 93 %, unless the package ships outline.png. A span-suffixed name such as recfg_2x2.png is
     * not cropped by the second rule.
     */
    private Drawable loadUxIconByPathResize(MorphIconInfo info, String path,
            boolean needAmplificationScale, Context context) {

        if (info == null || info.isIncomplete() || context == null) {
            Log.e("UxIconLoaderUtil", "loadUxIconByPathResize invalid parameters");
            return null;
        }
        Resources resources = context.getResources();
        Drawable funcLargeIconDrawable = loadUxIconByPath(path, resources);

        if (needAmplificationScale && funcLargeIconDrawable != null) {
            funcLargeIconDrawable = resizeIconDrawable(funcLargeIconDrawable, 0.61f);
        }

        if ((path.endsWith("recfg.png") || path.endsWith("rec_night.png")) && funcLargeIconDrawable != null) {
            boolean isOutline = hasSpecialFile(info.getPackageName(), "outline.png");
            if (!isOutline) {
                funcLargeIconDrawable = resizeIconDrawable(funcLargeIconDrawable, 0.93f);
            }
        }

        return funcLargeIconDrawable;
    }

    // 辅助方法：将两个Bitmap绘制到一个中心对齐的Bitmap上，前景绘制在背景之上
    private Bitmap drawCentered(Bitmap fgBitmap, Bitmap bgBitmap) {
        if (fgBitmap == null || bgBitmap == null) {
            Log.e("UxIconLoaderUtil", "drawDrawableCentered params are null.");
            return fgBitmap;
        }
        // 确定最终Bitmap的宽度和高度
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        int fgWidth = fgBitmap.getWidth();
        int fgHeight = fgBitmap.getHeight();
        int finalWidth, finalHeight;
        // 设置最终Bitmap的尺寸为fgBitmap和bgBitmap中较宽的那个
        if (bgWidth > fgWidth) {
            finalWidth = bgWidth;
            finalHeight = bgHeight;
        } else {
            finalWidth = fgWidth;
            finalHeight = fgHeight;
        }
        // 创建一个新的Bitmap来存放最终结果
        Bitmap result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // 设置画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 绘制bgBitmap
        Rect srcRectBg = new Rect(0, 0, bgWidth, bgHeight);
        int bgLeftCenterDx = roundToEven((finalWidth - bgWidth) / 2.0f);
        int bgTopCenterDy = roundToEven((finalHeight - bgHeight) / 2.0f);
        Rect destRectBg = new Rect(bgLeftCenterDx, bgTopCenterDy,
                finalWidth - bgLeftCenterDx, finalHeight - bgTopCenterDy);
        canvas.drawBitmap(bgBitmap, srcRectBg, destRectBg, paint);

        // 绘制fgBitmap
        Rect srcRectFg = new Rect(0, 0, fgWidth, fgHeight);
        int fgLeftCenterDx = roundToEven((finalWidth - fgWidth) / 2.0f);
        int fgTopCenterDy = roundToEven((finalHeight - fgHeight) / 2.0f);
        Rect destRectFg = new Rect(fgLeftCenterDx, fgTopCenterDy,
                finalWidth - fgLeftCenterDx, finalHeight - fgTopCenterDy);
        canvas.drawBitmap(fgBitmap, srcRectFg, destRectFg, paint);

        return result;
    }

    /**
     * Static setter for the static flag, called only from checkConfigAndParams.
     */
    private static void setDarkFlag(boolean isDarkFlag) {
        darkModeFlag = isDarkFlag;
    }

    /**
     * Chooses the asset type by state. Foregrounds use rec_night for a dark redraw, monochrome for
     * the single-color theme, and recfg otherwise. Backgrounds use daybg for theme 6 under the
     * default configuration and recbg otherwise. The path is resolved with the span suffix first,
     * and the result goes through loadUxIconByPathResize. Returns null when no file is found.
     */
    private Drawable findAppFuncLargeIconDrawable(MorphIconInfo info, Context context, boolean isFg) {
        String pathType;
        if (info == null || info.isIncomplete() || context == null) {
            Log.e("UxIconLoaderUtil", "findAppFuncLargeIconDrawable invalid input parameters");
            return null;
        }
        Log.d("UxIconLoaderUtil", "findAppFuncLargeIconDrawable pkgName:" + info.getPackageName() +
                " theme:" + info.getIconConfig().getTheme() + " isFg:" + isFg);
        String filePrefx = buildFuncIconSuffix(info, isFg);
        boolean isDarkRedraw = isDarkRedraw(info.getIconConfig(), context);
        if (isFg) {
            pathType = isDarkRedraw ? "rec_night" : isSingleColorTheme(info.getIconConfig(), context) ? "monochrome" : "recfg";
        } else {
            boolean isTheme6WithDayMode = (info.getIconConfig().getTheme() == 6
                    && isDefaultTheme(context.getResources().getConfiguration()));
            pathType = isTheme6WithDayMode ? "daybg" : "recbg";
        }
        String fullPath = findAppFuncLargeIconPath(info, context, pathType, filePrefx);
        // True for any asset found under the single-color theme, including background assets, so
        // those also receive the 0.61 zoom crop.
        boolean isMonochrome = isSingleColorTheme(info.getIconConfig(), context) && !TextUtils.isEmpty(fullPath);
        if (TextUtils.isEmpty(fullPath)) {
            Log.e("UxIconLoaderUtil", "findAppFuncLargeIconDrawable path not found pkgName " +
                    info.getComponentName() + " isFg " + isFg);
            return null;
        }
        Log.d("UxIconLoaderUtil", "findAppFuncLargeIconDrawable path found pkgName " +
                info.getComponentName() + " isFg " + isFg + " path " + fullPath);
        return loadUxIconByPathResize(info, fullPath, isMonochrome, context);
    }

    /**
     * Searches the base directories in the order of MY_SHORTCUT_ICON_PATHS and returns the first
     * existing file. Each base except one literal directory gets a density subfolder, then the
     * package folder, then a "dialer_" name prefix for the dialer alias component. For a base B it
     * checks B/<density>/com.example.app/recbg_2x2.png and then
     * B/<density>/com.example.app/recbg.png before moving to the next base.
     */
    private String findAppFuncLargeIconPath(MorphIconInfo info, Context context,
            String iconType, String filePrefx) {
        if (info == null || info.isIncomplete() || TextUtils.isEmpty(iconType) || TextUtils.isEmpty(filePrefx)) {
            Log.e("UxIconLoaderUtil", "findAppFuncLargeIconPath invalid parameters");
            return null;
        }
        String standardDpiDir = IconPathConfig.getDensityName(android.util.DisplayMetrics.DENSITY_DEVICE_STABLE);
        for (String coloredIconPath : IconPathConfig.MY_SHORTCUT_ICON_PATHS) {
            if (TextUtils.isEmpty(coloredIconPath)) {
                Log.w("UxIconLoaderUtil", "findAppFuncLargeIconPath basePath null, skip");
                continue;
            }
            StringBuilder origPathBuilder = new StringBuilder();
            origPathBuilder.append(coloredIconPath);
            if (!coloredIconPath.equals("/data/oplus/uxicons/")) {
                origPathBuilder.append(standardDpiDir).append("/");
            }
            origPathBuilder.append(info.getComponentName().getPackageName())
                    .append("/");
            if (MorphIconUtils.isDialerAlias(info.getComponentName())) {
                origPathBuilder.append("dialer_");
            }
            String origPath = origPathBuilder.toString();
            String fullPath = origPath + iconType + filePrefx;
            if (isFileExists(fullPath)) {
                return fullPath;
            }

            fullPath = origPath + iconType + ".png";
            if (isFileExists(fullPath)) {
                return fullPath;
            }
        }
        return null;
    }

    @SuppressWarnings("AndroidJdkLibsChecker")
    private Drawable findAppFuncLargeIconRectangleDrawable(MorphIconInfo info, Context context, boolean isFg) {
        if (info == null || info.isIncomplete() || context == null) {
            Log.e("UxIconLoaderUtil", "findAppFuncLargeIconRectangleDrawable invalid input parameters");
            return null;
        }

        String iconType = isFg ? "recfg" : "recbg";
        String filePrefx = buildFuncIconSuffix(info, isFg);
        String path = findAppFuncLargeIconPath(info, context, iconType, filePrefx);
        if (TextUtils.isEmpty(path)) {
            Log.e("UxIconLoaderUtil", "findAppFuncLargeIconRectangleDrawable path not found pkgName " +
                    info.getComponentName() + " isFg " + isFg);
            return null;
        }
        Log.d("UxIconLoaderUtil", "findAppFuncLargeIconRectangleDrawable path found pkgName " +
                info.getComponentName() + " isFg " + isFg + " path " + path);

        return loadUxIconByPathResize(info, path, false, context);
    }
    
    /**
     * Truncates toward zero and then bumps odd values up by one: 17.5 gives 17 and then 18; 18.9
     * gives 18; -3.5 gives -3, and because -3 % 2 is -1, the result is -2.
     */
    private static int roundToEven(float f) {
        int rounded = (int) f;
        // 判断是否为奇数，如果是，则加1
        if (rounded % 2 != 0) {
            rounded += 1;
        }
        return rounded;
    }

    /**
     * Zooms in without changing the pixel size. A centered square of side width*scale is cut out
     * and stretched over the whole bitmap. Width 200 with scale 0.61 gives a 122 px square from 39
     * to 161, drawn over 200x200. Both the square and its margin come from the width alone, so
     * tall bitmaps are cropped from their upper part. If no bitmap can be made, the original
     * drawable is returned.
     */
    private Drawable resizeIconDrawable(Drawable originDrawable, float sizeScale) {
        Log.d("UxIconLoaderUtil", "funcLargeIconReSizeCustomTheme scaleSize:" + sizeScale);
        Bitmap scaleOriginAppIconBitmap = getBitmapFromDrawable(originDrawable);
        if (scaleOriginAppIconBitmap == null) {
            Log.e("UxIconLoaderUtil", "funcLargeIconReSizeCustomTheme failed, bitmap is null.");
            return originDrawable;
        }
        int originSize = scaleOriginAppIconBitmap.getWidth();
        int originHeight = scaleOriginAppIconBitmap.getHeight();
        int targetSize = (int) (originSize * sizeScale);
        int matrixMargin = (originSize - targetSize) / 2;
        Bitmap targetAppIconBitmap = Bitmap.createBitmap(originSize,
                originHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetAppIconBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect originRect = new Rect(matrixMargin, matrixMargin, matrixMargin + targetSize, matrixMargin + targetSize);
        RectF targetIconRect = new RectF(0, 0, originSize, originHeight);
        canvas.drawBitmap(scaleOriginAppIconBitmap, originRect, targetIconRect, paint);
        return new BitmapDrawable(Resources.getSystem(), targetAppIconBitmap);
    }
    /**
     * Converts a Drawable to a Bitmap and returns it.
     *
     * @param drawable The Drawable to be converted to a Bitmap.
     * @return A Bitmap representation of the Drawable or null if the input is invalid.
     */
    public Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            Log.e("UxIconLoaderUtil", "getBitmapFromDrawable drawable is null");
            return null;
        }
        if (drawable instanceof BitmapDrawable && drawable.getColorFilter() == null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth > 0 && drawableHeight > 0) {
            Bitmap drawableBitMap  = Bitmap.createBitmap(drawableWidth, drawableHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawableBitMap );
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            drawable.draw(canvas);
            return drawableBitMap ;
        }
        Log.e("UxIconLoaderUtil", "getBitmapFromDrawable no intrinsic size. width:" + drawableWidth
                + " height:" + drawableHeight);
        return null;
    }

    /**
     * Offset by one: index 0 returns iconThemeNames[1]. An index whose successor is past the end
     * yields an empty string.
     */
    public String getIconNameAt(int i) {
        return (i + 1 < iconThemeNames.length) ? iconThemeNames[i + 1] : "";
    }

    /**
     * Returns the whole wallpaper color array, which may have more than two entries, only for the
     * single-color theme with wallpaper following and at least two colors. Otherwise it returns
     * the default palette. Callers read index 0 as the background color and index 1 as the
     * foreground color.
     */
    public int[] getMonoColors(Context context, IconConfig config) {
        //取不到壁纸取色时使用默认配色
        int[] wallpaperColor = WallpaperColorUtil.getWallpaperColors(context);
        if (isSingleColorTheme(config, context) && config.isMonoFollowWallpaper()
                && wallpaperColor != null && wallpaperColor.length >= 2) {
            return wallpaperColor;
        }
        return IconColorUtil.getDefaultColors(context, config);
    }


    /**
     * Themes 2 and 3 use the configured foreground size, and every other theme uses the screen
     * default. It reads the static currentConfig, so checkConfigAndParams must have run first.
     */
    public int getForegroundSize(Resources resources) {
        int defSize = ScreenUtil.IconSizeHolder.getDefaultSize();
        return (this.currentConfig.getTheme() == 3 ||
                this.currentConfig.getTheme() == 2)
                ? this.currentConfig.getForegroundSize()
                : defSize;
    }

    public Path getIconPath() {
        return iconPath;
    }

    public Drawable getIconThemeDrawable(Context context, PackageItemInfo packageItemInfo) {
        return buildIconThemeDrawable(context, packageItemInfo, null, null);
    }
    /**
     * Resolves a monochrome theme icon file and loads it through the cache. The path is the common
     * theme dir, then the density name, then the package, then
     * [dialer_]monochrome[iconPacketType].png; packet type "2" gives monochrome2.png. The package
     * comes from packageItemInfo when present, otherwise from componentName. Returns null when the
     * file is absent.
     */
    public Drawable buildIconThemeDrawable(Context context, PackageItemInfo packageItemInfo,
               ComponentName componentName, String iconPacketType) {
        Drawable originDrawable = null;
        String mltFixName = "";
        Resources uxIconResources = context.getResources();
        if (uxIconResources == null) {
            Log.e("UxIconLoaderUtil", "getIconThemeDrawable resource is null");
            return null;
        }
        if (!(packageItemInfo instanceof ActivityInfo)
                && !(packageItemInfo instanceof ApplicationInfo) && componentName == null) {
            // Throws instead of returning null when neither an ActivityInfo, an ApplicationInfo
            // nor a component is given, so there is no package to look up.
            throw new RuntimeException("getIconThemeDrawable item empty!");
        } else {
            String packageName = "";
           if (packageItemInfo != null) {
                packageName = packageItemInfo.packageName;
            } else {
                packageName = componentName.getPackageName();
            }
            int iconResource = 0;
            int appiconResource = 0;

            String internalDialerName = "com.android.contacts";
            if (packageItemInfo instanceof ActivityInfo) {
                //如果是拨号应用
                ActivityInfo activityInfo = (ActivityInfo) packageItemInfo;
                // getIconResource falls back to the application icon when the activity has none,
                // so the dialer variant is chosen only for a contacts activity that declares its
                // own icon.
                iconResource = activityInfo.getIconResource();
                appiconResource = activityInfo.applicationInfo.icon;
                mltFixName = internalDialerName.equals(packageName)
                        && iconResource != appiconResource
                        ? "dialer_" : "";
            } else if (MorphIconUtils.isDialerAlias(componentName)) {
                mltFixName = "dialer_";
            }
            String srcDirPath = IconPathConfig.MY_COMMON_ICON_THEME_FILE_PATH;
            DisplayMetrics metrics = uxIconResources.getDisplayMetrics();
            String suffix = IconPathConfig.getDensityName(DisplayMetrics.DENSITY_DEVICE_STABLE);
            srcDirPath += suffix + File.separator;
            final String monoIconType = "monochrome";
            String iconType = monoIconType;
            if (!TextUtils.isEmpty(iconPacketType)) {
                iconType = iconType + iconPacketType;
            }
            if (!TextUtils.isEmpty(mltFixName)) {
                iconType = mltFixName + iconType;
            }
            String srcPath = buildIconPath(srcDirPath, packageName, iconType);
            originDrawable = loadUxIconByPath(srcPath, uxIconResources);
        }
        return originDrawable;
    }

    public Drawable getIconThemeDrawableByComponent(Context context, ComponentName componentName,
            String iconPacketType) {
        return buildIconThemeDrawable(context, null, componentName, iconPacketType);
    }

    /**
     * Requires loadThemeResources to have filled the array with at least two names.
     */
    public String getSecondaryIconName() {
        return iconThemeNames[1];
    }
    public String getPrimaryIconName() {
        return iconThemeNames[0];
    }
    /**
     * Sets a saturation-0 color filter on the caller's drawable itself and then renders it into a
     * new bitmap at its size, or at 1x1 when no size is known. The returned copy keeps the gray
     * pixels, while the input keeps the filter. Null input returns null.
     */
    public Drawable grayScale(Drawable origDrawable) {
        Log.d("UxIconLoaderUtil", "grayScale");
        if (origDrawable == null) {
            return origDrawable;
        }
        ColorMatrix toGrayMatrix = new ColorMatrix();
        toGrayMatrix.setSaturation(0);
        origDrawable.setColorFilter(new ColorMatrixColorFilter(toGrayMatrix));
        int originAppIconWidth = 1;
        int originAppIconHeight = 1;
        Size originSize = getDrawableSize(origDrawable);
        if (originSize != null) {
            originAppIconWidth = originSize.getWidth();
            originAppIconHeight = originSize.getHeight();
        }
        Bitmap outputBitmap = Bitmap.createBitmap(originAppIconWidth, originAppIconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        origDrawable.setBounds(0, 0, originAppIconWidth, originAppIconHeight);
        origDrawable.draw(canvas);
        return new BitmapDrawable(Resources.getSystem(), outputBitmap);
    }

    /**
     * For adaptive icons, each layer is grayscaled separately and the icon is rebuilt.
     * ColorDrawable layers have no intrinsic size, so they are first rasterized at their bounds or
     * at the whole icon's size. The fg copy is wrapped with a negative inset, which draws it past
     * the layer bounds by that fraction on every side. The width and height start at 1x1 and carry
     * over from the fg step when the bg size is unknown. Non-adaptive drawables are grayscaled
     * directly.
     */
    public Drawable grayScaleFg(Drawable originDrawable) {
        Log.d("UxIconLoaderUtil", "grayScaleFg");
        if(originDrawable == null) {
            return originDrawable;
        }
        if (originDrawable instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) originDrawable;
            Drawable foregroundDrawable = adaptiveIconDrawable.getForeground();
            Drawable backgroundDrawable = adaptiveIconDrawable.getBackground();

            int originAppIconWidth = 1;
            int originAppIconHeight = 1;
            if (foregroundDrawable instanceof ColorDrawable) {
                Size originSize = getDrawableSize(foregroundDrawable);
                if(originSize == null) {
                    originSize = getDrawableSize(originDrawable);
                }
                if (originSize != null) {
                    originAppIconWidth = originSize.getWidth();
                    originAppIconHeight = originSize.getHeight();
                }
                Bitmap foregroundBitmap = Bitmap.createBitmap(originAppIconWidth, originAppIconHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(foregroundBitmap);
                foregroundDrawable.setBounds(0, 0, originAppIconWidth, originAppIconHeight);
                foregroundDrawable.draw(canvas);
                float extrainsetFraction = -AdaptiveIconDrawable.getExtraInsetFraction();
                foregroundDrawable = new InsetDrawable(new BitmapDrawable(Resources.getSystem(), foregroundBitmap),
                        extrainsetFraction);
            }
            if (backgroundDrawable instanceof ColorDrawable) {
                Size originSize = getDrawableSize(backgroundDrawable);
                if(originSize == null) {
                    originSize = getDrawableSize(originDrawable);
                }
                if (originSize != null) {
                    originAppIconWidth = originSize.getWidth();
                    originAppIconHeight = originSize.getHeight();
                }
                Bitmap backgroundBitmap = Bitmap.createBitmap(originAppIconWidth, originAppIconHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(backgroundBitmap);
                backgroundDrawable.setBounds(0, 0, originAppIconWidth, originAppIconHeight);
                backgroundDrawable.draw(canvas);
                backgroundDrawable = new BitmapDrawable(Resources.getSystem(), backgroundBitmap);
            }

            Drawable newFore = grayScale(foregroundDrawable);
            Drawable newBack = grayScale(backgroundDrawable);
            // grayScale returns null only for null input, so an adaptive icon without a foreground
            // comes back as its grayscaled background alone.
            if (newFore == null) {
                return newBack;
            }
            return  new AdaptiveIconDrawable(newBack, newFore);
        }
        return grayScale(originDrawable);
    }



    /**
     * Requires exactly two colors. Color 0 turns a white layer into a solid background through
     * SRC_IN, and color 1 recolors every non-transparent icon pixel. The icon is wrapped with the
     * negative extra inset so that it fills the adaptive layer. checkConfigAndParams runs first
     * because createThemeIcon reads currentConfig and iconPath.
     */
    public Drawable handleIconThemeDrawable(Context context, Drawable packageDrawable,
            IconConfig config, int[] dyColorArr) {
        if (packageDrawable == null || context == null || config == null) {
            Log.e("UxIconLoaderUtil", "handleIconThemeDrawable is null:" + (packageDrawable == null)
                    + "  ;" + (context == null) + "  ;" + (config == null));
            return null;
        }
        if (dyColorArr == null || dyColorArr.length != 2) {
            Log.e("UxIconLoaderUtil", "handleIconThemeDrawable colors error: " + (dyColorArr == null));
            return null;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            Log.e("UxIconLoaderUtil", "handleIconThemeDrawable resource is null");
            return null;
        }
        checkConfigAndParams(context, config);
        Drawable bg1Drawable = new ColorDrawable(Color.WHITE);
        bg1Drawable.setColorFilter(new BlendModeColorFilter(dyColorArr[0], BlendMode.SRC_IN));
        float extrainsetFraction = -AdaptiveIconDrawable.getExtraInsetFraction();
        InsetDrawable packageDrawableclearColor = new InsetDrawable(packageDrawable, extrainsetFraction);
        packageDrawable = packageDrawableclearColor;
        packageDrawable.setColorFilter(new BlendModeColorFilter(dyColorArr[1], BlendMode.SRC_IN));

        return createThemeIcon(resource, packageDrawable, bg1Drawable, true, true, context);
    }

    /**
     * Runs the same validation, inset and two-color SRC_IN pipeline as handleIconThemeDrawable and
     * ends in createThemeIcon.
     */
    public Drawable handleIconThemeDrawableSecond(Context context, Drawable packageDrawable,
            IconConfig config, int[] dyColorArr) {
        if (packageDrawable == null || context == null || config == null) {
            Log.e("UxIconLoaderUtil", "handleIconThemeDrawable is null:" + (packageDrawable == null)
                    + "  ;" + (context == null) + "  ;" + (config == null));
            return null;
        }
        if (dyColorArr == null || dyColorArr.length != 2) {
            Log.e("UxIconLoaderUtil", "handleIconThemeDrawable colors error: " + (dyColorArr == null));
            return null;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            Log.e("UxIconLoaderUtil", "handleIconThemeDrawable resource is null");
            return null;
        }
        checkConfigAndParams(context, config);
        Drawable bg1Drawable = new ColorDrawable(Color.WHITE);
        bg1Drawable.setColorFilter(new BlendModeColorFilter(dyColorArr[0], BlendMode.SRC_IN));
        float extrainsetFraction = -AdaptiveIconDrawable.getExtraInsetFraction();
        InsetDrawable packageDrawableclearColor = new InsetDrawable(packageDrawable, extrainsetFraction);
        packageDrawable = packageDrawableclearColor;
        packageDrawable.setColorFilter(new BlendModeColorFilter(dyColorArr[1], BlendMode.SRC_IN));

        return createThemeIcon(resource, packageDrawable, bg1Drawable, true, true, context);
    }

    /**
     * Returns null only when both layers are null. It applies or clears the dark filter on both
     * layers, converts the icon and foreground sizes from percentages to pixels with the display
     * density, and masks with the shared iconPath, which may be null if no update set it.
     */
    public BaseIconDrawable createThemeIcon(Resources resources, Drawable drawable, Drawable bg1Drawable,
            boolean foregroundThemed, boolean backgroundThemed, Context context) {
        if (drawable == null && bg1Drawable == null) {
            return null;
        }
        setDarkFilterToDrawable(drawable);
        setDarkFilterToDrawable(bg1Drawable);
        BaseIconDrawable baseIconDrawable = new BaseIconDrawable(bg1Drawable, drawable, new ThemedIconConfig.ThemedIconConfigBuilder()
                .setIconSize(IconSizeUtil.percentToPixels(resources.getDisplayMetrics().density, currentConfig.getIconSize())
                ).setForegroundSize(IconSizeUtil.percentToPixels(resources.getDisplayMetrics().density, getForegroundSize(resources)))
                .setMaskPath(iconPath).setForegroundThemed(foregroundThemed).setBackgroundThemed(backgroundThemed).build());
        return baseIconDrawable;
    }

    /**
     * Tints with palette color 1 for the foreground and color 0 for the background. Static
     * wallpapers use a 50 % alpha COLOR blend, which keeps the icon's shading; otherwise an opaque
     * SRC_IN fill flattens it to one color. For adaptive icons with both layers, bg gets color 0
     * and fg is composited over it with drawCentered. A single remaining layer gets color 1, as
     * does a non-adaptive drawable. Filters are set on the caller's layers before rasterizing.
     */
    public Drawable handleIconThemeFgDrawable(Context context, Drawable drawable, IconConfig config, boolean isStaticWallpaper) {
        Log.d("UxIconLoaderUtil", "handleIconThemeFgDrawable");
        if (drawable == null) {
            return drawable;
        }
        int[] dyColorArr = getMonoColors(context, config);
        int firstColor = dyColorArr[1];  //mask 颜色
        int secondColor = dyColorArr[0]; //背景颜色
        float alpha = isStaticWallpaper ? 0.5f : 1.0f;
        BlendMode mode = isStaticWallpaper ? BlendMode.COLOR : BlendMode.SRC_IN;
        Drawable bgDrawable;
        Drawable fgDrawable;
        if (drawable instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptiveIcon = (AdaptiveIconDrawable) drawable;
            fgDrawable = adaptiveIcon.getForeground();
            bgDrawable = adaptiveIcon.getBackground();
            if (fgDrawable != null && bgDrawable != null) {
                setDrawableColorFilter(fgDrawable, firstColor, alpha, mode);
                setDrawableColorFilter(bgDrawable, secondColor, 1.0f, BlendMode.SRC_IN);
                Bitmap fgBitmap = createBitmapFromDrawable(fgDrawable);
                Bitmap bgBitmap = createBitmapFromDrawable(bgDrawable);

                Bitmap newBitmap = drawCentered(fgBitmap, bgBitmap);
                return new BitmapDrawable(context.getResources(), newBitmap);
            } else if (bgDrawable != null) {
                setDrawableColorFilter(bgDrawable, firstColor, alpha, mode);
                Bitmap bgBitmap = createBitmapFromDrawable(bgDrawable);
                return new BitmapDrawable(context.getResources(), bgBitmap);
            } else if (fgDrawable != null) {
                setDrawableColorFilter(fgDrawable, firstColor, alpha, mode);
                Bitmap fgBitmap = createBitmapFromDrawable(fgDrawable);
                return new BitmapDrawable(context.getResources(), fgBitmap);
            }
        }
        setDrawableColorFilter(drawable, firstColor, alpha, mode);
        Bitmap bitmap = createBitmapFromDrawable(drawable);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
    /**
     * Plain concatenation, so dirPath must end with a separator: "/a/", "p" and "monochrome" give
     * "/a/p/monochrome.png".
     */
    public String buildIconPath(String dirPath, String pkg, String file) {
        return (dirPath + pkg + "/" + file + ".png");
    }

    /**
     * Uses the same base-directory and density walk as findAppFuncLargeIconPath, but with the
     * exact file name and no dialer prefix. It stops at the first base dir holding the file.
     */
    public boolean hasSpecialFile(String pkgName, String iconType) {
        String formatDirPath = IconPathConfig.getDensityName(android.util.DisplayMetrics.DENSITY_DEVICE_STABLE);
        String path = null;
        for (String coloredIconPath : IconPathConfig.MY_SHORTCUT_ICON_PATHS) {
            if (TextUtils.isEmpty(coloredIconPath)) {
                Log.w("UxIconLoaderUtil", "hasSpecialFIle basePath null, skip");
                continue;
            }
            StringBuilder origPathBuilder = new StringBuilder();
            origPathBuilder.append(coloredIconPath);
            if (!coloredIconPath.equals("/data/oplus/uxicons/")) {
                origPathBuilder.append(formatDirPath).append("/");
            }
            origPathBuilder.append(pkgName)
                    .append("/")
                    .append(iconType);
            String candidatePath = origPathBuilder.toString();
            if (isFileExists(candidatePath)) {
                path = candidatePath;
                break;
            }
        }
        Log.d("UxIconLoaderUtil", "hasSpecialFIle pkg:" + pkgName + " file:" + iconType + " path:" + path);
        return !TextUtils.isEmpty(path);
    }

    /**
     * Uncached check that needs at least 6 of the up to 12 edge samples to be translucent.
     */
    public boolean isSpecialDrawable(Drawable drawable) {
        return hasTransparentEdge(drawable, (String) null);
    }

    /**
     * On the first call it applies the config and loads the theme lists. iconPath is rebuilt when
     * it is null, when the theme changed, when the shape changed under themes 2 and 3, or when the
     * packed radius changed. The comparison must come before setPropertyTo copies the new values,
     * or no change would be detected. On a theme change the dark flag becomes the inverse of
     * ScreenUtil's current dark state, and the flag is always pushed back to ScreenUtil.
     */
    public void checkConfigAndParams(Context context, IconConfig config) {
        Resources resources = context.getResources();
        if (resources == null) {
            Log.e("UxIconLoaderUtil", "checkConfigAndParams error: resource is null");
            return;
        }
        if (!initialized) {
            applyConfig(config);
            initialized = true;
            loadThemeResources(resources);
        }
        boolean isDarkMode = darkModeFlag;
        boolean isThemeChanged = currentConfig.getTheme() != config.getTheme();
        boolean isThemeNeedUpdate = config.getTheme() == 3 ||
                config.getTheme() == 2;
        if (iconPath == null || isThemeChanged || (isThemeNeedUpdate
                && config.getIconShape() != currentConfig.getIconShape())) {
            updateIconPath(context, resources, config);
        } else if (config.getIconRadius() != currentConfig.getIconRadius()) {
            updateIconPath(context, resources, config);
        }
        currentConfig.setPropertyTo(config);
        if (isThemeChanged) {
            isDarkMode = !ScreenUtil.isDarkModeOn();
            setDarkFlag(isDarkMode);
        }
        ScreenUtil.updateDarkMode(isDarkMode, false);
    }

    /**
     * Uses a threshold of 6 samples; cacheKey lets the alpha bitmap be reused through IconCache.
     */
    public boolean hasTransparentEdge(Drawable drawable, String cacheKey) {
        return countTransparentEdges(drawable, cacheKey, 6);
    }
    /**
     * Squares the drawable to its shorter intrinsic side, or to 80 px when there is none, and
     * clips it to the inscribed circle. Bounds are set to that square, so a 120x100 drawable is
     * squashed to 100x100, with a circle of radius 50 centered at (50,50).
     */
    public Drawable clipCircleDrawable(Drawable drawable, Context context) {
        int diameter = Math.min(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if(diameter <= 0){
            Log.e("UxIconLoaderUtil", "clipCircleDrawable, diameter < 0");
            diameter = 80;
        }
        Bitmap outputBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        drawable.setBounds(0, 0, diameter, diameter);
        Path circlePath = new Path();
        int radius = Math.min(diameter / 2, diameter / 2);
        circlePath.addCircle(diameter / 2, diameter / 2, radius, Path.Direction.CCW);
        canvas.clipPath(circlePath);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), outputBitmap);
    }
    /**
     * Probes the alpha near all four borders. The step is ceil(side/4), so a 100 px side samples
     * the positions 25, 50 and 75, giving 3 per edge and 12 in total. At each position it reads
     * three pixels just inside the edge (offsets 1 to 3 from the top and left, 2 to 4 from the
     * bottom and right). A sample counts when at least 2 of them have alpha below 220. Bitmaps too
     * small for these offsets throw from getPixel, and the count reached so far is used.
     */
    public boolean countTransparentEdges(Drawable drawable, String cacheKey, int count) {
        Bitmap bitmap = null;
        if (cacheKey != null) {
            bitmap = IconCache.getBitmap(cacheKey);
        }
        if (bitmap == null) {
            bitmap = toAlphaBitmap(drawable);
            if (cacheKey != null) {
                IconCache.putBitmap(cacheKey, bitmap);
            }
        }
        int number1 = 0;

        int width = (int) Math.ceil((bitmap.getWidth() * 1.0f) / 4.0f);
        int height = (int) Math.ceil((bitmap.getHeight() * 1.0f) / 4.0f);
        try {
            for (int i1 = width; i1 < bitmap.getWidth(); i1 += width) {
                int blackCount = 0;
                for (int j1 = 1; j1 < 4; j1++) {
                    if (Color.alpha(bitmap.getPixel(i1, j1)) < 220) {
                        blackCount++;
                    }
                    if (j1 == 3 && blackCount > 1) {
                        number1++;
                    }
                }
            }

            for (int i2 = width; i2 < bitmap.getWidth(); i2 += width) {
                int blackCount = 0;
                for (int j2 = bitmap.getHeight() - 2; j2 > bitmap.getHeight() - 5; j2--) {
                    if (Color.alpha(bitmap.getPixel(i2, j2)) < 220) {
                        blackCount++;
                    }
                    if (j2 == (bitmap.getHeight() - 4) && blackCount > 1) {
                        number1++;
                    }
                }
            }

            for (int i3 = height; i3 < bitmap.getHeight(); i3 += height) {
                int blackCount = 0;
                for (int j3 = 1; j3 < 4; j3++) {
                    if (Color.alpha(bitmap.getPixel(j3, i3)) < 220) {
                        blackCount++;
                    }
                    if (j3 == 3 && blackCount > 1) {
                        number1++;
                    }
                }
            }

            for (int i4 = height; i4 < bitmap.getHeight(); i4 += height) {
                int blackCount = 0;
                for (int j4= bitmap.getWidth() - 2; j4 > (bitmap.getWidth() - 5); j4--) {
                    if (Color.alpha(bitmap.getPixel(j4, i4)) < 220) {
                        blackCount++;
                    }
                    if (j4 ==  (bitmap.getWidth() - 4) && blackCount > 1) {
                        number1++;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            //java.lang.IllegalArgumentException: x must be < bitmap.width()
        }
        return number1 >= count ? true : false;
    }

    /**
     * Theme 2 counts as the dark-mode theme only while the default configuration is active.
     */
    public boolean isDarkModeTheme(IconConfig config, Context context) {
        return config != null && context != null && config.getTheme() == 2 &&
                isDefaultTheme(context.getResources().getConfiguration());
    }

    /**
     * Reads the theme-changed flags from the extended Configuration subtype. The result is true
     * when bit 0x10 is clear, when the configuration is not that subtype, or when reading it
     * throws.
     */
    public boolean isDefaultTheme(Configuration currentConfig) {
        try {
            OplusBaseConfiguration toicConfiguration = (OplusBaseConfiguration) ObjectCast.castIfInstance(OplusBaseConfiguration.class, currentConfig);
            return toicConfiguration != null ? ((toicConfiguration.mOplusExtraConfiguration.mThemeChangedFlags & 0x10L) == 0) : true;
        } catch (Exception e) {
            Log.e("UxIconLoaderUtil", "isDefaultTheme error: " + e.getMessage());
            return true;
        }
    }

    /**
     * Theme 3 counts as the single-color theme only while the default configuration is active.
     */
    public boolean isSingleColorTheme(IconConfig config, Context context) {
        return config != null && context != null && config.getTheme() == 3 &&
                isDefaultTheme(context.getResources().getConfiguration());
    }

    /**
     * Builds a morph icon from the plain activity icon. Under the single-color theme it is
     * grayscaled and then tinted in static-wallpaper mode. The background is colored from the
     * processed foreground and the foreground is scaled and centered for the span mode. Both are
     * assembled with the format's mask path. Returns null when the activity icon cannot be loaded.
     */
    public Drawable createMorphCoverup(Context context, MorphIconInfo info) {
        if (context == null || info == null || info.isIncomplete()) {
            Log.e("UxIconLoaderUtil", "createMorphCoverup param is null.");
            return null;
        }
        Log.i("UxIconLoaderUtil", "createMorphCoverup param is " + info.toString());
        Drawable fgDrawable = loadActivityIcon(context, info.getComponentName());
        if (fgDrawable == null) {
            Log.e("UxIconLoaderUtil", "createMorphCoverup get default icon null.");
            return null;
        }
        Log.d("UxIconLoaderUtil", "createMorphCoverup " + info.getPackageName());
        //魔图前景图如果是单色图标要做处理
        if (isSingleColorTheme(info.getIconConfig(), context)) {
            fgDrawable = grayScaleFg(fgDrawable);
            fgDrawable = handleIconThemeFgDrawable(context, fgDrawable, info.getIconConfig(), true);
        }
        int spanMode = IconFormat.Companion.getSpanMode(info.getIconFormat());
        SizeF shapeSize = getIconSizeF(info.getIconFormat());
        Drawable bgDrawable = createCoverupBgDrawable(info.getIconFormat(),info.getIconConfig(), fgDrawable, context);
        Drawable foreDrawable = createCoverupFgDrawable(info.getIconConfig(), shapeSize, spanMode, fgDrawable, context);
        Function<SizeF, Path> getCoverUpPathLambda = size
                -> getCoverupPath(info, size);
        return MorphIconUtils.buildAdaptiveIconDrawableBase(context, foreDrawable,
                bgDrawable, info.getIconFormat(), info.getIconConfig(), getCoverUpPathLambda);
    }

    /**
     * Dispatches on the func type. Type 0 tries a night redraw, then a prebuilt morph icon, then
     * the cover-up. Type 1 uses packaged recfg, monochrome or night assets under the default
     * configuration, and the activity icon otherwise. Any other func type skips both branches and
     * returns an adaptive icon with two null layers.
     */
    public Drawable loadMorphUxIcon(Context context, MorphIconInfo info) {
        if (context == null || info == null || info.isIncomplete()) {
            Log.e("UxIconLoaderUtil", "loadMorphUxIcon param is null");
            return null;
        }
        boolean isDarkRedraw = isDarkRedraw(info.getIconConfig(), context);
        boolean isSingleColorTheme = isSingleColorTheme(info.getIconConfig(), context);
        Log.i("UxIconLoaderUtil", "loadMorphUxIcon isDarkRedraw:" + isDarkRedraw
                + " isSingleColorTheme:" + isSingleColorTheme + " param is " + info.toString());
        Drawable fgDrawable = null;
        Drawable bgDrawable = null;
        IconConfig config = info.getIconConfig();
        int layerCount = info.getIconFuncType();
        if (layerCount == 0) {
            Drawable restoredDrawable = null;
            if (isDarkRedraw) {
                restoredDrawable = createNightIcon(info, context);
                if (restoredDrawable != null) {
                    return restoredDrawable;
                }
            }
            restoredDrawable = MorphIconLoader.loadIcon(context, info.getComponentName(), config, info.getIconFormat());
            if (restoredDrawable != null) {
                return restoredDrawable;
            }
            return createMorphCoverup(context, info);
        } else if (layerCount == 1) {
            Drawable drawable = findAppFuncLargeIconDrawable(info, context, true);
            // Marks that only the generic recfg fallback was found; such assets are grayscaled
            // before tinting and use the static-wallpaper tint mode.
            boolean needResizeFgDrawable = false;
            if (drawable == null) {
                drawable = findAppFuncLargeIconRectangleDrawable(info, context, true);
                needResizeFgDrawable = true;
            }
            fgDrawable = buildFgDrawable(context, info, drawable);
            // The asset branch runs only with a foreground and under the default configuration;
            // otherwise the plain activity icon is used.
            if (fgDrawable != null && isDefaultTheme(context.getResources().getConfiguration())) {
                // 是否是特殊的应用game_app.png文件检测
                boolean isSpecialDrawable = hasSpecialFile(info.getComponentName().getPackageName(), GAME_APP_FILE_CHECK);
                if (isSingleColorTheme(config, context)) {
                    if (needResizeFgDrawable) {
                        fgDrawable = grayScaleFg(fgDrawable);
                    }
                    fgDrawable = handleIconThemeFgDrawable(context, fgDrawable,
                            config, isSpecialDrawable || needResizeFgDrawable);
                }

                // clipRoundForeground returns null for a foreground without an intrinsic size,
                // which leaves a null foreground layer.
                fgDrawable = clipRoundForeground(fgDrawable, config, context);
                if (isDarkRedraw) {
                    bgDrawable = createDarkBgDrawable(context, info.getIconFormat());
                } else {
                    bgDrawable = buildBgDrawable(context, fgDrawable, info);
                }
            } else {
                // Reached under a non-default configuration or when no foreground asset was found.
                fgDrawable = loadActivityIcon(context, info.getComponentName());
                if (fgDrawable != null) {
                    if (isSingleColorTheme(config, context)) {
                        fgDrawable = grayScaleFg(fgDrawable);
                        fgDrawable = handleIconThemeFgDrawable(context, fgDrawable, config, true);
                    }
                    // The per-span theme background image is tried only outside the default
                    // configuration; if it is missing, the dark gradient or the cover-up
                    // background is used.
                    if (!isDefaultTheme(context.getResources().getConfiguration())) {
                        bgDrawable = loadMorphBgDrawable(context, info.getIconFormat());
                    }
                    if (bgDrawable == null) {
                        if (isDarkRedraw) {
                            bgDrawable = createDarkBgDrawable(context, info.getIconFormat());
                        } else {
                            bgDrawable = createCoverupBgDrawable(info.getIconFormat(), info.getIconConfig(), fgDrawable, context);
                        }
                    }
                    int theme = config.getTheme();
                    // Same circular crop rule as in createCoverupFgDrawable: every theme but 4
                    // under the default configuration.
                    if (theme != 4) {
                        Configuration configuration = context.getResources().getConfiguration();
                        boolean isDayMode = isDefaultTheme(configuration);
                        if (isDayMode) {
                            fgDrawable = clipCircleDrawable(fgDrawable, context);
                        }
                    }
                }
            }
        }
        Log.d("UxIconLoaderUtil", "loadMorphUxIcon bgDrawable " + bgDrawable + " fgDrawable " + fgDrawable);
        // Either layer can be null here when loading or clipping failed, and both are null for
        // unhandled func types.
        return new AdaptiveIconDrawable(bgDrawable, fgDrawable);
    }

    /**
     * Caches the ConstantState per file. A missing file drops its cache entry and returns null.
     * The first load caches the decoded state before mutate, then returns the mutated drawable.
     * Cache hits build a new drawable and mutate it, so filters later set by callers do not spread
     * to other instances. Undecodable files return null and are not cached.
     */
    public Drawable loadUxIconByPath(String path, Resources resources) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            IconCache.invalidate(file);
            return null;
        }
        Drawable.ConstantState drawableState = IconCache.getDrawableState(file);
        if (drawableState == null) {
            Drawable selectedDrawable = createDrawableFromFile(path,resources);
            if (selectedDrawable == null) {
                return null;
            }
            IconCache.putDrawableState(file, selectedDrawable.getConstantState());
            return selectedDrawable.mutate();
        }
        return drawableState.newDrawable().mutate();
    }

    /**
     * When dark mode and dark-mode icons are both on, it recurses through adaptive and layer
     * drawables and sets darkFilter on each leaf. A leaf is skipped when its state holds a
     * non-null private mTint field, read by reflection; if that read fails, the filter is applied
     * anyway. When dark mode is off, only a LightingColorFilter with darkFilter's multiplier is
     * removed, which leaves other filters in place.
     */
    public void setDarkFilterToDrawable(Drawable drawable) {
        if (drawable == null || currentConfig == null) {
            return;
        }
        if (darkModeEnabled && currentConfig.isDarkModeIcon()) {
            if (drawable instanceof AdaptiveIconDrawable) {
                setDarkFilterToDrawable(((AdaptiveIconDrawable) drawable).getForeground());
                setDarkFilterToDrawable(((AdaptiveIconDrawable) drawable).getBackground());
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    setDarkFilterToDrawable(layerDrawable.getDrawable(i));
                }
            } else {
                Drawable.ConstantState constState = drawable.getConstantState();
                if (constState != null) {
                    try {
                        Field field = constState.getClass().getDeclaredField("mTint");
                        field.setAccessible(true);
                        Object m = field.get(constState);
                        if (m != null) {
                            Log.d("UxIconLoaderUtil", "setDarkFilterToDrawable mTint not null");
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                drawable.setColorFilter(darkFilter);
            }
        } else if (drawable.getColorFilter() instanceof LightingColorFilter) {
            LightingColorFilter lightingColorFilter = (LightingColorFilter) drawable.getColorFilter();
            if (lightingColorFilter.getColorMultiply() == darkFilter.getColorMultiply()) {
                drawable.setColorFilter(null);
            }
        }
    }

    /**
     * Rejects alpha outside 0..1 and replaces the color's alpha byte. Alpha 0.5 gives (int) 127.5
     * = 127 = 0x7F, so 0xFF112233 becomes 0x7F112233; alpha 1.0 gives 255.
     */
    public void setDrawableColorFilter(Drawable originDrawable, int color, float alpha, BlendMode blendMode) {
        if (originDrawable == null || alpha < 0.0f || alpha > 1.0f) {
            Log.e("UxIconLoaderUtil", "drawableColorFilter param fail.");
            return;
        }
        int colorWithAlpha = ((int)(alpha * 255.0f)) << 24 | (color & 0x00FFFFFF);
        originDrawable.setColorFilter(new BlendModeColorFilter(colorWithAlpha, blendMode));
    }
}
