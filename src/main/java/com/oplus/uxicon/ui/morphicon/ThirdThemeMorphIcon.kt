// Stand-in (kept beside its callers, since it implements this package's MorphIconProvider) for the maker's icon library class ThirdThemeMorphIcon: the morph icon of a third-party theme, made from the component's icon as the theme supplies it, cut to the morph shape.
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.ThirdThemeIconLoader
import com.oplus.uxicon.ui.util.UxIconLoaderUtil

class ThirdThemeMorphIcon : MorphIconProvider {
    override fun createDrawable(
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        uxIconLoaderUtil: UxIconLoaderUtil
    ): Drawable? {
        val icon = ThirdThemeIconLoader.loadThirdThemeIcon(context, cn) ?: return null
        iconFormat.runtime.isThirdThemeIcon = true
        return MorphIconUtils.buildAdaptiveIconDrawableBase(context, null, icon, iconFormat, iconConfig) {
            MorphIconUtils.createIconPath(iconFormat, uxIconLoaderUtil, it)
        }
    }

    override fun getName(): String = "MorphIcon_ThirdTheme"
}
