/*
 * Shows the user's themes as a horizontal snapping carousel and turns a tap or an apply request on
 * the centred item into one of three actions: opening the theme's jump link, applying the theme,
 * or opening the editor. Construction binds the snap helper, installs a carousel layout manager
 * that starts at the index saved in shared preferences, and routes centre-item clicks to the
 * adapter. applyCurrentTheme chooses the action from the centred item's themeTypeByFrom. The apply
 * path checks wallpaper permission, may ask to enable the colorful engine package, and checks the
 * wallpaper files in applyThemeAtPosition. applyInspirationTheme then applies off the main thread
 * behind a loading dialog and stores the new in-use index. isOverScrolling and scrollListeners are
 * shared by the overscroll callback, the internal scroll listener and the add/remove methods.
 */
package com.oplus.wallpapers.personal.views

import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.DeadSystemException
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.d
import com.oplus.animtools.listeffects.carousel.CarouselLayoutManager
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.adapter.PictureAdapter
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.ui.CenterItemSelectionListener
import com.oplus.wallpapers.business.personalize.ui.WallpaperCarouselLayoutManager
import com.oplus.wallpapers.core.data.model.themes.InspirationConst
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.ApplicationEnableUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class PersonalMyThemeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    COUIRecyclerView(context, attrs) {

    /**
     * Last configuration whose orientation was handled; onConfigurationChanged compares only the
     * orientation against it, so other configuration changes leave the spacing and layout params
     * alone.
     */
    private var lastConfig: Configuration? = null
    /**
     * Listeners added through addThemeScrollListener; they get normal scroll callbacks from
     * RecyclerView and also onOverScrolled from this view, whereas listeners added with plain
     * addOnScrollListener never see the overscroll callback.
     */
    private val scrollListeners = ArrayList<MyThemeRecyclerViewScrollListener>()
    val snapHelper: MySnapHelper = MyLinearSnapHelper()
    /**
     * Set by onOverScrolled and cleared by the next onScrolled callback, so it tells whether the
     * latest movement was an overscroll rather than a regular scroll.
     */
    var isOverScrolling: Boolean = false

    init {
        // Recorded so that the first orientation change is compared against the configuration the
        // spacing was built for.
        lastConfig = context.resources.configuration
        snapHelper.setRecyclerView(this)
        // Item spacing is computed for the current orientation here and recomputed in
        // onConfigurationChanged, because on pads the gap depends on orientation.
        val pictureLayoutManager = WallpaperCarouselLayoutManager(
            this,
            HORIZONTAL,
            getCarouselItemSpacing(),
            false
        )
        // The start index must be given to the layout manager before it is attached on the
        // layoutManager line below, so the carousel opens on the item saved by saveSkeletonIndex
        // after the last successful apply.
        setSkeletonIndex(pictureLayoutManager)
        setHasFixedSize(true)
        setOverScrollEnable(true)
        setFadingEdgeLength(0)
        addOverScrollListener()
        // With no item animator, adapter updates such as the full rebind on pad rotation redraw
        // without change animations.
        this.itemAnimator = null
        // The system does not save or restore this view's state, so the starting position comes
        // only from the stored skeleton index.
        isSaveEnabled = false
        isHorizontalFadingEdgeEnabled = false
        this.layoutManager = pictureLayoutManager
        clipToPadding = false
        setDispatchEventWhileScrolling(true)
        // A click on the centred item passes that child's layout position to the adapter's
        // openThemeItem; if the adapter is not a PictureAdapter the click does nothing.
        CenterItemSelectionListener.create(object : CenterItemSelectionListener.OnCenterItemClickListener {
            override fun onItemClick(
                recyclerView: RecyclerView,
                carouselLayoutManager: CarouselLayoutManager,
                view: View
            ) {
                (adapter as? PictureAdapter)?.openThemeItem(
                    recyclerView.getChildLayoutPosition(view),
                    context
                )
            }
        }, this, pictureLayoutManager)
    }

    /**
     * Any real scroll movement clears the overscroll flag set in onOverScrolled.
     */
    private fun addOverScrollListener() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isOverScrolling = false
            }
        })
    }

    /**
     * Spacing passed to the carousel is the item width plus the gap converted from dp. For
     * example, a 300px width with a 12dp gap at density 3 gives 300 + 36 = 336px.
     */
    private fun getCarouselItemSpacing(): Int {
        val carouselItemSpacing =
            DimenUtils.getDimenPixelSize(context, R.dimen.wallpaper_my_theme_item_width)
        return carouselItemSpacing + DisplayUtils.dpToPx(context, getItemSpacingDp())
    }

    /**
     * The gap is 10dp only on a pad in landscape; phones and pads in portrait use 12dp.
     */
    private fun getItemSpacingDp(): Float {
        return if (DisplayUtils.isPadDevice() &&
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            10f
        } else {
            12f
        }
    }

    /**
     * Changes only a ConstraintLayout parent's params (height and top margin from dimens); other
     * parents' params stay as they are. Assigning layoutParams back makes the view lay out again
     * with the new size, and any exception is only logged.
     */
    private fun updateLayoutParams() {
        try {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.height = DimenUtils.getDimenPixelSize(
                    context,
                    R.dimen.wallpaper_my_theme_item_height
                )
                params.topMargin = DimenUtils.getDimenPixelSize(
                    context,
                    R.dimen.wallpaper_my_theme_recyclerview_mt
                )
                layoutParams = params
                LogUtils.debug(
                    TAG,
                    "my theme recyclerview layoutParams.width ${layoutParams.width}" +
                            " layoutParams.height ${layoutParams.height}"
                )
            }
        } catch (e: Exception) {
            LogUtils.debug(TAG, "exception $e")
        }
    }

    /**
     * The item is read at the layout manager's centre position; centerPos is used only as the
     * position handed on to applyThemeAtPosition. A classic theme with an empty jump action, a
     * null item and any other type all go to the editor branch at the end.
     */
    fun applyCurrentTheme(centerPos: Int) {
        val pictureAdapter = adapter as? PictureAdapter ?: return
        val pictureLayoutManager = layoutManager as? WallpaperCarouselLayoutManager ?: return
        val adapterPosition = pictureLayoutManager.findCenterPosition()
        val inspirationThemeItem = pictureAdapter.getItem(adapterPosition)
        // Reported before any branch runs; a missing item reports its type as the string "null".
        StatisticsUtils.reportClickInspirationTemplate(
            "0", inspirationThemeItem?.themeType.toString()
        )
        // A classic theme is opened through its jump URI. NEW_TASK lets the context start it even
        // when it is not an activity, and a failed launch (for example no handler for the URI) is
        // only logged.
        if ("ClassicTheme" == inspirationThemeItem?.themeTypeByFrom
            && inspirationThemeItem.themeStoreJumpAction.isNotEmpty()
        ) {
            try {
                val intent = Intent()
                intent.data = Uri.parse(inspirationThemeItem.themeStoreJumpAction)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtils.error(
                    TAG,
                    "click apply button error e:$e  theme:$inspirationThemeItem"
                )
            }
        } else if ("InspirationTheme" == inspirationThemeItem?.themeTypeByFrom || "LivepaperTheme" == inspirationThemeItem?.themeTypeByFrom) {
            // The centre item is looked up again; a null item or one already in use ends the call
            // without any action.
            val transform = pictureAdapter.getItem(pictureLayoutManager.findCenterPosition()) ?: return
            if (transform.isInUse) {
                return
            }
            val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(context)
            try {
                // When the system forbids setting wallpapers, a dialog with a single dismiss
                // button is shown and nothing is applied.
                if (!wallpaperManager.isSetWallpaperAllowed) {
                    val alertDialog: AlertDialog =
                        COUIAlertDialogBuilder(context)
                            .setTitle(R.string.disallow_set_wallpaper_warning)
                            .H(true)
                            .Q(
                                R.string.depth_conflict_button,
                                { dialog: DialogInterface?, which: Int ->
                                    dialog?.dismiss()
                                    Unit
                                }, false
                            )
                            .create()
                    // The dialog's decor view is marked not important for accessibility before it
                    // is shown.
                    alertDialog.window?.decorView?.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    )
                    alertDialog.show()
                    return
                }

                // Themes whose type is in COLORFUL_ENGINE_TYPE_SET, or that the edit service says
                // display only by super wallpaper, need the colorful engine package, so its
                // enabled state is checked first.
                val isTemplateEqualFg =
                    transform.themeType in InspirationConst.COLORFUL_ENGINE_TYPE_SET

                if (isTemplateEqualFg
                    || (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService)
                        .defaultTemplateOnlyDisplayBySuperWallpaper(transform.inspirationThemeData)
                ) {
                    // If the package is not installed this throws NameNotFoundException, which the
                    // catch below logs, and nothing is applied.
                    val applicationInfo = context.packageManager.getApplicationInfo(
                        "com.heytap.colorfulengine", 0
                    )
                    val enabled = ApplicationEnableUtil.isEnabled(applicationInfo)
                    if (!enabled) {
                        // While the package is disabled, the enable dialog is shown and the apply
                        // runs only from its callback; the callback returns false to the dialog
                        // utility.
                        ApplicationEnableUtil.showEnableAppDialog(
                            context, "com.heytap.colorfulengine"
                        ) {
                            applyThemeAtPosition(transform, pictureAdapter.currentList, centerPos)
                            false
                        }
                    }else{
                        applyThemeAtPosition(transform, pictureAdapter.currentList, centerPos)
                    }
                } else {
                    applyThemeAtPosition(transform, pictureAdapter.currentList, centerPos)
                }
            } catch (e: RuntimeException) {
                LogUtils.error(
                    TAG,
                    "The wallpaper feature is disabled and cannot be used normally. " +
                            "" + e.message
                )
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtils.error(TAG, "colorful engine package not found: " + e.message)
            } catch (e: DeadSystemException) {
                LogUtils.error(
                    TAG,
                    "The wallpaper feature is disabled and cannot be used normally. " +
                            "" + e.message
                )
            }
        } else {
            // Opens the editor at the centre adapter position, not at centerPos.
            pictureAdapter.startEditActivity(context, adapterPosition)
        }
    }

    /**
     * Enters the editor instead of applying when the theme's wallpaper files cannot be read.
     * Otherwise it builds the theme data list in adapter order, so position indexes both themeList
     * and the built list.
     */
    private fun applyThemeAtPosition(item: MyThemeViewData, themeList: List<MyThemeViewData>, position: Int) {
        val pictureAdapter = adapter as? PictureAdapter ?: return
        if (!hasWallpaperFiles(item.inspirationThemeData)) {
            pictureAdapter.startEditActivity(context, position)
            LogUtils.error(
                TAG,
                "wallpaper file miss enter edit activity to change wallpaper"
            )
            return
        }
        val inspirationThemeDataList = buildList(themeList.size) {
            themeList.forEach { add(it.inspirationThemeData) }
        }
        // Only fold devices with remap display disabled go through the edit service's preview
        // panel, which calls applyInspirationTheme with the arguments it passes back; every other
        // case applies directly.
        if (FeatureFlags.isFold()) {
            if (FeatureFlags.isFoldRemapDisplayDisabled()) {
                val serviceTransform =
                    ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService
                serviceTransform.getPreviewPanelForMainPage(
                    context,
                    item.inspirationThemeData,
                    inspirationThemeDataList,
                    position
                ) { it, list, context, position ->
                    applyInspirationTheme(
                        it,
                        list,
                        context,
                        position
                    )
                }
            } else {
                applyInspirationTheme(
                    item.inspirationThemeData,
                    inspirationThemeDataList,
                    context,
                    position
                )
            }
        } else {
            applyInspirationTheme(
                item.inspirationThemeData,
                inspirationThemeDataList,
                context,
                position
            )
        }
    }

    /**
     * The home wallpaper file is skipped only when homeCheckBoxInitIndex is exactly 1; any other
     * value, including 0, requires both files to be readable.
     */
    private fun hasWallpaperFiles(inspirationThemeData: InspirationThemeData): Boolean {
        val homeWallpaperPath = inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
        val lockWallpaperPath = inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
        val checkBoxInitIndex = inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex

        return if (checkBoxInitIndex != 1) {
            // Check both home and lock wallpapers
            val homeUri = homeWallpaperPath.toUri()
            val lockUri = lockWallpaperPath.toUri()
            isUriAccessible(context, homeUri) && isUriAccessible(context, lockUri)
        } else {
            // Only check lock wallpaper
            val lockUri = lockWallpaperPath.toUri()
            isUriAccessible(context, lockUri)
        }
    }

    /**
     * Content URIs count as readable when a read descriptor opens; use closes it at once, and a
     * null descriptor or an exception gives false. File URIs need the path to exist. Any other
     * scheme, including a bare path such as "/sdcard/a.jpg" whose scheme is null, gives false.
     */
    private fun isUriAccessible(context: Context, uri: Uri): Boolean {
        return when (uri.scheme) {
            "content" -> {
                try {
                    context.contentResolver.openFileDescriptor(uri, "r")?.use {
                        true
                    } ?: false
                } catch (e: Exception) {
                    false
                }
            }

            "file" -> {
                try {
                    val filePath = uri.path
                    filePath?.let { java.io.File(it).exists() } ?: false
                } catch (e: Exception) {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * Sets the flag before notifying, so theme listeners reading isOverScrolling inside
     * onOverScrolled see true.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        isOverScrolling = true
        for (scrollListener in scrollListeners) {
            scrollListener.onOverScrolled(this, scrollX, scrollY)
        }
    }

    /**
     * Registers the listener in both lists; it must be removed through removeThemeScrollListener
     * to leave both. Adding the same listener twice stores it twice, and each remove drops one
     * entry.
     */
    fun addThemeScrollListener(scrollListener: MyThemeRecyclerViewScrollListener) {
        super.addOnScrollListener(scrollListener)
        this.scrollListeners.add(scrollListener)
    }

    fun removeThemeScrollListener(scrollListener: MyThemeRecyclerViewScrollListener) {
        super.removeOnScrollListener(scrollListener)
        this.scrollListeners.remove(scrollListener)
    }

    /**
     * The height and top margin are set on attach, once the view has its parent's layout params.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.debug(TAG, "PersonalMyThemeRecyclerView onAttachedToWindow")
        updateLayoutParams()
    }

    /**
     * Runs when the orientation differs from lastConfig, or when lastConfig is null. Spacing and
     * layout params are rebuilt, and pads also rebind every item because the gap changes with
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (lastConfig == null || lastConfig!!.orientation != newConfig.orientation) {
            // Unchecked cast: this throws if the layout manager has been replaced by another type.
            val pictureLayoutManager = layoutManager as WallpaperCarouselLayoutManager
            pictureLayoutManager.setItemSpace(getCarouselItemSpacing())
            updateLayoutParams()
            if (DisplayUtils.isPadDevice()) {
                adapter?.notifyDataSetChanged()
            }
            lastConfig = newConfig
        }
    }

    /**
     * Stores the index of the first theme flagged inUse; when none is flagged, nothing is written
     * and the previously stored index stays.
     */
    private fun saveSkeletonIndex(themeList: List<InspirationThemeData>) {
        val selectedTheme = themeList
            .firstOrNull {
                it.inUse
            } ?: return
        val index = themeList.indexOf(selectedTheme).takeIf { it != -1 } ?: 0
        LogUtils.debug(
            TAG,
            "Skeleton outside apply is $index, itemCount is ${themeList.size}"
        )
        SharedPrefsUtil.putInt(
            context,
            "wallpaper_change_skeleton", index
        )
    }

    /**
     * The default 0 makes the carousel start at the first item when no index was ever stored.
     */
    private fun setSkeletonIndex(pictureLayoutManager: WallpaperCarouselLayoutManager) {
        val skeletonIndex: Int =
            SharedPrefsUtil.getInt(
                context,
                "wallpaper_change_skeleton", 0
            )
        pictureLayoutManager.setInitialPosition(skeletonIndex)
        LogUtils.debug(
            TAG,
            "Skeleton getSkeletonIndex is $skeletonIndex"
        )
    }

    /**
     * The main apply routine. It may refresh the color style, sends the finish-edit broadcast, and
     * clears the skeleton-out flag. When the context is an AppCompatActivity, it applies the theme
     * in that activity's lifecycle scope and afterwards records the in-use item and index.
     */
    fun applyInspirationTheme(
        inspirationData: InspirationThemeData,
        themeList: List<InspirationThemeData>,
        context: Context,
        position: Int
    ) {
        // When not enabled by default, an IO coroutine reloads the stored color style by id and
        // applies the system UX color on the main thread. It runs independently of the apply
        // coroutine below; neither waits for the other.
        if (!DeviceUtils.isEnabledByDefault()) {
            CoroutineScope(Dispatchers.IO)
                .launch {
                    inspirationData.id?.let {
                        (ServiceProvider.getService(IDataService::class.java) as? IDataService)?.inspirationThemeRepo?.getInspirationThemeById(
                            it.toInt()
                        )?.let {
                            // The stored color style is copied through
                            // ParcelableUtils.copyParcelable before replacing the one on
                            // inspirationData, so later reads of inspirationData use the stored
                            // values.
                            it.inspirationTheme?.colorStyle?.let { colorStyle ->
                                inspirationData.inspirationTheme.colorStyle = ParcelableUtils.copyParcelable(colorStyle)
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        val serviceTransform =
                            ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService
                        val displayBySuperWallpaper = ThemeDataUtils.resolveHomeWallpaperType(
                            inspirationData,
                            serviceTransform.displayBySuperWallpaper(
                                inspirationData,
                                context
                            )
                        )
                        ThemeDataUtils.resetColorStyleIfNeeded(
                            inspirationData,
                            serviceTransform.displayBySuperWallpaper(
                                inspirationData,
                                context
                            )
                        )
                        val colorStyle = inspirationData.inspirationTheme.colorStyle
                        val homeWallpaperCrop =
                            inspirationData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop
                        // The home wallpaper crop is the color source; when the crop path is empty
                        // the full home wallpaper path is used instead.
                        SysColorUtil.applyUxDesignColor(
                            SysColorUtil.UxDesignApplyParams(
                                context,
                                (homeWallpaperCrop.ifEmpty {
                                    inspirationData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                                }).toUri(),
                                displayBySuperWallpaper,
                                colorStyle.category,
                                colorStyle.selectIndex,
                                colorStyle.twoTone,
                                colorStyle.customColor,
                                colorStyle.selfColor
                            )
                        )
                        LogUtils.debug(
                            TAG,
                            "EVENT_DESK_SYSTEM_COLOR_PICKER CARD APPLY $colorStyle"
                        )
                    }
                }
        }
        // Sent before the apply starts and whatever its outcome, together with the preference
        // write below.
        sendFinishThemeEditBroadcast()
        SharedPrefsUtil.putBoolean(
            context,
            "wallpaper_change_skeleton_out", false
        )
        // whichScreen is written only in fold-only device state and before applyGeneratedTheme, so
        // the apply service receives it.
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            inspirationData.extThemeData.whichScreen =
                if (inspirationData.parentThemeId == -1) {
                    16
                } else {
                    32
                }
        }
        // Only an AppCompatActivity context applies anything. The coroutine uses the activity's
        // lifecycleScope, so it is cancelled when that activity is destroyed.
        if (context is AppCompatActivity) {
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                // A theme without id returns before any dialog is shown.
                if (inspirationData.id == null) {
                    return@launch
                }
                var loading: AlertDialog? = null
                // No dialog is created while the activity is finishing; loading then stays null
                // and the later dismiss calls do nothing.
                withContext(Dispatchers.Main) {
                    if (!(context as AppCompatActivity).isFinishing) {
                        loading = d(
                            context,
                            context.getResources().getString(R.string.inspiration_theme_applying)
                        ).i()
                        loading?.setCancelable(false)
                    }
                }
                val startTime = System.currentTimeMillis()
                val applyResult =
                    (ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService).applyGeneratedTheme(
                        context,
                        inspirationData
                    )
                // On a failed apply the dialog is only dismissed, and neither the in-use
                // record nor the stored index changes.
                if (applyResult) {
                    val endTime = System.currentTimeMillis()
                    val useTime = endTime - startTime

                    // runBlocking holds the IO thread through the delay, the in-use update and the
                    // main-thread block, so they finish before the coroutine ends.
                    runBlocking {
                        WallpaperUtils.closePictorialAutoPlay(context)
                        // Keeps the loading dialog up for at least 200ms: an apply taking 50ms
                        // waits another 150ms, while one taking 250ms waits nothing.
                        if (useTime in 0..200) {
                            delay(200 - useTime)
                        }
                        // The in-use record is updated only when parentThemeId is -1, and it uses
                        // the id of themeList at position rather than inspirationData's id; an
                        // out-of-range position gives null and skips the update.
                        if (inspirationData.parentThemeId == -1) {
                            val inspirationThemeItem = themeList.getOrNull(position)
                            val themeId = inspirationThemeItem?.id
                            if (null != themeId) {
                                (ServiceProvider.getService(IDataService::class.java) as IDataService).inspirationThemeRepo.updateInUseItem(
                                    themeId.toInt()
                                )
                            }
                        }
                        withContext(Dispatchers.Main) {
                            loading?.dismiss()
                            // The reported duration is measured after the minimum delay, so it is
                            // at least 200ms when that delay ran.
                            StatisticsUtils.reportThemeApply(
                                context,
                                StatisticsUtils.ApplyEntry.MAIN_PAGE,
                                inspirationData,
                                System.currentTimeMillis() - startTime
                            )
                            // The index stored here is read by setSkeletonIndex the next time this
                            // view is constructed.
                            saveSkeletonIndex(themeList)
                            val serviceTransform =
                                ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService
                            serviceTransform.showTipsDialog(context)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        loading?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * -1 is the value that means no scroll; any other position is passed straight to
     * scrollToPosition.
     */
    fun scrollToUsedPosition(usedPosition: Int) {
        if (usedPosition != -1) {
            this.scrollToPosition(usedPosition)
        }
    }

    /**
     * The broadcast is local, so only receivers registered with LocalBroadcastManager in this
     * process get it.
     */
    private fun sendFinishThemeEditBroadcast() {
        val intent = Intent("com.oplus.wallpapers.action.FINISH_THEME_EDIT")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private companion object {
        private const val TAG = "PersonalMyThemeRecyclerView"
    }
}
