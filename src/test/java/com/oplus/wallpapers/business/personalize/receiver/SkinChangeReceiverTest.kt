package com.oplus.wallpapers.business.personalize.receiver

import android.content.Intent
import android.os.Looper
import android.os.Process
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The system's skin-change broadcast reaches the manifest's receiver, which ends the app's process (without a crash) so it restarts. */
@RunWith(RobolectricTestRunner::class)
class SkinChangeReceiverTest {
    @Test
    fun skinChangeBroadcastEndsTheProcess() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("oplus.intent.action.SKIN_CHANGED"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
