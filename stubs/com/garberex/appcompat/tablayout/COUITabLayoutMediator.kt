// Stand-in for the maker's UI library class COUITabLayoutMediator: keeps a COUITabLayout's tabs and selection in step with a COUIViewPager2.
package com.garberex.appcompat.tablayout

import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.viewpager.COUIViewPager2

class COUITabLayoutMediator(
    private val tabLayout: COUITabLayout,
    private val viewPager: COUIViewPager2,
    private val strategy: TabConfigurationStrategy
) {

    fun interface TabConfigurationStrategy {
        fun onConfigureTab(tab: COUITab, position: Int)
    }

    private var attached = false

    /** Makes one tab per page and links tab taps and page changes both ways. */
    fun attach() {
        check(!attached) { "COUITabLayoutMediator is already attached" }
        val adapter = checkNotNull(viewPager.adapter) { "COUITabLayoutMediator attached before ViewPager2 has an adapter" }
        attached = true
        tabLayout.removeAllTabs()
        for (position in 0 until adapter.itemCount) {
            strategy.onConfigureTab(tabLayout.newTab(position), position)
        }
        tabLayout.selectTab(viewPager.currentItem)
        tabLayout.onTabClick = { position -> viewPager.setCurrentItem(position, true) }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = tabLayout.selectTab(position)
        })
    }
}
