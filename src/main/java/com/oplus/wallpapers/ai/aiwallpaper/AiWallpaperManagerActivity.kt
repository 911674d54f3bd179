/*
 * Shows the user's AI video wallpapers in a three-column grid, starts new photo conversions and
 * deletes wallpapers in a multi-select edit mode. The view model's viewState feeds
 * observeViewState, which keeps or drops each record according to its state and to what the bound
 * ConvertService reports, then submits the cards to the adapter. A ServiceConnection binds to
 * ConvertService only while that service is already running and registers convertCallback, whose
 * handlers move to the UI thread to update, remove or report failed cards; unbindConvertService
 * undoes all of this. Edit mode swaps the app bar for an edit bar, slides a delete bar up from
 * below and keeps a back callback registered. The resumed flag holds removals that arrive while
 * paused until onResume, and the edit state and selected indexes survive recreation through the
 * saved instance state.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.Toast
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.MultipleChoiceDragSelectTouchListener
import androidx.recyclerview.widget.MultipleChoiceDragSelectionProcessor
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.ai.aimanager.event.AiVideoEvent
import com.oplus.wallpapers.business.ai.aimanager.list.AiWallpaperManagerAdapter
import com.oplus.wallpapers.business.ai.aimanager.util.AiWallpaperPluginDownloader
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertServiceChecker
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertStateDialogs
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiWallpaperManagerViewModel
import com.oplus.wallpapers.business.ai.databinding.AiWallpaperManagerActivityBinding
import com.oplus.wallpapers.business.ai.service.ConvertService
import com.oplus.wallpapers.business.aimanager.AiWallpaperManagerCardEntity
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.LiveVideoPlayer
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.rely.utils.isRtl
import com.oplus.wallpapers.rely.utils.setMarginEnd
import com.oplus.wallpapers.rely.utils.setPaddingBottom
import com.oplus.wallpapers.rely.utils.setPaddingStart
import com.oplus.wallpapers.rely.utils.setPaddingTop
import com.oplus.wallpapers.rely.utils.LazyUtils.unsafeLazy
import com.support.appcompat.R.attr
import com.support.dialog.R.style
import com.support.floatingactionbutton.R.color
import kotlin.math.roundToInt

class AiWallpaperManagerActivity : BaseWallpaperActivity() {
    /**
     * 是否全选
     */
    private var allSelected = false
    /**
     * Number of cards whose isFailed() flag is set, which this class counts as selected;
     * refreshSelectionState and onSelectAllClicked recompute it, and it drives the title and
     * delete-dialog plurals.
     */
    private var selectedCount = 0
    /**
     * Height of the delete bar, measured after its first layout. While hidden the bar sits
     * translated down by this amount, and the adapter receives the same value through
     * setHeightLine.
     */
    private var bottomInset = 0f
    /**
     * Built in setupRecyclerView; onItemLongClick calls startDragSelection on it, so it must exist
     * before the first long press.
     */
    private lateinit var multipleChoiceDragSelectTouchListener: MultipleChoiceDragSelectTouchListener
    /**
     * Turns dragged ranges into selection changes through the ISelectionHandler, which reads and
     * writes the adapter's selectedPositions.
     */
    private lateinit var multipleChoiceDragSelectionProcessor: MultipleChoiceDragSelectionProcessor
    /**
     * Whether the delete bar is currently shown. animateDeleteBar returns early when asked for the
     * state it already has, so repeated setEditMode calls do not restart its springs.
     */
    private var deleteBgShown = false
    /**
     * Cover flag from the latest onCoverChanged, paired with lastPosition; it is replayed through
     * scrollItemToVisible when the delete bar finishes sliding in.
     */
    private var itemSelected = false

    internal lateinit var aiWallpaperManagerActivityBinding: AiWallpaperManagerActivityBinding

    /**
     * One dialog reference shared by the screen's dialogs. Most show paths dismiss the current one
     * before replacing it, and onDestroy dismisses whatever is left.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set only when onServiceConnected accepts the service, and cleared by the next unbind or
     * disconnect. observeViewState checks it to decide whether unfinished records can stay as
     * converting cards.
     */
    private var convertBinder: ConvertService.ConvertBinder? = null
    /**
     * Holds the return value of bindService. bindConvertService checks it together with
     * convertBinder so a second bind is not issued while one is pending.
     */
    private var serviceBound = false

    /**
     * Created lazily with the factory from ViewModelFactoryProvider. Its event value is how the
     * activity asks for Load, Update, Choose, Reload, Cancel and record deletions.
     */
    internal val viewModel by viewModels<AiWallpaperManagerViewModel> {
        ViewModelFactoryProvider()
    }
    /**
     * Passed to the drag-selection processor once, in setupRecyclerView; changing this field later
     * does not affect the processor already built.
     */
    private var modeType = MultipleChoiceDragSelectionProcessor.ModeType.ToggleAndUndo

    /**
     * While true, observeViewState does not bind again to a running service. onServiceConnected
     * sets it when there is nothing to follow, unbind and disconnect copy the binder's isFinalStop
     * into it, and result code 2 clears it.
     */
    private var convertServiceRunning = false
    /**
     * Saved in onSaveInstanceState and restored in onCreate; initData re-enters edit mode when it
     * is set.
     */
    private var editState = false
    /**
     * Selected card indexes, taken from the saved state or from the last onSaveInstanceState that
     * found any; leaving edit mode sets it back to null.
     */
    private var selectedIndexes: ArrayList<Int>? = null

    /**
     * False between onPause and onResume. Removals reported by the service in that window go into
     * pendingVideo instead of touching the adapter.
     */
    private var resumed = true
    /**
     * Created in initData; its success callback opens the add-wallpaper flow once the plugin
     * download finishes.
     */
    private var aiUnitPlugin: AiWallpaperPluginDownloader? = null

    /**
     * Makes onResume post the Choose event for restored indexes at most once. onCreate sets it
     * when the restored list is non-empty, and leaving edit mode clears it.
     */
    private var selectionRestored = false

    /**
     * updateBackCallback registers this only while the adapter is in edit mode, so a back gesture
     * leaves edit mode through onBackPressed instead of closing the screen.
     */
    private val backCallback = OnBackInvokedCallback {
        onBackPressed()
    }

    /**
     * Lazy because it needs the binding's RecyclerView, so it must not be touched before onCreate
     * has inflated the layout.
     */
    private val adapter by unsafeLazy {
        AiWallpaperManagerAdapter(this, aiWallpaperManagerActivityBinding.recyclerview)
    }

    private val interpolator by unsafeLazy {
        com.garberex.appcompat.animation.c()
    }

    /**
     * Position from the latest onCoverChanged, -1 until a card reports a change;
     * scrollItemToVisible uses it only when itemSelected is true.
     */
    private var lastPosition = -1
    /**
     * Holds one wallpaper that the service removed while the screen was paused. A second removal
     * before onResume replaces the first; onResume removes the held one, and a service disconnect
     * discards it.
     */
    private var pendingVideo: AiVideoWallpaperData? = null

    /**
     * The same connection object is passed to bindService and to every unbindService call, so each
     * unbind matches the binding.
     */
    private var serviceConnection = ConvertServiceConnection()
    /**
     * Grid decoration for THEME_MANAGER_COLUM_COUNT columns. With zero insets and zero spacing,
     * every offset it computes comes out as zero.
     */
    private val spacingDecoration by lazy {
        DimenUtils.getDimenPixelSize(this, R.dimen.home_item_inner_padding)
        GridSpacingDecoration(THEME_MANAGER_COLUM_COUNT, 0f, 0f, 0f)
    }
    /**
     * Listens for the local broadcast registered in registerErrorReceiver. errorState 4 opens the
     * photo-failure dialog and 5 the server-limit dialog; after any value, including the -1
     * default, it posts Choose so the list reloads.
     */
    private var errorReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                val type = getIntExtra("errorState", -1)
                when (type) {
                    4 -> {
                        this@AiWallpaperManagerActivity.showConvertErrorDialog(
                            null,
                            ConvertAiWallpaperState.STATE_CONVERT_PHOTO_FAIL
                        )
                    }

                    5 -> {
                        this@AiWallpaperManagerActivity.showConvertErrorDialog(
                            null,
                            ConvertAiWallpaperState.STATE_CONVERT_SERVER_LIMIT_FAIL
                        )
                    }
                }
                this@AiWallpaperManagerActivity.viewModel.event.value =
                    AiVideoEvent.Choose
            }
        }

    }

    /**
     * Each handled callback moves to the UI thread with runOnUiThread before touching the adapter
     * or dialogs; onConvertRunning does nothing.
     */
    private var convertCallback: ConvertService.ConvertCallBack =
        object : ConvertService.ConvertCallBack {
            override fun onConvertRunning(aiVideoWallpaperData: AiVideoWallpaperData) {
                return
            }

            // A pending report ends the tracked conversion: the service is unbound and the card
            // removed through deleteConvertServiceEnd.
            override fun onConvertPending(aiVideoWallpaperData: AiVideoWallpaperData) {
                runOnUiThread {
                    deleteConvertServiceEnd(aiVideoWallpaperData)
                }
            }

            override fun onConvertProgress(aiVideoWallpaperData: AiVideoWallpaperData, isFinish: Boolean) {
                runOnUiThread {
                    updateConvertServiceState(aiVideoWallpaperData, isFinish)
                }
            }

            override fun onConvertFail(
                aiVideoWallpaperData: AiVideoWallpaperData,
                errorState: ConvertAiWallpaperState
            ) {
                runOnUiThread {
                    deleteConvertError(aiVideoWallpaperData, errorState)
                }
            }

        }

    /**
     * Unbinds first so no more callbacks arrive. When resumed, it removes the card and asks for
     * Update once the adapter is done; when paused, it holds the card for onResume.
     */
    private fun deleteConvertServiceEnd(data: AiVideoWallpaperData) {
        AppLogger.d("AiWallpaperManagerActivity", "deleteConvertServiceEnd")
        unbindConvertService()
        if (resumed) {
            adapter.removeWallpaper(data) {
                viewModel.event.value = AiVideoEvent.Update
            }
        } else {
            pendingVideo = data
        }
    }

    /**
     * Routes a failed conversion. Photo and server-limit failures get the retry dialog, a client
     * pending failure gets a plain acknowledgement, and a server failure gets a non-cancelable
     * dialog whose button removes the card. When paused, that server case only holds the card for
     * onResume, which removes it without a dialog. Other states are only logged. In every case the
     * upload state is cleared first and the previous dialog dismissed.
     */
    private fun deleteConvertError(data: AiVideoWallpaperData, error: ConvertAiWallpaperState) {
        unbindConvertService()
        adapter.updateUploadState(data, false)
        dialog?.apply {
            dismiss()
        }
        if (error == ConvertAiWallpaperState.STATE_CONVERT_PHOTO_FAIL || error == ConvertAiWallpaperState.STATE_CONVERT_SERVER_LIMIT_FAIL) {
            showConvertErrorDialog(data, error)
        } else if (error == ConvertAiWallpaperState.STATE_CONVERT_CLIENT_PENDING_FAIL) {
            displayConvertStateDialog(error)
        } else if (error == ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL) {
            if (resumed) {
                val builder = COUIAlertDialogBuilder(this@AiWallpaperManagerActivity)
                builder.H(false)
                dialog = ConvertStateDialogs.showStateDialog(builder, error, this,
                    DialogInterface.OnClickListener { _, _ ->
                        this@AiWallpaperManagerActivity.adapter.removeWallpaper(data) {
                        }
                    })
                dialog?.setCancelable(false)
            } else {
                pendingVideo = data
            }
        } else {
            AppLogger.i(
                "AiWallpaperManagerActivity",
                "This error does not exist in the current scenario. Please check the code.  errorState:$error"
            )
        }
    }

    /**
     * While isFinish is false, the card keeps its uploading look. On finish the service is
     * unbound, the counts are recomputed, and Choose reloads the list so the record shows as an
     * ordinary card.
     */
    private fun updateConvertServiceState(data: AiVideoWallpaperData, isFinish: Boolean) {
        adapter.updateUploadState(data, !isFinish)
        AppLogger.d("AiWallpaperManagerActivity", "updateConvertServiceState isFinish $isFinish")
        if (isFinish) {
            unbindConvertService()
            refreshSelectionState()
            viewModel.event.value = AiVideoEvent.Choose
        }
    }

    /**
     * On connect, this decides whether there is a live conversion to follow. The binding stays
     * only when the list is non-empty, its first entry is not in state 4 and the service is not
     * marked final-stop; otherwise it disconnects at once.
     */
    private inner class ConvertServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            AppLogger.d(
                "AiWallpaperManagerActivity",
                "onServiceConnected name:$name service $service"
            )
            if (service is ConvertService.ConvertBinder) {
                convertBinder = service
                convertBinder?.let { binder ->
                    AppLogger.d(
                        "AiWallpaperManagerActivity",
                        "addConvertCallBack:${convertCallback.hashCode()}"
                    )
                    binder.addConvertCallBack(convertCallback)
                    // Example: one job in state 2 with isFinalStop false keeps the binding and
                    // posts Choose. An empty list, or a first job in state 4, takes the else
                    // branch.
                    if (binder.convertList.size != 0 && binder.convertList[0].state != 4 && !binder.isFinalStop) {
                        viewModel.event.value = AiVideoEvent.Choose

                    } else {
                        try {
                            // Setting this before unbinding stops observeViewState from binding
                            // again on its next emission, which would otherwise connect and
                            // disconnect repeatedly.
                            convertServiceRunning = true
                            convertBinder?.removeConvertCallBack(convertCallback)
                            AppLogger.d(
                                "AiWallpaperManagerActivity",
                                "onServiceConnected getCurrentConvertList size = ${binder.convertList.size}, :$convertServiceRunning convertBinder = null "
                            )
                            this@AiWallpaperManagerActivity.convertBinder = null
                            serviceBound = false
                            // unbindService throws when the connection is no longer registered;
                            // the catch logs that instead of crashing the callback.
                            unbindService(serviceConnection)
                        } catch (t: Throwable) {
                            Log.e(
                                "AiWallpaperManagerActivity", "unBinder service error:" + t.message
                            )
                        }
                    }
                }
            }
        }

        /**
         * Does the same cleanup as unbindConvertService when the connection drops, then discards
         * any held removal and reloads the list.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            AppLogger.d(
                "AiWallpaperManagerActivity", "onServiceDisconnected name:$name"
            )
            // Keeps the final-stop flag so observeViewState does not bind again to a service that
            // reported itself finished.
            convertServiceRunning = convertBinder?.isFinalStop ?: false
            convertBinder?.removeConvertCallBack(convertCallback)
            convertBinder?.requestStopIfIdle()
            convertBinder = null
            serviceBound = false
            pendingVideo = null
            viewModel.event.value = AiVideoEvent.Choose
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.garberex.appcompat.theme.a_2.h().a(this)
        aiWallpaperManagerActivityBinding = AiWallpaperManagerActivityBinding.inflate(layoutInflater)
        setContentView(aiWallpaperManagerActivityBinding.root)
        if (AppFeatureUtil.isWideColorGamutSupported(this)) window.colorMode =
            ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        // Makes sure the shared data service has an intent for binding ConvertService;
        // bindConvertService reads it back and skips binding when it is null.
        if (ServiceProvider.getService(IDataService::class.java)!!.bindAiConvertServiceIntent == null) {
            ServiceProvider.getService(IDataService::class.java)!!.bindAiConvertServiceIntent =
                Intent(applicationContext, ConvertService::class.java)
        }
        // Restores edit mode and selected indexes after recreation. A non-empty list marks the
        // selection as restored, so onResume does not post Choose for it again.
        editState =
            savedInstanceState?.getBoolean(KEY_AI_WALLPAPER_EDIT_STATE) ?: false
        selectedIndexes =
            savedInstanceState?.getIntegerArrayList(KEY_AI_WALLPAPER_SELECTS)
        selectedIndexes?.run {
            if (!isEmpty()) {
                selectionRestored = true
            }
        }

        // The servicetask extra is a string: only "true", in any letter case, enables it, and a
        // missing or other value gives false.
        val startConvertService =
            intent.getStringExtra("servicetask")?.toBoolean() ?: false
        // When no conversion service is running, or the caller set the flag, the END intent for
        // the camera-movement action is sent. The extra is then reset so later reads of this
        // intent see false.
        if (!ConvertServiceChecker.isServiceRunning(
                ConvertService::class.java,
                AbsWallpapersApp.getAppContext()
            ) || startConvertService
        ) {
            intent.putExtra("servicetask", false)
            SeedlingTool.sendSeedling(
                applicationContext, SeedlingIntent(
                    action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                    flag = SeedlingIntentFlagEnum.END
                )
            )
            AppLogger.d("AiWallpaperManagerActivity", "SeedlingIntentFlagEnum.END")
        }
        // The adapter and grid are set up before the observers, and the observers are attached
        // before initData posts the first Load.
        setupRecyclerView()
        observeViewState()
        initAppBarLayout()
        initData()
        bindClickListeners()
        registerErrorReceiver()
    }


    private fun setupRecyclerView() {
        aiWallpaperManagerActivityBinding.emptyAnimView.run {
            repeatCount = 0
            setAnimation(R.raw.ai_empty)
        }
        // The list's top padding follows the app bar's measured height once the app bar is laid
        // out.
        aiWallpaperManagerActivityBinding.appBarBinding.appBarLayout.doOnLayout { appBarLayout ->
            aiWallpaperManagerActivityBinding.listLayout.setPaddingTop(appBarLayout.height)
        }
        // Parks the delete bar below its resting place by its own height until edit mode slides it
        // in; a bar 168 px tall, for example, gets translationY 168.
        aiWallpaperManagerActivityBinding.aiWallpaperDeleteBg.doOnLayout {
            bottomInset = aiWallpaperManagerActivityBinding.aiWallpaperDeleteBg.height.toFloat()
            adapter.setHeightLine(bottomInset)
            aiWallpaperManagerActivityBinding.aiWallpaperDeleteBg.translationY = bottomInset
        }
        val itemAnimator = DefaultItemAnimator().apply {
            moveDuration = 250L
            changeDuration = 250L
        }
        aiWallpaperManagerActivityBinding.recyclerview.run {
            adapter = this@AiWallpaperManagerActivity.adapter
            layoutManager = GridLayoutManager(
                aiWallpaperManagerActivityBinding.recyclerview.context,
                THEME_MANAGER_COLUM_COUNT,
                GridLayoutManager.VERTICAL,
                false
            )
            setHasFixedSize(true)
            addItemDecoration(spacingDecoration)
            this.itemAnimator = itemAnimator
            setSpringBackTension(5f)
            setItemViewCacheSize(21)
        }
        this@AiWallpaperManagerActivity.adapter.setItemClickListener(object :
            AiWallpaperManagerAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                AppLogger.d(
                    "AiWallpaperManagerActivity", "onItemClick:$position"
                )
                this@AiWallpaperManagerActivity.adapter.handleItemClick(position)
            }

            override fun onItemLongClick(view: View, position: Int): Boolean {
                AppLogger.d(
                    "AiWallpaperManagerActivity", "onItemLongClick:$position"
                )
                // A long press hands its position to the drag-select listener, which then extends
                // the selection as the finger moves; returning true consumes the long press.
                multipleChoiceDragSelectTouchListener.startDragSelection(position)
                return true
            }

        })

        // Connects the drag processor to the adapter: reads come from selectedPositions, and range
        // updates go to setRangeSelected.
        val iSelectionHandler: MultipleChoiceDragSelectionProcessor.ISelectionHandler =
            object : MultipleChoiceDragSelectionProcessor.ISelectionHandler {
                override fun getSelection(): Set<Int> {
                    AppLogger.d(
                        "AiWallpaperManagerActivity", "getSelection"
                    )
                    return this@AiWallpaperManagerActivity.adapter.selectedPositions
                }

                override fun isSelected(index: Int): Boolean {
                    AppLogger.d(
                        "AiWallpaperManagerActivity", "isSelected:$index"
                    )
                    return this@AiWallpaperManagerActivity.adapter.selectedPositions.contains(index)
                }

                override fun updateSelection(
                    start: Int,
                    end: Int,
                    isSelected: Boolean,
                    calledFromOnStart: Boolean
                ) {
                    this@AiWallpaperManagerActivity.adapter.setRangeSelected(start, end, isSelected)
                    Log.d(
                        "AiWallpaperManagerActivity",
                        "updateSelection start:$start,end:$end,isSelected:$isSelected,calledFromOnStart:$calledFromOnStart"
                    )
                }
            }
        multipleChoiceDragSelectionProcessor =
            MultipleChoiceDragSelectionProcessor(iSelectionHandler).setModeType(modeType)
        multipleChoiceDragSelectTouchListener =
            MultipleChoiceDragSelectTouchListener().setSelectListener(
                multipleChoiceDragSelectionProcessor
            )
        this.aiWallpaperManagerActivityBinding.recyclerview.addOnItemTouchListener(
            multipleChoiceDragSelectTouchListener
        )
        val recyclerView = aiWallpaperManagerActivityBinding.recyclerview
        recyclerView.doOnLayout {
            aiWallpaperManagerActivityBinding.editLayoutBinding.aiWallpaperEditRl.setPaddingStart(aiWallpaperManagerActivityBinding.recyclerview.paddingLeft)
        }
        // Every cover change recomputes the counts and remembers the card, so the delete-bar
        // animation can bring that card back into view.
        this.adapter.setCoverListener(object : AiWallpaperManagerAdapter.ItemCoverListener {
            override fun onCoverChanged(cover: Boolean, position: Int) {
                refreshSelectionState()
                itemSelected = cover
                lastPosition = position
                scrollItemToVisible(cover, position)
            }
        })
        val scondaryPressedColorSl =
            com.garberex.appcompat.statelistutil.a_2.a(
                com.garberex.appcompat.contextutil.a_2.b(
                    this, attr.couiColorContainerTheme, 0
                ), ResourcesCompat.getColor(
                    resources,
                    color.coui_floating_button_disabled_color,
                    theme
                )
            )
        aiWallpaperManagerActivityBinding.addButton.setMainFloatingButtonBackgroundColor(
            scondaryPressedColorSl
        )
        aiWallpaperManagerActivityBinding.addButton.setFloatingButtonClickListener {
            this@AiWallpaperManagerActivity.onFloatingButtonClicked()
        }
        aiWallpaperManagerActivityBinding.addButton.setIsFloatingButtonExpandEnable(false)
        // The add button's end margin depends on the device: fold-only state is checked first,
        // then tablet, then the default.
        aiWallpaperManagerActivityBinding.addButton.run {
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                setMarginEnd(resources.getDimensionPixelSize(R.dimen.ai_wallpaper_ftb_margin_fold_device_end))
            } else if (DisplayUtils.isPadDevice()) {
                setMarginEnd(resources.getDimensionPixelSize(R.dimen.ai_wallpaper_ftb_margin_pad_end))
            } else {
                setMarginEnd(resources.getDimensionPixelSize(R.dimen.ai_wallpaper_ftb_margin_end))
            }
        }

    }

    private fun bindClickListeners() {
        aiWallpaperManagerActivityBinding.editLayoutBinding.cancelButton.setOnClickListener {
            onCancelEditClicked()
        }

        aiWallpaperManagerActivityBinding.editLayoutBinding.selectAllButton.setOnClickListener {
            onSelectAllClicked()
        }

        aiWallpaperManagerActivityBinding.deleteButton.setOnClickListener {
            onDeleteClicked()
        }
    }

    private fun onCancelEditClicked() {
        setEditMode(false)
    }

    /**
     * A single card that is still converting cannot be selected, so select-all does nothing then.
     * Otherwise the flag toggles, the adapter selects or clears everything, and the count is
     * rebuilt from the cards' isFailed() flags so it matches what the adapter actually flagged.
     */
    private fun onSelectAllClicked() {
        if (adapter.currentList.size == 1 && adapter.currentList[0] is AiWallpaperManagerCardEntity) {
            val aiWallpaperManagerCardEntity = adapter.currentList[0]
            if ((aiWallpaperManagerCardEntity as AiWallpaperManagerCardEntity).isConverting()) return
        }
        if (adapter.currentList.size >= 1) {
            allSelected = !allSelected
            val text: CharSequence
            text = if (allSelected) {
                getString(R.string.create_talkback_manage_edit_unselect_all)
            } else {
                getString(R.string.create_talkback_manage_edit_select_all)
            }
            aiWallpaperManagerActivityBinding.editLayoutBinding.selectAllButton.run {
                setText(text)
            }
            adapter.selectAll(allSelected)
            this.setDeleteEnabled(allSelected)
            selectedCount = 0
            for (`in` in adapter.currentList) {
                if (`in` is AiWallpaperManagerCardEntity && `in`.isFailed()) {
                    selectedCount++
                }
            }
            aiWallpaperManagerActivityBinding.editLayoutBinding.titleText.text =
                if (selectedCount == 0) {
                    getString(R.string.ai_wallpaper_chooser_title)
                } else {
                    resources.getQuantityString(
                        R.plurals.ai_wallpaper_count,
                        selectedCount,
                        selectedCount
                    )
                }

        }
    }

    /**
     * Bottom dialog whose title uses selectedCount for its plural, so the count must be current
     * before this runs.
     */
    private fun showDeleteDialog() {
        val dialogBuilder = COUIAlertDialogBuilder(this, style.COUIAlertDialog_Bottom).apply {
            setCancelable(false)
            H(true)
            setTitle(
                resources.getQuantityString(
                    R.plurals.ai_wallpaper_delete_tips, selectedCount, selectedCount
                )
            )
        }
        dialogBuilder.setNeutralButton(
            R.string.theme_remove_confirm, DialogInterface.OnClickListener { dia, _ ->
                // 删除选中项列表
                dia.dismiss()
                // One pass collects the data and the list index of every flagged card.
                val removeList = ArrayList<AiVideoWallpaperData>()
                // 获取被删除的item下标
                val removePosList = ArrayList<Int>()
                var index = 0
                for (wallpaper in adapter.currentList) {
                    if (wallpaper is AiWallpaperManagerCardEntity) {
                        if (wallpaper.isFailed()) {
                            removeList.add(wallpaper.wallpaperData)
                            removePosList.add(index)
                        }
                    }
                    index++
                }
                // Removes from the highest index down so each removal leaves the remaining indexes
                // valid; flagged indexes 1 and 4, for example, are removed as 4 and then 1.
                removePosList.sortedByDescending { i -> i }.run {
                    forEach { pos ->
                        adapter.currentList.removeAt(pos)
                        adapter.notifyItemRemoved(pos)
                    }
                }
                // The visible list shrinks right away through notifyItemRemoved; removeWallpapers
                // then deletes the stored records, and edit mode is left.
                applyEmptyState(adapter.currentList.size == 0)
                adapter.removeWallpapers(removeList) {
                }
                setEditMode(false)
            }).setNegativeButton(
            R.string.theme_edit_cancel
        ) { dia: DialogInterface, _: Int ->
            dia.dismiss()
        }.setOnCancelListener { dia: DialogInterface ->
            dia.dismiss()
        }
        dialog = dialogBuilder.show()

    }

    /**
     * Switches between the list and the empty view. The empty animation restarts only when the
     * empty view goes from hidden to shown. When empty, the menu is cleared; when not, the edit
     * menu is inflated in a toolbar post, and the findItem check stops repeated calls from adding
     * the item twice.
     */
    private fun applyEmptyState(isChangeEmpty: Boolean) {
        if (isChangeEmpty) {
            if (aiWallpaperManagerActivityBinding.emptyLayout.visibility == View.GONE) {
                aiWallpaperManagerActivityBinding.run {
                    if (emptyAnimView.w()) {
                        emptyAnimView.p()
                        emptyAnimView.setAnimation(R.raw.ai_empty)
                    }
                    emptyAnimView.C()
                }
            }
            aiWallpaperManagerActivityBinding.run {
                listLayout.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
                appBarBinding.toolbar.menu.clear()
            }
        } else {
            aiWallpaperManagerActivityBinding.run {
                listLayout.visibility = View.VISIBLE
                emptyLayout.visibility = View.GONE
                appBarBinding.toolbar.post {
                    if (aiWallpaperManagerActivityBinding.appBarBinding.toolbar.menu.findItem(R.id.edit) == null) {
                        aiWallpaperManagerActivityBinding.appBarBinding.toolbar.inflateMenu(R.menu.menu_subtitle_edit)
                    }
                }
            }
        }
    }

    /**
     * Ignores a second tap inside ClickUtils' double-click window, so only one delete dialog
     * opens.
     */
    private fun onDeleteClicked() {
        if (ClickUtils.isDoubleClick()) return
        showDeleteDialog()
    }

    /**
     * Checks run before a wallpaper can be added. A login that is still loading only shows a
     * timeout toast and continues. Without a successful login that has an ssoid, the call posts
     * Cancel and stops when getSystemExtArea() is "domestic"; other areas continue. A plugin that
     * is not yet downloaded starts its download, and initData's callback opens the add flow later.
     * A null plugin yields null, which is not false, so the dialog path runs.
     */
    private fun onFloatingButtonClicked() {
        if (ClickUtils.isDoubleClick()) return
        AppLogger.d(
            "AiUnitPlugin", "aiUnitPlugin?.hasDownloaded():${aiUnitPlugin?.hasDownloaded()}"
        )

        if (viewModel.loginState.value?.loginState == AccountHelper.LoginState.LOGIN_LOADING) {
            Toast.makeText(
                this,
                this.resources.getString(R.string.ai_state_handling_network_connection_timed_out),
                Toast.LENGTH_SHORT
            ).show()
        }
        if (viewModel.loginState.value?.loginState == AccountHelper.LoginState.LOGIN_SUCCESS && viewModel.loginState.value?.ssoid != null) {
        } else {
            if (DeviceUtils.getSystemExtArea() == "domestic") {
                viewModel.event.postValue(AiVideoEvent.Cancel)
                return
            }
        }

        if (aiUnitPlugin?.hasDownloaded() == false) {
            aiUnitPlugin?.downloadPlugin()
            return
        } else {
            this.showAddWallpaperDialog()
        }

    }

    /**
     * At MAX_ALLOW_ITEMS_COUNT cards or more, only a limit notice is shown. With no selected card
     * and no job on the bound service, the photo picker opens under request code 1, which
     * onActivityResult turns into the clip screen; otherwise the STATE_CONVERSION_FAIL dialog is
     * shown instead.
     */
    private fun showAddWallpaperDialog() {
        if (adapter.currentList.size >= MAX_ALLOW_ITEMS_COUNT) {
            dialog?.dismiss()
            val builder = COUIAlertDialogBuilder(this).apply {
                H(false)
                setTitle(
                    resources.getQuantityString(
                        R.plurals.add_ai_wallpaper_limit_toast, MAX_ALLOW_ITEMS_COUNT,
                        MAX_ALLOW_ITEMS_COUNT
                    )
                )
            }
            builder.setPositiveButton(
                resources.getString(R.string.ai_wallpaper_knew_title),
                null
            )
            dialog = builder.show()
            return
        }

        // With no binder, the job count reads as zero.
        if (!adapter.hasSelectedItem() && (convertBinder?.convertList?.size ?: 0) == 0) {
            PackageNameUtil.pickPhoto(
                this, 1
            )
        } else {
            dialog?.dismiss()
            val builder = COUIAlertDialogBuilder(this).apply {
                H(false)
            }
            dialog = ConvertStateDialogs.showStateDialog(
                builder,
                ConvertAiWallpaperState.STATE_CONVERSION_FAIL,
                this,
                null
            )

        }
    }

    /**
     * Each emission rebuilds the card list. If the service is running but not yet bound, and not
     * marked as ended, this emission is dropped and a bind starts; onServiceConnected then posts
     * Choose, which brings a fresh emission.
     */
    private fun observeViewState() {
        viewModel.viewState.observe(this) { state ->
            val wallpaperData = ArrayList<AiWallpaperManagerCardEntity>()
            if (convertBinder == null && ConvertServiceChecker.isServiceRunning(
                    ConvertService::class.java, applicationContext
                ) && !this@AiWallpaperManagerActivity.convertServiceRunning
            ) {
                AppLogger.i(
                    "AiWallpaperManagerActivity",
                    "convertBinder == null  service is Running "
                )
                bindConvertService()
                return@observe
            }
            if (convertBinder != null) {
                AppLogger.i(
                    "AiWallpaperManagerActivity",
                    "convertBinder != null  data: ${state.aiVideoWallpaperDatas.size}"
                )
                // With a binder: finished records (state 3) stay. A record that still has jobs on
                // the service and is not in state 4 stays as a converting card. Every other record
                // is sent for deletion. A null job list from the binder is not equal to 0, so that
                // record counts as converting, and records without a jobId are left out without a
                // delete event.
                for (aiVideoFileStateEntity in state.aiVideoWallpaperDatas) {
                    val item = AiWallpaperManagerCardEntity(aiVideoFileStateEntity)
                    val job = item.wallpaperData.jobId
                    if (job != null) {
                        if (item.wallpaperData.state == 3) {
                            wallpaperData.add(item)
                        } else if (convertBinder?.getConvertListByJobId(job)?.size != 0 && item.wallpaperData.state != 4) {
                            item.setConverting(true)
                            wallpaperData.add(item)
                        } else {
                            viewModel.event.value = AiVideoEvent.DeleteFailAiVideoWallpaper(item.wallpaperData)
                        }
                    }
                }
            } else {
                AppLogger.i(
                    "AiWallpaperManagerActivity",
                    "convertBinder == null, service is not run. data: ${state.aiVideoWallpaperDatas.size}"
                )
                // Without a binder, only state-3 records are shown; every other record is sent for
                // deletion.
                for (j in state.aiVideoWallpaperDatas) {
                    val item = AiWallpaperManagerCardEntity(j)
                    if (item.wallpaperData.state != 3) {
                        viewModel.event.value = AiVideoEvent.DeleteFailAiVideoWallpaper(item.wallpaperData)
                        continue
                    }
                    wallpaperData.add(item)
                }
            }
            submitWallpaperList(wallpaperData)
        }
        observeLoginState()
    }

    /**
     * Shows login failures as toasts: a network error shows the helper's message when there is
     * one, and error code -2016 shows the too-frequently text.
     */
    private fun observeLoginState() {
        viewModel.loginState.observe(this) { state ->
            state ?: return@observe

            if (state.loginState == AccountHelper.LoginState.LOGIN_NETWORK_ERROR) {
                AccountHelper.errorMessage?.let {
                    Toast.makeText(
                        this,
                        it,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (state.loginState == AccountHelper.LoginState.LOGIN_ERROR && AccountHelper.errorCode == -2016) {
                Toast.makeText(
                    this@AiWallpaperManagerActivity,
                    this@AiWallpaperManagerActivity.getString(R.string.ai_wallpaper_login_too_frequently_error_toast),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Scrolls only when a card has just become covered. The target is clamped to the list size.
     * The speed is 100 ms per inch: at 480 dpi that is 100/480, about 0.21 ms per pixel, and
     * without display metrics it is 100/3 ms per pixel.
     */
    private fun scrollItemToVisible(cover: Boolean, position: Int) {
        AppLogger.d(
            "AiWallpaperManagerActivity",
            "itemSmoothToVisible cover:$cover position:$position"
        )
        if (cover) {
            val pos = if (position > adapter.currentList.size) adapter.currentList.size else position
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(this) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                    return 100f / (displayMetrics?.densityDpi ?: 3)
                }
            }
            smoothScroller.targetPosition = pos
            (aiWallpaperManagerActivityBinding.recyclerview.layoutManager as GridLayoutManager).startSmoothScroll(
                smoothScroller
            )
        }
    }

    /**
     * Counts the flagged cards and the selectable (non-converting) cards, then updates the delete
     * button, the select-all label and the title. Example: four cards, one converting and three
     * flagged, give 3 == 3, so allSelected becomes true and the button offers unselect-all. With
     * zero flagged, the plain chooser title is shown.
     */
    private fun refreshSelectionState() {
        selectedCount = 0
        var allSelectable = 0
        val currentItems = adapter.currentList
        for (queueItem in currentItems) {
            if (queueItem is AiWallpaperManagerCardEntity) {
                if (queueItem.isFailed()) {
                    selectedCount++
                }
                if (!queueItem.isConverting()) {
                    allSelectable++
                }
            }
        }

        setDeleteEnabled(selectedCount > 0)
        val selectText = if (selectedCount == allSelectable && selectedCount > 0) {
            allSelected = true
            getString(R.string.create_talkback_manage_edit_unselect_all)
        } else {
            allSelected = false
            getString(R.string.create_talkback_manage_edit_select_all)
        }
        AppLogger.d(
            "AiWallpaperManagerActivity",
            "onSelect count $selectedCount"
        )
        aiWallpaperManagerActivityBinding.editLayoutBinding.selectAllButton.setText(selectText)
        aiWallpaperManagerActivityBinding.editLayoutBinding.titleText.text =
            if (selectedCount == 0) {
                getString(R.string.ai_wallpaper_chooser_title)
            } else {
                resources.getQuantityString(
                    R.plurals.ai_wallpaper_count,
                    selectedCount,
                    selectedCount
                )
            }
    }


    /**
     * Runs the top-of-list check SHOW_MY_WALLPAPER_DELAY (500 ms) after a shrinking list is
     * submitted.
     */
    private fun postScrollToTop() {
        aiWallpaperManagerActivityBinding.recyclerview.postDelayed({
            scrollToTopIfNeeded()
        }, SHOW_MY_WALLPAPER_DELAY)
    }

    private fun scrollToTopIfNeeded() {
        val gridLayoutManager =
            aiWallpaperManagerActivityBinding.recyclerview.layoutManager as? GridLayoutManager
        // The elvis operator binds tighter than >, so a missing grid manager reads as position 0
        // and no scroll happens.
        if (gridLayoutManager?.findFirstVisibleItemPosition() ?: 0 > 0) {
            aiWallpaperManagerActivityBinding.recyclerview.smoothScrollToPosition(0)
        }
    }

    /**
     * Removes the failed card when one is passed (broadcast and result-code errors pass null),
     * then applies the same rule as showAddWallpaperDialog: pick a new photo when nothing is
     * selected and no job is running, otherwise show the STATE_CONVERSION_FAIL dialog.
     */
    private fun onRetryClicked(data: AiVideoWallpaperData?, dia: DialogInterface, which: Int) {
        data?.let {
            adapter.removeWallpaper(it) {
            }
        }
        if (!adapter.hasSelectedItem() && (convertBinder?.convertList?.size ?: 0) == 0) {
            PackageNameUtil.pickPhoto(this, 1)
            return
        }
        dialog?.dismiss()
        val builder = COUIAlertDialogBuilder(this).apply {
            H(false)
        }
        dialog = ConvertStateDialogs.showStateDialog(
            builder,
            ConvertAiWallpaperState.STATE_CONVERSION_FAIL,
            this,
            null
        )
    }

    /**
     * The secondary button only removes the failed card, if there is one.
     */
    private fun onSecondaryDialogClicked(data: AiVideoWallpaperData?, dia: DialogInterface, which: Int) {
        data?.let {
            adapter.removeWallpaper(it) {
            }
        }
    }

    /**
     * 开启多选编辑状态
     * @param isStartEdit true: show EDIT_BAR; false: show APP_BAR
     */
    private fun setEditMode(isStartEdit: Boolean) {
        editState = isStartEdit
        // Entering edit mode hides the add button. Leaving shows it again and forgets any restored
        // selection, so a later onResume does not act on it.
        if (isStartEdit) {
            aiWallpaperManagerActivityBinding.addButton.visibility = View.GONE
        } else {
            aiWallpaperManagerActivityBinding.addButton.visibility = View.VISIBLE
            selectedIndexes = null
            selectionRestored = false
        }
        // Both directions reset select-all and disable delete; entering also clears every card's
        // flag, so edit mode starts with nothing selected.
        allSelected = false
        adapter.setEditMode(isStartEdit)
        setDeleteEnabled(false)
        this.animateDeleteBar(isStartEdit)
        if (isStartEdit) {
            aiWallpaperManagerActivityBinding.editLayoutBinding.titleText.setText(R.string.ai_wallpaper_chooser_title)
            aiWallpaperManagerActivityBinding.editLayoutBinding.selectAllButton.setText(R.string.create_talkback_manage_edit_select_all)
            for (entity in adapter.currentList) {
                if (entity is AiWallpaperManagerCardEntity) {
                    entity.setFailed(false)
                }
            }
        }
        // The bar swap and back-callback update come after adapter.setEditMode, so
        // updateBackCallback reads the new mode.
        animateEditBar(isStartEdit)
        updateBackCallback()
    }

    /**
     * Fades the visible bar out over 250 ms, then swaps visibility in the end listener and springs
     * the other bar in. On entry, the edit bar takes the app bar's height and status-bar top
     * padding, and its buttons take the toolbar's height, so the two bars line up.
     */
    private fun animateEditBar(isStartEdit: Boolean) {
        if (isStartEdit) {
            aiWallpaperManagerActivityBinding.appBarBinding.root.animate().alpha(0F).setDuration(
                250L
            ).setInterpolator(this.interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val appBarheight =
                        aiWallpaperManagerActivityBinding.appBarBinding.root.height
                    val toolbarHeight =
                        aiWallpaperManagerActivityBinding.appBarBinding.toolbar.height
                    aiWallpaperManagerActivityBinding.appBarBinding.root.setVisibility(View.GONE)
                    val editBar = aiWallpaperManagerActivityBinding.editLayoutBinding.root
                    editBar.setVisibility(View.VISIBLE)
                    aiWallpaperManagerActivityBinding.editLayoutBinding.cancelButton.height =
                        toolbarHeight
                    aiWallpaperManagerActivityBinding.editLayoutBinding.selectAllButton.height =
                        toolbarHeight
                    editBar.layoutParams.height = appBarheight
                    editBar.setPaddingTop(ScreenUtils.getStatusBarHeight())
                    editBar.requestLayout()
                    animateViewAlpha(editBar)
                }
            })
        } else {
            aiWallpaperManagerActivityBinding.editLayoutBinding.root.animate().alpha(0F).setDuration(
                250L
            ).setInterpolator(this.interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    aiWallpaperManagerActivityBinding.editLayoutBinding.root.setVisibility(View.GONE)
                    val appBar = aiWallpaperManagerActivityBinding.appBarBinding.root
                    appBar.setVisibility(View.VISIBLE)
                    animateViewAlpha(appBar)
                }
            })
        }
    }

    /**
     * Resets alpha to 0 and springs it to 1. A damping ratio of 1 is critical damping, so the fade
     * settles without overshoot.
     */
    private fun animateViewAlpha(view: View) {
        val alphaSpringAnim = SpringAnimation(view, DynamicAnimation.ALPHA)
        alphaSpringAnim.setSpring(SpringForce().apply {
            setFinalPosition(1.0f)
            setStiffness(VALUE_STIFFNESS_ANIMATION)
            setDampingRatio(DAMPING_RATION_ANIMATION)
        })
        view.alpha = 0f
        alphaSpringAnim.start()
    }

    /**
     * Registers the back callback in edit mode and unregisters it otherwise; onStart, setEditMode
     * and onDestroy call it so registration follows the adapter's mode.
     */
    private fun updateBackCallback() {
        if (this.adapter.editMode) {
            this.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, this.backCallback
            )
        } else {
            this.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(this.backCallback)
        }
    }

    /**
     * When enabled, the delete button uses the delete color; when disabled, the tertiary label
     * color.
     */
    private fun setDeleteEnabled(enable: Boolean) {
        aiWallpaperManagerActivityBinding.deleteButton.isEnabled = enable
        if (enable) {
            aiWallpaperManagerActivityBinding.deleteButton.setTextColor(
                getColor(R.color.theme_manager_icon_delete_color)
            )
        } else {
            aiWallpaperManagerActivityBinding.deleteButton.setTextColor(
                getColor(com.support.appcompat.R.color.coui_color_label_tertiary)
            )
        }

    }

    /**
     * Dark mode gets a transparent, immersive status bar and light mode an opaque page-colored
     * one; the navigation bar always uses the page color.
     */
    private fun initAppBarLayout() {
        val isDark =
            ScreenUtils.isDarkMode(this)
        if (isDark) {
            SystemBarHelper.setStatusBarImmersive(this, true)
            SystemBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        } else {
            SystemBarHelper.setStatusBarImmersive(this, false)
            SystemBarHelper.setStatusBarColor(
                this, getResources().getColor(R.color.page_background, null)
            )
        }
        SystemBarHelper.setNavigationBarColor(
            this, getResources().getColor(R.color.page_background, null)
        )
        SystemBarHelper.setLightNavigationBar(
            this, false
        )
        ToolbarHelper.setupToolbar(this, 1, null)
        setSupportActionBar(aiWallpaperManagerActivityBinding.appBarBinding.toolbar)
        supportActionBar?.setTitle(resources.getString(R.string.ai_wallpaper_entrance))
        // 列表适配
        val horizontalOutPadding = DimenUtils.getDimenPixelSize(
            aiWallpaperManagerActivityBinding.recyclerview.getContext(),
            if (this.isRtl()) R.dimen.wall_paper_list_horizontal_out_padding_rtl
            else R.dimen.wall_paper_list_horizontal_out_padding
        )
        val horizontalInnerPadding = DimenUtils.getDimenPixelSize(
            aiWallpaperManagerActivityBinding.recyclerview.getContext(), R.dimen.home_item_inner_padding
        )
        getResources().getDimensionPixelOffset(
            R.dimen.wallpaper_list_bottom_padding
        )
        // Left padding is the outer padding, and right padding is the outer minus the inner
        // padding; with 24 outer and 8 inner, for example, the list gets 24 left and 16 right.
        aiWallpaperManagerActivityBinding.recyclerview.setPadding(
            horizontalOutPadding, 0, horizontalOutPadding - horizontalInnerPadding, 0
        )
    }

    /**
     * Creates the plugin downloader, requests the first Load, restores edit mode if it was saved,
     * and on first launch shows the guide video dialog.
     */
    private fun initData() {
        aiUnitPlugin = AiWallpaperPluginDownloader(this) { isSuccess ->
            if (isSuccess) {
                showAddWallpaperDialog()
            }
        }
        aiUnitPlugin?.initPlugin()
        viewModel.event.value = AiVideoEvent.Load
        if (editState) {
            setEditMode(editState)
        }

        // The pref stays false until the guide's next button is pressed, so the guide comes back
        // on each launch until then. An empty guide path skips the dialog without setting the
        // pref.
        val isFirstBoot = WallpaperPrefs.getBoolean(
            applicationContext, KEY_WALLPAPER_FRAGMENT_FIRST_BOOT, false
        )
        if (!isFirstBoot) {
            dialog?.dismiss()
            val guideVideoPath = AssetsUtil.getAiGuideVideoPath()
            AppLogger.d(
                "AiWallpaperManagerActivity",
                "init guideVideoPath:$guideVideoPath"
            )
            if (TextUtils.isEmpty(guideVideoPath)) {
                return
            }
            val builder = COUIAlertDialogBuilder(this).apply {
                setCancelable(false)
                H(false)
            }
            val root =
                LayoutInflater.from(this).inflate(
                    R.layout.ai_wallpaper_first_dailog_layout, null as ViewGroup?
                )
            root.findViewById<Button>(R.id.next_btn).setOnClickListener {
                onGuideNextClicked()
            }
            val preViewTbPlayUtils = LiveVideoPlayer()
            // Attaches the video surface only after the dialog has been laid out, and removes the
            // listener on its first call, so playback starts once.
            root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    preViewTbPlayUtils.run { attachSurface(root.findViewById(R.id.texture_custom_surface)); play(guideVideoPath) }
                }
            })

            // Dismissing the dialog by any route releases the player.
            builder.setOnDismissListener {
                onGuideDismissed(preViewTbPlayUtils, it)
            }

            builder.setView(root)
            dialog = builder.show()
            // Zeroes the custom view's top padding and the surrounding panel's bottom padding; if
            // either lookup returns null, that change is skipped.
            var customPanel = dialog?.findViewById<View>(com.support.dialog.R.id.custom)
            customPanel?.setPaddingRelative(
                customPanel.paddingStart,
                0,
                customPanel.paddingEnd,
                customPanel.paddingBottom
            )
            customPanel = dialog?.findViewById(com.support.dialog.R.id.customPanel)
            customPanel?.setPaddingRelative(
                customPanel.paddingStart,
                customPanel.paddingTop,
                customPanel.paddingEnd,
                0
            )
        }
    }

    /**
     * Only this button marks the guide as seen.
     */
    private fun onGuideNextClicked() {
        WallpaperPrefs.putBoolean(
            applicationContext, KEY_WALLPAPER_FRAGMENT_FIRST_BOOT, true
        )
        dialog?.dismiss()
    }

    private fun onGuideDismissed(preViewTbPlayUtils: LiveVideoPlayer, dialog: DialogInterface) {
        preViewTbPlayUtils.release()
    }

    /**
     * Binds only when nothing is bound or pending and the service is already running. serviceBound
     * takes bindService's return value, so a refused bind can be tried again later.
     */
    private fun bindConvertService() {
        if (this.convertBinder == null && !this.serviceBound) {
            if (ConvertServiceChecker.isServiceRunning(
                    ConvertService::class.java, applicationContext
                )
            ) {
                val bindIntent = ServiceProvider.getService(
                    IDataService::class.java
                )!!.bindAiConvertServiceIntent
                if (bindIntent != null) {
                    this.serviceBound = bindService(
                        bindIntent, this.serviceConnection, BIND_AUTO_CREATE
                    )
                }
                AppLogger.i(
                    "AiWallpaperManagerActivity", "bindServiceAndStartClipActivity bind service  "
                )
            } else {
                AppLogger.i(
                    "AiWallpaperManagerActivity", "bindServiceAndStartClipActivity error, service is not runing"
                )
            }
        }
    }

    /**
     * Detaches from ConvertService: it records whether the service reported a final stop, removes
     * the callback, asks the service to stop when idle and unbinds. It is also called from
     * onDestroy when nothing is bound; unbindService then throws for the unregistered connection,
     * and the catch logs it.
     */
    fun unbindConvertService() {
        try {
            this.serviceBound = false
            convertServiceRunning = convertBinder?.isFinalStop ?: false
            convertBinder?.removeConvertCallBack(convertCallback)
            convertBinder?.requestStopIfIdle()
            AppLogger.d(
                "AiWallpaperManagerActivity",
                "unBindConvertService = null"

            )
            convertBinder = null
            unbindService(serviceConnection)
        } catch (t: Throwable) {
            Log.e(
                "AiWallpaperManagerActivity", "unBinder service error:" + t.message
            )
        }
    }

    /**
     * Slides the delete bar in or out with a non-bouncy spring of stiffness 438.65; the early
     * return makes a repeated request a no-op.
     */
    private fun animateDeleteBar(droped: Boolean) {
        if (this.deleteBgShown == droped) {
            return
        }
        this.deleteBgShown = droped
        val deleteBackground = aiWallpaperManagerActivityBinding.aiWallpaperDeleteBg
        deleteBackground.visibility = View.VISIBLE
        if (droped) {
            val springAnimation = SpringAnimation(
                deleteBackground, DynamicAnimation.TRANSLATION_Y, 0f
            )
            val springForce = SpringForce(0f)
            springForce.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
            springForce.setStiffness(438.65f)
            springAnimation.setSpring(springForce)
            // Runs for 250 ms from 0 to the bar height minus the list's bottom padding. Its values
            // are not read: each frame only keeps the last row in view through
            // scrollListToLastItem, and at the end the remembered card is scrolled into view.
            val valueAnimator = ValueAnimator.ofInt(
                0, deleteBackground.getHeight() - aiWallpaperManagerActivityBinding.recyclerview.paddingBottom
            )
            valueAnimator.addUpdateListener { animator: ValueAnimator ->
                scrollListToLastItem(
                    animator
                )
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    this@AiWallpaperManagerActivity.scrollItemToVisible(
                        this@AiWallpaperManagerActivity.itemSelected,
                        this@AiWallpaperManagerActivity.lastPosition
                    )
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            valueAnimator.setDuration(250L)
            valueAnimator.start()
            springAnimation.start()
        } else {
            // Hiding makes the bar GONE right away and springs its translation back to bottomInset
            // and its alpha back to 1, so the next show starts from the parked position.
            deleteBackground.visibility = View.GONE
            val springAnimation = SpringAnimation(
                deleteBackground, DynamicAnimation.TRANSLATION_Y, this.bottomInset
            )
            val springForce = SpringForce(this.bottomInset)
            springForce.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
            springForce.setStiffness(438.65f)
            springAnimation.setSpring(springForce)
            animateViewAlpha(deleteBackground)
            springAnimation.start()
        }
    }


    /**
     * Removes the list's bottom padding and, while the last item is fully visible, keeps it in
     * view on each frame as the delete bar rises. The cast holds because GridLayoutManager extends
     * LinearLayoutManager.
     */
    private fun scrollListToLastItem(animation: ValueAnimator) {
        aiWallpaperManagerActivityBinding.recyclerview.setPaddingBottom(0)
        val layoutManager: RecyclerView.LayoutManager? =
            aiWallpaperManagerActivityBinding.recyclerview.layoutManager
        // lastPos is the item count, so lastPos - 1 is the last index; an empty list gives 0 and
        // is skipped.
        val lastPos = aiWallpaperManagerActivityBinding.recyclerview.adapter?.itemCount ?: 0

        if (layoutManager != null) {
            if (((layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= lastPos - 1) && lastPos > 0) {
                aiWallpaperManagerActivityBinding.recyclerview.scrollToPosition(lastPos - 1)
            }
        }
    }

    /**
     * Compares sizes before and after the async submit. For example, 5 cards shrinking to 3 scroll
     * to the top after the delay, shrinking to 0 only shows the empty view, and growing does
     * nothing extra.
     */
    private fun submitWallpaperList(list: List<AiWallpaperManagerCardEntity>) {
        val preSize = adapter.currentList.size
        adapter.submitListAsync(list.toMutableList()) {
            val curSize = adapter.currentList.size
            applyEmptyState(curSize == 0)
            if (curSize in 1 until preSize) {
                postScrollToTop()
            }
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through it in this process
     * arrive; onDestroy unregisters it.
     */
    private fun registerErrorReceiver() {
        val filter = IntentFilter("REQUEST_AI_WALLPAPER_TASK_ERROR_BROADCAST")
        LocalBroadcastManager.getInstance(this@AiWallpaperManagerActivity).registerReceiver(
            this.errorReceiver, filter
        )
    }

    /**
     * Request code 1 with RESULT_OK and a picked URI opens the clip screen with the current card
     * count and returns before super. Result code 3 shows the photo-failure dialog; result code 2
     * clears convertServiceRunning so the service can be bound again. Both of those then post
     * Choose. A request-1 OK result without a URI matches the first branch and does nothing else.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.d("AiWallpaperManagerActivity", "onActivityResult requestCode:$requestCode")
        when {
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                data?.data?.let {
                    AiWallpaperClipPhotoActivity.start(
                        this@AiWallpaperManagerActivity, it, adapter.currentList.size
                    )
                    return
                }
            }

            resultCode == 3 -> {
                showConvertErrorDialog(null, ConvertAiWallpaperState.STATE_CONVERT_PHOTO_FAIL)
                viewModel.event.value = AiVideoEvent.Choose
            }

            resultCode == 2 -> {
                convertServiceRunning = false
                bindConvertService()
                viewModel.event.value = AiVideoEvent.Choose
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The retry and secondary buttons both get data, which is null for broadcast and result-code
     * errors; in that case they remove nothing.
     */
    private fun showConvertErrorDialog(data: AiVideoWallpaperData?, error: ConvertAiWallpaperState) {
        dialog?.dismiss()
        val builder = COUIAlertDialogBuilder(this@AiWallpaperManagerActivity)
        builder.H(false)
        dialog = ConvertStateDialogs.showStateDialog(builder, error, this,
            { dia, which ->
                onRetryClicked(data, dia, which)
            },
            { dia, which ->
                onSecondaryDialogClicked(data, dia, which)
            })
    }

    /**
     * Non-cancelable acknowledgement dialog whose button only dismisses it.
     */
    private fun displayConvertStateDialog(error: ConvertAiWallpaperState) {
        dialog?.dismiss()
        val builder = COUIAlertDialogBuilder(this@AiWallpaperManagerActivity)
        builder.H(false)
        dialog = ConvertStateDialogs.showStateDialog(builder, error, this,
            DialogInterface.OnClickListener { _, _ ->
                dialog?.dismiss()
            })
        dialog?.setCancelable(false)
    }

    /**
     * Back leaves edit mode first; the default back handling runs only outside edit mode.
     */
    override fun onBackPressed() {
        if (this.adapter.editMode) {
            this.setEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Posts Reload before teardown, then releases the receiver, the dialogs, the service binding
     * and the plugin; updateBackCallback runs once more against the adapter's current mode.
     */
    override fun onDestroy() {
        viewModel.event.value = AiVideoEvent.Reload
        LocalBroadcastManager.getInstance(this@AiWallpaperManagerActivity)
            .unregisterReceiver(errorReceiver)
        dialog?.dismiss()
        dialog = null
        aiUnitPlugin?.dismissDialog()
        unbindConvertService()
        aiUnitPlugin?.release()
        updateBackCallback()
        super.onDestroy()
    }

    /**
     * Home finishes the activity and the edit item enters edit mode; in both cases super is still
     * called and its result returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.finish()
            com.oplus.wallpapers.rely.R.id.edit -> this.setEditMode(true)
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Clears resumed so that service removals arriving from now on are held for onResume.
     */
    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * If selected indexes were recorded but not yet acted on, one Choose reload is posted. Then
     * any held removal is applied and the counts are refreshed before the base onResume runs.
     */
    override fun onResume() {
        AppLogger.d("AiWallpaperManagerActivity", "onResume")
        if (!selectionRestored) {
            selectedIndexes?.run {
                if (isNotEmpty()) {
                    selectionRestored = true
                    viewModel.event.value = AiVideoEvent.Choose
                }
            }
        }
        resumed = true
        pendingVideo?.let {
            adapter.removeWallpaper(it) {
                viewModel.event.value = AiVideoEvent.Update
            }
            pendingVideo = null
            refreshSelectionState()
        }
        super.onResume()
    }

    /**
     * Saves edit mode and the indexes of every flagged card, whether or not edit mode is on; a
     * non-empty set is also kept in selectedIndexes for onResume.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(
            KEY_AI_WALLPAPER_EDIT_STATE, editState
        )
        val selectedIndexes = ArrayList<Int>()
        var index = 0
        for (wallpaper in adapter.currentList) {
            if (wallpaper is AiWallpaperManagerCardEntity) {
                if (wallpaper.isFailed()) {
                    AppLogger.d("AiWallpaperManagerActivity", "onSaveInstanceState index:$index")
                    selectedIndexes.add(index)
                }
            }
            index++
        }
        if (selectedIndexes.isNotEmpty()) {
            this.selectedIndexes = selectedIndexes
        }
        // 不管选中当前activity是处于编辑状态，都要记录选中项
        outState.putIntegerArrayList(
            KEY_AI_WALLPAPER_SELECTS, selectedIndexes
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Requests Update each time the activity becomes visible and syncs the back callback.
     */
    override fun onStart() {
        super.onStart()
        viewModel.event.value = AiVideoEvent.Update
        updateBackCallback()
    }

    companion object {
        /**
         * Column count shared by the grid layout manager and the spacing decoration.
         */
        const val THEME_MANAGER_COLUM_COUNT = 3

        private const val KEY_AI_WALLPAPER_EDIT_STATE = "aiWallpaperEditState"
        private const val KEY_AI_WALLPAPER_SELECTS = "selects"
        private const val KEY_WALLPAPER_FRAGMENT_FIRST_BOOT = "AI_WALLPAPER_FIRST_BOOT_TAG"
        /**
         * Upper limit on cards; showAddWallpaperDialog refuses new ones once this count is
         * reached.
         */
        private const val MAX_ALLOW_ITEMS_COUNT = 50
        private const val DAMPING_RATION_ANIMATION = 1f
        private const val SHOW_MY_WALLPAPER_DELAY = 500L
        /**
         * Stiffness for the alpha spring in animateViewAlpha, used with the damping ratio of 1
         * above.
         */
        private const val VALUE_STIFFNESS_ANIMATION = 631.65f

        /**
         * Starts this screen with the caller's extras; FLAG_ACTIVITY_CLEAR_TOP clears any
         * activities above an existing instance in the task.
         */
        fun launch(context: Context, bundle: Bundle) {
            val intent = Intent(context, AiWallpaperManagerActivity::class.java)
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Splits the spacing between neighbouring columns so every cell keeps the same width. It
     * remembers the first trailing offset computed for each column so the next column can take the
     * rest of the gap.
     */
    private class GridSpacingDecoration(
        private val spanCount: Int,
        private val topInset: Float,
        private val spacing: Float,
        private val bottomInset: Float
    ) : RecyclerView.ItemDecoration() {
        /**
         * Maps a column index to the trailing offset first computed for it. Key -1 is seeded with
         * spacing - topInset, so column 0's leading offset works out to topInset.
         */
        private val itemWidthMap: MutableMap<Int, Float> =
            LinkedHashMap()

        init {
            this.itemWidthMap[-1] = spacing - topInset
        }

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The cells share the parent width minus topInset on both sides, plus bottomInset,
            // after spanCount - 1 gaps of spacing are taken out.
            val totalWidth: Float =
                parent.getMeasuredWidth() - this.topInset * 2 + this.bottomInset
            val accumulatedWidth: Float = this.spacing * (this.spanCount - 1)
            val itemWidth: Float = (totalWidth - accumulatedWidth) / this.spanCount
            if (this.spanCount > 1) {
                val position = parent.getChildAdapterPosition(view)
                val adapterPosition = if (position < 0) parent.getChildLayoutPosition(view) else position
                // The position is shifted down by one before the modulo, and Kotlin's % keeps the
                // sign, so position 0 maps to column -1.
                val zeroIndexedPosition = adapterPosition - 1
                val columnNumber: Int = zeroIndexedPosition % this.spanCount

                // RTL uses the same arithmetic as the LTR branch, with right and left swapped.
                if (view.getContext().getResources().getConfiguration().layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    outRect.right = (this.spacing - itemWidthMap.getOrDefault(
                        columnNumber - 1,
                        0f
                    )).roundToInt()
                    outRect.left =
                        (parent.getMeasuredWidth().toFloat() / spanCount - outRect.right - itemWidth).roundToInt()
                    // Only the first value for each column is stored, so later passes reuse it
                    // even if the parent width changes.
                    if (!itemWidthMap.containsKey(columnNumber)) {
                        itemWidthMap[columnNumber] = outRect.left.toFloat()
                    }
                } else {
                    // Example in LTR with width 900, spanCount 3, spacing 30 and zero insets:
                    // itemWidth is (900 - 60) / 3 = 280. Column 0 gets left 30 - 30 = 0 and right
                    // 300 - 0 - 280 = 20. Column 1 gets left 30 - 20 = 10 and right 10. Column 2
                    // gets left 20 and right 0, so each gap adds up to 30.
                    outRect.left = (this.spacing - itemWidthMap.getOrDefault(
                        columnNumber - 1,
                        0f
                    )).roundToInt()
                    outRect.right =
                        (parent.getMeasuredWidth().toFloat() / spanCount - outRect.left - itemWidth).roundToInt()
                    if (!itemWidthMap.containsKey(columnNumber)) {
                        itemWidthMap[columnNumber] = outRect.right.toFloat()
                    }
                }
            }
        }
    }
}
