/*
 * Draws an image as a circle, a rounded rectangle, or a precomposed shadow image; the mode is
 * picked by type, from the customType attribute or from setType. Setting an image runs
 * setupShader, which rasterizes the drawable into imageBitmap and wraps it in a BitmapShader. In
 * SHADOW mode it also draws that image and shadowDrawable into shadowBitmap. onDraw rescales the
 * shader to the view on each frame. With hasBorder set it also strokes the default and selected
 * outlines. Size changes rebuild the border rects and the outline provider, and two animators fade
 * the selected outline's alpha.
 */
package com.oplus.wallpapers.core.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.garberex.appcompat.roundRect.b_2;
import com.oplus.graphics.OplusOutline;
import com.oplus.wallpapers.core.base.R;
import com.oplus.wallpapers.rely.utils.AnimatorFactory;

import kotlin.Unit;

public class RoundImageView extends AppCompatImageView {
    /**
     * Values for type, as read from the customType attribute or passed to setType; any other value
     * draws only the superclass image, unclipped.
     */
    public static final int CIRCLE = 0;
    public static final int ROUND = 1;
    public static final int SHADOW = 2;

    /**
     * Side of the square view in CIRCLE mode, set in onMeasure and used by onDraw to scale the
     * bitmap to the circle.
     */
    private int size;
    private int minBitmapSize; //两者较小值
    private float radius;
    private Paint defaultOutlinePaint;
    private Paint selectedOutlinePaint;
    private Drawable imageDrawable;               // 图片对应的drawable
    private Bitmap imageBitmap;                   // 图片对应的bitmap
    private BitmapShader imageShader;             // 图片对应的shader
    private RectF viewRect;
    private RectF selectedBorderRect;
    private RectF outerBorderRect;
    private Matrix shaderMatrix;
    private int srcWidth, srcHeight;              // View提供显示的originWidth和originHeight
    private int drawableWidth, drawableHeight;    // 图片的originWidth和originHeight
    /**
     * Reset to 1 at the start of each onDraw and then set per type; updateShaderMatrix uses its
     * own local scale instead.
     */
    private float scale;
    private Paint imagePaint;                     // 图片绘制画笔
    private Context context;
    private int type = 0;
    private int selectedOutlineColor = 0xFFFFFFFF;
    private int defaultOutlineWidth = 4;
    private int defaultOutlineColor;
    private int selectedOutlineWidth = 9;
    private int roundRadius;
    /**
     * Read from customBorderWeight and passed as the last argument of
     * OplusOutline.setSmoothRoundRect.
     */
    private float borderWeight;
    private boolean showDefaultOutline = true;
    /**
     * Gates the animated selection in setSelectedAnimated and all outline strokes in onDraw.
     */
    private boolean hasBorder;

    private Bitmap shadowBitmap;                  // 阴影模式下抽取出来阴影的图片对应的bitmap
    private Drawable shadowDrawable;              // 阴影对应的drawable
    private int shadowWidth;
    private int shadowHeight;
    private int shadowInset;                      // shadowDrawable和srcWidth的差值
    private BitmapShader shadowShader;
    /**
     * Only one of these two runs at a time; both drive selectedOutlinePaint's alpha.
     */
    private Animator selectAnimator;
    private Animator deselectAnimator;
    private final RectF shadowRect = new RectF();      // 阴影对应的矩形
    private final RectF shadowInsetRect = new RectF(); // 根据阴影和内容的差值，内缩得到的矩形，用来绘制内容

    // 构造器
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造器
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        shaderMatrix = new Matrix();

        this.context = context;
        defaultOutlinePaint = new Paint();
        defaultOutlinePaint.setAntiAlias(true);
        defaultOutlinePaint.setStrokeWidth(defaultOutlineWidth);
        defaultOutlinePaint.setStyle(Paint.Style.STROKE);

        // Square source size; it sizes drawables that have no intrinsic size and is the target box
        // in updateShaderMatrix.
        srcWidth = (int) context.getResources().getDimension(com.support.appcompat.R.dimen.coui_roundimageView_src_width);
        srcHeight = srcWidth;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        defaultOutlinePaint.setColor(defaultOutlineColor = a.getColor(R.styleable.RoundImageView_customRoundImageViewOutCircleColor, 0xFFFFFFFF));
        // The default radius is 1dp converted to pixels for the current display density.
        roundRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_customBorderRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // 0 keeps the plain rounded path outline.
        borderWeight = a.getFloat(R.styleable.RoundImageView_customBorderWeight, 0f);
        type = a.getInt(R.styleable.RoundImageView_customType, CIRCLE);
        hasBorder = a.getBoolean(R.styleable.RoundImageView_customHasBorder, false);
        a.recycle();  //typeArray使用完需要recycle
        // Copies the default paint so that it keeps anti-aliasing and the stroke style, then
        // overrides only the width and the color.
        selectedOutlinePaint = new Paint(defaultOutlinePaint);
        selectedOutlinePaint.setStrokeWidth(selectedOutlineWidth);
        selectedOutlinePaint.setColor(selectedOutlineColor);

        // 如果type为SHADOW模式，先初始化阴影
        if (type == SHADOW) {
            // This must come before setupShader, because createShadowBitmap reads shadowDrawable,
            // the shadow sizes and shadowInsetRect.
            initShadow();
        }

        // 会根据当前的模式为图片生成shader等
        setupShader(getDrawable());
        // Animators are created last; setSelected and onDetachedFromWindow dereference them, so
        // neither may run before this point.
        initAnimators();
    }

    /**
     * 将 drawable 转为 bitmap 对象
     * @param drawable 要转换的 drawable
     * @return bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A non-bitmap drawable is rasterized at its intrinsic size, or at the source size when
            // it has none (a color or shape drawable).
            int intrinsicHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : srcHeight;
            int intrinsicWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : srcWidth;

            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            return bitmap;
        }
    }

    /**
     * 更新Outline
     */
    private void updateOutline() {
        // CIRCLE mode keeps no rects or outline provider; its clipping comes from drawing a circle
        // in onDraw.
        if (type != ROUND && type != SHADOW ) {
            return;
        }

        // onDraw uses viewRect as the rect it fills in SHADOW mode and as the path bounds in ROUND
        // mode.
        viewRect = new RectF(0, 0, getWidth(), getHeight());
        if (this.type == ROUND) {
            if (showDefaultOutline) {
                // Insets by half the stroke so that a centred stroke stays inside the view: with
                // width 4 on a 100px view the rect spans 2..98.
                outerBorderRect = new RectF(defaultOutlineWidth / 2.0f, defaultOutlineWidth / 2.0f,
                        getWidth() - defaultOutlineWidth / 2.0f,
                        getHeight() - defaultOutlineWidth / 2.0f);
            }
            // Same inset for the selected stroke: width 9 on a 100px view gives 4.5..95.5.
            selectedBorderRect = new RectF(selectedOutlineWidth / 2.0f, selectedOutlineWidth / 2.0f,
                    getWidth() - selectedOutlineWidth / 2.0f,
                    getHeight() - selectedOutlineWidth / 2.0f);

            // A new provider replaces the old one on each call, so a changed radius or weight
            // takes effect in the view outline.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (borderWeight > 0f) {
                        OplusOutline oplusOutline = new OplusOutline(outline);
                        oplusOutline.setSmoothRoundRect(0, 0, getWidth(), getHeight(), roundRadius, borderWeight);
                    } else {
                        Path rectPath = b_2.a().b(new Rect(0, 0, getWidth(), getHeight()), roundRadius);
                        outline.setPath(rectPath);
                    }
                }
            });
            // Clips everything drawn, outlines included, to the outline shape the provider
            // produces.
            setClipToOutline(true);
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // Each float the animators report is turned into selectedOutlinePaint alpha by
        // setSelectedOutCircleAlpha, which also redraws the view.
        selectAnimator = AnimatorFactory.animateFloatIn(this::onSelectAnimationUpdate);
        deselectAnimator = AnimatorFactory.animateFloatOut(this::onDeselectAnimationUpdate);
        deselectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the superclass directly: the overridden setSelected would cancel the
                // animators. The selected state stays true until the fade-out ends, so onDraw
                // keeps stroking the fading outline.
                RoundImageView.super.setSelected(false);
                setSelectedOutCircleAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    private Unit onSelectAnimationUpdate(Float v) {
        setSelectedOutCircleAlpha(v);
        return null;
    }

    private Unit onDeselectAnimationUpdate(Float v) {
        setSelectedOutCircleAlpha(v);
        return null;
    }

    /**
     * 更新外圈框
     *
     * @param v 透明度
     */
    private void setSelectedOutCircleAlpha(final float v) {
        // The fraction maps to 0..255 by truncation: 0.5 gives 127 and 1.0 gives 255.
        selectedOutlinePaint.setAlpha((int) (v * 0xff));
        invalidate();
    }

    /**
     * 生成shader等
     */
    private void setupShader(Drawable drawable) {
        // 圆角模式使用outline裁切圆角; a bitmap kept from another type is rebuilt for the new image
        if ((type == ROUND && imageBitmap == null) || context == null) {
            // ImageView's constructor can call setImageDrawable before this class assigns context,
            // so that early call returns here; the constructor calls setupShader again later.
            return;
        }

        // 获取imageDrawable
        imageDrawable = getDrawable();

        // Both the view's current drawable and the argument must be present, or the image state is
        // dropped and nothing is shaded.
        if (imageDrawable == null || drawable == null) {  // 若没有设置图片或drawable为空，清空，不绘制
            clearShaders();
            return;
        }

        // 如果传入的drawable与当前不同，则使用传入的drawable
        if (imageDrawable != drawable) {
            imageDrawable = drawable;
        }

        // 保存图片的宽、高
        drawableWidth = imageDrawable.getIntrinsicWidth() > 0 ? imageDrawable.getIntrinsicWidth() : srcWidth;
        drawableHeight = imageDrawable.getIntrinsicHeight() > 0 ? imageDrawable.getIntrinsicHeight() : srcHeight;
        imageBitmap = this.toBitmap(imageDrawable);

        // createShadowBitmap reads imageBitmap and the drawable sizes, so it has to run after the
        // three lines above.
        if (type == SHADOW) {
            // 如果模式为SHADOW则抽取图片bitmap，且生成图片的shader
            shadowBitmap = createShadowBitmap();
            shadowShader = new BitmapShader(shadowBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        // 仅当bitmap非空时，才生成shader
        if (imageBitmap != null) {
            // Built with no matrix; onDraw sets a scale on it before each draw.
            imageShader = new BitmapShader(imageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }

    /**
     * 清空所有相关shader
     */
    private void clearShaders() {
        imageDrawable = null;
        imageBitmap = null;
        imageShader = null;
    }

    /**
     * Fits the drawable into the srcWidth square without ever shrinking it, centres it, then
     * shifts it into the inset content box. For srcWidth 100, a 50x200 drawable and shadowInset
     * 20: scale is max(2, 1) = 2, dy = 0.5*(100-400) = -150, and (int)(-149.5) = -149, so the
     * translation is (10, -139).
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.reset();

        float scaleX = this.srcWidth * 1.0f / this.drawableWidth;
        float scaleY = this.srcHeight * 1.0f / this.drawableHeight;

        // A scale below 1 is clamped to 1, so a larger image is centre-cropped rather than shrunk:
        // a 200x200 drawable in 100 gives scale 1 and dx = -50.
        float newScaleX = scaleX <= 1.0f ? 1.0f : scaleX;
        float newScaleY = scaleY <= 1.0f ? 1.0f : scaleY;
        scale = Math.max(newScaleX, newScaleY);

        dx = 0.5F * (this.srcWidth - (float) this.drawableWidth * scale);
        dy = 0.5F * (this.srcHeight - (float) this.drawableHeight * scale);
        shaderMatrix.setScale(scale, scale);
        // Adding half of shadowInset moves the image origin to the top-left of shadowInsetRect.
        shaderMatrix.postTranslate((int) (dx + 0.5F) + shadowInset / 2.0f, (int) (dy + 0.5F) + shadowInset / 2.0f);
    }

    /**
     * 设置选中动画
     * 只有在有边框模式下才会有选中动画，否则直接设置选中
     * @param selected 选中status
     */
    public void setSelectedAnimated(boolean selected) {
        // Without a window or a border, the state changes at once; onDraw strokes the selected
        // outline only when hasBorder is set.
        if (!isAttachedToWindow() || !hasBorder) {
            setSelected(selected);
            return;
        }
        if ((isSelected() && !deselectAnimator.isRunning()) == selected) { // 取消选中动画运行期间isSelected()仍为true，需结合动画状态判断
            return;
        }
        if (selected) { //selectAnim和deselectAnim只能同时运行一个
            // Calls the superclass so that the overridden setSelected does not reset alpha to full
            // before the fade-in starts.
            deselectAnimator.cancel();
            super.setSelected(true);
            selectAnimator.start();
        } else {
            selectAnimator.cancel();
            // The selected state is cleared only in the deselect listener's onAnimationEnd.
            deselectAnimator.start();
        }
    }

    /**
     * Paints the image path inside shadowInsetRect, then shadowDrawable on top of it, into a
     * shadowWidth by shadowHeight bitmap. It needs initShadow to have set positive sizes and
     * imageBitmap to be non-null.
     */
    public Bitmap createShadowBitmap() {
        updateShaderMatrix();
        shadowShader = new BitmapShader(imageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shadowShader.setLocalMatrix(shaderMatrix);
        imagePaint.setShader(shadowShader);
        Bitmap smallAlbumArtBitmap = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas smallAlbumArtCanvas = new Canvas(smallAlbumArtBitmap);
        // Overwrites the shared roundRadius with half the source width, for example 50 for
        // srcWidth 100; later ROUND paths and outlines use that value too.
        roundRadius = srcWidth / 2;
        Path albumArtPath = b_2.a().c(shadowInsetRect, roundRadius);
        smallAlbumArtCanvas.drawPath(albumArtPath, imagePaint);
        // Drawn after the image so that the shadow artwork lies on top of the content.
        shadowDrawable.setBounds(0, 0, shadowWidth, shadowHeight);
        shadowDrawable.draw(smallAlbumArtCanvas);
        return smallAlbumArtBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animation callbacks from changing a detached view; while it is detached,
        // setSelectedAnimated falls back to setSelected.
        deselectAnimator.cancel();
        selectAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scale = 1.0f;
        // 仅当bitmap非空时，设置shader
        if (imageBitmap != null) {
            // 刷新shader，用最新的属性值渲染
            switch (type) {
                case CIRCLE: {
                    // Fills the circle with the bitmap's shorter side: size 120 with a 300x200
                    // bitmap gives scale 0.6. The matrix has no translation, so the overflow is
                    // cropped from the right or bottom.
                    minBitmapSize = Math.min(imageBitmap.getWidth(), imageBitmap.getHeight());
                    scale = size * 1.0f / minBitmapSize;
                }
                break;
                case ROUND:
                    // Cover scale: a 100x50 view over a 200x200 bitmap gives max(0.5, 0.25) = 0.5.
                    scale = Math.max(getWidth() * 1.0f / imageBitmap.getWidth(),
                            getHeight() * 1.0f / imageBitmap.getHeight());
                    break;
                case SHADOW: {
                    // Scales the precomposed shadow bitmap to cover the view. The return skips
                    // every outline stroke, so SHADOW mode draws only this rect, which viewRect
                    // from updateOutline bounds.
                    scale = Math.max(getWidth() * 1.0f / shadowWidth, getHeight() * 1.0f / shadowHeight);
                    shaderMatrix.reset();
                    shaderMatrix.setScale(scale, scale);
                    shadowShader.setLocalMatrix(shaderMatrix);
                    imagePaint.setShader(shadowShader);
                    canvas.drawRect(viewRect, imagePaint);
                    return;
                }
                default:
                    break;
            }

            //应用imageShader进行绘制
            shaderMatrix.setScale(scale, scale);
            if (imageShader != null) {
                imageShader.setLocalMatrix(shaderMatrix);
                imagePaint.setShader(imageShader);
            }
        } else {
            // Clears the shader so that the superclass can draw its drawable as usual.
            imagePaint.setShader(null);
            // 为"空"时，绘制默认图片
            super.onDraw(canvas);
        }

        if (type == CIRCLE) {
            if (hasBorder) {
                canvas.drawCircle(radius, radius, radius, imagePaint);
                canvas.drawCircle(radius, radius, radius - 0.5f, defaultOutlinePaint);
            } else {
                canvas.drawCircle(radius, radius, radius, imagePaint);
            }
        } else if (type == ROUND) {
            // Built here when updateOutline has not yet run for the current size.
            if (viewRect == null) {
                viewRect = new RectF(0, 0, getWidth(), getHeight());
            }
            if (hasBorder) {
                if (imageBitmap != null) {
                    Path albumArtPath = b_2.a().c(viewRect, roundRadius);
                    canvas.drawPath(albumArtPath, imagePaint);
                }
                if (isSelected()) {
                    // Reducing the radius by half the stroke keeps the corners concentric with the
                    // inset rect: radius 20 and width 9 give 15.5.
                    final Path selectedPath = b_2.a().c(selectedBorderRect, roundRadius - selectedOutlineWidth / 2.0f);
                    canvas.drawPath(selectedPath, selectedOutlinePaint);
                }
                // The default outline also shows while the selected outline is partly transparent,
                // during either fade, so it is visible under the fading stroke.
                if (!isSelected() || (isSelected() && selectedOutlinePaint.getAlpha() < 255)) {
                    if (showDefaultOutline) {
                        final Path strokePath = b_2.a().c(outerBorderRect, roundRadius - defaultOutlineWidth / 2.0f);
                        canvas.drawPath(strokePath, defaultOutlinePaint);
                    }
                }
            } else {
                if (imageBitmap != null) {
                    Path albumArtPath = b_2.a().c(viewRect, roundRadius);
                    canvas.drawPath(albumArtPath, imagePaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // CIRCLE forces a square of the smaller measured side; a zero measurement keeps the
        // previous size.
        if (type == CIRCLE) {
            // 设置为正方形
            int min = Math.min(getMeasuredHeight(), getMeasuredWidth());
            if (min == 0) { min = this.size; }
            size = min;
            setMeasuredDimension(size, size);
            radius = size / 2f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All the rects and the outline depend on the width and height, so they are rebuilt on
        // each size change.
        updateOutline();
    }

    /**
     * 初始化阴影
     */
    public void initShadow() {
        // If the drawable cannot be loaded, the shadow sizes keep their earlier values, which
        // start at zero.
        shadowDrawable = ContextCompat.getDrawable(getContext(), com.support.appcompat.R.drawable.coui_round_image_view_shadow);
        if (shadowDrawable != null) {
            shadowWidth = shadowDrawable.getIntrinsicWidth();
            shadowHeight = shadowDrawable.getIntrinsicHeight();
        }
        shadowRect.set(0, 0, shadowWidth, shadowHeight);

        // shadowDrawable 与 封面图内容的差值
        shadowInset = shadowWidth - srcWidth;
        // 整体使用阴影的矩形内缩，获取内部实际内容的矩形
        shadowInsetRect.set(shadowRect);
        shadowInsetRect.inset(shadowInset / 2.0f, shadowInset / 2.0f);
    }

    /**
     * 设置外圈复圈颜色
     */
    public void setDefaultOutlineColor(final int outlineColor) {
        // An unchanged color skips the redraw.
        if (outlineColor != defaultOutlineColor) {
            this.defaultOutlineColor = outlineColor;
            defaultOutlinePaint.setColor(outlineColor);
            invalidate();
        }
    }

    /**
     * 设置外圈复圈的宽度
     */
    public void setDefaultOutlineWidth(final int outlineWidth) {
        if (outlineWidth != defaultOutlineWidth) {
            this.defaultOutlineWidth = outlineWidth;
            defaultOutlinePaint.setStrokeWidth(outlineWidth);
            // Rebuilds outerBorderRect, whose inset depends on this width.
            updateOutline();
            invalidate();
        }
    }

    /**
     * 设置是否有边框
     * @param hasBorder 有无边框
     */
    public void setHasBorder(boolean hasBorder) {
        // Does not redraw; the change shows at the next draw.
        this.hasBorder = hasBorder;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs after super so that getDrawable returns the new drawable, which setupShader checks.
        setupShader(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable fetched here is a new object, so setupShader uses it in place of the one
        // the superclass holds.
        setupShader(context.getResources().getDrawable(resId));
    }

    /**
     * 设置是否显示默认外圈
     * @param needShowStrokePath 有无默认外圈
     */
    public void setNeedShowDefaultOutline(boolean needShowStrokePath) {
        if (showDefaultOutline != needShowStrokePath) {
            showDefaultOutline = needShowStrokePath;
            updateOutline();
            invalidate();
        }
    }

    /**
     * 设置圆角半径
     * 默认圆角半径为1DP
     * @param roundRadius 圆角半径
     */
    public void setRoundRadius(int roundRadius) {
        if (this.roundRadius != roundRadius) {
            this.roundRadius = roundRadius;
            updateOutline();
            invalidate();
        }
    }

    /**
     * 设置选中状态
     * @param selected 选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        // Any running fade is dropped and the outline returns to full alpha before the state is
        // applied without animation.
        selectAnimator.cancel();
        deselectAnimator.cancel();
        setSelectedOutCircleAlpha(1.0f);
        super.setSelected(selected);
    }

    /**
     * 设置选中外圈颜色
     * @param outlineColor 选中外圈颜色
     */
    public void setSelectedOutlineColor(final int outlineColor) {
        if (outlineColor != selectedOutlineColor) {
            this.selectedOutlineColor = outlineColor;
            selectedOutlinePaint.setColor(outlineColor);
            invalidate();
        }
    }

    /**
     * 设置选中外圈宽度
     * @param outlineWidth 选中外圈Width
     */
    public void setSelectedOutlineWidth(final int outlineWidth) {
        if (outlineWidth != selectedOutlineWidth) {
            selectedOutlineWidth = outlineWidth;
            selectedOutlinePaint.setStrokeWidth(outlineWidth);
            // Rebuilds selectedBorderRect, whose inset depends on this width.
            updateOutline();
            invalidate();
        }
    }

    /**
     * 设置模式
     * @param type  CIRCLE
     *              ROUND
     *              SHADOW
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Shader setup is redone only when entering SHADOW; other types reuse the existing shader.
            if (type == SHADOW) {
                // The shadow drawable and its rects are loaded only once and kept for later
                // switches back to SHADOW.
                if (shadowDrawable == null) {
                    initShadow();
                }
                // 当drawable为shadow时，重新绘制shader
                setupShader(getDrawable());
            }
            // The rects and outline of ROUND and SHADOW are built for the current size, since a
            // size change while in CIRCLE left them unset.
            updateOutline();
            invalidate();
        }
    }
}
