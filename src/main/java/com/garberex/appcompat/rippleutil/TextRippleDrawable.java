/*
 * Ripple background for text: the ripple color comes from a theme press-color attribute, the
 * content layer is transparent, and a round rect with the given radius is the mask that confines
 * the ripple.
 */
package com.garberex.appcompat.rippleutil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

import com.garberex.appcompat.contextutil.ContextColorHelper;
import com.garberex.appcompat.statelistutil.ColorStateListFactory;
import com.support.appcompat.R;

public
class TextRippleDrawable extends RippleDrawable {

    public static final int DEFAULT_ALPHA = 34;

    private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");

    public TextRippleDrawable(Context context, int radius, boolean hasTextPadding) {
        // The ripple color list is built from the resolved theme color and transparent; the mask's
        // radius is fixed per instance.
        super(ColorStateListFactory.create(ContextColorHelper.getAttrColor(context, getPressColorAttr()), TRANSPARENT_COLOR), new ColorDrawable(TRANSPARENT_COLOR), new RadiusRoundRectDrawable(radius));

        if (hasTextPadding) {
            applyTextPadding(context);
        }
    }

    private void applyTextPadding(Context context) {
        int horizontal = context.getResources().getDimensionPixelOffset(R.dimen.text_ripple_bg_padding_horizontal);
        int vertical = context.getResources().getDimensionPixelOffset(R.dimen.text_ripple_bg_padding_vertical);
        // Horizontal padding goes on left and right and vertical padding on top and bottom, both
        // read as pixel offsets from dimension resources.
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    private static int getPressColorAttr() {
        return R.attr.couiColorPressBackground;
    }
}
