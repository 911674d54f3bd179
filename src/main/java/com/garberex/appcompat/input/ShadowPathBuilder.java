/*
 * Collects stroked paths, each with its own shadow paint, and renders them into a new ARGB bitmap
 * of the given size. addShadow appends to two lists kept index-aligned, toBitmap draws each pair
 * clipped to its own path, and clear empties both so the builder can be reused.
 */
package com.garberex.appcompat.input;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

class ShadowPathBuilder {
    int width;
    int height;
    /**
     * Paints and paths share indices; addShadow always appends to both together.
     */
    List paints = new ArrayList();
    List paths = new ArrayList();

    public ShadowPathBuilder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addShadow(float shadowRadius, float shadowDx, float shadowDy, int shadowColor, int color, float strokeWidth, Path path) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        this.paints.add(paint);
        this.paths.add(path);
    }

    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Color 0 is fully transparent, so undrawn areas stay clear.
        canvas.drawColor(0);
        // The layer spans the whole canvas; restoreToCount below composites it back.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), (Paint)null);

        for(int index = 0; index < this.paths.size(); ++index) {
            // Null entries are skipped, not drawn.
            if (this.paths.get(index) != null && this.paints.get(index) != null) {
                // Each path is clipped on its own; only the stroke and shadow inside the path
                // show.
                canvas.save();
                canvas.clipPath((Path)this.paths.get(index));
                canvas.drawPath((Path)this.paths.get(index), (Paint)this.paints.get(index));
                canvas.restore();
            }
        }

        canvas.restoreToCount(saveCount);
        // Each call allocates a new bitmap for the caller.
        return bitmap;
    }

    public void clear() {
        if (this.paints != null) {
            this.paints.clear();
        }

        if (this.paths != null) {
            this.paths.clear();
        }
    }
}
