/*
 * Inflates the flip preview layout into itself and forwards the time colour and orientation to the
 * clock view found in it.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oplus.wallpapers.business.preview.R

class FlipWallpaperPreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val TAG = "FlipWallpaperPreviewLayout"
    }

    private var lockScreenClock: LockedScreenClockView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_flip_wallpaper_preview, this)
        // The inflated layout must contain lock_screen_clock, since the field is non-null and set
        // only here.
        lockScreenClock = findViewById(R.id.lock_screen_clock)
    }

    /**
     * Has no storage of its own; reading returns whatever colour the clock view currently holds.
     */
    var timeColor: Int
        get() {
            return lockScreenClock.timeColor
        }
        set(value) {
            lockScreenClock.timeColor = value
        }

    fun setTimeOrientation(orientation: LockedScreenClockView.TimeOrientation) {
        lockScreenClock.updateClock(false, orientation)
    }
}
