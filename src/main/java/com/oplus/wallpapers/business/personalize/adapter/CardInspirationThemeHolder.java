/*
 * Defines a clickable item view holder whose protected constructor passes a null item view up to
 * ClickableItemViewHolder.
 */
package com.oplus.wallpapers.business.personalize.adapter;

import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder;

public class CardInspirationThemeHolder extends ClickableItemViewHolder {
    protected CardInspirationThemeHolder() {
        super(null);
    }
}
