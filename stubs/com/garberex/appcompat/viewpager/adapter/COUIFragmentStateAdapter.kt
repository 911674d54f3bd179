// Stand-in for the maker's UI library class COUIFragmentStateAdapter: an AndroidX FragmentStateAdapter.
package com.garberex.appcompat.viewpager.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class COUIFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment)
