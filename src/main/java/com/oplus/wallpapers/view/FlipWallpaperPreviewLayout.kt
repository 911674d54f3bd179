/*
 * Inflates a preview layout holding a lock-screen clock view and forwards time orientation and
 * color calls to that clock.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oplus.wallpapers.R

class FlipWallpaperPreviewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object
    /**
     * Resolved in init right after inflation, so every method can use it.
     */
    private val clockView: LockedScreenClockView

    init {
        LayoutInflater.from(context).inflate(R.layout.flip_wallpaper_preview_layout, this)
        clockView = findViewById(R.id.lock_screen_clock)
    }

    fun setTimeOrientation(orientation: LockedScreenClockView.Orientation) {
        clockView.updateTimeLayout(false, orientation)
    }

    fun setTimeColor(color: Int) {
        clockView.setTimeColor(color)
    }

    fun getTimeColor(): Int {
        return clockView.getTimeColor()
    }
}
