/*
 * Main personal fragment: it inflates the personal layout and wires a drawer layout to the scroll
 * view, toolbar and window so the header can collapse. It uses light status bar icons with a white
 * toolbar. On tablets it inflates an external-screen card whose click opens another package's
 * settings activity. The recommend list and settings list are inflated lazily from ViewStubs on
 * the first LiveData emission and then filled from each emission. The dividerLine and drawerLayout
 * fields are set in onViewCreated, which the scroll listener, onResume and showContent depend on,
 * and the drawer is reset on resume if it was left mid-position.
 */
package com.oplus.wallpapers.personal.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import com.oplus.wallpapers.business.personalize.utils.PressScaleUtils
import com.oplus.wallpapers.business.personalize.view.SettingsListLayout
import com.oplus.wallpapers.business.personalize.viewmodel.NewPersonalViewModel
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.personal.DrawerStateListener
import com.oplus.wallpapers.personal.PersonalActivity
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.personal.views.InspirationThemeDrawerLayout
import com.oplus.wallpapers.personal.views.OverScrollLimitedNestedScrollView
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.support.toolbar.R as ToolbarR

class PersonalMainFragment : BasePersonalFragment() {

    private var drawerLayout: InspirationThemeDrawerLayout? = null
    private var dividerLine: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater parameter is not used. attachToRoot is false because the fragment framework
        // attaches the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_personal, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Ensure Drawer is at the correct position when returning
        if (drawerLayout?.isAtRest() == false) {
            // Comparing with false above also skips the reset when drawerLayout is null, because
            // null == false is false.
            drawerLayout?.reset()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dividerLine = view.findViewById(R.id.divider_line)
        // Hidden at first; the scroll listener set in setupDrawerLayout shows it once scrollY goes
        // above 0.
        dividerLine?.visibility = View.GONE

        // Initialize the DrawerLayout and set up its configurations
        setupDrawerLayout()

        // Setting this to false gives light icons on a dark status bar, whatever the night mode.
        // This matches the white toolbar set in updateToolbarStyle.
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                false
        }

        // A null context makes the check false, so the external-screen card is skipped.
        if (context?.let { DeviceUtil.isTabletDeviceContext(it) } == true) {
            // A ViewStub can be inflated only once. This runs once per view creation, and the card
            // views looked up below exist only after it.
            view.findViewById<ViewStub>(R.id.personal_external_screen_card_stub).inflate()
            view.findViewById<AppCompatImageView>(R.id.personal_external_gif)
                    .setImageResource(R.drawable.default_external_stick)
            val externalScreenAodBg = view.findViewById<View>(R.id.external_screen_aod_bg)
            setupExternalScreenClick(externalScreenAodBg)
        }

        initData()
    }

    /**
     * 设置分区抽屉布局
     */
    private fun setupDrawerLayout() {
        // 获取 Toolbar 最小高度
        val toolbarMinHeight = resources.getDimensionPixelSize(ToolbarR.dimen.toolbar_min_height)
        // 获取状态栏高度
        val statusBarHeight = ScreenUtils.getStatusBarHeight()

        // 监听滚动并切换分割线的显示
        val scrollView = view?.findViewById<OverScrollLimitedNestedScrollView>(R.id.scroll_view)
        // Any scrollY above 0 shows the divider; only scrollY of 0 hides it.
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 0) {
                dividerLine?.visibility = View.VISIBLE
            } else {
                dividerLine?.visibility = View.GONE
            }
        })

        // 初始化 DrawerLayout
        drawerLayout = view?.findViewById<InspirationThemeDrawerLayout>(R.id.drawerLayout)?.apply {
            // 设置 ScrollView
            scrollView?.let {
                // The drawer gets the same scroll view whose listener was just set, so both react
                // to the same scrolling.
                setScrollView(scrollView)
            }

            // 设置 Toolbar
            getToolbar()?.let {
                setToolbar(it, toolbarMinHeight)
            }

            // 设置 Window
            activity?.window?.let {
                // The status bar height also feeds the header maximum below. For example, a 168 px
                // toolbar and a 96 px status bar give a maximum of 264 px.
                setWindow(it, statusBarHeight)
            }
            // 设置最大高度（Toolbar 最小高度 + 状态栏高度）
            setHeaderMaxHeight(toolbarMinHeight + statusBarHeight)

            if (activity is PersonalActivity) {
                // The scroll offset listener is attached only when the host is PersonalActivity,
                // and it is given the fragment's root view.
                setScrollOffsetYListener(DrawerStateListener(view))
            }
        }
    }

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
        // The drawer is made visible after the base fragment shows its content.
        drawerLayout?.visibility = View.VISIBLE
    }

    /**
     * Overrides the base observer so the list layout comes from a ViewStub. It is inflated on the
     * first emission and reused afterwards.
     */
    override fun observeRecommendList(viewModel: NewPersonalViewModel) {
        viewModel.recommendListLiveData.observe(viewLifecycleOwner) { dataList ->
            LogUtils.d("BasePersonalFragment", "recommendListLiveData observer data: ${dataList.size}")
            // The stub is inflated only while no layout is registered, because a ViewStub cannot
            // be inflated twice.
            if (getRecommendListLayout() == null) {
                view?.findViewById<ViewStub>(R.id.recommendListLayoutStub)?.inflate()
                setRecommendListLayout(view?.findViewById(R.id.recommendListLayout))
            }
            getRecommendListLayout()?.addItems(dataList)
        }
    }

    override fun observeExternalSettings(viewModel: NewPersonalViewModel) {
        // Without an attached activity the observer is never registered, so external settings are
        // not shown.
        if (activity == null) return
        viewModel.externalSettingsLiveData.observe(viewLifecycleOwner) { dataList ->
            LogUtils.d("BasePersonalFragment", "externalSettingsLiveData observer data: ${dataList.size}")
            if (getSettingsListLayout() == null) {
                view?.findViewById<ViewStub>(R.id.settingsListLayoutStub)?.inflate()
                setSettingsListLayout(view?.findViewById(R.id.settingsListLayout))
            }

            // Maps each entry by description: "key_lockscreen_setting" gets the lockscreen icon
            // and title. "key_desktop_setting" and any other value get the desktop icon and title,
            // so an unknown key still shows as a desktop item.
            val list = dataList.map {
                when (it.description) {
                    "key_desktop_setting" -> SettingsListLayout.ItemData(
                            R.drawable.desktop_setting_drawable, R.string.desktop_setting_title, it
                    )
                    "key_lockscreen_setting" -> SettingsListLayout.ItemData(
                            R.drawable.lockscreen_setting_drawable,
                            R.string.lockscreen_setting_title, it
                    )
                    else -> SettingsListLayout.ItemData(
                            R.drawable.desktop_setting_drawable, R.string.desktop_setting_title, it
                    )
                }
            }
            getSettingsListLayout()?.setItems(list)
        }
    }

    private fun setupExternalScreenClick(itemView: View) {
        // Press scaling is set up before the click listener, so the card scales on touch whether
        // or not the target activity exists.
        PressScaleUtils.applyPressScale(itemView)
        itemView.setOnClickListener {
            // This is an explicit intent to another package's activity. If that activity is not
            // installed, the click only logs.
            val intent = Intent()
            intent.setClassName(
                    "com.oplus.uxdesign",
                    "com.oplus.uxdesign.externalscreen.ui.AgileWindowSettingActivity"
            )
            try {
                itemView.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.d("PersonalMainFragment", "external screen setting activity not found")
            }
        }
    }
}
