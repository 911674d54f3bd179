/*
 * Keeps every default add, remove and move animation and only sets supportsChangeAnimations to
 * false once, at construction.
 */
package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the wallpaper grid: removals fade out and the rest slide in, without the
 * change cross-fade, so a selection rebind does not flash.
 */
class WallpaperItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
