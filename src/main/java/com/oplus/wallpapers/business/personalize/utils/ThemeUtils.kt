/*
 * Tints a drawable in place with the theme attribute couiColorPrimary and returns the same
 * instance. The drawable is returned untouched when isRejectTheme is true or the library check
 * returns false. isRejectTheme is true only when bit 0 of the theme-changed flags is set, a
 * directory data/theme/<package> exists, and night mode is not on.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Environment
import android.util.Log
import com.garberex.appcompat.R
import com.oplus.util.OplusContextUtil
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor
import java.io.File

object ThemeUtils {

    @JvmStatic
    fun applyThemeTint(context: Context, drawable: Drawable): Drawable {
        if (isRejectTheme(context)) {
            return drawable
        }
        if (!com.garberex.appcompat.theme.a_2.h().m(context)) {
            return drawable
        }
        // For a LayerDrawable only layer 0 is tinted, and the other layers keep their colours.
        if (drawable is LayerDrawable) {
            val dd = drawable.getDrawable(0)
            com.garberex.appcompat.tintimageview.b_2.b(
                dd,
                OplusContextUtil.getAttrColor(context, R.attr.couiColorPrimary)
            )
        } else {
            com.garberex.appcompat.tintimageview.b_2.b(
                drawable,
                OplusContextUtil.getAttrColor(context, R.attr.couiColorPrimary)
            )
        }
        // The argument itself is returned, so callers see the change on the object they passed in.
        return drawable
    }

    @JvmStatic
    fun isRejectTheme(context: Context): Boolean {
        val configuration = context.resources.configuration
        var result = false
        if (configuration != null) {
            var flagTheme: Long = 0
            var themePath: File? = null
            try {
                // If this throws, flagTheme stays 0 and themePath may stay null. The result is
                // then false, and tinting is not rejected on that basis.
                flagTheme = OplusConfigAccessor.getThemeChangedFlags(configuration)
                themePath = File(
                    Environment.getDataDirectory().absolutePath
                            + File.separator + "theme" + File.separator + context.packageName
                )
            } catch (e: Exception) {
                Log.e("ThemeUtils", "isRejectTheme e: $e")
            }
            // For example, flags 0x3 with the directory present in day mode give true. The same
            // state with UI_MODE_NIGHT_YES gives false, so the tint is still applied at night.
            result = (1L and flagTheme) == 1L && themePath != null && themePath.exists()
                    && (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    != Configuration.UI_MODE_NIGHT_YES)
        }
        return result
    }
}
