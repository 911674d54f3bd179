/*
 * Drives a RecyclerView list of theme cards and blank placeholder cells, with press-to-shrink
 * feedback, long-press drag reordering, edit-mode multi-selection with animated checkboxes, and
 * Glide thumbnail loading that falls back to files in the theme's directory. Data enters through
 * submitThemeList into the private items list, which getCurrentList returns, so every notification
 * is issued by hand in updateList rather than by ListAdapter's diffing. The touch listener on each
 * card, the RecyclerView-level touch listener and the view holder animators all share the
 * companion editStatus value, which moves DEFAULT → DRAG_START_ANIMATION → DRAGGING →
 * DRAG_END_ANIMATION and returns to DEFAULT on the next accepted press. Edit mode is a flag plus
 * per-entity isEditing values, pushed to cards through EDIT_MODE_PAYLOAD partial binds. Reading
 * the full theme before editing, persisting new ranks and deleting themes all run in coroutines on
 * Dispatchers.IO.
 */
package com.oplus.wallpapers.business.inspiration.manager

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.animation.f
import com.garberex.appcompat.cardview.COUICardView
import com.garberex.appcompat.checkbox.COUICheckBox
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.ItemSizeHelper
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.oplus.wallpapers.themes.manager.ThemeManagerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min
import kotlin.math.roundToInt

private const val TAG = "ThemeManagerAdapter"

/**
 * Items are typed as Any: a ThemeManagerCardEntity renders as a theme card and any other object as
 * an empty placeholder view; the lint suppression covers the touch listeners, which consume or
 * pass events without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class ThemeManagerAdapter constructor(mContext: ThemeManagerActivity, recyclerView: RecyclerView) : ListAdapter<Any, RecyclerView.ViewHolder>(Diff()) {
    private val activity: ThemeManagerActivity
    private val recyclerView: RecyclerView
    /**
     * Attached to the RecyclerView in init; startDrag is called on it from a card's ACTION_MOVE
     * once editStatus has reached DRAGGING.
     */
    private val itemTouchHelper: ItemTouchHelper =
        ItemTouchHelper(ItemTouchHelperCallback())
    /**
     * Backing list for the whole adapter; null until the first updateList, during which time
     * getCurrentList reports an empty list.
     */
    private var items: List<Any>? = null
    /**
     * Wall-clock milliseconds of the last accepted ACTION_DOWN on a card, compared against
     * LONG_CLOCK_DURATION on move and up.
     */
    var touchDownTime: Long = 0
    /**
     * Set on ACTION_UP to the press length in milliseconds and passed to animateDropBack, which
     * caps the animation at 350 ms; a cancel before any up reuses the value left at 0 by
     * ACTION_DOWN.
     */
    var pressDuration: Long = 0
    /**
     * Bounds of the last pressed card image taken from its left, top, right and bottom; the
     * RecyclerView touch listener ends the drag once the pointer falls outside them.
     */
    private var touchRect: Rect? = null
    /**
     * Holder of the last accepted press; the RecyclerView touch listener does nothing until both
     * this and touchRect have been set.
     */
    private var touchedHolder: ThemeManagerViewHolder? = null
    /**
     * True from itemTouchHelper.startDrag until finishCardDrag; while it is true, isInteractive
     * reports false in the DRAGGING state.
     */
    private var dragging = false
    /**
     * Counts accepted presses so only a single-finger gesture drives the card animations; it goes
     * up on an accepted ACTION_DOWN and down on every ACTION_UP and ACTION_CANCEL.
     */
    private var pointerDownCount = 0
    /**
     * Told after a selection change whether the affected card reaches below the bottom boundary
     * computed from heightLine, together with that card's position.
     */
    var coverListener: OnCoverListener? = null
    private var editMode = false
    private var enabled = true

    /**
     * Positions recorded by setRangeSelected and toggleSelected; kept apart from the per-entity
     * isEditing flags and not cleared when edit mode changes.
     */
    val selectedPositions = HashSet<Int>()

    var itemClickListener: OnItemActionListener? = null

    /**
     * Last entity bound with isSelected set, that is the card currently marked as in use.
     */
    private var selectedItem: ThemeManagerCardEntity? = null
    /**
     * Pixel height reserved above the navigation bar; toggleSelection subtracts it from the screen
     * height to find the line below which a card counts as covered.
     */
    var heightLine: Float = 0f

    /**
     * Thumbnail URL last loaded for the in-use card; updateList compares it with the newly chosen
     * URL to decide whether the in-use card needs an extra rebind.
     */
    private var lastThumbnailUrl = ""

    /**
     * Resets the shared editStatus to DEFAULT for every adapter, since the value lives in the
     * companion object rather than in this instance.
     */
    init {
        this.activity = mContext
        this.recyclerView = recyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView)
        editStatus.value = ANIMATE_STATUS_DEFAULT
        // Observes touches across the whole list and always returns false, so scrolling and
        // ItemTouchHelper still receive every event.
        recyclerView.setOnTouchListener { view, event ->
            val rect = touchRect ?: return@setOnTouchListener false
            val holder = touchedHolder ?: return@setOnTouchListener false

            if (event != null && view != null) {
                val action = event.actionMasked

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                    // Once ItemTouchHelper has taken the drag (DRAGGING with dragging true) or the
                    // end animation is running, leaving the card no longer ends the drag from
                    // here.
                    if (!isInteractive()) return@setOnTouchListener false
                    // Example: with touchRect (0, 0, 300, 500), a move reported at (320, 100) lies
                    // outside, so the pressed card is animated back to normal and editStatus
                    // becomes DRAG_END_ANIMATION.
                    if (!rect.contains(event.x.roundToInt(), event.y.roundToInt())) {
                        finishCardDrag(holder)
                    }
                }
            }
            false
        }
    }

    /**
     * ListAdapter's own list is never submitted; every currentList read in this class therefore
     * goes through items.
     */
    override fun getCurrentList(): List<Any> {
        return items ?: ArrayList()
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    // 2：主题卡片，3：空白占位
    override fun getItemViewType(position: Int): Int {
        return if(currentList[position] is ThemeManagerCardEntity) 2 else 3
    }

    /**
     * View type 2 inflates the theme card layout, TITLE_VIEW_HOLDER_NUMBER inflates the title
     * layout, and every other type gets a bare View used as a placeholder cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE_VIEW_HOLDER_NUMBER -> {
                ThemeMangerTitleViewHolder(
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_title_theme_manager_adapter, parent, false)
                )
            }
            2 -> {
                ThemeManagerViewHolder(
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_theme_manager_adapter, parent, false)
                )
            }
            else -> {
                ThemeMangerEmptyViewHolder(
                    View(activity)
                )
            }
        }
    }

    /**
     * Reapplies checkbox visibility whenever a card enters the window in edit mode: cards marked
     * selected or in use fade their checkbox out, the rest fade it in, and the checked state is
     * restored from the entity's isEditing flag.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ThemeManagerViewHolder && editMode) {
            val item = currentList.getOrNull(holder.layoutPosition)
            if(item is ThemeManagerCardEntity) {
                if(item.isSelected || item.themeData.inUse) {
                    animateAlpha(holder.checkBox, false, "onViewAttachedToWindow", holder.layoutPosition)
                } else {
                    AppLogger.i(TAG, "onViewAttachedToWindow show:$editMode")
                    animateAlpha(holder.checkBox, editMode, "onViewAttachedToWindow", holder.layoutPosition)
                }
                holder.checkBox.isChecked = item.isEditing
            }
        }
    }

    /**
     * Full bind for a card: labels, thumbnail and listeners are rebuilt, and outside edit mode the
     * checkbox is unchecked and faded out; positions outside the list are logged and skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if ((position >= 0 && position < currentList.size).not()) {
            AppLogger.w(TAG, "Invalid position: $position")
            return
        }
        AppLogger.i(TAG, "position:$position  status:${editStatus.value}")
        val item = currentList[position]
        if(holder is ThemeManagerViewHolder && item is ThemeManagerCardEntity) {
            bindItemState(item, holder)
            bindItemListeners(holder, item)

            // In edit mode the checkbox is left alone here; onViewAttachedToWindow and the payload
            // bind set it instead.
            if (!editMode) {
                holder.checkBox.isChecked = false
                animateAlpha(holder.checkBox, false, "onBindViewHolder", holder.layoutPosition)
            }
        }
    }

    /**
     * Partial bind: when EDIT_MODE_PAYLOAD is present only the checkbox changes, so the thumbnail
     * is not reloaded; without it the call falls back to the full bind.
     */
    override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains(EDIT_MODE_PAYLOAD)) {
            val item = currentList[position]
            if(item is ThemeManagerCardEntity && holder is ThemeManagerViewHolder) {
                // Example: an unselected card in edit mode shows its checkbox with isEditing as
                // the checked state; leaving edit mode, or the in-use card, unchecks it and fades
                // it to 0 over 100 ms before hiding it.
                if (editMode && item.isSelected.not()) {
                    holder.checkBox.isChecked = item.isEditing
                    animateAlpha(holder.checkBox, editMode, "onBindViewHolder with payloads", holder.layoutPosition)
                } else {
                    AppLogger.i(TAG, "onBindViewHolder inUseTemp position:$position")
                    holder.checkBox.isChecked = false
                    // Drops any running view animation before the fade so the alpha change starts
                    // from the current state.
                    holder.checkBox.clearAnimation()
                    holder.checkBox.animate().alpha(0f)
                        .setDuration(100L)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(Runnable { hideHolderView(holder) })
                        .start()

                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Reached only from the payload bind's fade-out end action, where the holder is already known
     * to be a ThemeManagerViewHolder.
     */
    private fun hideHolderView(holder: RecyclerView.ViewHolder) {
        (holder as ThemeManagerViewHolder).checkBox.visibility = View.INVISIBLE
    }

    /**
     * Returns false and keeps the current list when given an empty list; every element is cast to
     * ThemeManagerCardEntity, so a null or any other object makes the cast throw before the list
     * is replaced.
     */
    fun submitThemeList(originData: List<Any?>): Boolean {
        if (originData.isEmpty()) return false
        val list = arrayListOf<Any>()
        originData.forEach { item ->
            item as ThemeManagerCardEntity
            AppLogger.i(TAG, "originDataId:${item.themeData.id} originDataRank: ${item.themeData.rank}")
            list.add(item)
        }
        updateList(list)
        return true
    }

    /**
     * Picks a refresh strategy from the sizes of the new and old lists. Example: old size 5 and
     * new size 6 takes the growth branch, 5 and 5 the equal branch, 5 and 4 the deletion branch.
     */
    private fun updateList(list: MutableList<Any>?) {
        val newSize = list?.size ?: 0
        val oldSize = items?.size ?: 0

        when {
            // 新集合长度大于旧集合,说明有增加
            newSize > oldSize -> {
                // 清除掉原来的inUse
                items?.let { itemsList ->
                    for (index in itemsList.indices) {
                        val item = itemsList[index] as? ThemeManagerCardEntity
                        if (item?.themeData?.inUse == true) {
                            // 需刷新一下
                            item.themeData.inUse = false
                            notifyItemChanged(index)
                        }
                    }
                }
                items = list
                notifyDataSetChanged()

                // Every in-use entity in the new list becomes selected; an extra rebind is
                // requested only when the thumbnail URL it would load differs from
                // lastThumbnailUrl.
                list?.let {
                    for (index in it.indices) {
                        val item = list[index] as? ThemeManagerCardEntity
                        if (item?.themeData?.inUse == true) {
                            item.isSelected = true
                            val newThumbnailUrl = if(useOutThumbnail(activity, item)) item.themeData.outThumbnail else item.themeData.thumbnail
                            if (item.isSelected && lastThumbnailUrl != newThumbnailUrl) {
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            // 2个列表长度相同
            newSize == oldSize -> {
                // Compares old and new entries position by position and rebinds only where inUse
                // or rank differs; placeholders on both sides default to false and Int.MIN_VALUE
                // and so compare equal. Example: rank 4 at index 2 becoming 5 rebinds index 2
                // only.
                items?.let { itemsList ->
                    for (index in itemsList.indices) {
                        val item = itemsList[index] as? ThemeManagerCardEntity
                        val listItem = list?.getOrNull(index) as? ThemeManagerCardEntity
                        val itemInUse = item?.themeData?.inUse ?: false
                        val listInUse = listItem?.themeData?.inUse ?: false
                        val itemRank = (item?.themeData?.rank ?: Int.MIN_VALUE)
                        val listRank = (listItem?.themeData?.rank ?: Int.MIN_VALUE)
                        if (itemInUse != listInUse || itemRank != listRank) {
                            AppLogger.i(TAG, "itemInUse:$itemInUse,listInUse:$listInUse,itemRank:$itemRank,listRank:$listRank")
                            notifyItemChanged(index)
                        }
                    }
                }
                // The rebinds above run on a later layout pass, after items has been replaced
                // here, so they read the new entities.
                items = list

                list?.let {
                    for (index in it.indices) {
                        val item = it[index] as? ThemeManagerCardEntity
                        if (item?.themeData?.inUse == true) {
                            item.isSelected = true
                            val newThumbnailUrl = if(useOutThumbnail(activity, item)) item.themeData.outThumbnail else item.themeData.thumbnail
                            if (item.isSelected && lastThumbnailUrl != newThumbnailUrl) {
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            // 有删除数据
            else -> {
                // Shrinking lists are fully refreshed, and each in-use entity is marked selected
                // and rebound without comparing its thumbnail URL.
                AppLogger.i(TAG, "some delete")
                items = list
                notifyDataSetChanged()

                items?.let {
                    for (index in it.indices) {
                        val item = it[index] as? ThemeManagerCardEntity
                        if (item?.themeData?.inUse == true) {
                            item.isSelected = true
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the in-use label and records selectedItem for selected entities, shows the store label
     * only for themes whose themeTypeByFrom is "ClassicTheme", then starts the thumbnail load.
     */
    private fun bindItemState(itemData: ThemeManagerCardEntity, holder: ThemeManagerViewHolder) {
        if (itemData.isSelected) {
            holder.inUseText.visibility = View.VISIBLE
            holder.inUseText.isSelected = true
            selectedItem = itemData
        } else {
            holder.inUseText.visibility = View.GONE
        }

        if ("ClassicTheme" == itemData.themeData.themeTypeByFrom) {
            holder.storeLabel.visibility = View.VISIBLE
        } else {
            holder.storeLabel.visibility = View.GONE
        }

        val context = holder.itemView.context
        // The outer thumbnail is used only when useOutThumbnail allows it; otherwise the regular
        // thumbnail URL is loaded.
        val thumbnailUrl = if (useOutThumbnail(context, itemData)) itemData.themeData.outThumbnail else itemData.themeData.thumbnail
        // A rebound holder drops its earlier request, so the previous theme's thumbnail cannot land on it.
        GlideUtils.getRequestManager(holder.itemView)?.clear(holder.thumbnailTarget)
        loadThumbnail(itemData, holder, thumbnailUrl)
    }

    /**
     * Listeners capture this holder and entity, so each bind replaces the previous set and they
     * always act on the entity last bound.
     */
    private fun bindItemListeners(holder: ThemeManagerViewHolder, itemData: ThemeManagerCardEntity) {
        holder.widgetImage.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // In edit mode the listener steps aside, letting the view's own click handling
                // toggle selection.
                if(editMode) return false
                if (event == null || view == null) return false
                return when(event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Only the first finger of a gesture is accepted; a second pointer or a
                        // count already at 1 is rejected.
                        if (pointerDownCount < 1 && event.pointerCount <= 1) {
                            pointerDownCount++
                            AppLogger.i(TAG, "ACTION_DOWN with mEditStatus: ${editStatus.value}")
                            touchDownTime = System.currentTimeMillis()
                            pressDuration = 0
                            touchRect = Rect(view.left, view.top, view.right, view.bottom)
                            touchedHolder = holder
                            // A press after a finished drag resets the lingering end state to
                            // DEFAULT so this press can start a new drag.
                            if (editStatus.value == ANIMATE_STATUS_DRAG_END_ANIMATION) {
                                editStatus.value = ANIMATE_STATUS_DEFAULT
                                AppLogger.i(TAG, "mEditStatus changed: ${editStatus.value} after ACTION_DOWN")
                            }

                            holder.animateZoomIn()
                            // Returning true consumes the down, so the view's own click and
                            // long-click handling does not see this gesture; taps are handled in
                            // ACTION_UP instead.
                            true
                        } else {
                            AppLogger.w(TAG, "ACTION_POINT_DOWN pointDownCount:$pointerDownCount, pointCount:${event.pointerCount}")
                            false
                        }
                    }

                    // Example: a 120 ms press counts as a tap, opening the theme and springing
                    // back over 120 ms; a 500 ms press ends any drag or pending drag instead, and
                    // does nothing if the end animation is already running.
                    MotionEvent.ACTION_UP -> {
                        pointerDownCount--
                        pressDuration = System.currentTimeMillis() - touchDownTime
                        if (pressDuration < LONG_CLOCK_DURATION) {
                            navigateToEditOrStore(activity, holder.layoutPosition)
                            holder.animateDropBack(pressDuration)
                            false
                        } else {
                            AppLogger.i(TAG, "ACTION_UP with mEditStatus: ${editStatus.value}")
                            when (editStatus.value) {
                                ANIMATE_STATUS_DRAGGING, ANIMATE_STATUS_DRAG_START_ANIMATION -> {
                                    finishCardDrag(holder)
                                }
                                ANIMATE_STATUS_DEFAULT -> {
                                    finishCardDrag(holder)
                                }
                            }
                            true
                        }
                    }

                    // Nothing happens until the press has lasted LONG_CLOCK_DURATION. After that
                    // the first move switches DEFAULT to DRAG_START_ANIMATION and starts the
                    // zoom-out, whose start moves the state to DRAGGING, so a later move is the
                    // one that calls startDrag.
                    MotionEvent.ACTION_MOVE -> {
                        if (System.currentTimeMillis() - touchDownTime < LONG_CLOCK_DURATION) {

                        } else {
                            AppLogger.i(TAG, "ACTION_MOVE with mEditStatus: ${editStatus.value}")
                            when (editStatus.value) {
                                ANIMATE_STATUS_DEFAULT -> {
                                    // 从默认状态开始，立即进入缩放动画
                                    editStatus.value = ANIMATE_STATUS_DRAG_START_ANIMATION
                                    AppLogger.i(TAG, "mEditStatus changed: ${editStatus.value} after cardZoomAnimationStart")
                                    applyEditStateTo(holder)
                                }
                                ANIMATE_STATUS_DRAGGING -> {
                                    AppLogger.i(TAG, "start drag")
                                    itemTouchHelper.startDrag(holder)
                                    dragging = true
                                }
                                else -> {

                                }
                            }
                        }

                        true
                    }

                    // A cancelled press that never began a drag springs back; in the other states
                    // finishCardDrag or the drag itself restores the card.
                    MotionEvent.ACTION_CANCEL -> {
                        pointerDownCount--
                        if(editStatus.value == ANIMATE_STATUS_DEFAULT) {
                            holder.animateDropBack(pressDuration)
                        }
                        false
                    }

                    else -> false
                }
            }
        })

        // Outside edit mode this opens the theme; in edit mode it toggles the card's selection.
        holder.widgetImage.setOnClickListener {
            if (!editMode) {
                navigateToEditOrStore(activity, holder.layoutPosition)
            } else {
                toggleSelection(holder, itemData)
            }
        }

        // Consumes the long press when the list holds one item or fewer, otherwise leaves it to
        // itemClickListener; with no listener set the press is not consumed.
        holder.widgetImage.setOnLongClickListener {
            currentList.size <= 1 || itemClickListener?.onItemLongClick(holder.previewImage, holder.layoutPosition) == true
        }

        holder.checkBox.setOnClickListener {
            toggleSelection(holder, itemData)
        }

        // Screen readers hear the in-use string for the selected card and the my-theme string for
        // all others.
        holder.widgetImage.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo( host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (itemData.isSelected) {
                    info.contentDescription =
                        holder.itemView.context.resources.getString(R.string.them_manager_item_in_use)
                } else {
                    info.contentDescription =
                        holder.itemView.context.resources.getString(R.string.my_theme)
                }
            }
        })
    }

    /**
     * Themes that isThemeStoreJumpTheme accepts are opened through an intent carrying only their
     * jump URI as data, with FLAG_ACTIVITY_NEW_TASK added when the context is not an Activity;
     * other themes go to the editor. A click statistic is reported either way, and only
     * ActivityNotFoundException is caught.
     */
    private fun navigateToEditOrStore(context: Context, position: Int) {
        try {
            val item = items?.getOrNull(position) ?: return
            var themeType = ""
            val themeData = (item as? ThemeManagerCardEntity)?.themeData
            if(ThemeStoreUtils.isThemeStoreJumpTheme(themeData)) {
                val architectureDetailIntent = Intent()
                architectureDetailIntent.data = Uri.parse(themeData!!.themeStoreJumpAction)
                if (context !is Activity) {
                    architectureDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(architectureDetailIntent)
            } else {
                // A null themeType becomes the text "null"; for store jumps themeType stays empty
                // in the report.
                themeType = themeData?.themeType.toString()
                startEditActivity(context, position)
            }
            AppLogger.i(TAG, "navigationToEditOrThemeStore id: ${themeData?.id}  position:${position} rank: ${themeData?.rank}",)
            StatisticsUtils.reportClickInspirationTemplate("1", themeType)
            AppLogger.i(TAG, "StatisticsInfo statsClickInspirationTemplate33 $themeType")
        } catch (e: ActivityNotFoundException) {
            AppLogger.w(TAG, "start themestore Activity error: " + e.message)
        }
    }

    /**
     * Example: a pad in landscape uses outThumbnail whenever it is non-empty; a fold-only device
     * uses it only while folded and non-empty; every other device always uses thumbnail.
     */
    private fun useOutThumbnail(context: Context, item: ThemeManagerCardEntity): Boolean {
        if (DisplayUtils.isPadDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return !TextUtils.isEmpty(item.themeData.outThumbnail)
        } else if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            return !DisplayUtils.isSystemFoldingOpen(context) && !TextUtils.isEmpty(item.themeData.outThumbnail)
        } else {
            return false
        }
    }

    /**
     * Ignored outside edit mode and for the in-use card. Otherwise the checkbox becomes the
     * inverse of the entity's isEditing flag and that value is written back to the entity at the
     * holder's position.
     */
    private fun toggleSelection(holder: ThemeManagerViewHolder, itemData: ThemeManagerCardEntity) {
        if (!editMode || itemData.isSelected) return

        holder.checkBox.isChecked = !((currentList.getOrNull(holder.layoutPosition) as? ThemeManagerCardEntity)?.isEditing ?: false)
        currentList.forEachIndexed { index, listItem ->
            if (index == holder.layoutPosition && listItem is ThemeManagerCardEntity) {
                listItem.isEditing = holder.checkBox.isChecked
            }
        }

        // 检查底部是否被完全覆盖
        val checkRect = Rect()
        holder.previewImage.getGlobalVisibleRect(checkRect)  //获取当前item的Rect
        // System resources give the whole display's height, not the window's.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val heightLineValue = screenHeight - SystemBarUtil.getNavigationBarHeight(activity) - heightLine

        // Example: a 2400 px screen, a 100 px navigation bar and heightLine 300 put the line at
        // 2000; a card whose visible bottom is 2100 counts as covered.
        val isCovered = checkRect.bottom > heightLineValue
        AppLogger.i(TAG, "isCovered:$isCovered checkRect.bottom:${checkRect.bottom} heightLine:$heightLineValue")
        coverListener?.onCoverChanged(isCovered, holder.layoutPosition)

        itemClickListener?.onItemSelected(holder.previewImage, holder.layoutPosition)
    }

    /**
     * Non-card positions are ignored. The theme is reread from the repository by id on an IO
     * coroutine, falling back to the entity's own data when the id is null or the lookup returns
     * null, and the editor is started back on the main thread.
     */
    private fun startEditActivity(context: Context, pos: Int) {
        val item = currentList.getOrNull(pos) ?: let {
            AppLogger.w(TAG, "startEditActivity position error: $pos")
            return
        }
        if (item !is ThemeManagerCardEntity) return
        // The scope is created per call and is not cancelled by this class.
        CoroutineScope(Dispatchers.IO).launch {
            val bundle = Bundle()
            val data = item.themeData.id?.let {
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getInspirationThemeById(
                    it
                )
            } ?: item.themeData
            bundle.putParcelable("themeData", data)
            bundle.putBoolean("updateTheme", true)
            bundle.putInt("from_type", 3)
            bundle.putInt("entry", 11)
            withContext(Dispatchers.Main) {
                ServiceProvider.getService(IThemeEditService::class.java)!!.startEditActivity(context, bundle)
            }
        }
    }

    /**
     * 判断交互状态，包括拖拽动画过程
     */
    private fun isInteractive(): Boolean {
        // Returns false once ItemTouchHelper owns the drag, so the RecyclerView listener stops
        // ending it when the finger leaves the card's original bounds.
        return when (editStatus.value) {
            ANIMATE_STATUS_DEFAULT,
            ANIMATE_STATUS_DRAG_START_ANIMATION
                -> true

            ANIMATE_STATUS_DRAGGING -> !dragging // 还未拖拽
            else -> false // ANIMATE_STATUS_DRAG_END_ANIMATION
        }
    }

    /**
     * Only the drag-start state triggers the zoom-out; its start listener then advances editStatus
     * to DRAGGING.
     */
    private fun applyEditStateTo(holder: ThemeManagerViewHolder) {
        if (editStatus.value == ANIMATE_STATUS_DRAG_START_ANIMATION) {
            holder.animateZoomOut()
        }
    }

    /**
     * Leaves editStatus at DRAG_END_ANIMATION until the next accepted ACTION_DOWN resets it, which
     * keeps isInteractive false in between.
     */
    fun finishCardDrag(viewHolder: ThemeManagerViewHolder) {
        editStatus.value = ANIMATE_STATUS_DRAG_END_ANIMATION
        viewHolder.animateToNormal()
        dragging = false
    }

    /**
     * Items count as the same whenever the new item is an instance of the old item's class;
     * contents are compared by equality only when both are InspirationThemeData, and every other
     * pair counts as unchanged.
     */
    class Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem.javaClass.isInstance(newItem)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is InspirationThemeData && newItem is InspirationThemeData) {
                oldItem == newItem
            } else {
                true
            }
        }
    }

    /**
     * Both offsets come from left and top within their parents. Example: image at (20, 30) and a
     * 100 by 40 label at (40, 50) give Rect(20, 20, 120, 60).
     */
    fun getLabelRect(imageView: ImageView, label: RoundFrameLayout): Rect {
        val location = IntArray(2)
        imageView.getLocationOnScreen(location)
        val imageLeft = imageView.left
        val imageTop = imageView.top

        // 获取labelView相对于HolderViewImage的坐标
        val labelLeft = label.left
        val labelTop = label.top
        val labelWidth = label.width
        val labelHeight = label.height

        // 计算labelView相对于HolderViewImage的坐标
        val relativeLeft = labelLeft - imageLeft
        val relativeTop = labelTop - imageTop
        return Rect(relativeLeft, relativeTop, relativeLeft + labelWidth, relativeTop + labelHeight)
    }

    /**
     * Loads through BitmapAssertModel with a default placeholder and no disk cache; the returned
     * target is kept on the holder so bindItemState can clear it on the next bind, and it is null
     * when no request manager is available.
     */
    fun loadThumbnail(itemData: ThemeManagerCardEntity, holder: ThemeManagerViewHolder, url: String) {
        val requestManager = GlideUtils.getRequestManager(holder.itemView)
        holder.thumbnailTarget = requestManager?.load(BitmapAssertModel(activity, url))?.placeholder(R.drawable.placeholder_default)?.diskCacheStrategy(
            DiskCacheStrategy.NONE)?.apply(GlideOptionsUtils.getRequestOptions(activity))
            ?.into(object : CustomTarget<Drawable?>() {
                // On fold-only devices that are unfolded, a "ClassicTheme" image whose aspect
                // ratio differs from the screen is converted to a bitmap and shown through
                // setTopHalfImage; all other cases show the drawable as is.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    // 处理折叠屏展开/折叠状态下的图片显示
                    if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
                        val context = holder.itemView.context
                        if (DisplayUtils.isSystemFoldingOpen(context) && "ClassicTheme" == itemData.themeData.themeTypeByFrom
                            && !DisplayUtils.isSameRatioAsScreen(activity, resource.intrinsicWidth, resource.intrinsicHeight)) {
                            val bitmap = BitmapUtil.drawableToBitmap(resource)
                            if (bitmap != null) {
                                BitmapUtil.setTopHalfImage(
                                    holder.widgetImage, bitmap, holder.itemView.context.resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_image_width)
                                )
                            }
                        } else {
                            holder.widgetImage.setImageDrawable(resource)
                        }
                    } else {
                        holder.widgetImage.setImageDrawable(resource)
                    }

                    val imageWidth = holder.widgetImage.width
                    val imageHeight = holder.widgetImage.height
                    // Before layout the image has no size, so the label colour check is skipped
                    // and the label keeps its previous background.
                    if (imageWidth == 0 || imageHeight == 0) {
                        return
                    }
                    // When the image area under the store label is distinguishable from the night
                    // button colour, the label takes that night colour; otherwise it takes the day
                    // colour.
                    if (BitmapUtil.isDrawableColorDistinguishable(
                            resource, getLabelRect(holder.widgetImage, holder.storeLabel),
                            imageWidth, imageHeight, ContextCompat.getColor(activity, R.color.edit_btn_background_color_night)
                        )
                    ) {
                        holder.storeLabel.setBackgroundColor(
                            ContextCompat.getColor(activity, R.color.edit_btn_background_color_night))
                    } else {
                        holder.storeLabel.setBackgroundColor(
                            ContextCompat.getColor(activity, R.color.edit_btn_background_color))
                    }
                }

                // Clearing the image on cancel or recycle stops a recycled card from showing the
                // previous theme's picture.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.widgetImage.setImageDrawable(null)
                }

                // On failure the theme's directory is searched for a thumbnail file. If the match
                // equals the URL that just failed, a temporary drawable is shown on previewImage;
                // otherwise loading retries with the match, so a second failure on the same file
                // ends in the drawable as long as the directory still yields the same first match.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    val dirPath = itemData.themeData.id?.let {
                        ThemeResourceSaver.getThemeDirPath(it, activity)
                    }
                    val newUrl = dirPath?.let {
                        findThumbnailPath(it)
                    } ?: ""
                    AppLogger.i(TAG,"glideLoadThumbnail fail! oldUrl:${url} find newUrl:${newUrl}")
                    if (newUrl == url) {
                        AppLogger.i(TAG, "glideLoadThumbnail fail! show placeholder!\n url:${url}")
                        val newDrawable = AppCompatResources.getDrawable(activity, R.drawable.live_paper_temporary)
                        holder.previewImage.setImageDrawable(newDrawable)
                    } else {
                        loadThumbnail(itemData, holder, newUrl)
                    }
                }
            })

        // Recorded for the selected card when the load is started, whether or not it later
        // succeeds.
        if (itemData.isSelected) {
            lastThumbnailUrl = url
        }
    }

    /**
     * On an IO coroutine, gives cards descending ranks in list order starting from the list size
     * minus one and saves each one. Example: [card, card, placeholder, card] gets ranks 3, 2 and
     * 1, since placeholders are skipped without using up a rank.
     */
    fun resetThemeRank(fromPosition: Int, toPosition: Int) {
        var targetThemeType = "1"
        CoroutineScope(Dispatchers.IO).launch {
            // 仅主题卡片参与排序，rank从大到小依次递减
            var rank = currentList.size - 1

            currentList.forEachIndexed { index, item ->
                val themeItem = item as? ThemeManagerCardEntity ?: return@forEachIndexed
                themeItem.themeData.rank = rank--
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.updateInspirationTheme(themeItem.themeData)
                AppLogger.i(TAG, "resetThemeRank: id=${themeItem.themeData.id} rank=${themeItem.themeData.rank} themeType=${themeItem.themeData.themeType}")
                // The sort statistic is sent once, at fromPosition; the target type comes from the
                // card at toPosition unless fromPosition is 0, which keeps the default "1".
                if(index == fromPosition) {
                    if (index > 0) {
                        val targetItem = currentList[toPosition] as? ThemeManagerCardEntity
                        if (targetItem != null) {
                            targetThemeType = StatisticsUtils.getThemeStatType(targetItem.themeData).toString()
                        }
                    }
                    AppLogger.i(TAG, "StatisticsInfo statsSortTheme targetThemeType $targetThemeType fromPosition $fromPosition toPosition $toPosition")
                    StatisticsUtils.reportSortMyTheme(targetThemeType, toPosition.toString())
                }
            }
        }

    }

    /**
     * Covers start through end inclusive. Selecting marks only cards not in use and records their
     * positions; deselecting removes the positions and clears isEditing on any card in the range.
     * The partial refresh then fades each checkbox to match.
     */
    fun setRangeSelected(start: Int, end: Int, selected: Boolean) {
        for (i in start..end) {
            if (selected) {
                currentList.forEachIndexed { index, itemData ->
                    if(itemData is ThemeManagerCardEntity && index == i) {
                        if (!itemData.isSelected) {
                            itemData.isEditing = true
                            selectedPositions.add(i)
                        }
                    }
                }
            } else {
                selectedPositions.remove(i)
                currentList.forEachIndexed { index, itemData ->
                    if(itemData is ThemeManagerCardEntity && index == i) {
                        itemData.isEditing = false
                    }
                }
            }
        }

        // Covered means selecting with end among the last two positions. Example: with 10 items,
        // end 8 is greater than 7, so the listener hears true.
        val isCovered: Boolean = selected && end > currentList.size - 3
        coverListener?.onCoverChanged(isCovered, end)
        notifyItemRangeChanged(start, end - start + 1, EDIT_MODE_PAYLOAD)
    }

    /**
     * Does nothing when the mode is unchanged; otherwise clears isEditing on every card and sends
     * each a payload bind so checkboxes fade in or out without reloading thumbnails.
     */
    fun setEditMode(mode: Boolean) {
        AppLogger.i(TAG, "setEditMode: mode:$mode editMode:${this.editMode}")
        if (this.editMode == mode) return
        this.editMode = mode
        currentList.forEachIndexed { index, itemData ->
            if(itemData is ThemeManagerCardEntity) {
                itemData.isEditing = false
                notifyItemChanged(index, EDIT_MODE_PAYLOAD)
            }
        }
    }

    // 是否为编辑模式
    fun isEditMode(): Boolean {
        return this.editMode
    }

    /**
     * Changes only selectedPositions; entities and checkboxes are not touched.
     */
    fun toggleSelected(pos: Int) {
        if (selectedPositions.contains(pos)) selectedPositions.remove(pos) else selectedPositions.add(pos)
    }

    /**
     * Sets isEditing on every card not in use, then sends payload binds only to attached children;
     * off-screen cards pick up the state when they are attached again, and a non-card child sends
     * its payload to position 0.
     */
    fun selectAll(choose: Boolean) {
        currentList.forEach { item ->
            if (item is ThemeManagerCardEntity && !item.isSelected) {
                item.isEditing = choose
            }
        }
        val layoutManager = recyclerView.layoutManager ?: return
        val childCount = layoutManager.childCount
        for (i in 0 until childCount) {
            val curItem = layoutManager.getChildAt(i)
            val holder = curItem?.let { recyclerView.getChildViewHolder(it) } as? ThemeManagerViewHolder
            notifyItemChanged(holder?.layoutPosition ?: 0, EDIT_MODE_PAYLOAD)
        }
    }

    /**
     * On an IO coroutine, each id and, on pads and fold-only devices, the id of the record
     * getThemeDataByPid returns for it, have their directories removed, then all collected ids are
     * deleted from the repository in one call. The adapter list itself is not changed here.
     */
    fun deleteThemes(deleteIds: MutableList<Int>) {
        val ids = mutableListOf<Int>()
        CoroutineScope(Dispatchers.IO).launch {
            deleteIds.forEach { deleteId ->
                val mergeId = if(DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(activity)) {
                    ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getThemeDataByPid(
                        deleteId)?.id
                } else null

                if (mergeId != null) {
                    ids.add(mergeId)
                    deleteThemeDir(mergeId)
                }
                ids.add(deleteId)
                deleteThemeDir(deleteId)
            }
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.deleteThemes(ids)
        }
    }

    /**
     * A directory is removed only when it exists and BitmapFileUtils.isPathValid accepts it.
     */
    private fun deleteThemeDir(themeId: Int) {
        val thumbnailPath = ThemeResourceSaver.getThemeDirPath(themeId, activity)
        AppLogger.i(TAG, "delete theme dir $thumbnailPath")
        if (File(thumbnailPath).exists() && BitmapFileUtils.isPathValid(activity, thumbnailPath)) {
            File(thumbnailPath).deleteRecursively()
        }
    }

    /**
     * Returns an empty string when the path is not a directory or nothing matches; with several
     * matches the first in File.listFiles order is returned, and that order is not defined.
     */
    fun findThumbnailPath(directoryPath: String): String {
        val directory = File(directoryPath)
        if (!directory.isDirectory) return ""
        val file = directory.listFiles { dir, name ->
            return@listFiles isThumbnailFile(dir, name)
        }?.toList() ?: emptyList<File>()
        return if (file.isNotEmpty()) file.first().path else ""  //返回第一个匹配的thumbnail路径
    }

    /**
     * Example: "thumbnail3" and "origin_thumbnail12" match, while "thumbnail" and "thumbnail.png"
     * do not, since both patterns require trailing digits and nothing after them.
     */
    private fun isThumbnailFile(file: File, fileName: String): Boolean {
        // origin_thumbnail 或 thumbnail + 1位以上数字
        val regex1 = "^origin_thumbnail(\\d+)$"
        val regex2 = "^thumbnail(\\d+)$"
        return fileName.matches(regex1.toRegex()) || fileName.matches(regex2.toRegex())
    }

    /**
     * Receives whether the affected card is covered and that card's position.
     */
    fun interface OnCoverListener {
        fun onCoverChanged(isCovered: Boolean, position: Int)
    }

    /**
     * onItemLongClick's result decides whether a card's long press is consumed.
     */
    interface OnItemActionListener {
        fun onItemSelected(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int): Boolean
    }

    /**
     * Visibility is set before the spring runs, so a hidden view is already INVISIBLE while its
     * alpha springs from 1 to 0; a shown view springs from 0 to 1 without overshoot.
     */
    private fun animateAlpha(view: View, show: Boolean, from: String, position: Int) {
        AppLogger.i(TAG,"alphaDismissSpringAnimation show:$show from:$from position:$position")
        view.visibility = if (show) View.VISIBLE else View.INVISIBLE
        // 创建一个弹簧动画，作用于指定的View的Alpha属性
        val springAnimation = SpringAnimation(view, DynamicAnimation.ALPHA)
        // 定义最终的透明度值，显示为1，隐藏为0
        val finalAlpha = if (show) 1f else 0f
        // 创建弹簧力，控制动画的终点位置
        val spring = SpringForce()
        spring.finalPosition = finalAlpha
        // 设置弹簧的硬度
        spring.stiffness = 631.65f
        // 设置阻尼比，无回弹
        spring.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY

        springAnimation.spring = spring

        view.alpha = if (show) 0f else 1f

        // 启动弹簧动画
        springAnimation.start()


    }

    /**
     * Holds the animation durations and animated property names shared by the card holder.
     */
    abstract class BaseThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val ANIMATION_DURATION_350 = 350L
            const val ANIMATION_DURATION_200 = 200L
            const val ANIMATION_DURATION_140 = 140L

            // 属性名称
            const val PROPERTY_NAME_SCALE_X = "scaleX"
            const val PROPERTY_NAME_SCALE_Y = "scaleY"
            const val PROPERTY_NAME_CARD_ELEVATION = "cardElevation"
            const val PROPERTY_NAME_ALPHA = "alpha"
        }
    }

    /**
     * The lifecycle getter casts the item view's context to ThemeManagerActivity, which holds
     * because the adapter inflates its views from its activity.
     */
    class ThemeManagerViewHolder constructor(itemView: View) : BaseThemeViewHolder(itemView), LifecycleOwner {
        val previewImage: InspirationRoundImageView = itemView.findViewById(R.id.theme_item_wallpaper)
        val widgetImage: InspirationRoundImageView = itemView.findViewById(R.id.theme_item_widget)
        val checkBox: COUICheckBox = itemView.findViewById(R.id.theme_select)
        val inUseText: TextView = itemView.findViewById(R.id.theme_in_use)
        val storeLabel: RoundFrameLayout = itemView.findViewById(R.id.theme_store_label)
        /**
         * Last Glide target for this holder, cleared before each new load so a late result cannot
         * land on a rebound card.
         */
        var thumbnailTarget: CustomTarget<Drawable?>? = null

        private val cardView: COUICardView = itemView.findViewById(R.id.theme_wallpaper_container)
        private val rlContainer: RelativeLayout = itemView.findViewById(R.id.rl_container)

        /**
         * Each animator set is skipped while it is already started, so repeated touch events do
         * not stack animations.
         */
        private var zoomInAnimator: AnimatorSet? = null
        private var dropBackAnimator: AnimatorSet? = null
        private var zoomOutAnimator: AnimatorSet? = null
        private var normalAnimator: AnimatorSet? = null
        private val zoomInInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
        private val decelerateInterpolator = PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f)


        override val lifecycle: Lifecycle
            get() = (itemView.context as ThemeManagerActivity).lifecycle

        // 缩放动画，200ms，动画曲线(0.4, 0.0, 0.2, 1.0)
        fun animateZoomIn() {
            // Shrinks the card from its current scale to 0.92 over 200 ms, cancelling any
            // return-to-normal animation first. Example: a 300 px wide card shrinks to 276 px.
            if (zoomInAnimator?.isStarted == true) return
            normalAnimator?.cancel()

            zoomInAnimator = AnimatorSet().apply {
                duration = ANIMATION_DURATION_200
                interpolator = zoomInInterpolator

                playTogether(
                    // 整体缩小到0.92，X轴
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_X, itemView.scaleX, 0.92f),
                    // 整体缩小到0.92，Y轴
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_Y, itemView.scaleY, 0.92f),
                )
                start()
            }
        }

        // 缩放动画：350ms， 减速
        fun animateZoomOut() {
            // Grows the card from a fixed 0.92 to 1.1 over 350 ms, keeps the card elevation at 0
            // and fades the in-use label out in 140 ms; the end listener pins the final scale and
            // elevation. Example: a 300 px card reaches 330 px.
            if (zoomOutAnimator?.isStarted == true) return
            normalAnimator?.cancel()
            zoomOutAnimator = AnimatorSet().apply {
                duration = ANIMATION_DURATION_350 // 350ms
                interpolator = decelerateInterpolator // 减速
                playTogether(
                    // 整体放大到1.1, x轴
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_X, 0.92f, 1.1f),
                    // 整体放大到1.1，Y轴
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_Y, 0.92f, 1.1f),
                    ObjectAnimator.ofFloat(
                        cardView,
                        PROPERTY_NAME_CARD_ELEVATION,
                        0f,
                        0f
                    ),
                    ObjectAnimator.ofFloat(inUseText, PROPERTY_NAME_ALPHA, inUseText.alpha, 0f)
                        .apply {
                            duration = ANIMATION_DURATION_140
                        },
                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Moving to DRAGGING at animation start is what lets a following
                        // ACTION_MOVE call startDrag.
                        if (editStatus.value == ANIMATE_STATUS_DRAG_START_ANIMATION) {
                            // 动画开始时设置为拖拽状态
                            editStatus.value = ANIMATE_STATUS_DRAGGING
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // 设置最终状态
                        itemView.scaleX = 1.1f
                        itemView.scaleY = 1.1f
                        cardView.cardElevation = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }

        // 缩放动画：350ms， 减速；  在松手时触发，所以需要根据松手时的时长，来调整动画时长
        fun animateDropBack(pressDuration: Long) {
            // Returns the card to scale 1.0 over the press length capped at 350 ms. Example: a 120
            // ms tap springs back in 120 ms, a 500 ms press in 350 ms.
            if (dropBackAnimator?.isStarted == true) return
            zoomInAnimator?.cancel()
            dropBackAnimator = AnimatorSet().apply {
                duration = min(pressDuration, ANIMATION_DURATION_350)
                interpolator = decelerateInterpolator // 减速
                playTogether(
                    // 整体恢复
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_X, itemView.scaleX, 1.0f),
                    // 整体恢复，Y轴
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_Y, itemView.scaleY, 1.0f)
                )
                start()
            }
        }

        // 缩放动画，350ms，弹性恢复
        fun animateToNormal() {
            // 正在展开中
            if (normalAnimator?.isStarted == true) return
            zoomInAnimator?.cancel() // 从缩小->展开，手指抬起时，动画都要终止
            if (zoomInAnimator?.isRunning == true) {
                zoomOutAnimator?.cancel()
            }
            // Returns scale to 1.0 from wherever it is over 350 ms and restores the in-use label's
            // alpha to 1 in 140 ms; the end listener pins scale 1 and elevation 0.
            normalAnimator = AnimatorSet().apply {
                duration = ANIMATION_DURATION_350
                interpolator = f()
                playTogether(
                    // 弹性动画，1.0f缩放
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_X, itemView.scaleX, 1.0f),
                    ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_Y, itemView.scaleY, 1.0f),
                    ObjectAnimator.ofFloat(cardView, PROPERTY_NAME_CARD_ELEVATION, 0f, 0f),
                    ObjectAnimator.ofFloat(inUseText, PROPERTY_NAME_ALPHA, inUseText.alpha, 1f)
                        .apply {
                            duration = ANIMATION_DURATION_140
                        }

                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // 动画结束，还原状态
                        itemView.scaleX = 1f
                        itemView.scaleY = 1f
                        cardView.cardElevation = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }



        /**
         * Rounds both images and clears the descriptions of the preview and container; the widget
         * image gets its spoken description from the delegate set in bindItemListeners.
         */
        init {
            previewImage.applyRoundCorner()
            widgetImage.applyRoundCorner()
            previewImage.contentDescription = ""
            rlContainer.contentDescription = ""
            applyLayout()
        }

        /**
         * Runs once per holder. Top padding comes from a dimension, the container's left and right
         * padding are swapped under RTL, and the checkbox gets end and bottom padding from
         * pad-specific or default dimensions.
         */
        private fun applyLayout() {
            val imageContext = itemView.context
            val marginTop =
                DimenUtils.getDimenPixelSize(imageContext, R.dimen.theme_manager_item_gap_top)
            itemView.setPadding(
                itemView.paddingLeft, marginTop, itemView.paddingRight, itemView.paddingBottom
            )
            val layoutParams = rlContainer.layoutParams
            // RTL 时交换左右内边距
            if (rlContainer.isViewRtl()) {
                rlContainer.setPadding(
                    rlContainer.paddingRight,
                    rlContainer.paddingTop,
                    rlContainer.paddingLeft,
                    rlContainer.paddingBottom
                )
            } else {
                rlContainer.setPadding(
                    rlContainer.paddingLeft,
                    rlContainer.paddingTop,
                    rlContainer.paddingRight,
                    rlContainer.paddingBottom
                )
            }
            // Reassigning the layout params requests a new layout with the updated padding.
            rlContainer.layoutParams = layoutParams

            ItemSizeHelper.applyItemSize(widgetImage, 0, 0, 0, 0, 0, true, false)
            ItemSizeHelper.applyItemSize(previewImage, 0, 0, 0, 0, 0, true, false)


            val buttonMarginTop: Int = if (DisplayUtils.isPadDevice()) {
                DimenUtils.getDimenPixelSize(
                    itemView.context,
                    R.dimen.wearable_wallpaper_crop_button_end_padding
                ) * 2
            } else {
                DimenUtils.getDimenPixelSize(itemView.context, R.dimen.preview_thumbnail_item_margin)
            }
            val buttonMarginEnd: Int = if (DisplayUtils.isPadDevice()) {
                DimenUtils.getDimenPixelSize(
                    itemView.context,
                    R.dimen.wearable_wallpaper_crop_button_end_padding
                ) * 2
            } else {
                DimenUtils.getDimenPixelSize(itemView.context, R.dimen.preview_thumbnail_radius)
            }

            // buttonMarginEnd becomes the end padding and buttonMarginTop the bottom padding of
            // the checkbox.
            checkBox.setPaddingRelative(0, 0, buttonMarginEnd, buttonMarginTop)
        }

        companion object
    }

    /**
     * Bottom padding is the header-to-content padding minus the horizontal inner padding. Example:
     * 24 px minus 8 px leaves 16 px.
     */
    class ThemeMangerTitleViewHolder constructor(itemView: View) : BaseThemeViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_theme_manager_hold_on_to_sort)

        init {
            applyPadding()
        }

        private fun applyPadding() {
            val paddingHorizontal =
                DimenUtils.getDimenPixelSize(titleView.context, R.dimen.home_item_inner_padding)
            val paddingBottom =
                titleView.context.resources.getDimensionPixelSize(R.dimen.wallpaper_set_header_to_content_padding) - paddingHorizontal
            titleView.setPadding(
                titleView.paddingLeft,
                titleView.paddingTop,
                titleView.paddingRight,
                paddingBottom
            )
        }

    }

    /**
     * Carries no views or behaviour of its own; it wraps the bare View created for placeholder
     * positions.
     */
    class ThemeMangerEmptyViewHolder constructor(itemView: View) : BaseThemeViewHolder(itemView)
    /**
     * The states and editStatus live here so the nested view holders, which hold no adapter
     * reference, can read and advance the same drag state; editStatus is therefore shared by every
     * adapter instance.
     */
    companion object {

        /**
         * 默认状态，这个时候可以执行卡片拖拽和拖拽缩放动画的开始
         */
        private const val ANIMATE_STATUS_DEFAULT = 0

        /**
         * 拖拽缩放动画的开始，此时不能做卡视图的拖拽移动，需要等到动画结束
         */
        const val ANIMATE_STATUS_DRAG_START_ANIMATION = 1

        /**
         * 拖拽ing，此时可以做卡片拖拽移动
         */
        const val ANIMATE_STATUS_DRAGGING = 2

        /**
         * 拖拽缩放动画的结束，此时不能做卡视图的拖拽移动，限制滚动非本视图事件
         */
        const val ANIMATE_STATUS_DRAG_END_ANIMATION = 3

        /**
         * 编辑模式切换时局部刷新使用的payload
         */
        const val EDIT_MODE_PAYLOAD = "EditModePayload"

        /**
         * 长按判定时长
         */
        const val LONG_CLOCK_DURATION = 200L

        /**
         * View type for the title layout in onCreateViewHolder; getItemViewType returns only 2 or
         * 3.
         */
        const val TITLE_VIEW_HOLDER_NUMBER = 1

        /**
         * 用于控制拖拽(触摸)动画状态
         */
        val editStatus = MutableLiveData(ANIMATE_STATUS_DEFAULT)
    }
}
