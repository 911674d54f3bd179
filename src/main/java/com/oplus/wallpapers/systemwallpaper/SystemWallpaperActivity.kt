/*
 * Hosts the screen for one wallpaper category. The companion launchers validate the category and
 * pack it into Intent extras, with an optional start position, request code, group id and
 * live-wallpaper flag, and initContent reads those extras back to build the single content
 * fragment. On a fresh start it adds a SettingDownloadFragment, a StaticWallpaperFragment or a
 * LiveWallpaperFragment. After recreation the fragment manager restores the fragment, and only the
 * title is resolved again from the saved group id. The toolbar's measured height is forwarded to
 * whichever fragment sits in the container, and markPreviewWallpaper and onResume share a flag so
 * online data is refreshed after returning from a preview.
 */
package com.oplus.wallpapers.systemwallpaper

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.contextutil.a_2
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.databinding.SystemWallpaperActivityBinding
import com.oplus.wallpapers.business.home.systemwallpaper.BaseWallpaperListFragment
import com.oplus.wallpapers.business.home.systemwallpaper.LiveWallpaperFragment
import com.oplus.wallpapers.business.home.systemwallpaper.SettingDownloadFragment
import com.oplus.wallpapers.business.home.systemwallpaper.StaticWallpaperFragment
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.base.utils.DeviceUtils
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.IntentUtil
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.setEndMargin
import com.oplus.wallpapers.rely.utils.setStartMargin
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.support.appcompat.R.attr
import kotlinx.coroutines.launch

private const val TAG = "SystemWallpaperActivity"

/**
 * Intent extra keys shared by the companion launchers and initContent; the group id key is also
 * reused as the saved-state key in onSaveInstanceState.
 */
private const val EXTRA_CATEGORY = "category"

private const val EXTRA_POSITION = "position"

private const val SELECT_REQUEST_CODE = "selectRequestCode"

private const val SHOW_LIVE_WALLPAPER = "showLiveWallpaper"

private const val EXTRA_GROUP_ID = "group_id"

class SystemWallpaperActivity : BaseWallpaperActivity() {
    private lateinit var systemWallpaperActivityBinding: SystemWallpaperActivityBinding
    /**
     * Resolved on first access, which only happens in onResume when a refresh is due, so a screen
     * that never previews never looks up the data service.
     */
    private val onlineWallpaperRepo: OnlineWallpaperRepo by LazyUtils.create {
        ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
    }
    /**
     * Feature check computed once per activity instance and read only in onResume.
     */
    private val isEnableOnlineWallpaper: Boolean by LazyUtils.create {
        AppFeatureOptions.isEnableOnlineWallpaper(this)
    }

    /**
     * Set by markPreviewWallpaper and cleared in onResume, so each trip to a preview leads to at
     * most one refresh.
     */
    private var isPreviewWallpaper = false

    /**
     * Mark that this Activity started preview surface
     */
    fun markPreviewWallpaper() {
        isPreviewWallpaper = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.garberex.appcompat.theme.a_2.h().a(this)
        // The binding must exist before initAppBarLayout, which reads the app bar divider, and
        // before notifyContentAppBarHeight can touch the fragment container.
        systemWallpaperActivityBinding = SystemWallpaperActivityBinding.inflate(layoutInflater)
        setContentView(systemWallpaperActivityBinding.root)

        // Wide color gamut mode is only requested when the feature check reports support;
        // otherwise the window keeps its default color mode.
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }
        initAppBarLayout()
        // savedInstanceState decides whether a new fragment is created or the restored one is
        // kept.
        initContent(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AnimationHelper.cancelScaleAnimation()
    }

    /**
     * Up navigation just closes this screen instead of navigating to a parent activity.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home closes the activity, but the item is still passed to super, whose return value
            // is what gets reported.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 初始化标题栏高度回调以及状态栏、导航栏的颜色
     */
    private fun initAppBarLayout() {
        // Every height the toolbar reports is passed on to the content fragment through
        // notifyContentAppBarHeight.
        ToolbarHelper.setupToolbar(this, 0, object : ToolbarHelper.MeasuredCallback {
            override fun onMeasured(measuredHeight: Int) {
                notifyContentAppBarHeight(measuredHeight)
            }
        })
        // Immersive screens draw behind a transparent navigation bar; other screens get an opaque
        // bar tinted with the theme's background attribute.
        if (ScreenUtils.isImmersiveScreen(this)) {
            SystemBarHelper.setImmersiveMode(this, true)
            SystemBarHelper.setNavigationBarColor(this, Color.TRANSPARENT)
        } else {
            SystemBarHelper.setImmersiveMode(this, false)
            SystemBarHelper.setNavigationBarColor(
                this,
                a_2.a(this, attr.couiColorBackground)
            )
        }
        // The status bar color is applied on every device, whichever immersive branch ran above.
        SystemBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_background, null))
        SystemBarHelper.setLightStatusBar(this, false)
        // On pads the divider is hidden here, and showDivider returns early on pads, so it stays
        // hidden.
        if (DeviceUtils.isPad(this)) {
            systemWallpaperActivityBinding.appBar.dividerLine.visibility = View.GONE
        }
    }

    private fun initContent(savedInstanceState: Bundle?) {
        // A launch without the category extra fails here, because null cannot be cast to the
        // non-null Category type.
        val category = intent.getSerializableExtra(EXTRA_CATEGORY) as WallpaperSetInfo.Category
        // Checked again because the activity can be started by an Intent not built by the
        // companion methods; any category other than the three supported ones throws.
        checkParams(category)
        supportActionBar?.setTitle(category.nameResId)
        // Only a fresh start adds a fragment; on recreation the fragment manager brings back the
        // saved one, and adding again would put a second fragment in the container.
        if (savedInstanceState == null) {
            if (category == WallpaperSetInfo.Category.SETTING_DOWN) {
                setContent(SettingDownloadFragment())
            } else {
                // Missing extras fall back to -1 for position and request code and to true for
                // showing live wallpapers; for example, show(context, LIVE_WALLPAPER) leaves the
                // position at -1, so no start position is set.
                val position = intent.getIntExtra(EXTRA_POSITION, -1)
                val selectRequestCode = intent.getIntExtra(SELECT_REQUEST_CODE, -1)
                val showLiveWallpaper = intent.getBooleanExtra(SHOW_LIVE_WALLPAPER, true)
                var fragment: BaseWallpaperListFragment? = null
                if (category == WallpaperSetInfo.Category.STATIC_WALLPAPER) {
                    val groupId = intent.getStringExtra(EXTRA_GROUP_ID)
                    // When a group title resolves, it replaces the category name set as the title
                    // above.
                    StaticWallpaperManager.resolveGroupTitle(groupId)?.let {
                        supportActionBar?.title = it //更新为分类的标题
                    }
                    fragment = StaticWallpaperFragment().apply {
                        setSelectArguments(selectRequestCode, groupId, showLiveWallpaper)
                    }
                } else {
                    fragment = LiveWallpaperFragment().apply {
                        setSelectRequestCode(selectRequestCode)
                    }
                }
                // -1 marks an absent position, so a position of 0 is still applied.
                if (position != -1) {
                    fragment.setStartPosition(position)
                }
                setContent(fragment)
                // The source label is the localized category name, set after the fragment has been
                // handed to the transaction.
                fragment.source = getString(category.nameResId)
            }
        } else {
            // On recreation the group id comes from the saved state rather than the intent, and
            // only the title is restored here.
            val groupId = savedInstanceState.getString(EXTRA_GROUP_ID)
            StaticWallpaperManager.resolveGroupTitle(groupId)?.let {
                supportActionBar?.title = it //更新为分类的标题
            }
        }
    }

    /**
     * 通知内容区域AppBarLayout和Toolbar高度信息
     */
    private fun notifyContentAppBarHeight(appBarHeight: Int) {
        // Looks up whatever fragment the container holds when the toolbar is measured; if none is
        // attached yet, neither branch matches and that height is dropped.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        when (fragment) {
            is BaseWallpaperListFragment -> {
                // List fragments offset their own list, while preference fragments that carry an
                // app bar are pushed down by a top margin on the container instead.
                fragment.setListHeight(appBarHeight)
            }

            is COUIPreferenceWithAppbarFragment -> {
                systemWallpaperActivityBinding.fragmentContainer.setTopMargin(appBarHeight)
            }
        }
    }

    /**
     * add is used rather than replace, because initContent calls this once per fresh start, so the
     * container holds a single fragment.
     */
    private fun setContent(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()

        // The flag is consumed here: the refresh needs online wallpapers enabled and a network,
        // but the flag is cleared in every case.
        if (isPreviewWallpaper) {
            if (isEnableOnlineWallpaper) {
                // 从预览返回后, 重新刷新在线壁纸数据
                if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                    AppLogger.info(TAG, "Refresh on restarted from preview surface")
                    // Launched in lifecycleScope, so the refresh is cancelled if the activity is
                    // destroyed.
                    lifecycleScope.launch { onlineWallpaperRepo.refreshWallpaperData(this@SystemWallpaperActivity) }
                }
            }
            isPreviewWallpaper = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the intent's group id is saved; with no group id nothing is written, and the
        // recreation path then passes null to resolveGroupTitle.
        intent.getStringExtra(EXTRA_GROUP_ID)?.let {
            outState.putString(EXTRA_GROUP_ID, it)
        }
    }

    /**
     * Resets the divider's side margins to zero and makes it fully opaque; pads skip this because
     * their divider was hidden in initAppBarLayout.
     */
    fun showDivider() {
        if (DeviceUtils.isPad(this)) return
        val dividerView = systemWallpaperActivityBinding.appBar.dividerLine
        val lp = dividerView.layoutParams
        dividerView.setEndMargin(0)
        dividerView.setStartMargin(0)
        // Assigning the params back to the view requests a new layout with the updated margins.
        dividerView.layoutParams = lp
        dividerView.alpha = 1f
    }

    companion object {
        /**
         * Each launcher validates first, so an unsupported category throws in the caller before
         * any activity is started.
         */
        fun show(context: Context, category: WallpaperSetInfo.Category) {
            checkParams(category)
            val intent = Intent(context, SystemWallpaperActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            context.startActivity(intent)
        }

        /**
         * A position of -1 passed here behaves the same as leaving the position out.
         */
        fun show(context: Context, category: WallpaperSetInfo.Category, position: Int) {
            checkParams(category)
            val intent = Intent(context, SystemWallpaperActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            intent.putExtra(EXTRA_POSITION, position)
            context.startActivity(intent)
        }

        fun show(
            context: Context,
            category: WallpaperSetInfo.Category,
            position: Int,
            groupId: String? = null
        ) {
            checkParams(category)
            val intent = Intent(context, SystemWallpaperActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            intent.putExtra(EXTRA_POSITION, position)
            // The group id extra is only written when non-null, so initContent's getStringExtra
            // returns null otherwise.
            if (groupId != null) {
                intent.putExtra(EXTRA_GROUP_ID, groupId)
            }
            context.startActivity(intent)
        }

        /**
         * Allow-list of the three categories this screen can render; every other Category value
         * throws IllegalArgumentException.
         */
        private fun checkParams(category: WallpaperSetInfo.Category) {
            when (category) {
                WallpaperSetInfo.Category.STATIC_WALLPAPER,
                WallpaperSetInfo.Category.LIVE_WALLPAPER,
                WallpaperSetInfo.Category.SETTING_DOWN -> {
                    // Do nothing
                }

                else -> {
                    throw IllegalArgumentException("Unexpected category $category")
                }
            }
        }

        /**
         * The request code is also stored as an extra so the list fragment receives it. Without a
         * callback the request-code path is used and results arrive in the caller's
         * onActivityResult; with the default -1, Android treats the start as one that returns no
         * result. With a callback, IntentUtil delivers the ActivityResult instead.
         */
        fun showForResult(
            activity: ComponentActivity,
            category: WallpaperSetInfo.Category,
            requestCode: Int = -1,
            groupId: String? = null,
            showLiveWallpaper: Boolean = true,
            callback: ((result: ActivityResult) -> Unit)? = null
        ) {
            checkParams(category)
            val intent = Intent(activity, SystemWallpaperActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            intent.putExtra(SELECT_REQUEST_CODE, requestCode)
            intent.putExtra(SHOW_LIVE_WALLPAPER, showLiveWallpaper)
            if (groupId != null) {
                intent.putExtra(EXTRA_GROUP_ID, groupId)
            }
            if (callback == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                IntentUtil.startForResult(activity, intent, callback)
            }
        }
    }
}
