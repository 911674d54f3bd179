/*
 * Static helpers that replace a view's background, doing nothing when the view is null.
 */
package com.garberex.appcompat.rippleutil;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.garberex.appcompat.darkmode.DarkModeHelper;
import com.garberex.appcompat.state.StateLayerDrawable;
import com.garberex.appcompat.state.TintStateDrawable;

public abstract
class RippleUtils {

    public static
    void setStateBackground(View view, int resId) {
        if (view == null) {
            return;
        }

        // The background is a one-layer state drawable wrapping a tint-state drawable configured
        // from resId.
        Drawable[] layers = new Drawable[1];
        TintStateDrawable background = new TintStateDrawable(view.getContext());
        layers[0] = background;
        background.setType(resId);
        view.setBackground(new StateLayerDrawable(layers));

        // Dark-mode forcing is switched off for this view after the background is installed.
        DarkModeHelper.setForceDark(view, false);
    }

    public static
    void setRippleBackground(View view, int radius, boolean hasTextPadding) {
        if (view == null) {
            return;
        }
        // Each call creates a new ripple drawable; the radius and padding flag go straight to
        // TextRippleDrawable.
        view.setBackground(new TextRippleDrawable(view.getContext(), radius, hasTextPadding));
    }
}
