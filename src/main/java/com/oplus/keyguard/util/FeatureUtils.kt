/*
 * Decides whether keyguard style features are enabled, using device flags, secure settings,
 * app-feature values and XML declarations shipped by each package. Package checks go through
 * isFeatureEnabledForPackage. It maps a clock package to the package that holds the configuration,
 * reads that package's metadata and passes it to checkFeatureEnabled. checkFeatureEnabled parses
 * the style XML and checks declared dependency packages recursively, sharing one mutable set to
 * stop revisits. Device-level switches are lazy values read once, and the PackageManager is cached
 * from the first context passed in.
 */
package com.oplus.keyguard.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.os.SystemProperties
import android.provider.Settings
import android.util.Log
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.framework.flags.Flags
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import org.xmlpull.v1.XmlPullParser

object FeatureUtils {
    /**
     * Read on first access only; later changes to the flag are not seen by this object.
     */
    private val coloros1600OdcEnabled by lazy { Flags.coloros1600ConfidentialOdc() }
    /**
     * True only when a context exists and the secure setting holds a value other than 1. An absent
     * setting counts as 1, so the default is disabled. A null context at first access fixes the
     * result at false, because the lazy value is never recomputed.
     */
    private val legacyPersonalityClockEnabled by lazy {
        val context = HostLibraryInitializer.getInstance().context
        context != null && Settings.Secure.getInt(
            context.contentResolver, "legacy_personality_clock_disable", 1
        ) != 1
    }

    private val openStyleWidgetEnabled by lazy {
        SystemProperties.getBoolean("open_style_widget", false)
    }

    /**
     * Falls back to false when no context is available at the first read, and is cached after
     * that.
     */
    private val keyguardWidgetSupported by lazy {
        val context = HostLibraryInitializer.getInstance().context
        context?.let {
            AppFeatureProviderUtils.b(
                it.contentResolver,
                "com.android.systemui.support_keyguard_widget",
                true
            )
        } ?: false
    }

    private val bigClockThemeEnabled by lazy {
        val context = HostLibraryInitializer.getInstance().context
        context != null && AppFeatureProviderUtils.b(
            context.contentResolver, "com.oplus.wallpapers.big_clock_theme", true
        )
    }

    /**
     * Splits on commas without trimming, so "a, b" gives {"a", " b"}. An empty attribute gives a
     * set holding one empty string, and null gives an empty set.
     */
    private fun parseCommaSeparatedSet(string: String?): Set<String> {
        return string?.split(",")?.toSet().orEmpty()
    }

    /**
     * Returns null when the metadata is missing or empty, or the style resource id is absent or 0.
     * The id belongs to the target package, so another package's resources are loaded through a
     * plugin context, which may itself be null.
     */
    private fun loadStyleXml(context: Context, packageName: String, metaData: Bundle?): XmlResourceParser? {
        return metaData
            ?.takeIf { !it.isEmpty }
            ?.getInt("oplus.keyguard.oplus_keyguard_style", 0)
            ?.takeIf { it != 0 }
            ?.let { resId ->
                if (context.packageName == packageName) {
                    context.resources.getXml(resId)
                } else {
                    val pluginContext = KeyguardStyleUtils.createPluginContext(context, packageName)
                    pluginContext?.resources?.getXml(resId)
                }
            }
    }

    @JvmStatic
    fun isLegacyPersonalityClockEnabled() = legacyPersonalityClockEnabled

    @Suppress("UNUSED")
    @JvmStatic
    fun isBigClockThemeEnabled() = bigClockThemeEnabled

    @Suppress("UNUSED")
    @JvmStatic
    fun isKeyguardWidgetSupported() = keyguardWidgetSupported

    @JvmStatic
    fun isColorOs1600OdcEnabled() = coloros1600OdcEnabled

    private fun getCachedPackageManager(context: Context): PackageManager? {
        var packageManager = cachedPackageManager
        if (packageManager == null) {
            packageManager = context.packageManager
            cachedPackageManager = packageManager
        }
        return packageManager
    }

    /**
     * Maps each Feature element's name attribute to its module and dependency package sets. A
     * repeated name keeps only the last element, and a Feature without a name is stored under the
     * null key. A parse error stops the walk but keeps the entries read so far.
     */
    private fun parseFeatureConfig(context: Context, applicationInfo: ApplicationInfo?): Map<String?, FeatureAttr> {
        val packageName = applicationInfo?.packageName
        if (applicationInfo == null || packageName == null) {
            Log.w(TAG, "getPkgConfigFeatureInfo: Application info is null")
            return emptyMap()
        }

        val xmlParser = loadStyleXml(context, packageName, applicationInfo.metaData)
        if (xmlParser == null) {
            Log.w(TAG, "getPkgConfigFeatureInfo: $packageName feature config parser is null")
            return emptyMap()
        }
        val featureAttrs = mutableMapOf<String?, FeatureAttr>()
        runCatching {
            var event = xmlParser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && xmlParser.name == "Feature") {
                    var name: String? = null
                    var modulePackageName: String? = null
                    var packageDependent: String? = null

                    for (i in 0 until xmlParser.attributeCount) {
                        when (xmlParser.getAttributeName(i) ?: continue) {
                            "name" -> name = xmlParser.getAttributeValue(i)
                            "module_package_name" -> modulePackageName = xmlParser.getAttributeValue(i)
                            "package_dependent" -> packageDependent = xmlParser.getAttributeValue(i)
                        }
                    }

                    featureAttrs[name] = FeatureAttr(
                        parseCommaSeparatedSet(modulePackageName),
                        parseCommaSeparatedSet(packageDependent)
                    )
                    Log.d(TAG, "getPkgConfigFeatureInfo: $packageName and module $modulePackageName support $name and dependency $packageDependent")
                }
                event = xmlParser.next()
            }
        }.onFailure { e ->
            Log.e(TAG, "getPkgConfigFeatureInfo: Parse xml file error", e)
        }
        // Reached after both success and failure because runCatching absorbs the exception, so the
        // parser is closed here in either case.
        xmlParser.close()

        return featureAttrs
    }

    /**
     * True only when the feature is declared, packageName is among its module packages if any are
     * listed, and every dependency passes. packageName and the modules are first added to the
     * caller's ignoreDependencyPkgSet, which stays changed. Example: A depends on B and B on A.
     * Checking A adds A, the recursion on B adds B and finds A already in the set, and returns
     * true, so the cycle ends.
     */
    @JvmStatic
    fun checkFeatureEnabled(
        context: Context, applicationInfo: ApplicationInfo?,
        featureName: String, packageName: String?,
        ignoreDependencyPkgSet: MutableSet<String?>
    ): Boolean {
        val appPkgName = applicationInfo?.packageName
        val featureConfig = parseFeatureConfig(context, applicationInfo)
        var flag = false
        if (featureConfig.isNotEmpty() && featureConfig.containsKey(featureName)) {
            val featureAttrs = featureConfig[featureName]
            if (featureAttrs != null) {
                flag = if (featureAttrs.modulePackageNames.isNotEmpty() && !featureAttrs.modulePackageNames.contains(packageName)) {
                    false
                } else {
                    ignoreDependencyPkgSet.apply {
                        add(packageName)
                        addAll(featureAttrs.modulePackageNames)
                    }.also {
                        Log.d(TAG, "isFeatureEnable: $appPkgName has $featureName, start check dependencies")
                    }

                    // Empty entries come from empty attributes, since the split leaves an empty
                    // string, and they count as satisfied.
                    featureAttrs.packageDependents.all {
                        it.isEmpty() || it in ignoreDependencyPkgSet || isFeatureEnabledForPackage(context, it, featureName, ignoreDependencyPkgSet)
                    }
                }
            }
        }

        Log.i(TAG, "isFeatureEnable: packageName=$appPkgName isFeatureEnable=$flag")
        return flag
    }

    /**
     * The metadata may come from a different package than packageName, but module matching in
     * checkFeatureEnabled still uses the requested name. A failed lookup leaves applicationInfo
     * null, which yields false.
     */
    @JvmStatic
    fun isFeatureEnabledForPackage(
        context: Context, packageName: String?,
        featureName: String,
        ignoreDependencyPkgSet: MutableSet<String?> = mutableSetOf()
    ): Boolean {
        if (packageName.isNullOrEmpty()) {
            Log.w(TAG, "isFeatureEnable: packageName is empty, ignore.")
            return false
        }

        // Third-party clocks are resolved through the personality clocks package
        val actualPkgName = if (
            !KeyguardStyleUtils.isSpecialClock(packageName)
            || !isLegacyPersonalityClockEnabled()
        ) {
            // Reached when the package is not a special clock, or legacy personality clocks are
            // off. Example: with legacy off, com.oplus.keyguard.clock.gallery counts as
            // third-party by its prefix and reads its config from the personality package. With
            // legacy on, it keeps its own package.
            if (KeyguardStyleUtils.isThirdPartyClock(packageName)) {
                "com.oplus.keyguard.personality.clocks"
            } else { packageName }
        } else { packageName }

        // The currentStyle value from the initializer is passed as the user for the lookup. A
        // thrown lookup error is logged and becomes null.
        val applicationInfo = runCatching {
            getCachedPackageManager(context)?.getApplicationInfoAsUser(
                actualPkgName, PackageManager.GET_META_DATA, HostLibraryInitializer.getInstance().currentStyle
            )
        }.onFailure { e ->
            Log.e(TAG, "isFeatureEnable: Failed get application info for $actualPkgName", e)
        }.getOrNull()

        return checkFeatureEnabled(
            context, applicationInfo, featureName, packageName, ignoreDependencyPkgSet
        )
    }

    @JvmStatic
    fun isPersonalityClocksInstalled(context: Context): Boolean {
        // getPackageInfo throws when the package is not installed; that lands in onFailure and the
        // result is false.
        return runCatching {
            getCachedPackageManager(context)?.getPackageInfo("com.oplus.keyguard.personality.clocks", 0) != null
        }.onFailure { e ->
            Log.e(TAG, "isPersonalityClocksEnable: Failure!", e)
        }.getOrDefault(false)
    }

    @JvmStatic
    fun isBigClockEnabled(context: Context, packageName: String?): Boolean {
        return isFeatureEnabledForPackage(context, packageName, "oplus_keyguard_style_big_clock")
    }

    @Suppress("UNUSED")
    @JvmStatic
    fun isDualClockEnabled(context: Context, packageName: String?): Boolean {
        return isFeatureEnabledForPackage(context, packageName, "oplus_keyguard_style_dual_clock")
    }

    @JvmStatic
    fun isPictorialKeyguardEnabled(context: Context, packageName: String?): Boolean {
        return isFeatureEnabledForPackage(
            context, packageName, "oplus_keyguard_style_keyguard_pictorial"
        )
    }

    @JvmStatic
    fun isClockStyleUnavailable(context: Context, packageName: String?): Boolean {
        // && binds tighter than ||, so this reads: base clock, or special clock with legacy
        // enabled, or personality package missing.
        return KeyguardStyleUtils.isBaseClock(packageName)
                || KeyguardStyleUtils.isSpecialClock(packageName) && isLegacyPersonalityClockEnabled()
                || !isPersonalityClocksInstalled(context)
    }

    private var cachedPackageManager: PackageManager? = null

    private data class FeatureAttr(
        val modulePackageNames: Set<String>,
        val packageDependents: Set<String>
    )

    private const val TAG = "FeatureUtils"
}
