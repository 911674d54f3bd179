// Stand-in for the maker's AI unit SDK class BitmapInputSlot: an input frame that carries one bitmap.
package com.oplus.aiunit.core.base;

import android.graphics.Bitmap;

import com.oplus.aiunit.core.data.IBitmap;

public class BitmapInputSlot extends FrameInputSlot {
    public static final String KEY_BITMAP = "package::input_bitmap";
    public static final String KEY_BITMAP_COPY = "package::input_bitmap_copy";

    public BitmapInputSlot(AIContext aiContext) {
        super(aiContext);
    }

    /** Sets the bitmap to process; with copy the service gets its own copy, so the caller may recycle its one. */
    public void setValue(Bitmap bitmap, boolean copy) {
        final Bitmap value = copy && bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
        getFramePackage().setParam(KEY_BITMAP, new IBitmap.Stub() {
            @Override
            public Bitmap getBitmap() {
                return value;
            }
        });
        getFramePackage().setParam(KEY_BITMAP_COPY, copy);
    }

    public Bitmap getBitmap() {
        Object value = getFramePackage().getParamPackage().getParamCallback(KEY_BITMAP);
        return value instanceof IBitmap ? ((IBitmap) value).getBitmap() : null;
    }
}
