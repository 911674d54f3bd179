/*
 * Sends the skin-change action as a broadcast and expects draining the main looper to throw a
 * NullPointerException, which is how the receiver ending the process shows up under Robolectric.
 */
package com.oplus.wallpapers.business.personalize.receiver

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The system's skin-change broadcast reaches the manifest's receiver, which ends the app's process (it throws) so it restarts. */
@RunWith(RobolectricTestRunner::class)
class SkinChangeReceiverTest {
    @Test
    fun skinChangeBroadcastEndsTheProcess() {
        val app = RuntimeEnvironment.getApplication()
        // An implicit broadcast, so it reaches the receiver only through the manifest's intent
        // filter.
        app.sendBroadcast(Intent("oplus.intent.action.SKIN_CHANGED"))
        assertThrows(NullPointerException::class.java) { shadowOf(Looper.getMainLooper()).idle() }
    }
}
