/*
 * Builds a clickable list holder whose item view is created by a BreathLightCardController for the
 * given parent.
 */
package com.oplus.wallpapers.business.personalize.adapter;

import android.view.ViewGroup;

import com.oplus.aiunit.vision.BreathLightCardController;
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder;

import java.util.Objects;

public class CardBreathLightHolder extends ClickableItemViewHolder {

    public CardBreathLightHolder(BreathLightCardController viewFactory, ViewGroup parent) {
        // requireNonNull makes a null view from createView fail here with a NullPointerException.
        super(Objects.requireNonNull(viewFactory.createView(parent)));
    }
}
