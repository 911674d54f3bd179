/*
 * Draws a tinted foreground icon centered in a square, plus a stroked outline along a mask path
 * looked up from the view's tag attribute. The constructor reads the tag and foreground from XML
 * before initView, because initView needs the tag to fetch the path. After each measure pass, a
 * posted task scales the path to the view's size minus the stroke width. onDraw strokes that path
 * with strokePaint, whose alpha starts at 0 and is changed only by the fade-in and fade-out
 * animators that callers reach through the getters.
 */
package com.oplus.uxicon.ui.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.contextutil.a_2;
import com.oplus.uxicon.ui.MaskPathUtils;
import com.oplus.uxicon.ui.R;

public class UxShapeView extends ImageView {
    /**
     * Key passed to MaskPathUtils to choose the outline path; it comes from the view_tag
     * attribute.
     */
    public String tag = "";
    public Path path;
    public Rect bounds = new Rect();
    public Drawable foreground;
    public Drawable backgroundDrawable;
    public int foregroundSize = 127;
    public int backgroundSize = 156;
    /**
     * Outline paint; initView sets its alpha to 0, keeping the outline invisible until
     * fadeInAnimator runs.
     */
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final PathInterpolator interpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    public int alpha;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;
    public int strokeWidth = 4;
    public int gapWidth = 3;

    public UxShapeView(Context context) {
        this(context, null);
    }

    public UxShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UxShapeView);
        tag = typedArray.getString(R.styleable.UxShapeView_view_tag);
        foreground = typedArray.getDrawable(R.styleable.UxShapeView_foreground);
        typedArray.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        setForceDarkAllowed(false);
        // Dimension resources replace the field defaults, so the 127, 156, 4 and 3 values hold
        // only until here.
        foregroundSize = getResources().getDimensionPixelSize(R.dimen.shape_foreground_size);
        backgroundSize = getResources().getDimensionPixelSize(R.dimen.shape_background_size);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ux_shape_stroke_width);
        gapWidth = getResources().getDimensionPixelSize(R.dimen.ux_shape_gap_width);
        // The foreground is laid out in a foregroundSize square at the origin, and onDraw moves it
        // into place.
        bounds.set(0, 0, foregroundSize, foregroundSize);
        path = MaskPathUtils.getMaskPathForTag(getContext(), tag);
        // The foreground may be missing from the layout attributes, so it is only set up when
        // present.
        if (foreground != null) {
            foreground.setBounds(bounds);
            foreground.setTint(context.getColor(R.color.ux_oplus_custom_shape_normal));
        }
        backgroundDrawable = new ColorDrawable(Color.parseColor("#FFFBFBFB"));
        backgroundDrawable.setBounds(0, 0, foregroundSize, foregroundSize);
        strokePaint.setColor(a_2.b(getContext(), com.support.appcompat.R.attr.couiColorPrimary, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAlpha(0);
        strokePaint.setStrokeWidth(strokeWidth);
        fadeInAnimator = createFadeInAnimator();
        fadeOutAnimator = createFadeOutAnimator();
    }

    /**
     * Fades the outline from 0 to 255 over 280 ms. Nothing here starts it; callers get it through
     * getFadeInAnim.
     */
    public final ValueAnimator createFadeInAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.setDuration(280);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                strokePaint.setAlpha(alpha);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling hides the outline instead of leaving it at a partial alpha.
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
     * Fades the outline from 255 to 0 over 150 ms; on cancel it likewise leaves the outline fully
     * hidden.
     */
    public final ValueAnimator createFadeOutAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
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

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        // Centers the foreground: a background of 160 and a foreground of 120 give (160 − 120) >>
        // 1 = 20.
        int left = (backgroundSize - foregroundSize)>>1;
        canvas.translate(left, left);
        if (foreground != null) {
            foreground.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        // Shifts the path by half the stroke so the stroke's outer half stays inside the view. A
        // path scaled to width − strokeWidth that starts at 0 then spans the whole width once
        // stroked.
        int offset = strokeWidth / 2;
        canvas.translate(offset, offset);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Scaling is posted so it runs after layout, when getWidth and getHeight are set. The
        // factor comes from the path's current bounds, so repeated passes rescale to the new size
        // rather than compounding. With width 160, stroke 4 and a path 100 wide, the factor is
        // 1.56; a later pass at the same size computes 1.
        post(() -> {
            RectF rect = new RectF();
            path.computeBounds(rect, false);
            Matrix matrix = new Matrix();
            matrix.reset();
            float scaleX = (float) (getWidth() - strokeWidth) / rect.width();
            float scaleY = (float) (getHeight() - strokeWidth) / rect.height();
            matrix.setScale(scaleX, scaleY);
            path.transform(matrix);
        });
    }
}
