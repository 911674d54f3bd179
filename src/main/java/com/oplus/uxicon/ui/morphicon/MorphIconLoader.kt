/*
 * Chooses one morph-icon provider for a component and returns the drawable it builds. If the
 * chosen provider returns nothing, it may retry with the built-in provider. loadIcon runs entirely
 * under a lock on the MorphIconLoader class. It checks the arguments and span, writes the context
 * into the IconFormat, then works out theme flags from the configuration and the edited-icon
 * state. Those flags pick a provider in a fixed priority order. Exceptions are logged and turned
 * into a null result.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Trace
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.IconFileHelper
import com.oplus.uxicon.ui.util.IconPackFacade
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

/**
 * The loader of morph icon.
 */
object MorphIconLoader {
    /**
     * true-given format is valid, false-invalid
     */
    private fun isValidFormat(iconFormat: IconFormat): Boolean {
        // Only a span of exactly one by one is rejected. For example 2x1 or 1x2 passes, while 1x1
        // returns false and makes loadIcon return null.
        if (iconFormat.spanX == iconFormat.spanY && iconFormat.spanX == 1) {
            UxLogger.warn(TAG, "Invalidated icon format: span size [1x1]!")
            return false
        }
        return true
    }

    /**
     * Entry to load morph icon.
     */
    @JvmStatic
    fun loadIcon(
        context: Context?,
        name: ComponentName?,
        config: IconConfig?,
        iconFormat: IconFormat?,
    ): Drawable? {
        // The whole load is serialized on the class object, so the IconFormat changes below and
        // the UxIconLoaderUtil instance are used by one caller at a time.
        synchronized(MorphIconLoader::class.java) {
            // Any missing argument yields null before anything is logged or changed.
            if (config == null || context == null || name == null || iconFormat == null) {
                return null
            }
            if (!isValidFormat(iconFormat)) {
                return null
            }
            // The caller's IconFormat is changed here and keeps this context after the call; its
            // pkgName may also be rewritten below.
            iconFormat.also { it.context = context }
            try {
                val st = System.currentTimeMillis()
                val sIconLoader = UxIconLoaderUtil.getInstance()
                // Called before the theme queries below, which read from the same helper instance.
                sIconLoader.checkConfigAndParams(context, config)
                var isDefaultTheme = sIconLoader.isDefaultTheme(context.resources.configuration)
                // Theme value 5 is what this method treats as an icon pack. Only then is the pack
                // name looked up, and that name is used only in the log line.
                var isIconPackTheme = config.theme == 5
                var iconPackName: String? = null
                if (isIconPackTheme) {
                    iconPackName = IconPackFacade.getIconPackName(context.resources.configuration)
                }
                // Edited state is checked first. If it is absent, a migration may still produce
                // it, and only when both fail is the safe-center hide-activity override
                // considered.
                var hadIconEdited = IconFileHelper.isIconEdited(name.packageName)
                if (!hadIconEdited) {
                    val migrator = EditIconMigrator()
                    hadIconEdited = migrator.migrateEditIcon(context, name)
                    if (!hadIconEdited) {
                        if (MorphIconUtils.isSafeCenterAppHideActivity(name)) {
                            val isTmpIconPackTheme = isIconPackTheme
                            val isTmpDefaultTheme = isDefaultTheme
                            // Forcing both flags true makes the chain below pick
                            // MorphIconPackLoader for this component, and the format's pkgName is
                            // replaced with that component's package.
                            isIconPackTheme = true
                            isDefaultTheme = true
                            UxLogger.info(
                                TAG,
                                "Force override SafeCenterAppHide icon priority!isIconPackTheme:[$isTmpIconPackTheme]->[true], isDefaultTheme[$isTmpDefaultTheme]->[true]"
                            )
                            iconFormat.pkgName = MorphIconUtils.getSafeCenterPackageName()
                        }
                    }
                }
                // allowFallback only matters in the last branch, where it selects the
                // remote-capable built-in loader instead of the plain one.
                val requestRemote = iconFormat.allowFallback
                // Priority order is edited icon, then icon pack (which also needs the default
                // theme), then any non-default theme, then monochrome, then built-in. For example,
                // a non-default theme with theme 5 still gets ThirdThemeMorphIcon.
                val provider: MorphIconProvider =
                    if (hadIconEdited) {
                        EditedMorphProvider()
                    } else if (isDefaultTheme && isIconPackTheme) {
                        // hit when user apply icon pack
                        MorphIconPackLoader()
                    } else if (!isDefaultTheme) {
                        // hit when user apply a new icon theme
                        ThirdThemeMorphIcon()
                    } else if (sIconLoader.isSingleColorTheme(config, context)) {
                        MonochromeMorphIcon()
                    } else {
                        if (requestRemote) {
                            RemoteBuildInIconLoader()
                        } else {
                            BuiltInMorphIconProvider()
                        }
                    }
                // The trace section is closed in the finally block, so it ends whether
                // createDrawable returns or throws.
                Trace.beginSection("Factory#" + provider.name)
                var result = provider.createDrawable(
                    context,
                    name,
                    iconFormat,
                    config,
                    sIconLoader
                )
                // A failed non-default theme load is final: no built-in fallback is tried and the
                // caller gets null.
                if (result == null && !isDefaultTheme) {
                    UxLogger.warn(TAG, "loadMorphUxIcon[$VERSION]. Load from:" + provider.name + " third icon failed")
                    return null
                }
                var isCreateFromFallback = false
                // Other failures retry with BuiltInMorphIconProvider on a copy of the config with
                // theme set to 2. RemoteBuildInIconLoader extends BuiltInMorphIconProvider, so its
                // failures are not retried here.
                if (result == null && provider !is BuiltInMorphIconProvider) {
                    // If the chosen provider fails, fall back to default
                    val classicIconConfig = config.copy()
                    classicIconConfig.theme = 2
                    val defaultProvider = BuiltInMorphIconProvider()
                    result =
                        defaultProvider.createDrawable(context, name, iconFormat, classicIconConfig, sIconLoader)
                    isCreateFromFallback = true
                }
                // The log names the chosen provider even when the drawable came from the fallback;
                // createFromFallback tells the two cases apart.
                val providerName = provider.name
                val cost = (System.currentTimeMillis() - st).toString() + " ms"
                UxLogger.info(
                    TAG, "loadMorphUxIcon[$VERSION]. Load from:" + providerName +
                            " result:" + result +
                            " cn:" + name +
                            ", isDefaultTheme:" + isDefaultTheme +
                            ", isIconPackTheme:" + isIconPackTheme +
                            ", iconPackName:" + iconPackName +
                            ", hadIconEdited:" + hadIconEdited +
                            ", " + iconFormat +
                            ", createFromFallback:" + isCreateFromFallback +
                            ", requestRemote:" + requestRemote +
                            ", cost:" + cost
                )
                return result
            } catch (e: Exception) {
                // The exception is swallowed here, and the method falls through to return null.
                UxLogger.error(TAG, "loadMorphUxIcon[$VERSION]. FAIL: $e")
            } finally {
                Trace.endSection()
            }
            return null
        }
    }

    private const val TAG = "MorphIcon_Loader"

    /**
     * Included in every load log line.
     */
    private const val VERSION = "16.0.3"
}
