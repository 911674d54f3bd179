/*
 * Shows a preview of the image whose Uri arrives in the CREATE_IMAGE_URL extra, and lets the user
 * either go on to WallpaperCreateActivity or go back. After setContentView, initViews installs a
 * window insets listener. On each insets pass the listener pads the layout, sizes the preview box
 * into contentWidth and contentHeight, and starts a Glide load that reads those sizes.
 * WallpaperBitmapTarget carries the result back into the views: it shows the bitmap, or on failure
 * shows a message and a disabled confirm button. Loads are launched in a MainScope that onDestroy
 * cancels.
 */
package com.oplus.wallpapers.wallpapercreate

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Insets
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.progressbar.COUILoadingView
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.wallpapers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import util.CornerTransform
import util.DarkModeChecker
import util.DeviceUtils
import util.GlideOptions
import util.LayoutDirectionUtils
import com.oplus.wallpapers.rely.utils.LogUtils as Logger
import com.oplus.wallpapers.rely.utils.DisplayUtil as ScreenUtils

class WallpaperConfirmActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Screen size is captured once in initViews. The content fields are the preview box size,
     * recomputed on every insets pass and passed to Glide as the override size.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var contentWidth = 0
    private var contentHeight = 0

    private var imageUri: Uri? = null
    private var previewView: ImageView? = null
    private val tag: String = "WallpaperConfirmActivity"
    /**
     * Alpha given to the confirm button when the load fails and the button is disabled.
     */
    private var disabledAlpha: Float = 0.3f
    /**
     * Main-thread scope for load coroutines; it is cancelled in onDestroy so no load starts after
     * the activity is destroyed.
     */
    private val scope = MainScope()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The LayoutDirectionUtils calls bracket super.onCreate, and the theme overlay is applied
        // before setContentView so the inflated views use it.
        LayoutDirectionUtils.applyBefore(this)
        super.onCreate(savedInstanceState)
        LayoutDirectionUtils.applyAfter(this)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)

        // Wide colour gamut is requested only when DeviceUtils reports support for it.
        if (DeviceUtils.supportsWideColor(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }
        setContentView(R.layout.activity_wallpaper_confirm)
        // initViews looks up views by id, so it must run after setContentView.
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps any load coroutine that has not yet run from starting.
        scope.cancel()
    }

    private fun applySystemBarColors() {
        window.statusBarColor = resources.getColor(2131099684, null)
        window.navigationBarColor = resources.getColor(2131099725, null)
    }

    private fun initViews() {
        applySystemBarColors()
        // May be null if the extra is absent; the confirm click then does nothing.
        imageUri = intent.getParcelableExtra("CREATE_IMAGE_URL")
        previewView = findViewById(R.id.preview)
        findViewById<ImageView>(R.id.re_choose).setOnClickListener(this)
        findViewById<ImageView>(R.id.re_confirm).setOnClickListener(this)
        ScreenUtils.getScreenSize(this).run {
            screenWidth = x
            screenHeight = y
            Logger.d(tag, "Init screen size: [$screenWidth, $screenHeight]")
        }

        // Read once here and reused as the root layout's top padding in every insets pass.
        val statusBarHeight: Int = DarkModeChecker.getStatusBarHeight(this)
        // Re-lay out the preview and button bar whenever the window insets change
        window?.decorView?.setOnApplyWindowInsetsListener { view, windowInsets ->
            if (DarkModeChecker.isDarkMode(view.context)) {
                // In this branch the bottom inset comes from getNavBarHeight, not from the insets
                // object.
                val bottomPadding: Int = DarkModeChecker.getNavBarHeight(view.context)
                // padding is the larger of the isRtl result and bottomPadding, and it becomes the
                // root layout's bottom padding.
                val padding: Int = LayoutDirectionUtils.isRtl(this)
                    .coerceAtLeast(bottomPadding)
                findViewById<RelativeLayout>(R.id.root_layout).setPadding(
                    0,
                    statusBarHeight,
                    0,
                    padding
                )
                findViewById<RelativeLayout>(R.id.confirm_button_layout).let {
                    val params = it.layoutParams
                    // The button bar grows by bottomPadding and pads its content up by the same
                    // amount, which keeps the buttons above the navigation area.
                    params.height = it.resources.getDimensionPixelSize(R.dimen.nav_confirm_bg_height) + bottomPadding
                    it.layoutParams = params
                    it.setPadding(0, 0, 0, bottomPadding)
                }
                // Example: screenHeight 2400, margin top 40, bar height 200, bottomPadding 100,
                // padding 100, status bar 80 gives 2400 - 80 - 200 - 100 + 100 - 80 = 2040.
                contentHeight = (screenHeight - resources.getDimensionPixelSize(R.dimen.wallpaper_confirm_margin_top) * 2
                        - resources.getDimensionPixelSize(R.dimen.nav_confirm_bg_height) - bottomPadding + padding - statusBarHeight)
                contentWidth = (screenWidth - resources.getDimensionPixelSize(R.dimen.wallpaper_confirm_margin_lr) * 2)
                // A new load starts on every insets pass, after the sizes it reads have been set.
                wallpaperGenerate(imageUri)
                // The cast needs previewView to be set; initViews assigns it before installing
                // this listener.
                val lp = previewView?.layoutParams as ViewGroup.LayoutParams
                lp.height = contentHeight
                lp.width = contentWidth
                previewView?.layoutParams = lp

            } else if (DeviceUtils.hasNavigationBar(view.context) && !DarkModeChecker.isLandscape(view.context)) {
                // 获取底部导航条高度
                val bottomNavBarInsets: Insets = windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars()
                )
                // Insets read while ignoring visibility give the navigation bar height even when
                // the bar is hidden.
                val bottomPadding: Int = bottomNavBarInsets.bottom
                val padding: Int = LayoutDirectionUtils.isRtl(this)
                    .coerceAtLeast(bottomPadding)

                findViewById<RelativeLayout>(R.id.root_layout).setPadding(
                    0,
                    statusBarHeight,
                    0,
                    padding
                )
                findViewById<RelativeLayout>(R.id.confirm_button_layout).let {
                    val params = it.layoutParams
                    params.height = it.resources.getDimensionPixelSize(R.dimen.nav_confirm_bg_height) + bottomPadding
                    it.layoutParams = params
                    it.setPadding(0, 0, 0, bottomPadding)
                }
                contentHeight = (screenHeight - resources.getDimensionPixelSize(R.dimen.wallpaper_confirm_margin_top) * 2
                        - resources.getDimensionPixelSize(R.dimen.nav_confirm_bg_height) - bottomPadding + padding - statusBarHeight)
                contentWidth = (screenWidth - resources.getDimensionPixelSize(R.dimen.wallpaper_confirm_margin_lr) * 2)
                wallpaperGenerate(imageUri)
                val lp = previewView?.layoutParams as ViewGroup.LayoutParams
                lp.height = contentHeight
                lp.width = contentWidth
                previewView?.layoutParams = lp
            } else {
                // With no navigation bar, or in landscape, the bottom inset is taken as zero
                // throughout this branch.
                val padding: Int = LayoutDirectionUtils.isRtl(this)
                    .coerceAtLeast(0)

                findViewById<RelativeLayout>(R.id.root_layout).setPadding(
                    0,
                    statusBarHeight,
                    0,
                    padding
                )
                findViewById<RelativeLayout>(R.id.confirm_button_layout).let {
                    val params = it.layoutParams
                    params.height = it.resources.getDimensionPixelSize(R.dimen.nav_confirm_bg_height) + 0
                    it.layoutParams = params
                    it.setPadding(0, 0, 0, 0)
                }
                contentHeight = (screenHeight - resources.getDimensionPixelSize(R.dimen.wallpaper_confirm_margin_top) * 2
                        - resources.getDimensionPixelSize(R.dimen.nav_confirm_bg_height) - 0 + padding - statusBarHeight)
                contentWidth = (screenWidth - resources.getDimensionPixelSize(R.dimen.wallpaper_confirm_margin_lr) * 2)
                wallpaperGenerate(imageUri)
                val lp = previewView?.layoutParams as ViewGroup.LayoutParams
                lp.height = contentHeight
                lp.width = contentWidth
                previewView?.layoutParams = lp
            }
            // The insets are returned unchanged, so this listener does not consume them.
            windowInsets
        }
    }

    /**
     * Finishing right after the start means back from the create screen skips this preview.
     */
    private fun openCreateActivity(uri : Uri) {
        Logger.d(tag, "startCreateWallpaper Uri : $uri")
        WallpaperCreateActivity.start(this, uri)
        finish()
    }

    private fun wallpaperGenerate(uri: Uri?) {
        scope.launch(Dispatchers.IO) {
            // The memory cache is skipped, so each load decodes the Uri again. The bitmap is sized
            // to contentWidth by contentHeight and passed through CornerTransform.
            Glide.with(this@WallpaperConfirmActivity)
                .asBitmap()
                .load(uri)
                .dontAnimate()
                .skipMemoryCache(true)
                .override(contentWidth, contentHeight)
                .transform(CornerTransform())
                .apply(GlideOptions.create(this@WallpaperConfirmActivity))
                .into(WallpaperBitmapTarget(this@WallpaperConfirmActivity))
        }
    }

    /**
     * Receives the Glide result and writes it into the activity's views. It holds the activity
     * reference for as long as the request lives.
     */
    class WallpaperBitmapTarget(val activity : WallpaperConfirmActivity) : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            // Glide may reuse the bitmap once it is cleared, so the preview drops its reference
            // here.
            activity.previewView?.setImageBitmap(null)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            Logger.e(activity.tag, "wallpaperGenerate， onLoadFailed")
            // On failure the spinner is hidden, the tip shows the failure text, and confirm is
            // dimmed and disabled. The nullable lookups skip any view that is not found.
            val loadingView = activity.findViewById<COUILoadingView?>(R.id.loadingView)
            loadingView?.visibility = View.GONE
            val loadingTip = activity.findViewById<TextView?>(R.id.loading_tip)
            loadingTip?.setText(R.string.failed_to_create_wallpaper)
            activity.findViewById<ImageView?>(R.id.re_confirm)?.apply {
                alpha = activity.disabledAlpha
                isEnabled = false
            }

        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The preview is made visible only once a bitmap exists, and then the loading overlay
            // is hidden.
            activity.previewView?.apply {
                visibility = View.VISIBLE
                setImageBitmap(resource)
            }
            activity.findViewById<View>(R.id.confirm_loading).visibility = View.GONE
            Logger.d(activity.tag, "wallpaperGenerate， onResourceReady, resource = $resource")
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.re_confirm -> {
                // With no Uri, the confirm tap is ignored.
                imageUri?.let {
                    openCreateActivity(it)
                }
            }
            R.id.re_choose -> {
                // Re-choose only closes this screen, returning to whatever launched it.
                finish()
            }
            else -> {}
        }
    }
}
