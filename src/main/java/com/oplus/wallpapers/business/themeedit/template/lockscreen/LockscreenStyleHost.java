/*
 * Lock screen view exposing its style card: the card view and bitmap, a fashion image, graffiti
 * text, widget and tertiary colors, plus a style count, the current index and a style bitmap per
 * index.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen;

import android.graphics.Bitmap;

import com.garberex.appcompat.cardview.COUICardView;
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView;
import com.oplus.wallpapers.core.base.view.GraffitiTextView;
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity;

public interface LockscreenStyleHost extends LockscreenView {
    Bitmap getCardBitmap();

    COUICardView getCardView();

    FashionImageView getFashionImageView();

    GraffitiTextView getStyleGraffitiText();

    Bitmap getStyleBitmap(int index);

    int getStyleCount();

    int getStyleIndex();

    WidgetColorEntity getTertiaryColor();

    WidgetColorEntity getWidgetColor();
}
