/*
 * Entry point kept by @Keep so it can be looked up by name through reflection. createMorphIcon
 * packs its loose parameters into an IconFormat and hands loading to
 * IconLoaderHelper.loadMorphIcon. After that it copies three runtime values from the format into
 * outExtras when the caller passed a map.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.IconLoaderHelper
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

import java.util.HashMap

@Keep
object ReflectEntry {
    private const val LOG_TAG = "MorphIcon_ReflectEntry"

    @JvmStatic
    fun createMorphIcon(
        context: Context,
        cn: ComponentName,
        spanX: Int,
        spanY: Int,
        iconConfig: IconConfig,
        isThemedMonoIcon: Boolean,
        requestUpdateFromRemote: Boolean,
        iconDownloadTimeout: Long,
        roundRectRadius: Float?,
        smoothWeight: Float?,
        iconWidth: Int?,
        iconheight: Int?,
        outExtras: HashMap<String, Any?>?,
    ): Drawable? {
        UxLogger.info(
            LOG_TAG,
            "createMorphIcon from reflect. cn:$cn, span[$spanX x $spanY], isThemedMonoIcon:$isThemedMonoIcon, " +
                    "iconDownloadTimeout:$iconDownloadTimeout, requestUpdateFromRemote:$requestUpdateFromRemote"
        )
        val format = IconFormat.IconFormatBuilder()
            .withSpanX(spanX)
            .withSpanY(spanY)
            .withThemedIcon(isThemedMonoIcon)
            .withIconDownloadTimeout(iconDownloadTimeout)
            .withAllowFallback(requestUpdateFromRemote)
            .withRoundRectRadius(roundRectRadius)
            .withSmoothWeight(smoothWeight)
            .withIconWidth(iconWidth ?: 0)
            .withIconHeight(iconheight ?: 0)
            .build()
        val drawable = IconLoaderHelper.loadMorphIcon(context, cn, iconConfig, format)
        // The extras are read only after loadMorphIcon returns, so they hold what format.runtime
        // carries at that point; a null map skips all three keys.
        outExtras?.put(
            "runtime_mask_path",
            format.runtime.maskPath
        )
        outExtras?.put(
            "runtime_drawing_rect",
            format.runtime.drawingRect
        )
        outExtras?.put(
            "runtime_icon_downloading",
            format.runtime.iconDownloading
        )
        return drawable
    }

}
