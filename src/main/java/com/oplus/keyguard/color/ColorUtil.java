/*
 * Helpers that fit keyguard foreground colors to the image behind them. A screenshot is blurred
 * and can be scaled to screen size. It is then sampled per area for summed saturation and
 * brightness. A saturation/brightness pair on a 0–100 scale then picks a white or black foreground
 * (getInverseColor) or builds a mix shader config. The chosen color is blended into TextViews and
 * ImageViews, or a runtime shader is attached as a RenderEffect. The static state is a lazily
 * created main-thread Handler and a shadow radius computed once, shared by every caller in the
 * process.
 */
package com.oplus.keyguard.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.MathUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.oplus.keyguard.util.ext.GaussianBlurLevel;
import com.oplus.launcher.graphic.GaussianBlur;

import java.util.ArrayList;
import java.util.function.Supplier;

public abstract class ColorUtil {
    /**
     * As ARGB color ints, -1 is opaque white (0xFFFFFFFF) and the dark value is opaque black
     * (0xFF000000); getInverseColor returns white for dark backgrounds and black for bright ones.
     */
    public static final int INVERSE_COLOR_VALUE_SCENE_BRIGHT = -1;
    public static final int INVERSE_COLOR_VALUE_SCENE_DARK = -16777216;
    /**
     * Created on first use from a RenderThread and reused after that; bound to the main looper.
     */
    private static Handler mainHandler = null;
    /**
     * 0 means not yet computed; once set to 15 or 8 it is kept for the life of the process, so
     * later blur-level changes are not picked up.
     */
    private static float cachedShadowRadius = 0.0f;
    private static final MixColorShaderConfig sceneConfigFactory = MixColorShaderConfig.INSTANCE;

    /**
     * Clamps to [0, 1] before inverting, so 0.25 gives 0.75 and any value above 1 gives 0.
     */
    public static float getInvertedValue(float value) {
        return 1.0f - MathUtils.constrain(value, 0.0f, 1.0f);
    }

    /**
     * Both inputs are on a 0–100 scale: saturation 0–10 with brightness 80–100 counts as inside,
     * so (5, 90) is true and (12, 90) is false; the result is boxed.
     */
    public static Boolean isInColorArea(float saturation, float brightness) {
        return saturation >= 0.0f && saturation <= 10.0f && brightness >= 80.0f && brightness <= 100.0f;
    }

    /**
     * Null or recycled input yields null instead of blurring; otherwise the blur uses a fixed
     * radius of 140.
     */
    public static Bitmap getBlurredScreenshot(Bitmap screenshot) {
        if (screenshot == null || screenshot.isRecycled()) {
            return null;
        }
        return generateBlurBitmap(screenshot, 140);
    }

    public static Bitmap generateBlurBitmap(Bitmap originBitmap, int blurRadius) {
        Bitmap blurBitmap;
        // A bitmap with an alpha channel is first copied to RGB_565, which has none. That
        // temporary copy is recycled afterwards unless the blur returned that same object. Opaque
        // bitmaps go straight to the blur.
        if (originBitmap.hasAlpha()) {
            Bitmap opaqueBitmap = originBitmap.copy(Bitmap.Config.RGB_565, false);
            blurBitmap = GaussianBlur.getInstance().generateGaussianBitmap(opaqueBitmap, blurRadius, 1.0f, false);
            if (opaqueBitmap != originBitmap && opaqueBitmap != blurBitmap && !opaqueBitmap.isRecycled()) {
                opaqueBitmap.recycle();
            }
        } else {
            blurBitmap = GaussianBlur.getInstance().generateGaussianBitmap(originBitmap, blurRadius, 1.0f, false);
        }
        return blurBitmap;
    }

    /**
     * Returns one SamplingResult per non-empty sampling area, holding summed saturation and value
     * plus the sample count, so the caller divides to get averages. Null means bad input, an empty
     * clipped area, a recycled source or an interrupt. Areas whose getPixels throws are logged and
     * left out, so the list may be shorter than the input.
     */
    public static ArrayList<SamplingResult> calculateSaturationBrightness(Bitmap screenshotBlurredBitmap, Rect targetAreaInScreenshot, Rect[] targetAreasForSampling, boolean isCopy, Supplier<Boolean> isInterrupted) {
        Bitmap workingBitmap = screenshotBlurredBitmap;
        boolean shouldRecycleBitmap = false;
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (targetAreaInScreenshot == null || targetAreaInScreenshot.isEmpty()) {
                return null;
            }
            ArrayList<SamplingResult> result = null;
            if (!isInterrupted.get().booleanValue()) {
                // Pixels are read from a mutable ARGB_8888 copy when the source is immutable or a
                // copy is requested; only that copy is recycled at the end, never the caller's
                // bitmap.
                if (!workingBitmap.isMutable() || isCopy) {
                    shouldRecycleBitmap = true;
                }
                if (shouldRecycleBitmap) {
                    workingBitmap = screenshotBlurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                result = new ArrayList<>();
                int borderOffsetX = workingBitmap.getWidth();
                int borderOffsetY = workingBitmap.getHeight();
                // only every third pixel in each direction is sampled
                int skipPixel = 3;
                Rect sampledArea = new Rect();
                for (Rect area : targetAreasForSampling) {
                    if (!area.isEmpty()) {
                        sampledArea.set(area);
                        // Sampling areas are in screen coordinates; subtracting the screenshot
                        // area's top-left maps them into bitmap coordinates, then they are clipped
                        // to the bitmap. For example, (100,200)-(300,260) with the screenshot at
                        // (0,150) becomes (100,50)-(300,110).
                        sampledArea.offset(-targetAreaInScreenshot.left, -targetAreaInScreenshot.top);
                        sampledArea.left = Math.max(0, sampledArea.left);
                        sampledArea.top = Math.max(0, sampledArea.top);
                        sampledArea.right = Math.min(borderOffsetX, sampledArea.right);
                        sampledArea.bottom = Math.min(borderOffsetY, sampledArea.bottom);
                        int capacity = sampledArea.width() * sampledArea.height();
                        // One area lying wholly outside the bitmap aborts the whole call,
                        // discarding results already gathered.
                        if (sampledArea.width() <= 0 || sampledArea.height() <= 0) {
                            return null;
                        }
                        int[] pixels = new int[capacity];
                        // The source rather than the working copy is checked, because another
                        // thread may recycle it while sampling runs.
                        if (screenshotBlurredBitmap.isRecycled()) {
                            Log.w("OplusKeyguardColorUtil", "calculateScreenShotSaturationAndBrightness: The bitmap is recycled during the sampling process");
                            return null;
                        }
                        try {
                            workingBitmap.getPixels(pixels, 0, sampledArea.width(), sampledArea.left, sampledArea.top, sampledArea.width(), sampledArea.height());
                            float accumulatedSaturation = 0.0f;
                            float accumulatedValue = 0.0f;
                            int totalSampledCount = 0;
                            int y = 0;
                            while (y < sampledArea.height()) {
                                int x = 0;
                                while (x < sampledArea.width()) {
                                    // Checked at every sampled pixel so an interrupt or recycle
                                    // stops work quickly; results from earlier areas are dropped
                                    // as well.
                                    if (screenshotBlurredBitmap.isRecycled() || isInterrupted.get().booleanValue()) {
                                        return null;
                                    }
                                    int color = pixels[(sampledArea.width() * y) + x];
                                    int red = Color.red(color);
                                    int green = Color.green(color);
                                    int blue = Color.blue(color);
                                    int maxValue = Math.max(red, Math.max(green, blue));
                                    // Saturation is (max − min) / max, as in HSV. Black pixels
                                    // skip this step to avoid dividing by zero but still count
                                    // toward the total. For example, (200, 100, 50) adds 150/200 =
                                    // 0.75 saturation and 200/255 ≈ 0.78 value.
                                    if (maxValue != 0) {
                                        int minValue = Math.min(red, Math.min(green, blue));
                                        float saturation = (float) (maxValue - minValue) / maxValue;
                                        accumulatedSaturation += saturation;
                                    }
                                    accumulatedValue += maxValue / 255.0f;
                                    totalSampledCount++;
                                    // With a step of 3, a 10-pixel row samples x = 0, 3, 6, 9, so
                                    // a 10×10 area gives 16 samples.
                                    x += skipPixel;
                                }
                                y += skipPixel;
                            }
                            // The unshifted input area is stored so callers can match each result
                            // to the area they passed.
                            result.add(new SamplingResult(area, accumulatedSaturation, accumulatedValue, totalSampledCount));
                        } catch (Exception e) {
                            Log.e("OplusKeyguardColorUtil", "calculateScreenShotSaturationAndBrightness getPixels e=" + e.getMessage());
                        }
                    }
                }
                if (shouldRecycleBitmap) {
                    workingBitmap.recycle();
                }
                return result;
            }
            return null;
        }
        Log.w("OplusKeyguardColorUtil", "calculateScreenShotSaturationAndBrightness: abnormal input parameters");
        return null;
    }

    /**
     * Expects {saturation, brightness}, each on a 0–100 scale. A is saturation 20–100 with
     * brightness 20–100, or saturation 0–19 with brightness 20–89. B is saturation 10–20 with
     * brightness 90–100, C is saturation 0–10 with brightness 90–100, and D is brightness 0–19 at
     * any saturation.
     */
    public static Integer getInverseColor(int[] satBrightnessResult) {
        boolean inColorAreaA;
        boolean inColorAreaB;
        boolean inColorAreaC;
        boolean inColorAreaD = false;
        if (satBrightnessResult == null || satBrightnessResult.length != 2) {
            Log.w("OplusKeyguardColorUtil", "inverse color for saturation and brightness: value invalid");
            return null;
        }
        int saturation = satBrightnessResult[0];
        int brightness = satBrightnessResult[1];
        if ((saturation < 20 || saturation > 100 || brightness < 20 || brightness > 100) && (saturation < 0 || saturation >= 20 || brightness >= 90 || brightness < 20)) {
            inColorAreaA = false;
        } else {
            inColorAreaA = true;
        }
        if (saturation >= 10 && saturation <= 20 && brightness >= 90 && brightness <= 100) {
            inColorAreaB = true;
        } else {
            inColorAreaB = false;
        }
        if (saturation >= 0 && saturation <= 10 && brightness >= 90 && brightness <= 100) {
            inColorAreaC = true;
        } else {
            inColorAreaC = false;
        }
        if (brightness >= 0 && brightness < 20) {
            inColorAreaD = true;
        }
        // A and D are checked first, so overlaps resolve to white. (20, 95) lies in A and B and
        // gives white, and (200, 10) lies in D and gives white. (5, 95) lies only in C and gives
        // black. Pairs such as (150, 95) or (-5, 50) fall in no area and give null.
        if (inColorAreaA || inColorAreaD) {
            Log.i("OplusKeyguardColorUtil", "getInverseColor: dark scene config [" + saturation + ", " + brightness + "], A area: " + inColorAreaA + ", D area: " + inColorAreaD);
            return INVERSE_COLOR_VALUE_SCENE_BRIGHT;
        } else if (inColorAreaB || inColorAreaC) {
            Log.i("OplusKeyguardColorUtil", "getInverseColor: bright scene config [" + saturation + ", " + brightness + "], B area: " + inColorAreaB + ", C area: " + inColorAreaC);
            return INVERSE_COLOR_VALUE_SCENE_DARK;
        } else {
            Log.w("OplusKeyguardColorUtil", "Inverse color for view: Unknown color area, calculation error. Saturation is " + saturation + ", Brightness is " + brightness);
            return null;
        }
    }

    /**
     * Checks the pair, then the rect, then the listener, logging and returning null at the first
     * failure; otherwise the shared MixColorShaderConfig instance builds the config. coloringRect
     * must not be null, since it is dereferenced without a check.
     */
    public static ShaderConfig getMixColorSceneConfig(int components, float intensity, int[] satBrightnessResult, MixColoringListener iMixColoringListener, Rect coloringRect) {
        if (satBrightnessResult == null || satBrightnessResult.length != 2) {
            Log.w("OplusKeyguardColorUtil", "getMixColorSceneConfig: satBrightnessResult invalid");
            return null;
        } else if (coloringRect.isEmpty()) {
            Log.w("OplusKeyguardColorUtil", "getMixColorSceneConfig: coloringRect is empty");
            return null;
        } else if (iMixColoringListener == null) {
            Log.w("OplusKeyguardColorUtil", "getMixColorSceneConfig: IMixColoringListener is null");
            return null;
        } else {
            MixColorShaderConfig mixColorShaderConfig = sceneConfigFactory;
            return mixColorShaderConfig.createShaderConfig(components, intensity, satBrightnessResult, iMixColoringListener, coloringRect);
        }
    }

    public static void applyForegroundShader(int compArea, View view, MixColorRuntimeShader shader, float dynamicColorScale, float weight, boolean isStaticWallpaper) {
        shader.setStaticWallpaper(isStaticWallpaper);
        // Component area 2 drives the gradient from weight, any other value from
        // dynamicColorScale; both are clamped and inverted, so an input of 1 gives progress 0.
        if (compArea == 2) {
            shader.setGradientProgress(getInvertedValue(weight));
        } else {
            shader.setGradientProgress(getInvertedValue(dynamicColorScale));
        }
        // The view's own rendering is bound to the shader's "u_foreground" child shader; the
        // shader is notified only after the effect is installed.
        view.setRenderEffect(RenderEffect.createRuntimeShaderEffect(shader, "u_foreground"));
        shader.notifyShaderInfoChanged();
    }

    /**
     * Returns the input bitmap itself when sizes already match, so callers must not recycle the
     * result without comparing it to the input. Otherwise a new bitmap is scaled per axis without
     * filtering; 540×1200 to 1080×2400 uses factors 2.0 and 2.0.
     */
    public static Bitmap scaleBitmapToSize(Bitmap originBitmap, int[] screenSize) {
        // screenSize is read as {width, height}; any other length yields null.
        if (originBitmap == null || originBitmap.isRecycled() || screenSize == null || screenSize.length != 2) {
            return null;
        }
        int bitmapWidth = originBitmap.getWidth();
        int bitmapHeight = originBitmap.getHeight();
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        if (bitmapWidth <= 0 || screenWidth <= 0) {
            Log.d("OplusKeyguardColorUtil", "scaleBitmapToSize: return null when width <= 0, bitmapWidth=" + bitmapWidth + ", screenWidth=" + screenWidth);
            return null;
        } else if (bitmapHeight <= 0 || screenHeight <= 0) {
            Log.d("OplusKeyguardColorUtil", "scaleBitmapToSize: return null when height <= 0, bitmapHeight=" + bitmapHeight + ", screenHeight=" + screenHeight);
            return null;
        } else if (bitmapWidth == screenWidth && bitmapHeight == screenHeight) {
            return originBitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale((screenWidth * 1.0f) / bitmapWidth, (screenHeight * 1.0f) / bitmapHeight);
            return Bitmap.createBitmap(originBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
        }
    }

    private static void applyColorOnMainThread(View view, int targetComponents, int finalColor, float mask, boolean isBold) {
        applyColorToView(view, targetComponents, finalColor, mask, isBold);
    }

    private static void applyColorToView(View view, int targetComponents, int finalColor, float mask, boolean isBold) {
        // targetComponents is used here as a color. blendARGB mixes in finalColor at ratio 1 −
        // mask, so mask 0 gives finalColor, mask 1 gives targetComponents and mask 0.25 gives 75%
        // finalColor.
        int renderColor = ColorUtils.blendARGB(targetComponents, finalColor, getInvertedValue(mask));
        // Views other than TextView and ImageView, and null entries, are left unchanged.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Only white (-1) bold text gets a soft shadow, translucent black with alpha 0x1A
            // offset 4 px down. All other text has its shadow cleared so an earlier shadow does
            // not linger.
            if (targetComponents == -1 && isBold) {
                if (cachedShadowRadius == 0.0f) {
                    Context context = view.getContext();
                    if (GaussianBlurLevel.isHighBlurLevelFor(context)) {
                        cachedShadowRadius = 15.0f;
                    } else {
                        cachedShadowRadius = 8.0f;
                    }
                }
                textView.setShadowLayer(cachedShadowRadius, 0.0f, 4.0f, 436207616);
            } else {
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }
            textView.setTextColor(renderColor);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(renderColor);
        }
    }

    // Views must not be touched from the RenderThread, so the update is posted to the main looper there.
    private static void dispatchApplyColor(View view, int targetComponents, int finalColor, float mask, boolean isBold) {
        // The RenderThread is recognised only by its thread name. There the work is posted and
        // runs later on the main thread; on any other thread it runs at once.
        if ("RenderThread".equals(Thread.currentThread().getName())) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> applyColorOnMainThread(view, targetComponents, finalColor, mask, isBold));
        } else {
            applyColorToView(view, targetComponents, finalColor, mask, isBold);
        }
    }

    public static void applyColorToViews(View[] views, int targetComponents, int finalColor, float mask, boolean isBold) {
        // A null array is ignored; each view is dispatched on its own, so on the RenderThread
        // every view becomes a separate posted task.
        if (views == null) {
            return;
        }
        for (View view : views) {
            dispatchApplyColor(view, targetComponents, finalColor, mask, isBold);
        }
    }
}
