/*
 * Inflates the fold large-screen personal layout and then lets the base class set up its header,
 * divider and scroll handling. It then enlarges the theme and AOD cards when AOD is not supported,
 * and calls initData. The span change runs before initData, once the card layout reference has
 * been found.
 */
package com.oplus.wallpapers.personal.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oplus.wallpapers.business.personalize.view.PersonalCardLayout
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

class PersonalFoldLargeScreenFragment : PersonalLargeSizeFragment() {

    private var cardLayout: PersonalCardLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 显示内容布局
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_personal_fold_large, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cardLayout = view.findViewById(R.id.personalCardLayout)

        adjustCardSpans()

        initData()
    }

    private fun adjustCardSpans() {
        // When AOD is supported the cards keep the spans from the layout; only devices without AOD
        // get the 2 by 2 cards below.
        if (AppFeatureUtil.isAodSupported()) return

        getThemeCard()?.let { themeCard ->
            themeCard.columnSpan = 2
            themeCard.rowSpan = 2
        }

        getAodCard()?.let { aodCard ->
            aodCard.columnSpan = 2
            aodCard.rowSpan = 2
        }

        // Asks the card layout to redraw after the span changes. If the layout id was not found,
        // cardLayout is null and nothing happens.
        cardLayout?.invalidate()
    }
}
