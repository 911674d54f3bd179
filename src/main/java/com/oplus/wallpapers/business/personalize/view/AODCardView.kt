/*
 * Shows the AOD entry card, with a click action, a default title and a background preview image.
 * Binding installs a click listener that starts the card's jumpIntent. If there is none, it starts
 * a fixed AOD entry activity component. The background image is requested from ImageLoaderUtils
 * with a size type ("middle" or "small") chosen from a secure setting. CardImageCallback then puts
 * the result into backgroundLayerView, whether it arrives synchronously or asynchronously. Load
 * errors are only logged.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.imageloader.ImageLoadCallback
import com.oplus.wallpapers.business.personalize.imageloader.ImageLoaderUtils
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.utils.DensityUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog

class AODCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseCardView(context, attrs) {

    /**
     * CardImageCallback holds the card it was created for, so a late async result still goes to
     * that card's backgroundLayerView.
     */
    class CardImageCallback(
        private val cardDto: BaseDto,
        private val cardView: AODCardView
    ) : ImageLoadCallback {
        override fun onLoad(drawable: Drawable) {
            WallpaperLog.logDebug(
                "InnerWallpaper",
                BaseCardView.getLogTag(),
                "bindDataWithView onLoad:   ${cardDto.title}"
            )
            // Density is reapplied on the card's context before the drawable is set.
            DensityUtils.applyDensity(cardView.context)
            cardView.backgroundLayerView?.setImageDrawable(drawable)
        }

        /**
         * This handles the async path in the same way as onLoad, so the drawable appears whichever
         * path the loader takes.
         */
        override fun onAsyncLoad(drawable: Drawable) {
            WallpaperLog.logDebug(
                "InnerWallpaper",
                BaseCardView.getLogTag(),
                "bindDataWithView onAsyncLoad:   ${cardDto.title}"
            )
            DensityUtils.applyDensity(cardView.context)
            cardView.backgroundLayerView?.setImageDrawable(drawable)
        }

        override fun onError(e: Throwable?) {
            WallpaperLog.logDebug(
                "InnerWallpaper",
                BaseCardView.getLogTag(),
                "bindDataWithView loadPic load image ${cardDto.subtitle} error: ${e?.message}"
            )
        }
    }

    override fun bindData(cardDto: BaseDto) {
        super.bindData(cardDto)
        // The listener captures this cardDto, so binding again replaces the listener and uses the
        // new intent.
        setOnClickListener { view ->
            try {
                if (cardDto.jumpIntent == null) {
                    WallpaperLog.logDebug(
                        "InnerWallpaper",
                        getLogTag(),
                        "cardDto.mJumpIntent == null"
                    )
                    val context = view.context
                    val intent = Intent()
                    intent.setComponent(
                        ComponentName(
                            "com.oplus.aod",
                            "com.oplus.aod.activity.AodEntryActivity"
                        )
                    )
                    context.startActivity(intent)
                } else {
                    context.startActivity(cardDto.jumpIntent)
                }
            } catch (error: Exception) {
                WallpaperLog.logError(
                    "InnerWallpaper",
                    getLogTag(),
                    "AODCardView startActivity error:${error.message}"
                )
            }
        }
    }

    override fun setTitle(title: String?) {
        // The base setter runs first. Only when title is null or "" does the default string
        // replace what it set.
        super.setTitle(title)
        // 如果title为空，则使用默认的标题
        if (TextUtils.isEmpty(title)) {
            cardTitleView?.setText(R.string.breath_screen_title)
        }
    }

    override fun setBackgroundLayerImage(cardDto: BaseDto) {
        // The subtitle is passed as the image argument, and the error log reports that same
        // subtitle.
        ImageLoaderUtils.dispatchLoad(
            getObtainedDrawableType(),
            cardDto.subtitle,
            cardDto,
            CardImageCallback(cardDto, this)
        )
    }

    private fun getObtainedDrawableType(): String {
        val contentResolver: ContentResolver = context.contentResolver
        // If the setting is missing, the value falls back to 0.
        val obtainedAODSetting = SecureSettingsUtils.getSecureInt(
            contentResolver, "Setting_AodState", 0
        )
        // For example, panoramic support with a setting of 2 gives "middle". A setting of 1, or no
        // panoramic support, gives "small".
        return when {
            KeyguardSettings.isPanoramicAodSupported(context) && obtainedAODSetting == 2 ->
                "middle"
            else -> "small"
        }
    }
}
