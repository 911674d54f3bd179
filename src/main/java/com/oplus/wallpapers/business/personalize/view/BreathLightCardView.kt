/*
 * A card that always asks for the "middle" image size and reloads its bound background image after
 * every configuration change.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

class BreathLightCardView(context: Context, attrs: AttributeSet?) : BaseCardView(context, attrs) {

    override fun getDrawConfigSizeType(): String = "middle"

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        cardDto?.let { setBackgroundLayerImage(it) }
    }
}
