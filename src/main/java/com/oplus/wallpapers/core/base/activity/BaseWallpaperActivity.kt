/*
 * Base activity for wallpaper screens: it sets up window mode and insets, the action bar and theme
 * overlays, and recolours the status bar area once content is set. onCreate must run before
 * onContentChanged or a menu selection, because both use the helper built there. The activity is
 * also a main-thread coroutine scope that is cancelled in onDestroy. Subclasses can override the
 * ActivityConfig answers, which default to status type 1, a title update and an up button.
 */
package com.oplus.wallpapers.core.base.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.utils.getStatusBarHeight
import com.oplus.wallpapers.rely.utils.setupWindowInsets
import com.oplus.wallpapers.rely.utils.setupWindowMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseWallpaperActivity : BaseDefaultDensityActivity(), ActivityConfig,
    CoroutineScope by MainScope() {
    private lateinit var mActivityDelegate: ActivityThemeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window mode is set up before super.onCreate, ahead of any content or theme setup that
        // follows.
        setupWindowMode()
        super.onCreate(savedInstanceState)
        this.setupWindowInsets()
        // Built after super.onCreate so the window exists; with the default status type 1 the
        // translucent flag is not added.
        mActivityDelegate = ActivityThemeHelper(this)
        mActivityDelegate.setupActionBar(delegate)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        setTheme(R.style.DarkForceStyle)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Runs on each setContentView, so a content view set before onCreate finishes would hit an
        // uninitialised lateinit field.
        mActivityDelegate.applyStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine started in this activity's scope so none outlives the screen.
        cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mActivityDelegate.handleMenuItem(item)
        // The helper may already have called finish, but the superclass still decides the returned
        // value.
        return super.onOptionsItemSelected(item)
    }

    fun getStatusBarView(): View {
        // The returned view spans the full width and is exactly one status bar tall, filled with
        // the page background colour.
        val height = getStatusBarHeight()
        return ImageView(baseContext).apply {
            background = ContextCompat.getDrawable(this@BaseWallpaperActivity, R.color.page_background)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    override fun getStatusType(): Int = 1

    open fun isShowMenuDescription(): Boolean = true

    override fun isTitleNeedUpdate(): Boolean = true

    override fun isHomeAsUpEnabled(): Boolean = true
}
