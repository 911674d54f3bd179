/*
 * Calls the span-click handler of PrivacyPolicyModeFourAction with the application context, then
 * inspects the activity it started through the shadow application: the target class, the flag
 * extra and the new-task flag.
 */
package com.oplus.wallpapers.business.preview.utils

import android.content.Intent
import com.oplus.wallpapers.privacypolicy.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyHelperTest {

    @Test
    fun opensThePolicyPageOfTheLink() {
        val app = RuntimeEnvironment.getApplication()

        PrivacyPolicyModeFourAction(app).onSpanClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, started.component?.className)
        // -1 is the default, so a missing extra fails as well.
        assertEquals(4, started.getIntExtra("flag", -1))
        // Started from a plain context, the page gets its own task.
        assertNotEquals(0, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
