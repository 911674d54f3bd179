/*
 * Opens the select menu, lays out its list, and taps every row in turn to check that each starts
 * the details activity with its own flag. Rows are found by their first text and matched to titles
 * whose list position fixes the expected flag. Every start is popped from the application shadow
 * before the next tap, so each check sees only the start from its own click.
 */
package com.oplus.wallpapers.privacypolicy

import com.oplus.wallpapers.host.texts
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.personalize.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** "Collected personal information" menu: each row opens the details page with its own flag (1..4). */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationSelectActivityTest {
    @Test
    fun eachRowOpensDetailsWithItsFlag() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PersonalInformationSelectActivity::class.java,
            Intent(app, PersonalInformationSelectActivity::class.java).putExtra("flag", 4)).setup().get()
        // Idling first lets the adapter post its rows before the list is measured.
        ShadowLooper.idleMainLooper()
        // The list is searched for inside rootView rather than looked up by id; the !! fails the
        // test if no RecyclerView exists.
        val list = findList(activity.findViewById(R.id.rootView))!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        // Each row is keyed by the first text the host texts helper finds in it; a row with no
        // text gets the null key.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.associateBy { texts(it).firstOrNull() }
        // mapIndexed turns list position into the flag, so the OS-version title expects 1, the ROM
        // title 2, the image title 3 and the video title 4.
        val flags = listOf(R.string.collection_info_disclosure_list_os_version, R.string.collection_info_disclosure_list_rom_version,
            R.string.collection_info_disclosure_list_image, R.string.collection_info_disclosure_list_video)
            .mapIndexed { i, title -> app.getString(title) to i + 1 }
        flags.forEach { (title, flag) ->
            rows.getValue(title).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(PersonalInformationDetailsActivity::class.java.name, started.component!!.className)
            // The title is the assertion message, so a failure names the row that sent the wrong
            // flag; -1 marks a missing extra.
            assertEquals(title, flag, started.getIntExtra("flag", -1))
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * holds none.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
