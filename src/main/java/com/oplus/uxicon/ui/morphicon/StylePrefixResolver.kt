/*
 * Maps an IconConfig theme to a StylePrefix that names the foreground and background icons. The
 * names are read from UxIconLoaderUtil on each call.
 */
package com.oplus.uxicon.ui.morphicon

import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.UxIconLoaderUtil

internal class StylePrefixResolver {

    fun getDefaultStylePrefix() = StylePrefix(
        iconConfigTheme = 2,
        foreground = UxIconLoaderUtil.getInstance().primaryIconName,
        background = UxIconLoaderUtil.getInstance().secondaryIconName
    )

    /**
     * Themes 2 and 3 share the default pair. Themes 4, 1, 7 and 6 have no foreground and take
     * their background from icon name slots 2, 1, 4 and 3. Any other theme, such as 5, is reported
     * as 2 with both names null.
     */
    fun getStylePrefix(iconConfig: IconConfig) = when {
        iconConfig.theme == 2 ||
                iconConfig.theme == 3 ->
            getDefaultStylePrefix()
        iconConfig.theme == 4 -> StylePrefix(
            iconConfigTheme = 4,
            foreground = null,
            background = UxIconLoaderUtil.getInstance().getIconNameAt(2)
        )
        iconConfig.theme == 1 -> StylePrefix(
            iconConfigTheme = 1,
            foreground = null,
            background = UxIconLoaderUtil.getInstance().getIconNameAt(1)
        )
        iconConfig.theme == 7 -> StylePrefix(
            iconConfigTheme = 7,
            foreground = null,
            background = UxIconLoaderUtil.getInstance().getIconNameAt(4)
        )
        iconConfig.theme == 6 -> StylePrefix(
            iconConfigTheme = 6,
            foreground = null,
            background = UxIconLoaderUtil.getInstance().getIconNameAt(3)
        )
        else -> StylePrefix(
            iconConfigTheme = 2,
            foreground = null,
            background = null,
        )
    }
}
