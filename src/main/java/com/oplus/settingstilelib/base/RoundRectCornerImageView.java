/*
 * An ImageView that clips its drawing to a rounded rectangle matching its own bounds.
 * onSizeChanged keeps the rect at the view's current size. onDraw then asks the shared
 * RoundRectPathBuilder for a path over that rect, using a corner radius read from a dimension
 * resource.
 */
package com.oplus.settingstilelib.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oplus.settingstilelib.R;

public class RoundRectCornerImageView extends ImageView {
    private float cornerRadius;
    private Paint paint;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        initView(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.path = new Path();
        this.rect = new RectF();
        this.cornerRadius = (float) context.getResources().getDimensionPixelSize(R.dimen.image_corner);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip has to be set before super.onDraw so the image is drawn inside it; until the
        // first size change the rect is still all zeros.
        canvas.clipPath(RoundRectPathBuilder.getInstance().createRoundRectPathForRect(this.rect, this.cornerRadius));
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect spans from 0,0 because canvas coordinates in onDraw are relative to the view
        // itself, not to its parent.
        this.rect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
    }
}
