/*
 * Sets up a device where the live-wallpaper picker package has four wallpaper services and the
 * product partition lists a mix wallpaper. It then reads the lists through the repo from
 * IDataService. PickerResources answers the package's meta-data lookups with an empty wallpaper
 * element, and service builds each ResolveInfo with the visibility and video settings under test.
 * The cached lists inside BuiltInLiveWallpaperDaoImpl are cleared by reflection before and after
 * each test, so the result depends only on this setup.
 */
package com.oplus.wallpapers.core.data.model.live

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.util.Xml
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import java.io.File
import java.io.StringReader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowSystemProperties
import org.xmlpull.v1.XmlPullParser

/**
 * The built-in live wallpapers the home list reads: the wallpaper services of the system live-wallpaper picker
 * package, minus the ones that declare themselves invisible; the mix wallpapers (video + static pair) form the
 * separate video list.
 */
@RunWith(RobolectricTestRunner::class)
class BuiltInLiveWallpaperRepoImplTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every service below belongs to this package, and the resolve intent is restricted to it.
     */
    private val pkg = "com.android.wallpaper.livepicker"

    /** The loaded lists are kept process-wide: start from none and leave none for later tests. */
    @Before
    @After
    fun clearLoadedLists() {
        // Each name is a static MutableList field. get(null) works because the field belongs to
        // the class, not to an instance.
        for (name in listOf("liveWallpaperCached", "videoLiveWallpaperCached")) {
            (BuiltInLiveWallpaperDaoImpl::class.java.getDeclaredField(name).apply { isAccessible = true }
                .get(null) as MutableList<*>).clear()
        }
    }

    /**
     * The picker package's resources (the host can't load another package's compiled XML): its wallpaper meta-data
     * XML is a plain <wallpaper/>, whose attributes all take their defaults.
     */
    private inner class PickerResources : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
        /**
         * Returns a parser over the same <wallpaper/> text for every id asked for.
         */
        override fun getXml(id: Int): XmlResourceParser {
            val parser = Xml.newPullParser().apply { setInput(StringReader("<wallpaper/>")) }
            val attrs = Xml.asAttributeSet(parser)
            // Delegation supplies the parser and attribute-set methods. Kotlin requires an
            // explicit override for members both interfaces declare, so those are routed to the
            // parser, and close has nothing to release.
            return object : XmlResourceParser, XmlPullParser by parser, AttributeSet by attrs {
                override fun getAttributeNamespace(index: Int): String = parser.getAttributeNamespace(index)
                override fun getAttributeName(index: Int): String = parser.getAttributeName(index)
                override fun getAttributeValue(index: Int): String = parser.getAttributeValue(index)
                override fun getAttributeValue(namespace: String?, name: String?): String? = parser.getAttributeValue(namespace, name)
                override fun getAttributeCount(): Int = parser.attributeCount
                override fun getPositionDescription(): String = parser.positionDescription
                override fun close() {}
            }
        }

        /**
         * Ignores set and resolves attrs against the app theme, so each attribute takes its
         * default.
         */
        override fun obtainAttributes(set: AttributeSet?, attrs: IntArray): TypedArray = app.theme.obtainStyledAttributes(attrs)
    }

    /**
     * A null visible leaves isVisible out of the meta-data, while true or false puts it in. A
     * videoFile, when given, is stored under WallpaperLoader.VIDEO_FILE.
     */
    private fun service(name: String, visible: Boolean?, videoFile: String? = null) = ResolveInfo().apply {
        serviceInfo = ServiceInfo().apply {
            packageName = pkg
            this.name = name
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
            metaData = Bundle().apply {
                // Any resource id serves, since PickerResources returns the same XML whatever id
                // is asked for.
                putInt(WallpaperService.SERVICE_META_DATA, 0x7f010001)
                if (visible != null) putBoolean("isVisible", visible)
                if (videoFile != null) putString(WallpaperLoader.VIDEO_FILE, videoFile)
            }
        }
    }

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun pickerServicesAreListedExceptInvisibleOnesAndMixWallpapersGoToTheVideoList() = runBlocking {
        // The product partition (OS 11+) names mix.mp4 a mix wallpaper (a video paired with a static image).
        val product = tmp.newFolder("my_product")
        val live = File(product, "decouping_wallpaper/default/liveWallpaper").apply { mkdirs() }
        // A one-byte mix.mp4 is enough, because the config file pairs it by name with mix.png.
        File(live, "mix.mp4").writeBytes(byteArrayOf(0))
        File(live, "mix_wallpaper_config.json").writeText("""{"wallpapers":[{"liveName":"mix.mp4","staticName":"mix.png"}]}""")
        ShadowSystemProperties.override("ro.build.version.oplusrom.code", "30")
        ShadowSystemProperties.override("ro.oplus.dir.my_product", product.absolutePath)

        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        // Stored in the shadow's static map, so resources for pkg come from PickerResources.
        ShadowPackageManager.resources[pkg] = PickerResources()
        // All at once: the app's start-up indexing loads the same list in the background.
        pm.addResolveInfoForIntent(Intent(WallpaperService.SERVICE_INTERFACE).setPackage(pkg), listOf(
            service("$pkg.Waves", null), service("$pkg.Hidden", false), service("$pkg.Stars", true),
            service("$pkg.Mix", null, videoFile = "mix.mp4")
        ))

        val repo = ServiceProvider.getService(IDataService::class.java)!!.builtInLiveWallpaperRepo
        // Waves has no flag and Stars has true, so both are listed in resolve order. Hidden is
        // false and is dropped, and Mix goes to the video list instead.
        assertEquals(listOf("$pkg.Waves", "$pkg.Stars"), repo.getWallpapers().map { it.info!!.serviceName })
        assertEquals(listOf("$pkg.Mix"), repo.getVideoLiveWallpapers().map { it.info!!.serviceName })
        // The lookup accepts the pkg/.Stars short form and returns the Stars info.
        assertEquals("$pkg.Stars", repo.getWallpaperInfoByComponentName("$pkg/.Stars")!!.serviceName)
    }
}
