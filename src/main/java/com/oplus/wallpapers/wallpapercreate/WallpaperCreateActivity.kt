/*
 * Hosts a screen that turns one image, passed in the launch intent, into a set of generated
 * wallpapers and lets the user pick one to apply. onCreate sets up views and a PaletteEngine on
 * the VFXWallPaperView, then Glide decodes the image into WallpaperTarget, which feeds the engine
 * and starts its mosaic animation. The engine calls back with composed bitmaps and with the end of
 * its wallpaper animation; whichever arrives second posts a message to the main-thread handler,
 * which reveals the thumbnail strip, close button and fading setting button. Tapping a thumbnail
 * switches the palette on the GL thread, and the setting button opens
 * SystemWallpaperPreviewActivity at the chosen index.
 */
package com.oplus.wallpapers.wallpapercreate

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.button.COUIButton
import com.oplus.wallpapers.R
import com.oplus.wallpapers.core.data.model.WallpaperDatas
import com.oplus.wallpapers.utils.FileUtils
import com.oplus.wallpapers.utils.StatisticsUtils
import com.oplus.wallpapers.view.RecyclerHelper
import com.oplus.wallpapers.core.base.view.RoundImageView
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker.BitmapEntry
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker.BitmapListener
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker.BitmapLoadTask
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker.LoadState
import com.oplus.wallpapers.wallpaperpreview.SystemWallpaperPreviewActivity
import com.daltedor.component.VFXWallPaperView
import com.daltedor.paletteengine.PaletteEngine

import com.oplus.wallpapers.core.base.helper.PressScaleHelper as DefaultPressHandler
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper as PressHandler
import press.PressViewHolder

import java.lang.ref.WeakReference

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import util.DarkModeChecker
import common.DensityUtils
import util.DeviceUtils
import util.GlideOptions as ImageLoadOptions
import util.LayoutDirectionUtils
import com.oplus.wallpapers.rely.utils.LogUtils as Logger
import com.oplus.wallpapers.rely.utils.DisplayUtil as ScreenUtils
import common.WallpaperTransformation

open class WallpaperCreateActivity : AppCompatActivity(), PaletteEngine.PaletteEngineControl, View.OnClickListener {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Returns a view by id and caches it by id. When findViewById finds nothing, the non-local
     * return leaves with null before getOrPut stores anything, so only found views are cached and
     * a later lookup tries again.
     */
    open fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as? T
    }


    private val tag = "CreateWallpaperActivity"
    private var thumbnailList: RecyclerView? = null
    private var closeButton: ImageView? = null
    private var settingButton: COUIButton? = null
    private var wallPaperView: VFXWallPaperView? = null
    private var recyclerHelper : RecyclerHelper? = null
    private var thumbnailAdapter: ThumbnailAdapter? = null
    private lateinit var appContext: Context

    private var wallpaperBitmap: Bitmap? = null
    private var bitmaps: Array<Bitmap?>? = null
    private var itemSpacing: Int = 0
    private var itemSize: Int = 0
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    private var thumbnailPath = ""
    private var selectedIndex = 0
    private lateinit var paletteEngine: PaletteEngine
    private var buttonAlphaAnimator: ValueAnimator? = null
    /**
     * What code the handler treats as "wallpaper ready"; it is sent from both
     * onBitmapComposedFinished and onWallPaperAnimationEnd.
     */
    private val msgWallpaperReady = 2
    private val alphaInterpolator: Interpolator = PathInterpolator(0.3f, 0.0f, 0.67f, 1.0f)
    private val alphaDuration = 200L
    private val alphaStartDelay = 83L

    private val scope = MainScope()

    /**
     * Set when the engine's wallpaper animation ends; with bitmaps it decides which callback sends
     * the ready message.
     */
    private var animationEnded = false
    /**
     * Marks a layout animation the handler could not run because thumbnailList was still null;
     * initViews replays it.
     */
    private var pendingLayoutAnimation = false
    /**
     * Holds a weak reference to bitmapListener and is handed to BitmapLoaderTask in
     * loadWallpapers.
     */
    private val loadTask = BitmapLoadTask()

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger.d(
                    tag,
                    "handleMessage handleMessage = " + msg.what + " mBitmaps = " + bitmaps
            )

            // Reveals the UI only once composed bitmaps exist. initAnimation creates the alpha
            // animator on first use, so a second ready message just logs a warning and restarts
            // that animator.
            if (msg.what == msgWallpaperReady) {
                initAnimation()
                if (bitmaps != null) {
                    thumbnailList?.visibility = View.VISIBLE
                    settingButton?.visibility = View.VISIBLE
                    // Alpha is reset to 0 so the delayed fade runs from fully transparent, not
                    // from the 0.01 set in initViews.
                    settingButton?.alpha = 0f
                    buttonAlphaAnimator?.start()
                    closeButton?.visibility = View.VISIBLE
                    val list = thumbnailList ?: run {
                        pendingLayoutAnimation = true
                        return
                    }
                    scheduleLayoutAnimation(list)
                }
            }
        }
    }

    /**
     * Receives results of the load started in loadWallpapers and pushes each non-null entry into
     * the BitmapBrightnessChecker singleton. The load state callback is empty, and isLoadCanceled
     * always returns false.
     */
    private val bitmapListener = object: BitmapListener {
        override fun onLoadStateChanged(state: LoadState, flag: Boolean) {
        }

        override fun onBitmapLoaded(entry: BitmapEntry?) {
            if (entry != null) {
                BitmapBrightnessChecker.getInstance().updateBitmapEntry(entry)
            }
            Logger.d(tag, "updateImageData, bitmapLauncher = $entry")
        }

        override fun isLoadCanceled(): Boolean {
            return false
        }
    }

    private fun checkAvailableStorage() {
        // Shows a toast only when the reported free bytes are exactly zero; the create flow
        // carries on either way.
        if (FileUtils.getAvailableBytes(this, "wallpapers_thumbnail") == 0) {
            Logger.d(tag, "saveWallpaperTempBitmapToLocal availableBytes is  O")
            Toast.makeText(this, resources.getText(R.string.no_enough_space_to_save), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initAnimation() {
        // Builds the setting button fade-in once: alpha 0 to 1 over 200 ms after an 83 ms delay
        // with a path interpolator.
        if (buttonAlphaAnimator == null) {
            buttonAlphaAnimator = ObjectAnimator.ofFloat(settingButton, View.ALPHA, 0f, 1f)
            buttonAlphaAnimator?.apply {
                interpolator = alphaInterpolator
                duration = alphaDuration
                startDelay = alphaStartDelay
            }
        } else {
            Logger.w(tag, "initAnimation mButtonAlphaValueAnimator is not null.")
        }
    }


    private fun setupBottomInsetsCallback() {
        // The first value is navigation height plus bottom margin and is used both as the
        // translation and, through "> 0", as the show flag. The second value is the bare margin
        // and is ignored here.
        setWindowInsetsCallback { mBottomMargin, navigationHeight ->
            findCachedView<View>(R.id.create_bottom)?.updateBottomTranslation(
                mBottomMargin > 0, mBottomMargin
            )
        }
    }

    private fun setupWindowFlags() {
        // The transparent bars and the layout-stable, hide-navigation flags let content draw
        // behind the system bars. That is why the bottom panel is lifted by the insets callback
        // and the back button gets the status bar height added to its top margin.
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    /**
     * Must run before generateWallpaper. It fills screenWidth and screenHeight, used as the Glide
     * override size, and creates paletteEngine, which WallpaperTarget uses when the image arrives.
     */
    private fun initViews() {
        setupWindowFlags()
        appContext = this.applicationContext
        wallPaperView = findViewById(R.id.walllPaperView)
        itemSize = resources.getDimension(R.dimen.preview_thumbnail_item_size).toInt()
        itemSpacing = resources.getDimension(R.dimen.preview_thumbnail_item_spacing).toInt()
        //init setting wallpaper
        findCachedView<COUIButton>(R.id.setting_wallpaper)?.setOnClickListener(this)
        findCachedView<ImageView>(R.id.create_wallpaper_back)?.apply {
            setOnClickListener(this@WallpaperCreateActivity)
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            // Top margin becomes the layout's own margin (0 when the params are not margin params)
            // plus the status bar height.
            LayoutDirectionUtils.setMarginTop(this, (params?.topMargin?:0) + DarkModeChecker.getStatusBarHeight(this@WallpaperCreateActivity))
        }

        thumbnailList = findViewById<RecyclerView>(R.id.rv_preview_thumbnails)
        val defaultOutlineWidth =
            resources.getDimensionPixelSize(R.dimen.create_outline_default_width)
        // Only the selected outline width is multiplied by the density scale; the default width is
        // the raw pixel size.
        val selectedOutlineWidth: Int =
            (resources.getDimensionPixelSize(R.dimen.create_outline_selected_width)
                    * DensityUtils.getDensityScale(this)).toInt()
        thumbnailAdapter = ThumbnailAdapter(defaultOutlineWidth, selectedOutlineWidth)
        // RecyclerHelper takes non-null references, so this throws if the layout lacks
        // rv_preview_thumbnails.
        recyclerHelper = RecyclerHelper(this, thumbnailList!!, thumbnailAdapter!!)
        recyclerHelper?.setup()

        if (pendingLayoutAnimation) {
            thumbnailList?.let {
                scheduleLayoutAnimation(it)
            }
            pendingLayoutAnimation = false
        }

        closeButton = findViewById(R.id.create_wallpaper_back)
        settingButton = findViewById(R.id.setting_wallpaper)
        // Thumbnails and close button start hidden and the setting button nearly transparent; the
        // handler shows them once wallpapers are ready.
        thumbnailList?.visibility = View.INVISIBLE
        settingButton?.alpha = 0.01f
        closeButton?.visibility = View.INVISIBLE
        val screenSize = ScreenUtils.getScreenSize(this)
        screenWidth = screenSize.x
        screenHeight = screenSize.y
        Logger.d(tag, "Init screen size: [$screenWidth, $screenHeight]")
        paletteEngine = PaletteEngine(wallPaperView)
        paletteEngine.addEngineControlListener(this)
        thumbnailPath = filesDir.absolutePath + "wallpapers_thumbnail"

    }

    private fun loadWallpapers() {
        BitmapBrightnessChecker.getInstance().initialize(applicationContext)
        // Sets the weak listener reference on the task before executing it. bitmapListener is an
        // activity field, so the activity keeps it strongly reachable while alive.
        loadTask.listenerRef = WeakReference(bitmapListener)
        BitmapBrightnessChecker.BitmapLoaderTask(this, loadTask).execute()
    }

    private fun setWindowInsetsCallback(callback: (Int, Int) -> Unit) {
        // Recomputes the navigation height on every insets pass. It uses DarkModeChecker's value
        // when shouldUseNavBarHeight holds, 0 with no or hidden navigation bar, and otherwise the
        // navigation bar inset regardless of visibility. Example: inset 48 and margin 24 call the
        // callback with (72, 24). The insets are returned unconsumed.
        window?.decorView?.setOnApplyWindowInsetsListener { view, windowInsets ->
            val navigationHeight: Int =
                if (DarkModeChecker.shouldUseNavBarHeight(view.context)) {
                    DarkModeChecker.getNavBarHeight(view.context)
                } else if (!DeviceUtils.hasNavigationBar(view.context)) {
                    0
                } else if (DarkModeChecker.isNavBarHidden(view.context)) {
                    0
                } else {
                    windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom
                }
            val bottomMargin = LayoutDirectionUtils.getBottomMargin(this@WallpaperCreateActivity)
            callback(navigationHeight + bottomMargin, bottomMargin)
            windowInsets
        }
    }

    private fun scheduleLayoutAnimation(recyclerView: RecyclerView){
        // Sets the slide-right controller, then notifyDataSetChanged forces a rebind so the
        // scheduled animation plays on the next layout pass.
        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_right)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    private fun startSettingWallpaper() {
        val currentBitmaps = bitmaps ?: return
        if (currentBitmaps.isEmpty()) {
            Logger.w(tag, "Ignore setting wallpaper with empty bitmap")
            return
        }
        // Clamps the selection to the last bitmap. With selectedIndex 5 and 4 bitmaps, index 3 is
        // sent and a warning is logged.
        val checkedIndex = if (selectedIndex > currentBitmaps.lastIndex) currentBitmaps.lastIndex.also {
            Logger.w(
                tag, "startSettingWallpaper, selectedIndex=$selectedIndex is over bitmap size=${currentBitmaps.size}"
            )
        } else selectedIndex.also {
            Logger.d(
                tag, "startSettingWallpaper, mSelectIndex = $selectedIndex"
            )
        }
        // The preview screen gets only an index and a flag; the bitmaps reach it through
        // WallpaperDatas, filled in onBitmapComposedFinished.
        Intent(this, SystemWallpaperPreviewActivity::class.java).apply {
            putExtra("currentPosition", checkedIndex)
            putExtra("wallpaper_create_from_flag", true)
        }.run { startActivity(this) }

    }

    private fun generateWallpaper() {
        // Runs in the MainScope that onDestroy cancels. The URI comes from the extra set by
        // start(). Skipping the memory cache and resizing to the screen size gives WallpaperTarget
        // a screen-sized bitmap through WallpaperTransformation.
        scope.launch(Dispatchers.IO) {
            val imageUrl = intent.getParcelableExtra<Uri>("CREATE_IMAGE_URL")
            Glide.with(this@WallpaperCreateActivity).asBitmap().load(imageUrl)
                .dontAnimate()
                .skipMemoryCache(true)
                .transform(WallpaperTransformation()).override(screenWidth, screenHeight)
                .apply(ImageLoadOptions.create(this@WallpaperCreateActivity))
                .into(WallpaperTarget(this@WallpaperCreateActivity, imageUrl))
        }
    }

    /**
     * Returns true when the current thread has no EGL context, i.e. OpenGL is not usable here.
     */
    open fun hasEglContext(): Boolean {
        return (EGL10.EGL_NO_CONTEXT == (EGLContext.getEGL() as EGL10).eglGetCurrentContext())
    }

    /**
     * @param mBottomMargin nav bar height + margin
     * @param shouldShow    true when there is a bottom margin to apply.
     */
    open fun View.updateBottomTranslation(shouldShow: Boolean, mBottomMargin: Int) {
        // The receiver view is not used; the create_bottom view is always looked up and moved up
        // by the full margin, or reset to 0. bringToFront keeps it drawn above its siblings.
        findCachedView<View>(R.id.create_bottom)?.run {
            translationY = if (shouldShow) -mBottomMargin.toFloat() else 0F
            bringToFront()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Logger.d(tag, "onBackPressed hasEglContext " + hasEglContext())
        closeButton?.visibility = View.INVISIBLE
        // Frees the engine after the default back handling; the back button click in onClick does
        // the same before finish.
        paletteEngine.releaseResource()
    }

    /**
     * Keeps the engine's array for the adapter and handler, and stores mutable ARGB_8888 copies of
     * its usable entries in WallpaperDatas for the preview screen.
     */
    override fun onBitmapComposedFinished(bitmaps: Array<Bitmap?>) {
        Logger.d(tag, "onBitmapComposedFinished hasEglContext " + hasEglContext() + ", mWallPaperAnimationEnd = " + animationEnded)
        this.bitmaps = bitmaps
        if (this.bitmaps != null) {
            // Covers the case where the wallpaper animation ended first; otherwise
            // onWallPaperAnimationEnd sends the message when it later sees bitmaps set.
            if (animationEnded) {
                handler.sendEmptyMessage(msgWallpaperReady)
            }
            val tmpBitmaps: MutableList<Bitmap> = mutableListOf<Bitmap>()
            var i = 0
            val length = bitmaps.size
            while (i < length) {
                val b: Bitmap? = bitmaps[i]
                // Null or recycled entries are logged and skipped, so 4 entries with one null
                // produce 3 copies.
                if (b != null && !b.isRecycled) {
                    tmpBitmaps.add(b.copy(Bitmap.Config.ARGB_8888, true))
                } else {
                    Logger.e(
                        tag,
                        "onBitmapComposedFinished, error load bitmap = $b, i = $i"
                    )
                }
                ++i
            }
            Logger.d(tag, "onBitmapComposedFinished, tmpBitmaps!!.size = ${tmpBitmaps.size}")
            val instances = tmpBitmaps.toTypedArray<Bitmap?>()

            WallpaperDatas.setCreateBitmap(this, instances)
            scope.launch(Dispatchers.IO) {
                StatisticsUtils.reportCreateWallpaperSuccess()
            }
        } else {
            Logger.e(tag, "onBitmapComposedFinished, mBitmaps = null.")
            // Shows the error and closes the screen on the main thread, inside the scope that
            // onDestroy cancels.
            scope.launch(Dispatchers.Main) {
                Toast.makeText(applicationContext, R.string.decompose_error, Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.create_wallpaper_back -> {
                paletteEngine.releaseResource()
                finish()
            }
            R.id.setting_wallpaper -> {
                startSettingWallpaper()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window style, wide color gamut mode and theme are applied before super.onCreate and
        // setContentView, so the theme is in place before any view is inflated.
        LayoutDirectionUtils.initWindowStyle(this)
        com.garberex.appcompat.theme.a_2.h().a(this)
        if (DeviceUtils.supportsWideColor(this)) {
            window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT)
        }
        setTheme(R.style.WallpaperSettingTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_create)

        // Order matters: views and engine first, then the insets listener that moves
        // create_bottom, then the storage toast, then image decoding and the brightness loading
        // task.
        initViews()
        setupBottomInsetsCallback()
        checkAvailableStorage()
        generateWallpaper()
        loadWallpapers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any pending IO launch, statistics report or error toast. Both
        // the local array and the shared WallpaperDatas bitmaps are then dropped.
        scope.cancel()
        Logger.d(tag, "onDestroy hasEglContext ${hasEglContext()}")
        closeButton?.visibility = View.INVISIBLE
        this.bitmaps = null
        WallpaperDatas.releaseBitmaps()
        BitmapBrightnessChecker.getInstance().release(this)
    }

    override fun onMosaicAnimationEnd() {
        Logger.w(tag, "onMosaicAnimationEnd hasEglContext ${hasEglContext()}")

    }

    /**
     * The message goes out only if bitmaps already arrived; the flag lets onBitmapComposedFinished
     * send it later when they arrive after the animation.
     */
    override fun onWallPaperAnimationEnd() {
        Logger.d(tag, "onWallPaperAnimationEnd hasEglContext ${hasEglContext()} mBitmaps = $bitmaps")

        if (bitmaps != null) {
            handler.sendEmptyMessage(msgWallpaperReady)
        }
        animationEnded = true
    }


    private inner class WallpaperTarget(private val activity: WallpaperCreateActivity, private val uri: Uri?): CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            Logger.d(activity.tag, "wallpaperGenerate, onLoadCleared")
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            Logger.d(activity.tag, "wallpaperGenerate, onLoadFailed")
        }

        override fun onResourceReady(
                bitmap: Bitmap, transition: Transition<in Bitmap>?
        ) {
            // The previous wallpaper bitmap is recycled before being replaced. Configs other than
            // ARGB_8888 and RGB_565 are copied to a mutable ARGB_8888 bitmap before the engine
            // gets it.
            wallpaperBitmap?.recycle()
            wallpaperBitmap = if (bitmap.config != Bitmap.Config.ARGB_8888 && bitmap.config != Bitmap.Config.RGB_565) bitmap.copy(Bitmap.Config.ARGB_8888, true) else bitmap
            // Hands the bitmap to the engine for async palette composition, which ends in
            // onBitmapComposedFinished, and starts the mosaic animation; then the loading view is
            // hidden.
            paletteEngine?.getWallPapersAsync(wallpaperBitmap)
            paletteEngine?.runMosaicAni(wallpaperBitmap)
            findCachedView<View>(R.id.create_loading)!!.setVisibility(View.GONE)
            Logger.d(tag, "wallpaperGenerate bitmap " + wallpaperBitmap + "  imageUrl " + uri.toString())
        }
    }

    inner class ThumbnailAdapter(private val defaultOutlineWidth: Int, private val selectedOutlineWidth: Int) :
            RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>() {

        /**
         * Reads the position stored under the bottom_dialog_title tag in onBindViewHolder. The
         * palette switch is queued on the wallpaper view's GL thread and skipped when
         * hasEglContext reports no context there. Then the selection is saved and every item
         * rebound so only the new index shows as selected.
         */
        private val clickListener: View.OnClickListener = View.OnClickListener {
            val position = it.getTag(R.id.bottom_dialog_title) as Int
            wallPaperView?.queueEvent(Runnable {
                if (hasEglContext()) {
                    Logger.d(tag, "-------------------error egl context lose when switchPaletteAsync \uff01----------------------- ${Thread.currentThread().name}")
                    return@Runnable
                }
                paletteEngine?.switchPaletteAsync(position)
            })
            (it as? RoundImageView)?.setSelected(true)
            selectedIndex = position
            thumbnailAdapter?.notifyDataSetChanged()
            recyclerHelper?.onItemSelected(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
            val v = LayoutInflater.from(appContext).inflate(R.layout.wallpaper_create_item, parent, false)
            return ThumbnailHolder(v)
        }


        @SuppressLint("ObjectAnimatorBinding")
        override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
            // The listener is rebound on every bind, and the position tag is refreshed, because
            // holders are reused for other positions.
            holder.bindClickListener(clickListener)
            holder.thumbnailImage.setTag(R.id.bottom_dialog_title, position)
            bitmaps?.let { bitmaps ->
                val bitmap = bitmaps[position]
                // Null or recycled entries are logged and leave the image view unset, but still
                // take part in the selection state.
                if (bitmap == null || bitmap.isRecycled) {
                    Logger.e(tag, "Recycled bitmap = $bitmap, position = $position")
                } else {
                    holder.thumbnailImage.setImageBitmap(bitmap)
                }
                holder.thumbnailImage.setSelected(selectedIndex == position)

            }
        }

        override fun getItemCount(): Int {
            // Counts every slot in the engine's array, null ones included, and is 0 before the
            // composed bitmaps arrive.
            return bitmaps?.size ?: 0
        }

        inner class ThumbnailHolder(itemView: View) : PressViewHolder(itemView) {
            lateinit var thumbnailImage: RoundImageView
            init {
                thumbnailImage = itemView.findViewById(R.id.wallpaper_holder_img)
                bindPressHandler(itemView)
                // The outline widths come from the adapter, so the default width is unscaled and
                // the selected width is density-scaled, as computed in initViews.
                thumbnailImage.setDefaultOutlineWidth(defaultOutlineWidth)
                thumbnailImage.setSelectedOutlineWidth(selectedOutlineWidth)
            }

            override fun createPressHandler(pressType: PressHandler.ViewType): PressHandler {
                return DefaultPressHandler(pressType)
            }

            fun bindClickListener(listener: View.OnClickListener) {
                // A click anywhere on the item is forwarded with thumbnailImage as the view,
                // because the click listener reads the position tag from the image view.
                itemView.setOnClickListener { v: View? -> listener.onClick(thumbnailImage) }
            }
        }
    }

    companion object Holder {
        /**
         * Builds the launch intent with the image URI under the key generateWallpaper reads.
         * NEW_TASK allows starting from a non-activity context, and CLEAR_TOP clears activities
         * above an existing instance in the task.
         */
        fun start(context: Context, imageUri: Uri){
            val intent = Intent(context, WallpaperCreateActivity::class.java)
            intent.putExtra("CREATE_IMAGE_URL", imageUri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }


}
