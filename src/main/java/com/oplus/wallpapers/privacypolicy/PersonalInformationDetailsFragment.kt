/*
 * Shows disclosure details for one collected-information entry, chosen by the "flag_key" argument
 * (1 to 4), by filling four preference summaries. For entries 1 and 2 the collection status is a
 * count of stored timestamps inside a time window. Entries 3 and 4 show fixed text and open a
 * gallery from the content row. The category's callbacks store an anchor view and open a popup of
 * four windows, from 7 days to 1 year. Picking one records it in selectedIndexes, rebuilds that
 * menu's list in menuItems and rewrites the count in the status summary.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.preference.Preference
import com.garberex.appcompat.poplist.f
import com.garberex.appcompat.poplist.q
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import org.json.JSONArray
import org.json.JSONException

class PersonalInformationDetailsFragment : COUIPreferenceWithAppbarFragment() {

    companion object {
        /**
         * Four options per menu, one for each entry of frequencyLabels.
         */
        private const val optionCount = 4
        private const val menuCount = 3
    }

    /**
     * Per-menu flags, one per option; a flag is flipped only when the option that is already
     * selected is picked again.
     */
    private val checkedStates = Array(menuCount) {
        BooleanArray(optionCount)
    }

    /**
     * Selected option per menu. It starts at 0, the 7-day window, which matches the count shown
     * when the screen is created.
     */
    private val selectedIndexes = IntArray(menuCount)
    /**
     * Three item lists, one per menu index; rebuildMenu clears and refills them in place.
     */
    private val menuItems: List<ArrayList<Any>> = listOf(ArrayList(), ArrayList(), ArrayList())

    /**
     * Set through storeAnchorView and null until then; showMenu receives it as it is.
     */
    private var anchorView: View? = null


    /**
     * Lazy because getString needs the fragment attached to a context. The order must match the
     * day windows in onMenuItemSelected (7, 30, 90, 365).
     */
    private val frequencyLabels by lazy {
        arrayOf(
            getString(R.string.wallpaper_privacy_compliance_recent_7_days), getString(R.string.wallpaper_privacy_compliance_recent_1_month),
            getString(R.string.wallpaper_privacy_compliance_recent_3_months), getString(R.string.wallpaper_privacy_compliance_recent_1_year)
        )
    }

    /**
     * Picks the title from "flag_key"; null arguments or -1 fall through to the general list
     * title.
     */
    override fun e(): String? {
        val menuIndex = arguments?.getInt("flag_key", -1)
        return when (menuIndex) {
            1 -> getString(R.string.collection_info_disclosure_list_os_version)
            2 -> getString(R.string.collection_info_disclosure_list_rom_version)
            3 -> getString(R.string.collection_info_disclosure_list_image)
            4 -> getString(R.string.collection_info_disclosure_list_video)
            else -> getString(R.string.collection_info_disclosure_list_title)
        }
    }

    /**
     * Loads the preference XML, wires the category callbacks, then sets the summaries for the
     * chosen entry. An unknown entry keeps the XML defaults and is only logged.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.privacy_policy_personal_information_details)
        val parentCategory = findPreference<COUIPreferenceCategory>("information_collection")
        parentCategory?.A {
            storeAnchorView(it)
        }
        parentCategory?.G {
            openMenuFromAnchor(parentCategory,it)
        }
        val menuIndex = arguments?.getInt("flag_key", -1)
        when (menuIndex) {
            1 -> {
                findPreference<COUIPreference>("usage_purpose")?.setSummary(R.string.collection_info_disclosure_list_online_status)
                findPreference<COUIPreference>("usage_scenario")?.setSummary(R.string.collection_info_disclosure_list_resource_distribution)
                // Counts timestamps from the last 7 days, the window that selectedIndexes points
                // at initially.
                findPreference<COUIPreference>("collections_status")?.summary =
                    getString(R.string.collection_info_disclosure_list_frequency, countRecentUsage(7))
                findPreference<COUIJumpPreference>("info_content")?.setSummary(R.string.collection_info_disclosure_list_no_content)
            }

            2 -> {
                findPreference<COUIPreference>("usage_purpose")?.setSummary(R.string.collection_info_disclosure_list_background_service)
                findPreference<COUIPreference>("usage_scenario")?.setSummary(R.string.collection_info_disclosure_list_resource_distribution)
                findPreference<COUIPreference>("collections_status")?.summary =
                    getString(R.string.collection_info_disclosure_list_frequency, countRecentUsage(7))
                findPreference<COUIJumpPreference>("info_content")?.setSummary(R.string.collection_info_disclosure_list_no_content)
            }

            3 -> {
                findPreference<COUIPreference>("usage_purpose")?.setSummary(R.string.collection_info_disclosure_list_image_edit)
                findPreference<COUIPreference>("usage_scenario")?.setSummary(R.string.collection_info_disclosure_list_ai_quote_movie)
                findPreference<COUIPreference>("collections_status")?.setSummary(R.string.collection_info_disclosure_list_user_edit_image)
                // Here the content row gets a click listener that launches the gallery instead of
                // a summary.
                findPreference<COUIJumpPreference>("info_content")?.let {
                    it.setOnPreferenceClickListener { openGalleryForImage(it) }
                }
            }

            4 -> {
                findPreference<COUIPreference>("usage_purpose")?.setSummary(R.string.collection_info_disclosure_list_video_edit)
                findPreference<COUIPreference>("usage_scenario")?.setSummary(R.string.collection_info_disclosure_list_ai_quote)
                findPreference<COUIPreference>("collections_status")?.setSummary(R.string.collection_info_disclosure_list_user_edit_video)
                findPreference<COUIJumpPreference>("info_content")?.let {
                    it.setOnPreferenceClickListener { openGalleryForVideo(it) }
                }
            }

            else -> AppLogger.log(
                "PersonalInformationDetailsFragment",
                "onCreatePreferences: "
            )
        }
    }

    /**
     * Consumes every click by returning true; only the category key is logged.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "information_collection" -> AppLogger.log("PersonalInformationDetailsFragment", "information_collection: ")
        }
        return true
    }

    /**
     * Counts stored millisecond timestamps no older than dayCount days. The prefs value is a JSON
     * array; a null context or unparsable text yields an empty array. For example, dayCount 7 puts
     * the cutoff 604,800,000 ms before now, and stamps at or after it count. The result is never
     * below 1: zero matches report 1.
     */
    private fun countRecentUsage(dayCount: Int): Int {
        val usestatRomTimeStr = context?.let {
            SharedPrefsUtil.getString(it, "statistics_os_rom_timestamps", "[]")
        }
        val usestatRomTimeArray = try {
            JSONArray(usestatRomTimeStr ?: "[]")
        } catch (_: JSONException) {
            JSONArray()
        }
        var daysAgoCount = 0
        val currentCal = System.currentTimeMillis()
        // Widened to Long before multiplying so that 365 days (31,536,000,000 ms) does not
        // overflow Int.
        val minStampCal = currentCal - dayCount.toLong() * 24 * 60 * 60 * 1000

        for ( index in 0 until usestatRomTimeArray.length()){
            if ( usestatRomTimeArray.getLong(index) >= minStampCal) {
                daysAgoCount++
            }
        }
        return if (daysAgoCount > 0) {
            daysAgoCount
        } else 1
    }

    /**
     * Clears and refills menuItems[index] with four entries built from frequencyLabels. The first
     * flag is true only where i equals selectedIndexes[index], so after picking position 2 only
     * the third entry gets true.
     */
    private fun rebuildMenu(index: Int) {
        menuItems[index].clear()
        val addItem = menuItems[index]
        val menuBuilder = q.a_2()
        for (i in 0 until optionCount) {
            menuBuilder.H(frequencyLabels[i])
                .D(i == selectedIndexes[index])
                .E(true)
            addItem.add(menuBuilder.x())
        }
    }

    private fun storeAnchorView(element: View) {
        anchorView = element
    }

    /**
     * Anchors on the view kept by storeAnchorView rather than the one passed in, and always uses
     * menu index 1.
     */
    private fun openMenuFromAnchor(category: COUIPreferenceCategory?, view: View) {
        showMenu(anchorView, category, 1)
    }
    /**
     * Starts a fixed gallery activity by explicit package and class name; the preference argument
     * is not used, and the click is consumed.
     */
    private fun openGalleryForImage(preference: Preference): Boolean {
        val intent = Intent().setClassName("com.coloros.gallery3d", "com.coloros.gallery3d.app.MainActivity")
        startActivity(intent)
        return true
    }

    private fun openGalleryForVideo(preference: Preference): Boolean {
        val intent = Intent().setClassName("com.coloros.gallery3d", "com.coloros.gallery3d.app.MainActivity")
        startActivity(intent)
        return true
    }

    /**
     * Builds a fresh popup on each call. It refreshes the item list for index, registers the
     * selection and dismiss handlers, then passes the anchor and gives the category the up-arrow
     * icon. The dismiss handler puts the down arrow back.
     */
    fun showMenu(mAnchorView: View?, loadingPreference: COUIPreferenceCategory?, index: Int) {
        val mNormalPopupWindow: f = f(context)
        val thisApply = mNormalPopupWindow

        mNormalPopupWindow.h(true)
        mNormalPopupWindow.setOnDismissListener {
            setCategoryArrowDown(loadingPreference)
        }
        // Rebuilt before the list is handed over so that the entries reflect the current
        // selection.
        rebuildMenu(index)

        mNormalPopupWindow.l0(
            AdapterView.OnItemClickListener { parent, itemView, position, id ->
                onMenuItemSelected(index, loadingPreference, mNormalPopupWindow, thisApply, parent, itemView, position, id)
            }
        )
        mNormalPopupWindow.h0(menuItems[index])
        mNormalPopupWindow.q0(mAnchorView)
        loadingPreference?.E(R.drawable.icon_up_arrow)
    }

    private fun setCategoryArrowDown(
        category: COUIPreferenceCategory?
    ) {
        category?.E(R.drawable.icon_down_arrow)
    }

    /**
     * Handles a pick. Picking the current option again flips its flag; picking a new option gives
     * the category the up arrow and that option's label. In both cases the choice is stored, the
     * list is rebuilt and handed back to the popup, and the status summary is recounted.
     */
    private fun onMenuItemSelected(
        index: Int,
        category: COUIPreferenceCategory?,
        mNormalPopupWindow: f,
        thisApply: f,
        parent: AdapterView<*>?,
        itemView: View?,
        position: Int,
        id: Long
    ) {
        if (selectedIndexes[index] == position) {
            checkedStates[index][position] = !checkedStates[index][position]
        } else {
            category?.E(R.drawable.icon_up_arrow)
            category?.F(frequencyLabels[position])
        }
        selectedIndexes[index] = position
        rebuildMenu(index)
        AppLogger.log("PersonalInformationDetailsFragment", "updateMenu:index= ${index} ")
        mNormalPopupWindow.h0(menuItems[index])

        // Windows follow the frequencyLabels order; for example, position 2 recounts the last 90
        // days. Any position outside 0 to 3 shows 1.
        val recentCount = when (position) {
            0 -> countRecentUsage(7)
            1 -> countRecentUsage(30)
            2 -> countRecentUsage(90)
            3 -> countRecentUsage(365)
            else -> 1
        }
        findPreference<COUIPreference>("collections_status")?.setSummary(
            getString(R.string.collection_info_disclosure_list_frequency, recentCount)
        )
        thisApply.dismiss()
    }
}
