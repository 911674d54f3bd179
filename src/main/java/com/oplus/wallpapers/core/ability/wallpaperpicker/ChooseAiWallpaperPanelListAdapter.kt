/*
 * Feeds a RecyclerView with AI wallpaper cards plus an optional trailing footer, loading each
 * card's preview through Glide into a PreviewImageTarget and wiring its touch, click and
 * accessibility handling. A press on a card's image records the press time, the image bounds and
 * the holder, then shrinks the card. A quick release opens the preview through IPreviewService.
 * The RecyclerView's own touch listener releases the press once the finger leaves those bounds.
 * Press progress lives in a LiveData in the companion object, so every adapter instance shares it
 * and outside code can read it through getStatusLiveData; list content is replaced wholesale by
 * setItems or through a DiffUtil pass in updateItems.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garberex.appcompat.animation.f
import com.garberex.appcompat.cardview.COUICardView
import com.garberex.appcompat.uiutil.h
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.ability.view.ShadowRoundImageView
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooserAiWallpaperItem
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.ItemSizeHelper
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isViewRtl
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class ChooseAiWallpaperPanelListAdapter(
    internal val parentActivity: Context, private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the wallpaper rows only; the footer is never stored here and is appended
     * virtually by getItemCount when showFooter is set.
     */
    private var items = mutableListOf<ChooserAiWallpaperItem>()
    /**
     * Milliseconds between the last accepted ACTION_DOWN and its ACTION_UP; it is reset to 0 on
     * each accepted down and is also reused as the restore animation length on ACTION_CANCEL.
     */
    private var pressDuration = 0L
    private var downTime = 0L

    /**
     * Image bounds and holder captured at the last accepted ACTION_DOWN; the RecyclerView touch
     * listener ignores events until both are set.
     */
    private var touchBounds: Rect? = null
    private var pressedHolder: AiWallpaperViewHolder? = null

    /**
     * Only consulted while the status is ANIMATE_STATUS_DRAGGING; onPressReleased clears it.
     */
    private var isTouchLocked = false
    private var showFooter = false
    /**
     * Number of accepted single-finger downs still in progress; a new ACTION_DOWN is accepted only
     * while this is below 1.
     */
    private var pointerDownCount: Int = 0

    init {
        // Because the LiveData is shared, creating any adapter resets the press status of all
        // instances to idle (0); setValue requires the main thread.
        statusLiveData.value = 0
        // Watches the whole list so a press ends once the finger moves or lifts outside the
        // rectangle recorded at ACTION_DOWN, e.g. a down inside (0,0,300,500) followed by a move
        // to (320,100) calls onPressReleased.
        recyclerView.setOnTouchListener { _, event ->
            val bounds = touchBounds ?: return@setOnTouchListener false
            val holder = pressedHolder ?: return@setOnTouchListener false
            if (event != null) {
                val action = event.actionMasked
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) && canHandleTouch()) {
                    val x = event.x.roundToInt()
                    val y = event.y.roundToInt()
                    if (!bounds.contains(x, y)) {
                        onPressReleased(holder)
                    }
                }
            }
            // Always returns false so the RecyclerView still receives the event and scrolling
            // keeps working.
            false
        }
    }

    companion object {
        // Constants

        //正在触发放大动效
        const val ANIMATE_STATUS_DRAG_START_ANIMATION = 1

        //正在执行拖拽的动效
        const val ANIMATE_STATUS_DRAGGING = 2

        //放大取消动效
        const val ANIMATE_STATUS_DRAG_END_ANIMATION = 3

        /**
         * Press-length threshold in milliseconds: an ACTION_UP sooner than this counts as a tap
         * and opens the preview.
         */
        const val LONG_CLOCK_DURATION = 200L

        //壁纸与容器的比例
        const val WALLPAPER_SHADOW_1_RATIO = 0.81f
        const val WALLPAPER_SHADOW_2_RATIO = 0.90f

        /**
         * Shared by every adapter instance; 0 means idle, and within this adapter only 0 and
         * ANIMATE_STATUS_DRAG_END_ANIMATION are ever written, while the other states are only
         * read.
         */
        private var statusLiveData: MutableLiveData<Int> = MutableLiveData(0)

        @SuppressLint("ClickableViewAccessibility")
        fun getStatusLiveData(): MutableLiveData<Int> {
            return statusLiveData
        }
    }

    /**
     * Looks up the preview service at call time and does nothing if none is returned; taps, click
     * events and the accessibility delegate all open previews through here.
     */
    internal fun showPreview(context: Context, clickItem: ChooserAiWallpaperItem) {
        val previewService = ServiceProvider.getService(IPreviewService::class.java)
        previewService?.showAiWallpaperPreviewActivity(context, clickItem.jobId, true)
    }

    /**
     * Shows the store label and loads the preview variant chosen by videoStyle, passing the image
     * view's layout width and height to the transform.
     */
    private fun bindImage(itemData: ChooserAiWallpaperItem, aiWallpaperViewHolder: AiWallpaperViewHolder) {
        aiWallpaperViewHolder.getStoreLabel().visibility = View.VISIBLE
        h.e(aiWallpaperViewHolder.getStoreLabel(), 2)
        // videoStyle 1 and 2 pick the 2D and 3D previews; 0 and any unknown value fall back to the
        // default path.
        val media = when (itemData.videoStyle) {
            0 -> itemData.aiWallpaperPreViewPath
            1 -> itemData.aiWallpaperPreViewPath2D
            2 -> itemData.aiWallpaperPreViewPath3D
            else -> itemData.aiWallpaperPreViewPath
        }

        val layoutParams = aiWallpaperViewHolder.getImageView().layoutParams
        val width = layoutParams.width
        val height = layoutParams.height

        // The safe-call chain starts no load when no request manager is returned for the view;
        // DATA caching stores the fetched source data rather than the transformed result.
        GlideUtils.getRequestManager(aiWallpaperViewHolder.itemView)
            ?.load(media)
            ?.diskCacheStrategy(DiskCacheStrategy.DATA)
            ?.transform(com.oplus.uxdesign.common.CompressForCanvasLimit(width, height))
            ?.apply(GlideOptionsUtils.getRequestOptions(parentActivity))
            ?.into(PreviewImageTarget(aiWallpaperViewHolder))
    }

    /**
     * Replaces the image view's touch, click and accessibility handlers on every bind so that they
     * refer to the item now shown in this holder.
     */
    private fun bindTouchListeners(aiWallpaperViewHolder: AiWallpaperViewHolder, item: ChooserAiWallpaperItem) {
        aiWallpaperViewHolder.getImageView().setOnTouchListener(fun(v: View, event: MotionEvent?): Boolean {
            if (event == null) return false

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // 多指操作则拦截
                    if (pointerDownCount < 1 && event.pointerCount <= 1) {
                        pointerDownCount++
                        LogUtils.info("ChooseAiWallpaperPanelListAdapter", "ACTION_DOWN with mEditStatus: ${statusLiveData.value}")
                        downTime = System.currentTimeMillis()
                        pressDuration = 0
                        // Bounds come from the image's left, top, right and bottom, i.e. its
                        // position within its parent.
                        touchBounds = Rect(v.left, v.top, v.right, v.bottom)
                        pressedHolder = aiWallpaperViewHolder
                        val value = statusLiveData.value
                        // Clears a leftover end state from the previous press so canHandleTouch
                        // accepts this new press.
                        if (value != null && value == ANIMATE_STATUS_DRAG_END_ANIMATION) {
                            // 按下时重置上一次操作留下的取消状态
                            statusLiveData.value = 0
                            LogUtils.info(
                                "ChooseAiWallpaperPanelListAdapter",
                                "mEditStatus changed: ${statusLiveData.value} after ACTION_DOWN"
                            )
                        }
                        aiWallpaperViewHolder.animatePress()
                        // Returning true claims the gesture so this listener keeps receiving the
                        // following MOVE, UP and CANCEL events.
                        return true
                    } else {
                        LogUtils.warn(
                            "ChooseAiWallpaperPanelListAdapter",
                            "ACTION_POINT_DOWN pointDownCount:${pointerDownCount}, pointCount:${event.pointerCount}"
                        )
                        return false
                    }
                }

                MotionEvent.ACTION_UP -> {
                    pointerDownCount--
                    pressDuration = System.currentTimeMillis() - downTime
                    if (pressDuration < LONG_CLOCK_DURATION) {
                        showPreview(parentActivity, item)
                        aiWallpaperViewHolder.animateRestore(pressDuration)
                        return false
                    }
                    LogUtils.info("ChooseAiWallpaperPanelListAdapter", "ACTION_UP with mEditStatus: ${statusLiveData.value}")
                    val status = statusLiveData.value
                    // A longer press ends through onPressReleased only when the status is idle,
                    // start or dragging, so an end state already set is not applied again.
                    if (status != null && (status == ANIMATE_STATUS_DRAG_START_ANIMATION ||
                                status == 0 || status == ANIMATE_STATUS_DRAGGING)
                    ) {
                        onPressReleased(aiWallpaperViewHolder)
                    }
                    return true
                }

                MotionEvent.ACTION_CANCEL -> {
                    // On cancel the card is restored only while idle, reusing the last stored
                    // press duration, which is 0 if no UP followed the accepted down.
                    pointerDownCount--
                    val status = statusLiveData.value
                    if (status != null && status == 0) {
                        aiWallpaperViewHolder.animateRestore(pressDuration)
                    }
                }
            }
            return false
        })

        // Click events that reach the view also open the preview.
        aiWallpaperViewHolder.getImageView().setOnClickListener {
            showPreview(parentActivity, item)
        }
        // A new delegate per bind carries the current item, so a TalkBack click opens the right
        // preview.
        aiWallpaperViewHolder.getImageView().accessibilityDelegate = ClickAccessibilityDelegate(aiWallpaperViewHolder, this,item)
    }

    /**
     * A null status counts as busy; while dragging, touches are handled only when not locked.
     */
    private fun canHandleTouch(): Boolean {
        val status = statusLiveData.value
        return status == 0 ||
                status == ANIMATE_STATUS_DRAG_START_ANIMATION ||
                (status == ANIMATE_STATUS_DRAGGING && !isTouchLocked)
    }

    /**
     * Setting the end status first makes canHandleTouch return false, so the RecyclerView listener
     * does not release the same press a second time.
     */
    fun onPressReleased(viewHolder: AiWallpaperViewHolder) {
        statusLiveData.value = ANIMATE_STATUS_DRAG_END_ANIMATION
        viewHolder.resetScale()
        isTouchLocked = false
    }

    /**
     * View type 3 gets the footer and any other type gets a wallpaper card, matching
     * getItemViewType, which returns only 2 or 3.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 3) {
            val view = LayoutInflater.from(parentActivity)
                .inflate(R.layout.chooser_ai_wallpaper_panel_footer_item, viewGroup, false)
            viewHolder = FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parentActivity)
                .inflate(R.layout.chooser_ai_wallpaper_panel_item, viewGroup, false)
            viewHolder = AiWallpaperViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Example: 5 items with the footer shown give 6 rows, and getItemViewType reports position
        // 5 as the footer.
        return if (showFooter) items.size + 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (showFooter && position == items.size) 3 else 2
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no data to bind.
        if (viewHolder is FooterViewHolder) {
            // do nothing
        } else if (viewHolder is AiWallpaperViewHolder) {
            val aiWallpaperViewHolder = viewHolder
            // 边界检查，避免数组越界异常
            if (position < 0 || position >= items.size) {
                LogUtils.warn("ChooseAiWallpaperPanelListAdapter", "Invalid position: $position")
                return
            }
            LogUtils.info("ChooseAiWallpaperPanelListAdapter", "position:$position" + "  status:" + statusLiveData.value)
            val item = items[position]
            bindImage(item, aiWallpaperViewHolder)
            bindTouchListeners(aiWallpaperViewHolder, item)
            // Reapplied on every bind so a recycled holder picks up the current item size and
            // shadow geometry.
            aiWallpaperViewHolder.setupLayout()
        }
    }

    /**
     * Card holder owning the shrink, restore and reset animations; it checks each animator field
     * before starting a new animation of that kind, so it can skip or cancel the last one.
     */
    class AiWallpaperViewHolder(itemView: View) : BaseAiWallpaperViewHolder(itemView), LifecycleOwner {
        companion object

        private val cardView: COUICardView = itemView.findViewById(R.id.ai_wallpaper_container)
        private val containerLayout: RelativeLayout = itemView.findViewById(R.id.rl_container)
        private val itemImage: InspirationRoundImageView = itemView.findViewById(R.id.ai_item_widget)
        private val shadowImage1: ShadowRoundImageView = itemView.findViewById(R.id.ai_item_wallpaper_shadow_1)
        private val shadowImage2: ShadowRoundImageView = itemView.findViewById(R.id.ai_item_wallpaper_shadow_2)

        private var iconLayout: LinearLayout = itemView.findViewById(R.id.ll_icon_layout)
        private val storeLabel: View

        private var scaleAnimator: AnimatorSet? = null
        /**
         * pressDownAnimator is set by animatePress, cardAnimator by resetScale and releaseAnimator
         * by animateRestore, each keeping the last set started.
         */
        private var pressDownAnimator: AnimatorSet? = null
        private var cardAnimator: AnimatorSet? = null
        private var releaseAnimator: AnimatorSet? = null

        /**
         * Cubic curves used for the shrink and the restore animations respectively.
         */
        private val pressInterpolator = android.view.animation.PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        private val releaseInterpolator = android.view.animation.PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f)
        init {
            // Inflates the icon row only when the layout does not already contain children.
            if (iconLayout.getChildCount() == 0) {
                val context = itemView.context
                val updatedContext = createThemedContext(context)

                // Inflated with the day-mode themed context; passing null as the parent means
                // layout params from the row's XML root are not applied.
                val iconLayoutLocal = LayoutInflater.from(updatedContext)
                    .inflate(R.layout.ai_wallpaper_manager_adapter_item_icon, null)
                iconLayout.addView(iconLayoutLocal)
            }

            // Must come after the possible inflation, since the label lives inside the icon row.
            storeLabel = iconLayout.findViewById(R.id.ai_wallpaper_store_label)

            itemImage.applyRoundCorner()
            containerLayout.setContentDescription("")
            setupLayout()
        }

        /**
         * Sizes the image first and then recomputes the shadows, which read the image's layout
         * size, so this order must be kept.
         */
        fun setupLayout() {
            val itemView = containerLayout

            val containerLayoutParams = itemView.layoutParams as ViewGroup.LayoutParams
            if (itemView.isViewRtl()) {
                itemView.setPadding(
                    itemView.paddingRight, itemView.paddingTop,
                    itemView.paddingLeft, itemView.paddingBottom
                )
            } else {
                itemView.setPadding(
                    itemView.paddingLeft, itemView.paddingTop,
                    itemView.paddingRight, itemView.paddingBottom
                )
            }
            itemView.layoutParams = containerLayoutParams

            ItemSizeHelper.applyItemSize(
                itemImage,
                applyWidth = true, applyHeight = true
            )
            updateShadowLayout()
        }

        /**
         * Builds a context whose night-mode bits are forced to day, with the COUI main theme on
         * top, so the icon row renders with light resources whatever the system mode is.
         */
        fun createThemedContext(context: Context): Context {

            val config = Configuration()
            config.uiMode = Configuration.UI_MODE_NIGHT_NO

            val configContext = context.createConfigurationContext(config)
            // 使用 COUI 风格覆盖当前主题
            val themedContext = ContextThemeWrapper(configContext, com.support.appcompat.R.style.Theme_COUI_Main)

            // 应用主题配置
            com.garberex.appcompat.theme.a_2.h().a(themedContext)

            // 返回带有 COUI 风格的上下文
            return themedContext
        }

        /**
         * Animates the card back to full scale over 350 ms; it does nothing while a previous reset
         * is started and cancels any shrink in progress first.
         */
        fun resetScale() {
            if (cardAnimator != null && cardAnimator!!.isStarted()) {
                return
            }
            if (pressDownAnimator != null) {
                pressDownAnimator!!.cancel()
            }
            if (pressDownAnimator != null && pressDownAnimator!!.isRunning() && scaleAnimator != null) {
                scaleAnimator!!.cancel()
            }

            val resetScaleAnimatorSet = AnimatorSet()

            resetScaleAnimatorSet.setDuration(ANIMATION_DURATION_350)
            resetScaleAnimatorSet.setInterpolator(f())
            // Elevation is animated from 0 to 0, holding the card flat while the scale returns.
            resetScaleAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    itemView, PROPERTY_NAME_SCALE_X, itemView.scaleX, 1.0f
                ), ObjectAnimator.ofFloat(
                    itemView, PROPERTY_NAME_SCALE_Y, itemView.scaleY, 1.0f
                ), ObjectAnimator.ofFloat(cardView, PROPERTY_NAME_CARD_ELEVATION, 0.0f, 0.0f)
            )
            resetScaleAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                // onAnimationEnd also runs after a cancel, so even a reset interrupted by
                // animatePress first snaps scale to 1 and elevation to 0.
                override fun onAnimationEnd(animator: Animator) {
                    itemView.scaleX = 1.0f
                    itemView.scaleY = 1.0f
                    cardView.setCardElevation(0f)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            resetScaleAnimatorSet.start()

            // Kept so animatePress can cancel this reset and a second resetScale call can skip
            // while it is started.
            cardAnimator = resetScaleAnimatorSet
        }


        /**
         * Precondition: the item view's context must be an AppCompatActivity, otherwise this cast
         * throws.
         */
        override val lifecycle: Lifecycle
            get() = (itemView.context as AppCompatActivity).lifecycle

        fun getImageView(): InspirationRoundImageView {
            return itemImage
        }

        fun getStoreLabel(): View {
            return storeLabel
        }


        /**
         * Shrinks the card from its current scale to 92% over 200 ms; it is skipped while a
         * previous shrink is started and cancels any running reset first.
         */
        fun animatePress() {
            // 如果正在按压动画中，则跳过
            if (this.pressDownAnimator != null && pressDownAnimator!!.isStarted()) {
                return
            }
            // 取消卡片动画
            if (cardAnimator != null) {
                cardAnimator!!.cancel()
            }
            // 创建缩小动画并播放
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(ANIMATION_DURATION_200)
            animatorSet.setInterpolator(pressInterpolator)
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    itemView,
                    PROPERTY_NAME_SCALE_X, itemView.scaleX, 0.92f
                ), ObjectAnimator.ofFloat(
                    itemView,
                    PROPERTY_NAME_SCALE_Y, itemView.scaleY, 0.92f
                )
            )

            animatorSet.start()
            pressDownAnimator = animatorSet
        }

        /**
         * Restores scale 1 over the given press length capped at 350 ms, e.g. 120 gives 120 and
         * 500 gives 350, and 0 finishes at once; it is skipped while a previous restore is started
         * and cancels any shrink first.
         */
        fun animateRestore(animDuration: Long) {
            if (releaseAnimator != null && releaseAnimator!!.isStarted()) {
                return
            }
            if (pressDownAnimator != null) {
                pressDownAnimator!!.cancel()
            }
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(animDuration.coerceAtMost(ANIMATION_DURATION_350))
            animatorSet.setInterpolator(releaseInterpolator)
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_X, itemView.scaleX, 1.0f),
                ObjectAnimator.ofFloat(itemView, PROPERTY_NAME_SCALE_Y, itemView.scaleY, 1.0f)
            )

            animatorSet.start()

            releaseAnimator = animatorSet
        }

        /**
         * Sizes two shadow images at 81% and 90% of the image's layout size, centred horizontally
         * and bottom-aligned plus a top offset; e.g. a 400x800 image gives shadow 1 at 324x648,
         * marginStart 38, topMargin 152 plus its offset, and shadow 2 at 360x720, marginStart 20,
         * topMargin 80 plus its offset.
         */
        private fun updateShadowLayout() {
            val containerLayoutParams = itemImage.layoutParams
            val containerWidth = containerLayoutParams.width
            val containerHeight = containerLayoutParams.height

            // Skips when width or height is not a fixed positive pixel size, such as MATCH_PARENT
            // or WRAP_CONTENT, which are negative constants.
            if (containerWidth <= 0 || containerHeight <= 0) return
            var w = (containerWidth * WALLPAPER_SHADOW_1_RATIO).toInt()
            var h = (containerHeight * WALLPAPER_SHADOW_1_RATIO).toInt()
            val shadow1Layout = shadowImage1.layoutParams as FrameLayout.LayoutParams
            shadow1Layout.width = w
            shadow1Layout.height = h

            shadow1Layout.marginStart = ((containerWidth - w) / 2f).toInt()
            shadow1Layout.topMargin = containerHeight - h + itemView.context.resources.getDimensionPixelSize(
                R.dimen.ai_wallpaper_shadow1_margin_wallpaper_top)
            shadowImage1.layoutParams = shadow1Layout

            w = (containerWidth * WALLPAPER_SHADOW_2_RATIO).toInt()
            h = (containerHeight * WALLPAPER_SHADOW_2_RATIO).toInt()
            val shadow2Layout = shadowImage2.layoutParams as FrameLayout.LayoutParams
            shadow2Layout.width = w
            shadow2Layout.height = h
            shadow2Layout.marginStart = ((containerWidth - w) / 2f).toInt()
            shadow2Layout.topMargin = containerHeight - h + (itemView.context.resources.getDimensionPixelSize(
                R.dimen.ai_wallpaper_shadow2_margin_wallpaper_top))
            shadowImage2.layoutParams = shadow2Layout
        }
    }

    /**
     * Only supplies the animated property names and durations that holders share.
     */
    abstract class BaseAiWallpaperViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            const val PROPERTY_NAME_CARD_ELEVATION = "cardElevation"
            const val PROPERTY_NAME_SCALE_X = "scaleX"
            const val PROPERTY_NAME_SCALE_Y = "scaleY"
            const val PROPERTY_NAME_ALPHA = "alpha"
            const val ANIMATION_DURATION_350 = 350L
            const val ANIMATION_DURATION_200 = 200L
            const val ANIMATION_DURATION_140 = 140L
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    fun getPressDuration(): Long {
        return pressDuration
    }

    fun getDownTime(): Long {
        return downTime
    }

    fun setPressDuration(duration: Long) {
        pressDuration = duration
    }

    fun setDownTime(time: Long) {
        downTime = time
    }

    fun isFooterShown(): Boolean {
        return showFooter
    }

    /**
     * Notifies only on an actual change; the footer always sits at position items.size, right
     * after the last item.
     */
    fun setFooterVisible(show: Boolean) {
        val wasShown = this.showFooter
        this.showFooter = show
        if (wasShown != this.showFooter) {
            if (this.showFooter) {
                notifyItemInserted(items.size)
            } else {
                notifyItemRemoved(items.size)
            }
        }
    }

    /**
     * Matches rows by id and treats them as unchanged when id and videoStyle both match, so a
     * change to any other field does not trigger a rebind.
     */
    private inner class DiffCallback(
        private val oldItems: List<ChooserAiWallpaperItem>,
        private val newItems: List<ChooserAiWallpaperItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (oldItems[oldItemPosition].id == newItems[newItemPosition].id &&
                    oldItems[oldItemPosition].videoStyle == newItems[newItemPosition].videoStyle)
        }

        /**
         * A null payload means changed rows are fully rebound.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return null
        }
    }

    /**
     * 使用DiffUtil更新列表数据
     */
    fun updateItems(newItems: List<ChooserAiWallpaperItem>, oldList: List<ChooserAiWallpaperItem>) {
        // The diff runs against the oldList the caller supplies, not against items, so that list
        // must describe what is currently shown; items is replaced before dispatching so rebinds
        // read the new data.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldList, newItems))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * 设置数据
     */
    fun setItems(items: MutableList<ChooserAiWallpaperItem>) {
        // Keeps the caller's list itself rather than a copy, so a later updateItems clears and
        // refills that same list.
        this.items = items
        notifyDataSetChanged()
    }
}
