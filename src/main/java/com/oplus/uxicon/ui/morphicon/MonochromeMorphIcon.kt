/*
 * Builds a themed adaptive icon for a component from a monochrome drawable. createDrawable takes
 * the monochrome layer from loadMonochromeDrawable and requires two themed colors. It uses the
 * first color as a solid background, lets the themed-foreground handler adjust the layer, then
 * wraps both through MorphIconUtils with an icon path derived from the format.
 * loadMonochromeDrawable tries sources in a fixed order and stops at the first non-null. The order
 * is: a format-specific ux icon file, the same file without format, a span-suffixed built-in
 * resource, the unsuffixed one, then the app's adaptive icon's monochrome layer.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.IconLoaderHelper
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import java.util.Locale

class MonochromeMorphIcon : MorphIconProvider {
    override fun getName(): String = "MorphIcon_Mono"

    override fun createDrawable(
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        uxIconLoaderUtil: UxIconLoaderUtil
    ): Drawable? {
        val drawable = loadMonochromeDrawable(context, cn, iconConfig, iconFormat)
        if (drawable == null) {
            UxLogger.info(TAG, "$cn has no monochrome drawable.")
            return null
        }

        // Exactly two colors are required, but only index 0 is used here, as the background.
        val colors = UxIconLoaderUtil.getInstance().getMonoColors(context, iconConfig)
        if (colors == null || colors.size != 2) {
            UxLogger.warn(TAG, "Invalidated themed color[${colors?.size}]!")
            return null
        }

        val bgDrawable = ColorDrawable(colors[0])
        // fgDrawable and drawable are the same object, so changes made by
        // handleIconThemeFgDrawable also reach the third argument of buildAdaptiveIconDrawable.
        val fgDrawable = drawable

        val isGameApp = uxIconLoaderUtil.hasSpecialFile(cn.packageName, "game_app.png")
        UxIconLoaderUtil.getInstance().handleIconThemeFgDrawable(
            context, fgDrawable, iconConfig, isGameApp
        )

        val adaptiveDrawable = MorphIconUtils.buildAdaptiveIconDrawable(
            context,
            fgDrawable,
            bgDrawable,
            drawable,
            iconFormat,
            iconConfig,
        ) {
            // The callback lets buildAdaptiveIconDrawable obtain the icon path for this format
            // from its own argument.
            MorphIconUtils.createIconPath(iconFormat, uxIconLoaderUtil, it)
        }

        return adaptiveDrawable
    }

    private fun loadMonochromeDrawable(
        context: Context,
        cn: ComponentName,
        iconConfig: IconConfig,
        iconFormat: IconFormat,
    ): Drawable? {
        val pm = context.packageManager
        if (pm == null) {
            UxLogger.error(TAG, "PackageManager is NULL! Failed to load $cn")
            return null
        }

        // Dialer aliases use a "dialer_" variant of the file name; all other components pass null.
        val type = if (MorphIconUtils.isDialerAlias(cn)) "dialer_" else null
        val uxMonoXmlPath = MorphIconUtils.buildIconFilePath(
            "/data/oplus/uxicons/", iconFormat, cn.packageName, "monochrome", type, null
        )
        var mono: Drawable? =
            UxIconLoaderUtil.getInstance().loadUxIconByPath(uxMonoXmlPath, context.resources)
        // The formatless fallback load happens inside the else branch while the log message is
        // built, so mono is reassigned before the message is logged.
        UxLogger.info(
            TAG, if (mono != null) {
                "Load uxMono drawable:$mono from: $uxMonoXmlPath"
            } else {
                val loaderName = MorphIconUtils.buildIconFilePath(
                    "/data/oplus/uxicons/", null, cn.packageName, "monochrome", type, null
                )
                mono = UxIconLoaderUtil.getInstance().loadUxIconByPath(
                    loaderName, context.resources
                )

                "Ux monochrome drawable not found@$uxMonoXmlPath, try load from $loaderName. Result:$mono"
            }
        )

        if (mono == null) {
            // The suffix comes from the spans, e.g. spanX 2 and spanY 1 give "_2x1"; Locale.US
            // keeps the digits ASCII.
            val format = String.format(Locale.US, "_%dx%d", iconFormat.spanX, iconFormat.spanY)
            mono = IconLoaderHelper.loadIconByName(context, cn, format)
            UxLogger.info(
                TAG,
                "Ux monochrome drawable not found@$uxMonoXmlPath, try load from build-in resource. Result:$mono"
            )
            if (mono == null) {
                mono = IconLoaderHelper.loadIconByName(context, cn, null)
                UxLogger.info(
                    TAG,
                    "Ux monochrome$format drawable not found@[build-in resource], try load [1x1] from build-in resource. Result:$mono"
                )
            }
        }

        if (mono == null) {
            // A lookup failure ends the search with null; the later catch covers only the icon
            // load.
            val activityInfo: PackageItemInfo? = try {
                pm.getActivityInfo(cn, PackageManager.GET_META_DATA)
            } catch (tr: Throwable) {
                UxLogger.warn(TAG, "Failed to load ActivityInfo of [$cn] from PM. err: $tr")
                return null
            }

            if (activityInfo == null) {
                return null
            }

            mono = try {
                val sourceAdaptiveIcon = activityInfo.loadIcon(pm)
                // Only an AdaptiveIconDrawable carries a monochrome layer, and that layer itself
                // may be null; any other icon gives null.
                if (sourceAdaptiveIcon is AdaptiveIconDrawable) {
                    sourceAdaptiveIcon.monochrome
                } else {
                    null
                }
            } catch (tr: Throwable) {
                UxLogger.warn(TAG, "Failed to load mono icon of [$cn] from PM. err: $tr")
                null
            }

            UxLogger.info(
                TAG,
                "Ux monochrome drawable not found@[build-in resource], try load from APK resource. Result:$mono"
            )
        }

        return mono
    }

    companion object {
        private const val TAG = "MorphIcon_Mono"
    }
}
