/*
 * A horizontal colour palette with a fine-tuning SeekBar. It builds a list of WidgetColorEntity
 * items from array resources and can put special items in front: a divider (itemType -1), a
 * black/white reverse item (2), a wallpaper-picked item (4) and a default item (1). The
 * constructor reads styled attributes, then fills mColorList, binds it to the adapter and wires
 * the SeekBar, in that order, because each step reads what the previous one set. Taps, external
 * selection and SeekBar drags all move mChoosePosition, edit the chosen entity in place, refresh
 * that row and report through CallBackListener. Items of type 1, 2 and 4 hide the SeekBar with an
 * animation, and other items show it.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpaper.sdk.ImageProcess
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.toHsl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Every instance keeps its own palette state. The only shared link to the outside is the
 * CallBackListener set through setCallBackListener, so nothing is reported until that call has
 * been made.
 */
@SuppressLint("ViewConstructor", "Recycle")
class ColorPickGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The list type values come from the color_list_type attribute or from setColorListType. Types
     * 3 and 4 both add the reverse and pick items. Type 3 also adds a default item when the device
     * supports the animation level. Any other value adds nothing beyond the palette.
     */
    companion object {
        const val TAG = "ColorPickGroupView"

        /** 默认色列表类型 */
        const val LIST_TYPE_COLOR = 0

        /** 反色列表类型 */
        const val LIST_TYPE_REVERSE_COLOR = 1

        /** 吸色列表类型 */
        const val LIST_TYPE_PICK_COLOR = 2

        /** 全色列表类型 */
        const val LIST_TYPE_ALL = 3

        /** 反色吸色列表类型 */
        const val LIST_TYPE_REVERSE_AND_PICK = 4

        /** SeekBar 颜色数量 */
        const val SEEKBAR_COLOR_COUNT = 100

        /** 特殊插值 */
        const val SPECIAL_INTERPOLATION = 0.2f

        /** 亮度阈值 196*/
        const val BRIGHTNESS_THRESHOLD = 196

        /** 亮色壁纸亮度 */
        const val BRIGHT_WALLPAPER_BRIGHTNESS = 196
        /** 默认中间下标 */
        const val DEFAULT_MIDDLE_INDEX = 50
        /** 色条动画时长 */
        const val COLOR_PICK_GROUP_ANIMATOR_DURATION = 300L
    }

    /**
     * onColorChanged gets 1 as its last argument for taps, and 0 for SeekBar drag steps and for
     * selections made through setDefaultSelectColor. onColorChangeFinished is only called when a
     * SeekBar drag ends, and its empty default lets implementers ignore it.
     */
    interface CallBackListener {
        //SeekBar 拖动结束
        fun onColorChangeFinished(colorType: Int, position: Int, pickColor: WidgetColorEntity) {
        }

        //选择颜色后过程，点击选色和SeekBar过程
        fun onColorChanged(colorType: Int, position: Int, pickColor: WidgetColorEntity, changeWay: Int)
    }

    // ======================== 字段分组：核心数据 ========================//

    /** SeekBar 调整时对应的实体 */
    private var mSeekbarEntity: WidgetColorEntity? = null

    /** 颜色列表数据源 */
    private var mColorList: MutableList<WidgetColorEntity> = ArrayList()

    /** 数据加载 ViewModel */
    private val mWidgetColorViewModel = WidgetColorViewModel(context)

    /** 色板适配器 */
    private var mAdapter: WidgetColorAdjustAdapter? = null

    /** 颜色变化回调监听器 */
    private var mCallBackListener: CallBackListener? = null
    // ======================== 字段分组：SeekBar 相关 ========================//

    /** SeekBar 高度 */
    private var mSeekBarHeight = 0

    /** 当前颜色值 */
    private var mCurrentColor = 0

    /** SeekBar 控制器 */
    lateinit var seekBarController: ColorSeekBarController

    /** 动画实例，用于在动画结束时清除引用 */
    private var mAnimator: Animator? = null

    /** 是否正在拖动 SeekBar */
    private var mIsOnTouch = false

    /** 是否使用转场动画 */
    private var enableTransitionAnimator = false

    /** 是否使用纯色模式 */
    private var mIsPure = true
    /** 吸色色板是否使用纯色 */
    private var mIsPickColorPure = true
    /** 纯色数组ID */
    private var mPureDataId = R.array.widget_default_colors
    /** 渐变色数组ID */
    private var mGradientDataId = mPureDataId
    // ======================== 字段分组：UI 组件 ========================//
    /** 选中项索引，对应mColorList的位置 */
    private var mChoosePosition = 0
    /** 颜色列表 RecyclerView */
    private var mRecyclerView: COUIRecyclerView? = null

    /** SeekBar 控件 */
    private var mSeekBar: SeekBar? = null
    /** 是否显示 SeekBar */
    private var mShowSeekBar: Boolean

    // ======================== 字段分组：配置 ========================//

    /** 当前列表类型 */
    private var mType: Int

    /** 开始的明度值 */
    private var mStartL:Float

    /** 结束的明度值 */
    private var mEndL:Float
    /** 特殊逻辑的中间位置下标*/
    private var middleIndex:Int
    /** 是否选中 */
    private var isChoose = true
    /** 是否重置 */
    private var isReset = false

    /**
     * The layout is inflated first so that findViewById can resolve color_rv and color_seekbar.
     * All attributes are read before initData, because the list content depends on mIsPure, both
     * array ids, mType and middleIndex.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.color_pick_view_layout, this)
        mRecyclerView = findViewById(R.id.color_rv)
        mSeekBar = findViewById(R.id.color_seekbar)
        //创建TypedArray对象，传入自定义属性集合
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ColorPickGroupView)
        //通过TypedArray对象获取值
        //传入自定义属性名.对应的属性，并在第二个参数指定默认值
        mIsPure = ta.getBoolean(R.styleable.ColorPickGroupView_isPure, true)
        // This flag decides whether the generated pick and default items get colorType 1 (pure) or
        // 2 (gradient).
        mIsPickColorPure = ta.getBoolean(R.styleable.ColorPickGroupView_isPickColorPure, true)
        // When this is false, setupSeekBar never initialises the lateinit seekBarController.
        // onItemClick only reaches updateSeekBar when this flag is true, so that property is never
        // touched.
        mShowSeekBar = ta.getBoolean(R.styleable.ColorPickGroupView_showSeekBar, false)

        // Both ids keep the field initialisers when the attribute is missing.
        mPureDataId = ta.getResourceId(R.styleable.ColorPickGroupView_resource1, mPureDataId)
        // mGradientDataId starts out equal to mPureDataId, so a missing resource2 makes the
        // gradient list read the same array as the pure list.
        mGradientDataId = ta.getResourceId(R.styleable.ColorPickGroupView_resource2, mGradientDataId)
        mType = ta.getInteger(R.styleable.ColorPickGroupView_color_list_type, LIST_TYPE_COLOR)

        // startL and endL both default to 0 and are passed unchanged to ColorSeekBarController as
        // the lightness range of the bar.
        mStartL = ta.getFloat(R.styleable.ColorPickGroupView_startL, 0f)

        mEndL = ta.getFloat(R.styleable.ColorPickGroupView_endL, 0f)
        // middleIndex is only passed to getPureList, so it has no effect in gradient mode.
        middleIndex = ta.getInt(R.styleable.ColorPickGroupView_middleIndex, DEFAULT_MIDDLE_INDEX)

        //回收TypedArray
        ta.recycle()

        // These three calls must keep this order: the adapter is built over the filled list, and
        // the SeekBar setup reads mIsPure and mShowSeekBar.
        initData()
        setupRecyclerView()
        setupSeekBar()
    }

    // ======================== 核心初始化方法 ========================//

    private fun initData() {
        // Each special item is inserted at index 0, which pushes earlier inserts to the right. For
        // LIST_TYPE_ALL with animation support, and a palette holding no type 1, 2 or 4 entries,
        // the result is [default, pick, reverse, divider, palette...].
        mColorList =
            if (mIsPure) mWidgetColorViewModel.getPureList(mPureDataId,middleIndex) as MutableList<WidgetColorEntity> else mWidgetColorViewModel.getGradientList(
                mPureDataId,mGradientDataId
            ) as MutableList<WidgetColorEntity>
        when (mType) {
            // With no type 2 entry yet, setBitmapForColorReverse(null) only inserts a white
            // reverse item, giving [reverse, divider, palette...].
            LIST_TYPE_REVERSE_COLOR -> {
                mColorList.add(0, getDividerColorEntity())
                setBitmapForColorReverse(null)
            }

            // Called with no arguments and no existing type 4 entry, loadWallpaperEntity only
            // inserts a gray pick placeholder and loads no image. The result is [pick, divider,
            // palette...].
            LIST_TYPE_PICK_COLOR -> {
                mColorList.add(0, getDividerColorEntity())
                loadWallpaperEntity()
            }

            LIST_TYPE_ALL -> {
                mColorList.add(0, getDividerColorEntity())
                setBitmapForColorReverse(null)
                loadWallpaperEntity()
                // The default item is added only on devices that pass this animation-level check,
                // so the positions of the other items depend on the device.
                if (DeviceUtils.isAnimationLevelSupported(context)){
                    addDefaultEntity()
                }
            }

            LIST_TYPE_REVERSE_AND_PICK -> {
                mColorList.add(0, getDividerColorEntity())
                setBitmapForColorReverse(null)
                loadWallpaperEntity()
            }
        }
        // 设置默认数据
        if (mType == LIST_TYPE_PICK_COLOR){
            // For the pick type, index 0 is the gray pick placeholder. mChoosePosition is 0 here,
            // so the flag and the index agree.
            AppLogger.d(TAG, "$this initData setDefault chosen")
            mColorList[0].chosen = true
        }
    }

    /**
     * 列表中没有默认项（itemType = 1）时添加默认项
     * */
    private fun addDefaultEntity() {
        // The scan covers the whole list, and any existing itemType 1 entry cancels the insert.
        // Otherwise a blue item is created, with colorType 2 when picked colours are gradient and
        // 1 otherwise, and placed at index 0.
        var entity = WidgetColorEntity()
        var needAdd = true
        mColorList.forEachIndexed { index, widgetColorEntity ->
            if (widgetColorEntity.itemType == 1){
                entity = widgetColorEntity
                needAdd = false
            }
        }
        if (needAdd){
            entity.itemType = 1
            entity.colorType = if (!mIsPickColorPure) 2 else 1
            entity.color = Color.BLUE
            mColorList.add(0,entity)
        }
    }

    /**
     * 创建分隔项数据（itemType = -1）
     */
    private fun getDividerColorEntity(): WidgetColorEntity {
        // defaultH -1 keeps the divider out of defaultH matches, and setDefaultSelectColor also
        // skips itemType -1 explicitly.
        val colorEntity = WidgetColorEntity()
        colorEntity.itemType = -1
        colorEntity.defaultH = -1f
        AppLogger.d(TAG, "$this getDividerColorEntity")
        return colorEntity
    }

    /**
     * 设置 RecyclerView 适配器和列表样式
     */
    private fun setupRecyclerView() {
        // Taps reach onItemClick with no external entity, changeWay 1 and initFrom false, so the
        // callback's last argument is 1.
        mAdapter = WidgetColorAdjustAdapter(context, mColorList) { position ->
            onItemClick(position, null,changeWay = 1, initFrom = false) }
        mRecyclerView?.let { rv ->
            rv.layoutManager = object : LinearLayoutManager(rv.context, HORIZONTAL, false) {
                // Horizontal scrolling is refused while the SeekBar thumb is being dragged, so the
                // list cannot move under the finger during a drag.
                override fun canScrollHorizontally(): Boolean {
                    return !mIsOnTouch
                }
            }
            rv.adapter = mAdapter
            //滚动停止时恢复选中项的选中状态
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when(newState){
                        RecyclerView.SCROLL_STATE_IDLE ->{
                            // clearChosenState sets isChoose to false so the selection highlight
                            // does not come back when scrolling stops. Otherwise the chosen flag
                            // at mChoosePosition is set again if it was cleared, and only that row
                            // is refreshed.
                            if (isChoose){
                                if (!mColorList[mChoosePosition].chosen){
                                    mColorList[mChoosePosition].chosen = true
                                    rv.adapter?.notifyItemChanged(mChoosePosition)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 设置 SeekBar 及其触摸监听
     */
    private fun setupSeekBar() {
        // Nothing is wired when showSeekBar is false. The listener below is then never attached,
        // and seekBarController stays uninitialised.
        mSeekBar?.let { seekBar ->
            if (mShowSeekBar) {
                seekBarController = ColorSeekBarController(seekBar, mStartL, mEndL)
                // The first thumb colour comes from the controller's starting position, so the bar
                // looks right before any item is chosen.
                mCurrentColor = seekBarController.getCurrentColor()
                seekBarController.updateThumbColor(mCurrentColor)
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // Only changes made by the user are handled here. Anything else falls
                        // through without editing an entity or calling back.
                        if (fromUser) {
                            // mSeekbarEntity points to the list entry itself, not to a copy, so
                            // the gradient branch below edits the live entry.
                            if (mColorList.size > mChoosePosition) {
                                mCurrentColor = mColorList[mChoosePosition].color
                                mSeekbarEntity = mColorList[mChoosePosition]
                            }

                            // In pure mode the controller's colour is stored as the entity colour,
                            // together with the raw progress, so updateSeekBar can later restore
                            // the position.
                            if (mIsPure) {
                                // 纯色模式：直接从 SeekBar 获取颜色
                                mCurrentColor = seekBarController.getCurrentColor()
                                seekBarController.updateThumbColor(mCurrentColor)
                                mColorList[mChoosePosition].color = mCurrentColor
                                mColorList[mChoosePosition].progress = progress
                            } else {
                                // 渐变模式：调整渐变色下半部分
                                mSeekbarEntity?.let { seekbarEntity ->
                                    val currentSeekColor = seekBarController.getCurrentColor()
                                    // In gradient mode the bar colour becomes startColor, and
                                    // endColor keeps its own hue and saturation but takes the
                                    // bar's lightness. For example, a bar lightness of 0.4 gives
                                    // an end lightness of 0.6 for special entries and 0.4 for
                                    // others.
                                    val startHsl = toHsl(currentSeekColor)
                                    val endHsl = toHsl(seekbarEntity.endColor)
                                    AppLogger.d(TAG, "[endHsl] h=${endHsl[0]} s=${endHsl[1]} l=${endHsl[2]}" +
                                            "  [hsl]  h=${startHsl[0]} s=${startHsl[1]} l=${startHsl[2]}"
                                    )
                                    if (seekbarEntity.isSpecial) {
                                        endHsl[2] = startHsl[2] + SPECIAL_INTERPOLATION
                                    } else {
                                        endHsl[2] = startHsl[2]
                                    }
                                    seekbarEntity.startColor = currentSeekColor
                                    seekbarEntity.endColor = ColorUtils.HSLToColor(endHsl)
                                    seekbarEntity.progress = progress
                                    mColorList[mChoosePosition] = seekbarEntity
                                    // 仅更新 thumb 颜色
                                    seekBarController.updateThumbColor(currentSeekColor)
                                }
                            }

                            // changeWay 2 marks the entity as edited by the SeekBar. The
                            // callback's last argument is 0 for drag steps.
                            val entity = mColorList[mChoosePosition]
                            AppLogger.d(TAG,"[onProgressChanged] entity=$entity")
                            entity.changeWay = 2
                            // 内容更新
                            mAdapter?.notifyItemChanged(mChoosePosition)

                            mCallBackListener?.onColorChanged(
                                mColorList[mChoosePosition].colorType,
                                mChoosePosition,
                                entity,
                                0
                            )
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        AppLogger.d(TAG, "$this [onStartTrackingTouch]")
                        // While this flag is set, onItemClick returns at once and list scrolling
                        // is blocked, so a tap cannot change mChoosePosition in the middle of a
                        // drag.
                        mIsOnTouch = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        AppLogger.d(TAG, "$this [onStopTrackingTouch]")
                        // The finished callback gets the same entity object that the drag steps
                        // changed, with changeWay set to 2.
                        val entity = mColorList[mChoosePosition]
                        entity.changeWay = 2
                        mCallBackListener?.onColorChangeFinished(
                            mColorList[mChoosePosition].colorType,
                            mChoosePosition,
                            entity
                        )
                        // The touch flag is cleared only after the finished callback, so a tap
                        // handled inside that callback is still ignored.
                        mIsOnTouch = false
                    }
                })
            }
        }
    }

    /**
     * 创建隐藏动画
     */
    private fun createHideAnimator(targetView: View): AnimatorSet {
        // The hide animation always fades alpha from 1 to 0, and only scales Y down to 0 when
        // transition animation is off. In that mode the view is set to GONE as soon as the
        // animation starts.
        var scaleY: ObjectAnimator? = null
        val alphaAnimator = ObjectAnimator.ofFloat(targetView, ALPHA, 1f, 0f)
        if (!enableTransitionAnimator) {
            scaleY = ObjectAnimator.ofFloat(targetView, SCALE_Y, 0f)
        }
        return AnimatorSet().apply {
            duration = COLOR_PICK_GROUP_ANIMATOR_DURATION
            interpolator = com.garberex.appcompat.animation.c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (!enableTransitionAnimator) {
                        targetView.visibility = GONE
                    }
                    targetView.alpha = 0f
                    // mAnimator records the running animation. The end listener below clears it
                    // only when it still holds this animation, so a newer animation keeps its
                    // reference.
                    mAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The view is GONE at the end in both modes, so showSeekBarAnimated's
                    // visibility check will allow the next show.
                    targetView.visibility = GONE
                    if (mAnimator == animation) {
                        mAnimator = null
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
            })
            if (scaleY != null) {
                playTogether(alphaAnimator, scaleY)
            } else {
                play(alphaAnimator)
            }
        }
    }

    /**
     * 创建显示动画
     */
    private fun createShowAnimator(targetView: View): AnimatorSet {
        // The show animation fades alpha from 0 to 1, and scales Y back to 1 only when transition
        // animation is off. This undoes the scale-down from the hide animation.
        var scaleY: ObjectAnimator? = null
        val alphaAnimator = ObjectAnimator.ofFloat(targetView, ALPHA, 0f, 1f)
        if (!enableTransitionAnimator) {
            scaleY = ObjectAnimator.ofFloat(targetView, SCALE_Y, 1f)
        }
        return AnimatorSet().apply {
            duration = COLOR_PICK_GROUP_ANIMATOR_DURATION
            interpolator = com.garberex.appcompat.animation.c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mAnimator = animation
                    // The view becomes visible right at the start, so a second showSeekBarAnimated
                    // call made during the animation returns early.
                    targetView.visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Alpha is forced to 1 at the end so the SeekBar ends fully opaque.
                    targetView.alpha = 1f
                    if (mAnimator == animation) {
                        mAnimator = null
                    }
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
            })
            if (scaleY != null) {
                playTogether(alphaAnimator, scaleY)
            } else {
                play(alphaAnimator)
            }
        }
    }

    /**
     * 更新 SeekBar 进度和颜色
     */
    private fun updateSeekBar(
        entityInList: WidgetColorEntity,
        chooseEntity: WidgetColorEntity?
    ) {
        // A negative progress means the entity has no stored bar position. In that case the range
        // is built with a has-colour flag (colour not 0), and the position is derived from a
        // colour. For a tap, where chooseEntity is null, the bar is left unchanged.
        val p = entityInList.progress
        if (p < 0) {
            if (chooseEntity != null) {
                seekBarController.updateProgressColorAndRange(
                    mCurrentColor, entityInList.defaultH, entityInList.defaultL,
                    SEEKBAR_COLOR_COUNT, entityInList.color != 0,
                    entityInList.isSpecial,
                    entityInList.middleIndex
                )
                // In pure mode the position comes from the external entity's colour. In gradient
                // mode it comes from mCurrentColor, which onItemClick has already set to the list
                // entry's startColor.
                val colorEntity = if (mIsPure) chooseEntity.color else mCurrentColor
                seekBarController.setProgressForColor(colorEntity)
                seekBarController.setThumbColor(mCurrentColor)
            }
        } else {
            // A stored progress is restored directly, and the range uses mIsPure instead of the
            // has-colour flag.
            seekBarController.updateProgressColorAndRange(
                mCurrentColor, entityInList.defaultH, entityInList.defaultL,
                SEEKBAR_COLOR_COUNT, mIsPure,
                entityInList.isSpecial,
                entityInList.middleIndex
            )
            seekBarController.setProgress(p)
            seekBarController.setThumbColor(mCurrentColor)
        }
    }

    /**
     * 处理 RecyclerView 项点击事件
     *
     * @param position       点击位置
     * @param chooseEntity   外部传入的颜色实体
     * @param changeWay      触发方式：1-点击
     * @param initFrom       是否是外部设置选中
     */
    private fun onItemClick(
        position: Int,
        chooseEntity: WidgetColorEntity?,
        changeWay: Int,
        initFrom: Boolean
    ) {
        // Taps and external selections are dropped while the SeekBar is being dragged.
        if (mIsOnTouch) return
        isChoose = true
        // The colour shown on the bar is the entry's colour in pure mode and its startColor in
        // gradient mode.
        mCurrentColor = if (mIsPure) mColorList[position].color else mColorList[position].startColor
        // 先更新数据状态，再触发局部刷新
        mColorList[mChoosePosition].chosen = false
        mAdapter?.notifyItemChanged(mChoosePosition)
        mChoosePosition = position
        mColorList[position].chosen = true
        mAdapter?.notifyItemChanged(mChoosePosition)
        AppLogger.d(TAG,"$this [onItemClick] choosePosition=$mChoosePosition chosen=${mColorList[mChoosePosition].chosen}")
        // Reverse, pick and default items have no adjustable colour, so the SeekBar is hidden. Any
        // other item type shows it, but only when showSeekBar is enabled.
        when (mColorList[position].itemType) {
            4,
            2,
            1-> {
                hideSeekBarAnimated()
            }
            else -> {
                if (mShowSeekBar) {
                    updateSeekBar(mColorList[mChoosePosition], chooseEntity)
                    showSeekBarAnimated()
                    // The height is read just after the show animation starts, so it is whatever
                    // the view reports at that moment.
                    mSeekBarHeight = mSeekBar?.height ?: 0
                }
            }
        }
        // The external entity is reported when there is one and its itemType is not 3. Otherwise
        // the list entry itself is reported.
        val entity =
            if (chooseEntity == null || chooseEntity.itemType == 3) {
                mColorList[position]
            } else {
                chooseEntity
            }
        entity.changeWay = changeWay
        // 选中项不可见时滚动到该位置
        val viewByPosition = mRecyclerView?.layoutManager?.findViewByPosition(mChoosePosition)
        // findViewByPosition returns null for rows that are not laid out, so the list only scrolls
        // when the chosen item is off screen, and it puts the item at the left edge.
        if (viewByPosition == null){
            (mRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(mChoosePosition,0)
        }
        // 触发回调
        mCallBackListener?.onColorChanged(
            mColorList[mChoosePosition].colorType,
            mChoosePosition,
            entity,
            if (initFrom) 0 else 1
        )
    }

    // ======================== Public API ========================//

    /**
     * 计算壁纸亮度
     */
    fun calculateBrightness(context: Context?, bmp: Bitmap?): Int {
        //计算亮度值
        val averageValue = ImageProcess.getBitmapBrightnessValue(bmp)
        // This returns the raw brightness from ImageProcess. isWallpaperBright compares it with a
        // threshold given by the caller, and setBitmapForColorReverse compares it with
        // BRIGHTNESS_THRESHOLD.
        AppLogger.d(TAG,"calculateWallpaperColor averageValue = $averageValue")
        return averageValue
    }

    /**
     * 以动画显示 SeekBar
     */
    private fun showSeekBarAnimated() {
        // The early return stops the show animation from restarting while the SeekBar is already
        // visible.
        if (mSeekBar?.visibility == VISIBLE) return
        mSeekBar?.let {
            createShowAnimator(it).start()
        }
    }

    /**
     * 以动画隐藏 SeekBar
     */
    fun hideSeekBarAnimated() {
        // The early return stops a second hide from starting while the SeekBar is already GONE.
        if (mSeekBar?.visibility != VISIBLE) return
        mSeekBar?.let {
            createHideAnimator(it).start()
        }
    }

    /**
     * 加载吸色项
     * 列表中已有吸色项时从 uri/Bitmap/Drawable 中提取颜色，否则添加默认吸色项
     */
    fun loadWallpaperEntity(
        uri: String = "",
        bitmap: Bitmap? = null,
        drawable: Drawable? = null,
        isPure: Boolean = false,
        pureOrigin: Boolean = false
    ) {
        // The scan keeps the last itemType 4 entry. If there is none, every argument is ignored
        // and a gray placeholder is inserted at index 0. If there is one, a colour is extracted
        // from the first source that is given.
        var updatePosition = 0
        var updateShould = false
        var entity = WidgetColorEntity()
        mColorList.forEachIndexed { index, colorEntity ->
            if (colorEntity.itemType == 4){
                entity = colorEntity
                updatePosition = index
                updateShould = true
            }
        }

        if (updateShould){
            // Source priority is uri, then bitmap, then drawable. A null request manager leads to
            // the same black-colour branch as passing no source at all.
            val requestBuilder = when {
                uri.isNotEmpty() -> GlideUtils.getSafeRequestManager(this)?.load(Uri.parse(uri))
                bitmap != null -> GlideUtils.getSafeRequestManager(this)?.load(bitmap)
                drawable != null -> GlideUtils.getSafeRequestManager(this)?.load(drawable)
                else -> null
            }

            if (requestBuilder == null) {
                entity.color = context.resources.getColor(R.color.black)
                //内容更新
                mAdapter?.notifyItemChanged(updatePosition)
            }

            // The image is not stored in Glide's disk cache, and no transition animation is
            // played.
            requestBuilder?.dontAnimate()?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.apply(GlideOptionsUtils.getRequestOptions(context))
                ?.into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The bitmap is analysed inside this coroutine. The replaced entry is
                        // written into mColorList on the main thread, and updatePosition is the
                        // index captured before the load started.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                val resourceBitmap = BitmapUtils.drawableToBitmap(resource)
                                if (resourceBitmap != null){
                                    // Brightness below 90 counts as a dark wallpaper here. This is
                                    // a different threshold from BRIGHTNESS_THRESHOLD, which the
                                    // reverse item uses.
                                    val dark = !isWallpaperBright(context, resourceBitmap, 90)
                                    // The isPure argument can force a pure extraction even when
                                    // picked colours are configured as gradient.
                                    entity = if (mIsPickColorPure || isPure){
                                        ColorUtil.getMaterialColorEntityForColorPick(context, resourceBitmap, dark)!!
                                    } else {
                                        ColorUtil.getGradientColorEntity(context, resourceBitmap, dark)!!
                                    }
                                    entity.colorType = if (mIsPickColorPure || isPure) 1 else 2
                                    val newEntity = entity
                                    // The new entity replaces the list entry on the main thread.
                                    // It takes over the chosen flag when its index is the current
                                    // selection, because the old object that held the flag is
                                    // dropped.
                                    post {
                                        if (updatePosition == mChoosePosition){
                                            newEntity.chosen = true
                                        }
                                        mColorList[updatePosition] = newEntity
                                        mAdapter?.notifyItemChanged(updatePosition)
                                    }
                                }
                            }catch (e:Exception){
                                // Any exception from the conversion or the colour extraction is
                                // only logged, and the entry keeps its previous colour.
                                AppLogger.e(TAG,"Convert drawable to bitmap failed"+ e.message)
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        AppLogger.d(TAG,"$this wallpaperGenerate, onLoadCleared")
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        AppLogger.d(TAG,"$this wallpaperGenerate, onLoadFailed")
                        // A failed load turns the existing pick entry black in place and refreshes
                        // its row.
                        entity.color = context.resources.getColor(R.color.black)
                        //内容更新
                        mAdapter?.notifyItemChanged(updatePosition)
                    }
                })
        }else{
            // This placeholder is what initData inserts. A later call with a uri, bitmap or
            // drawable finds it and replaces it with extracted colours.
            entity.itemType = 4
            entity.colorType = if (!mIsPickColorPure) 2 else 1
            entity.color = Color.GRAY
            mColorList.add(0,entity)
        }
    }

    /**
     * 设置默认选中项
     *
     * - 传入项的 itemType 与列表项一致（且不为 3）时：直接选中该项
     * - 否则按 defaultH 匹配列表中的颜色项
     */
    fun setDefaultSelectColor(colorEntity: WidgetColorEntity?,from: String) {
        // If the given entity is non-null, its itemType is not 3, and list items share that
        // itemType, each such item goes through onItemClick, and the last one ends up selected.
        // Otherwise items are matched by defaultH as text, so 210.0 matches 210.0. With a null
        // entity nothing matches, because a Float's text always contains a decimal point while the
        // fallback 0 prints as "0".
        isChoose = true
        var invokeClick = false
        mColorList.forEachIndexed { index, widgetColorEntity ->
            if (colorEntity == null || colorEntity.itemType == 3
                || colorEntity.itemType != widgetColorEntity.itemType){
                if (!invokeClick && widgetColorEntity.defaultH.toString() == (colorEntity?.defaultH ?: 0).toString()
                    && widgetColorEntity.defaultH != 0f
                    && widgetColorEntity.itemType != -1){
                    // invokeClick limits the full match to the first hit. A match at index 0 is
                    // only flagged as chosen and scrolled to: no values are copied and onItemClick
                    // is not called.
                    widgetColorEntity.chosen = true
                    AppLogger.d(TAG, "setSelect match index=$index")
                    if (index != 0 && colorEntity != null){
                        mColorList[index].startColor = colorEntity.startColor
                        mColorList[index].endColor = colorEntity.endColor
                        mColorList[index].color = colorEntity.color
                        mColorList[index].progress = colorEntity.progress
                        // A non-transparent startColor marks the incoming selection as a gradient
                        // (2). Otherwise it is treated as pure (1).
                        mColorList[index].colorType = if (colorEntity.startColor != Color.TRANSPARENT) 2 else 1
                        onItemClick(index, colorEntity, colorEntity.changeWay, true)
                        invokeClick = true
                    }
                    // 匹配项不可见时滚动到该位置
                    val viewByPosition = mRecyclerView?.layoutManager?.findViewByPosition(index)
                    if (viewByPosition == null){
                        (mRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index,0)
                    }
                }
            }else {
                AppLogger.d(TAG, "setSelect index$index")
                // Passing initFrom as true makes the callback's last argument 0, so listeners can
                // tell this restored selection apart from a tap.
                onItemClick(index, colorEntity, colorEntity.changeWay, true)
                invokeClick = true
            }
        }
    }

    /**
     * 设置反色项颜色
     * 根据 bitmap 亮度决定显示黑色或白色
     */
    fun setBitmapForColorReverse(bitmap: Bitmap?) {
        // The last itemType 2 entry is turned black when the bitmap brightness is at least 196 and
        // white otherwise. If there is no such entry, a white one is inserted at index 0 and the
        // bitmap is ignored.
        var entity = WidgetColorEntity()
        var updateShould = false
        var updatePosition = 0
        mColorList.forEachIndexed { index, widgetColorEntity ->
            if (widgetColorEntity.itemType == 2){
                updateShould = true
                updatePosition = index
                entity = widgetColorEntity
            }
        }
        if (updateShould){
            val averageValue = ImageProcess.getBitmapBrightnessValue(bitmap)
            entity.color = when {
                averageValue >= BRIGHTNESS_THRESHOLD ->
                    context.resources.getColor(R.color.black)
                else -> context.resources.getColor(R.color.white)
            }
            //内容更新
            mAdapter?.notifyItemChanged(updatePosition)
        }else{
            entity.itemType = 2
            entity.colorType = 1
            entity.color = context.resources.getColor(R.color.white)
            mColorList.add(0,entity)
        }
    }

    /**
     * 设置回调监听
     */
    fun setCallBackListener(callBack: CallBackListener) {
        this.mCallBackListener = callBack
    }

    /**
     * 切换列表类型并重新加载数据
     *
     * @param colorListType 目标列表类型
     */
    fun setColorListType(colorListType: Int?) {
        // A null type means LIST_TYPE_ALL. The selection is reset to index 0 before the list is
        // rebuilt, so it cannot point past the new list.
        mType = if (colorListType == null) LIST_TYPE_ALL else colorListType
        mColorList.clear()
        mChoosePosition = 0
        initData()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 设置是否使用转场动画
     */
    fun setUseTransAnimation(useTransAnimation: Boolean) {
        enableTransitionAnimator = useTransAnimation
    }

    fun isWallpaperBright(context: Context?, wallpaperBitmap: Bitmap?, threshold: Int): Boolean {
        //计算亮度值
        val averageValue = calculateBrightness(context, wallpaperBitmap)

        AppLogger.d(TAG,"isWallpaperBright = $averageValue: ${averageValue >=threshold}")
        // The threshold is inclusive: a brightness equal to the threshold counts as bright.
        return averageValue >= threshold
    }

    /**
     * 清除UI上当前选中项的选中状态
     */
    fun clearChosenState() {
        // isChoose is set to false so the scroll-idle listener does not restore the highlight. For
        // the pick type at index 0, the row is cleared and refreshed even if its flag is already
        // false. isReset is private and nothing here sets it back to false, so that forced path
        // runs at most once per view.
        isChoose = false
        if (mColorList[mChoosePosition].chosen || (mType ==  LIST_TYPE_PICK_COLOR && mChoosePosition == 0 && !isReset)){
            mColorList[mChoosePosition].chosen = false
            mAdapter?.notifyItemChanged(mChoosePosition)
            isReset = true
        }
    }
}
