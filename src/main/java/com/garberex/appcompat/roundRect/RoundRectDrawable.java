/*
 * Draws a rectangle with smooth rounded corners as a fill, a stroke or both, taking the outline
 * from RoundRectPaths. Colors, tint, stroke width, radius and alpha live in a RoundRectState that
 * is also the constant state, so drawables built from it share settings until mutate copies it.
 * Both paths are rebuilt lazily inside draw while pathDirty is set. State changes pick paint
 * colors from the state's color lists, and tint settings become a PorterDuff filter used whenever
 * no explicit color filter is set.
 */
package com.garberex.appcompat.roundRect;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public
class RoundRectDrawable extends Drawable {

    private RoundRectState state;

    private Paint fillPaint;

    private Paint strokePaint;

    private RectF boundsF;

    private Path fillPath;

    private Path strokePath;

    /**
     * Set by a bounds change, invalidateSelf or newDrawable; draw rebuilds both paths and clears
     * it, and it starts false here.
     */
    private boolean pathDirty;

    private PorterDuffColorFilter fillColorFilter;

    private PorterDuffColorFilter strokeColorFilter;

    public RoundRectDrawable() {
        this(new RoundRectState());
    }

    public RoundRectDrawable(RoundRectState state) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so both outlines are drawn anti-aliased.
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.boundsF = new RectF();
        this.fillPath = new Path();
        this.strokePath = new Path();
        this.state = state;

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    private void updateFillPath() {
        // Refills the same Path object from the current bounds and state.radius; fill and stroke
        // use identical geometry.
        fillPath = RoundRectPaths.createRoundRectPath(fillPath, getBoundsRect(), state.radius);
    }

    private void updateStrokePath() {
        strokePath = RoundRectPaths.createRoundRectPath(strokePath, getBoundsRect(), state.radius);
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        // Returns null unless both tint and mode are set; the color is resolved for the drawable
        // state at this moment, falling back to 0 when nothing matches.
        return tint != null && tintMode != null ? new PorterDuffColorFilter(tint.getColorForState(this.getState(), 0), tintMode) : null;
    }

    private boolean hasFill() {
        // Reads as (non-transparent paint color) or (tint filter present), so a tint alone can
        // make a transparent fill draw, while color 0 with no tint skips it.
        return fillPaint != null && fillPaint.getColor() != 0 || fillColorFilter != null;
    }

    private boolean hasStroke() {
        return strokePaint != null && strokePaint.getStrokeWidth() > 0.0F && strokePaint.getColor() != 0 || strokeColorFilter != null;
    }

    // Scales a paint alpha by the drawable alpha (both in 0..255)
    private static int multiplyAlpha(int color, int alpha) {
        // Adding alpha>>>7 turns 255 into 256 so full alpha keeps the value: 200 with alpha 255
        // gives 200*256>>>8 = 200, and with alpha 128 gives 200*129>>>8 = 100.
        return color * (alpha + (alpha >>> 7)) >>> 8;
    }

    private boolean updateStateColors(int[] stateSet) {
        boolean changed = false;

        int currentColor;
        int newColor;

        if (state.fillColors != null) {
            currentColor = fillPaint.getColor();
            // The current paint color is the fallback, so a state set that matches nothing leaves
            // the color as it was and reports no change.
            newColor = state.fillColors.getColorForState(stateSet, currentColor);
            if (currentColor != newColor) {
                fillPaint.setColor(newColor);
                changed = true;
            }
        }

        if (state.strokeColors != null) {
            currentColor = strokePaint.getColor();
            newColor = state.strokeColors.getColorForState(stateSet, currentColor);
            if (currentColor != newColor) {
                strokePaint.setColor(newColor);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        // An explicit color filter from setColorFilter takes priority over the tint filter for
        // both paints.
        this.fillPaint.setColorFilter(state.colorFilter != null ? state.colorFilter : fillColorFilter);
        int prevFillAlpha = fillPaint.getAlpha();
        // The alpha is scaled only for this draw and restored at the end, so repeated draws do not
        // keep shrinking it.
        this.fillPaint.setAlpha(multiplyAlpha(prevFillAlpha, state.alpha));

        this.strokePaint.setStrokeWidth(state.strokeWidth);
        this.strokePaint.setColorFilter(state.colorFilter != null ? state.colorFilter : strokeColorFilter);
        int prevStrokeAlpha = strokePaint.getAlpha();
        strokePaint.setAlpha(multiplyAlpha(prevStrokeAlpha, state.alpha));

        // Rebuilding here rather than in onBoundsChange means any number of bounds or radius
        // changes cost one rebuild at the next draw.
        if (pathDirty) {
            this.updateStrokePath();
            this.updateFillPath();
            pathDirty = false;
        }

        if (hasFill()) {
            canvas.drawPath(fillPath, this.fillPaint);
        }
        if (hasStroke()) {
            canvas.drawPath(strokePath, this.strokePaint);
        }

        fillPaint.setAlpha(prevFillAlpha);
        strokePaint.setAlpha(prevStrokeAlpha);
    }

    protected RectF getBoundsRect(){
        // One RectF is reused, so the returned object is overwritten by the next call.
        boundsF.set(getBounds());
        return boundsF;
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the rounded corners leave transparent pixels.
        return -3;
    }

    @Override
    public boolean isStateful() {
        // Any stateful tint, inner tint, stroke or fill list makes the drawable stateful, which is
        // what lets onStateChange receive state sets.
        if (!super.isStateful()) {
            ColorStateList tint = this.state.tintList;

            return (tint != null && tint.isStateful())
                || (state.innerTintList != null && state.innerTintList.isStateful())
                || this.state.strokeColors != null && state.strokeColors.isStateful()
                || this.state.fillColors != null && state.fillColors.isStateful();
        }

        return true;
    }

    public void setRadius(float radius) {
        // Only stores the value; the outline changes at the next rebuild, which needs pathDirty
        // set first.
        state.radius = radius;
    }

    @Override
    public Drawable mutate() {
        // Each call copies the state and detaches this drawable from others sharing it; the copy
        // keeps colors, filter, tint list, stroke width and radius, while tint mode and alpha
        // start again at SRC_IN and 255.
        state = new RoundRectState(state);
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        pathDirty = true;
        super.onBoundsChange(bounds);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Returning true makes the caller redraw; invalidateSelf also marks the paths stale.
        boolean changed = updateStateColors(stateSet);

        if (changed) {
            this.invalidateSelf();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        if (state.alpha != alpha) {
            state.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        if (this.state.colorFilter != filter) {
            this.state.colorFilter = filter;
            this.invalidateSelf();
        }
    }

    @Override
    public void setTint(int tintColor) {
        this.setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.state.tintList = tint;
        // Fill and stroke get the same filter object built with the current tint mode; a null list
        // clears both filters.
        PorterDuffColorFilter filter = createTintFilter(tint, this.state.tintMode);
        this.fillColorFilter = filter;
        this.strokeColorFilter = filter;
        this.notifyTintChanged();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.state.tintMode = tintMode;
        PorterDuffColorFilter filter = createTintFilter(this.state.tintList, tintMode);
        this.fillColorFilter = filter;
        this.strokeColorFilter = filter;
        this.notifyTintChanged();
    }

    public void notifyTintChanged() {
        // Tint changes keep the geometry, so this skips the path rebuild that invalidateSelf would
        // force; a rebuild already pending from a bounds change stays pending.
        super.invalidateSelf();
    }

    @Override
    public void invalidateSelf() {
        // Every invalidation, including color and alpha changes, forces a path rebuild at the next
        // draw.
        this.pathDirty = true;
        super.invalidateSelf();
    }

    /**
     * Shared drawing state: colors, tint, stroke width, corner radius and alpha.
     */
    static final class RoundRectState extends Drawable.ConstantState{

        public ColorStateList fillColors;

        public ColorStateList strokeColors;

        /**
         * Only isStateful reads this list.
         */
        public ColorStateList innerTintList;

        public ColorFilter colorFilter;

        public ColorStateList tintList;

        public PorterDuff.Mode tintMode;

        public float strokeWidth;

        public float radius;

        public int alpha;

        /**
         * strokeWidth and radius stay 0, so a fresh state draws square corners and no stroke.
         */
        public RoundRectState() {
            this.fillColors = null;
            this.strokeColors = null;
            this.innerTintList = null;
            this.colorFilter = null;
            this.tintList = null;
            this.tintMode = PorterDuff.Mode.SRC_IN;
            this.alpha = 255;
        }

        public RoundRectState(RoundRectState state) {
            this.tintMode = PorterDuff.Mode.SRC_IN;
            this.alpha = 255;
            this.colorFilter = state.colorFilter;
            this.fillColors = state.fillColors;
            this.strokeColors = state.strokeColors;
            this.innerTintList = state.innerTintList;
            this.tintList = state.tintList;
            this.strokeWidth = state.strokeWidth;
            this.radius = state.radius;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            // The new drawable shares this state object, and pathDirty is forced so its first draw
            // builds the paths.
            RoundRectDrawable drawable = new RoundRectDrawable(this);
            drawable.pathDirty = true;
            return drawable;
        }
    }
}
