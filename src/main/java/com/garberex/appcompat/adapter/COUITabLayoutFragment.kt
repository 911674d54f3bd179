/*
 * Hosts one level of the tab tree: a COUIViewPager2 that gets its pages from a
 * COUIMultiTabAdapter, and a COUITabLayout linked to it by a COUITabLayoutMediator. The node must
 * be given through setTableItem before the view is created, or it is recovered from the state
 * saved in onSaveInstanceState. onViewCreated applies the node's padding and indicator styling,
 * and bindTab fills each tab's text, icon, visibility and red dot from the matching TabData.
 */
package com.garberex.appcompat.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garberex.appcompat.tablayout.COUITab
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.support.nearx.R

open class COUITabLayoutFragment : Fragment() {
    private var tableItem: COUIMultiTabAdapter.TableItemData? = null
    private lateinit var viewpager: COUIViewPager2
    private lateinit var tabLayout: COUITabLayout

    /**
     * Stored even when it was not attached because no adapter existed.
     */
    private var tabLayoutMediator: COUITabLayoutMediator? = null


    /**
     * Must be called before the view is created, because onViewCreated reads this value only once.
     */
    fun setTableItem(tableItem: COUIMultiTabAdapter.TableItemData) {
        this.tableItem = tableItem
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.coui_multi_tab_layout_item, container, false
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the node lets onViewCreated rebuild the pages after the fragment is recreated
        // without a new call to setTableItem.
        tableItem?.let {
            outState.putParcelable(DATA_KEY, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewpager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.tab_layout)
        // Keeps one page on each side of the current page alive.
        viewpager.offscreenPageLimit = 1
        if (tableItem == null) {
            tableItem =
                savedInstanceState?.getParcelable(DATA_KEY)
        }
        tableItem?.let {
            viewpager.adapter = COUIMultiTabAdapter(this, it)
            view.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
            // -1 marks an unset value, so the padding changes only when both ends are set.
            if (it.indicatorStart != -1 && it.indicatorEnd != -1) {
                tabLayout.setIndicatorPadding(it.indicatorStart, it.indicatorEnd)
            }
            if (it.background != null) {
                tabLayout.background = it.background
            }
            if (it.indicatorColor != -1) {
                tabLayout.setSelectedTabIndicatorColor(it.indicatorColor)
            }
            if (it.tabTextSize >= 0) {
                tabLayout.setTabTextSize(it.tabTextSize)
            }
        }
        val tabBinder = COUITabLayoutMediator.TabConfigurationStrategy { tab: COUITab, position: Int ->
            bindTab(
                
                
                this, tab, position
            )
        }
        val mediator = COUITabLayoutMediator(
            tabLayout, viewpager, tabBinder
        )
        // With no node there is no adapter and no pages, so the tabs are left unbound.
        if (viewpager.adapter != null) {
            mediator.attach()
        }
        tabLayoutMediator = mediator
    }

    companion object {
        /**
         * Tab i takes the TabData at index i of tabNames, and a positive resourceId shows only the
         * icon, with the text cleared.
         */
        private fun bindTab(
            fragment: COUITabLayoutFragment,
            tab: COUITab,
            i: Int
        ) {
            fragment.tableItem?.tabNames?.let {
                val data:COUIMultiTabAdapter.TabData? = it[i]
                if (data != null) {
                    if (data.resourceId > 0) {
                        tab.setIcon(data.resourceId)
                        tab.setText("")
                    } else {
                        tab.setText(data.name)
                    }
                    val icon = data.icon
                    if (icon != null) {
                        tab.getView().background = icon
                    }

                    // tableItem is non-null here because tabNames was just read from it.
                    tab.setVisible(fragment.tableItem?.visibility!!)

                    // The point count picks the red-dot mode: zero gives mode 1, a negative count
                    // gives mode 0, and a positive count gives mode 2 with the count shown. For
                    // example, pointNum 3 sets mode 2 and number 3.
                    if (data.pointNum == 0) {
                        tab.getRedDot()?.setPointMode(1)
                    } else if (data.pointNum < 0) {
                        tab.getRedDot()?.setPointMode(0)
                    } else if (data.pointNum > 0) {
                        tab.getRedDot()?.setPointMode(2)
                        tab.getRedDot()?.setPointNumber( data.pointNum)
                    }
                    // Refreshes the tab's view once all the properties above are set.
                    tab.updateView()
                }
            }
        }

        /**
         * Bundle key shared by onSaveInstanceState and onViewCreated.
         */
        const val DATA_KEY = "data"
    }
}
