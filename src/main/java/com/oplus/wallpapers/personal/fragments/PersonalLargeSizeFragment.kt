/*
 * Abstract base for large-screen and fold personal fragments that share a header, a divider line
 * and a scroll view. On view creation it looks up these views and hides the divider until the user
 * scrolls. It also sets the status bar icon style from night mode, sizes the header from dimension
 * resources and picks a bottom shadow image by device and orientation. onViewCreated must call
 * super first so the base fragment is set up before these lookups. updateHeaderLayout needs
 * headerContainer to be found first, and it runs again on every configuration change so header
 * size and padding follow the new resources.
 */
package com.oplus.wallpapers.personal.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import com.oplus.util.OplusDarkModeUtil
import com.oplus.wallpapers.business.personalize.R as PersonalizeR
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.personal.views.AngleAwareNestedScrollView
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.DimenUtils

/**
 * 折叠屏-专区大小屏设备抽象基类
 */
abstract class PersonalLargeSizeFragment : BasePersonalFragment() {

    private var headerContainer: View? = null
    private var contentView: View? = null

    private var dividerLine: View? = null
    private var scrollView: AngleAwareNestedScrollView? = null

    override fun updateToolbarStyle() {
        // Outside landscape the title margin is left as it is. onConfigurationChanged, by
        // contrast, zeroes it for any orientation.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) return
        getToolbar()?.setTitleMarginStart(0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getToolbar()?.setTitleMarginStart(0)
        // Re-reads the header dimensions, since they can resolve to different values under the new
        // configuration.
        updateHeaderLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化控件引用
        headerContainer = view.findViewById(R.id.headerContainer)
        contentView = view.findViewById(R.id.contentView)
        dividerLine = view.findViewById(R.id.divider_line)
        scrollView = view.findViewById(R.id.scroll_view)
        // The divider starts hidden and only appears through the scroll listener once the content
        // has moved.
        dividerLine?.visibility = View.GONE

        // 设置状态栏文字颜色
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                    !OplusDarkModeUtil.isNightMode(context)
        }

        // 设置滚动监听
        setupScrollListener()

        // 初始化布局
        updateHeaderLayout()

        (getBottomShadowView()?.let { imageView ->
            val orientation = imageView.context?.resources?.configuration?.orientation
            // Only a pad held in landscape gets the _land shadow. Every other device and
            // orientation uses the regular pad shadow.
            if (DeviceUtil.isPadDevice() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                imageView.setImageResource(PersonalizeR.drawable.my_theme_card_bottom_shadow_pad_land)
            } else {
                imageView.setImageResource(PersonalizeR.drawable.my_theme_card_bottom_shadow_pad)
            }
        })
    }
    /**
     * 更新头部布局
     */
    private fun updateHeaderLayout() {
        headerContainer?.let { header ->
            // 设置高度
            header.layoutParams = header.layoutParams.apply {
                // Assigning layoutParams back to the header makes the new height take effect
                // through a layout request. Both horizontal paddings use the same start-margin
                // dimension, and the vertical padding is kept.
                this.height = DimenUtils.getDimenPixelSize(
                    header.context,
                    PersonalizeR.dimen.wallpaper_my_theme_header_height
                )
            }
            // 设置 padding
            header.setPadding(
                header.context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start),
                header.paddingTop,
                header.context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start),
                header.paddingBottom
            )
        }
    }

    /**
     * 设置滚动监听
     */
    private fun setupScrollListener() {
        // The threshold is zero: any scrollY above 0 shows the divider, and returning exactly to
        // the top hides it again.
        scrollView?.setOnScrollChangeListener(View.OnScrollChangeListener { v, _, scrollY, _, _ ->
            // 滚动超过阈值显示分割线
            dividerLine?.visibility = if (scrollY > 0) View.VISIBLE else View.GONE
        })
    }
}
