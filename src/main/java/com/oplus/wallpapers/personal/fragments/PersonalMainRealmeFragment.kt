/*
 * A variant of the main personal fragment that inflates its own layout and sets up the same
 * drawer, divider and toolbar behaviour. It has no tablet external-screen card and no list
 * observer overrides. onViewCreated hides the divider, builds the drawer with the toolbar and
 * status bar heights, sets light status bar icons and then calls initData. The drawer is reset on
 * resume when it is not at rest, and it becomes visible when the base class shows content.
 */
package com.oplus.wallpapers.personal.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.personal.DrawerStateListener
import com.oplus.wallpapers.personal.PersonalActivity
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.personal.views.InspirationThemeDrawerLayout
import com.oplus.wallpapers.personal.views.OverScrollLimitedNestedScrollView
import com.support.toolbar.R as ToolbarR

class PersonalMainRealmeFragment : BasePersonalFragment() {

    private var drawerLayout: InspirationThemeDrawerLayout? = null
    private var dividerLine: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Ignores the inflater parameter and returns the view unattached, for the fragment
        // framework to add.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_personal_realme, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Ensure Drawer is at the correct position when returning
        if (drawerLayout?.isAtRest() == false) {
            // The == false check above skips the reset when drawerLayout is null as well as when
            // the drawer is at rest.
            drawerLayout?.reset()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dividerLine = view.findViewById(R.id.divider_line)
        // The divider stays hidden until the scroll listener in initDrawerLayout sees scrollY
        // above 0.
        dividerLine?.visibility = View.GONE

        // Initialize the DrawerLayout and set up its configurations
        initDrawerLayout()

        // Use light status bar icons
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                false
        }
        // initData runs last, after the drawer and status bar are set up.
        initData()
    }

    /**
     * Initialize the InspirationThemeDrawerLayout with required configurations.
     */
    private fun initDrawerLayout() {
        // Calculate the toolbar's minimum height and the current status bar height
        val toolbarMinHeight = resources.getDimensionPixelSize(
            ToolbarR.dimen.toolbar_min_height
        )
        // Read once when the drawer is set up. The header maximum is not recomputed later from
        // these values.
        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        // Monitor scroll and toggle the divider line
        val scrollView = view?.findViewById<OverScrollLimitedNestedScrollView>(R.id.scroll_view)
        // The threshold is zero: scrollY of 1 or more shows the divider, and only 0 hides it.
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                dividerLine?.visibility = View.VISIBLE
            } else {
                dividerLine?.visibility = View.GONE
            }
        })

        // Initialize DrawerLayout
        drawerLayout = view?.findViewById<InspirationThemeDrawerLayout>(R.id.drawerLayout)?.apply {
            // Set ScrollView
            scrollView?.let {
                // Passes the same scroll view that drives the divider, so the drawer and the
                // divider follow one scroll position.
                setScrollView(scrollView)
            }
            // Set Toolbar
            getToolbar()?.let {
                setToolbar(it, toolbarMinHeight)
            }
            // Set window for status bar handling
            activity?.window?.let {
                // The status bar height is also added to the toolbar height for the header
                // maximum. For example, 168 px plus 96 px gives 264 px.
                setWindow(it, statusBarHeight)
            }
            // Set maximum header height (Toolbar + status bar)
            setHeaderMaxHeight(toolbarMinHeight + statusBarHeight)
            // The DrawerStateListener, built from the fragment's root view, is attached only when
            // the host activity is PersonalActivity.
            if (activity is PersonalActivity) {
                setScrollOffsetYListener(DrawerStateListener(view))
            }
        }
    }

    /**
     * The title, subtitle, overflow icon and navigation icon are all tinted white to match the
     * light status bar icons.
     */
    override fun updateToolbarStyle() {
        getToolbar()?.apply {
            setTitleTextColor(Color.WHITE)
            setSubtitleTextColor(Color.WHITE)
            overflowIcon?.setTint(Color.WHITE)
            tintNavigationIconDrawable(Color.WHITE)
        }
    }

    override fun showContent() {
        super.showContent()
        // The drawer stays at its layout visibility until the base fragment shows its content.
        drawerLayout?.visibility = View.VISIBLE
    }

}
