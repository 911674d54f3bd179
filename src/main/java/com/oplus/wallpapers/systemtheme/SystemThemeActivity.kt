/*
 * Shows a list of system themes in a full-screen page. The companion's show() packs the type, the
 * resolved title and the non-online themes as parcelables into the launch intent. onCreate
 * inflates the binding, styles the toolbar and system bars, then builds a ThemeFragment from those
 * extras. The measured toolbar height is passed to whichever fragment fills the container. When
 * needsRefresh is set, the next onResume refreshes the online repository once and clears the flag.
 */
package com.oplus.wallpapers.systemtheme

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.databinding.SystemThemeActivityBinding
import com.oplus.wallpapers.business.inspiration.list.InspirationThemeSection
import com.oplus.wallpapers.business.inspiration.systemtheme.BaseThemeListFragment
import com.oplus.wallpapers.business.inspiration.systemtheme.ThemeFragment
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.base.utils.DeviceUtils
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.setEndMargin
import com.oplus.wallpapers.rely.utils.setStartMargin
import com.oplus.wallpapers.rely.utils.setTopMargin
import kotlinx.coroutines.launch

class SystemThemeActivity : BaseWallpaperActivity() {
    /**
     * Resolved on first access, so the service lookup and its `!!` only run when onResume actually
     * refreshes.
     */
    private val mOnlineWallpaperRepo: OnlineWallpaperRepo by LazyUtils.createLazy {
        OnlineRepoProvider.invoke()
    }

    /**
     * The feature option is read once and then cached for the activity's lifetime.
     */
    private val mIsEnableOnlineWallpaper: Boolean by LazyUtils.createLazy {
        AppFeatureOptions.isEnableOnlineWallpaper(this)
    }

    companion object SystemThemeLauncher {
        /**
         * Takes Any. Only an InspirationThemeSection starts the activity; any other item is just
         * logged.
         */
        fun show(context: Context, inspirationListItem: Any) {
            if (inspirationListItem is InspirationThemeSection<*>) {
                val intent = Intent(context, SystemThemeActivity::class.java)
                // The is-check cannot see the element type, so this cast assumes the section holds
                // TemplateDetail items.
                val themeSection = inspirationListItem as InspirationThemeSection<TemplateDetail>
                intent.putExtra(
                    "type",
                    themeSection.type.toString()
                )
                // The title is resolved to text here with the caller's context. A null resource id
                // stores a null extra, and the action bar title then comes out null.
                intent.putExtra("title", themeSection.getTitleRes()?.let {
                    context.getString(
                        it
                    )
                })
                // Online themes are dropped before sending. For example, five themes with two
                // online ones give three parcelables in the intent.
                val themeList = themeSection.themeList.filter {
                    !it.isOnlineTheme
                }.map {
                    it.toParcelable()
                }

                // Wrapped in a new ArrayList because the intent extra requires an ArrayList.
                intent.putParcelableArrayListExtra("theme_list", ArrayList(themeList))
                context.startActivity(intent)
            } else {
                AppLogger.log(
                    "SystemThemeActivity",
                    "show() error: this is not GeneralInspirationListItem type"
                )
            }
        }
    }

    /**
     * When true, the next onResume may refresh online data and then always resets the flag to
     * false.
     */
    private var needsRefresh = false
    private lateinit var systemWallpaperActivityBinding: SystemThemeActivityBinding

    private fun initAppBarLayout() {
        // The callback's measured toolbar height is forwarded so the fragment's content can sit
        // below the app bar.
        ToolbarHelper.setupToolbar(this, 0, object :
            ToolbarHelper.MeasuredCallback {
            override fun onMeasured(height: Int) {
                notifyContentAppBarHeight(height)
            }
        })
        // A transparent navigation bar goes with immersive mode. Otherwise the bar is opaque and
        // coloured from the couiColorBackground theme attribute.
        if (ScreenUtils.shouldUseTransparentNavigationBar(this)) {
            SystemBarHelper.setImmersiveMode(this, true)
            SystemBarHelper.setNavigationBarColor(this, Color.TRANSPARENT)
        } else {
            SystemBarHelper.setImmersiveMode(this, false)
            SystemBarHelper.setNavigationBarColor(
                this,
                com.garberex.appcompat.contextutil.a_2.a(
                    this,
                    com.support.appcompat.R.attr.couiColorBackground
                )
            )
        }

        SystemBarHelper.setStatusBarColor(
            this,
            resources.getColor(R.color.page_background, null)
        )
        SystemBarHelper.setLightStatusBar(this, false)
        // On large screens the divider is hidden, and showDivider returns early there, so it stays
        // hidden.
        if (ScreenUtils.isLargeScreen(this)) {
            systemWallpaperActivityBinding.appBarLayout.dividerLine.visibility = View.GONE
        }
    }

    private fun initContent(savedInstanceState: Bundle?) {
        // These extras are written by show(). The "position" and "selectRequestCode" extras read
        // below are not set there, so they fall back to -1.
        val type = intent.getStringExtra("type")
        val title = intent.getStringExtra("title")

        val themeList = intent.getParcelableArrayListExtra(
            "theme_list",
            Parcelable::class.java
        )

        supportActionBar?.title = title

        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            val startPosition = intent.getIntExtra("position", -1)
            val selectRequestCode = intent.getIntExtra("selectRequestCode", -1)

            themeList?.let {
                val themeListFragment = ThemeFragment()
                themeListFragment.setThemeData(
                    selectRequestCode,
                    type.orEmpty(),
                    themeList
                )
                // The value -1 means no start position was given.
                if (startPosition != -1) {
                    themeListFragment.putStartPosition(startPosition)
                }
                // The title also serves as the fragment's log tag.
                title?.let {
                    themeListFragment.setLogTag(it)
                }
                setContent(themeListFragment)
            } ?: AppLogger.log("SystemThemeActivity", "initContent() error: themeList is null")
        }
    }

    private fun notifyContentAppBarHeight(appBarHeight: Int) {
        // Looks up the fragment currently in the container. A BaseThemeListFragment takes the
        // height itself, a preference fragment gets the container's top margin instead, and any
        // other type or no fragment is ignored.
        supportFragmentManager.findFragmentById(R.id.fragment_container).let {
            when (it) {
                is BaseThemeListFragment -> {
                    it.setListHeight(appBarHeight)
                }

                is COUIPreferenceWithAppbarFragment -> {
                    systemWallpaperActivityBinding.fragmentContainer.setTopMargin(appBarHeight)
                }
            }
        }
    }

    /**
     * Uses add rather than replace, so it must run once per fresh container; the
     * savedInstanceState check enforces this.
     */
    private fun setContent(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.garberex.appcompat.theme.a_2.h().a(this)

        systemWallpaperActivityBinding = SystemThemeActivityBinding.inflate(layoutInflater)
        setContentView(systemWallpaperActivityBinding.root)

        // Switches the window to wide colour gamut only on devices that support it.
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }

        // Both steps need the binding assigned just above. Running them earlier would make the
        // lateinit property throw UninitializedPropertyAccessException.
        initAppBarLayout()
        initContent(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any scale animation held by AnimationHelper when this activity is destroyed.
        AnimationHelper.cancelScaleAnimation()
    }

    override fun onNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the activity, but the super call still decides the return
        // value.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A refresh needs the flag, the online-wallpaper feature and an available network. The
        // flag is cleared even when a check fails, so a skipped refresh is not retried on later
        // resumes.
        if (needsRefresh) {
            if (mIsEnableOnlineWallpaper) {
                if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                    AppLogger.log(
                        "SystemThemeActivity",
                        "Refresh on restarted from preview surface"
                    )
                    // Runs in lifecycleScope, so the refresh is cancelled if the activity is
                    // destroyed.
                    lifecycleScope.launch {
                        mOnlineWallpaperRepo.refreshWallpaperData(this@SystemThemeActivity)
                    }
                }
            }
            needsRefresh = false
        }
    }

    fun showDivider() {
        // This is a no-op on large screens, where the divider stays hidden.
        if (ScreenUtils.isLargeScreen(this)) {
            return
        }
        val divider = systemWallpaperActivityBinding.appBarLayout.dividerLine
        val params = divider.layoutParams
        divider.setEndMargin(0)
        divider.setStartMargin(0)
        // Reassigning the layout params makes the view request a new layout, so the margin changes
        // take effect.
        divider.layoutParams = params
        // Full alpha makes the divider fully visible.
        divider.alpha = 1f
    }
}
