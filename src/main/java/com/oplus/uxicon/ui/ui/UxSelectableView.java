/*
 * Draws an icon centered on a square outline that fades in when the view becomes selected and
 * fades out when it is deselected. onDraw paints the outline drawable and then the icon set
 * through setDrawable, and on every pass it checks the selection state to start one of two alpha
 * animators. Each animator frame updates the outline alpha and invalidates, so onDraw keeps
 * running until the animation ends. setSelected re-arms the appear animation on deselection, while
 * needAppearAnimation and outlineVisible track where the cycle stands so that no animation starts
 * while another is running.
 */
package com.oplus.uxicon.ui.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.garberex.appcompat.contextutil.a_2;
import com.oplus.uxicon.ui.R;
import com.oplus.uxicon.ui.util.IconLoaderHelper;

public class UxSelectableView extends AppCompatImageView {
    private static final String TAG = "UxSelectableView";
    public static final PathInterpolator interpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    public OutlineDrawable outline;
    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();
    public Context context;
    public boolean needAppearAnimation;
    public ValueAnimator appearAnimator; // 定义appearAnimator属性
    public ValueAnimator disappearAnimator; // 定义disappearAnimator属性
    public Paint paint;
    public int themeSize = 156;
    public int bgSize = 156;
    /**
     * Scales the paint alpha inversely to the outline: outline alpha 0 gives (255 − 0) × 0.15 =
     * 38, and outline alpha 255 gives 0.
     */
    public float alphaFactor = 0.15f;
    public int alpha;
    /**
     * True once the selected state has been drawn; onDraw uses it to know that a disappear
     * animation is still owed after deselection.
     */
    public boolean outlineVisible;
    public int iconSize = 156;
    /**
     * Set by setDrawable from IconLoaderHelper.processDrawable, and chooses between iconSize
     * bounds and srcRect bounds for the icon.
     */
    public boolean useFixedBounds = false;
    public Drawable drawable;

    public UxSelectableView(Context context) {
        this(context, null);
    }

    public UxSelectableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxSelectableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        needAppearAnimation = true;
        outlineVisible = false;
        initView(context);
    }

    public void cancelAppearAnimation() {
        if (appearAnimator != null && appearAnimator.isRunning()) {
            appearAnimator.cancel();
        }
    }

    public void cancelDisappearAnimation() {
        if (disappearAnimator != null && disappearAnimator.isRunning()) {
            disappearAnimator.cancel();
        }
    }

    /**
     * Reads all sizes from dimension resources, so themeSize, bgSize and iconSize replace their
     * 156 defaults before any drawing. iconSize reads the same dimension as themeSize, so both
     * bound choices in setDrawable produce the same square.
     */
    public final void initView(Context context) {
        this.context = context;
        setForceDarkAllowed(false);
        themeSize = getResources().getDimensionPixelSize(R.dimen.ux_icon_theme_size);
        bgSize = getResources().getDimensionPixelSize(R.dimen.theme_bg_size);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.ux_icon_theme_size);
        srcRect.set(0, 0, themeSize, themeSize);
        dstRect.set(0, 0, bgSize, bgSize);

        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.ux_theme_path_radius);
        int strokeGap = getResources().getDimensionPixelSize(R.dimen.ux_theme_shadow_stroke);
        // The outline covers the full bgSize square held in dstRect.
        outline = new OutlineDrawable(strokeWidth, bgSize, strokeGap,
                a_2.b(context, com.support.appcompat.R.attr.couiColorPrimary, 0));
        outline.setBounds(dstRect);
        // Both animators are built once here and reused for every selection change; onDraw uses
        // them without null checks, so they must exist before the first draw.
        appearAnimator = createAppearAnimator();
        disappearAnimator = createDisappearAnimator();
    }

    /**
     * Animates 0 to 255 over 280 ms. Each frame pushes the value into the outline and invalidates,
     * which also drives the next onDraw check.
     */
    public final ValueAnimator createAppearAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.setDuration(280);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                outline.setOutlineAlpha(alpha);
                paint.setAlpha((int) ((255 - alpha) * alphaFactor));
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                super.onAnimationStart(animation);
                Log.d(TAG, "outLineAppearAnimator start --  ");
            }

            // On cancel the outline is hidden at once and outlineVisible is cleared, so onDraw
            // will not run a disappear animation for an outline that never finished appearing.
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                super.onAnimationCancel(animation);
                outline.setOutlineAlpha(0);
                paint.setAlpha((int) ((255 - alpha) * alphaFactor));
                outlineVisible = false;
                invalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Animates 255 to 0 over 150 ms, with the same per-frame handling as the appear animator.
     */
    public final ValueAnimator createDisappearAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                outline.setOutlineAlpha(alpha);
                paint.setAlpha((int) ((255 - alpha) * alphaFactor));
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                super.onAnimationStart(animation);
                Log.d(TAG, "outLineDisappearAnimator start --  ");
            }

            // Cancelling hides the outline but leaves outlineVisible alone, since onDraw already
            // cleared it when this animation started.
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                super.onAnimationCancel(animation);
                outline.setOutlineAlpha(0);
                paint.setAlpha((int) ((255 - alpha) * alphaFactor));
                invalidate();
            }
        });
        return valueAnimator;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        outline.draw(canvas);
        canvas.save();
        if (drawable != null) {
            // Centers the themeSize icon inside the bgSize square; for example, bgSize 160 and
            // themeSize 140 give an offset of 10 on each axis.
            int left = (bgSize - themeSize) / 2;
            if (useFixedBounds) {
                canvas.translate(left, left);
                drawable.draw(canvas);
                canvas.translate(-left, -left);
            } else {
                canvas.translate(left, left);
                drawable.draw(canvas);
                canvas.translate(-left, -left);
            }
        }
        canvas.restore();
        super.onDraw(canvas);

        if (isSelected()) {
            // The appear animation starts at most once per selection, because the flag is cleared
            // as soon as it starts and is set again only by setSelected(false).
            if (needAppearAnimation && !appearAnimator.isRunning() && !disappearAnimator.isRunning()) {
                // 开始播放appear动画
                appearAnimator.start();
                // 设置needAppearAnimation为false，防止重复播放
                needAppearAnimation = false;
            }
            outlineVisible = true;
        } else if (outlineVisible) {
            // If either animator is still running, the start is deferred. Its frames keep
            // invalidating, so a later onDraw starts the disappear animation once both are idle.
            if (!appearAnimator.isRunning() && !disappearAnimator.isRunning()) {
                // 开始播放disappear动画
                disappearAnimator.start();
                outlineVisible = false;
            }
        }
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable is ignored, and the previous icon stays.
        if (drawable != null) {
            this.drawable = drawable;
            this.useFixedBounds = IconLoaderHelper.processDrawable(drawable);
            if (useFixedBounds) {
                this.drawable.setBounds(0, 0, iconSize, iconSize);
            } else {
                this.drawable.setBounds(srcRect);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Re-arms the appear animation only on deselection, so repeated setSelected(true) calls
        // don't replay it.
        if (!selected) needAppearAnimation = true;
    }
}
