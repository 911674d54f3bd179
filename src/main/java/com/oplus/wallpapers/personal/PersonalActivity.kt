/*
 * Hosts the personalization screen. It picks one of four content fragments from the fold state,
 * the pad check and the storage path check. It also moves between a permission or privacy guide
 * view and that fragment content, driven by permission results and the privacy statement's agree
 * and exit callbacks. IO coroutines seed default themes once and warm a thumbnail cache.
 * Configuration changes are tracked through a saved copy of the last Configuration and the
 * shared-pref int "wallpaper_is_configchanged". On fold and pad devices, a size or orientation
 * change rebuilds the fragment, and a night-mode mismatch on restart relaunches the activity.
 */
package com.oplus.wallpapers.personal

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.garberex.appcompat.clickablespan.COUIClickableSpan
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.util.OplusDarkModeUtil
import com.oplus.wallpapers.business.personalize.utils.AppSettingsUtil
import com.oplus.wallpapers.business.personalize.utils.AppStatementPrefs
import com.oplus.wallpapers.business.personalize.utils.GuideDisplayHelper
import com.oplus.wallpapers.business.personalize.utils.PermissionDialogUtil
import com.oplus.wallpapers.business.personalize.utils.WindowInsetsHelper
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.utils.WallPapersPreLoader
import com.oplus.wallpapers.core.data.common.ActivityConfigHelper
import com.oplus.wallpapers.core.data.common.ThemeManager
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.SearchNonIndexUpdater
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StoragePathUtil
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.personal.fragments.PersonalFoldLargeScreenFragment
import com.oplus.wallpapers.personal.fragments.PersonalMainFragment
import com.oplus.wallpapers.personal.fragments.PersonalMainRealmeFragment
import com.oplus.wallpapers.personal.fragments.PersonalPadFragment
import com.oplus.wallpapers.privacypolicy.PrivacyPolicySelectActivity
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.InnerLogger
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements StatementListener so that PrivacyStatementUtil.checkAndShowStatement, called from the
 * guide's settings button, can report back through onAgree and onExit.
 */
class PersonalActivity : BaseDefaultDensityActivity(), PrivacyStatementUtil.StatementListener {

    companion object {
        const val TAG = "PersonalActivity"
        /**
         * Checked against the request code in onRequestPermissionsResult; results carrying any
         * other code are ignored here.
         */
        const val REQUEST_PERMISSION = 4
        /**
         * Passed both to the app-settings launch and to the permission dialog, so both routes
         * report under the same code.
         */
        const val GUIDE_PERMISSIONS_CODE = 5
        const val BLUR_BG_BITMAP_SCALE = 0.2f
    }

    /**
     * Holds a copy, not the live object, so that newConfig.diff in onConfigurationChanged compares
     * against a fixed snapshot. It is updated only for changes handled after the statement is
     * agreed.
     */
    private var lastConfiguration: Configuration? = null
    private var permissionDialog: Dialog? = null
    /**
     * Cached because a ViewStub can be inflated only once; after that the stub leaves the
     * hierarchy and a second lookup by its id returns null.
     */
    private var permissionGuideView: View? = null
    /**
     * Set on the first handled configuration change and never reset, so onRestart keeps the pref
     * value at 1 for the rest of this instance's life.
     */
    private var isConfigChanged: Boolean = false
    /**
     * Night mode captured in onCreate; onRestart compares it with the current mode to decide
     * whether to relaunch.
     */
    private var isNightMode: Boolean = false
    /**
     * Counts ACTION_DOWN taps in one rapid run on the toolbar overflow button. It restarts
     * whenever a tap is not a rapid follow-up.
     */
    private var secretDoorClickCount = 0

    /**
     * Each fragment is built at most once per activity instance and then reused, so every later
     * switch or refresh hands back the same object.
     */
    private val mainFragment by lazy { PersonalMainFragment() }
    private val mainRealmeFragment by lazy { PersonalMainRealmeFragment() }
    private val foldLargeScreenFragment by lazy { PersonalFoldLargeScreenFragment() }
    private val padFragment by lazy { PersonalPadFragment() }

    private fun getLayoutResId(): Int = R.layout.activity_personal

    /**
     * Fold-only devices are checked first, so they never get padFragment. For example, an unfolded
     * fold-only device gets foldLargeScreenFragment, a folded one with a storage path gets
     * mainRealmeFragment, a non-fold pad gets padFragment, and any other device gets
     * mainRealmeFragment or mainFragment by the storage path check.
     */
    private val currentFragment: Fragment
        get() = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (DisplayUtils.isSystemFoldingOpen(this)) {
                foldLargeScreenFragment
            } else if (StoragePathUtil.hasStoragePath()) {
                mainRealmeFragment
            } else {
                mainFragment
            }
        } else if (DisplayUtils.isPadDevice()) {
            padFragment
        } else if (StoragePathUtil.hasStoragePath()) {
            mainRealmeFragment
        } else {
            mainFragment
        }

    private fun initDatabase() {
        InnerLogger.logDebug(
            "InnerWallpaper",
            "PersonalActivity",
            "initDatabase called"
        )

        // Reads prefs and writes the database on the IO dispatcher, off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = getSharedPreferences("os_update_prefs", MODE_PRIVATE)
            // Only the value 1 triggers seeding; a missing key reads as 0 and is skipped.
            val needAddDefault = prefs.getInt("need_add_default_themes", 0)

            if (needAddDefault == 1) {
                // The !! throws if no IDataService is registered. In that case, as when
                // addDefaultTheme throws, the reset below never runs and the flag stays at 1 for
                // the next launch.
                val service = ServiceProvider.getService(
                    IDataService::class.java
                )!!
                service.inspirationThemeRepo.addDefaultTheme()
                // 清理标记，防止每次启动都执行
                val editor = prefs.edit()
                editor.putInt("need_add_default_themes", 0)
                editor.apply()
            }
        }
    }

    private fun initSecretDoor() {
        // The whole hidden toggle exists only when daily OTA is enabled.
        if (DeviceUtils.isDailyOtaEnabled()) {
            try {
                // Walks toolbar, overflow group, then its first child. A null at any step or an
                // empty group stops silently, and any exception is caught and logged.
                findViewById<View>(R.id.toolbar)
                    ?.findViewById<ViewGroup>(com.support.toolbar.R.id.coui_toolbar_more_view)
                    ?.takeIf { it.childCount != 0 }
                    ?.getChildAt(0)
                    ?.setOnTouchListener { view, event ->
                        if (event.action != MotionEvent.ACTION_DOWN) {
                            // Only ACTION_DOWN counts as a tap, so one press is not counted again
                            // for its move or up events.
                            return@setOnTouchListener false
                        }
                        // Once the pref is true, taps are no longer counted.
                        if (!SharedPrefsUtil.getBoolean(
                                this,
                                "AI_WALLPAPER_SECRET_DOR_BOOT_TAG",
                                false
                            )
                        ) {
                            // For example, five quick taps, a pause, then a tap leaves the count
                            // at 1, not 6.
                            if (!ClickUtils.isRapidSuccessionClick()) {
                                secretDoorClickCount = 0
                            }
                            secretDoorClickCount++
                            if (secretDoorClickCount >= 6) { // 如果连续点击了6次
                                // Reached on the sixth rapid tap. It stores the flag, refreshes
                                // the search hide keys and shows a toast; the flag then stops all
                                // further counting.
                                SharedPrefsUtil.putBoolean(
                                    this,
                                    "AI_WALLPAPER_SECRET_DOR_BOOT_TAG",
                                    true
                                )
                                SearchNonIndexUpdater.updateSearchHideKeys(this)
                                Toast.makeText(
                                    this,
                                    "隐藏功能已开启",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // Always returns false, so the overflow button still gets its normal touch
                        // handling.
                        false
                    }
            } catch (throwable: Throwable) {
                AppLogger.debug(TAG, "initSecretDoor error e:${throwable.message}")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.oplus.wallpapers.business.personalize.R.menu.menu_wallpaper_personal_setting, menu)
        // Posting defers the hook to a later main-thread message, after the inflated menu has had
        // a chance to create the overflow view. If that view is still absent, initSecretDoor does
        // nothing.
        findViewById<View>(R.id.personalRoot)?.post { initSecretDoorDeferred() }
        return true
    }

    private fun initSecretDoorDeferred() {
        initSecretDoor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Preferences are preloaded before anything else in onCreate.
        WallPapersPreLoader().preloadPreference(this)

        InnerLogger.logDebug(
            "InnerWallpaper",
            TAG,
            "onCreate"
        )
        lastConfiguration =
            Configuration(resources.configuration)

        // Skips the theme load and thumbnail cache on fold-only devices. The pref gets 0 for a
        // fresh launch and 1 when rebuilt from saved state.
        CoroutineScope(Dispatchers.IO).launch {
            if (!DisplayUtils.isFoldOnlyDeviceState(this@PersonalActivity)) {
                val personalizeList = PersonalizeManager.ensureThemesLoaded()
                PersonalizeManager.updateThumbnailCache(this@PersonalActivity, personalizeList)
            }
            SharedPrefsUtil.putInt(
                this@PersonalActivity,
                "wallpaper_is_configchanged",
                if (savedInstanceState == null) 0 else 1
            )
        }

        // Forces portrait only when neither the unfolded state nor a pad is detected, and sets it
        // before super.onCreate.
        if (!DisplayUtils.isSystemFoldingOpen(this) && !DisplayUtils.isPadDevice()) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        initDatabase()
        SystemBarUtil.setTransparentSystemBars(this, true)
        // The overlays are applied before setContentView, so the inflated layout is styled with
        // them.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        setContentView(getLayoutResId())
        isNightMode = OplusDarkModeUtil.isNightMode(this)

        // Matches the intent identifier string exactly to report an entry from the settings main
        // page.
        if (this.intent.identifier == "oplus.intent.category.START_FROM_SETTINGS_MAIN_PAGE") {
            // 设置 - 灵感壁纸功能入口
            StatisticsUtils.reportFuncEnter(
                StatisticsUtils.FuncEnterFunc.INSPIRATION_THEME_HOME,
                StatisticsUtils.FuncEnterEntry.SETTINGS)
        }
    }

    private fun applyStatusBarStyle() {
        // Window can be null, so the insets listener is attached only when a window exists.
        window?.let {
            WindowInsetsHelper.setToolbarInsetsListener(it.decorView, null, false)
        }
    }

    /**
     * True when the activity is embedded. Several paths then show the guide placeholder instead of
     * closing the screen, and finish also moves the task to the back.
     */
    private fun shouldShowGuidePlaceholder(): Boolean {
        val result = DisplayUtils.isActivityEmbedded(this)
        InnerLogger.logDebug("InnerWallpaper", "PersonalActivity", result.toString())
        return result
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before the statement is agreed, changes are ignored entirely and lastConfiguration is
        // not updated. The next handled diff therefore spans every change since the last snapshot.
        if (!StatementUtils.isStatementAgreed(this)) {
            return
        }
        isConfigChanged = true
        val configDiff: Int = newConfig.diff(lastConfiguration)
        var hasDensityChanged = false
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            // Only pad or fold-only devices can set this. Any one of the four bits is enough, so
            // rotating a pad sets at least the orientation bit and rebuilds the fragment; phones
            // never rebuild here.
            hasDensityChanged =
                (configDiff and ActivityInfo.CONFIG_SCREEN_SIZE) == ActivityInfo.CONFIG_SCREEN_SIZE ||
                (configDiff and ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) == ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE ||
                (configDiff and ActivityInfo.CONFIG_SCREEN_LAYOUT) == ActivityInfo.CONFIG_SCREEN_LAYOUT ||
                (configDiff and ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION
        }

        lastConfiguration = Configuration(newConfig)
        // Marks in prefs that a configuration change happened; onRestart reads isConfigChanged
        // before it clears this value.
        SharedPrefsUtil.putInt(this, "wallpaper_is_configchanged", 1)
        InnerLogger.logDebug(
            "InnerWallpaper", TAG,
            "onConfigurationChanged $newConfig"
        )
        applyThemeForConfig(newConfig)
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            // Fold-only devices repaint the root background, because the unfolded state changes
            // the chosen color.
            updateRootBackground()
        }
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        if (hasDensityChanged) {
            // refreshFragment only acts on fold-only devices, so a pad whose diff sets this flag
            // still keeps its fragment.
            refreshFragment()
        }
    }

    private fun applyThemeForConfig(newConfig: Configuration) {
        val configFlag = COUIThemeOverlay.getInstance().e(newConfig)
        // Switches to AppNoTitleTheme when either overlay check in the condition holds; otherwise
        // the current theme is kept.
        if (COUIThemeOverlay.getInstance().t(newConfig) ||
            (configFlag and 0x80000L) != 0L
        ) {
            setTheme(com.oplus.wallpapers.business.personalize.R.style.AppNoTitleTheme)
        }
    }

    private fun updateRootBackground() {
        // A pad or an unfolded device gets page_background, and every other state gets
        // page_dark_background.
        findViewById<ConstraintLayout>(R.id.personalRoot)?.setBackgroundColor(
            if (DisplayUtils.isPadDevice() || DisplayUtils.isSystemFoldingOpen(this)) {
                getColor(com.oplus.wallpapers.business.personalize.R.color.page_background)
            } else {
                getColor(com.oplus.wallpapers.business.personalize.R.color.page_dark_background)
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both handled items still fall through to super, and the method returns its result for
        // every item.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            com.oplus.wallpapers.business.personalize.R.id.action_personal_settings -> {
                val intent = Intent(applicationContext, PrivacyPolicySelectActivity::class.java)
                startActivity(intent)
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun switchFragment() {
        // Returns early when the container already holds a fragment of the wanted class, so
        // repeated calls don't stack duplicates of one type.
        val fragment = supportFragmentManager
            .findFragmentById(R.id.fragmentContainer)
        val fragmentNew = currentFragment
        if (fragment != null) {
            if (fragment::class.java == fragmentNew::class.java) {
                return
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        // On fold-only devices the old fragment is removed in the same transaction before the new
        // one is added.
        if (DisplayUtils.isFoldOnlyDeviceState(this) && fragment != null) {
            transaction.remove(fragment)
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, for example when this runs from a permission or statement callback.
        transaction.add(R.id.fragmentContainer, fragmentNew).commitAllowingStateLoss()
    }

    private fun showPermissionGuide() {
        if (permissionGuideView == null) {
            permissionGuideView = findViewById<ViewStub>(R.id.permissionViewStub).inflate()
        }
        permissionGuideView?.let { guideView ->
            val guideMsg = guideView.findViewById<TextView>(R.id.tv_permission_guide_msg)
            val personalSettings = guideView.findViewById<TextView>(R.id.personal_to_settings)
            // When the statement is agreed, the text names the features and the media permission.
            // Otherwise it shows the privacy text, and LinkMovementMethod is needed for its
            // clickable spans to receive taps.
            if (AppStatementPrefs.getOrCreate(guideView.context).isStatementAgreed()) {
                guideMsg?.text = getString(
                    com.oplus.wallpapers.business.personalize.R.string.statement_dialog_message_OS14,
                    getString(R.string.desktop_lockscreen_and_personalized),
                    getString(com.oplus.uxdesign.common.R.string.permission_video_and_image_name)
                )
            } else {
                guideMsg?.text = buildPrivacySpannable()
                guideMsg?.movementMethod = LinkMovementMethod.getInstance()
            }

            // The same button opens app settings when the statement is agreed, or shows the
            // statement again otherwise; its outcome comes back through onAgree or onExit.
            personalSettings?.setOnClickListener {
                if (AppStatementPrefs.getOrCreate(guideView.context).isStatementAgreed()) {
                    AppSettingsUtil.openAppSettings(
                        guideView.context, packageName, GUIDE_PERMISSIONS_CODE
                    )
                } else {
                    PrivacyStatementUtil.checkAndShowStatement(this@PersonalActivity, this@PersonalActivity)
                }
            }
        }
    }

    private fun showGuideSettingDialog(permission: String) {
        // When embedded, it shows the inline guide. Otherwise, if the system would show a
        // rationale, the screen closes; if not, a dialog under GUIDE_PERMISSIONS_CODE points to
        // settings.
        if (shouldShowGuidePlaceholder()) {
            InnerLogger.logDebug(
                "InnerWallpaper",
                TAG,
                "show guide SettingDialog"
            )
            showPermissionGuide()
        } else {
            if (shouldShowRequestPermissionRationale(permission)) {
                finish()
            } else {
                InnerLogger.logDebug(
                    "InnerWallpaper",
                    TAG,
                    "show guide SettingDialog"
                )
                PermissionDialogUtil.showPermissionDialog(this, GUIDE_PERMISSIONS_CODE)
            }
        }
    }

    /**
     * Shared end state for a granted permission and an agreed statement. It hides the guide and
     * any showing dialog, runs GuideDisplayHelper, then installs the right fragment.
     */
    private fun hidePermissionGuide() {
        permissionGuideView?.let {
            if (it.isVisible) {
                it.isVisible = false
            }
        }
        permissionDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        GuideDisplayHelper.showGuide(this@PersonalActivity, layoutInflater)
        switchFragment()
    }

    private fun refreshFragment() {
        // Only fold-only devices replace the fragment; elsewhere this does nothing.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragmentContainer,
                currentFragment
            ).commitAllowingStateLoss()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults, as from an interrupted request, falls to the else branch. If
            // permissions is empty too, nothing happens. Only the first permission name is used
            // for the rationale check.
            if (grantResults.isNotEmpty() && AppSettingsUtil.allGranted(grantResults)) {
                InnerLogger.logDebug(
                    "InnerWallpaper",
                    TAG,
                    "runtime permission granted"
                )
                // 权限校验通过，继续加载
                hidePermissionGuide()
            } else if (permissions.isNotEmpty()) {
                // 没有获取到权限展示引导弹窗
                showGuideSettingDialog(permissions[0])
            }
        }
    }

    override fun onPause() {
        super.onPause()
        InnerLogger.logDebug(
            "InnerWallpaper", TAG,
            "onPause"
        )
    }

    override fun onRestart() {
        InnerLogger.logDebug(
            "InnerWallpaper", TAG,
            "onRestart"
        )
        super.onRestart()
        // Clears the pref back to 0 only if this instance never handled a configuration change.
        if (!isConfigChanged) {
            SharedPrefsUtil.putInt(
                this,
                "wallpaper_is_configchanged",
                0
            )
        }
        // Infix and binds tighter than >, so only the night bit is tested. For example, uiMode
        // 0x21 masks to 0x20, which gives true.
        val nightMode =
            ActivityConfigHelper.getActivityConfiguration()
                .uiMode and Configuration.UI_MODE_NIGHT_YES > 0
        if (isNightMode != nightMode) {
            InnerLogger.logDebug(
                "InnerWallpaper", TAG,
                "night mode change need relaunch"
            )
            // Starts a fresh instance instead of recreating this one, so no saved state carries
            // over. Because finish is overridden, an embedded screen also moves its task back.
            finish()
            startActivity(Intent(this, PersonalActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        InnerLogger.logDebug(
            "InnerWallpaper", TAG,
            "onResume"
        )
        updateRootBackground()
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        ThemeManager.loadPairWallpapers(this)
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            // On fold-only devices, this overwrites the resources' display density with the
            // current window's density on every resume.
            resources.displayMetrics.density = windowManager.currentWindowMetrics.density
        }
    }

    override fun onDestroy() {
        InnerLogger.logDebug(
            "InnerWallpaper", TAG,
            "onDestroy"
        )
        super.onDestroy()
        // Runs after super.onDestroy: it marks the main draw as started and clears the preload
        // cache.
        WallPapersPreLoader().mainDrawStarted = true
        WallPapersPreLoader().clearPreloadCache()
    }

    private fun buildPrivacySpannable(): SpannableString {
        val agreement = resources.getString(com.oplus.wallpapers.business.personalize.R.string.wallpaper_privacy_compliance_user_agreement)
        val privacyPolicy = resources.getString(com.oplus.wallpapers.business.personalize.R.string.wallpaper_privacy_compliance_privacy_policy)
        val thirdParty = resources.getString(com.oplus.wallpapers.business.personalize.R.string.third_party_info_sharing_list_title)
        // Joins the intro, a newline and the details text formatted with the three link names. The
        // spans below are placed by searching this combined string.
        val text = (resources.getString(com.oplus.wallpapers.business.personalize.R.string.wallpaper_privacy_compliance_intro) + StringBuilder("\n").append(resources.getString(com.oplus.wallpapers.business.personalize.R.string.wallpaper_privacy_compliance_details,
            agreement, privacyPolicy, thirdParty).toString()))
        val privacySpannable = SpannableString(text)
        val agreementSpan = COUIClickableSpan(this@PersonalActivity).apply {
            setStatusBarClickListener {
                openUserAgreement(this@PersonalActivity)
            }
        }
        val privacySpan = COUIClickableSpan(this@PersonalActivity).apply {
            setStatusBarClickListener {
                openPrivacyPolicy(this@PersonalActivity)
            }
        }
        val thirdPartySpan = COUIClickableSpan(this@PersonalActivity).apply {
            setStatusBarClickListener {
                openThirdPartySharingList(this@PersonalActivity)
            }
        }
        // Each span covers the first occurrence of its name. For example, an agreement found at
        // index 40 with length 10 spans 40 to 50. A name absent from the text gives -1, and
        // setSpan then throws.
        privacySpannable.setSpan(agreementSpan, text.indexOf(agreement), text.indexOf(agreement) + agreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacySpannable.setSpan(privacySpan,text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacySpannable.setSpan(thirdPartySpan,text.indexOf(thirdParty), text.indexOf(thirdParty) + thirdParty.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return privacySpannable
    }

    /**
     * The three helpers differ only in the flag extra they pass to openPrivacyPolicyPage.
     */
    private fun openUserAgreement(activity: PersonalActivity) =
        activity.openPrivacyPolicyPage(activity, 1)

    private fun openPrivacyPolicy(activity: PersonalActivity) =
        activity.openPrivacyPolicyPage(activity, 2)

    private fun openThirdPartySharingList(activity: PersonalActivity) =
        activity.openPrivacyPolicyPage(activity, 4)

    /**
     * Uses an implicit intent by action. If no activity handles it, the error is logged and
     * nothing is thrown to the caller.
     */
    fun openPrivacyPolicyPage(context: Context, flag: Int) {
        val intent = Intent().apply {
            action = "com.oplus.wallpapers.privacypolicy.ACTION_PRIVACY_POLICY"
            putExtra("flag", flag)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.error(TAG, "ActivityNotFoundException:${e.message}")
        }
    }

    /**
     * Agreeing takes the same path as a granted permission.
     */
    override fun onAgree() {
        hidePermissionGuide()
    }

    override fun onExit() {
        // Declining keeps an embedded screen open on the guide and closes it otherwise. Either way
        // a not-agree event is reported.
        if (shouldShowGuidePlaceholder()) {
            InnerLogger.logDebug("InnerWallpaper", "PersonalActivity", "disagree statement, show guide ui placeholder")
            showPermissionGuide()
        } else {
            InnerLogger.logDebug("InnerWallpaper", "PersonalActivity", "disagree statement, activity finish")
            finish()
        }
        StatisticsUtils.reportPrivacyAgree(
            StatisticsUtils.PrivacyAgreeOptions.NOT_AGREE)
    }

    override fun finish() {
        super.finish()
        // Applies to every finish call, including the home button and the night-mode relaunch. An
        // embedded screen also sends its task to the back.
        if (shouldShowGuidePlaceholder()) {
            moveTaskToBack(true)
        }
    }
}
