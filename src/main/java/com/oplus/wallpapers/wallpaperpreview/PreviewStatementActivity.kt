/*
 * Receives an image or video Uri from another app, gates it behind a statement agreement, and then
 * routes it to a theme-edit screen, a wearable preview or a bottom dialog where the user picks the
 * apply scope. onCreate calls routeIncomingIntent directly once the statement is agreed; otherwise
 * the statement dialog calls it on the positive choice. routeIncomingIntent either builds a theme
 * bundle straight away for card and search entries, or shows the scope dialog. When an item in
 * that dialog is clicked, the media is copied to a temp path off the main thread, and
 * applyWallpaper then runs on main to turn the item into an edit mode and pass the intent on.
 * showTypeHintDialog fills deviceInfo and localWallpaperName in the background, and applyWallpaper
 * reads them later.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils
import com.oplus.wallpapers.business.preview.utils.PermissionUtils
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.utils.LehuaWallpaperUtil
import com.oplus.wallpapers.core.data.utils.MediaTempPath
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import com.oplus.wallpapers.rely.utils.initWindowStyle
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The class is its own CoroutineScope, backed by MainScope, so a bare launch here runs on the main
 * dispatcher unless another dispatcher is given.
 */
class PreviewStatementActivity : BaseDefaultDensityActivity(), CoroutineScope {

    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext get() = coroutineScope.coroutineContext

    /**
     * Posts the delayed second finishWithResult call in the card and search branch of
     * routeIncomingIntent.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var statementDialog: AlertDialog? = null
    private var scopeDialog: AlertDialog? = null

    private var mainDialog: AlertDialog? = null


    companion object {
        const val PHOTO_DIR_NAME: String = "aiWallpaper_photo"

        /**
         * Puts the Uri in the intent data, the caller package under "from" (read by
         * getSetWallpaperSource and applyWallpaper) and the video flag. showTypeHintDialog uses
         * this flag instead of probing the media.
         */
        fun start(activity: Activity, imageUri: Uri, packageName: CharSequence, videoWallpaper: Boolean) {
            Intent(activity, PreviewStatementActivity::class.java).apply {
                data = imageUri
                putExtra("from", packageName)
                putExtra("key_video_wallpaper", videoWallpaper)
                activity.startActivity(this)
            }
        }

        /**
         * Same as start, with the gallery package filled in as the caller.
         */
        fun startDefault(activity: Activity, imageUri: Uri, videoWallpaper: Boolean) {
            val defaultPackage = PackageNameUtil.getGalleryPackage(activity)
            start(activity, imageUri, defaultPackage, videoWallpaper)
        }
    }

    /**
     * Lazy, so the service lookup is delayed until first use on the IO thread in
     * showTypeHintDialog; the !! throws if no IDataService is registered.
     */
    private val wallpaperRepoLazy = lazy {
        val dataService: IDataService = ServiceProvider.getService(IDataService::class.java)!!
        dataService.wallpaperRepo
    }
    private fun getWallpaperRepository() = wallpaperRepoLazy.value

    private var deviceInfo: DeviceInfo? = null
    /**
     * A missing "from" extra is treated as an empty string. Only a caller equal to the gallery
     * package yields GALLERY; every other path, including an exception while reading the extra,
     * yields THEME_STORE.
     */
    private fun getSetWallpaperSource(): StatisticsUtils.SetWallpaperSource {
        try {
            val from = intent.getCharSequenceExtra("from") ?: ""
            if (from == PackageNameUtil.getGalleryPackage(applicationContext)) {
                return StatisticsUtils.SetWallpaperSource.GALLERY
            }
            return if (from == ThemeStoreUtils.getThemeStorePackage(this)) {
                StatisticsUtils.SetWallpaperSource.THEME_STORE
            } else StatisticsUtils.SetWallpaperSource.THEME_STORE
        } catch (e: Exception) {
            LogUtils.e("PreviewStatementActivity", "getCharSequenceExtra error: $e")
        }
        return StatisticsUtils.SetWallpaperSource.THEME_STORE
    }

    /**
     * Set only when the extra entry is added to the dialog items; applyWallpaper compares the
     * clicked label against it, and while it is null no label matches.
     */
    private var localWallpaperName: String? = null
    /**
     * Works out the device info, the video flag and the item list on IO, then switches to main to
     * build and show the scope dialog.
     */
    private fun showTypeHintDialog() {
        val dialogItems = resources.getTextArray(R.array.select_dialog_items_inspiration)
        launch(Dispatchers.IO) {
            deviceInfo = getWallpaperRepository().getConnectedDeviceInfo()
            // hasExtra tells an explicit false apart from an absent flag; only when the flag is
            // absent is the data string probed for video support.
            val videoWallpaper = if (intent.hasExtra("key_video_wallpaper")) {
                intent.getBooleanExtra("key_video_wallpaper", false)
            } else {
                MediaVideoUtil.isVideoSupported(
                    this@PreviewStatementActivity,
                    intent.dataString ?: ""
                )
            }
            // The wearable item array is used only for a non-video item whose deviceInfo is
            // non-null and passes DeviceInfo.checkIllegalData; otherwise the plain array is used.
            var itemsWithWearable = if (videoWallpaper || deviceInfo == null
                || !DeviceInfo.checkIllegalData(deviceInfo!!)
            ) {
                dialogItems
            } else {
                resources.getTextArray(R.array.select_dialog_items_with_wearable)
            }
            LogUtils.i(
                "PreviewStatementActivity", "createTypeHintDialog is videoWallpaper $videoWallpaper, " +
                        "hasKey:${intent.hasExtra("key_video_wallpaper")}"
            )
            if (!videoWallpaper && LehuaWallpaperUtil.isWallpaperEnable(applicationContext)) {
                val wallpaperText =
                    LehuaWallpaperUtil.getWallpaperAddEntryStr(applicationContext)
                if (!TextUtils.isEmpty(wallpaperText)) {
                    // Array plus builds a new array with the extra entry appended and records its
                    // label at the same moment, so the later label comparison in applyWallpaper
                    // matches.
                    itemsWithWearable += wallpaperText.apply { localWallpaperName = wallpaperText }
                }
            }

            withContext(Dispatchers.Main.immediate) {
                // Skips the dialog if the activity began finishing while the IO work ran, since
                // showing a window on a dead activity fails.
                if (!isFinishing && !isDestroyed) {
                    val builder = COUIAlertDialogBuilder(
                        this@PreviewStatementActivity,
                        com.support.dialog.R.style.COUIAlertDialog_Bottom
                    )
                    builder.setTitle(R.string.choose_wallpaper_apply_scope)
                    builder.setMessage(R.string.apply_process_description)
                    builder.setItems(itemsWithWearable) { dialog, which ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Mode 2 (desktop) copies to the desktop temp path, and every other
                            // mode, including 3 and -1, copies to the lock temp path. For example,
                            // choosing the lock-and-desktop label gives mode 3 and the lock path.
                            val copyJob = lifecycleScope.launch(Dispatchers.IO) {
                                val item = itemsWithWearable[which]
                                val wallpaperMode = toWallpaperMode(item)
                                // 桌面壁纸拷贝到桌面临时目录，其余拷贝到锁屏临时目录
                                val wallpaperPath: String? = intent.dataString?.let {
                                    MediaVideoUtil.copyVideoToDirectFile(
                                        this@PreviewStatementActivity, it,
                                        if (wallpaperMode != 2) {
                                            MediaTempPath.MediaLockTempPath
                                        } else {
                                            MediaTempPath.MediaDesktopTempPath
                                        }
                                    ).toString()
                                }
                                //切换到主线程执行
                                withContext(Dispatchers.Main) {
                                    applyWallpaper(
                                        item,
                                        videoWallpaper,
                                        wallpaperMode,
                                        wallpaperPath
                                    )

                                }
                            }
                            // joinAll waits for both jobs, so the activity finishes no sooner than
                            // 500 ms after the click. A 100 ms copy still finishes at about 500
                            // ms, while a 2 s copy finishes at about 2 s.
                            val minimumDelayJob = lifecycleScope.launch(Dispatchers.IO) {
                                delay(500L)
                            }
                            listOf(copyJob, minimumDelayJob).joinAll()

                            // The result is RESULT_OK whichever branch applyWallpaper took,
                            // including its early return for mode -1.
                            finishWithResult(false)
                        }
                    }

                    builder.H(true)
                    // Dismissing the scope dialog without picking an item ends the activity with
                    // RESULT_CANCELED.
                    builder.setOnCancelListener {
                        finishWithResult(true)
                    }
                    scopeDialog = builder.show()
                    // Marks the dialog's decor view as not important for accessibility.
                    scopeDialog?.window?.decorView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                }
            }
        }
    }

    /**
     * Sets the result code and then calls super.finish directly.
     */
    private fun finishWithResult(cancel: Boolean = false) {
        LogUtils.i("PreviewStatementActivity", "finishForResult: $cancel")
        if (cancel) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }


    /**
     * Maps a label to a mode by comparing it with localized strings: lockscreen 1, desktop 2, both
     * 3. Other labels, such as the watch dial or the extra entry, give -1.
     */
    private fun toWallpaperMode(item: CharSequence): Int {
        return if (item == getString(R.string.lockscreen)) {
            1
        } else if (item == getString(R.string.desktop)) {
            2
        } else if (item == getString(R.string.lock_and_desktop)) {
            3
        } else -1
    }

    /**
     * 根据路径名（文件、媒体文件的 ContentProvider 等）获取 Uri
     *
     * @param wallpaperPath 文件路径或 content:// 路径
     */
    private fun parseWallpaperUri(wallpaperPath: String): Uri {
        return if (wallpaperPath.startsWith("content://")) {
            Uri.parse(wallpaperPath)
        } else {
            Uri.fromFile(File(wallpaperPath))
        }
    }

    /**
     * Uses the original intent data rather than the copied temp path. It logs and returns early
     * when the path is empty or deviceInfo is null.
     */
    private fun previewWearableWallpaper(intent: Intent?, deviceInfo: DeviceInfo?) {
        if (intent == null) return
        val wallpaperPath = intent.dataString
        if (TextUtils.isEmpty(wallpaperPath)) {
            LogUtils.e(
                "PreviewStatementActivity",
                "preview wearable wallpaper error, wallpaperPath is null or empty!"
            )
            return
        }
        if (deviceInfo == null) {
            LogUtils.e(
                "PreviewStatementActivity",
                "preview wearable wallpaper error, deviceInfo is null!"
            )
            return
        }
        launch(Dispatchers.Main.immediate) {
            // When DeviceFeatures.isPreviewBlocked returns true, nothing starts and nothing is
            // logged.
            if (wallpaperPath != null && !DeviceFeatures.isPreviewBlocked()) {
                val wallpaperUri = parseWallpaperUri(wallpaperPath)
                ServiceProvider.getService(IWearableService::class.java)!!.startPreviewWearableWallpaperActivity(
                    this@PreviewStatementActivity,
                    wallpaperUri,
                    deviceInfo,
                    getSetWallpaperSource(),
                    46,
                    false
                )
            }
        }
    }

    /**
     * Checks in a fixed order: the extra entry goes to the FlipPreviewUtils preview, the watch
     * dial label goes to the wearable preview, and every other label goes to the edit screen with
     * an edit mode.
     */
    private fun applyWallpaper(
        item: CharSequence,
        videoWallpaper: Boolean,
        wallpaperMode: Int,
        videoPath: String?
    ) {
        if (item == localWallpaperName) {
            with(FlipPreviewUtils) { startLehuaPreview() }
            return
        }
        if (item == getString(R.string.watch_dial)) {
            previewWearableWallpaper(intent, deviceInfo)
        } else {
            LogUtils.i("PreviewStatementActivity", "setWallpaper wallpaperMode: $wallpaperMode")
            if (wallpaperMode == -1) {
                LogUtils.e(
                    "PreviewStatementActivity",
                    "Error wallpaper mode=$wallpaperMode, item=$item"
                )
                return
            }
            // Scope modes are translated into editMode values: lockscreen 1 becomes 2, desktop 2
            // becomes 1, and both 3 becomes 0.
            Bundle().apply {
                putInt(
                    "editMode",
                    when (wallpaperMode) {
                        1 -> 2
                        2 -> 1
                        else -> 0
                    }
                )
                putInt("from_type", 0)

                // For this one caller package, the default from_type 0 is overwritten with 7 when
                // the isArtPlusWP extra is true and with 6 otherwise.
                val intentFrom = intent.getStringExtra("from")
                if (intentFrom == "com.heytap.themestore") {
                    if (intent.getBooleanExtra("isArtPlusWP", false)) {
                        putInt("from_type", 7)
                    } else {
                        putInt("from_type", 6)
                    }
                }

                val dataString = intent.dataString
                val photoPath: String =
                    filesDir.toString() + File.separator + PHOTO_DIR_NAME + File.separator
                val dirWithDepthAi =
                    File(
                        "/my_product/decouping_wallpaper" + File.separator +
                                "common/wallpaper_group/ai_camera_movement/dataSource/"
                    ).toString()
                if (!videoWallpaper || dataString.isNullOrEmpty()) {
                    //非视频壁纸，或者没有数据
                    putString("themeData", dataString)
                } else if (dataString.contains(photoPath) || dataString.contains(dirWithDepthAi)) {
                    //作为深度AI壁纸处理
                    putString("themeData", dataString)
                } else {
                    putString("themeData", videoPath)
                }

            }.also {
                // The bundle is merged into this activity's own intent, so extras such as "from"
                // and the data go along with it; the action is cleared before the intent is
                // forwarded.
                intent.putExtras(it)
            }
            intent.action = null
            ServiceProvider.getService(IThemeEditService::class.java)!!.startEditActivity(
                this,
                intent
            )
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Reads from_type and the settings search key. A ClassCastException falls back to -1 or an
     * empty string, so an extra of the wrong type falls through to the Uri branch.
     */
    private fun routeIncomingIntent() {
        val fromType: Int = try {
            intent.getIntExtra(
                "from_type",
                -1
            )
        } catch (e: ClassCastException) {
            LogUtils.e(
                "PreviewStatementActivity",
                "get EXTRA_THEME_DATA_FROM_TYPE Error e:${e.message}"
            )
            -1
        }
        val searchKey: String? = try {
            intent.getStringExtra(":settings:fragment_args_key")
        } catch (e: ClassCastException) {
            LogUtils.e("PreviewStatementActivity", "get SEARCH_KEY Error e:${e.message}")
            ""
        }
        when {
            // A from_type of 9 or any of the three search keys opens the current theme for
            // editing. This runs on a standalone IO scope instead of the activity's scope.
            fromType == 9
                    || searchKey == "keyguard_quick_key"
                    || searchKey == "key_affordance_screen"
                    || searchKey == "add_widgets_key" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val cardSettingIntent: Intent? = try {
                        intent.getParcelableExtra("card_setting_intent", Intent::class.java)
                    } catch (e: ClassCastException) {
                        LogUtils.e(
                            "PreviewStatementActivity",
                            "get CARD_SETTING_INTENT Error e:${e.message}"
                        )
                        null
                    }
                    LogUtils.i(
                        "PreviewStatementActivity", "CARD_SETTING_INTENT get intent is $cardSettingIntent"
                    )
                    val dataService: IDataService =
                        ServiceProvider.getService(IDataService::class.java)!!
                    val inspirationThemeRepo = dataService.inspirationThemeRepo
                    val currentUseTheme =
                        inspirationThemeRepo.getCurrentUseTheme()
                    // themeData is the current theme, reloaded by its id when the id converts to
                    // an Int. If the lookup returns null, the original current theme is used.
                    val intentData = Bundle().apply {
                        putParcelable(
                            "themeData", currentUseTheme.let {
                                val currentId = it?.id?.toInt()
                                if (it != null && currentId != null) {
                                    ServiceProvider.getService(IDataService::class.java)!!
                                        .inspirationThemeRepo.getInspirationThemeById(currentId)
                                        ?: currentUseTheme
                                } else it
                            }
                        )
                        putBoolean("updateTheme", true)
                        putInt("from_type", 3)
                        //快捷搜索相关pram增加
                        putBoolean(
                            "theme_edit_activity_is_quick_search",
                            intent.getBooleanExtra(
                                "theme_edit_activity_is_quick_search",
                                searchKey == "add_widgets_key"
                            )
                        )
                        // Defaults to true when the search key is keyguard_quick_key or absent; an
                        // explicit extra from the caller takes precedence.
                        putBoolean(
                            "theme_edit_activity_is_quick_entry_search",
                            intent.getBooleanExtra(
                                "theme_edit_activity_is_quick_entry_search",
                                ((searchKey == "keyguard_quick_key")
                                        || (searchKey == null) ).or(false)
                            )
                        )
                        if (fromType == 9) {
                            putInt(
                                "entry", 9
                            )
                        }
                        cardSettingIntent?.let {
                            LogUtils.i(
                                "PreviewStatementActivity", "CARD_SETTING_INTENT add to bundle is $cardSettingIntent"
                            )
                            putParcelable("CARD_SETTING_INTENT", it)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        ServiceProvider.getService(IThemeEditService::class.java)!!
                            .startEditActivity(
                                this@PreviewStatementActivity,
                                intentData
                            )
                        mainHandler.postDelayed({
                            finishWithResult()
                        }, 500)
                        finishWithResult()
                    }
                }
            }
            else -> {
                // Missing data is logged and the activity finishes with RESULT_OK.
                if (null == intent.data) {
                    LogUtils.e("PreviewStatementActivity", "Error uri data is null")
                    finishWithResult()
                }
                // When this feature flag is on and the data is an animated GIF, the
                // FlipPreviewUtils dialog is shown instead of the scope dialog.
                if(FeatureFlags.isFoldRemapDisplayDisabled()) {
                    if (with(FlipPreviewUtils) { isAnimatedGifUri(intent.data) }) {
                        with(FlipPreviewUtils) { createSelectDialog() }
                        return
                    }
                }
                showTypeHintDialog()
            }
        }
    }

    /**
     * Only choice 0 continues to routeIncomingIntent; any other choice leaves the routing undone.
     */
    private fun showStartDialog() {
        statementDialog = PermissionUtils.createStatementDialog(this, false) { _, which ->
            if (which == 0) {
                routeIncomingIntent()
            }
        }
    }

    /**
     * A result for request code 0 finishes this activity, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 0) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * initWindowStyle runs before super.onCreate, and the theme overlay is applied after it and
     * before any dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initWindowStyle()
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        if (StatementUtils.isStatementAgreed(this)) {
            routeIncomingIntent()
        } else {
            showStartDialog()
        }
    }


    /**
     * Dismisses every dialog this class may still hold before the window goes away, and clears the
     * references.
     */
    override fun onDestroy() {
        mainDialog?.dismiss()
        mainDialog = null
        scopeDialog?.dismiss()
        scopeDialog = null
        statementDialog?.dismiss()
        statementDialog = null
        super.onDestroy()
        LogUtils.i("PreviewStatementActivity", "CARD_SETTING_INTENT onDestroy")
    }

}
