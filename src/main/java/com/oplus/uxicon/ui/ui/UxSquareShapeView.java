/*
 * Draws a tinted foreground icon clipped to a mask path, with a stroked outline of the same path
 * that fades in and out. The constructor reads the foreground drawable and an optional path-data
 * string from XML and hands both to initIcon. initIcon sizes everything from the icon_mask_size
 * dimension and, when a mask is present, scales the path from a 150-unit space through
 * prepareMask. onDraw renders the foreground into an offscreen bitmap, fills the mask path with a
 * shader built from that bitmap, then strokes a rescaled copy of the path; without a mask only the
 * plain icon is drawn. setMask swaps the path at runtime and repeats the scaling.
 */
package com.oplus.uxicon.ui.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;

import com.garberex.appcompat.contextutil.a_2;
import com.oplus.uxicon.ui.R;

public class UxSquareShapeView extends ImageView {
    public static final PathInterpolator interpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    /**
     * Pixel side of the offscreen bitmap and of bounds; initIcon replaces the 150 default.
     */
    public int maskSize = 150;
    public int size = 150;
    public Rect bounds = new Rect();
    public Drawable foreground = null;
    public Path maskPath = null;

    public Matrix maskMatrix = null;
    /**
     * Canvas scale used when drawing into the bitmap; nothing here changes it from 1.
     */
    public float scale = 1;

    /**
     * Offscreen bitmap that prepareMask creates lazily at maskSize; it is kept and reused every
     * frame through bitmapCanvas.
     */
    public Bitmap bitmap = null;
    public Canvas bitmapCanvas = new Canvas();
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;
    public int strokeWidth = 4;
    /**
     * Field initializers run after the ImageView constructor, so getResources is usable here and
     * these sizes are set before the constructor body runs.
     */
    public int foregroundSize = getResources().getDimensionPixelSize(R.dimen.shape_foreground_size);
    public int backgroundSize = getResources().getDimensionPixelSize(R.dimen.shape_background_size);

    public UxSquareShapeView(Context context) {
        this(context, null);
    }

    public UxSquareShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxSquareShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ux_shape_stroke_width);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UxCustomAdaptiveIconView,
                defStyleAttr, 0);
        // The foreground's bounds use foregroundSize before initIcon tints it; a missing attribute
        // leaves the view without a foreground.
        Drawable drawable = ta.getDrawable(R.styleable.UxCustomAdaptiveIconView_foreground_drawable);
        if (drawable != null) {
            drawable.setBounds(0, 0, foregroundSize, foregroundSize);
        }
        String maskStr = ta.getString(R.styleable.UxCustomAdaptiveIconView_mask);
        // Without mask data, initIcon leaves maskPath null and onDraw falls back to drawing the
        // icon alone.
        if (maskStr != null) {
            Path path = PathParser.createPathFromPathData(maskStr);
            initIcon(drawable, path, getResources());
        } else {
            initIcon(drawable, null, getResources());
        }
        ta.recycle();
        // The outline stroke starts fully transparent; only the fade animators change its alpha.
        strokePaint.setColor(a_2.b(getContext(), com.support.appcompat.R.attr.couiColorPrimary, 0));
        strokePaint.setAlpha(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Rescales the mask for the current bounds and redraws; setMask calls it after installing a
     * fresh copy of the path.
     */
    public final void updateMask() {
        prepareMask(bounds);
        invalidate();
    }

    public final void drawMaskedIcon(@NonNull Canvas canvas) {
        canvas.save();
        // Clears the previous frame's pixels so the bitmap holds only the current foreground.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bitmapCanvas.setBitmap(bitmap);
        bitmapCanvas.scale(scale, scale);
        bitmapCanvas.save();
        int left = (backgroundSize - foregroundSize)>>1 ;
        // The foreground is centered as in drawIconOnly, shifted back by half the stroke width.
        bitmapCanvas.translate(left-strokeWidth/2, left-strokeWidth/2);
        if (foreground != null) {
            foreground.draw(bitmapCanvas);
        }
        bitmapCanvas.restore();
        // CLAMP repeats edge pixels beyond the bitmap, so filling a path larger than the bitmap
        // does not tile the icon.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        maskPaint.setShader(shader);
        if (maskPath != null) {
            Path path = new Path(maskPath);
            Matrix matrix = new Matrix();
            // The fill is offset by the same centering amount as the foreground, in view
            // coordinates.
            matrix.setTranslate(left, left);
            path.transform(matrix);
            canvas.drawPath(path, maskPaint);
        }
        canvas.restore();
    }

    /**
     * Scales maskPath in place by the rect size over 150, so the path data is expected in a
     * 150-unit square: a 300-pixel rect gives a factor of 2. The transform changes the stored
     * path, so each call scales it again; callers run it once per freshly copied path.
     */
    public final void prepareMask(@NonNull Rect rect) {
        if (maskMatrix != null && maskPath != null) {
            maskMatrix.setScale(rect.width() * 1.0f / 150, rect.height() * 1.0f / 150);
            maskPath.transform(maskMatrix);
        }
        // The bitmap is allocated only when a mask exists, and only once.
        if (maskPath != null && bitmap == null) {
            bitmap = Bitmap.createBitmap(maskSize, maskSize, Bitmap.Config.ARGB_8888);
        }
        maskPaint.setShader(null);
    }

    /**
     * Sets maskSize, size and bounds and creates both animators, so it must run before any draw;
     * the constructor always calls it.
     */
    public final void initIcon(Drawable foreground, @Nullable Path mask, Resources res) {
        maskSize = res.getDimensionPixelSize(R.dimen.icon_mask_size);
        size = maskSize;
        maskPaint.setAntiAlias(true);
        bounds.set(0, 0, size, size);
        this.foreground = foreground;
        if (foreground != null) {
            foreground.setTint(getResources().getColor(R.color.ux_oplus_custom_shape_normal));
        }
        // The mask is copied so that later in-place scaling never changes the caller's path.
        if (mask != null) {
            maskPath = new Path(mask);
            maskMatrix = new Matrix();
            prepareMask(bounds);
        }
        fadeInAnimator = createFadeInAnimator();
        fadeOutAnimator = createFadeOutAnimator();
    }

    /**
     * Fades the outline in from 0 to 255 over 280 ms; callers start it through getFadeInAnim.
     */
    public final ValueAnimator createFadeInAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.setDuration(280);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                strokePaint.setAlpha(alpha);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                super.onAnimationCancel(animation);
                strokePaint.setAlpha(0);
                invalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Fades the outline out from 255 to 0 over 150 ms; cancelling either animator sets the stroke
     * to alpha 0.
     */
    public final ValueAnimator createFadeOutAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                strokePaint.setAlpha(alpha);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                super.onAnimationCancel(animation);
                strokePaint.setAlpha(0);
                invalidate();
            }
        });
        return valueAnimator;
    }

    public ValueAnimator getFadeInAnim() {
        return fadeInAnimator;
    }

    public ValueAnimator getFadeOutAnim() {
        return fadeOutAnimator;
    }

    /**
     * Used when no mask is set; it draws the foreground at the same centered position as the
     * masked path, with no outline.
     */
    public final void drawIconOnly(@NonNull Canvas canvas) {
        canvas.save();
        int offset = (backgroundSize - foregroundSize)>>1;
        canvas.translate(offset-strokeWidth/2, offset-strokeWidth/2);
        if (foreground != null) {
            foreground.draw(canvas);
        }
        canvas.restore();
    }


    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (maskPath != null) {
            canvas.save();
            drawMaskedIcon(canvas);
            Path path = new Path(maskPath);
            Matrix matrix = new Matrix();
            // Maps the mask, already scaled to size pixels, onto the background square minus the
            // stroke, then shifts it by half the stroke so it stays inside. For example, size 150,
            // background 160 and stroke 4 give 156 / 150 = 1.04 and a 2-pixel shift.
            float scale = (backgroundSize-strokeWidth) * 1.0f / (float) size;
            matrix.setScale(scale, scale);
            matrix.postTranslate(strokeWidth / 2.0f, strokeWidth / 2.0f);
            path.transform(matrix);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
            super.onDraw(canvas);
        } else {
            // This branch skips super.onDraw, so the ImageView's own drawable is drawn only when a
            // mask is set.
            drawIconOnly(canvas);
        }

    }

    /**
     * A non-null path is copied, with a matrix created on first use; null clears both the path and
     * the matrix. Either way updateMask rescales and redraws, and with no mask the view draws the
     * icon alone.
     */
    public void setMask(Path path) {
        if (path != null) {
            if (maskPath == null) {
                maskPath = new Path(path);
                maskMatrix = new Matrix();
            } else {
                maskPath = new Path(path);
            }
        } else {
            maskPath = null;
        }

        if (maskPath == null) {
            maskMatrix = null;
        }
        updateMask();
    }
}
