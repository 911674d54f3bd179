/*
 * Shows saved themes in a three-column grid and lets the user multi-select and delete them. Theme
 * data flows from the view model's live data into card entities held by the adapter. Selection
 * lives on each card's isEditing flag, and refreshSelectionState re-reads that flag after taps,
 * drag selection, cover changes and restored state. Entering edit mode swaps the app bar for the
 * edit bar, slides up the delete bar while growing the list's bottom margin, and registers a back
 * callback that leaves edit mode. Deleting removes cards locally and passes their ids to the
 * adapter, and onStop writes the remaining list back into the live data.
 */
package com.oplus.wallpapers.themes.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.viewModels
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.MultipleChoiceDragSelectTouchListener
import androidx.recyclerview.widget.MultipleChoiceDragSelectionProcessor
import androidx.recyclerview.widget.MultipleChoiceDragSelectionProcessor.ISelectionHandler
import androidx.recyclerview.widget.MultipleChoiceDragSelectionProcessor.ModeType
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.databinding.ThemeManagerActivityBinding
import com.oplus.wallpapers.business.inspiration.manager.ThemeManagerAdapter
import com.oplus.wallpapers.business.inspiration.manager.ThemeManagerCardEntity
import com.oplus.wallpapers.business.inspiration.manager.ThemeManagerViewModel
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.base.utils.DeviceUtils
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.utils.ToolbarHelper
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.rely.utils.isLayoutRtl
import com.oplus.wallpapers.rely.utils.setBottomMargin
import com.oplus.wallpapers.rely.utils.setHorizontalMargins
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.oplus.wallpapers.rely.utils.LazyUtils.unsafeLazy
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Theme Manager Activity.
 * 主题管理界面，包括主题列表展示、删除功能以及删除模式UI展示并刷新
 */
class ThemeManagerActivity : BaseWallpaperActivity(), PrivacyStatementUtil.StatementListener {
    /**
     * Keys for the saved-instance bundle, plus the column count shared by the grid layout manager
     * and the spacing decoration.
     */
    companion object {
        private const val TAG = "ThemeManagerActivity"
        /**
         * Despite its name, this key stores the edit-mode boolean, not a count.
         */
        private const val KEY_SELECTED_COUNT = "themeManagerEdit"
        private const val KEY_POSITIONS = "selects"
        /**
         * Public so other code can match the grid's column count; changing it changes both the
         * layout manager span and the decoration's column math.
         */
        const val THEME_MANAGER_COLUM_COUNT = 3
    }

    private lateinit var themeBinding: ThemeManagerActivityBinding

    private var isEditMode: Boolean = false
    /**
     * Set by the cover listener so the delete bar's show animation can repeat the cover scroll
     * once the list margin has finished growing.
     */
    private var isScrollCover: Boolean = false
    private lateinit var dragSelectTouchListener: MultipleChoiceDragSelectTouchListener
    private var isAllSelected: Boolean = false
    /**
     * Cached count of cards whose isEditing is true; it feeds the title text and the plural in the
     * delete dialog title.
     */
    private var selectedCount: Int = 0

    /**
     * Last position reported by the cover listener; -1 until a cover change happens.
     */
    private var pendingScrollPosition = -1


    /**
     * Measured height of the delete bar. It is also restored from saved state so that the edit
     * mode restored in onCreate can animate before the bar has been measured again.
     */
    private var deleteBgHeight: Float = 0f
    private var isDeleteBgShown: Boolean = false

    /**
     * Indexes of selected cards restored from saved state; non-null only between onCreate and the
     * first onStop.
     */
    private var selectedPositions: ArrayList<Int>? = null

    private val viewModel: ThemeManagerViewModel by viewModels { ThemeManagerViewModel.ThemeManagerViewModelFactory() }

    private lateinit var dragSelectionProcessor: MultipleChoiceDragSelectionProcessor

    private var selectionModeType: ModeType = ModeType.ToggleAndUndo

    // 添加插值器
    private val interpolator by unsafeLazy { com.garberex.appcompat.animation.c() }

    /**
     * Counts of deleted themes per statistics type, kept as decimal strings, summed over every
     * delete in this activity and reported once in onDestroy.
     */
    private val statisticsCountMap = HashMap<String, String>()

    private val adapter: ThemeManagerAdapter by unsafeLazy {
        ThemeManagerAdapter(this, themeBinding.recyclerview)
    }

    /**
     * The arguments passed here are all zero, so the decoration's offsets all come out as 0; the
     * dimension lookup above it has no effect on the result.
     */
    private val itemDecoration: GridSpacingDecoration by lazy {
        DimenUtils.getDimenPixelSize(this, R.dimen.home_item_inner_padding)
        GridSpacingDecoration(
            THEME_MANAGER_COLUM_COUNT,
            0f,
            0f,
            0f
        )
    }

    /**
     * Registered only while the adapter is in edit mode, so a system back gesture leaves edit mode
     * instead of closing the screen.
     */
    private val backCallback = OnBackInvokedCallback { onBackPressed() }


    /**
     * Fades a view in from fully transparent with a non-bouncing spring; alpha is forced to 0
     * first so the spring always starts from hidden, whatever alpha the view had.
     */
    private fun animateAlphaIn(view: View) {
        val anim = SpringAnimation(view, DynamicAnimation.ALPHA).apply {
            spring = SpringForce().apply {
                finalPosition = 1f
                stiffness = 631.65f
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
            }
        }
        view.alpha = 0f
        anim.start()
    }

    /**
     * Slides the delete bar in or out and animates the list's bottom margin to match. A repeated
     * call with the same state returns at once, so toggling into the current state never restarts
     * the animations.
     */
    private fun toggleDeleteBg(show: Boolean) {
        if (isDeleteBgShown == show) return
        isDeleteBgShown = show

        val deleteBg = themeBinding.themeManagerDeleteBg
        // The bar stays visible in both directions; it is hidden by translating it down by its own
        // height, not by changing visibility.
        deleteBg.visibility = View.VISIBLE

        if (show) {
            SpringAnimation(deleteBg, DynamicAnimation.TRANSLATION_Y, 0f).apply {
                spring = SpringForce(0f).apply {
                    dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                    stiffness = 438.65f
                }
            }.start()
            // The margin grows only by the bar height minus the list's bottom padding, because
            // that padding already covers part of the bar; for example, a 200 px bar with 60 px
            // padding animates the margin from 0 to 140 over 250 ms.
            ValueAnimator.ofInt(0, deleteBgHeight.toInt() - themeBinding.recyclerview.paddingBottom)
                .apply {
                addUpdateListener {
                    val value = it.animatedValue as Int
                    themeBinding.recyclerview.setBottomMargin(value)

                    val lm = themeBinding.recyclerview.layoutManager
                    val listSize = themeBinding.recyclerview.adapter?.itemCount ?: 0
                    // If the last item was fully visible, it stays pinned to the bottom on each
                    // frame while the margin grows; an empty list is skipped so listSize - 1 never
                    // becomes -1.
                    if (lm != null && (lm as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= listSize - 1 && listSize > 0) {
                        themeBinding.recyclerview.scrollToPosition(listSize - 1)
                    }
                }
                 addListener(object : Animator.AnimatorListener {
                     override fun onAnimationStart(animation: Animator) {
                     }

                     override fun onAnimationEnd(animation: Animator) {
                         // Runs after the margin is final, so a cover change made during the
                         // animation is scrolled into view against the list's new height.
                         scrollItemToVisible(isScrollCover, pendingScrollPosition)
                     }

                     override fun onAnimationCancel(animation: Animator) {
                     }

                     override fun onAnimationRepeat(animation: Animator) {
                     }
                 })
                duration = 250L
            }.start()
        } else {
            SpringAnimation(deleteBg, DynamicAnimation.TRANSLATION_Y, deleteBgHeight).apply {
                spring = SpringForce(deleteBgHeight).apply {
                    dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                    stiffness = 438.65f
                }
            }.start()
            // Shrinks the margin back to 0 over the same 250 ms; there is no pinning or scroll on
            // hide.
            ValueAnimator.ofInt(deleteBgHeight.toInt() - themeBinding.recyclerview.paddingBottom, 0)
                .apply {
                addUpdateListener {
                    val value = it.animatedValue as Int
                    themeBinding.recyclerview.setBottomMargin(value)
                }
                duration = 250L
            }.start()
        }
    }

    /**
     * Wires the edit bar's cancel and select-all buttons and the delete button; must run after
     * initView because it uses the adapter and bindings set up there.
     */
    private fun setupClickListeners() {
        themeBinding.topEditBinding.cancelButton.setOnClickListener { toggleEditMode(false) }
        themeBinding.topEditBinding.selectAllButton.setOnClickListener {
            // With one item or fewer, select-all does nothing; this matches refreshSelectionState,
            // which treats size - 1 selected cards as all selected.
            if (adapter.currentList.size <= 1) return@setOnClickListener
            isAllSelected = !isAllSelected
            themeBinding.topEditBinding.selectAllButton.text = if (isAllSelected) {
                getString(R.string.create_talkback_manage_edit_unselect_all)
            } else {
                getString(R.string.create_talkback_manage_edit_select_all)
            }
            adapter.selectAll(isAllSelected)
            setDeleteButtonEnabled(isAllSelected)
            // The count is taken from the cards after selectAll rather than assumed, so entries
            // that selectAll leaves unselected are not counted.
            selectedCount = adapter.currentList.count { (it as? ThemeManagerCardEntity)?.isEditing == true }
            themeBinding.topEditBinding.titleText.text = if (selectedCount == 0) getString(R.string.choose_theme) else {
                resources.getQuantityString(R.plurals.theme_count, selectedCount, selectedCount)
            }
        }
        themeBinding.deleteButton.setOnClickListener {
            if (ClickUtils.isDuplicateClick(it.id)) return@setOnClickListener
            showDeleteDialog()
        }
    }

    /**
     * Sizes the header and delete-bar areas, builds the grid, connects tap, long-press and drag
     * selection, and starts observing theme data. Each size-dependent block applies at once if the
     * view is already laid out; otherwise it attaches a one-shot layout listener that removes
     * itself on first call.
     */
    private fun initView() {
        // 顶部头部，适配高度
        themeBinding.appBarBinding.appBarLayout.run {
            if (isLaidOut && !isLayoutRequested) {
                // Pushes the list down by the app bar's height so the first row is not hidden
                // under it.
                themeBinding.listLayout.setTopMargin(height)
            } else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            removeOnLayoutChangeListener(this)
                            themeBinding.listLayout.setTopMargin(view.height)
                        }
                    })
            }
        }

        // 删除按钮，适配高度
        themeBinding.themeManagerDeleteBg.run {
            if (isLaidOut && !isLayoutRequested) {
                // The height is shared with the adapter, and the bar is moved down by that height
                // so it starts off screen until toggleDeleteBg shows it.
                deleteBgHeight = themeBinding.themeManagerDeleteBg.height.toFloat()
                adapter.heightLine = deleteBgHeight
                themeBinding.themeManagerDeleteBg.translationY = deleteBgHeight
            } else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            removeOnLayoutChangeListener(this)
                            deleteBgHeight = themeBinding.themeManagerDeleteBg.height.toFloat()
                            adapter.heightLine = deleteBgHeight
                            themeBinding.themeManagerDeleteBg.translationY = deleteBgHeight
                        }
                    });
            }
        }

        // setup RecyclerView
        val initViewAnimator = object : DefaultItemAnimator() {}
        initViewAnimator.moveDuration = 250L
        initViewAnimator.changeDuration = 250L
        themeBinding.recyclerview.apply {
            this.adapter = this@ThemeManagerActivity.adapter
            // Vertical grid with THEME_MANAGER_COLUM_COUNT columns; toggleDeleteBg and
            // scrollItemToVisible cast this manager to LinearLayoutManager and GridLayoutManager,
            // which a GridLayoutManager satisfies.
            layoutManager = GridLayoutManager(this.context, THEME_MANAGER_COLUM_COUNT, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            itemAnimator = initViewAnimator
            setSpringBackTension(5.0f)
            setItemViewCacheSize(21)
        }
        // ItemActionListener实现item点击事件和长按
        adapter.itemClickListener = (object : ThemeManagerAdapter.OnItemActionListener {
            override fun onItemSelected(view: View, position: Int) {
                LogUtils.debug(TAG, "onItemClick:$position")
                // A plain tap toggles one card; the selection counters are refreshed through the
                // adapter's cover listener.
                adapter.toggleSelected(position)
            }

            override fun onItemLongClick(view: View, position: Int): Boolean {
                LogUtils.debug(TAG, "onItemLongClick:$position")
                // Long press hands control to the drag-select listener starting at the pressed
                // item; returning true consumes the long press.
                dragSelectTouchListener.startDragSelection(position)
                return true
            }
        })
        // 多选拖拽逻辑
        dragSelectionProcessor = MultipleChoiceDragSelectionProcessor(object : ISelectionHandler {
            // 返回选中项的位置集合
            override fun getSelection(): Set<Int> {
                LogUtils.debug(TAG, "getSelection")
                // The drag processor reads selection directly from the adapter, so the adapter
                // stays the single source of which positions are selected.
                return adapter.selectedPositions
            }

            // 判断当前位置是否已被选中
            override fun isSelected(index: Int): Boolean {
                LogUtils.debug(TAG, "isSelected:$index")
                return adapter.selectedPositions.contains(index)
            }

            // 批量更新被拖拽选中或取消选中的位置
            override fun updateSelection(
                start: Int,
                end: Int,
                isSelected: Boolean,
                calledFromOnStart: Boolean
            ) {
                // Applies a whole dragged range in one adapter call; start and end are passed
                // through exactly as the processor gives them.
                adapter.setRangeSelected(start, end, isSelected)
                Log.d(
                    TAG,
                    "updateSelection start:$start,end:$end,isSelected:$isSelected,calledFromOnStart:$calledFromOnStart"
                )
            }
        }).setModeType(selectionModeType)
        // The touch listener must be built after the processor it forwards selection events to,
        // and added to the list as an item touch listener to see drag gestures.
        dragSelectTouchListener = MultipleChoiceDragSelectTouchListener().setSelectListener(
            dragSelectionProcessor
        )
        // set recyclerView item drag select
        themeBinding.recyclerview.addOnItemTouchListener(dragSelectTouchListener)

        //设置顶部选择区域外边距
        themeBinding.recyclerview.run {
            // During onCreate the list has not been laid out yet, so the deferred path normally
            // runs; by then initAppBarLayout has set the list's padding, and the edit bar lines up
            // with it.
            if (isLaidOut && !isLayoutRequested) {
                themeBinding.topEditBinding.themeManagerEditRl.setHorizontalMargins(themeBinding.recyclerview.getPaddingLeft())
            }else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            removeOnLayoutChangeListener(this)
                            themeBinding.topEditBinding.themeManagerEditRl.setHorizontalMargins(themeBinding.recyclerview.getPaddingLeft())
                        }
                    });
            }
        }
        // The adapter reports cover changes here; the selection counters are refreshed, and the
        // cover position is stored for the retry in toggleDeleteBg.
        adapter.coverListener = (object : ThemeManagerAdapter.OnCoverListener {
            override fun onCoverChanged(isCover: Boolean,position: Int) {
                // 封面变更时刷新选中状态
                refreshSelectionState()
                // 记录是否发生了封面切换
                isScrollCover = isCover
                pendingScrollPosition = position

                scrollItemToVisible(isCover,position)
            }
        })

        // Each new list is wrapped in fresh card entities, so selection flags from the previous
        // list do not carry over except through restored indexes.
        viewModel.themeDataLiveData.observe(this, Observer { themes:List<InspirationThemeData> ->
            LogUtils.debug(TAG, "get agileWindowStyleLive size:${themes.size}")
            val listEntity =  ArrayList<ThemeManagerCardEntity>()
            themes.forEach { entity ->
                listEntity.add(ThemeManagerCardEntity(entity))
            }
            adapter.submitThemeList(listEntity)
            // Selections restored from saved state are applied by index each time new data
            // arrives until the screen first stops. They assume the list order matches the one
            // that was saved.
            val list = selectedPositions
            if(list != null){
                adapter.currentList.forEachIndexed { index, entity ->
                    if(entity is ThemeManagerCardEntity){
                        if(list.contains(index)){
                            entity.isEditing = true
                            // Only the restored indexes are notified, each with the edit-mode
                            // payload rather than a full item change.
                            adapter.notifyItemChanged(index, "EditModePayload")
                        }
                    }
                }
                refreshSelectionState()
            }
        })
    }

    /**
     * Smooth-scrolls to a position only when the change was a cover change; otherwise it does
     * nothing. Positions above the list size are lowered to the size.
     */
    private fun scrollItemToVisible(isCover: Boolean,position: Int) {
        LogUtils.debug(TAG, "itemSmoothToVisible cover:$isCover position:$position")
        if (isCover) {
            val positionSmooth = if(position > adapter.currentList.size){
                adapter.currentList.size
            }else{
                position
            }

            val smoothScroller = object : LinearSmoothScroller(this) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                    // Speed is 100 / densityDpi milliseconds per pixel; at 480 dpi that is about
                    // 0.21 ms per pixel, so 1000 px takes about 208 ms. If the metrics are null, 3
                    // is used as the dpi.
                    return 100f / (displayMetrics?.densityDpi ?: 3)
                }
            }
            smoothScroller.setTargetPosition(positionSmooth)
            (themeBinding.recyclerview.getLayoutManager() as GridLayoutManager).startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Recomputes the selected count from the cards' isEditing flags, then updates the delete
     * button, select-all label and title from it. It must run after any change to those flags.
     */
    private fun refreshSelectionState() {
        selectedCount = adapter.currentList.count { (it as? ThemeManagerCardEntity)?.isEditing == true }
        setDeleteButtonEnabled(selectedCount > 0)
        // All selected means exactly size - 1 cards selected and at least one. With 7 items and 6
        // selected it is true; with 1 item and 0 selected the sizes match but the count is 0, so
        // it stays false.
        isAllSelected = if(selectedCount == adapter.currentList.size - 1){
            if(selectedCount > 0){
                true
            }else{
                false
            }
        }else{
            false
        }
        themeBinding.topEditBinding.selectAllButton.text = if (isAllSelected) {
            getString(R.string.create_talkback_manage_edit_unselect_all)
        } else {
            getString(R.string.create_talkback_manage_edit_select_all)
        }
        themeBinding.topEditBinding.titleText.text = if (selectedCount == 0) getString(R.string.choose_theme) else {
            resources.getQuantityString(R.plurals.theme_count, selectedCount, selectedCount)
        }
    }

    /**
     * Builds a bottom-styled confirm dialog whose title uses the cached selectedCount. The message
     * depends on whether AOD is supported. Only the neutral button performs the delete; cancel and
     * the cancel listener just dismiss.
     */
    private fun showDeleteDialog() {
        val builder = COUIAlertDialogBuilder(this, com.support.dialog.R.style.COUIAlertDialog_Bottom)
        // The dialog cannot be cancelled by back or outside touch, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false)
        builder.H(true)
        builder.setTitle(
            resources.getQuantityString(R.plurals.delete_theme_dialog_title, selectedCount, selectedCount)
        )
        if(AppFeatureUtil.isAodSupported()){
            builder.setMessage(R.string.theme_manager_dialog_remove_theme_hint)
        }else{
            builder.setMessage(R.string.theme_manager_dialog_remove_theme_hint_not_aod)
        }
        builder.setNeutralButton(R.string.theme_remove_confirm) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()

            val deleteThemeIdList = mutableListOf<Int>()
            val positionList = mutableListOf<Int>()
            // A single pass collects the theme ids to delete and their list indexes, and counts
            // each deleted theme under its statistics type.
            adapter.currentList.forEachIndexed { index, itemEntity ->
                if (itemEntity is ThemeManagerCardEntity && itemEntity.isEditing) {
                    // A card whose id is null is still removed from the list but adds no id to the
                    // list passed to deleteThemes.
                    itemEntity.themeData.id?.toInt()?.let { deleteThemeIdList.add(it) }
                    positionList.add(index)
                    val eventName = StatisticsUtils.getThemeStatType(itemEntity.themeData).toString()
                    if (statisticsCountMap.containsKey(eventName)) {
                        // Counts are stored as strings, so each increment parses the value and
                        // writes it back; for example, "2" becomes "3".
                        statisticsCountMap[eventName] = (statisticsCountMap[eventName]!!.toInt() + 1).toString()
                    } else {
                        statisticsCountMap[eventName] = "1"
                    }
                }
            }
            // Indexes are removed from highest to lowest so earlier removals do not shift the ones
            // still to be removed; for example, [1, 3, 4] is removed as 4, 3, 1.
            positionList.sortedWith { o1, o2 -> o2 - o1 }.forEach {
                (adapter.currentList as MutableList<Any>).removeAt(it)
                adapter.notifyItemRemoved(it)
            }
            // The adapter receives the ids only after the visible rows are gone, then edit mode is
            // left, which slides the delete bar away.
            adapter.deleteThemes(deleteThemeIdList)
            toggleEditMode(false)
        }
        .setNegativeButton(R.string.theme_edit_cancel) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
        }
        .setOnCancelListener { dialog ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Enters or leaves edit mode. The early return covers only the case of leaving while not in
     * edit mode; entering again while already in edit mode still runs and resets the state.
     */
    private fun toggleEditMode(themeManagerEdit: Boolean) {
        if (!isEditMode && !themeManagerEdit){
            // 当前不是编辑模式且仍要切换成非编辑模式时不予处理
            LogUtils.debug(TAG, "toggleViews themeManagerEdit false same return")
            return
        }
        isEditMode = themeManagerEdit
        isAllSelected = false
        // The adapter's edit flag must be set before updateBackCallback at the end, which reads
        // adapter.isEditMode() to decide whether to register.
        adapter.setEditMode(themeManagerEdit)
        setDeleteButtonEnabled(false)
        toggleDeleteBg(themeManagerEdit)
        if (themeManagerEdit) {
            // 编辑模式下重置状态
            themeBinding.topEditBinding.titleText.text = getString(R.string.choose_theme)
            themeBinding.topEditBinding.selectAllButton.text = getString(R.string.create_talkback_manage_edit_select_all)
            // Entering edit mode clears every card's selection, so restored selections are applied
            // later by the data observer, not here.
            adapter.currentList.forEach { if (it is ThemeManagerCardEntity) it.isEditing = false }
        }
        // 动画切换编辑/非编辑栏
        animateEditBars(themeManagerEdit)
        updateBackCallback()
    }

    /**
     * Fades the outgoing bar out over 250 ms, then in its end listener hides it and springs the
     * other bar in; the swap waits for the fade to end.
     */
    private fun animateEditBars(themeManagerEdit: Boolean) {
        if (themeManagerEdit) {
            // 退出非编辑模式-进入编辑模式，非编辑模块消失编辑模式显示
            themeBinding.appBarBinding.root.animate().alpha(0f).setDuration(250).setInterpolator(interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The edit bar copies the app bar's full height, and its buttons copy the
                    // toolbar height, read before the app bar is set to GONE.
                    val h = themeBinding.appBarBinding.root.height
                    val toolbarHeight = themeBinding.appBarBinding.toolbar.height
                    themeBinding.appBarBinding.root.visibility = View.GONE
                    themeBinding.topEditBinding.root.apply {
                        visibility = View.VISIBLE
                        themeBinding.topEditBinding.cancelButton.height = toolbarHeight
                        themeBinding.topEditBinding.selectAllButton.height = toolbarHeight
                        layoutParams.height = h
                        // The edit bar is offset by the status bar height so it sits below the
                        // status bar.
                        setTopMargin(ScreenUtils.getStatusBarHeight())
                        requestLayout()
                        animateAlphaIn(this)
                    }
                }
            })
        } else {
            themeBinding.topEditBinding.root.animate().alpha(0f).setDuration(250).setInterpolator(interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    themeBinding.topEditBinding.root.visibility = View.GONE
                    themeBinding.appBarBinding.root.apply {
                        visibility = View.VISIBLE
                        animateAlphaIn(this)
                    }
                }
            })
        }
    }

    /**
     * Keeps the back callback in step with the adapter's edit mode; called after each mode change,
     * in onStart and in onDestroy.
     */
    private fun updateBackCallback() {
        if (adapter.isEditMode()) {
            // 进入编辑模式 注册返回键监听事件
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback
            )
        } else {
            // 退出编辑模式 取消返回监听事件
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback)
        }
    }

    /**
     * Changes both the enabled state and the text color, so the button looks disabled whenever
     * deleting is not possible.
     */
    private fun setDeleteButtonEnabled(enabled: Boolean) {
        themeBinding.deleteButton.isEnabled = enabled
        if(enabled){
            themeBinding.deleteButton.setTextColor(this.getColor(R.color.theme_manager_icon_delete_color))
        }else{
            themeBinding.deleteButton.setTextColor(this.getColor(com.support.appcompat.R.color.coui_color_label_tertiary))
        }
    }


    /**
     * Writes the index of the in-use theme to preferences on the IO dispatcher. If several cards
     * are in use, the last index wins; if none is in use, nothing is written.
     */
    private fun updateSkeletonType() {
        CoroutineScope(Dispatchers.IO).launch {
            adapter.currentList.forEachIndexed { index, e ->
                if(e is ThemeManagerCardEntity && e.themeData.inUse){
                    LogUtils.debug(TAG,"Skeleton theme manager updateSkeletonType is $index")
                    WallpaperPrefs.putInt(themeBinding.recyclerview.context, "wallpaper_change_skeleton", index)
                }
            }
        }
    }

    /**
     * Sets system bar colors, the toolbar and title, and the list's padding. It runs after
     * initView, so the deferred edit-bar margin listener reads this padding.
     */
    private fun initAppBarLayout() {
        if (ScreenUtils.isImmersiveMode(this)) {
            SystemBarHelper.setImmersiveMode(this, true)
            SystemBarHelper.setNavigationBarColor(this, Color.TRANSPARENT)
        } else {
            SystemBarHelper.setImmersiveMode(this, false)
            SystemBarHelper.setNavigationBarColor(this, getResources().getColor(R.color.page_background, null))
        }
        SystemBarHelper.setStatusBarColor(this, getResources().getColor(R.color.page_background, null))
        SystemBarHelper.setLightStatusBar(this, false)
        ToolbarHelper.setupToolbar(this, 1, null)
        setSupportActionBar(themeBinding.appBarBinding.toolbar)
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setTitle(getResources().getString(R.string.theme_manager_title))
        }
        //如果是大屏，顶部视图不显示
        if (DeviceUtils.isPad(this)) {
            themeBinding.appBarBinding.headerView.setVisibility(View.GONE)
        }

        val paddingLeft: Int = if (isLayoutRtl(this)) {
            DimenUtils.getDimenPixelSize(
                themeBinding.recyclerview.context,
                R.dimen.wall_paper_list_horizontal_out_padding_rtl
            )
        } else {
            DimenUtils.getDimenPixelSize(
                themeBinding.recyclerview.context,
                R.dimen.wall_paper_list_horizontal_out_padding
            )
        }
        // The right padding is the left padding minus one inner item padding; for example, 24 px
        // left and 8 px inner padding give 16 px right.
        val paddingRight = paddingLeft - DimenUtils.getDimenPixelSize(
            themeBinding.recyclerview.context, R.dimen.home_item_inner_padding
        )
        val paddingBottom = getResources().getDimensionPixelOffset(R.dimen.wallpaper_list_bottom_padding)

        themeBinding.recyclerview.setPadding(paddingLeft,0,paddingRight, paddingBottom)
    }

    /**
     * Asks the view model to load themes; results arrive through the observer set up in initView.
     */
    private fun initData() {
        viewModel.loadThemeData()
    }

    /**
     * Called when the user accepts the statement; loading then starts here instead of in onStart.
     */
    override fun onAgree() {
        initData()
    }

    override fun onExit() {
        finishAfterTransition()
    }

    /**
     * In edit mode, back only leaves edit mode; otherwise the activity handles back as usual.
     */
    override fun onBackPressed() {
        if (adapter.isEditMode()) {
            toggleEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The theme is applied before inflation so the inflated views use it. Saved values are
     * restored before initView so that initView and toggleEditMode see them. Calling
     * toggleEditMode(false) on a fresh start returns early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 应用COUI主题设置
        com.garberex.appcompat.theme.a_2.h().a(this)
        themeBinding = ThemeManagerActivityBinding.inflate(layoutInflater)
        setContentView(themeBinding.root)
        // 设备支持时启用广色域
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            this.window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT)
        }
        // 恢复编辑态与选中项
        val isEditMode = savedInstanceState != null && savedInstanceState.getBoolean(KEY_SELECTED_COUNT)
        selectedPositions = savedInstanceState?.getIntegerArrayList(KEY_POSITIONS)
        deleteBgHeight = savedInstanceState?.run {
            getFloat("deleteBgHeight",0f)
        }?: 0f
        LogUtils.debug(TAG, "onCreate themeManagerEdit:$isEditMode deleteBgHeight: $deleteBgHeight")
        initView()
        initAppBarLayout()
        toggleEditMode(isEditMode)
        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.getMenuInflater().inflate(R.menu.menu_subtitle_edit, menu)
        return true
    }

    /**
     * The back callback is synced once more, and the statistics from every delete in this activity
     * are reported as one string.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateBackCallback()
        if (!statisticsCountMap.isEmpty()) {
            val str = com.oplus.statistics.util.e.a(statisticsCountMap).toString()
            StatisticsUtils.reportThemeDelete(str)
        }
    }

    /**
     * Home finishes the activity and the edit item enters edit mode; the superclass is still
     * called for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else if (id == com.oplus.wallpapers.rely.R.id.edit) {
            toggleEditMode(true)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the edit flag, the delete bar height and the indexes of selected cards; the indexes
     * are re-applied by position when data next arrives.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_SELECTED_COUNT, isEditMode)
        outState.putFloat("deleteBgHeight", deleteBgHeight)
        // 保存当前已选中的位置列表
        val list = ArrayList<Int>()
        adapter.currentList.forEachIndexed { index, itemEntity ->
            if(itemEntity is ThemeManagerCardEntity && itemEntity.isEditing){
                LogUtils.debug(TAG,"onSaveInstanceState index:$index")
                list.add(index)
            }
        }
        outState.putIntegerArrayList(
            KEY_POSITIONS, list
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Theme data is reloaded on every start, but only after the statement has been agreed.
     */
    override fun onStart() {
        super.onStart()
        if(StatementUtils.isStatementAgreed(this)){
            initData()
        }
        updateBackCallback()
    }

    /**
     * Clearing selectedPositions stops restored indexes from being applied to later data. Pushing
     * the adapter's current cards back into the live data keeps local deletions when the observer
     * fires again.
     */
    override fun onStop() {
        super.onStop()
        selectedPositions = null
        val list = ArrayList<InspirationThemeData>()
        adapter.currentList.forEach { item ->
            if(item is ThemeManagerCardEntity){
                list.add(item.themeData)
            }
        }
        // 保存主题数据
        viewModel.themeDataLiveData.value = list
        // 保存换肤骨架类型
        updateSkeletonType()
    }

    /**
     * Splits each row's width into equal slots and gives each column left and right insets. Each
     * column's leading inset is the spacing minus the previous column's trailing inset.
     */
    private class GridSpacingDecoration(
        private val columnCount: Int,
        private val outerPadding: Float,
        private val spacing: Float,
        private val extraWidth: Float
    ) : RecyclerView.ItemDecoration() {
        /**
         * Trailing insets recorded per column, seeded for column -1 with spacing minus the outer
         * padding. Each column's value is stored only the first time that column is seen and is
         * not changed afterwards.
         */
        private val offsets = linkedMapOf(-1 to spacing - outerPadding)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // parent宽度
            val parentWidth = (parent.measuredWidth - 2 * outerPadding) + extraWidth
            // Item width is the usable width minus the gaps, divided by the column count; for
            // example, 300 px, spacing 12, outer padding 0 and 3 columns give (300 - 24) / 3 = 92.
            val itemWidth = (parentWidth - spacing * (columnCount - 1)) / columnCount

            if (columnCount > 1) {
                val pos = parent.getChildAdapterPosition(view).takeIf { it >= 0 } ?: parent.getChildLayoutPosition(view)
                // Adapter position 1 maps to column 0. Kotlin's remainder keeps the dividend's
                // sign, so position 0 gives column -1.
                val column = (pos - 1) % columnCount
                val isRtl = view.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
                if (isRtl) {
                    outRect.right = (spacing - (offsets[column - 1] ?: 0f)).roundToInt()
                    outRect.left = ((parent.measuredWidth.toFloat() / columnCount.toFloat()) - outRect.right - itemWidth).roundToInt()
                    if (!offsets.containsKey(column)) {
                        offsets[column] = outRect.left.toFloat()
                    }
                } else {
                    // Continuing the 300 px example with a 100 px slot: column 0 gets left 12 - 12
                    // = 0 and right 100 - 0 - 92 = 8; column 1 gets left 4 and right 4; column 2
                    // gets left 8 and right 0.
                    outRect.left = (spacing - (offsets[column - 1] ?: 0f)).roundToInt()
                    outRect.right = ((parent.measuredWidth.toFloat() / columnCount.toFloat()) - outRect.left - itemWidth).roundToInt()
                    if (!offsets.containsKey(column)) {
                        offsets[column] = outRect.right.toFloat()
                    }
                }
            }
        }
    }
}
