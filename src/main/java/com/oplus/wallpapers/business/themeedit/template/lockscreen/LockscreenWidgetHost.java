/*
 * Lock screen view exposing its widget area: a BoxView, graffiti text, primary and secondary
 * widget colors and a widget count.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen;

import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView;
import com.oplus.wallpapers.core.base.view.GraffitiTextView;
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity;

public interface LockscreenWidgetHost extends LockscreenView {
    BoxView getBoxView();

    GraffitiTextView getGraffitiText();

    WidgetColorEntity getPrimaryColorEntity();

    WidgetColorEntity getSecondaryColor();

    int getWidgetCount();
}
