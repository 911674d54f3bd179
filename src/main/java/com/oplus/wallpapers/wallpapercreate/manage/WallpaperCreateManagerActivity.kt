/*
 * Shows the PNG wallpapers kept in an app-private folder as a three-column grid, opens one in the
 * preview screen on tap, and lets the user pick several and delete them. onCreate loads the list
 * once. setupLayout then sizes the cells from the screen and either builds the grid or shows the
 * animated empty view, and initToolbar puts up the normal toolbar. Selection mode starts from the
 * menu or a long press and ends on cancel, back or a confirmed delete. The selectionMode flag, the
 * adapter's delete mode and the toolbar and bottom-bar swap always change together. The bottom
 * navigation bar slides in and out by animating a negative bottom margin.
 */
package com.oplus.wallpapers.wallpapercreate.manage

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import animator.WallpaperItemAnimator
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.R
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.wallpapercreate.manage.customView.BottomMarginView
import com.oplus.wallpapers.wallpaperpreview.WallpaperPreviewActivity
import grid.GridSpacingItemDecoration
import grid.WallpaperGridAdapter
import grid.WallpaperItemTouchListener
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Comparator
import util.ActivityStateHelper
import util.DarkModeChecker
import util.DialogClickListenerWrapper
import util.DividerUtils
import util.PressAnimationHelper
import com.oplus.wallpapers.rely.utils.DisplayUtil as ScreenUtils
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

class WallpaperCreateManagerActivity : BaseWallpaperActivity() {
    private var layoutManager: GridLayoutManager? = null
    private var adapter: WallpaperGridAdapter? = null
    private var gestureHelper: WallpaperItemTouchListener? = null
    /**
     * Multiplies the navigation height so the hidden margin is negative, which pushes the bar
     * below the bottom edge.
     */
    private val hiddenDirection = -1
    /**
     * Margin the bar animates to when shown, so it sits flush with the bottom.
     */
    private var shownMargin = 0
    /**
     * These four values are the control points (0.3, 0) and (0.1, 1) of the cubic easing curve
     * shared by both bottom-bar animators.
     */
    private val interpolatorX1 = 0.3f
    private var interpolatorY1 = 0f
    private val interpolatorX2 = 0.1f
    private val interpolatorY2 = 1f
    private val animationDuration = 500
    private val bottomMarginView = BottomMarginView()
    private var showBottomAnimator: ObjectAnimator? = null
    private var hideBottomAnimator: ObjectAnimator? = null
    /**
     * Set in setupLayout when there is nothing to show; onCreateOptionsMenu reads it to skip the
     * default menu.
     */
    private var empty = false
    private var selectAllCheckBox: COUICheckBox? = null
    /**
     * Records whether the item under the finger was unselected at touch-down.
     */
    private var touchTargetSelected = false
    /**
     * Drives the select-all checkbox toggle; it is flipped after each checkbox click and
     * recomputed after each single tap in selection mode.
     */
    private var allSelected = false
    private var wallpapers: ArrayList<WallpaperInfo>? = null

    private var selectionMode = false

    /**
     * Orders newest first. For example, f1 modified at 2000 and f2 at 1000 give a result of 1000 >
     * 0, so it returns -1 and f1 sorts ahead.
     */
    private class FileModifiedComparator : Comparator<File> {
        override fun compare(f1: File?, f2: File?): Int {
            val result = f1?.lastModified()!! - f2?.lastModified()!!
            return when {
                result > 0 -> -1
                result == 0L -> 0
                else -> 1
            }
        }
    }

    /**
     * Creates the folder if it is missing and keeps only entries ending in ".png", newest first.
     * Each one becomes a WallpaperInfo with only its file path set, and an empty folder yields an
     * empty list.
     */
    private fun loadWallpapers(): ArrayList<WallpaperInfo> {
        val wallpapers = arrayListOf<WallpaperInfo>()
        val wallpaperPath = filesDir.absolutePath + "had_used_wallpaper"
        val dir = File(wallpaperPath)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val files = dir.listFiles()
        if (dir.isDirectory) {
            Arrays.sort(files, FileModifiedComparator())
            files?.forEach {
                val wallpaperFilePath = it.absolutePath
                if (wallpaperFilePath.endsWith(".png")) {
                    val wallpaperInfo = WallpaperInfo()
                    wallpaperInfo.drawableFilePath = wallpaperFilePath
                    wallpapers.add(wallpaperInfo)
                }
            }
        }
        return wallpapers
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallpaper_creat_whole_layout)
        // Loads only when the list is absent or empty, so a list that is already filled is kept.
        if (wallpapers == null || wallpapers?.isEmpty() == true) {
            wallpapers = loadWallpapers()
        }
        selectionMode = false
        // setupLayout must run before initToolbar, because it creates the animators that
        // showNormalToolbar starts. With an empty list they stay null, and the later start calls
        // do nothing.
        setupLayout()
        setupNavigationListener()
        initToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // No menu is offered when there are no wallpapers to select.
        if (!empty) {
            menuInflater.inflate(R.menu.default_wallpaper_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cancel -> {
                if (selectionMode) {
                    exitSelectionMode()
                }
            }

            // Enters selection mode with nothing preselected; the grid is redrawn only when the
            // adapter reports at least one selectable item.
            R.id.select -> {
                if (!selectionMode) {
                    adapter?.let {
                        it.isDeleteMode = true
                        it.setSingleSelect(true)
                        if (it.maxSelectedCount > 0) {
                            it.notifyDataSetChanged()
                        }
                    }
                    selectionMode = true
                    showSelectionToolbar()
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }

        // Reports both handled ids as consumed, even when the mode check made them do nothing.
        return true
    }

    override fun onBackPressed() {
        // In selection mode, back leaves the mode instead of closing the screen.
        if (selectionMode) {
            exitSelectionMode()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cell size in pixels, shared statically so other classes can read it; only setupLayout writes
     * it.
     */
    companion object {
        var itemWidth = 0
            private set

        var itemHeight = 0
            private set
    }

    private fun setupRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(findViewById(R.id.recyclerView), true)
        // The span count of 3 must match the 3 given to GridSpacingItemDecoration below, or the
        // spacing won't line up with the columns.
        this.layoutManager = GridLayoutManager(this, 3)
        this.adapter = WallpaperGridAdapter(this, wallpapers)
        findViewById<COUIRecyclerView>(R.id.recyclerView).let { recyclerView ->
            gestureHelper = WallpaperItemTouchListener(
                this@WallpaperCreateManagerActivity,
                recyclerView,
                object : WallpaperItemTouchListener.Callback {
                    override fun onItemClick(v: View?, position: Int) {
                        // In selection mode a tap toggles the item, then the select-all checkbox
                        // and the title are brought in line with the new count.
                        if (selectionMode) {
                            adapter?.setItemSelected(position)
                            allSelected = adapter?.selectedCount == adapter?.maxSelectedCount
                            // Three-state mapping: with 5 items, 5 selected gives 2, none gives 0,
                            // and 3 gives 1 (partial).
                            selectAllCheckBox?.state = when {
                                allSelected -> 2
                                adapter?.selectedCount == 0 -> 0
                                else -> 1
                            }
                            updateSelectionTitle()
                        } else {
                            // Outside selection mode, the tap opens the preview screen with a file
                            // URI for that wallpaper, or an empty URI if its path is missing.
                            val imagePath = wallpapers?.get(position)?.drawableFilePath
                            val uri = if (imagePath != null) {
                                Uri.fromFile(File(imagePath)) ?: Uri.parse("")
                            } else {
                                Uri.parse("")
                            }

                            startActivity(
                                Intent(
                                    this@WallpaperCreateManagerActivity,
                                    WallpaperPreviewActivity::class.java
                                ).apply {
                                    setDataAndType(uri, "image/*")
                                }
                            )
                        }
                    }

                    // A drag across items selects or clears the range between the two positions,
                    // and only the title is refreshed afterward.
                    override fun onItemRangeSelected(vh: Int, vto: Int, select: Boolean) {
                        adapter?.let {
                            it.rangeSelected(vh, vto, select)
                        }
                        updateSelectionTitle()
                    }

                    override fun onItemTouch(view: View?, position: Int, event: MotionEvent, allowAnim: Boolean): Boolean {
                        // The press scale (to 0.95 over 200 ms) runs only when not selecting and
                        // the listener does not request its own animation.
                        if (!selectionMode && !allowAnim) {
                            PressAnimationHelper.startPressAnimation(view, 0.95f, 200L)
                        }
                        adapter?.let {
                            touchTargetSelected = !it.isItemSelected(position)
                        }
                        // Returning false leaves the touch for the listener's own click,
                        // long-press and drag handling.
                        return false
                    }

                    override fun onItemLongPress(view: View?, position: Int) {
                        // A long press selects the pressed item first, then switches on delete
                        // mode, so the grid opens with that one item checked and the checkbox
                        // shows the partial state 1.
                        if (!selectionMode) {
                            adapter?.let {
                                it.setItemSelected(position, true)
                                it.isDeleteMode = true
                                it.setSingleSelect(true)
                                if (it.maxSelectedCount > 0) {
                                    it.notifyDataSetChanged()
                                }
                            }
                            selectionMode = true
                            showSelectionToolbar()
                            selectAllCheckBox?.state = 1
                        }
                    }
                }
            )
        }
        // Attaches the adapter, layout manager, item animator, spacing and touch listener built
        // above to the same view.
        findViewById<COUIRecyclerView>(R.id.recyclerView).run {
            adapter = this@WallpaperCreateManagerActivity.adapter
            layoutManager = this@WallpaperCreateManagerActivity.layoutManager
            itemAnimator = WallpaperItemAnimator()
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.default_wallpaper_item_space)
                )
            )
            gestureHelper?.let { addOnItemTouchListener(it) }
        }
    }

    /**
     * Clears the adapter's selection and delete mode, then restores the normal toolbar. If the
     * activity's list (the one passed to the adapter) is now empty, the grid is replaced by the
     * empty view and the toolbar menu is cleared.
     */
    private fun exitSelectionMode() {
        adapter?.let {
            it.setSingleSelect(false)
            it.isDeleteMode = false
            it.resetSelectionState()
        }
        selectionMode = false
        showNormalToolbar()
        wallpapers?.let {
            if (it.size == 0) {
                findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
                playEmptyAnimation()
                findViewById<COUIRecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<COUIToolbar>(R.id.toolbar).menu.clear()
            }
        }
    }

    private fun setupNavigationListener() {
        // The only handled item opens the delete confirmation; returning false leaves the item
        // unmarked.
        findViewById<COUINavigationView>(R.id.navi_tool).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.delete -> {
                    showDeleteDialog(WeakReference(this))
                }
            }
            false
        }
    }

    private fun setupLayout() {
        // Cell width is the screen width minus the grid padding and 18 dp of spacing, split over 3
        // columns. For example, width 1080, padding 24 + 24 and 480 dpi give 480 / 160 = 3, so 18
        // × 3 = 54 and (1080 − 48 − 54) / 3 = 326.
        val size = ScreenUtils.getScreenSize(this)
        // Integer division by 160, so 440 dpi counts as 2 and not 2.75.
        val dencity = Integer.valueOf(resources.configuration.densityDpi)
        val dimension: Int = 3 * 6
        val x = (size.x - findViewById<COUIRecyclerView>(R.id.recyclerView).paddingStart - findViewById<COUIRecyclerView>(
            R.id.recyclerView
        ).paddingEnd - dimension * (dencity / 160)) / 3
        itemWidth = x
        // Height keeps the screen's aspect ratio: with the 326 px cell on a 1080 × 2400 screen,
        // 326 × 2400 / 1080 gives 724.
        itemHeight = ((x.toFloat() * size.y.toFloat()) / size.x.toFloat()).toInt()
        updateEmptyImageAlpha()
        findViewById<TextView>(R.id.empty_text_view).text = getString(R.string.wallpaper_create_no_wallpaper)

        // A filled list builds the grid and the bar animators. An empty or absent list shows the
        // animated empty view instead, and the animators stay null.
        this.wallpapers?.let {
            if (it.isNotEmpty()) {
                findViewById<COUIRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                setupRecyclerView()
                initBottomMarginAnimators()
                empty = false
            } else {
                findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
                playEmptyAnimation()
                empty = true
            }
        } ?: run {
            findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
            playEmptyAnimation()
            empty = true
        }
        bottomMarginView.bindView(findViewById(R.id.navi_tool)) // view 将会通过此属性修改marginBottom值
        // The bar starts hidden, one navigation height below the edge, until selection mode slides
        // it in.
        bottomMarginView.bottomMargin =
            -resources.getDimensionPixelSize(R.dimen.default_wallpaper_navigation_height)
    }

    private fun initBottomMarginAnimators() {
        // Both animators drive the "bottomMargin" property of bottomMarginView by name, so it must
        // expose a matching setter.
        showBottomAnimator = ObjectAnimator.ofInt(
            this.bottomMarginView,
            "bottomMargin",
            hiddenDirection * this.resources.getDimensionPixelSize(R.dimen.default_wallpaper_navigation_height),
            shownMargin
        ).apply {
            duration = animationDuration.toLong()
            interpolator = PathInterpolator(
                interpolatorX1, interpolatorY1, interpolatorX2, interpolatorY2
            )
        }

        hideBottomAnimator = ObjectAnimator.ofInt(
            this.bottomMarginView,
            "bottomMargin",
            shownMargin,
            hiddenDirection * this.resources.getDimensionPixelSize(R.dimen.default_wallpaper_navigation_height)
        ).apply {
            duration = animationDuration.toLong()
            interpolator = PathInterpolator(
                interpolatorX1, interpolatorY1, interpolatorX2, interpolatorY2
            )
        }
    }

    private class ActionCallback : ActivityStateHelper.Callback {
        /**
         * Accepts the result for request code 1 and does nothing with it.
         */
        override fun onResult(value: Int) {

        }
    }

    private fun initToolbar() {
        // Dark-mode check and state-helper registration happen before the toolbar becomes the
        // action bar.
        DarkModeChecker.check(this)
        ActivityStateHelper.register(this, 1, ActionCallback())
        setSupportActionBar(findViewById<COUIToolbar>(R.id.toolbar))
        showNormalToolbar()

        // Hides the divider under the toolbar when DividerUtils says so.
        if (DividerUtils.shouldHideDivider(this)) {
            findViewById<View>(R.id.divider_line).visibility = View.GONE
        }
    }

    /**
     * Slides the bottom bar in, drops the up arrow, centres the title and swaps in the selection
     * menu, whose select-all action view is a checkbox.
     */
    private fun showSelectionToolbar() {
        showBottomAnimator?.start()
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(false) }
        findViewById<COUIToolbar>(R.id.toolbar).run {
            menu.clear()
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_default_wallpaper_selected)
        }
        val item = findViewById<COUIToolbar>(R.id.toolbar).menu
            .findItem(R.id.select_all)
        item.actionView?.setPadding(0, 0, 0, 0)
        // The cast requires the select_all action view to be a COUICheckBox and throws otherwise.
        selectAllCheckBox = item.actionView as COUICheckBox
        selectAllCheckBox?.setOnClickListener {
            if (selectionMode) {
                // Clicking while not all are selected selects every item and shows state 2;
                // otherwise it clears them all and shows state 0.
                if (!allSelected) {
                    selectAllCheckBox?.contentDescription = this.resources.getString(R.string.wallpaper_manager_choose_all)
                    adapter?.setAllSelected()
                    selectAllCheckBox?.state = 2
                    updateSelectionTitle()
                } else {
                    selectAllCheckBox?.contentDescription = this.resources.getString(R.string.wallpaper_manager_choose_close_all)
                    adapter?.setSelectedFalseAll()
                    selectAllCheckBox?.state = 0
                    resetSelectionTitle()
                }
                // Flipped after the branch, so the next click takes the other path.
                allSelected = !allSelected
            }
        }
        updateSelectionTitle()
    }

    private fun showNormalToolbar() {
        // Slides the bottom bar out and restores the up arrow, the left-aligned title and the
        // default menu.
        hideBottomAnimator?.start()
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(true) }
        findViewById<COUIToolbar>(R.id.toolbar)?.run {
            menu.clear()
            setIsTitleCenterStyle(false)
            title = this.resources.getString(R.string.default_wallpaper_title)
            inflateMenu(R.menu.default_wallpaper_menu)
        }
    }

    private fun showDeleteDialog(context: WeakReference<Context>) {
        // The count fills both the plural form and the number in the delete button label.
        val selectedCount = adapter?.selectedCount ?: 0
        val deleteTitle = this.resources.getQuantityString(
            R.plurals.wallpaper_delete_items, selectedCount, selectedCount
        )
        // Confirming deletes the adapter's selected items, then leaves selection mode, which may
        // switch to the empty view.
        val deleteListener = DialogClickListenerWrapper.create { dialog, which ->
            adapter?.delete()
            exitSelectionMode()
        }
        // The activity behind the weak reference must still exist here, or the non-null assertion
        // throws.
        val deleteDialog = COUIAlertDialogBuilder(context.get()!!, R.style.COUIAlertDialog_Bottom)
            .setMessage(R.string.wallpaper_create_delete_tips)
            .setNeutralButton(deleteTitle, deleteListener)
            .setNegativeButton(R.string.default_wallpaper_cancel) { di, which ->
                di.dismiss()
            }
            .create()
            .apply {
                if (!isShowing) {
                    show()
                }
            }
        // The dialog is bound to the listener after it is created, because the wrapper is built
        // first.
        deleteListener.bindDialog(deleteDialog)
    }

    override fun onDestroy() {
        // Releases the shared press-animation helper before the activity tears down.
        PressAnimationHelper.release()
        super.onDestroy()
    }

    /**
     * Sets the "n chosen" title and enables the delete action only when the adapter's count is not
     * 0.
     */
    private fun updateSelectionTitle() {
        val selectedCount = adapter?.selectedCount ?: 0
        val title = resources.getQuantityString(
            R.plurals.wallpaper_choose_items,
            selectedCount, selectedCount
        )
        findViewById<COUIToolbar>(R.id.toolbar)?.apply {
            this.title = title
        }
        val deleteItem = findViewById<COUINavigationView>(R.id.navi_tool)
            .menu
            .findItem(R.id.delete)
        deleteItem.isEnabled = adapter?.selectedCount != 0
    }

    private fun updateEmptyImageAlpha() {
        // Dims the empty-state image to 40% in night mode.
        if (COUIDarkModeUtil.isNightMode(this)) {
            findViewById<ImageView>(R.id.empty_image_view).alpha = 0.4f
        }
    }

    /**
     * Shows the zero-count title and disables delete without reading the adapter.
     */
    private fun resetSelectionTitle() {
        val defaultTitle = resources.getQuantityString(
            R.plurals.wallpaper_choose_items, 0, 0
        )
        findViewById<COUIToolbar>(R.id.toolbar)?.apply {
            this.title = defaultTitle
        }
        findViewById<COUINavigationView>(R.id.navi_tool)
            .menu
            .findItem(R.id.delete)
            .apply {
                isEnabled = false
            }
    }

    private fun playEmptyAnimation() {
        val imageViewDrawable = findViewById<ImageView>(R.id.empty_image_view).drawable
        // Only an animated vector drawable is started; any other drawable is left static.
        if (imageViewDrawable is AnimatedVectorDrawable) {
            imageViewDrawable.start()
        }
    }
}
