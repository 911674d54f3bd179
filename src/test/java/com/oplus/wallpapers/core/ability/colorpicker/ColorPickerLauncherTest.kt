/*
 * Drives the colour picker that AbilityProvider supplies. openPanel starts it on a new Activity
 * with a red wallpaper bitmap and returns the dialog it showed. The tests then measure and lay out
 * the panel's RecyclerViews by hand so that view holders exist. They click a colour circle and
 * idle the main looper so the listener's callback runs. The first test checks the reported
 * ColorData and that reset is called when the panel is dismissed. The second selects the last item
 * in the pure group, switches that group to the shorter plain palette, and checks that the adapter
 * count drops.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.core.ability.AbilityProvider
import com.oplus.wallpapers.core.ability.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The desktop edit screen's "change colour": the registered picker shows its panel for the wallpaper and reports the picked colour. */
@RunWith(RobolectricTestRunner::class)
class ColorPickerLauncherTest {
    @Test
    fun panelOffersThePaletteAndReportsThePick() {
        // picks collects every ColorData reported, and resets counts calls to reset(); both are
        // checked after the click and after dismiss.
        val picks = mutableListOf<ColorData>()
        var resets = 0
        val (activity, panel) = openPanel(object : ColorPickerListener {
            override fun setCallback(colorData: ColorData) { picks += colorData }
            override fun reset() { resets++ }
        })
        assertTrue(panel.isShowing)
        val palette = activity.resources.getIntArray(R.array.widget_default_colors)
        val pure = panel.findViewById<ColorPickGroupView>(R.id.color_group_pure).findViewById<RecyclerView>(R.id.color_rv)
        val gradient = panel.findViewById<ColorPickGroupView>(R.id.color_group_gradient).findViewById<RecyclerView>(R.id.color_rv)
        // Each group offers the wallpaper pick entry and a divider in front of its palette.
        assertEquals(palette.size + 2, pure.adapter!!.itemCount)
        // The gradient group is counted from the gradient-start array, plus the same two leading
        // entries.
        assertEquals(activity.resources.getIntArray(R.array.widget_default_colors_gradient_start).size + 2, gradient.adapter!!.itemCount)

        pure.scrollToPosition(2)
        // Exact 400 x 100 measure and layout make the RecyclerView bind view holders. Without them
        // findViewHolderForAdapterPosition returns null and the !! below fails.
        pure.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        pure.layout(0, 0, 400, 100)
        pure.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.circle_view).performClick()
        // Runs the queued main-looper work so the click's callback reaches picks before it is
        // read.
        ShadowLooper.idleMainLooper()
        // single() also fails if the click reported more than one pick.
        val pick = picks.single()
        assertEquals(WidgetColorViewModel.WIDGET_COLOR_PURE_TYPE_COLOR, pick.type)
        assertEquals(2, pick.position)
        // Adapter position 2 is palette[0], because positions 0 and 1 are the pick entry and the
        // divider.
        assertEquals(palette[0], pick.entity.color)
        assertEquals(0, resets)
        panel.dismiss()
        ShadowLooper.idleMainLooper()
        // Dismissing the panel leads to exactly one reset; none happened while picking.
        assertEquals(1, resets)
    }

    @Test
    fun switchingToTheShorterPlainPaletteAfterPickingTheLastColourKeepsTheGroupUsable() {
        val (activity, panel) = openPanel(object : ColorPickerListener {
            override fun setCallback(colorData: ColorData) {}
            override fun reset() {}
        })
        val group = panel.findViewById<ColorPickGroupView>(R.id.color_group_pure)
        val list = group.findViewById<RecyclerView>(R.id.color_rv)
        // The last index, palette size + 1 with the two leading entries, is the last palette
        // colour.
        val last = list.adapter!!.itemCount - 1
        list.scrollToPosition(last)
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 100)
        list.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<View>(R.id.circle_view).performClick()
        ShadowLooper.idleMainLooper()

        // The plain palette has no pick entry or divider, so the old selection lies past its end.
        group.setColorListType(ColorPickGroupView.LIST_TYPE_COLOR)
        group.clearChosenState()
        // After the switch, the count is the bare palette size, two fewer than before, so the
        // earlier selected index lies past the end.
        assertEquals(activity.resources.getIntArray(R.array.widget_default_colors).size, list.adapter!!.itemCount)

        // Dismiss and idle so the panel's pending work finishes inside this test.
        panel.dismiss()
        ShadowLooper.idleMainLooper()
    }

    /** Opens the registered picker's panel for a red wallpaper, as the desktop edit screen does. */
    private fun openPanel(listener: ColorPickerListener): Pair<Activity, Dialog> {
        // The panel's blur backdrop binds the system blur service, which is absent here.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.oplus.BlurService")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wallpaper = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The ability is looked up by interface class and cast to ColorPickerInitializer to reach
        // init.
        val picker = AbilityProvider.getAbility(ColorPickerInitializer::class.java) as ColorPickerInitializer
        picker.init(activity, ColorPickerParams(wallpaper, null), listener)
        // Runs the tasks the picker queued on the main looper before the latest dialog is read.
        ShadowLooper.idleMainLooper()
        // getLatestDialog returns the most recently shown dialog, which is the picker's panel.
        return activity to ShadowDialog.getLatestDialog()
    }
}
