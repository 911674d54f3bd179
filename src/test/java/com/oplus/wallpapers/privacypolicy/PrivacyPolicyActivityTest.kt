/*
 * Opens the policy page through its public action, scoped to this app, once for each flag. It
 * checks the toolbar title and that the page shows its own document's marker paragraph and none of
 * the others'. A second test simulates the Up menu item and expects the activity to finish.
 */
package com.oplus.wallpapers.privacypolicy

import com.oplus.wallpapers.host.texts
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.oplus.wallpapers.business.personalize.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The policy page opened by its action: extra flag 1, 2 or 4 picks the user agreement, the privacy policy or the sharing list; Up closes it. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    @Test
    fun eachFlagRendersItsOwnDocument() {
        val app = RuntimeEnvironment.getApplication()
        // flag -> (toolbar title, a paragraph only that document has)
        val cases = mapOf(
            1 to (R.string.wallpaper_privacy_compliance_user_agreement to R.string.wallpaper_user_agreement_updated),
            2 to (R.string.wallpaper_privacy_compliance_privacy_policy to R.string.wallpaper_personal_info_policy_explanation),
            4 to (R.string.third_party_info_sharing_list_title to R.string.third_party_info_sharing_list_intro))
        // For each case the intent is resolved through the package manager first, so the
        // manifest's filter for the action is tested too.
        cases.forEach { (flag, strings) ->
            val open = Intent("com.oplus.wallpapers.privacypolicy.ACTION_PRIVACY_POLICY").setPackage(app.packageName).putExtra("flag", flag)
            val info = app.packageManager.resolveActivity(open, 0)!!.activityInfo
            assertEquals(PrivacyPolicyActivity::class.java.name, info.name)
            val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, open.setClassName(app, info.name)).setup().get()
            assertEquals("flag $flag", app.getString(strings.first), activity.findViewById<Toolbar>(R.id.toolbar).title)
            // All texts under the privacy_policy view are collected once and reused for every
            // paragraph check below.
            val shown = texts(activity.findViewById(R.id.privacy_policy))
            // Every flag's marker is checked against every page: for flag 2, the explanation
            // paragraph must appear, while the agreement-updated and sharing-intro paragraphs must
            // not.
            cases.forEach { (other, otherStrings) ->
                val paragraph = app.getString(otherStrings.second)
                if (other == flag) assertTrue("flag $flag shows its text", shown.contains(paragraph))
                else assertFalse("flag $flag does not show the text of flag $other", shown.contains(paragraph))
            }
        }
    }

    @Test
    fun upClosesThePage() {
        val app = RuntimeEnvironment.getApplication()
        // The intent carries the action and an explicit class, so no resolution step is needed in
        // this test.
        val open = Intent("com.oplus.wallpapers.privacypolicy.ACTION_PRIVACY_POLICY").setClassName(app, PrivacyPolicyActivity::class.java.name)
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, open.putExtra("flag", 2)).setup().get()
        // clickMenuItem with android.R.id.home stands in for the toolbar's Up button.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
