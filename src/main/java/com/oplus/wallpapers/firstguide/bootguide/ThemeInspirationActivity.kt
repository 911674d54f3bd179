/*
 * Shows a boot-time screen where the user chooses whether to apply an inspiration theme, stores
 * that choice in a secure setting and then moves on to the next setup step. onCreate reports
 * entry, inflates the binding and calls initViews to wire the listeners. The next button either
 * asks the view model to apply the theme or navigates at once. When the view model posts its
 * result through LiveData, navigateNext runs. The view model's isExpVersion flag picks both the
 * window styling and the next destination.
 */
package com.oplus.wallpapers.firstguide.bootguide

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import com.garberex.appcompat.button.e
import com.oplus.view.OplusWindowAttributesManager
import com.oplus.wallpapers.business.firstguide.R
import com.oplus.wallpapers.business.firstguide.databinding.ThemeInspirationActivityBinding
import com.oplus.wallpapers.business.firstguide.view.ThemeInspirationViewModel
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.data.utils.AodSettingsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.setBottomMargin

class ThemeInspirationActivity : BaseDefaultDensityActivity() {
    companion object {
        private const val TAG = "ThemeInspirationActivity"
        private const val BOOT_WALLPAPER_CHECK = "boot_wallpaper_check"
    }

    private lateinit var binding: ThemeInspirationActivityBinding
    /**
     * Created lazily through the factory on first access, so it must not be touched before the
     * activity is attached.
     */
    private val viewModel by viewModels<ThemeInspirationViewModel> { ThemeInspirationViewModel.ThemeInspirationViewModelFactory() }
    /**
     * Null until the first getResources call, which fills it once and then reuses it.
     */
    private var cachedResources: Resources? = null

    /**
     * Reports the outcome together with the switch state, then builds an intent for the next step
     * based on the version flag. The call to finish afterwards removes this screen from the back
     * stack in both branches.
     */
    private fun navigateNext(isSuccess: Boolean) {
        StatisticsUtils.reportBootInspirationResult(isSuccess, binding.switchTheme.isChecked)
        Intent().let { nextIntent ->
            if (!viewModel.isExpVersion()) {
                nextIntent.setAction("com.coloros.bootreg.wizard.NEXT")
                nextIntent.setPackage("com.coloros.bootreg")
                nextIntent.putExtra("extraFrom", "wallpaper")
            } else {
                nextIntent.action = "com.oplus.upgradeguide.OtaCompletePage"
                nextIntent.setPackage("com.oplus.upgradeguide")
                // Starts the upgrade guide in a fresh task and clears the current one, so nothing
                // from this task stays underneath it.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(nextIntent)
            finish()
        }
    }

    /**
     * Builds the rectangles from the display size in pixels. For example, a 1080x2400 display
     * gives left 0..100, right 980..1080 and bottom y 2100..2400. With expectRetained true, only
     * the bottom strip is excluded.
     */
    private fun View.setGestureExclusionRects(expectRetained: Boolean) {
        val displayMetrics = context.resources.displayMetrics
        val displayWidth = displayMetrics.widthPixels
        val displayHeight = displayMetrics.heightPixels

        val leftRect = Rect(0, 0, 100, displayHeight)
        val rightRect = Rect(displayWidth - 100, 0, displayWidth, displayHeight)
        val bottomRect = Rect(0, displayHeight - 300, displayWidth, displayHeight)

        val exclusionRects = mutableListOf<Rect>().apply {
            if (!expectRetained) {
                add(leftRect)
                add(rightRect)
            }
            add(bottomRect)
        }

        systemGestureExclusionRects = exclusionRects
    }

    /**
     * Returns true when the window attribute call succeeds. Any Throwable, including a missing
     * vendor class, is logged and turns into false instead of propagating.
     */
    private fun ignoreHomeMenuKey(window: Window?): Boolean {
        return try {
            OplusWindowAttributesManager.setIgnoreHomeMenuKeyState(window, 1)
            true
        } catch (e: Throwable) {
            LogUtils.error(TAG, "setIgnoreHomeMenuKeyState error:$e")
            false
        }
    }

    private fun initViews() {
        if (viewModel.isExpVersion()) {
            // 适配全面屏手势
            setupWindowInsets(window, binding.root)
            // Pushes the buttons up by the navigation bar height so they are not drawn under it.
            binding.bottomBtnLayout.setBottomMargin(SystemBarHelper.getNavigationBarHeight(this))
        } else {
            setupFullscreenStatusBar()
        }
        binding.backButton.setOnClickListener {
            finish()
        }

        e(binding.nextButton, 1)
        binding.nextButton.setOnClickListener {
            // While the theme is being applied, the switch and back button are disabled and the
            // label changes. The flow then waits for themeResultLiveData instead of navigating
            // here.
            if (binding.switchTheme.isChecked) {
                binding.nextButton.text = getString(R.string.inspiration_theme_setting)
                binding.switchTheme.isEnabled = false
                binding.backButton.isEnabled = false
                binding.backButton.setTextColor(resources.getColor(R.color.color_black_pressed, null))
                viewModel.setInspirationTheme()
            } else {
                navigateNext(true)
            }
        }
        // Every toggle is written straight to the secure setting, 1 for checked and 0 for
        // unchecked.
        binding.switchTheme.setOnCheckedChangeListener { _, isChecked ->
            Settings.Secure.putInt(
                contentResolver,
                BOOT_WALLPAPER_CHECK,
                if (isChecked) 1 else 0
            )
        }

        // AOD is enabled only on success, but navigateNext runs for both true and false results.
        viewModel.themeResultLiveData.observe(this) { result ->
            LogUtils.debug(TAG, " setInspirationTheme result:$result")
            if (result) {
                AodSettingsUtils.enableAodSettings(this)
            }
            // 调用首次导航
            navigateNext(result)
        }

        // Runs after the listener is registered, so if this changes the state the listener writes
        // the same value back. When the setting is absent, the default of 1 leaves the switch
        // checked.
        binding.switchTheme.isChecked =
            Settings.Secure.getInt(contentResolver, BOOT_WALLPAPER_CHECK, 1) == 1
    }

    /**
     * After the helper calls, the flag set is assigned with = rather than ORed in, so it replaces
     * whatever flags the helpers or the system had set.
     */
    fun setupFullscreenStatusBar() {
        SystemBarHelper.setImmersiveMode(this, immersive = false)
        SystemBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        SystemBarHelper.setLightStatusBar(this, useLightIcon = false)

        window.decorView.apply {
            systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * Every step runs inside runCatching, so any exception is swallowed and the rest of the setup
     * is skipped. The visibility listener puts the same flags back whenever the system changes
     * them. The insets listener zeroes the padding and hides the status bar on each dispatch,
     * returning the insets unconsumed.
     */
    fun setupWindowInsets(window: Window?, targetView: View?) {
        runCatching {
            if (window != null) {
                val decorView = window.decorView
                window.setDecorFitsSystemWindows(true)
                val currentVisibility = decorView.systemUiVisibility
                val newVisibility = currentVisibility or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)
                decorView.systemUiVisibility = newVisibility
                decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
                    decorView.systemUiVisibility = newVisibility
                }
                decorView.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
                    v.setPadding(0, 0, 0, 0)
                    window.insetsController?.hide(WindowInsetsCompat.Type.statusBars())
                    insets
                }
                ignoreHomeMenuKey(window)
            }
            targetView?.setGestureExclusionRects(true)
        }
    }

    /**
     * Back key events, both down and up, are swallowed, so the system back key never closes this
     * screen. Only the back button or navigation leaves it.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {

        if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {

            return true
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    /**
     * The first call wraps and updates the base resources. Every later call returns the cached
     * wrapper, so the update is applied exactly once.
     */
    override fun getResources(): Resources {
        if (cachedResources == null) {
            cachedResources = super.getResources()
            cachedResources =
                ContextResourceUtils.wrapResources(cachedResources!!)
            ContextResourceUtils.updateResources(cachedResources!!)
        }
        return cachedResources as Resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatisticsUtils.reportEnterBootInspiration()
        // Runs before super.onCreate, so the activity is set up ahead of the base class
        // initialization.
        ContextResourceUtils.setupActivity(this)
        super.onCreate(savedInstanceState)
        binding = ThemeInspirationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //支持广色域
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT;
        }
        initViews()
    }
}
