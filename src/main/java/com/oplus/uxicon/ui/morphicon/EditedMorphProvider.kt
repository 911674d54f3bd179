/*
 * Builds a morph icon that the user picked from an icon pack. It reads a per-package config
 * through IconFileHelper and takes the pack package and a drawable base name from it, then appends
 * the span. It loads that drawable from the pack's resources through IconPackCache and passes it
 * as the background layer of an adaptive drawable. A missing config, empty entries or any error
 * while loading is logged and gives null.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SizeF

import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.IconFileHelper
import com.oplus.uxicon.ui.util.IconPackCache
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

import java.util.Locale
import java.util.function.Function

class EditedMorphProvider : MorphIconProvider {
    override fun createDrawable(
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        uxIconLoaderUtil: UxIconLoaderUtil
    ): Drawable? {
        // Dialer alias components use a dialer_-prefixed key, so their config is kept apart from
        // the plain package's.
        var pkg: String = if (MorphIconUtils.isDialerAlias(cn)) {
            val prefix = "dialer_"
            "$prefix${cn.packageName}"
        } else {
            cn.packageName
        }
        val options = IconFileHelper.readConfig(pkg)
        if (options == null) {
            UxLogger.error(this.name, "Cfg file not found! [${pkg}]")
            return null
        }
        val iconPackName = options.getString("chosse_icon_pack_name")
        val packFile = options.getString("choose_drawable_res_name")
        // Both entries must be non-empty; otherwise control falls through to the parse-error log
        // below.
        if (!TextUtils.isEmpty(iconPackName) && !TextUtils.isEmpty(packFile)) {
            // E.g. packFile ic_mail with a 2x1 format gives ic_mail_2x1; Locale.US keeps the
            // digits ASCII whatever the device locale.
            pkg = String.format(Locale.US, "%s_%dx%d", packFile, iconFormat.spanX, iconFormat.spanY)
            // Catches Throwable, so a missing pack package or resource returns null instead of
            // propagating.
            return try {
                val resources = context.packageManager.getResourcesForApplication(iconPackName!!)
                val drawable = IconPackCache.loadDrawable(resources, iconPackName, pkg)
                var loadInfo = "Finish loading. dr:${pkg}[$drawable] from ${iconPackName}."
                if (drawable is BitmapDrawable) {
                    val width = drawable.bitmap.width
                    val height = drawable.bitmap.height
                    loadInfo += " size[${width}x${height}]"
                }
                UxLogger.info(this.name, loadInfo)
                // Only the safe-center hide activity gets a clip path; every other pack icon is
                // passed with none.
                val safeCenterPathProvider: Function<SizeF?, Path?>? =
                    if (MorphIconUtils.isSafeCenterAppHideActivity(cn)) {
                        Function { size -> MorphIconUtils.createIconPath(iconFormat, uxIconLoaderUtil, size) }
                    } else {
                        null
                    }
                // With a null foreground, the pack drawable serves whole as the background layer.
                return MorphIconUtils.buildAdaptiveIconDrawableBase(
                    context,
                    null,
                    drawable,
                    iconFormat,
                    iconConfig,
                    safeCenterPathProvider
                )
            } catch (exc: Throwable) {
                UxLogger.error(this.name, "Failed loading morph icon:${pkg} from ${iconPackName}. err:${exc}")
                null
            }
        }
        UxLogger.error(this.name, "Parsing cfg error! iconPack:${iconPackName}, dr:${packFile}")
        return null
    }

    override fun getName(): String = "MorphIcon_Edited"

    companion object
}
