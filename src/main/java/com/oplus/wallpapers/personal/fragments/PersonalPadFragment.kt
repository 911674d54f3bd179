/*
 * Lays out a pad-sized personalization page with four cards in a PersonalCardLayout inside a
 * percent-width frame. After inflation, onViewCreated looks up the card and frame views, records
 * the current orientation and runs applyLayoutSpans, which sets every card span, the frame padding
 * and the grid size; setupContent runs after that. A later configuration change reruns the same
 * pass only when the orientation differs from the recorded one, so other configuration changes
 * leave the layout as it is.
 */
package com.oplus.wallpapers.personal.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout
import com.oplus.wallpapers.business.personalize.view.PersonalCardLayout
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.utils.DeviceUtil

class PersonalPadFragment : PersonalLargeSizeFragment() {
    private var cardLayout: PersonalCardLayout? = null
    private var percentFrame: COUIPercentWidthFrameLayout? = null

    /**
     * Orientation the current spans were built for, compared on each configuration change; it
     * stays 0 until onViewCreated reads the real value.
     */
    private var currentOrientation: Int = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newOrientation = newConfig.orientation
        if (newOrientation != currentOrientation) {
            currentOrientation = newOrientation
            applyLayoutSpans()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with an inflater made from the fragment's context instead of the supplied one;
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val inflaterWithTheme = LayoutInflater.from(context)
        return inflaterWithTheme.inflate(R.layout.fragment_personal_pad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardLayout = view.findViewById(R.id.personalCardLayout)
        percentFrame = view.findViewById(R.id.percent_frame)
        // If context is null, no spans or padding are applied here, but setupContent still runs.
        context?.let {
            currentOrientation = it.resources.configuration.orientation
            applyLayoutSpans()
        }
        setupContent()
    }

    /**
     * Portrait uses a 6 x 2 grid with the first and third cards at 1 row x 2 columns and the
     * second and fourth at 2 x 2, so 2 + 4 + 2 + 4 = 12 cells fill it exactly. Landscape uses a 4
     * x 1 grid with each card in one cell. A card whose accessor returns null is skipped, and the
     * grid size is set after the spans.
     */
    private fun applyLayoutSpans() {
        applyFourthCardSpan()
        applySecondCardSpan()
        applyFirstCardSpan()
        applyThirdCardSpan()
        applyFramePadding()
        cardLayout?.let { layout ->
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                layout.columnCount = 6
                layout.rowCount = 2
            } else {
                layout.columnCount = 4
                layout.rowCount = 1
            }
        }
    }

    /**
     * Screen type 2 hands the side insets to the frame's percent indent and sets the side padding
     * to zero. Any other type turns the indent off and puts personal_page_padding_pad on both
     * sides. Both branches keep the top and bottom padding.
     */
    private fun applyFramePadding() {
        percentFrame?.let { frame ->
            if (DeviceUtil.getScreenType(frame.context) == 2) {
                frame.setIsParentChildHierarchy(true)
                frame.setPercentIndentEnabled(true)
                frame.setPadding(0, frame.paddingTop, 0, frame.paddingBottom)
            } else {
                val framePadding = frame.resources.getDimensionPixelSize(R.dimen.personal_page_padding_pad)
                frame.setIsParentChildHierarchy(false)
                frame.setPercentIndentEnabled(false)
                frame.setPadding(
                    framePadding,
                    frame.paddingTop,
                    framePadding,
                    frame.paddingBottom
                )
            }
        }
    }

    private fun applyFirstCardSpan() {
        firstCard()?.let { card ->
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                card.rowSpan = 1
                card.columnSpan = 2
            } else {
                card.rowSpan = 1
                card.columnSpan = 1
            }
        }
    }

    private fun applySecondCardSpan() {
        secondCard()?.let { card ->
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                card.rowSpan = 2
                card.columnSpan = 2
            } else {
                card.rowSpan = 1
                card.columnSpan = 1
            }
        }
    }

    private fun applyThirdCardSpan() {
        thirdCard()?.let { card ->
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                card.rowSpan = 1
                card.columnSpan = 2
            } else {
                card.rowSpan = 1
                card.columnSpan = 1
            }
        }
    }

    /**
     * In portrait the fourth card takes the same 2 x 2 block as the second card, and in landscape
     * it shrinks to one cell like the others.
     */
    private fun applyFourthCardSpan() {
        fourthCard()?.let { card ->
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                card.rowSpan = 2
                card.columnSpan = 2
            } else {
                card.rowSpan = 1
                card.columnSpan = 1
            }
        }
    }

    companion object
}
