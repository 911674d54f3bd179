/*
 * Adds preview drawables to a card. buildDrawable looks up the foreground and background configs
 * for the given type and passes their crop entries to the subclass's buildCardDrawables. It then
 * applies their rect entries to the result. Availability is overridden to depend on whether
 * jumpIntent can be handled.
 */
package com.oplus.wallpapers.business.personalize.bean

import android.graphics.drawable.Drawable
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.IntentUtil

abstract class CardDto(
    title: String,
    titleColor: String?,
    imageStyle: Int,
) : BaseDto(title, titleColor, imageStyle) {

    var foregroundConfig: DrawableConfig? = null
    var backgroundConfig: DrawableConfig? = null

    /**
     * IntentUtil decides this against the application-scope context.
     */
    override fun isAvailable(): Boolean =
        IntentUtil.canHandleIntent(AbsWallpapersApp.getAppScope(), jumpIntent)

    /**
     * If either config is null, its crop and rect entries are passed on as null. If the subclass
     * returns null, no rect configs are applied and null is returned.
     */
    fun buildDrawable(type: String, isDarkMode: Boolean): Drawable? {
        val fColorConfig = foregroundConfig?.getCrop(type)
        val fRectConfig = foregroundConfig?.getRectConfig(type)
        val bColorConfig = backgroundConfig?.getCrop(type)
        val bRectConfig = backgroundConfig?.getRectConfig(type)
        return buildCardDrawables(bColorConfig, fColorConfig, isDarkMode)?.apply {
            setConfigs(bRectConfig, fRectConfig)
        }
    }

    abstract fun buildCardDrawables(
        bConfig: CropConfigEntity?,
        fConfig: CropConfigEntity?,
        isDarkMode: Boolean
    ): CardDrawables?

    abstract fun detach()

    override fun toString(): String {
        return "CardDto{" +
            "title=$title" +
            ", titleColor=$titleColor" +
            ", imageStyle=$imageStyle" +
            ", isBackgroundCorner=${isBackgroundCorner()}" +
            ", mForegroundConfig=$foregroundConfig" +
            ", mBackgroundConfig=$backgroundConfig"
    }

    /**
     * A card with no background config counts as having a corner.
     */
    open fun isBackgroundCorner(): Boolean = backgroundConfig?.corner ?: true

}
