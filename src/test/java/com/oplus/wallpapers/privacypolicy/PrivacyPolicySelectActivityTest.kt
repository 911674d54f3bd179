/*
 * Drives the privacy menu activity and its single preference fragment. The first test reads the
 * rows by their first text, then checks the intents started by the privacy-policy row and the
 * download-settings row. The second test seeds both statements as agreed, confirms the withdraw
 * dialog, and checks that both statements read as not agreed and the withdraw row is disabled. The
 * rows helper idles, measures and lays out the list before reading it, so row views exist.
 */
package com.oplus.wallpapers.privacypolicy

import com.oplus.wallpapers.host.texts
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import com.oplus.wallpapers.systemwallpaper.SystemWallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The privacy menu (opened by the personal hub): its rows open their pages; withdrawing consent resets both agreements. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicySelectActivityTest {
    @Test
    fun menuShowsItsRowsAndPrivacyPolicyRowOpensFlagTwo() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PrivacyPolicySelectActivity::class.java,
            Intent(app, PrivacyPolicySelectActivity::class.java)).setup().get()
        // The menu is read before any click, so the map holds the rows as they were first shown.
        val rows = rows(activity)
        val wanted = listOf(R.string.wallpaper_download_setting, R.string.wallpaper_privacy_compliance_user_agreement,
            R.string.wallpaper_privacy_compliance_privacy_policy, R.string.collection_info_disclosure_list_title,
            R.string.third_party_info_sharing_list_title).map { app.getString(it) }
        // containsAll neither fixes the order nor rejects extra rows such as the withdraw row; the
        // message prints what was shown.
        assertTrue("menu shows $wanted, shown: ${rows.keys}", rows.keys.containsAll(wanted))

        rows.getValue(app.getString(R.string.wallpaper_privacy_compliance_privacy_policy)).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, started.component!!.className)
        // The privacy-policy row must send flag 2, the value PrivacyPolicyActivity maps to the
        // privacy-policy document.
        assertEquals(2, started.getIntExtra("flag", -1))
        // The download-settings row opens the system wallpaper list on its download-settings page.
        rows.getValue(app.getString(R.string.wallpaper_download_setting)).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(SystemWallpaperActivity::class.java.name, settings.component!!.className)
        // The category travels as a serializable extra, so it is compared with the enum constant
        // itself.
        assertEquals(WallpaperSetInfo.Category.SETTING_DOWN, settings.getSerializableExtra("category"))
    }

    /** The withdraw row's dialog: "withdraw" resets the AI and download statements and disables the row. */
    @Test
    fun withdrawingConsentClearsBothStatementsAndDisablesTheRow() {
        val app = RuntimeEnvironment.getApplication()
        // Both statements are stored as agreed (value 1) before the activity starts, so the
        // withdraw row starts enabled and the reset can be seen.
        SharedPrefsUtil.putInt(app, "agree_ai_statement", 1)
        SharedPrefsUtil.putInt(app, "agree_wallpaper_download_statement", 1)
        val activity = Robolectric.buildActivity(PrivacyPolicySelectActivity::class.java,
            Intent(app, PrivacyPolicySelectActivity::class.java)).setup().get()
        // single() requires the activity to host exactly one fragment, the select fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as PrivacyPolicySelectFragment
        // The preference is kept by key so its enabled state can be read after the dialog closes.
        val withdraw = fragment.findPreference<Preference>("withdraw_policy")!!
        assertTrue(withdraw.isEnabled)
        rows(activity).getValue(app.getString(R.string.wallpaper_privacy_compliance_withdraw)).performClick()
        // getLatestDialog returns the most recently shown dialog, the one the withdraw row's click
        // opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The negative button is the dialog's withdraw choice; the idle after it runs any work it
        // posted before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(withdraw.isEnabled)
        assertFalse(StatementUtils.isAiStatementAgreed(app))
        assertFalse(StatementUtils.isWallpaperDownloadStatementAgreed(app))
    }

    /**
     * Idles, finds the list, measures and lays it out at 1080×2400, and keys each row by its first
     * text. Rows with no text share the null key, and duplicate titles keep the later row.
     */
    private fun rows(activity: PrivacyPolicySelectActivity): Map<String?, View> {
        ShadowLooper.idleMainLooper()
        val list = findList(activity.findViewById(R.id.rootView))!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { texts(it).firstOrNull() }
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
