/*
 * Backs a RecyclerView of AI video wallpaper cards. It keeps its own card list in dataList instead
 * of using the ListAdapter differ, and binds each card's conversion state, preview image and
 * selection box. It also drives a press, long-press, enlarge and drag gesture flow. A companion
 * edit-status LiveData moves from 0 through 1 and 2 to 3 as a card is pressed, held past
 * LONG_CLOCK_DURATION, enlarged, dragged through the ItemTouchHelper and released; the per-card
 * touch listener and the RecyclerView-level listener both read and write it. Edit mode switches
 * clicks from opening a card to toggling its selection, and refreshes rows with the
 * EDIT_MODE_PAYLOAD partial bind. List updates are posted through submitListAsync into
 * updateDataList, while deletions remove files and DAO rows on the IO dispatcher and then re-rank
 * the remaining cards.
 */
package com.oplus.wallpapers.business.ai.aimanager.list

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
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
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
import com.garberex.appcompat.progressbar.COUICircularProgressBar
import com.garberex.appcompat.theme.a_2
import com.garberex.appcompat.uiutil.h
import com.oplus.uxdesign.common.CompressForCanvasLimit
import com.oplus.wallpapers.ai.aiwallpaper.AiWallpaperConvertActivity
import com.oplus.wallpapers.ai.aiwallpaper.AiWallpaperManagerActivity
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.aimanager.AiWallpaperManagerCardEntity
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.ability.view.ShadowRoundImageView
import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.ItemSizeHelper
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.support.appcompat.R.style
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mContext serves both as the inflation Context and as the Activity that launchConvertActivity
 * casts to. recyclerView is where the ItemTouchHelper is attached, where the drag-cancel touch
 * listener is installed and where holders are looked up.
 */
@SuppressLint("ClickableViewAccessibility")
class AiWallpaperManagerAdapter(
    private val mContext: AiWallpaperManagerActivity,
    private val recyclerView: RecyclerView
) : ListAdapter<Any, RecyclerView.ViewHolder>(Diff()) {

    companion object {
        const val TITLE_VIEW_HOLDER_NUMBER = 1

        /**
         * Press threshold in milliseconds. Below it, ACTION_UP counts as a click; at or above it,
         * ACTION_MOVE starts the enlarge-then-drag sequence and ACTION_UP ends the drag.
         */
        const val LONG_CLOCK_DURATION = 200L

        /**
         * Action of the in-process LocalBroadcastManager broadcast that handleItemClick sends
         * right before opening a preview or the convert screen.
         */
        const val FINISH_AI_WALLPAPER_TASK_BROADCAST = "FINISH_AI_WALLPAPER_TASK_BROADCAST"

        /**
         * Shadow sizes relative to the wallpaper image's layout size, used in adjustShadowLayout.
         * For a 300×600 image, shadow 1 becomes 243×486 and shadow 2 becomes 270×540.
         */
        const val WALLPAPER_SHADOW_1_RATIO = 0.81f
        const val WALLPAPER_SHADOW_2_RATIO = 0.9f

        // 编辑模式，0-默认，1-放大，2-可拖动排序，3-拖动结束
        const val ANIMATE_STATUS_DRAG_START_ANIMATION = 1
        const val ANIMATE_STATUS_DRAGGING = 2
        const val ANIMATE_STATUS_DRAG_END_ANIMATION = 3

        /**
         * Payload marker for the partial bind, which only updates the selection box's checked
         * state and visibility and leaves image and state binding alone.
         */
        const val EDIT_MODE_PAYLOAD = "EditModePayload"
        /**
         * Lives in the companion, so every adapter instance and every holder share one status; the
         * adapter's init block resets it to 0. LiveData.setValue must be called on the main
         * thread, which holds here because all writers run from touch, animation and binding
         * callbacks.
         */
        private val editStatus = MutableLiveData<Int>(0)
        fun getEditStatus(): MutableLiveData<Int> = editStatus
    }

    /**
     * Drags are not started by the helper's own long-press detection here; the card touch listener
     * calls startDrag once the status reaches ANIMATE_STATUS_DRAGGING.
     */
    private val itemTouchHelper = ItemTouchHelper(ItemTouchHelperCallback())

    /**
     * Backing list for every currentList read in this adapter. updateDataList replaces it, and
     * removeWallpaper mutates it in place through currentList.
     */
    private var dataList: MutableList<Any>? = null

    /**
     * Set to the wall-clock time of the accepted ACTION_DOWN; ACTION_MOVE and ACTION_UP subtract
     * it to measure how long the card has been held.
     */
    var downTime: Long = 0L
    /**
     * Reset to 0 on ACTION_DOWN and set only on ACTION_UP, where it also becomes the release
     * animation length.
     */
    var pressDuration: Long = 0L

    private var touchEnabled = true
    /**
     * Bounds of the pressed widget image, built from its left/top/right/bottom on ACTION_DOWN. The
     * RecyclerView touch listener ends the drag once a move or up event falls outside it. While it
     * is still null, the contains check yields null and never equals false, so nothing happens.
     */
    private var touchRect: Rect? = null
    /**
     * Holder of the last accepted ACTION_DOWN; the RecyclerView-level listener calls finishDrag on
     * it when the finger leaves touchRect.
     */
    private var pressedHolder: AiWallpaperManagerViewHolder? = null
    /**
     * True from the moment startDrag is called until finishDrag. While the status is
     * ANIMATE_STATUS_DRAGGING, it makes isEditStatusActive return false, so the RecyclerView
     * listener stops ending the drag on its own.
     */
    private var dragging = false
    /**
     * Counts accepted downs on cards so that a second finger is rejected; it is incremented on an
     * accepted ACTION_DOWN and decremented on ACTION_UP and ACTION_CANCEL.
     */
    private var pointerCount = 0

    /**
     * When dataList is null, this returns a new empty list on each call, so anything added to that
     * result is not kept.
     */
    override fun getCurrentList(): MutableList<Any> = dataList ?: mutableListOf()

    /**
     * Holds the property names and durations shared by the holder animations. ObjectAnimator
     * resolves each string name to its setter by reflection, so "cardElevation" needs
     * setCardElevation on COUICardView and "scaleX" needs View.setScaleX.
     */
    abstract class BaseAiWallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val PROPERTY_NAME_CARD_ELEVATION = "cardElevation"
            const val PROPERTY_NAME_SCALE_X = "scaleX"
            const val PROPERTY_NAME_SCALE_Y = "scaleY"
            const val PROPERTY_NAME_ALPHA = "alpha"

            const val ANIMATION_DURATION_350 = 350L
            const val ANIMATION_DURATION_140 = 140L
            const val ANIMATION_DURATION_200 = 200L
        }

    }

    /**
     * Card holder that owns the card's views and its four scale animations. Its lifecycle is the
     * host activity's, which requires the item view to be inflated with an
     * AiWallpaperManagerActivity context; onCreateViewHolder does this through mContext.
     */
    class AiWallpaperManagerViewHolder(itemView: View) : BaseAiWallpaperViewHolder(itemView),
        LifecycleOwner {

        companion object

        /**
         * Used by the press animation; decelerateInterpolator below drives the release and enlarge
         * animations.
         */
        private val standardInterpolator = PathInterpolator(0.4f, 0F, 0.2f, 1f)
        private val decelerateInterpolator = PathInterpolator(0f, 0f, 0.2f, 1f)


        /**
         * Each play method returns early while its own set is started, so repeated touch events do
         * not stack animations. Press and enlarge cancel resetSet, and reset and release cancel
         * pressSet, so the two directions never fight over scaleX and scaleY.
         */
        private var pressSet: AnimatorSet? = null
        private var releaseSet: AnimatorSet? = null
        private var enlargeSet: AnimatorSet? = null
        private var resetSet: AnimatorSet? = null
        private val cardView: COUICardView = itemView.findViewById(R.id.ai_wallpaper_container)
        private val container: RelativeLayout = itemView.findViewById(R.id.rl_container)

        val wallpaperImage: InspirationRoundImageView =
            itemView.findViewById(R.id.ai_item_wallpaper)
        val widgetImage: InspirationRoundImageView = itemView.findViewById(R.id.ai_item_widget)
        private val shadowImage1: ShadowRoundImageView =
            itemView.findViewById(R.id.ai_item_wallpaper_shadow_1)
        private val shadowImage2: ShadowRoundImageView =
            itemView.findViewById(R.id.ai_item_wallpaper_shadow_2)
        val foregroundImage: ShadowRoundImageView =
            itemView.findViewById(R.id.ai_item_wallpaper_foreground)

        val selectBox: COUICheckBox = itemView.findViewById(R.id.ai_wallpaper_select)
        /**
         * Only bindItemState changes the text and visibility, depending on the card state.
         */
        var convertStateText: TextView = itemView.findViewById(R.id.tv_convert_state)
            private set
        private var iconLayout: LinearLayout = itemView.findViewById(R.id.ll_icon_layout)
        /**
         * Shown for cards whose state does not match any of bindItemState's listed cases, with max
         * set to 100 and the card's inference percentage as progress.
         */
        var progressBar: COUICircularProgressBar = itemView.findViewById(R.id.large_circle_progress_bar_on_convert)
            private set

        /**
         * Lives inside the icon layout inflated in init, so it can only be looked up after that
         * inflation.
         */
        val storeLabel: RoundFrameLayout

        /**
         * Glide target of the last bind. It is cleared before a new load so that a recycled holder
         * does not receive the previous card's image.
         */
        var imageTarget: CustomTarget<Drawable>? = null

        /**
         * Casts the item view's context on every access; a holder inflated with any other context
         * throws ClassCastException here.
         */
        override val lifecycle: Lifecycle
            get() = (itemView.context as AiWallpaperManagerActivity).lifecycle

        init {
            // Inflates the icon layout only when the container is still empty, so a view that
            // already holds the icon is not given a second copy.
            if (iconLayout.childCount == 0) {
                val context = itemView.context
                iconLayout.addView(
                    LayoutInflater.from(createIconContext(context))
                        .inflate(R.layout.ai_wallpaper_manager_adapter_item_icon, null)
                )
            }
            // Must follow the inflation above, because the label is part of the inflated icon
            // layout and not of the item layout.
            storeLabel = iconLayout.findViewById(R.id.ai_wallpaper_store_label)
            wallpaperImage.hasBorder = false
            wallpaperImage.applyRoundCorner()
            widgetImage.applyRoundCorner()
            wallpaperImage.contentDescription = ""
            container.contentDescription = ""
            // Runs once per holder. Sizes depend on ItemSizeHelper and the current device type,
            // not on the bound card.
            applyLayoutParams()
        }

        /**
         * Sets the item's top gap from a dimension and mirrors the container's horizontal padding
         * for right-to-left layouts. It sizes the three image views, then derives the shadow
         * layout from them. The select box's end and bottom margins both use twice one dimension
         * on pads, and two separate dimensions elsewhere.
         */
        private fun applyLayoutParams() {
            itemView.run {
                val paddingTop = DimenUtils.getDimenPixelSize(context, R.dimen.theme_manager_item_gap_top)
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                container.run {
                    val layoutParams = this.layoutParams
                    val isRTL = container.isViewRtl()
                    if (isRTL) {
                        // Inside container.run, paddingLeft and paddingRight are the container's
                        // own, so in RTL this swaps its left and right padding.
                        setPadding(paddingRight, this.paddingTop, paddingLeft, paddingBottom)
                    } else {
                        setPadding(paddingLeft, this.paddingTop, paddingRight, paddingBottom)
                    }
                    // Reassigning layoutParams makes the view request a new layout with the
                    // padding and parameters set above.
                    this.layoutParams = layoutParams
                }

                ItemSizeHelper.applyItemSize(widgetImage, scaleByRatio = true)
                ItemSizeHelper.applyItemSize(wallpaperImage, scaleByRatio = true)
                ItemSizeHelper.applyItemSize(foregroundImage, scaleByRatio = true)
                // Must run after applyItemSize, because it reads the wallpaper image's freshly set
                // layout width and height.
                adjustShadowLayout()
                val checkBoxMarginBottom = if (DisplayUtils.isPadDevice()) {
                    2 * DimenUtils.getDimenPixelSize(
                        context,
                        R.dimen.wearable_wallpaper_crop_button_end_padding
                    )
                } else {
                    DimenUtils.getDimenPixelSize(context, R.dimen.preview_thumbnail_item_margin)
                }
                val checkBoxMarginEnd = if (DisplayUtils.isPadDevice()) {
                    2 * DimenUtils.getDimenPixelSize(
                        context,
                        R.dimen.wearable_wallpaper_crop_button_end_padding
                    )
                } else {
                    DimenUtils.getDimenPixelSize(context, R.dimen.preview_thumbnail_radius)
                }
                selectBox.run {
                    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(
                        0,
                        0,
                        checkBoxMarginEnd,
                        checkBoxMarginBottom
                    )
                    this.layoutParams = layoutParams
                }
            }
        }

        /**
         * Centers two shadow images under the wallpaper image, scaled by the two ratios and pushed
         * down by their own top-margin dimensions. For a 300×600 image, shadow 1 is 243×486 with
         * marginStart (300−243)/2 = 28 and topMargin 114 plus its dimension. Negative or zero
         * sizes, such as MATCH_PARENT or WRAP_CONTENT, skip the adjustment entirely.
         */
        private fun adjustShadowLayout() {
            val layoutParams = wallpaperImage.layoutParams
            val width = layoutParams.width
            val height = layoutParams.height
            if (width > 0 && height > 0) {
                val shadow1W = (width * WALLPAPER_SHADOW_1_RATIO).toInt()
                val shadow1H = (height * WALLPAPER_SHADOW_1_RATIO).toInt()
                shadowImage1.run {
                    val shadowLayoutParams = this.layoutParams as FrameLayout.LayoutParams
                    shadowLayoutParams.apply {
                        this.width = shadow1W
                        this.height = shadow1H
                        this.marginStart = ((width - shadow1W) / 2f).toInt()
                        this.topMargin = height - shadow1H + itemView.context.resources.getDimensionPixelSize(R.dimen.ai_wallpaper_shadow1_margin_wallpaper_top)
                    }
                    this.layoutParams = shadowLayoutParams
                }

                val shadow2W = (width * WALLPAPER_SHADOW_2_RATIO).toInt()
                val shadow2H = (height * WALLPAPER_SHADOW_2_RATIO).toInt()
                shadowImage2.run {
                    val shadowLayoutParams = this.layoutParams as FrameLayout.LayoutParams
                    shadowLayoutParams.apply {
                        this.width = shadow2W
                        this.height = shadow2H
                        this.marginStart = ((width - shadow2W) / 2f).toInt()
                        this.topMargin = height - shadow2H + itemView.context.resources.getDimensionPixelSize(R.dimen.ai_wallpaper_shadow2_margin_wallpaper_top)
                    }
                    this.layoutParams = shadowLayoutParams
                }
            }
        }

        /**
         * Builds the context the icon layout is inflated with: a configuration context with a
         * fixed uiMode value, wrapped in Theme_COUI_Main, so the icon's styling does not follow
         * the activity's own uiMode.
         */
        fun createIconContext(context: Context): Context {
            val configuration = Configuration().apply { uiMode = 0x10 }
            val base = context.createConfigurationContext(configuration)
            return ContextThemeWrapper(base, style.Theme_COUI_Main).apply {
                a_2.h().a(this)
            }
        }

        /**
         * Animates the card from its current scale back to 1 over 350 ms and holds the card
         * elevation at 0. onAnimationEnd writes exactly 1f so that an interpolated end value
         * cannot leave the card slightly scaled. finishDrag calls it, and it returns early while a
         * previous reset is still started.
         */
        fun resetScale() {
            if (resetSet?.isStarted == true) {
                return
            }
            pressSet?.cancel()
            if (pressSet?.isRunning == true) {
                enlargeSet?.cancel()
            }
            val animatorSet = AnimatorSet()
            animatorSet.run {
                duration = ANIMATION_DURATION_350
                interpolator = f()
                with(itemView) {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_X,
                            itemView.scaleX,
                            1f
                        ),
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_Y,
                            itemView.scaleY,
                            1f
                        ),
                        ObjectAnimator.ofFloat(cardView, PROPERTY_NAME_CARD_ELEVATION, 0f, 0f)
                    )
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            itemView.run {
                                scaleX = 1f
                                scaleY = 1f
                            }
                            cardView.setCardElevation(0f)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                    })
                }
            }
            animatorSet.start()
            resetSet = animatorSet
        }

        /**
         * Returns the card from its current scale to 1, with the duration capped at
         * ANIMATION_DURATION_350. A 120 ms press releases in 120 ms, while a 500 ms press releases
         * in 350 ms. A duration of 0 makes the scale jump back at once.
         */
        fun playReleaseAnimation(animDuration: Long) {
            if (releaseSet?.isStarted == true) {
                return
            }
            pressSet?.cancel()
            AnimatorSet().apply {
                duration = if (animDuration < ANIMATION_DURATION_350) {
                    animDuration
                } else {
                    ANIMATION_DURATION_350
                }
                interpolator = decelerateInterpolator
                with(itemView) {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_X,
                            itemView.scaleX,
                            1f
                        ),
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_Y,
                            itemView.scaleY,
                            1f
                        )
                    )
                }
                start()
                releaseSet = this
            }
        }

        /**
         * Shrinks the card from whatever scale it has to 0.92 over 200 ms. The press is registered
         * on ACTION_DOWN, before it is known whether this is a click or a hold.
         */
        fun playPressAnimation() {
            if (pressSet?.isStarted == true) {
                return
            }
            resetSet?.cancel()
            AnimatorSet().apply {
                duration = ANIMATION_DURATION_200
                interpolator = standardInterpolator
                with(itemView) {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_X,
                            itemView.scaleX,
                            0.92f
                        ),
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_Y,
                            itemView.scaleY,
                            0.92f
                        )
                    )
                }
                start()
                pressSet = this
            }
        }

        /**
         * Grows the card from a fixed 0.92, the press target, to 1.1 over 350 ms, without reading
         * the current scale. Its start callback advances the shared status from 1 to 2, and that
         * value is what lets later ACTION_MOVE events call startDrag.
         */
        fun playEnlargeAnimation() {

            if (enlargeSet?.isStarted == true) return

            resetSet?.cancel()
            AnimatorSet().run {
                duration = ANIMATION_DURATION_350
                interpolator = decelerateInterpolator
                with(itemView) {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_X,
                            0.92f,
                            1.1f
                        ), ObjectAnimator.ofFloat(
                            itemView,
                            PROPERTY_NAME_SCALE_Y,
                            0.92f,
                            1.1f
                        ), ObjectAnimator.ofFloat(cardView, PROPERTY_NAME_CARD_ELEVATION, 0f, 0f)
                    )
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Only the 1 → 2 transition happens here. If the status was changed
                            // elsewhere in the meantime, for example to 3 by finishDrag, it is
                            // left alone.
                            if (getEditStatus().value == ANIMATE_STATUS_DRAG_START_ANIMATION) {
                                getEditStatus().value = ANIMATE_STATUS_DRAGGING
                            }
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            itemView.run {
                                // Pins the final scale so that the enlarged card stays at exactly
                                // 1.1 until resetScale runs.
                                scaleX = 1.1f
                                scaleY = 1.1f
                            }
                            cardView.setCardElevation(0f)
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }
                start()
                enlargeSet = this
            }
        }

    }


    /**
     * Writable only through setEditMode, which also refreshes every card row with the edit
     * payload.
     */
    var editMode: Boolean = false
        private set

    private var coverListener: ItemCoverListener? = null

    private var itemClickListener: ItemClickListener? = null

    /**
     * Adapter positions maintained by toggleSelectedPosition and setRangeSelected. The per-card
     * flag set through setFailed is kept separately, and setRangeSelected is the only method that
     * updates both.
     */
    val selectedPositions: HashSet<Int> = HashSet()

    /**
     * Height in pixels of the bottom area that toggleItemSelection treats as covering cards.
     */
    private var heightLine: Float = 0F

    init {
        // Attaching the helper here gives itemTouchHelper.startDrag a RecyclerView to drag within.
        // The status is reset because the companion LiveData may still hold the value left by an
        // earlier adapter.
        itemTouchHelper.attachToRecyclerView(recyclerView)
        getEditStatus().value = 0
        // 设置触摸监听
        recyclerView.setOnTouchListener { _, event ->
            when (event?.actionMasked) {
                // Ends the drag once a move or up event leaves the pressed card's rect while the
                // status is active. Returning false lets the RecyclerView go on handling the
                // event, so scrolling and the ItemTouchHelper still receive it.
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    // 判断手指是否滑出按下的卡片所在的Rect，如果是，结束拖动
                    if (isEditStatusActive() && touchRect?.contains(
                            event.x.roundToInt(),
                            event.y.roundToInt()
                        ) == false
                    ) {
                        if (pressedHolder != null) {
                            finishDrag(pressedHolder!!)
                        }
                    }
                }
            }

            false
        }
    }

    fun setCoverListener(callback: ItemCoverListener) {
        coverListener = callback
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setHeightLine(height: Float) {
        heightLine = height
    }

    /**
     * Status 0 and 1 count as active. Status 2 is active only until startDrag sets dragging, so an
     * active ItemTouchHelper drag is not cut off. Status 3 and a null value are inactive.
     */
    private fun isEditStatusActive(): Boolean {
        return when (getEditStatus().value) {
            ANIMATE_STATUS_DRAG_START_ANIMATION, 0 -> true
            ANIMATE_STATUS_DRAG_END_ANIMATION -> false
            ANIMATE_STATUS_DRAGGING -> !dragging
            else -> false
        }
    }

    /**
     * Maps the card's state to which overlays show. State 4 shows the store label, the foreground
     * overlay and the build-fail text. States 5 and 6 show the same views with the queued text.
     * State 3 shows only the store label. Any other state shows the progress bar instead. The
     * preview image is then chosen by chooserVideoStyle and loaded with Glide into widgetImage.
     */
    private fun bindItemState(
        itemData: AiWallpaperManagerCardEntity, holder: AiWallpaperManagerViewHolder
    ) {
        val wallpaperData = itemData.getWallpaperData()
        when (wallpaperData.state) {
            4 -> {
                holder.storeLabel.visibility = View.VISIBLE
                holder.progressBar.run {
                    d()
                    visibility = View.GONE
                }
                holder.convertStateText.visibility = View.VISIBLE
                holder.foregroundImage.visibility = View.VISIBLE
                holder.convertStateText.text = mContext.getString(R.string.ai_wallpaper_build_fail)
            }

            5, 6 -> {
                holder.storeLabel.visibility = View.VISIBLE
                holder.progressBar.run {
                    d()
                    visibility = View.GONE
                }
                holder.convertStateText.visibility = View.VISIBLE
                holder.foregroundImage.visibility = View.VISIBLE
                holder.convertStateText.text =
                    mContext.getString(R.string.ai_wallpaper_clip_toast_queued)
            }

            3 -> {
                holder.storeLabel.visibility = View.VISIBLE
                holder.progressBar.run {
                    d()
                    visibility = View.GONE
                }
                holder.convertStateText.visibility = View.GONE
                holder.foregroundImage.visibility = View.GONE
            }

            else -> {
                holder.storeLabel.visibility = View.GONE
                holder.progressBar.run {
                    visibility = View.VISIBLE
                }
                holder.convertStateText.visibility = View.GONE
                holder.foregroundImage.visibility = View.GONE
                holder.progressBar.run {
                    // Progress uses a 0–100 scale, so inferencePercentage is passed in as it is.
                    max = 100
                    f(wallpaperData.inferencePercentage, true)
                }
            }
        }
        h.e(holder.storeLabel, 2)
        // Styles 0, 1 and 2 pick the default, 2D and 3D preview paths; any other value falls back
        // to the default path.
        val imagePath = when (wallpaperData.chooserVideoStyle) {
            0 -> wallpaperData.aiWallpaperPreViewPath
            1 -> wallpaperData.aiWallpaperPreViewPath2D
            2 -> wallpaperData.aiWallpaperPreViewPath3D
            else -> wallpaperData.aiWallpaperPreViewPath
        }
        // These are the sizes ItemSizeHelper set in applyLayoutParams; CompressForCanvasLimit
        // receives them as the target size of the decoded image.
        val viewWidth = holder.widgetImage.layoutParams.width
        val viewHeight = holder.widgetImage.layoutParams.height

        // If no request manager is returned, nothing is loaded and the previous target and image
        // stay in place.
        GlideUtils.getRequestManager(holder.itemView)?.let {
            // Clearing the old target first fires its onLoadCleared, which empties the image view
            // before the new card's load begins.
            holder.imageTarget?.let { old -> it.clear(old) }
            holder.imageTarget = it.load(imagePath).transform(CompressForCanvasLimit(viewWidth, viewHeight))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(GlideOptionsUtils.getDefaultOptions(mContext)).into(
                    WallpaperImageTarget(
                        holder,
                        imagePath
                    )
                )
        }
    }

    /**
     * Glide target that writes the loaded drawable into the holder's widget image. Failures are
     * logged with the position and path, and show the live_paper_temporary drawable in place of
     * the preview.
     */
    class WallpaperImageTarget(
        private val holder: AiWallpaperManagerViewHolder,
        private val url: String?
    ) : CustomTarget<Drawable>() {
        override fun onResourceReady(
            drawable: Drawable, transition: Transition<in Drawable>?
        ) {
            holder.widgetImage.setImageDrawable(drawable)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            LogUtils.debug(
                "AiWallpaperManagerAdapter",
                "onLoadFailed: adapterPosition " + holder.adapterPosition + " url = $url"
            )
            val defaultImage =
                AppCompatResources.getDrawable(
                    holder.widgetImage.context,
                    R.drawable.live_paper_temporary
                )
            holder.widgetImage.setImageDrawable(defaultImage)

        }

        /**
         * Per the CustomTarget contract, the drawable must not be used after this call, so the
         * view lets go of it.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            holder.widgetImage.setImageDrawable(null)
        }
    }

    /**
     * Runs on every full bind and replaces every listener, so each closure captures the current
     * itemData. Outside edit mode, the touch listener below handles press, click, enlarge and drag
     * itself. In edit mode it returns false for every event, leaving the view's click and
     * long-click listeners set further down to act.
     */
    private fun setupItemListeners(
        holder: AiWallpaperManagerViewHolder, itemData: AiWallpaperManagerCardEntity
    ) {
        holder.widgetImage.setOnTouchListener { view, event ->
            if (!editMode && event != null && view != null) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Accepts the down only when no other card press is counted and the event
                        // has a single pointer. A second finger is logged and passed on
                        // unconsumed.
                        if (!(pointerCount >= 1 || event.pointerCount > 1)) {
                            pointerCount++
                            LogUtils.debug(
                                "AiWallpaperManagerAdapter",
                                "ACTION_DOWN with mEditStatus: ${getEditStatus().value}"
                            )
                            downTime = System.currentTimeMillis()
                            pressDuration = 0L
                            touchRect = Rect(view.left, view.top, view.right, view.bottom)
                            pressedHolder = holder
                            // A down after a finished drag (status 3) resets the status to 0, so
                            // this hold can start a new enlarge.
                            if (getEditStatus().value == ANIMATE_STATUS_DRAG_END_ANIMATION) {
                                getEditStatus().value = 0
                                LogUtils.debug(
                                    "AiWallpaperManagerAdapter",
                                    "mEditStatus changed: ${getEditStatus().value} after ACTION_DOWN"
                                )
                            }
                            holder.playPressAnimation()
                        } else {
                            LogUtils.error(
                                "AiWallpaperManagerAdapter",
                                "ACTION_POINT_DOWN pointDownCount:$pointerCount, pointCount:${event.pointerCount}"
                            )
                            return@setOnTouchListener false
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // A release under LONG_CLOCK_DURATION counts as a click: handleItemClick
                        // runs and the card scales back over the press length, for example 150 ms.
                        // Longer holds end the drag through finishDrag when the status is 0, 1 or
                        // 2.
                        pointerCount--
                        pressDuration = System.currentTimeMillis() - downTime
                        if (pressDuration < LONG_CLOCK_DURATION) {
                            handleItemClick(mContext, itemData)
                            holder.playReleaseAnimation(pressDuration)
                            return@setOnTouchListener false
                        } else {
                            LogUtils.debug(
                                "AiWallpaperManagerAdapter",
                                "ACTION_UP with mEditStatus: ${getEditStatus().value}"
                            )
                            when (getEditStatus().value) {
                                ANIMATE_STATUS_DRAGGING, ANIMATE_STATUS_DRAG_START_ANIMATION, 0 -> {
                                    finishDrag(holder)
                                }

                                else -> {}
                            }
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        // pressDuration was reset to 0 on ACTION_DOWN and is only set on
                        // ACTION_UP, so here it is normally 0 and the scale jumps straight back.
                        // The release only runs while the status is still 0.
                        pointerCount--
                        if (getEditStatus().value == 0) {
                            holder.playReleaseAnimation(pressDuration)
                        }
                        return@setOnTouchListener false
                    }

                    // Once the hold reaches LONG_CLOCK_DURATION, status 0 moves to 1 and starts
                    // the enlarge, whose start callback then sets 2. Further moves at status 2
                    // start the ItemTouchHelper drag. While the status is 1, moves wait for the
                    // enlarge to begin.
                    MotionEvent.ACTION_MOVE -> {
                        val duration =
                            System.currentTimeMillis() - downTime
                        if (duration >= LONG_CLOCK_DURATION) {
                            LogUtils.debug(
                                "AiWallpaperManagerAdapter",
                                "ACTION_MOVE with mEditStatus: ${getEditStatus().value}"
                            )
                            when (getEditStatus().value) {
                                0 -> {
                                    getEditStatus().value = ANIMATE_STATUS_DRAG_START_ANIMATION
                                    LogUtils.debug(
                                        "AiWallpaperManagerAdapter",
                                        "mEditStatus changed: 1 after cardZoomAnimationStart"
                                    )
                                    startCardZoomAnimation(holder)
                                }

                                else -> {
                                    if (getEditStatus().value == ANIMATE_STATUS_DRAGGING) {
                                        LogUtils.debug("AiWallpaperManagerAdapter", "start drag")
                                        itemTouchHelper.startDrag(holder)
                                        dragging = true
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        return@setOnTouchListener false
                    }
                }
                // Consuming down, move and accepted up events keeps this view as the target of the
                // gesture's later events.
                true
            } else {
                false
            }
        }

        // In practice reached in edit mode, where the touch listener above returns false; there it
        // toggles selection.
        holder.widgetImage.setOnClickListener { view ->
            onItemClicked(itemData, holder, view)
        }

        // The result is whatever the external listener returns, or false when none is set.
        holder.widgetImage.setOnLongClickListener { view ->
            onItemLongClicked(holder, view)
        }

        holder.selectBox.setOnClickListener {
            toggleItemSelection(holder, itemData)
        }
        // Replaces the delegate on each bind so that accessibility clicks act on the currently
        // bound card.
        holder.widgetImage.accessibilityDelegate =
            ItemAccessibilityDelegate(
                holder,
                this,
                itemData
            )
    }

    /**
     * Gives the widget image a fixed accessibility label and a click action. An accessibility
     * click follows the same branch as a tap: open the card outside edit mode, toggle its
     * selection inside it.
     */
    class ItemAccessibilityDelegate(
        private val holder: AiWallpaperManagerViewHolder,
        private val adapter: AiWallpaperManagerAdapter,
        private val entity: AiWallpaperManagerCardEntity
    ) : View.AccessibilityDelegate() {

        override fun onInitializeAccessibilityNodeInfo(
            host: View, info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            info.contentDescription =
                holder.itemView.context.resources.getString(R.string.ai_wallpaper_entrance)
            info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            info.isClickable = true

        }

        override fun performAccessibilityAction(
            host: View, action: Int, bundle: Bundle?
        ): Boolean {
            return when (action) {
                AccessibilityNodeInfo.ACTION_CLICK -> {
                    LogUtils.debug("AiWallpaperManagerAdapter", "ACTION_CLICK received in TalkBack mode")
                    if (!adapter.editMode) {
                        adapter.handleItemClick(adapter.mContext, entity)
                    } else {
                        adapter.toggleItemSelection(holder, entity)
                    }
                    true
                }

                else -> super.performAccessibilityAction(host, action, bundle)
            }
        }
    }

    /**
     * Called by toggleItemSelection and setRangeSelected with whether the selected card sits under
     * the bottom area, and with the card's position.
     */
    interface ItemCoverListener {
        fun onCoverChanged(isCovered: Boolean, position: Int)
    }

    /**
     * onItemClick is called after a selection toggle with the wallpaper image and layout position.
     * onItemLongClick's result becomes the long-click's consumed result.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int): Boolean
    }

    private fun onItemClicked(
        itemData: AiWallpaperManagerCardEntity, holder: AiWallpaperManagerViewHolder, view: View
    ) {
        if (!editMode) {
            handleItemClick(mContext, itemData)
        } else {
            toggleItemSelection(holder, itemData)
        }
    }

    private fun onItemLongClicked(holder: AiWallpaperManagerViewHolder, view: View): Boolean {
        return itemClickListener?.onItemLongClick(
            holder.wallpaperImage, holder.layoutPosition
        ) ?: false
    }

    /**
     * The cast requires a card holder; the only caller passes one.
     */
    private fun hideCheckBox(holder: RecyclerView.ViewHolder) {
        (holder as AiWallpaperManagerViewHolder).selectBox.visibility = View.INVISIBLE
    }

    /**
     * Only acts in edit mode and for cards that are not converting. The box becomes the inverse of
     * the card's current flag, and that value is written back through setFailed. Afterwards the
     * card's on-screen bottom is compared with the line above the bottom area. For example, a 2400
     * px screen with a 100 px navigation bar and heightLine 300 gives a line at 2000, so a bottom
     * at 2050 counts as covered.
     */
    private fun toggleItemSelection(
        holder: AiWallpaperManagerViewHolder, itemData: AiWallpaperManagerCardEntity
    ) {
        if (editMode) {
            if (!itemData.isConverting()) {
                val data = currentList[holder.layoutPosition]
                // Reads the entry at the holder's layout position, which is then written back in
                // the loop below, rather than the itemData captured at bind time.
                holder.selectBox.isChecked =
                    !((data as? AiWallpaperManagerCardEntity)?.isFailed() == true)
                for (i in currentList.indices) {
                    val data = currentList[i]
                    if (i == holder.layoutPosition && data is AiWallpaperManagerCardEntity) {
                        data.setFailed(holder.selectBox.isChecked)
                    }
                }

                val checkRect = Rect()
                holder.wallpaperImage.getGlobalVisibleRect(checkRect)

                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                val navigationBarHeight =
                    SystemBarUtil.getNavigationBarHeight(mContext)
                val heightLineImage: Float = screenHeight - navigationBarHeight - heightLine
                val isCovered = checkRect.bottom > heightLineImage
                LogUtils.debug(
                    "AiWallpaperManagerAdapter",
                    "isCovered:${isCovered} checkRect.bottom:${checkRect.top} heightLine:${heightLineImage}"
                )
                coverListener?.onCoverChanged(isCovered, holder.layoutPosition)
                itemClickListener?.onItemClick(
                    holder.wallpaperImage, holder.layoutPosition
                )
            }
        }
    }

    /**
     * Status 3 makes isEditStatusActive false and lets the next ACTION_DOWN start over from 0.
     * resetScale brings the card back from 0.92 or 1.1 to 1.
     */
    fun finishDrag(viewHolder: AiWallpaperManagerViewHolder) {
        getEditStatus().value = 3
        viewHolder.resetScale()
        dragging = false
    }

    /**
     * Starts the enlarge only while the status is still 1, the value the ACTION_MOVE branch sets
     * just before calling this method.
     */
    private fun startCardZoomAnimation(holder: AiWallpaperManagerViewHolder) {
        if (getEditStatus().value == ANIMATE_STATUS_DRAG_START_ANIMATION) {
            holder.playEnlargeAnimation()
        }
    }

    /**
     * The view type is never checked: every row gets a card holder, inflated with mContext so that
     * the holder's lifecycle cast succeeds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AiWallpaperManagerViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_ai_wallpaper_manager_adapter, parent, false)
        )
    }

    /**
     * A single constant view type, matching the one holder class created above.
     */
    override fun getItemViewType(position: Int): Int {
        return 2
    }

    /**
     * Counts entries in dataList, so the count is 0 until a list has been posted through
     * submitListAsync.
     */
    override fun getItemCount(): Int = currentList.size

    /**
     * Full bind: state overlays, image load and listeners. Outside edit mode it also unchecks the
     * box and hides it. Out-of-range positions are logged and skipped rather than allowed to throw
     * on the list lookup.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0 || position >= currentList.size) {
            LogUtils.error("AiWallpaperManagerAdapter", "Invalid position: $position")
            return
        }
        LogUtils.debug("AiWallpaperManagerAdapter", "position:$position  status:" + getEditStatus().value)
        val itemData = currentList[position]
        if (holder is AiWallpaperManagerViewHolder && itemData is AiWallpaperManagerCardEntity) {
            bindItemState(itemData, holder)
            setupItemListeners(holder, itemData)
            if (!editMode) {
                holder.selectBox.isChecked = false
                animateAlpha(
                    holder.selectBox, false, "onBindViewHolder", holder.layoutPosition
                )
            }
        }
    }

    /**
     * Handles only the edit payload as a partial bind. In edit mode, non-converting cards show the
     * box checked to match their flag. Otherwise the box is unchecked, faded to 0 over 100 ms and
     * then made INVISIBLE. Any other payload list falls through to the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.contains(EDIT_MODE_PAYLOAD)) {
            val data = currentList[position]
            if (data is AiWallpaperManagerCardEntity && holder is AiWallpaperManagerViewHolder) {
                if (editMode && !data.isConverting()) {
                    holder.selectBox.isChecked = data.isFailed()
                    animateAlpha(
                        holder.selectBox, editMode, "onBindViewHolder with payloads", holder.layoutPosition
                    )
                } else {
                    LogUtils.debug(
                        "AiWallpaperManagerAdapter",
                        "onBindViewHolder inUseTemp position:$position"
                    )
                    holder.selectBox.isChecked = false
                    holder.selectBox.clearAnimation()
                    holder.selectBox.animate().alpha(0f).setDuration(100)
                        .setInterpolator(AccelerateInterpolator()).withEndAction {
                            hideCheckBox(holder)
                        }.start()
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * In edit mode, resynchronises the box each time a holder comes back on screen, so rows bound
     * before the mode changed still show the right visibility and check. Converting cards have
     * their box hidden.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is AiWallpaperManagerViewHolder && editMode) {
            val data = currentList[holder.layoutPosition]
            if (data is AiWallpaperManagerCardEntity) {
                if (data.isConverting()) {
                    animateAlpha(
                        holder.selectBox, false, "onViewAttachedToWindow", holder.layoutPosition
                    )
                } else {
                    LogUtils.debug("AiWallpaperManagerAdapter", "onViewAttachedToWindow show:$editMode")
                    animateAlpha(
                        holder.selectBox, editMode, "onViewAttachedToWindow", holder.layoutPosition
                    )
                }
                holder.selectBox.isChecked = data.isFailed()
            }
        }
    }

    /**
     * Sets visibility first, then springs alpha from the opposite end to the target with no bounce
     * and a fixed stiffness. Showing runs from 0 to 1 on a visible view. Hiding makes the view
     * INVISIBLE before alpha runs from 1 to 0.
     */
    private fun animateAlpha(
        view: View, show: Boolean, from: String, position: Int
    ) {
        LogUtils.debug(
            "AiWallpaperManagerAdapter",
            "alphaDismissSpringAnimation show:$show from:$from position:$position"
        )

        if (show) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
        val dismissSpringAnimation = SpringAnimation(
            view, DynamicAnimation.ALPHA
        )
        val endValue = if (show) 1f else 0f
        val force = SpringForce(endValue)
        force.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
        force.stiffness = 631.65f
        dismissSpringAnimation.spring = force
        view.alpha = if (!show) 1f else 0f
        dismissSpringAnimation.start()
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise it clears every card's selection flag and
     * sends each card row the edit payload, so boxes fade in or out without a full rebind.
     */
    fun setEditMode(mode: Boolean) {
        LogUtils.debug("AiWallpaperManagerAdapter", "setEditMode: mode:$mode editMode:$editMode")
        if (editMode == mode) return
        editMode = mode
        currentList.forEachIndexed { index, any ->
            if (any is AiWallpaperManagerCardEntity) {
                any.setFailed(false)
                notifyItemChanged(index, EDIT_MODE_PAYLOAD)
            }
        }
    }

    /**
     * The copy casts every entry to AiWallpaperManagerCardEntity, so any other type throws
     * ClassCastException on the caller's thread before anything is posted. Posting defers the swap
     * to the view's message queue; the callback runs right after updateDataList on the main
     * thread. The return value is always true.
     */
    fun submitListAsync(originData: MutableList<Any>, callBack: () -> Unit): Boolean {
        val data = mutableListOf<Any>()
        originData.forEach {
            data.add(it as AiWallpaperManagerCardEntity)
        }
        recyclerView.run {
            post {
                flushThenCallback(data, callBack)
            }
        }
        return true
    }

    /**
     * Converting cards keep whatever flag they had. Only rows with attached child views are
     * refreshed, with each one's layout position passed to the edit payload.
     */
    fun selectAll(choose: Boolean) {
        currentList.forEach { data ->
            if (data is AiWallpaperManagerCardEntity && !data.isConverting()) {
                data.setFailed(choose)
            }
        }
        recyclerView.layoutManager?.let {
            val count = it.childCount
            for (i in 0 until count) {
                val viewHolder =
                    it.getChildAt(i)?.let { recyclerView.getChildViewHolder(it) } as? AiWallpaperManagerViewHolder
                notifyItemChanged(viewHolder?.layoutPosition ?: 0, EDIT_MODE_PAYLOAD)
            }
        }
    }

    /**
     * Handed to the ListAdapter constructor. Items match when newItem is an instance of oldItem's
     * class, and contents are compared by equals only when both are AiVideoWallpaperData; every
     * other pair counts as unchanged.
     */
    class Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem.javaClass.isInstance(newItem)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is AiVideoWallpaperData && newItem is AiVideoWallpaperData) {
                oldItem == newItem
            } else {
                true
            }
        }
    }

    /**
     * The callback must come after updateDataList, so callers see the new list and notifications
     * when it runs.
     */
    private fun flushThenCallback(data: MutableList<Any>, callBack: () -> Unit) {
        updateDataList(data)
        callBack.invoke()
    }

    /**
     * On the IO dispatcher, deletes the six preview and video files of each wallpaper, then their
     * DAO rows, then switches to Main to re-rank and run the callback. A missing IDataService
     * throws at the !!. The re-rank covers whatever currentList holds at that moment, so cards
     * meant to drop out of the ranking must be out of the list by then.
     */
    fun deleteWallpapers(
        deleteWallpapers: MutableList<AiVideoWallpaperData>, callBack: () -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            deleteWallpapers.forEach {
                deleteFile(it.aiWallpaperPreViewPath)
                deleteFile(it.aiWallpaperPreViewPath2D)
                deleteFile(it.aiWallpaperPreViewPath3D)
                deleteFile(it.aiWallpaperVideo)
                deleteFile(it.aiWallpaperVideo2D)
                deleteFile(it.aiWallpaperVideo3D)
            }
            ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.deleteAiVideoWallpapers(
                deleteWallpapers
            )
            withContext(Dispatchers.Main) {
                resetThemeRank()
                callBack()
            }
        }
    }

    /**
     * Null paths and files that do not exist are skipped.
     */
    private fun deleteFile(path: String?) {
        LogUtils.debug("AiWallpaperManagerAdapter", "delete theme dir $path")
        if (path == null) return
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Looks up the card by jobId; the last match in the list wins, because each later match
     * overwrites index. If nothing matches, it returns without calling callBack. Otherwise it
     * removes the card, notifies the removal, re-ranks the rest and calls back.
     */
    fun removeWallpaper(aiVideoWallpaperData: AiVideoWallpaperData, callBack: () -> Unit) {
        var index = -1
        dataList?.forEachIndexed { i, data ->
            if (data is AiWallpaperManagerCardEntity && data.getWallpaperData().jobId == aiVideoWallpaperData.jobId) {
                index = i
            }
        }
        if (index < 0 || index > currentList.size - 1) {
            return
        }
        currentList.removeAt(index)
        notifyItemRemoved(index)
        resetThemeRank()
        callBack()
    }

    /**
     * Each removal does its own re-rank and DAO writes. The outer callback runs once at the end,
     * even when no card matched.
     */
    fun removeWallpapers(aiVideoWallpaperDatas: List<AiVideoWallpaperData>, callBack: () -> Unit) {
        aiVideoWallpaperDatas.forEach { removeWallpaper(it) {} }
        callBack()
    }

    /**
     * Opens the card at position like a click outside edit mode; in edit mode the click has
     * already toggled the card's selection, so nothing more is done.
     */
    fun handleItemClick(position: Int) {
        val clickItem = currentList.getOrNull(position) as? AiWallpaperManagerCardEntity ?: return
        if (!editMode) {
            handleItemClick(mContext, clickItem)
        }
    }

    /**
     * Updates the first card whose jobId matches and stops there. A visible holder is rebound
     * immediately. Once the upload has ended, the row is also notified: with the edit payload in
     * edit mode, so the box resyncs, and with a full change otherwise. Rows that are not on screen
     * just get a full change.
     */
    fun updateUploadState(
        aiVideoWallpaperData: AiVideoWallpaperData, isUpload: Boolean
    ) {
        dataList?.forEachIndexed { i, data ->
            if ((data as? AiWallpaperManagerCardEntity)?.getWallpaperData()?.jobId == aiVideoWallpaperData.jobId) {
                (data as AiWallpaperManagerCardEntity).apply {
                    setWallpaperData(aiVideoWallpaperData)
                    setConverting(isUpload)
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                    if (viewHolder is AiWallpaperManagerViewHolder) {
                        onBindViewHolder(viewHolder, i)
                        if (!isUpload) {
                            if (editMode) {
                                notifyItemChanged(i, EDIT_MODE_PAYLOAD)
                            } else {
                                notifyItemChanged(i)
                            }

                        }
                    } else {
                        notifyItemChanged(i)
                    }
                    // Because forEachIndexed is inline, this return leaves updateUploadState, not
                    // just the current lambda call.
                    return
                }
            }
        }
    }

    /**
     * Changes only the position set; card flags and bound views are left as they are.
     */
    fun toggleSelectedPosition(pos: Int) {
        if (selectedPositions.contains(pos)) {
            selectedPositions.remove(pos)
        } else {
            selectedPositions.add(pos)
        }
    }

    /**
     * Covers start..end inclusive. Selecting sets the flag and records the position for
     * non-converting cards only; deselecting clears both for any card. The covered flag is true
     * when selecting with end among the last two positions: for 10 cards, end 8 is covered because
     * 8 > 7, while end 7 is not. Refreshes end−start+1 rows, for example 4 rows for 2..5.
     */
    fun setRangeSelected(start: Int, end: Int, selected: Boolean) {
        for (i in start..end) {
            if (selected) {
                currentList.forEachIndexed { index, it ->
                    if (it is AiWallpaperManagerCardEntity && index == i) {
                        if (!it.isConverting()) {
                            it.setFailed(true)
                            selectedPositions.add(i)
                        }
                    }

                }
            } else {
                selectedPositions.remove(i)
                currentList.forEachIndexed { index, it ->
                    if (it is AiWallpaperManagerCardEntity && index == i) {
                        it.setFailed(false)
                    }
                }
            }
        }

        coverListener?.onCoverChanged(selected && end > currentList.size - 3, end)

        notifyItemRangeChanged(start, end - start + 1, EDIT_MODE_PAYLOAD)
    }

    /**
     * Chooses how to notify by comparing sizes. A larger list with an existing old list marks
     * cards found in the old list (by equals) as paused and notifies them as changed, and notifies
     * the rest as inserted. For old [A,B] and new [C,A,B], C is inserted at 0 and A and B change
     * at 1 and 2. Same-size lists are swapped and compared index by index. A smaller list, or the
     * first list, triggers a full reset.
     */
    private fun updateDataList(list: MutableList<Any>?) {
        LogUtils.debug(
            "AiWallpaperManagerAdapter",
            "flushView: new ${list?.size}  old ${dataList?.size}"
        )
        if ((list?.size ?: 0) > (dataList?.size ?: 0) && dataList != null) {
            list?.forEachIndexed { index, theme ->
                if (theme is AiWallpaperManagerCardEntity) {
                    if (dataList?.indexOf(theme) != -1) {
                        theme.setPaused(true)
                    } else {
                        theme.setPaused(false)
                    }
                }
            }
            dataList = list
            list?.forEachIndexed { index, theme ->
                if (theme is AiWallpaperManagerCardEntity && !theme.isPaused()) {
                    notifyItemInserted(index)
                } else if (theme is AiWallpaperManagerCardEntity) {
                    notifyItemChanged(index)
                }
            }
        } else if ((list?.size ?: 0) == (dataList?.size ?: 0)) {
            val oldData = dataList
            dataList = list
            list?.forEachIndexed { index, theme ->
                val newData = theme as? AiWallpaperManagerCardEntity
                // Safe to index because this branch only runs when both lists have the same size.
                val oldDatas = oldData?.get(index)
                val oldTheme = oldDatas as? AiWallpaperManagerCardEntity
                var isChanged = false
                // Only a change in converting state or preview style counts as changed and causes
                // a rebind; other field changes in the new entries are not notified here.
                if (newData != null && newData.isConverting() != oldTheme?.isConverting()) {
                    isChanged = true
                } else {
                    if (newData != null &&
                        newData.getWallpaperData().chooserVideoStyle != oldTheme?.getWallpaperData()?.chooserVideoStyle
                    ) {
                        isChanged = true
                    }
                }
                // In edit mode the selection flag carries over from the old entry at the same
                // index, so a refresh keeps the ticks; outside edit mode it is cleared.
                if (editMode) {
                    newData?.setFailed(oldTheme?.isFailed() ?: false)
                } else {
                    newData?.setFailed(false)
                }
                if (isChanged) {
                    notifyItemChanged(index)
                }
            }
        } else {
            dataList = list
            notifyDataSetChanged()
        }
    }

    /**
     * Returns true as soon as one card reports isConverting; false when dataList is null or no
     * card does.
     */
    fun hasSelectedItem(): Boolean {
        dataList?.let {
            for (i in it) {
                if (i is AiWallpaperManagerCardEntity && i.isConverting()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    fun resetThemeRank() {
        // Ranks count down from size-1, so the first card gets the highest rank. For example,
        // three cards get 2, 1, 0. Ranks are assigned from a snapshot of currentList on the
        // calling thread, then each card is written to the DAO one by one on the IO dispatcher.
        var rank = currentList.size - 1
        val wallpapers = currentList.filterIsInstance<AiWallpaperManagerCardEntity>().map { data ->
            data.getWallpaperData().also { it.rank = rank-- }
        }
        CoroutineScope(Dispatchers.IO).launch {
            wallpapers.forEach { wallpaperData ->
                ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.updateAiVideoWallpaper(
                    wallpaperData
                )
                LogUtils.debug("AiWallpaperManagerAdapter", "resetThemeRank: id=" + wallpaperData.id + " rank=" + wallpaperData.rank)
            }
        }
    }

    /**
     * State 3 opens the preview, and states 1, 5 and 6 open the convert screen; any other state is
     * only logged. The finish broadcast goes out first, and the launch is posted to the
     * RecyclerView's queue, so it runs after the current touch or click dispatch has returned.
     */
    private fun handleItemClick(context: Context, clickItem: AiWallpaperManagerCardEntity) {
        try {
            LogUtils.debug(
                "AiWallpaperManagerAdapter",
                "clickItem:${clickItem.getWallpaperData().jobId}"
            )
            if (clickItem.getWallpaperData().state == 3) {
                sendFinishBroadcast()
                recyclerView.post {
                    showPreview(context, clickItem)
                }
            } else if (clickItem.getWallpaperData().state == 1
                || clickItem.getWallpaperData().state == 5
                || clickItem.getWallpaperData().state == 6
            ) {
                sendFinishBroadcast()
                recyclerView.post {
                    launchConvertActivity(context, clickItem)
                }
            } else {
                LogUtils.error("AiWallpaperManagerAdapter", "aiVideoWallpaperClick state error")
            }
        } catch (e: ActivityNotFoundException) {
            LogUtils.error(
                "AiWallpaperManagerAdapter",
                "start themestore Activity error: ${e.message}"
            )
        }
    }

    /**
     * Does nothing if no IPreviewService is registered; otherwise it opens the preview for the
     * card's jobId.
     */
    private fun showPreview(context: Context, clickItem: AiWallpaperManagerCardEntity) {
        ServiceProvider.getService(IPreviewService::class.java)
            ?.showAiWallpaperPreviewActivity(context, clickItem.getWallpaperData().jobId, false)
    }

    /**
     * Delivered only to receivers registered with LocalBroadcastManager in this process for
     * FINISH_AI_WALLPAPER_TASK_BROADCAST.
     */
    fun sendFinishBroadcast() {
        val intent = Intent(FINISH_AI_WALLPAPER_TASK_BROADCAST)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    /**
     * The context must be an Activity, or the cast throws; handleItemClick's callers pass
     * mContext.
     */
    private fun launchConvertActivity(context: Context, clickItem: AiWallpaperManagerCardEntity) {
        AiWallpaperConvertActivity.start(
            context as Activity,
            clickItem.getWallpaperData()
        )
    }
}
