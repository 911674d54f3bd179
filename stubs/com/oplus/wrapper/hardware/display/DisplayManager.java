// Stand-in for the maker's system wrapper of DisplayManager: the stable display size from the platform display manager.
package com.oplus.wrapper.hardware.display;

import android.graphics.Point;

public class DisplayManager {
    private final android.hardware.display.DisplayManager mDisplayManager;

    public DisplayManager(android.hardware.display.DisplayManager displayManager) {
        mDisplayManager = displayManager;
    }

    public Point getStableDisplaySize() {
        return mDisplayManager.getStableDisplaySize();
    }
}
