/*
 * Builds an online theme folder on disk for LocalOnlineServer to serve and points the app at it
 * through system properties. It then replaces only the theme-edit service's built-in template
 * loader, so the page holds exactly one built-in mountain template. The test opens
 * InspirationTemplatesActivity and polls the first section until its inner list holds the built-in
 * item and the served one. It taps the served item to download it, then taps it again to get the
 * editor intent. The server and every property set here are reset in tearDown, since System
 * properties outlive a single test in the same JVM.
 */
package com.oplus.wallpapers.inspiration

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.host.layout
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.SingletonProvider
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.list.InspirationListAdapter
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetailParcelable
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatementUtils.setAiStatementClicked
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.stub.LocalOnlineServer
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The templates page loads the online themes from the server into the section of their category; a tap downloads
 * one (the server's zip of the theme's folder), the next tap opens it in the theme editor.
 */
@RunWith(RobolectricTestRunner::class)
class InspirationOnlineThemesTest {
    /**
     * Robolectric's application for this test; its cacheDir is the root of the folder the server
     * serves.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Runs after every test, whether it passed or failed, so a later test never finds the
        // server running or these properties still set.
        LocalOnlineServer.stop()
        listOf(LocalOnlineServer.SETTING, LocalOnlineServer.DATA_SETTING, "robolectric.createActivityContexts")
            .forEach { System.clearProperty(it) }
    }

    @Test
    fun onlineThemeIsListedInItsSectionDownloadedAndOpenedInTheEditor() {
        System.setProperty("robolectric.createActivityContexts", "true")
        // The server serves the run's folder: one theme of the "mountain" category.
        val theme = File(app.cacheDir, "online_data/theme/mountain/peak").apply { mkdirs() }
        File(theme, "thumbnail.png").writeBytes(LocalOnlineServer.solidPng(9, 20, 0x5F7FBF))
        // The wallpaper file is kept so its bytes can be compared with the file the editor is
        // given after the download.
        val wallpaper = File(theme, "wallpaper.png").apply { writeBytes(LocalOnlineServer.solidPng(54, 120, 0x5F7FBF)) }
        File(theme, "inspiration_theme_templates.json").writeText("""{"inspirationTypeName":"mountain","templates":[
            {"wallpaper":"wallpaper.png","aiImage":"","previewSimplified":"","previewTraditional":"","previewEng":"",
            "inspirationThemeName":"classical","onlineThemeId":"peak"}]}""")
        // Walking up from cacheDir/online_data/theme/mountain/peak: parentFile is mountain, its
        // parentFile is theme, and parent of that is the path of cacheDir/online_data, which is
        // the served data root.
        System.setProperty(LocalOnlineServer.DATA_SETTING, theme.parentFile!!.parentFile!!.parent)
        System.setProperty(LocalOnlineServer.SETTING, "0")
        // The app's start looked the online host up before the setting: forget it and the client made without it.
        fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }.get(null)
        (field(AppFeatureOptions.Companion::class.java, "mOnlineWallpaperHostCache") as AtomicReference<*>).set(null)
        (field(SingletonProvider::class.java, "networkManagerHolder") as ValueHolder<*>).clearValue()
        // Binds the Room invalidation service and records both statements as agreed, all before
        // the activity is built below.
        bindRoomInvalidationService(app)
        StatementUtils.setStatementAgreed(app)
        app.setAiStatementClicked()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The shadowed connectivity manager reports the internet capability for the active
        // network, so any capability check made on it sees internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // The built-in templates are a file of the device's product partition (absent here): one mountain template.
        val real = ServiceProvider.getService(IThemeEditService::class.java)!!
        // Delegation by real keeps every other method of the app's own service; only the built-in
        // template list is replaced.
        ServiceProvider.registerService(IThemeEditService::class.java, object : IThemeEditService by real {
            // One mountain section with one template whose onlineThemeId is empty; it is the first
            // pair ("" to false) in the assertion below.
            override fun loadInspirationDataFromAsset(context: Context, isLargeFolder: Boolean, jsonName: String) =
                listOf(InspirationThemeTemplate("mountain", listOf(TemplateDetail(null, "mountain_1.jpg", "", null, null,
                    "", "", "", null, null, null, inspirationThemeName = "classical", onlineThemeId = "", fileSize = null))))
        })

        // setup() takes the activity through create, start and resume before the list is looked
        // up.
        val activity = Robolectric.buildActivity(InspirationTemplatesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.inspiration_list)
        // The safe cast gives null while position 0 is not yet bound, so the polling blocks below
        // can keep waiting instead of throwing.
        fun section() = (list.findViewHolderForAdapterPosition(0) as? InspirationListAdapter.GeneralViewHolder)
        fun tapOnlineTheme() {
            Thread.sleep(ClickUtils.CLICK_INTERVAL) // closer taps are dropped as double clicks
            // Lays out the window so the inner list binds its rows; without that,
            // findViewHolderForAdapterPosition(1) finds no holder.
            layout(activity.window.decorView)
            // Position 1 is the served theme, because the built-in template sits at position 0 in
            // the list asserted below.
            section()!!.themeItemView.rcvDataList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        val listed = await("the online theme") {
            layout(activity.window.decorView)
            // The list is only taken once it has two items: the built-in template plus the one the
            // server returned.
            section()?.commonAdapter?.currentList?.takeIf { it.size == 2 }
        }
        // Each pair is an item's onlineThemeId and isOnlineTheme: the built-in template gives ""
        // and false, the served one "peak" and true.
        assertEquals(listOf("" to false, "peak" to true), listed.map { it.downloadInfo!!.onlineThemeId to it.downloadInfo!!.isOnlineTheme })

        tapOnlineTheme()
        // ifEmpty { null } turns an empty wallpaper path into null, so the wait goes on until the
        // download has filled item 1's wallpaper.
        await("the download") { layout(activity.window.decorView); section()?.commonAdapter?.currentList?.get(1)?.downloadInfo?.wallpaper?.ifEmpty { null } }
        // The same item, tapped now that its wallpaper is downloaded, starts the editor.
        tapOnlineTheme()
        val editor = await("the editor") { shadowOf(activity).nextStartedActivity }
        assertEquals(ThemeEditActivity::class.java.name, editor.component!!.className)
        val opened = editor.getParcelableExtra("themeTemplateData", TemplateDetailParcelable::class.java)!!
        // Equal bytes show that the editor gets the served wallpaper, taken from the downloaded
        // theme.
        assertArrayEquals(wallpaper.readBytes(), File(opened.wallpaper).readBytes())
    }
}
