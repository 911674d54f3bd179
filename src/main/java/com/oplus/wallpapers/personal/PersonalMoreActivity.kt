/*
 * Hosts a settings list: a toolbar and a vertical RecyclerView filled by a MoreSettingAdapter from
 * a MoreNewPersonalViewModel that loads moreParam.json and card data. onCreate sets up the views,
 * then initData creates the adapter before the view model so the LiveData observer can push item
 * groups into it. A reload flag, set by onPause and by configuration changes, makes
 * refreshIfNeeded reload card data once per request. A night-mode change seen on restart
 * relaunches the activity. The recycler's top padding is applied through a posted call after setup
 * and after configuration changes.
 */
package com.oplus.wallpapers.personal

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.theme.a_2
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.COUIDividerAppBarLayout
import com.oplus.util.OplusDarkModeUtil
import com.oplus.wallpapers.business.personalize.adapter.MoreSettingAdapter
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.utils.WindowInsetsHelper
import com.oplus.wallpapers.business.personalize.viewmodel.MoreNewPersonalViewModel
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.data.common.ActivityConfigHelper
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

class PersonalMoreActivity : BaseDefaultDensityActivity() {

    companion object {
        private const val TAG = "PersonalMoreActivity"
        /**
         * Preference key that onConfigurationChanged sets to 1 on each configuration change.
         */
        private const val PREFS_KEY = "wallpaper_is_configchanged"
    }

    /**
     * Reload request consumed by refreshIfNeeded. It is set on pause and on configuration change,
     * and cleared after a reload and on destroy.
     */
    private var mNeedUpdateAfterOnResume = false
    private var mConfigChanged = false
    /**
     * Night mode captured in onCreate. onRestart compares the current configuration against it to
     * decide whether to relaunch.
     */
    private var mCurrentNightMode = false
    private lateinit var mAdapter: MoreSettingAdapter
    private lateinit var mViewModel: MoreNewPersonalViewModel

    /**
     * Reports whether the activity is embedded and logs the result each time it is checked.
     */
    private fun isPadMultiWindow(): Boolean {
        val isInMultiWindow = DisplayUtils.isActivityEmbedded(this)
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            isInMultiWindow.toString()
        )
        return isInMultiWindow
    }

    override fun finish() {
        super.finish()
        // Checked after super.finish(). When the activity is embedded, the whole task is also
        // moved to the back.
        if (isPadMultiWindow()) {
            moveTaskToBack(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mConfigChanged = true
        WallpaperPrefs.putInt(this, PREFS_KEY, 1)
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            "onConfigurationChanged $newConfig"
        )
        val configChanges =
            a_2.h().e(newConfig)

        val isNightModeChange = a_2.h().t(
            newConfig
        )
        // Tests a single bit of the mask returned above. Either this bit or the isNightModeChange
        // result reapplies the no-title theme.
        val hasChangeFlag = (configChanges and 0x80000L) != 0L

        if (isNightModeChange || hasChangeFlag) {
            setTheme(com.oplus.wallpapers.business.personalize.R.style.AppNoTitleTheme)
        }
        // Runs after setTheme, so the up arrow is re-enabled and the navigation icon is replaced
        // by a fresh copy of its drawable.
        setupToolbarNavigation()
        // Setting the flag and then calling refreshIfNeeded reloads card data right away, as long
        // as the view model exists, and clears the flag.
        mNeedUpdateAfterOnResume = true
        a_2.h().a(this)

        refreshIfNeeded()

        if (mConfigChanged) {
            refreshRecyclerPadding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            "onCreate"
        )
        // 强制竖屏
        if (!DisplayUtils.isSystemFoldingOpen(this) && !DisplayUtils.isPadDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // 强制状态栏透明
        SystemBarUtil.setTransparentSystemBars(this, true)
        setContentView(R.layout.activity_personal_more)
        setupViews()
        mCurrentNightMode = OplusDarkModeUtil.isNightMode(this)
        // initData builds the adapter and view model and issues the first load. refreshIfNeeded
        // afterwards reloads only if the flag is already set.
        initData()
        refreshIfNeeded()
    }

    /**
     * Lazy lookups resolve on first access, so they must not be touched before setContentView.
     * Each one then keeps the view it found.
     */
    private val appBarLayout: COUIDividerAppBarLayout by lazy {
        findViewById(com.oplus.wallpapers.business.personalize.R.id.appbar_layout)
    }

    private val recyclerView: COUIRecyclerView by lazy {
        findViewById(R.id.more_recycler_view)
    }

    private val toolbar: COUIToolbar by lazy {
        findViewById(com.oplus.wallpapers.business.personalize.R.id.toolbar)
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.more_setting_title)
        setupToolbarNavigation()
        val rootView = findViewById<View>(R.id.personal_more_root)
        WindowInsetsHelper.setPaddingInsetsListener(rootView)
        // Posted to the app bar's message queue, so padding is applied on a later main-thread pass
        // rather than during view setup.
        schedulePaddingUpdate()
    }

    private fun setupToolbarNavigation() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Replaces the navigation icon with a new Drawable built from its constant state, so the
        // toolbar holds its own drawable object.
        toolbar.navigationIcon?.constantState?.newDrawable()?.let { toolbar.navigationIcon = it }
    }

    private fun refreshRecyclerPadding() {
        if (recyclerView != null) {
            schedulePaddingUpdate()
        }
    }

    private fun schedulePaddingUpdate() {
        appBarLayout.post { applyRecyclerPadding() }
    }

    /**
     * Top padding comes only from the device-class dimension. Horizontal padding comes from
     * recycler_view_left_padding on both sides, and the bottom padding is kept.
     */
    private fun applyRecyclerPadding() {
        // the app bar height is read, but only the dimension is used as offset
        val scrollOffset = if (DisplayUtils.isPadDevice()) {
            appBarLayout.measuredHeight
            resources.getDimensionPixelSize(
                com.oplus.uxdesign.common.R.dimen.recycler_view_padding_top_pad
            )
        } else {
            appBarLayout.measuredHeight
            resources.getDimensionPixelSize(
                com.oplus.uxdesign.common.R.dimen.recycler_view_padding_top_other
            )
        }

        recyclerView.let { rv ->
            val paddingHorizontal =
                resources.getDimensionPixelSize(com.oplus.wallpapers.business.personalize.R.dimen.recycler_view_left_padding)
            rv.setPadding(
                paddingHorizontal,
                scrollOffset,
                paddingHorizontal,
                rv.paddingBottom
            )
            rv.clipToPadding = false
            // With clipToPadding off, items can scroll through the top padding area. Scrolling by
            // the negative offset moves the content back, so a 120 px offset gives top padding 120
            // and scrollBy(0, -120).
            rv.scrollBy(0, -scrollOffset)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home finishes the activity, but the superclass result is still returned for every
            // item.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            "onPause"
        )
        mNeedUpdateAfterOnResume = true
    }

    override fun onDestroy() {
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            "onDestroy"
        )
        // Cleared so a destroyed instance keeps no pending reload.
        mNeedUpdateAfterOnResume = false
        super.onDestroy()
    }

    private fun refreshIfNeeded() {
        // The isInitialized check lets this be called from any callback, even before initData
        // runs. The flag limits reloads to one per request.
        if (mNeedUpdateAfterOnResume && ::mViewModel.isInitialized) {
            WallpaperLog.logEvent(
                "InnerWallpaper",
                TAG,
                "refreshUI"
            )
            mViewModel.loadCardDtoData(this)
            mNeedUpdateAfterOnResume = false
        }
    }

    override fun onResume() {
        super.onResume()
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            "onResume"
        )
        a_2.h().a(this)
        refreshIfNeeded()
    }

    /**
     * 重启activity遇到黑夜模式发生变化，更新UI
     */
    override fun onRestart() {
        WallpaperLog.logEvent(
            "InnerWallpaper",
            TAG,
            "onRestart"
        )
        super.onRestart()
        // Reads the night bit from ActivityConfigHelper's configuration. xor is true only when it
        // differs from the value captured in onCreate, for example dark now but light at creation.
        val isCurrentNightMode = (ActivityConfigHelper.getActivityConfiguration().uiMode and
                Configuration.UI_MODE_NIGHT_YES) > 0
        if (isCurrentNightMode xor mCurrentNightMode) {
            WallpaperLog.logEvent(
                "InnerWallpaper",
                TAG,
                "night mode change need relaunch"
            )
            // Finishes this instance and starts a fresh one, whose onCreate captures the new night
            // mode.
            finish()
            startActivity(Intent(this, PersonalMoreActivity::class.java))
        }
    }

    private fun initView() {
        WallpaperLog.logVerbose(
            "InnerWallpaper",
            TAG,
            "initView"
        )
        // The adapter is created before initData attaches the observer, so the isInitialized check
        // in updateCardList passes for every delivered result.
        mAdapter = MoreSettingAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.clipToPadding = false
        recyclerView.itemAnimator = null
        recyclerView.setDispatchEventWhileScrolling(true)
        recyclerView.setDispatchEventWhileOverScrolling(true)
        recyclerView.adapter = mAdapter
    }

    private fun initData() {
        // The early return keeps the view model, observer and adapter from being created twice.
        if (::mViewModel.isInitialized) return
        initView()
        mViewModel =
            ViewModelProviders.of(this).get(MoreNewPersonalViewModel::class.java)
        // JSON parameters are loaded first, then the observer is attached, then card data is
        // requested. Each emission replaces the adapter's items with its itemGroups.
        mViewModel.loadJsonEntity("moreParam.json")
        mViewModel.liveData.observe(this) { loadResult ->
            val localCardDtos = loadResult
            updateCardList(localCardDtos.itemGroups)
        }
        mViewModel.loadCardDtoData(this)
    }

    private fun updateCardList(localCardDtos: List<BaseDto>) {
        // Results that arrive before the adapter exists are ignored. Otherwise the size is logged
        // and the whole list is handed to the adapter.
        if (::mAdapter.isInitialized) {
            WallpaperLog.logEvent(
                "InnerWallpaper",
                TAG,
                "updateContentList: listSize${localCardDtos.size}"
            )
            mAdapter.updateItems(localCardDtos)
        }
    }
}
