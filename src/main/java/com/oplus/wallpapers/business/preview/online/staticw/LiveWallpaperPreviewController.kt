/*
 * Runs a live wallpaper preview inside an activity: it binds the chosen wallpaper service,
 * attaches that service's engine to the activity window in preview mode, and shows or hides the
 * engine as the user picks thumbnails. onThumbnailSelected resolves a WallpaperInfo, builds a mask
 * cross-fade (optionally with description and progress-bar fades) and hands the connect step to
 * that animator, or connects at once. Colors reported by the engine, or derived from a thumbnail
 * or a decoded image, travel as HANDLE_COLOR_CHANGED messages to a main-looper handler that
 * switches the description text between black and white. setupViews must run first, because it
 * stores the views and creates that handler. showApplyScope opens a dialog whose choice launches a
 * theme edit activity with file paths and the resolved info as extras.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.app.WallpaperColors
import android.app.WallpaperInfo
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.activity.BasePreviewActivity
import com.oplus.wallpapers.business.preview.utils.PreviewAnimationUtils
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.getEnvironmentPrefix
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.service.wallpaper.IWallpaperConnection
import com.oplus.wrapper.service.wallpaper.IWallpaperEngine
import com.oplus.wrapper.service.wallpaper.IWallpaperService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.xmlpull.v1.XmlPullParserException

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * The context is used as an Activity (onServiceConnected and resolveWallpaperInfo cast it) and as
 * a BasePreviewActivity (showApplyScopeDialog casts it), so a plain Context makes those paths
 * throw or fail.
 */
class LiveWallpaperPreviewController(private val context: Context) {
    /**
     * Set in setupViews to twice the platform touch slop; for example, a scaled slop of 8 px gives
     * 16.
     */
    private var touchSlopDistance = 0
    /**
     * Item that was last connected, possibly a copy with rewritten fold paths;
     * runMaskEnterAnimation reads its resourceType, and it is cleared by disconnectCurrent or by
     * disconnectWallpaper(null).
     */
    private var currentItem: WallpaperListItem? = null
    /**
     * At most one connection is held at a time; WallpaperConnection compares itself to this field
     * by identity to ignore callbacks that arrive after it has been replaced.
     */
    private var connection: WallpaperConnection? = null

    // mask animation related
    private var maskView: View? = null
    private var descView: TextView? = null
    /**
     * When true, onThumbnailSelected skips the mask animation and connects at once, and
     * runMaskEnterAnimation later consumes the flag exactly once.
     */
    private var needEnterAnimate = false
    /**
     * Set by the listener from addAnimationListener when an animator starts, and cleared only when
     * that same animator ends.
     */
    private var runningAnimator: Animator? = null

    // live effect related
    private var isLiveEffectSupported = false
    /**
     * Stays null until setupViews runs, so color messages sent before then are dropped through the
     * safe calls.
     */
    private var handler: Handler? = null
    /**
     * Apply scope dialog currently on screen; reset to null by its dismiss listener.
     */
    private var dialog: AlertDialog? = null

    companion object {
        private const val TAG = "LiveWallpaperPreviewController"
        /**
         * The message what-code and bundle key below are shared by the engine color callback and
         * the image-brightness coroutine, so both reach updateTextColor through one path.
         */
        private const val HANDLE_COLOR_CHANGED = 0
        private const val MSG_KEY_IS_REVERT_COLOR = "isRevertColor"

        // replaced with "resource/" in local paths on fold devices
        private const val ONLINE_ENTER_EXTRA_ONLINE_WALLPAPER_FOLD: String =
            "resource/wallpaper_group_sub/"
    }

    /**
     * Acts as both the ServiceConnection for binding and the binder stub that receives engine
     * callbacks. The order is connect() binds, then onServiceConnected attaches with the window
     * token, then the service calls attachEngine, then the engine reports colors to
     * onWallpaperColorsChanged. The controller is held through a WeakReference, so a binder
     * reference that outlives the preview does not keep the controller reachable.
     */
    class WallpaperConnection(
        private val intent: Intent,
        private val wallpaperInfo: WallpaperInfo,
        private val thumbnail: Any?,
        controller: LiveWallpaperPreviewController
    ) : IWallpaperConnection.Stub(), ServiceConnection {
        private val controllerRef: WeakReference<LiveWallpaperPreviewController> =
            WeakReference(controller)
        /**
         * Assigned only in attachEngine while connected; cleared by disconnect and
         * onServiceDisconnected.
         */
        var engine: IWallpaperEngine? = null
        /**
         * True from a successful bindService until disconnect; read and written under
         * synchronized(this) in connect, disconnect and attachEngine.
         */
        private var connected = false
        /**
         * isVisible is the requested state, while isEngineVisible is the last state the engine
         * accepted; keeping both lets attachEngine apply a visibility that was requested before
         * the engine existed.
         */
        private var isVisible = false
        private var isEngineVisible = false
        var service: IWallpaperService? = null

        private fun computeWallpaperColorsFromDrawable(drawable: Drawable): WallpaperColors =
            WallpaperColors.fromDrawable(drawable)

        /**
         * Colors from the engine win. Otherwise they are computed from the thumbnail: a String is
         * read as a file path, a Drawable is used directly, and a ZipImageModel is loaded through
         * Glide with a blocking get() on the calling thread. Any other type, a null thumbnail or a
         * missing controller context gives null, and then no color message is sent.
         */
        private fun getWallpaperColor(
            wallpaperColors: WallpaperColors?,
            previewController: LiveWallpaperPreviewController?
        ): WallpaperColors? {
            if (wallpaperColors != null) {
                return wallpaperColors
            }

            val wallpaper = thumbnail ?: return null

            val drawable: Drawable? = when (wallpaper) {
                is String -> getDrawableFromPath(wallpaper, previewController?.context)
                is Drawable -> wallpaper
                is ZipImageModel -> previewController?.context?.let { nonNullContext ->
                    Glide.with(nonNullContext)
                        .asDrawable()
                        .load(wallpaper)
                        .submit()
                        .get()
                }

                else -> null
            }

            return drawable?.let { computeWallpaperColorsFromDrawable(it) }
        }

        /**
         * Returns null for an empty path, a missing context, or a file that cannot be opened or
         * read; use closes the stream on every exit.
         */
        private fun getDrawableFromPath(file: String?, context: Context?): Drawable? {
            if (file.isNullOrEmpty() || context == null) {
                LogUtils.e(TAG, "getDrawableFromPath, null!")
                return null
            }

            var drawable: BitmapDrawable? = null
            try {
                FileInputStream(file).use { fis ->
                    val bitmap = BitmapFactory.decodeStream(fis)
                    drawable = BitmapDrawable(context.resources, bitmap)
                }
            } catch (e: FileNotFoundException) {
                LogUtils.e(TAG, "getDrawableFromPath fail: ${e.message}")
            } catch (e: IOException) {
                LogUtils.e(TAG, "getDrawableFromPath fail: ${e.message}")
            }
            return drawable
        }

        /**
         * Skips the binder call when no engine is attached or the state is unchanged, so repeated
         * calls are cheap. isEngineVisible changes only after the remote call succeeds, so a
         * failed call is retried on the next request.
         */
        private fun setEngineVisibility(visible: Boolean) {
            val localEngine = engine
            if (localEngine == null || visible == isEngineVisible) {
                return
            }
            try {
                localEngine.setVisibility(visible)
                isEngineVisible = visible
            } catch (e: RemoteException) {
                LogUtils.w(TAG, "setEngineVisibility(). Set wallpaperEngine visibility failed, e = $e")
            }
        }

        override fun onLocalWallpaperColorsChanged(
            area: RectF,
            colors: WallpaperColors,
            displayId: Int
        ) {
            // Local color changes are not handled.
        }

        /**
         * Attaches only when the controller is still alive and still owns this connection;
         * otherwise the binding is logged and left alone.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // guard against use after controller detach
            val controller = controllerRef.get()
            if (controller != null && controller.connection === this) {
                this.service = IWallpaperService.Stub.asInterface(service)
                try {
                    // A non-Activity context throws here, and the catch below only logs it, so the
                    // engine never attaches.
                    val (_, window, decorView) = (controller.context as Activity).let { activity ->
                        Triple(activity, activity.window, activity.window.decorView)
                    }
                    val display = decorView.display
                    // A decor view with no display is not attached to a window yet; attach is then
                    // skipped, although the service reference is kept.
                    if (display != null) {
                        val displayId = display.displayId
                        // Attaches as a preview sized to the decor view, on the activity's display
                        // and window token; the remote service answers by calling attachEngine on
                        // this object.
                        this.service?.attach(
                            this,
                            decorView.windowToken,
                            WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA,
                            true,  //isPreview
                            decorView.width,
                            decorView.height,
                            Rect(0, 0, 0, 0),
                            displayId,
                            1,
                            wallpaperInfo
                        )
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "onServiceConnected(). Failed attaching wallpaper.$e")
                }
            }
            LogUtils.d(TAG, "onServiceConnected(). ComponentName: $name")
        }

        /**
         * Drops the service and engine even for a stale connection, but warns only when this is
         * still the controller's live connection.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            LogUtils.d(TAG, "onServiceDisconnected(). ComponentName: $name")
            service = null
            engine = null

            // guard against use after controller detach
            val controller = controllerRef.get()

            if (controller?.connection === this) {
                LogUtils.w(TAG, "onServiceDisconnected(). Wallpaper service gone: $name")
            }
        }

        /**
         * Runs on a binder thread, so the result goes through the controller's main-looper
         * handler. When the color hints include HINT_SUPPORTS_DARK_TEXT, isRevertColor becomes
         * true and the text turns black; for example, a pale engine preview yields black text and
         * a dark one yields white.
         */
        override fun onWallpaperColorsChanged(wallpaperColors: WallpaperColors?, displayId: Int) {
            // guard against use after controller detach
            val controller = controllerRef.get()

            getWallpaperColor(wallpaperColors, controller)?.let { nonNullColors ->
                var isRevertColor = false
                if (nonNullColors.colorHints and WallpaperColors.HINT_SUPPORTS_DARK_TEXT != 0) {
                    isRevertColor = true
                }
                controller?.let {
                    val msg = Message.obtain()
                    val data = Bundle()
                    data.putBoolean(MSG_KEY_IS_REVERT_COLOR, isRevertColor)
                    msg.data = data
                    msg.what = HANDLE_COLOR_CHANGED
                    it.handler?.sendMessage(msg)
                }
            }
        }

        /**
         * If disconnect ran before the engine arrived, connected is false and the new engine is
         * destroyed at once, so no engine is left running unowned. Otherwise the engine is stored,
         * the visibility requested earlier is applied, and a color report is requested.
         */
        override fun attachEngine(engine: IWallpaperEngine, displayId: Int) {
            synchronized(this) {
                if (connected) {
                    this.engine = engine
                    if (isVisible) {
                        setEngineVisibility(visible = true)
                    }
                    engine.requestWallpaperColors()
                } else {
                    try {
                        engine.destroy()
                    } catch (e: RemoteException) {
                        LogUtils.e(TAG, "attachEngine(). WallpaperEngine destroy failed, e = $e")
                    }
                }
            }
        }

        /**
         * Calling it again while connected returns true and does nothing. It returns false,
         * leaving connected false, when the controller is gone or bindService refuses.
         */
        fun connect(): Boolean {
            synchronized(this) {
                if (connected) {
                    LogUtils.d(
                        TAG,
                        "WallpaperConnection.connect(). Already connected!"
                    )
                    return true
                }
                val controller = controllerRef.get()
                if (controller?.context?.bindService(
                        intent,
                        this as ServiceConnection,
                        Context.BIND_AUTO_CREATE
                    ) == true
                ) {
                    LogUtils.d(TAG, "WallpaperConnection.connect(). Connected!")
                    connected = true
                    return true
                }
                LogUtils.e(
                    TAG,
                    "WallpaperConnection.connect(). Bind service failed!"
                )
                return false
            }
        }

        /**
         * Destroys the engine before unbinding, and clears the engine reference even when destroy
         * throws. If the controller has been collected, unbindService is skipped but the local
         * state is still reset, so a later connect will bind again.
         */
        fun disconnect() {
            synchronized(this) {
                if (connected) {
                    engine?.let {
                        try {
                            it.destroy()
                        } catch (e: RemoteException) {
                            LogUtils.e(
                                TAG,
                                "WallpaperConnection.disconnect(). Engine destroy failed!"
                            )
                        }
                        engine = null
                    }

                    // guard against use after controller detach
                    val controller = controllerRef.get()

                    controller?.context?.unbindService(this)

                    service = null
                    connected = false
                    LogUtils.d(
                        TAG,
                        "WallpaperConnection.disconnect(). Disconnected!"
                    )
                } else {
                    LogUtils.d(
                        TAG,
                        "WallpaperConnection.disconnect(). Already disconnected!"
                    )
                }
            }
        }

        /**
         * Records the request even when no engine is attached yet, so attachEngine can show the
         * engine later.
         */
        fun setVisibility(visible: Boolean) {
            isVisible = visible
            setEngineVisibility(visible)
        }
    }

    private fun createMaskAnimator(view: View, onAnimationEnded: Runnable): Animator {
        return PreviewAnimationUtils.CrossFadeAnimation
            .createCrossFadeAnimator(view, onAnimationEnded)
    }

    /**
     * Update the text color
     */
    private fun updateTextColor(isRevertColor: Boolean) {
        // isRevertColor means the wallpaper suits dark text, so true gives black and false gives
        // white.
        val newTextColor = if (isRevertColor) Color.BLACK else Color.WHITE
        LogUtils.d(TAG, "onColorChanged. isRevertColor: $isRevertColor}")
        descView?.setTextColor(newTextColor)
    }

    /**
     * Add listener for animation, manage masks views
     */
    private fun addAnimationListener(animator: Animator) = maskView?.let {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // ignore end callbacks of animators that are no longer the running one
                if (animation !== runningAnimator) {
                    LogUtils.d(TAG, "$animation not the running animate $runningAnimator")
                    return
                }

                runningAnimator = null
                maskView?.visibility = View.GONE
            }

            // If the cancelled animator reports its end during cancel(), it still matches
            // runningAnimator, so the mask is briefly set to GONE and then made VISIBLE again just
            // below.
            override fun onAnimationStart(animation: Animator) {
                // cancel the previous animator and track this one
                runningAnimator?.cancel()
                runningAnimator = animation
                LogUtils.d(TAG, "Mask animation start")
                maskView?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Disconnect the wallpaper
     */
    private fun disconnectCurrent() {
        connection?.setVisibility(false)
        connection?.disconnect()
        connection = null
        currentItem = null
    }

    /**
     * Whether a mask animation is running
     */
    private val hasRunningAnimator: Boolean
        get() = runningAnimator != null

    /**
     * Connect the wallpaper
     */
    private fun connectWallpaper(wallpaper: WallpaperListItem, info: WallpaperInfo?) {
        disconnectCurrent()
        if (null == info) {
            return
        }
        // 是否是折叠屏展开态且是折叠屏展开态在线壁纸
        val newWallpaper = if (wallpaper is OnlineWallpaperItem && DisplayUtils.isFoldDeviceOpen(context)) {
            // For example, "/x/resource/wallpaper_group_sub/a.jpg" becomes "/x/resource/a.jpg"; a
            // null path stays null.
            val newLocalPath =
                wallpaper.localPath?.replace(ONLINE_ENTER_EXTRA_ONLINE_WALLPAPER_FOLD, "resource/")
                    ?: wallpaper.localPath
            val newLocalVideoPath =
                wallpaper.localVideoPath?.replace(ONLINE_ENTER_EXTRA_ONLINE_WALLPAPER_FOLD, "resource/")
                    ?: wallpaper.localVideoPath
            // When a thumbnail info URL exists, the stored thumbnail path is replaced by the
            // string form of a ZipImageModel.
            val newThumbnail =
                wallpaper.thumbnailInfoUrl?.let {
                    ZipImageModel(it, OnlineWallpaperItem.getPreviewName(context)).toString()
                } ?: wallpaper.thumbnailLocalPath
            wallpaper.copy(
                localPath = newLocalPath,
                localVideoPath = newLocalVideoPath,
                thumbnailLocalPath = newThumbnail
            )
        } else {
            wallpaper
        }
        // Only resourceType of this item is read later (by runMaskEnterAnimation); the
        // connection's thumbnail below is taken from the original item.
        currentItem = newWallpaper

        // Targets the wallpaper service by the package and class named in the info.
        val serviceIntent = Intent(WallpaperService.SERVICE_INTERFACE)
            .setClassName(info.packageName, info.serviceName)

        // Picks what getWallpaperColor falls back on: for online mix wallpapers a ZipImageModel or
        // the local thumbnail path, for other online wallpapers nothing, so their colors come only
        // from the engine, and for the core WallpaperInfo bean its own thumbnail.
        val thumbnail = when (wallpaper) {
            is OnlineWallpaperItem -> if (wallpaper.resourceType == ResourceType.MIX_WALLPAPER) {
                wallpaper.thumbnailInfoUrl?.let {
                    ZipImageModel(it, OnlineWallpaperItem.getPreviewName(context))
                } ?: wallpaper.thumbnailLocalPath
            } else {
                null
            }

            is com.oplus.wallpapers.core.data.model.bean.WallpaperInfo -> wallpaper.thumbnail
            else -> null
        }

        // The field is assigned before connect(), so the identity check in onServiceConnected
        // matches this connection. The visibility request after connect() is stored until the
        // engine attaches.
        connection = WallpaperConnection(serviceIntent, info, thumbnail, controller = this)
        connection?.connect()
        connection?.setVisibility(true)
    }

    /**
     * Get the live wallpaper service component for an online wallpaper
     */
    fun getOnlineComponent(name: String): ComponentName {
        LogUtils.d(TAG, "show online live wallpaper, onlineWallpaper: $name")
        return if (name.startsWith(getEnvironmentPrefix())) {
            ComponentName(
                "com.android.wallpaper.livepicker",
                "com.android.wallpaper.livepicker.service.video.OnLineFoldWallpaperService"
            )
        } else {
            ComponentName(
                "com.android.wallpaper.livepicker",
                "com.android.wallpaper.livepicker.service.video.OnlineVideoWallpaperService"
            )
        }
    }

    /**
     * Must be called before any selection or color update: it stores the views, reads the
     * live-effect feature flag and creates the handler on the context's main looper.
     */
    fun setupViews(
        context: Context,
        maskView: View?,
        descView: TextView?,
        needEnterAnimate: Boolean
    ) {
        touchSlopDistance = ViewConfiguration.get(context).scaledTouchSlop * 2
        this.maskView = maskView
        this.descView = descView
        this.needEnterAnimate = needEnterAnimate

        isLiveEffectSupported = FeatureFlags.isMultiDisplaySupport()
        handler = object : Handler(context.mainLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Only HANDLE_COLOR_CHANGED is handled; any other message is ignored.
                when (msg.what) {
                    HANDLE_COLOR_CHANGED -> {
                        val isRevertColor = msg.data.getBoolean(MSG_KEY_IS_REVERT_COLOR)
                        updateTextColor(isRevertColor)
                    }
                }
            }
        }
    }

    /**
     * True when the description's current visibility differs from what the target needs. For
     * example, a visible description with a static target gives true (fade out), a hidden one with
     * a mix target gives true (fade in), and matching states give false. A null descView counts as
     * hidden.
     */
    private fun needsDescAnimate(targetItem: WallpaperListItem): Boolean {
        var hasDescCurrently = false
        descView?.let { textView ->
            hasDescCurrently = textView.visibility == View.VISIBLE
        }
        val needDesc = targetItem.resourceType == ResourceType.MIX_WALLPAPER
        LogUtils.d(TAG, "isNeedAnimateDesc .hasDescCurrently=$hasDescCurrently, needDesc=$needDesc")
        return hasDescCurrently != needDesc
    }

    /**
     * Returns early for non-mix wallpapers, so the fade below is always a fade-in.
     */
    fun onMixWallpaperSelected(selectWallpaper: com.oplus.wallpapers.core.data.model.bean.WallpaperInfo) {
        // only mix wallpapers show the live effect description
        if (selectWallpaper.resourceType != ResourceType.MIX_WALLPAPER) return

        descView?.text = context.getString(R.string.online_wallpaper_live_wallpaper_live_effect_tips)

        // pick the description color from the wallpaper image off the main thread
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = BitmapFactory.decodeFile(selectWallpaper.drawableFilePath)
                ?: return@launch

            val isRevertColor = PreviewBitmapManager.getInstance()
                .isWallpaperBright(
                    context,
                    bitmap
                )

            val msg = Message.obtain()
            val data = Bundle()
            data.putBoolean(MSG_KEY_IS_REVERT_COLOR, isRevertColor)
            msg.data = data
            msg.what = HANDLE_COLOR_CHANGED
            LogUtils.d(TAG, "descChangeAnimate isRevertColor $isRevertColor handler: $handler")
            handler?.sendMessage(msg)
        }

        if (needsDescAnimate(selectWallpaper)) {
            val descView = this.descView
            if (descView == null) {
                return
            }
            val descAnimator = createDescAnimator(
                view = descView,
                toVisible = selectWallpaper.resourceType == ResourceType.MIX_WALLPAPER,
                duration = 150
            )
            val animatorSet = AnimatorSet()
            animatorSet.play(descAnimator)
            animatorSet.start()
        }
    }

    /**
     * A supplied info is returned unchanged. Otherwise it searches the component's package for
     * wallpaper services, matches one by class name and parses its metadata into a WallpaperInfo.
     * A parse failure finishes the activity and returns null, and a missing match also returns
     * null.
     */
    private fun resolveWallpaperInfo(
        wallpaperInfo: WallpaperInfo?,
        componentName: ComponentName?
    ): WallpaperInfo? {
        var newWallpaperInfo = wallpaperInfo
        if (newWallpaperInfo != null) {
            return newWallpaperInfo
        }

        if (componentName == null) {
            LogUtils.w(TAG, "No LIVE_WALLPAPER_COMPONENT extra supplied")
            return null
        }
        val pm = context.packageManager
        val serviceIntent = Intent(WallpaperService.SERVICE_INTERFACE)
            .apply {
                setPackage(componentName.packageName)
            }
        val resolveInfo = pm.queryIntentServices(serviceIntent, PackageManager.GET_META_DATA)

        for (resolve in resolveInfo) {
            if (resolve.serviceInfo.name == componentName.className) {
                try {
                    newWallpaperInfo = WallpaperInfo(context, resolve)
                } catch (e: XmlPullParserException) {
                    LogUtils.w(TAG, "Bad wallpaper ${resolve.serviceInfo} $e")
                    (context as Activity).finish()
                    return null
                } catch (e: IOException) {
                    LogUtils.w(TAG, "Bad wallpaper ${resolve.serviceInfo} $e")
                    (context as Activity).finish()
                    return null
                }
                break
            }
        }

        if (newWallpaperInfo == null) {
            LogUtils.w(TAG, "Not a live wallpaper: $componentName")
        }
        return newWallpaperInfo
    }

    /**
     * Create desc animator
     */
    private fun createDescAnimator(view: TextView, toVisible: Boolean, duration: Long): Animator {
        LogUtils.d(TAG, "newDescAnimate. toVisible=$toVisible")
        val animator = PreviewAnimationUtils.FadeAnimation
            .createFadeAnimator(view, toVisible, duration)
        animator.addListener(DescVisibilityListener(toVisible, view))
        return animator
    }

    /**
     * Shows or hides the description view with the animation
     */
    private class DescVisibilityListener(
        private val toVisible: Boolean,
        private val view: TextView
    ) : AnimatorListenerAdapter() {
        /**
         * Runs on cancel too, because a cancelled animator still reports its end, so a fade-out
         * that is interrupted still hides the view.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!toVisible) {
                view.visibility = View.GONE
            }
        }

        override fun onAnimationStart(animation: Animator) {
            if (toVisible) {
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancels any running mask animation, then resolves the info before any animation so the
     * connect step uses that result. With a mask view and no pending enter animation, the connect
     * step is handed to the mask cross-fade; otherwise it runs at once, and the enter animation is
     * left to runMaskEnterAnimation.
     */
    fun onThumbnailSelected(
        wallpaper: WallpaperListItem,
        wallpaperInfo: WallpaperInfo?,
        componentName: ComponentName?,
        progressBar: View?,
        onAnimationEnded: (() -> Unit)?
    ) {
        if (hasRunningAnimator) {
            LogUtils.d(TAG, "There is a running bg animate")
            runningAnimator?.cancel()
        }
        LogUtils.d(
            TAG,
            "onThumbnailSelected isNeedEnterAnimate=$needEnterAnimate,  info=$wallpaperInfo, name=$componentName"
        )
        val localMaskView = maskView
        val info = resolveWallpaperInfo(wallpaperInfo, componentName)

        // Connects the chosen wallpaper and then notifies the caller, so the caller's callback
        // sees the new connection.
        val connectRunnable = Runnable {
            connectWallpaper(wallpaper, info)
            onAnimationEnded?.invoke()
        }

        // mix wallpapers show the live wallpaper's description, or the default tips
        if (isLiveEffectSupported && wallpaper.resourceType == ResourceType.MIX_WALLPAPER) {
            // Reads the wallpaperInfo argument, not the resolved info, so a wallpaper that is
            // resolved only from componentName shows the default tips text.
            val desc = wallpaperInfo?.let { loadDescription(it) } ?: context.getString(R.string.online_wallpaper_live_wallpaper_live_effect_tips)
            descView?.text = desc
        }

        if (localMaskView != null && !needEnterAnimate) {
            // Perform animation
            var animator: Animator = createMaskAnimator(localMaskView, connectRunnable)
            // The 150 ms description fade joins the mask animation only when the description's
            // visibility must change.
            if (needsDescAnimate(wallpaper)) {
                val descView = this.descView
                if (descView != null) {
                    val descAnimator = createDescAnimator(
                        view = descView,
                        toVisible = wallpaper.resourceType == ResourceType.MIX_WALLPAPER,
                        duration = 150
                    )
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animator, descAnimator)
                    animator = animatorSet
                }
            }
            // A progress bar is faded out together with the mask only when it is currently
            // visible.
            if (progressBar != null && progressBar.visibility == View.VISIBLE) {
                val progressDismiss: Animator =
                    PreviewAnimationUtils.CrossFadeAnimation.createHideFadeAnimator(progressBar)
                // go together
                val together = AnimatorSet()
                together.playTogether(animator, progressDismiss)
                animator = together
            }

            // The listener goes on the outermost animator, so runningAnimator tracks the whole
            // combined animation.
            addAnimationListener(animator)
            animator.start()
        } else {
            connectRunnable.run()
        }
    }

    /**
     * Unlike disconnectCurrent, this keeps the description visible for mix wallpapers and keeps
     * currentItem when a wallpaper is passed. A null argument counts as not mixed, so the
     * description is hidden and currentItem is cleared.
     */
    fun disconnectWallpaper(wallpaper: StaticWallpaperPreviewItem? = null) {
        connection?.setVisibility(false)
        connection?.disconnect()
        val isMixedWallpaper: Boolean =
            wallpaper?.toWallpaperListItem()?.resourceType === ResourceType.MIX_WALLPAPER

        if (!isMixedWallpaper) {
            descView?.visibility = View.GONE
        }

        connection = null
        if (wallpaper == null) {
            currentItem = null
        }
    }

    /**
     * Runs the enter fade once: the flag is reset on every path except when no mask exists while
     * an item is connected. If another mask animation is already running, the flag is still
     * consumed and no fade starts.
     */
    fun runMaskEnterAnimation() {
        val currentWallpaper = currentItem
        if (currentWallpaper == null) {
            // nothing is connected, hide the mask
            needEnterAnimate = false
            maskView?.visibility = View.GONE
            return
        }

        val mask = maskView
        if (mask == null) {
            // We need to reset since we only need to do this once.
            needEnterAnimate = false
            return
        }
        if (needEnterAnimate) {
            // We need to reset since we only need to do this once.
            needEnterAnimate = false

            if (runningAnimator != null) {
                return
            }
            LogUtils.d(TAG, "run mask enter anim")

            // The description fade is added whenever a description view exists, even when it
            // already has the target visibility.
            var animator: Animator = PreviewAnimationUtils.FadeOutAnimation.createFadeOutAnimator(mask)

            val descView = this.descView
            if (descView != null) {
                val descAnimator = createDescAnimator(
                    view = descView,
                    toVisible = currentWallpaper.resourceType == ResourceType.MIX_WALLPAPER,
                    duration = 150
                )
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(animator, descAnimator)
                animator = animatorSet
            }
            addAnimationListener(animator)
            animator.start()
        }
    }

    /**
     * Matches the chosen label against the localized strings: the lock screen label gives 2, the
     * desktop label gives 1 and any other label gives 0. For example, tapping the desktop entry
     * starts theme edit with editMode 1.
     */
    private fun getScopeIndex(scope: CharSequence): Int {
        return if (TextUtils.equals(scope, context.getString(R.string.lockscreen))) 2 else if (TextUtils.equals(
                scope,
                context.getString(R.string.desktop)
            )
        ) 1 else 0
    }

    fun showApplyScope(window: View, wallpaper: StaticWallpaperPreviewItem?): Boolean {
        return showApplyScopeDialog(window, wallpaper)
    }

    /**
     * Returns false for a null item, for a static wallpaper, or while the activity flag is set.
     * The flag is set before the dialog is built and cleared right after show() returns, so it
     * blocks only re-entry during this call. The result is true whenever the dialog is shown.
     */
    private fun showApplyScopeDialog(window: View, wallpaper: StaticWallpaperPreviewItem?): Boolean {
        if (null == wallpaper) {
            LogUtils.w(TAG, "currentWallpaper is null")
            return false
        }
        val item: WallpaperListItem = wallpaper.toWallpaperListItem()
        // static wallpapers get no apply scope dialog
        if (item.resourceType !== ResourceType.STATIC_WALLPAPER) {
            val activity = context as BasePreviewActivity
            if (activity.isWaitingDeviceInfo) {
                return false
            }

            activity.isWaitingDeviceInfo = true
            val items: Array<CharSequence> =
                activity.resources.getTextArray(R.array.select_dialog_items_inspiration)
            val builder = COUIAlertDialogBuilder(context, com.support.dialog.R.style.COUIAlertDialog_Bottom)
                .setTitle(R.string.choose_wallpaper_apply_scope)
                .setMessage(R.string.apply_process_description)
                .setItems(items) { _, which ->
                    startThemeEdit(getScopeIndex(items[which]), wallpaper)
                }
            builder.H(true)
            dialog = builder.show()
            dialog?.let {
                it.setOnDismissListener {
                    dialog = null
                }
                it.window?.decorView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            }
            activity.isWaitingDeviceInfo = false
            return true
        }
        return false
    }

    /**
     * Get the live wallpaper description
     */
    private fun loadDescription(info: WallpaperInfo): String? {
        val description: String? = try {
            val pm = context.packageManager
            info.loadDescription(pm).toString()
        } catch (e: Resources.NotFoundException) {
            LogUtils.d(TAG, "Wallpaper ${info.serviceName}have no description")
            null
        }
        return description
    }

    /**
     * Start edit the wallpaper for theme
     */
    private fun startThemeEdit(editMode: Int, wallpaper: StaticWallpaperPreviewItem) {
        val intent = Intent()

        // get the live wallpaper info
        val wallpaperInfo: WallpaperInfo? =
            (wallpaper as? StaticWallpaperPreviewItem.InnerItem)?.wallpaper?.info

        val name: String? =
            (wallpaper as? StaticWallpaperPreviewItem.OnlineItem)?.wallpaper?.info?.name

        val wallpaperName: ComponentName? =
            name?.let {
                getOnlineComponent(it)
            }

        val info = resolveWallpaperInfo(wallpaperInfo, wallpaperName)

        val isPad = DisplayUtils.isPadDevice()
        if (isPad) {
            intent.action = "com.oplus.wallpapers.action.THEME_EDIT_FOR_PAD"
        } else {
            intent.action = "com.oplus.wallpapers.action.THEME_EDIT"
        }

        var videoFileName: String? = null
        if (wallpaper is StaticWallpaperPreviewItem.InnerItem) {
            videoFileName = wallpaper.wallpaper.videoFilePath
        } else if (wallpaper is StaticWallpaperPreviewItem.OnlineItem) {
            if (!DisplayUtils.isFoldOnlyDeviceState(context)) {
                videoFileName =
                    wallpaper.wallpaper.info.localVideoPath
            } else {
                val localVideoPath = wallpaper.wallpaper.info.localVideoPath
                videoFileName =
                    localVideoPath?.replace(ONLINE_ENTER_EXTRA_ONLINE_WALLPAPER_FOLD, "resource/")
            }
        }
        intent.putExtra("editMode", editMode)
        intent.putExtra("themeData", info)
        intent.putExtra("from_type", 2)
        intent.putExtra("extra_wallpaper_type", 2)
        intent.putExtra(
            "extra_is_mix_wallpaper",
            wallpaper.toWallpaperListItem().resourceType == ResourceType.MIX_WALLPAPER
        )
        intent.putExtra("extra_file_path", videoFileName)

        // Inner items pass their image path only when they carry no live info; online items pass
        // their local path, rewritten in the fold-only state.
        val imgFileName: String? = when (wallpaper) {
            is StaticWallpaperPreviewItem.InnerItem -> if (wallpaper.wallpaper.info == null) {
                wallpaper.wallpaper.drawableFilePath
            } else {
                null
            }

            is StaticWallpaperPreviewItem.OnlineItem -> when {
                DisplayUtils.isFoldOnlyDeviceState(context) -> wallpaper.wallpaper.info.localPath?.replace(
                    ONLINE_ENTER_EXTRA_ONLINE_WALLPAPER_FOLD, "resource/"
                )

                else -> wallpaper.wallpaper.info.localPath
            }
        }
        intent.putExtra(
            "extra_img_file_path",
            imgFileName
        )

        // 在线壁纸
        if (wallpaper is StaticWallpaperPreviewItem.OnlineItem
            && wallpaper.wallpaper.info.localVideoPath != null
        ) {
            intent.putExtra("onlineId", wallpaper.wallpaper.info.id)
        }

        // On a pad, a missing pad edit activity is retried with the phone action; on a phone, a
        // missing activity is only logged.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (isPad) {
                try {
                    intent.action = "com.oplus.wallpapers.action.THEME_EDIT"
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    LogUtils.e(TAG, "inspiration edit activity for both pad and phone not found")
                }
            } else {
                LogUtils.e(TAG, "inspiration edit activity for phone not found")
            }
        }
    }
}
