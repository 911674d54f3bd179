/*
 * Lists the collected-information entries from an XML resource under the general list title. It
 * opens the details screen for the clicked entry, passing that entry's number (1 to 4) as the
 * "flag" extra.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.oplus.wallpapers.business.personalize.R

class PersonalInformationSelectFragment : COUIPreferenceWithAppbarFragment() {


    override fun e(): String? {
        return getString(R.string.collection_info_disclosure_list_title)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.privacy_policy_personal_information_select)
    }

    /**
     * Every click starts the details activity and is consumed. An unrecognised key falls back to
     * entry 1, not to the details default of -1.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val intent = Intent(context, PersonalInformationDetailsActivity::class.java)
        when (preference.key) {
            "os_version" -> intent.putExtra("flag", 1)
            "rom_version" -> intent.putExtra("flag", 2)
            "collect_personal_info_image" -> intent.putExtra("flag", 3)
            "collect_personal_info_video" -> intent.putExtra("flag", 4)
            else -> intent.putExtra("flag", 1)
        }
        startActivity(intent)
        return true
    }

}
