/*
 * Fills six ImageViews of a launcher-style preview with the icons of six apps, and each slot has a
 * primary and an alternate package name read from resources. bindImageView reads whether icon
 * theming is on, parses the UX icon config to work out iconScale, looks up the views, then calls
 * bindIcon once per slot. bindIcon tries the primary package and then the alternate, through
 * loadActivityIcon or loadApplicationIcon, and setIconDrawable puts the result on the view.
 * iconScale is set by bindImageView and read by setIconDrawable, so scaling only takes effect once
 * bindImageView has run on the same instance.
 */
package com.oplus.wallpapers.business.personalize.launcherview

import android.app.OplusUxIconConfigParser
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.helper.IconSizeUtil
import com.oplus.uxicon.ui.util.IconColorUtil
import com.oplus.uxicon.ui.util.IconLoaderHelper
import com.oplus.uxicon.ui.util.ScreenUtil
import com.oplus.wallpapers.core.data.common.ActivityConfigHelper
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.WallpaperLog

class LaunchIconStyleImageHelper {

    companion object {

        private const val TAG = "LaunchIconStyleImageHelper"

        /**
         * These view references live in the companion, so all instances share them. Each
         * bindImageView call overwrites them with the views of its own layout.
         */
        private lateinit var position1: ImageView
        private lateinit var position2: ImageView
        private lateinit var position3: ImageView
        private lateinit var position4: ImageView
        private lateinit var position5: ImageView
        private lateinit var position6: ImageView

        private lateinit var secondLayout: LinearLayout

        /**
         * Package names are read once from the application's resources when the companion is first
         * initialized. Each app has a pair of names, and the first is tried before the second.
         */
        private val galleryPackage: String =
            AbsWallpapersApp.getInstance().resources.getString(R.string.package_name_gallery)

        private val galleryOplusPackage: String = AbsWallpapersApp.getInstance().resources
            .getString(R.string.package_name_gallery_oplus)

        private val cameraPackage: String =
            AbsWallpapersApp.getInstance().resources.getString(R.string.package_name_camera)
        private val cameraOplusPackage: String =
            AbsWallpapersApp.getInstance().resources
                .getString(R.string.package_name_camera_oneplus)

        private val notePackage: String = AbsWallpapersApp.getInstance().resources.getString(R.string.package_name_note)
        private val noteOplusPackage: String =
            AbsWallpapersApp.getInstance().resources.getString(R.string.package_name_note_oplus)

        private val weatherPackage: String = AbsWallpapersApp.getInstance().resources.getString(R.string.package_name_weather)
        private val weatherOplusPackage: String =
            AbsWallpapersApp.getInstance().resources
                .getString(R.string.package_name_weather_oplus)
        private val calculatorPackage: String = AbsWallpapersApp.getInstance()
            .resources.getString(R.string.package_name_calculator)
        private val calculatorOplusPackage: String = AbsWallpapersApp.getInstance().resources
            .getString(R.string.package_name_calculator_oplus)
        private val fileManagerPackage: String = AbsWallpapersApp.getInstance().resources
            .getString(R.string.package_name_filemanager)
        private val fileManagerOplusPackage: String = AbsWallpapersApp.getInstance().resources
            .getString(R.string.package_name_filemanager_oplus)

    }

    /**
     * Ratio applied to adaptive icons when theming is off. It stays 0f until a config parse
     * succeeds, and it keeps its last value if a later parse fails.
     */
    private  var iconScale = 0f

    /**
     * A slot shows the first package's icon whenever one loads. Only a null result falls through
     * to the second package, and if that is also null the view keeps whatever it showed before.
     */
    private fun bindIcon(
        context: Context,
        imageView: ImageView,
        pm: PackageManager,
        firstPackage: PackageNameHolder,
        secondPackage: PackageNameHolder,
        isNeedUseThemeIcon: Boolean,
        iconConfig: IconConfig?
    ) {
        // With no activity name, the app-level icon is used. Otherwise the named activity's icon
        // is used, and that lookup itself falls back to the app icon.
        val first = if (firstPackage.activityName.isNullOrEmpty()) {
            loadApplicationIcon(
                context, pm,
                firstPackage.mPackageName,
                isNeedUseThemeIcon, iconConfig
            )
        } else {
            loadActivityIcon(
                context, pm, firstPackage.mPackageName,
                firstPackage.activityName!!,
                isNeedUseThemeIcon, iconConfig
            )
        }
        if (!setIconDrawable(isNeedUseThemeIcon, imageView, first)) {
            val second = if (secondPackage.activityName.isNullOrEmpty()) {
                loadApplicationIcon(
                    context, pm,
                    secondPackage.mPackageName,
                    isNeedUseThemeIcon, iconConfig
                )
            } else {
                loadActivityIcon(
                    context, pm, secondPackage.mPackageName,
                    secondPackage.activityName!!,
                    isNeedUseThemeIcon, iconConfig
                )
            }
            setIconDrawable(isNeedUseThemeIcon, imageView, second)
        }
        AppLogger.debug("LaunchIconStyleImageHelper", "bind icon to imageview, ${firstPackage.mPackageName}")
    }

    /**
     * Returns false only for a null drawable, which is how bindIcon decides to try the next
     * package.
     */
    private fun setIconDrawable(
        isNeedUseThemeIcon: Boolean,
        imageView: ImageView,
        first: Drawable?
    ): Boolean {
        if (first == null) {
            return false
        }
        // Themed icons are used as produced, without scaling.
        if (isNeedUseThemeIcon) {
            imageView.setImageDrawable(first)
        } else {
            // Adaptive icons are drawn smaller and centred inside a bitmap of their full intrinsic
            // size. Example: a 108×108 icon with iconScale 0.8 gets 86×86 bounds and a shift of
            // 10.8 on each axis, leaving an even margin around the icon.
            if (first is AdaptiveIconDrawable) {
                // 这里使用缩放后的图标，同图标全局配置保持一致
                first.setBounds(
                    0,
                    0,
                    (first.intrinsicWidth * iconScale).toInt(),
                    (first.intrinsicHeight * iconScale).toInt()
                )
                val bitmap: Bitmap = Bitmap.createBitmap(
                    first.intrinsicWidth,
                    first.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // The offset is half of the leftover space on each axis, which centres the
                // shrunken bounds in the bitmap.
                canvas.translate(
                    (first.intrinsicWidth * (1f - iconScale) / 2),
                    (first.intrinsicHeight * (1f - iconScale) / 2)
                )
                first.draw(canvas)
                imageView.setImageDrawable(BitmapDrawable(imageView.resources, bitmap))
            } else {
                imageView.setImageDrawable(first)
            }
        }
        return true
    }

    /**
     * Looks up the activity, including disabled components, and loads its icon. When theming is
     * on, it replaces that icon with a themed version.
     */
    private fun loadActivityIcon(
        context: Context,
        pm: PackageManager,
        pkg: String,
        cls: String,
        isNeedUseThemeIcon: Boolean,
        iconConfig: IconConfig?
    ): Drawable? {
        var dr: Drawable?
        try {
            val info = pm.getActivityInfo(ComponentName(pkg, cls), PackageManager.MATCH_DISABLED_COMPONENTS)
            dr = info.loadIcon(pm)
            if (isNeedUseThemeIcon) {
                // If the icon has a monochrome layer, only that layer is themed. Otherwise
                // IconLoaderHelper loads the full icon for theming. A null themed result keeps the
                // unthemed icon.
                val iconDrawable = if (dr is AdaptiveIconDrawable && dr.monochrome != null) {
                    IconLoaderHelper.applyIconTheme(context, dr.monochrome, iconConfig)
                } else {
                    val bitmap = IconLoaderHelper.loadIcon(context,info)
                    IconLoaderHelper.applyIconTheme(context, bitmap, iconConfig)
                }
                if (iconDrawable != null) dr = iconDrawable
            }
            // A missing activity icon falls back to the application icon.
            if (dr == null) {
                dr = loadApplicationIcon(context, pm, pkg, isNeedUseThemeIcon, iconConfig)
            }

        } catch (ne: PackageManager.NameNotFoundException) {
            WallpaperLog.logError(
                "InnerWallpaper",
                TAG,
                "getAppDrawable $pkg" + "error = $ne"
            )
            // Also falls back to the application icon when the activity or package is not found.
            // That lookup returns null for an absent package.
            dr = loadApplicationIcon(context, pm, pkg, isNeedUseThemeIcon, iconConfig)
        }
        return dr
    }

    /**
     * Applies the same theming as loadActivityIcon, but at application level. It logs and returns
     * null when the package is not installed, which lets bindIcon move on to the alternate
     * package.
     */
    private fun loadApplicationIcon(
        context: Context,
        pm: PackageManager,
        pkg: String,
        isNeedUseThemeIcon: Boolean,
        iconConfig: IconConfig?
    ): Drawable? {
        var dr: Drawable?
        try {
            val info = pm.getApplicationInfo(pkg, PackageManager.MATCH_DISABLED_COMPONENTS)
            dr = info.loadIcon(pm)
            if (isNeedUseThemeIcon) {
                val iconDrawable = if (dr is AdaptiveIconDrawable && dr.monochrome != null) {
                    IconLoaderHelper.applyIconTheme(context, dr.monochrome, iconConfig)
                } else {
                    val bitmap = IconLoaderHelper.loadIcon(context, info)
                    IconLoaderHelper.applyIconTheme(context, bitmap, iconConfig)
                }
                if (iconDrawable != null)  dr = iconDrawable
            }
            AppLogger.debug("LaunchIconStyleImageHelper", "getApplicationDrawable: $pkg, $dr")
            return dr
        } catch (ne: PackageManager.NameNotFoundException) {
            WallpaperLog.logError(
                "InnerWallpaper",
                TAG,
                "getApplicationDrawable $pkg" + "error = $ne"
            )
            return null
        }
    }

    /**
     * Equality and hash use only mPackageName, so two holders with the same package but different
     * activity names compare equal. toString likewise leaves out the activity name.
     */
    private class PackageNameHolder(val mPackageName: String) {
        /**
         * Settable only inside this class. bindIcon takes the activity path only when this value
         * is non-empty.
         */
        var activityName: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PackageNameHolder) {
                return false
            }

            if (mPackageName != other.mPackageName) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return mPackageName.hashCode()
        }

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("PackageInfo(")
            sb.append("mPackageName=")
            sb.append(mPackageName)
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Must run before any icon scaling applies, because it sets the iconScale that setIconDrawable
     * reads.
     */
    fun bindImageView(view: View) {
        WallpaperLog.logVerbose(
            "InnerWallpaper",
            TAG,
            "bindImageView begin"
        )
        val context = view.context
        val pm: PackageManager = context.packageManager
        val isNeedUseThemeIcon : Boolean = IconColorUtil.isIconThemeEnabled(view.context)

        var iconConfig: IconConfig? = null
        try {
            // Any failure here is caught and logged, including a null config reaching the non-null
            // assertion below. Icon binding still goes ahead afterwards, possibly with a null
            // iconConfig.
            iconConfig = IconSizeUtil.parseConfig(
                view.resources,
                OplusConfigAccessor.getUxIconConfig(ActivityConfigHelper.getActivityConfiguration())
            )

            iconConfig?.apply {
                setIconThemeEnable(isNeedUseThemeIcon)
                // Following wallpaper colours is switched off when the system wallpaper reports no
                // colours, so theming does not depend on missing data.
                if (isMonoFollowWallpaper) {
                    val wm = WallpaperManager.getInstance(context)
                    val wallpaperColors = wm?.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
                    if (wallpaperColors == null) {
                        isMonoFollowWallpaper = false
                    }
                }
            }
            val screenDensity: Int = ScreenUtil.getScreenDensity(context.resources)
            val dp = OplusUxIconConfigParser.getDpFromIconConfigPx(
                context.resources,
                screenDensity
            )

            // Ratio of the config-derived dp value to the configured icon size. For example, 48
            // over 60 gives 0.8.
            iconScale = 1.0f * dp / iconConfig!!.iconSize
            WallpaperLog.logVerbose(
                "InnerWallpaper",
                TAG,
                "bindView iconSize: ${iconConfig.iconSize}   $iconScale"
            )
        } catch (e: Exception) {
            WallpaperLog.logError(
                "InnerWallpaper",
                TAG,
                "bindView iconConfig error:" + e.message
            )
        }

        // The layout must contain these ids. Each view is bound to one app below, in a fixed
        // order.
        position1 = view.findViewById(R.id.position_1)
        position2 = view.findViewById(R.id.position_2)
        position3 = view.findViewById(R.id.position_3)
        position4 = view.findViewById(R.id.position_4)
        position5 = view.findViewById(R.id.position_5)
        position6 = view.findViewById(R.id.position_6)

        secondLayout = view.findViewById(R.id.ll_second)

        try {
            WallpaperLog.logVerbose(
                "InnerWallpaper",
                TAG,
                "getDrawable begin"
            )
            // Slot order is camera, weather, note, calculator, file manager, then gallery. Each
            // call passes the primary and the alternate package for that app.
            bindIcon(context, position1, pm, PackageNameHolder(cameraPackage), PackageNameHolder(cameraOplusPackage), isNeedUseThemeIcon, iconConfig)
            bindIcon(context, position2, pm, PackageNameHolder(weatherPackage), PackageNameHolder( weatherOplusPackage), isNeedUseThemeIcon, iconConfig)
            bindIcon(context, position3, pm, PackageNameHolder(notePackage), PackageNameHolder(noteOplusPackage), isNeedUseThemeIcon, iconConfig)
            bindIcon(context, position4, pm, PackageNameHolder(calculatorPackage), PackageNameHolder( calculatorOplusPackage), isNeedUseThemeIcon, iconConfig)
            bindIcon(context, position5, pm, PackageNameHolder(fileManagerPackage), PackageNameHolder( fileManagerOplusPackage), isNeedUseThemeIcon, iconConfig)
            bindIcon(context, position6, pm, PackageNameHolder(galleryPackage), PackageNameHolder(galleryOplusPackage), isNeedUseThemeIcon, iconConfig)
            WallpaperLog.logVerbose(
                "InnerWallpaper",
                TAG,
                "getDrawable end"
            )
        } catch (ne: PackageManager.NameNotFoundException) {
            WallpaperLog.logError(
                "InnerWallpaper",
                TAG,
                "getView: setImageDrawable error = $ne"
            )
        }
        WallpaperLog.logVerbose(
            "InnerWallpaper",
            TAG,
            "bindImageView cache end"
        )
    }
}
