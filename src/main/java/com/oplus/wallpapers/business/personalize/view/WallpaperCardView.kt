/*
 * A card view that uses the "middle" draw size type, reloads its background layer from the current
 * cardDto after a configuration change, and shows a fallback string when the title is empty.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import com.oplus.wallpapers.business.personalize.R

class WallpaperCardView(context: Context, attrs: AttributeSet?) :
    BaseCardView(context, attrs) {

    override fun getDrawConfigSizeType(): String {
        return "middle"
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        cardDto?.let {
            setBackgroundLayerImage(it)
        }
    }

    override fun setTitle(title: String?) {
        super.setTitle(title)
        // Runs after the base setter, so an empty or null title is replaced by the wallpaper_odd
        // string.
        if (TextUtils.isEmpty(title)) {
            cardTitleView?.setText(R.string.wallpaper_odd)
        }
    }
}
