/*
 * onCreate builds the views and the static and live preview controllers, subscribes to the view
 * model, then sends one InitDataEvent built from the intent. The view model answers with view
 * states that fill the thumbnail strip and choose the shown wallpaper. It also sends one-off
 * states that ask for consent before a download. Selections from the strip and from the preview
 * controller go back as SelectWallpaperEvent. The apply button either drives the download of an
 * online wallpaper or opens the apply dialog through the base activity. Fold state saved in
 * onSaveInstanceState comes back through previewBundle after a re-creation.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.activity.BasePreviewActivity
import com.oplus.wallpapers.business.preview.databinding.OnlineStaticWallpaperPreviewActivityBinding
import com.oplus.wallpapers.business.preview.online.staticw.LiveWallpaperPreviewController
import com.oplus.wallpapers.business.preview.online.staticw.OnlineStaticWallpaperPreviewViewModel
import com.oplus.wallpapers.business.preview.online.staticw.OnlinePreviewAction
import com.oplus.wallpapers.business.preview.online.staticw.OnlineStaticWallpaperThumbnailListAdapter
import com.oplus.wallpapers.business.preview.online.staticw.PreviewState
import com.oplus.wallpapers.business.preview.online.staticw.StaticWallpaperPreviewController
import com.oplus.wallpapers.business.preview.online.staticw.ViewEvent
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.File

/**
 * Preview of static wallpapers, built-in or online, one category at a time: the chosen wallpaper
 * fills the screen with the lock-screen clock over it, the strip below lists the category to swap
 * to, an online wallpaper not on the device yet is downloaded first, and the apply button sets the
 * shown wallpaper on the lock screen, the home screen or both.
 */
class OnlineStaticWallpaperPreviewActivity : BasePreviewActivity() {

    companion object {
        private const val TAG = "OnlineStaticWallpaperPreview"
        /**
         * Extra keys shared by the two start functions and onCreate.
         */
        private const val EXTRA_CATEGORY = "online_wallpaper_category"
        private const val EXTRA_WALLPAPER_ID = "online_wallpaper_id"
        private const val EXTRA_BUILT_IN_FILE = "built_in_file_path"
        private const val EXTRA_GROUP_ID = "built_in_group_id"

        /**
         * Opens the preview on the online wallpaper [wallpaperId] of [category].
         */
        fun start(activity: Activity, category: OnlineWallpaperCategory, wallpaperId: String) {
            // Only the online wallpaper id is set; onCreate then reads the built-in path as an
            // empty string.
            val intent = Intent(activity, OnlineStaticWallpaperPreviewActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            intent.putExtra(EXTRA_WALLPAPER_ID, wallpaperId)
            activity.startActivity(intent)
        }

        /**
         * Opens the preview on the built-in wallpaper file [builtInFilePath]; [groupId] limits the
         * strip to that wallpaper's group.
         */
        fun startWithBuiltInFile(
            activity: Activity,
            builtInFilePath: String,
            category: OnlineWallpaperCategory,
            groupId: String?
        ) {
            // Only the built-in path and group are set, and the wallpaper id reads as empty in
            // onCreate; a null group id is passed on as null.
            val intent = Intent(activity, OnlineStaticWallpaperPreviewActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            intent.putExtra(EXTRA_BUILT_IN_FILE, builtInFilePath)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            activity.startActivity(intent)
        }
    }

    /**
     * Set once in onCreate; reading it before then throws.
     */
    lateinit var onlineStaticWallpaperPreviewActivityBinding: OnlineStaticWallpaperPreviewActivityBinding

    /**
     * The state saved before a re-creation; the scalable views restore their matrices from it
     * once they are laid out again.
     */
    var previewBundle: Bundle? = null

    /**
     * Null until initViews runs; every use here goes through a safe call.
     */
    var previewController: StaticWallpaperPreviewController? = null

    /**
     * Shared with previewController and disconnected in onDestroy.
     */
    private var liveController: LiveWallpaperPreviewController? = null
    private var thumbnailAdapter: OnlineStaticWallpaperThumbnailListAdapter? = null
    private var category: OnlineWallpaperCategory = OnlineWallpaperCategory.STATIC
    /**
     * The wallpaper showItem last showed; the apply button acts on it and does nothing while it is
     * null.
     */
    private var selectedItem: StaticWallpaperPreviewItem? = null

    /**
     * Created on first access, from the store, factory and extras providers given to
     * ViewModelLazy.
     */
    private val viewModel: OnlineStaticWallpaperPreviewViewModel by ViewModelLazy(
        OnlineStaticWallpaperPreviewViewModel::class,
        ViewModelStoreProviderDefault(this),
        PreviewViewModelFactoryProvider(),
        ViewModelCreationExtrasDefault(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on a fresh start and set only after a re-creation, which is when initViews installs
        // the layout callbacks of the preview images.
        previewBundle = savedInstanceState
        onlineStaticWallpaperPreviewActivityBinding = OnlineStaticWallpaperPreviewActivityBinding.inflate(layoutInflater)
        setContentView(onlineStaticWallpaperPreviewActivityBinding.root)
        // A missing category, or one of the wrong type, falls back to STATIC.
        category = (intent.getSerializableExtra(EXTRA_CATEGORY) as? OnlineWallpaperCategory)
            ?: OnlineWallpaperCategory.STATIC
        // The views and controllers must exist before the view model is observed and the init
        // event sent, since the state handlers use them.
        initViews()
        observeViewModel()
        // A missing wallpaper id or file path becomes an empty string; the group id may stay null.
        viewModel.event.value = ViewEvent.InitDataEvent(
            category,
            intent.getStringExtra(EXTRA_WALLPAPER_ID) ?: "",
            intent.getStringExtra(EXTRA_BUILT_IN_FILE) ?: "",
            intent.getStringExtra(EXTRA_GROUP_ID)
        )
    }

    private fun initViews() {
        val binding = onlineStaticWallpaperPreviewActivityBinding
        initCommon(binding.root)
        initWallpaperCover(binding.systemWallpaperCover)
        val live = LiveWallpaperPreviewController(this)
        liveController = live
        // The controller gets both preview images, both common preview views, the loading view,
        // the preview switch and the display size. Its selection callback sends the same
        // SelectWallpaperEvent as a thumbnail tap.
        previewController = StaticWallpaperPreviewController(
            this,
            binding.previewImage1,
            binding.previewImage2,
            binding.sysCommonWallpaperPreview,
            binding.multiSysCommonWallpaperPreview,
            binding.viewLoading,
            binding.previewSwitch,
            allDisplaySize,
            live,
            { item -> viewModel.event.value = ViewEvent.SelectWallpaperEvent(item) },
            PreviewFailureHandler(this),
        )
        if (previewBundle != null) {
            // Each preview image gets a callback for the end of its next layout; the first image's
            // callback is built on the saved bundle.
            binding.previewImage1.setOnLayoutFinishCallBack(ApplyMatrixWithBundle(binding.previewImage1, this))
            binding.previewImage2.setOnLayoutFinishCallBack(ApplyMatrixCopy(binding.previewImage2, this))
        }
        // The border colour and two border widths come from resources; one width is named for 1x
        // density.
        val adapter = OnlineStaticWallpaperThumbnailListAdapter(
            category,
            getColor(R.color.thumbnail_border),
            resources.getDimensionPixelSize(R.dimen.preview_thumbnail_border),
            resources.getDimensionPixelSize(R.dimen.preview_thumbnail_selected_border_in_1_density),
            ThumbnailSelectionReference(this),
        )
        thumbnailAdapter = adapter
        // A horizontal strip, which showItem scrolls to the selected thumbnail.
        binding.wallpaperThumbnailList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.wallpaperThumbnailList.adapter = adapter
        // The activity itself is the back icon's click listener.
        binding.backIcon.setOnClickListener(this)
        binding.setWallpaperLayout.settingWallpaper.setOnClickListener { onApplyClick() }
    }

    private fun observeViewModel() {
        // Each state replaces the strip's list and, when it has a selection, shows that wallpaper;
        // a state without one leaves the current preview.
        viewModel.viewState.observe(this) { state ->
            thumbnailAdapter?.submitList(state.wallpapers.map { it.toWallpaperListItem() })
            state.selectedWallpaper?.let { showItem(it) }
        }
        // One-off states are collected in lifecycleScope; only ItemState, a download that needs
        // consent, is acted on.
        viewModel.singleState.onEach { state ->
            if (state is PreviewState.ItemState) {
                // The download waits for the user to agree to use mobile data.
                StatementUtils.createMobileNetworkDialog(this, state.item.fileSize) {
                    // Consent sends the download again with true, whereas a download started from
                    // onApplyClick sends false.
                    viewModel.event.value = ViewEvent.DownloadEvent(state.item, true)
                }.show()
            }
        }.launchIn(lifecycleScope)
    }

    private fun showItem(item: StaticWallpaperPreviewItem) {
        // Recorded first, since onApplyClick acts on selectedItem.
        selectedItem = item
        previewController?.setPreviewItem(item)
        thumbnailAdapter?.setSelectedItem(item.toWallpaperListItem())
        // -1 when there is no adapter or the item is not in the list, and then the strip is not
        // scrolled.
        val position = thumbnailAdapter?.getSelectedPosition() ?: -1
        if (position >= 0) {
            onlineStaticWallpaperPreviewActivityBinding.wallpaperThumbnailList.scrollToPosition(position)
        }
        // Updates the colour handling for the view the controller now shows.
        previewController?.currentView?.let { onCurrentViewChanged(it) }
    }

    /**
     * A tap in the thumbnail strip selects that wallpaper.
     */
    fun onThumbnailSelected(item: WallpaperListItem, index: Int) {
        AppLogger.d(TAG, "onThumbnailSelected index $index")
        // The item passes through a SelectWallpaper action and its wallpaper is sent on; index is
        // only logged.
        viewModel.event.value = ViewEvent.SelectWallpaperEvent(OnlinePreviewAction.SelectWallpaper(item).wallpaper)
    }

    /**
     * An online wallpaper not on the device is downloaded (paused or resumed while running);
     * anything else opens the apply-scope dialog.
     */
    private fun onApplyClick() {
        val item = selectedItem ?: return
        // An online wallpaper without a local path is not on the device yet, so the button drives
        // its download instead of applying it.
        if (item is StaticWallpaperPreviewItem.OnlineItem && item.wallpaper.info.localPath == null) {
            val wallpaper = item.wallpaper.info
            // Paused is checked before downloading: a paused download resumes, a running one
            // pauses, and otherwise a new download starts with false.
            viewModel.event.value = when {
                wallpaper.isPaused -> ViewEvent.ResumeDownloadEvent(wallpaper)
                wallpaper.isDownloading -> ViewEvent.PauseDownloadEvent(wallpaper)
                else -> ViewEvent.DownloadEvent(wallpaper, false)
            }
            return
        }
        // Without a shown view there is nothing to apply.
        val scalableView = previewController?.currentView ?: return
        // The chosen screen is cropped from the picture shown.
        originBitmap = scalableView.drawable?.let(DrawableToBitmapMapper())
        // Lock screen, home screen and both; the second list given to the dialog adds the watch
        // dial.
        val items = arrayOf<CharSequence>(
            getString(R.string.lockscreen), getString(R.string.desktop), getString(R.string.lock_and_desktop)
        )
        // Launched in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            createBottomDialogWithMultiButton(
                scalableView,
                previewController?.secondaryView,
                items,
                items + getString(R.string.watch_dial),
                false,
                true,
                scalableView
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without a controller or a shown view, only the base state is saved.
        val controller = previewController ?: return
        // This is what previewBundle carries into the next onCreate.
        controller.currentView?.let { saveFoldState(outState, it, controller.secondaryView) }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, so the live wallpaper connection and running animations
        // end with the screen.
        liveController?.disconnectWallpaper()
        previewController?.cancelAnimations()
        super.onDestroy()
    }

    /**
     * The dimming cover follows night mode and the dark-wallpaper setting.
     */
    override fun onThemeChanged(view: View?, isDark: Boolean, theme: Int) {
        // The arguments are not used; the cover is set up again the same way as in initViews.
        initWallpaperCover(onlineStaticWallpaperPreviewActivityBinding.systemWallpaperCover)
    }

    override fun onDarkWallpaperChanged() {
        initWallpaperCover(onlineStaticWallpaperPreviewActivityBinding.systemWallpaperCover)
    }

    override fun updateScaleAnimation(isOn: Boolean, immediate: Boolean) {
        // immediate is not used; only the on or off state reaches the controller.
        previewController?.setScaleEnabledState(isOn)
    }

    public override fun onCurrentViewChanged(currentView: View?) {
        // The argument is not used; the controller's current view is read instead.
        initBitmapColorManager(previewController?.currentView)
    }

    override fun getSetWallpaperSourceAbstract(): StatisticsUtils.SetWallpaperSource {
        // Reported as a static wallpaper for statistics, whatever the category shown.
        return StatisticsUtils.SetWallpaperSource.STATIC_WALLPAPER
    }

    override fun getWallpaperUriAbstract(wallpaperPath: String): Uri? {
        // The path is taken as a local file, giving a file Uri.
        return Uri.fromFile(File(wallpaperPath))
    }
}
