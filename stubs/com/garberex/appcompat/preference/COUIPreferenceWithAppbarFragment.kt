// Stand-in for the maker's UI library class COUIPreferenceWithAppbarFragment: an AndroidX PreferenceFragmentCompat under an app bar titled e().
package com.garberex.appcompat.preference

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

abstract class COUIPreferenceWithAppbarFragment : PreferenceFragmentCompat() {

    /** Title shown in the app bar. */
    open fun e(): String? = null

    /** The maker's preference list is a COUIPercentWidthRecyclerView (callers look it up as one). */
    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView =
        COUIPercentWidthRecyclerView(inflater.context).apply {
            id = androidx.preference.R.id.recycler_view
            layoutManager = onCreateLayoutManager()
        }

    @SuppressLint("DiscouragedApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = super.onCreateView(inflater, container, savedInstanceState)
        val context = inflater.context
        val toolbar = COUIToolbar(context).apply {
            title = e()
            setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
        val appBar = AppBarLayout(context).apply {
            // Callers find the bar by the support library's id name.
            val id = context.resources.getIdentifier("appbar_layout", "id", context.packageName)
            if (id != 0) this.id = id
            addView(toolbar, AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT
            ))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(appBar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
