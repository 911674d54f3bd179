/*
 * Replaces DisplayManager.getDisplays(category) in tests. The built-in category answers with just
 * the default display, and every other category falls through to the framework's own code.
 */
package com.oplus.wallpapers.host

import android.hardware.display.DisplayManager
import android.view.Display
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The phone's framework (the maker's DisplayManager) answers the "built-in displays" category with the phone's own screens;
 * plain Android knows no such category and answers none, so screen-sized work (theme thumbnails) would get 0 x 0.
 */
@Implements(DisplayManager::class)
class ShadowBuiltInDisplays : ShadowDisplayManager() {
    @RealObject
    private lateinit var realManager: DisplayManager

    /**
     * Example: the built-in category gives a one-element array holding the default display; null
     * or any other category gives whatever the real method returns.
     */
    @Implementation
    fun getDisplays(category: String?): Array<Display> =
        if (category == "android.hardware.display.category.BUILTIN") arrayOf(realManager.getDisplay(Display.DEFAULT_DISPLAY))
        else reflector(DisplayManagerReflector::class.java, realManager).getDisplays(category)

    @ForType(DisplayManager::class)
    private interface DisplayManagerReflector {
        // @Direct runs the real method body rather than this shadow, so the fall-through never
        // loops back into getDisplays here.
        @Direct
        fun getDisplays(category: String?): Array<Display>
    }
}
