/*
 * Builds the details activity with or without a "flag" extra and checks which strings its single
 * fragment ends up with. Flag 1 must produce the OS-version title and a usage-purpose summary; no
 * flag must produce the list title. Both tests go through open, which also requires the activity
 * to host exactly one fragment of the details type.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import androidx.preference.Preference
import com.oplus.wallpapers.business.personalize.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** "Collected personal information" detail page: the item chosen on the select page (extra flag) picks the texts. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationDetailsActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A null flag leaves the extra out entirely, as opposed to sending some default value.
     */
    private fun open(flag: Int?): PersonalInformationDetailsFragment {
        val intent = Intent(context, PersonalInformationDetailsActivity::class.java)
        if (flag != null) intent.putExtra("flag", flag)
        val activity = Robolectric.buildActivity(PersonalInformationDetailsActivity::class.java, intent).setup().get()
        // single() throws unless exactly one fragment is attached, so a second or missing fragment
        // fails here and not in a later check.
        return activity.supportFragmentManager.fragments.single() as PersonalInformationDetailsFragment
    }

    @Test
    fun osVersionItemShowsItsTitleAndPurpose() {
        // Flag 1 is the OS-version item; its usage_purpose preference must carry the online-status
        // string as its summary.
        val fragment = open(1)
        assertEquals(context.getString(R.string.collection_info_disclosure_list_os_version), fragment.e())
        assertEquals(context.getString(R.string.collection_info_disclosure_list_online_status),
            fragment.findPreference<Preference>("usage_purpose")!!.summary)
    }

    @Test
    fun missingFlagFallsBackToTheListTitle() {
        // With no extra at all, the fragment's text is expected to be the list title.
        assertEquals(context.getString(R.string.collection_info_disclosure_list_title), open(null).e())
    }
}
