/*
 * Builds the list of tile controllers in a fixed order: the fingerprint controller first when its
 * static check on the context passes, then the font-display and screen-zoom controllers
 * unconditionally, then each breathing-light controller whose check passes.
 */
package com.oplus.settingstilelib;

import android.content.Context;

import com.oplus.settingstilelib.settings.BreathingLightItemController;
import com.oplus.settingstilelib.settings.BreathingLightMultiLedItemController;
import com.oplus.settingstilelib.settings.FingerprintItemController;
import com.oplus.settingstilelib.settings.FontDisplayItemController;
import com.oplus.settingstilelib.settings.ScreenZoomItemController;

import com.oplus.settingstilelib.base.SettingsController;

import java.util.ArrayList;
import java.util.List;

public abstract class TileFactory {
    public static List<SettingsController> createTiles(Context context) {
        List<SettingsController> controllers = new ArrayList<>();
        if (FingerprintItemController.isOpticalFingerprintAnimation(context)) {
            controllers.add(new FingerprintItemController());
        }
        controllers.add(new FontDisplayItemController());
        controllers.add(new ScreenZoomItemController());
        // The single-LED and multi-LED checks are independent, so both, one or neither of these
        // controllers may be added, but the list is never empty because two entries are
        // unconditional.
        if (BreathingLightItemController.isSupported(context)) {
            controllers.add(new BreathingLightItemController());
        }
        if (BreathingLightMultiLedItemController.isSupported(context)) {
            controllers.add(new BreathingLightMultiLedItemController());
        }
        return controllers;
    }
}
