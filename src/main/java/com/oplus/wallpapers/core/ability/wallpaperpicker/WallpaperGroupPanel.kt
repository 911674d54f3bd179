/*
 * Shows one wallpaper group as a second-level panel fragment. initView inflates the panel layout
 * into contentView, sets up the toolbar and back handling, then places the fragment given to
 * setChildFragment into fragment_container. setChildFragment must be called before initView;
 * otherwise attachContent logs a warning and the container stays empty. The toolbar's navigation
 * button and the system back press both call m() on the parent dialog fragment.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.garberex.appcompat.contextutil.a_2
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.fragment.BaseBlurBackgroundFragment
import com.oplus.wallpapers.rely.utils.LogUtils
import com.support.appcompat.R as SupportR

class WallpaperGroupPanel : BaseBlurBackgroundFragment() {
    private var groupRoot: View? = null
    private var childFragment: Fragment? = null

    private fun initToolbar() {
        groupRoot?.let {
            it.findViewById<COUIToolbar?>(R.id.toolbar)?.apply {
                // The title comes from the extra_group_title argument and is null when that
                // argument is absent.
                title = arguments?.getString("extra_group_title")
                val headerTitle = titleView
                if (headerTitle is TextView) {
                    headerTitle.ellipsize = TextUtils.TruncateAt.END
                }
                // The title is kept to one line and ends with an ellipsis when it is too long.
                getCOUITitleTextView().setSingleLine()
                setNavigationIcon(SupportR.drawable.coui_back_arrow)
                setNavigationOnClickListener { getParentCOUIDialogFragment()?.m() }
            }
        }

        getParentCOUISheetDialog()?.apply {
            // The callback is registered with this fragment as its lifecycle owner, so it is
            // active only while the fragment is started and is removed when the fragment is
            // destroyed.
            onBackPressedDispatcher
            ?.addCallback(this@WallpaperGroupPanel, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    getParentCOUIDialogFragment()?.m()
                }
            })
        }
    }

    override fun initView(panelView: View) {
        super.initView(panelView)
        groupRoot = LayoutInflater.from(activity).inflate(R.layout.choose_wallpaper_second_panel_layout, null, false)
        (contentView as ViewGroup).addView(groupRoot)
        initToolbar()
        attachContent()
    }

    private fun attachContent() {
        if (childFragment == null) {
            LogUtils.w("WallpaperGroupPanel", "error attachContent")
            return
        }
        // The commit runs synchronously, so the child is in place before initView returns, and it
        // goes through even after state has been saved.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, childFragment!!)
            commitNowAllowingStateLoss()
        }
    }

    fun setChildFragment(fragment: Fragment) {
        this.childFragment = fragment
    }

    /**
     * Every call with only a bundle is routed to the two-argument overload with background blur
     * turned off.
     */
    override fun setArguments(args: Bundle?) {
        setArguments(args, useBackgroundBlur = false)
    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super.onShow(isShowOnFirstPanel)
        // The background color is resolved from a theme attribute each time the panel is shown.
        draggableLinearLayout?.setBackgroundColor(
            a_2.a(
                requireContext(),
                SupportR.attr.couiColorBackgroundElevatedWithCard
            )
        )
    }
}
