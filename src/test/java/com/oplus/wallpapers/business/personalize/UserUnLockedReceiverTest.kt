/*
 * Checks the unlock receiver against PersonalConfig's flags and the inserts recorded by the shadow
 * content resolver. setUp sets the app context, installs a minimal IAppService and resets two
 * flags. unlock registers a fresh receiver, sends ACTION_USER_UNLOCKED and drains the main looper
 * so the broadcast has been handled. Only inserts to the settings message-entry authority are
 * counted as entries.
 */
package com.oplus.wallpapers.business.personalize

import android.content.Intent
import android.content.IntentFilter
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** On ACTION_USER_UNLOCKED the app adds its "personalization" entry to Settings once, then stops listening. */
@RunWith(RobolectricTestRunner::class)
class UserUnLockedReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use calls PersonalConfig.getInstance again instead of holding one
     * reference.
     */
    private val config get() = PersonalConfig.getInstance(context)

    @Before
    fun setUp() {
        AbsWallpapersApp.appContext = context
        // A stub service with empty or fixed answers, registered before any receiver runs.
        ServiceProvider.registerService(IAppService::class.java, object : IAppService {
            override fun getPreloadLayoutIds() = emptyList<Int>()
            override fun getTargetBitmap(wallpaperView: android.view.View, isMain: Boolean) = null
            override fun isEurope() = false
            override val jsonHelper = com.google.gson.Gson()
            override val themeJsonHelper = com.google.gson.Gson()
        })
        // Every test starts with both flags false.
        config.putBoolean("key_setting_lib_entrance", false)
        config.putBoolean("key_has_enter_personal", false)
    }

    private fun unlock(): UserUnLockedReceiver {
        val receiver = UserUnLockedReceiver()
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_UNLOCKED))
        context.sendBroadcast(Intent(Intent.ACTION_USER_UNLOCKED))
        // Broadcasts are delivered on the main looper, so nothing is received until it is idled.
        ShadowLooper.idleMainLooper()
        return receiver
    }

    private fun sentEntries() = shadowOf(context.contentResolver).insertStatements
        .filter { it.uri.authority == "com.android.settings.messageentry" }

    @Test
    fun unlockSendsThePersonalEntranceOnceAndUnregisters() {
        val receiver = unlock()
        val entry = sentEntries().single().contentValues
        assertEquals("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER", entry.getAsString("target_action"))
        assertEquals(context.packageName, entry.getAsString("target_package_name"))
        assertTrue(config.getBoolean("key_setting_lib_entrance"))
        // Compared by identity: this receiver instance must no longer be registered.
        assertFalse(shadowOf(context).registeredReceivers.any { it.broadcastReceiver === receiver })
        // A second unlock uses a new receiver, and with key_setting_lib_entrance now true it
        // inserts nothing more.
        unlock()
        assertEquals(1, sentEntries().size)
    }

    @Test
    fun noEntranceOnceTheUserHasOpenedThePersonalPage() {
        // With this flag set before the unlock, no entry is inserted.
        config.putBoolean("key_has_enter_personal", true)
        unlock()
        assertTrue(sentEntries().isEmpty())
    }
}
