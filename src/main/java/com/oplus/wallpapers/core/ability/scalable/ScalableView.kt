/*
 * Shows a wallpaper drawable in an ImageView that the user can pan, pinch-zoom and fling, and can
 * cross-fade it with a blurred copy made on a background thread. setImageDrawable wraps each
 * drawable in a ScalableViewDrawable. Every layout runs initDrawableScale, which derives the zoom
 * limits and the starting wallpaperMatrix from the view, display and drawable sizes. A drag moves
 * scrollX/scrollY through spring animations and a pinch posts scales onto wallpaperMatrix; on
 * release, settleMatrix folds the scroll back into the matrix before a fling or a rebound animator
 * brings the picture inside its bounds. Every imageMatrix assignment goes through
 * applyImageMatrix, which keeps wallpaperMatrix equal to the matrix ImageView draws with, and the
 * blur thread, its handler and the effect exist only between onAttachedToWindow and
 * onDetachedFromWindow.
 */
package com.oplus.wallpapers.core.ability.scalable

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.android.material.animation.MatrixEvaluator
import com.oplus.aiunit.vision.AnimatorFactory
import com.oplus.aiunit.vision.BlurFeature
import com.oplus.aiunit.vision.BlurJob
import com.oplus.aiunit.vision.BlurTransitionDrawable
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DeviceUtils
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.ScaleHelper
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.aiunit.vision.TiltShiftDrawable
import com.oplus.aiunit.vision.WallpaperUtils
import com.oplus.effectengine.EffectResultCallback
import com.oplus.effectengine.OplusEffect
import com.oplus.effectengine.blur.OplusGaussianBlurRenderer
import com.oplus.wallpapers.core.base.R
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

/**
 * The scale-gesture callbacks only run while handleTouchMove feeds scaleDetector in scale mode,
 * and onEffectDone does nothing, so blur results reach the view through BlurHandler instead.
 */
@SuppressLint("AppCompatCustomView")
open class ScalableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImageView(context, attrs), ScaleGestureDetector.OnScaleGestureListener, EffectResultCallback {

    // 常量定义
    companion object {
        /**
         * Divided into the screen width twice in newReboundAnimator: with widthPixels 1080 the
         * integer steps give 1080 / 5 = 216 and 216 / 5 = 43 pixels.
         */
        const val SCROLL_DISTANCE_DENOMINATOR = 5

        private const val TAG = "ScalableView"
        /**
         * Multiplies the cover scale to give maxScale in initScale and initDrawableScale, so the
         * picture can be zoomed to three times its fill size; it is also the starting maxScale and
         * overscaleLimit.
         */
        private const val SCALE_MAX = 3f
        private const val SCALE_MIN = 1f
        private const val SCALE_DEFAULT = 1f
        /**
         * handleTouchUp clamps the fling start speed to plus or minus this value; a release speed
         * of -9500 starts the fling at -8000.
         */
        private const val MAX_FLING_VELOCITY = 8000.0f
        /**
         * Release speed on either axis must exceed this for handleTouchUp to fling; otherwise it
         * starts a rebound instead.
         */
        private const val MIN_VELOCITY_THRESHOLD = 500.0f
        /**
         * clampScaleFactor caps a step above 2 at 2 and turns a step below 0 into 0.
         */
        private const val MAX_SCALE_FACTOR = 2f
        private const val MIN_SCALE_FACTOR = 0f
        private const val BLUR_ANIMATION_DURATION = 300
        /**
         * Draw-time scale for the wrapped drawables when wallpaperScaleFactor allows it, and the
         * extra scale updateTiltShiftState applies before deciding on the tilt-shift blur.
         */
        private const val SCALE_ADJUST = 1.1f
        /**
         * Passed to the Gaussian blur renderer's setParam in this order, together with the two
         * values below, after each successful effect init.
         */
        private const val BLUR_RADIUS = 70
        private const val BLUR_RADIUS_DOWNSAMPLE = 3
        private const val BLUR_RADIUS_UPSAMPLE = 3
        private const val MATRIX_VALUES_COUNT = 9
        /**
         * Compared with totalMoveX and totalMoveY, which add up the distance from the down point
         * at every move event rather than the step between events; moves 5, 8 and 10 pixels away
         * already sum to 23, so the gesture is no longer a tap.
         */
        private const val TAP_THRESHOLD = 20f
        /**
         * handleAsClick only treats a release as a click when it comes sooner than this after
         * ACTION_DOWN, measured on elapsedRealtime.
         */
        private const val LONG_PRESS_TIMEOUT = 400L
        /**
         * A touch with this many pointers or more makes onTouchEvent report the touch as ended
         * through touchEventCallback, once per gesture.
         */
        private const val MAX_FINGER_COUNT = 3
        /**
         * A release within this many milliseconds of the last ACTION_POINTER_UP always starts a
         * rebound, whatever the release speed.
         */
        private const val TOUCH_UP_TIMEOUT_MS = 300L
        /**
         * Each fling frame that finds the picture overscrolled on that axis multiplies the
         * friction by this, so it compounds: after two such frames the friction is 9 times the
         * starting value.
         */
        private const val OVERSCROLL_FRICTION_MULTIPLIER = 3f

        /**
         * gestureMode is NONE after a release, or in two-finger mode before a second finger; DRAG
         * for one finger; SCALE once another finger is down. isIdle and the fling end listeners
         * read it.
         */
        private const val GESTURE_MODE_NONE = 0
        private const val GESTURE_MODE_DRAG = 1
        private const val GESTURE_MODE_SCALE = 2

        // 传给矩阵监听的事件类型
        private const val MATRIX_EVENT_RELEASE = 1
        /**
         * First argument of matrixListener: RELEASE comes with the fling start velocities (or
         * zeros), MOVE with the drag offset on one axis at a time.
         */
        private const val MATRIX_EVENT_MOVE = 2

        /**
         * Message codes handled by BlurHandler on the blur thread: RELEASE frees the blur result,
         * BLUR builds and renders a new one.
         */
        private const val HANDLE_MSG_RELEASE = 0
        private const val HANDLE_MSG_BLUR = 1

        /**
         * Companion state is shared by every ScalableView in the process, so locking input in one
         * view locks it in all of them. sInputLocked makes onScale ignore the gesture, keeps
         * handleTouchUp from translating wallpaperMatrix and blocks the edit callback in
         * handleDrag.
         */
        private var sInputLocked = false
        /**
         * Set when a touch with three or more pointers has been reported to touchEventCallback, so
         * the report fires once; a pointer up, a plain up or a cancel clears it. It is shared
         * across instances like sInputLocked.
         */
        private var sMultiTouchHandled = false

        fun setInputLocked(locked: Boolean) {
            sInputLocked = locked
        }
    }

    /**
     * Notified by handleTouchUp when a release is not a tap and dragging is allowed.
     */
    interface ColorTouchMoveCallback {

        /**
         * 触摸移动处理函数
         */
        fun onColorTouchMove()
    }

    var viewName = ""

    /**
     * Tablets get the higher fling friction, so flings stop sooner there; handleTouchUp restores
     * this base value before each fling because overscroll frames multiply it.
     */
    private val flingFriction: Float = if (DeviceUtils.isTablet(context)) {
        1.7f
    } else {
        1f
    }

    /**
     * Multiplier applied to every fit and cover scale; at 1 the limits equal the plain size
     * ratios.
     */
    private val minScaleFactor = 1f

    // 矩阵相关
    var wallpaperMatrix = Matrix()
        private set
    /**
     * Scale at which the drawable, less its top fillHeight rows, covers the whole view. It is the
     * lower limit handed to scaleHelper, and a rebound overwrites it with minScale when the
     * picture was shrunk to that bound.
     */
    var initMinScale = SCALE_DEFAULT
    private var maxScale = SCALE_MAX
    /**
     * Lower bound used by newReboundAnimator and applyMatrixAndConstrain: the cover scale for the
     * full drawable, or for cropRect when supportMinScaleRegin is set.
     */
    private var minScale = SCALE_MIN
    private var overscaleLimit = SCALE_MAX
    /**
     * True until initDrawableScale has built a matrix; while true that method centers the picture,
     * afterwards it keeps the previous translation and only rescales.
     */
    private var needInitialMatrix = true
    /**
     * initMinScale from the previous initDrawableScale, so a new size can keep the user's zoom
     * relative to the fill scale.
     */
    private var lastInitScale: Float = SCALE_DEFAULT
    private var wrapperEnabled = true

    // 监听器
    private val listeners = ArrayList<(Matrix) -> Unit>()
    /**
     * Bound as the showing drawable's draw callback, so every frame that draws the wallpaper runs
     * notifyMatrixChanged and passes the matrix to the listeners; one instance is kept so binding
     * and unbinding use the same lambda.
     */
    internal val showingDrawableDrawCallback: () -> Unit = { notifyMatrixChanged() }

    // 壁纸缩放
    private var wallpaperScaleEnable = true
    /**
     * When false, handleTouchMove stops feeding scaleDetector, so pinches only pan.
     */
    private var enableZoom = true

    var scene: String = ""

    /**
     * Photo frame area in view pixels, rebuilt by updateCropRect. The rebound and needsRebound use
     * it as the visible area when supportMinScaleRegin is set, and it stays empty until the
     * display size is known.
     */
    private val cropRect = RectF()
    private var savedMatrix = Matrix()

    /**
     * Built with a lambda for the current screen width, two identity mappings and a fraction of
     * 1/3 on tablets or 1/3.5 otherwise. Its min and max scales are reset whenever initMinScale
     * and maxScale change, and onScale and constrainDelta route every zoom step and overscroll
     * correction through it.
     */
    private val scaleHelper = ScaleHelper(
        { context.resources.displayMetrics.widthPixels.toFloat() },
        { value: Float -> value },
        { value: Float -> value },
        1 / (if (DeviceUtils.isTablet(context)) 3f else 3.5f)
    ).apply {
        setMinScale(this@ScalableView.initMinScale)
        setMaxScale(this@ScalableView.maxScale)
    }

    /**
     * This thread object is never started; onAttachedToWindow replaces it with a started one, and
     * onDetachedFromWindow quits that one. At construction viewName is still empty, so only the
     * tag and the hash code make up this name.
     */
    private var blurThread = HandlerThread("$TAG$viewName${hashCode()}")

    /**
     * Recomputed from the target bounds by each newReboundAnimator call that gets past its early
     * returns.
     */
    var canExecuteScroll: Boolean = true

    /**
     * Set by the gesture detector's long press and consumed on ACTION_UP, where it routes the
     * release to longActionUpCallback; the detector only sees events while the view is
     * long-clickable.
     */
    private var longPressed = false
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            longPressed = true
            performLongClick()
        }
    })

    private var enableDragAndMove = true
    private var pinchStartSpan = -1f

    var autoResetWhenConfigurationChanged: Boolean = true

    // 矩阵变化
    private var matrixChangeCallback: () -> Unit = {}

    // 编辑相关
    private var editCallBack: (Boolean) -> Unit = {}

    // 轻触回调
    private var callback: () -> Unit = {}

    /**
     * Matrix at the moment a second finger touched in two-finger drag mode; comparing it with
     * imageMatrix tells touchEventCallback whether the gesture changed the picture.
     */
    private val pinchStartMatrix = Matrix()
    /**
     * Set at a two-finger down in two-finger drag mode. Together with reboundPending, which is set
     * when fingers lift or the touch is cancelled, it makes the end-of-gesture touchEventCallback
     * fire once, from newReboundAnimator or its end listener. compareAndSet consumes each flag
     * exactly once.
     */
    private val matrixCallbackPending = AtomicBoolean(false)
    private val reboundPending = AtomicBoolean(false)
    /**
     * Scratch buffer for the scale getter, reused on every read so the getter allocates nothing.
     */
    private val matrixValues = FloatArray(MATRIX_VALUES_COUNT)

    // 背景色
    private val backgroundColor = ContextCompat.getColor(context, R.color.transparent_white)
    private val scaleDetector: ScaleGestureDetector

    // 需要底部填充的高度
    private var fillHeight = 0

    // 模糊效果
    var blurBitmap: Bitmap? = null
        get() = field
        set(value) {
            field = value
        }
    /**
     * Set when a blur starts so loadBlurBitmap can log how long it took.
     */
    var blurStartTime = 0L
    /**
     * Created in onAttachedToWindow and dropped by destroyBlurEffect. BlurHandler inits it with
     * the source bitmap and destroys it after each render, so each blur starts with a fresh init.
     */
    var blurEffect: OplusEffect? = null
    var blurEffectDone: (() -> Unit)? = null
    var blurJob: BlurJob? = null
    var render: OplusGaussianBlurRenderer? = null
    private var effectInitialized = false
    /**
     * Non-null only while attached; every blur request goes through it, so changeBlurState sends
     * nothing while the view is detached.
     */
    private var blurHandler: BlurHandler? = null
    private var mainHandler: Handler? = null
    /**
     * Layer order of the next transition drawable: true (from setImageDrawable) puts the blur
     * layer first, false (from changeBlurState) puts the sharp drawable first.
     */
    private var blurDrawableFirst = false
    /**
     * Wrapper around the last drawable passed to setImageDrawable. getBackgroundDrawable,
     * initDrawableScale and the blur source all read through it, and it is null when wrapping is
     * off.
     */
    private var showingDrawable: ScalableViewDrawable? = null
    private var blurDrawable: ScalableViewDrawable? = null
    private var transitionDrawable: BlurTransitionDrawable? = null
    private var tiltShiftBlurDrawable: TiltShiftDrawable? = null

    /**
     * While true, notifyMatrixChanged returns at once, so draws reach neither the matrix listeners
     * nor the tilt-shift update.
     */
    var forbidMatrixChangeWhileAnim = false
    /**
     * Set by configuration and screen layout changes; the next initDrawableScale that recalculates
     * recenters the picture through computeCenterTranslation and clears it.
     */
    private var needsRealign = false

    // 屏幕尺寸相关
    private var displayWidth = 0
    /**
     * Display size in pixels, from initDisplaySize or setDisplaySize. Its aspect ratio drives the
     * fit scales unless useContextDisplaySize is set, and updateCropRect does nothing while either
     * side is 0.
     */
    private var displayHeight = 0
    /**
     * Laid-out size cached by initDrawableScale (or set with setViewSize); the rebound, the
     * overscroll and the crop rect use these values, not width and height.
     */
    var viewWidth = 0
        private set
    private var viewHeight = 0
    var useContextDisplaySize = false

    // 方向和布局状态
    private var orientation = Configuration.ORIENTATION_UNDEFINED
    /**
     * Last orientation and screen layout seen; both start undefined, so the first attach always
     * counts as a change and reads the display size.
     */
    private var screenLayout = Configuration.SCREENLAYOUT_SIZE_UNDEFINED

    private var wallpaperPath: String? = null
    /**
     * Only getRectF writes and reads this.
     */
    private var drawableRef: Drawable? = null

    // 手势状态
    private var gestureMode = GESTURE_MODE_NONE
    /**
     * In two-finger drag mode a single finger does not pan: moves with a pointer count other than
     * two are dropped, and onTouchDown does not ask the parent to keep the events.
     */
    private var twoFingerDragMode = false
    /**
     * Set on ACTION_POINTER_UP so handleDrag skips the next move; onTouchInternal still stores
     * that move's position, which becomes the new reference for the remaining finger.
     */
    private var ignoreNextMove = false
    /**
     * Set on ACTION_POINTER_DOWN so the first scale step after a finger lands is treated as 1.
     */
    private var ignoreNextScale = false
    /**
     * Sees each event first, with a null view; when it returns true, this view returns false and
     * handles nothing.
     */
    var syncTouchListener: View.OnTouchListener? = null

    // 回弹动画
    private var reboundAnimator: Animator? = null

    // 回弹回调
    private var reboundCallback: (() -> Unit)? = null
    private var longActionUpCallback: (() -> Unit)? = null

    // 触摸状态标志位
    private var touching = false

    /**
     * Drawable size used by the last initDrawableScale; resetScaleState zeroes it so the next call
     * recalculates.
     */
    var mDrawableWidth = 0
    var mDrawableHeight = 0

    /**
     * When true, layout no longer calls initDrawableScale and size changes no longer recenter the
     * picture.
     */
    var initDrawableScaleDisable = false
    private var editAble = false
    private var editing = false
    private var editAnimatorSet: AnimatorSet? = null
    /**
     * While set, the next drag takes its own position as the starting point, so the first move
     * yields a delta of 0.
     */
    private var firstEdit = false

    private var moveAndScaleCallBack: (() -> Unit)? = null

    // 矩阵变化监听
    private var matrixChangeListener: ((Boolean) -> Unit)? = null
    private var twoFingerTouchCallBack: ((Boolean) -> Unit)? = null

    /**
     * The springs animate scrollX and scrollY toward the drag offsets, and the flings continue
     * them after release; initAnimations recreates all four on every touch down.
     */
    var xSpringAnimation: SpringAnimation? = null
    var ySpringAnimation: SpringAnimation? = null
    var xFlingAnimation: FlingAnimation? = null
    var yFlingAnimation: FlingAnimation? = null

    // 矩阵回调
    private var matrixListener: ((Int, Float, Float) -> Unit)? = null
    var mColorTouchMoveCallBack: ColorTouchMoveCallback? = null
    private var touchEventCallback: ((Boolean, Boolean) -> Unit)? = null

    /**
     * scrollX and scrollY at the moment each fling started.
     */
    var mFlingScrollX = 0
    var mFlingScrollY = 0
    /**
     * Velocity each spring had when it ended. settleMatrix in handleTouchUp cancels the springs,
     * and these captured values decide between a fling and a rebound.
     */
    private var flingVelocityX = 0F
    private var flingVelocityY = 0F

    private var blurring: Boolean = false
    /**
     * When set, rebounds and needsRebound keep the picture covering cropRect instead of the whole
     * view, and minScale becomes the cover scale of cropRect.
     */
    var supportMinScaleRegin: Boolean = false
    private var livePhotoTransAnim = false
    private var glassEffectShow: Boolean = false

    // 触摸相关
    private var touchDownX = 0f
    /**
     * Raw screen position of ACTION_DOWN; totalMoveX and totalMoveY measure from it.
     */
    private var touchDownY = 0f
    private var touchDownTime = 0L
    private var totalMoveX = 0f
    private var totalMoveY = 0f
    /**
     * Raw position of the previous event, which handleDrag subtracts from; onTouchInternal writes
     * it only after the event has been handled.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Running scroll target for the springs. Each constrained drag step is subtracted, so a 30
     * pixel move to the right makes it -30, and scrollX -30 shows the picture 30 pixels further
     * right.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    /**
     * Wall-clock time of the last ACTION_POINTER_UP, read by isTouchUpTimeout.
     */
    private var lastTouchUpTime = 0L

    /**
     * handleAsClick only treats a release as a click when a listener was set through the
     * setOnClickListener override, which stores it here.
     */
    private var clickListener: View.OnClickListener? = null

    private var savedViewWidth = 0
    private var savedViewHeight = 0

    /**
     * One RectF reused by getRectF; callers get the same object each time, so its contents change
     * on the next call.
     */
    private var cachedRectF: RectF? = null

    /**
     * False until the first applyImageMatrix call, which is the only call that may stretch the
     * matrix to the view width.
     */
    private var matrixInitialized = false

    // 布局相关
    private var onLayoutFinishCallback: (() -> Unit)? = null
    private var foldStateChangeCallback: ((Boolean) -> Unit)? = null
    /**
     * Set by callers; the next onLayout reports it to foldStateChangeCallback and clears it.
     */
    var foldStateChanged = false

    /**
     * ImageView only applies imageMatrix under ScaleType.MATRIX, so the type is fixed here before
     * any matrix is set; the animations exist from construction because handleDrag and
     * settleMatrix use them.
     */
    init {
        super.setScaleType(ImageView.ScaleType.MATRIX)
        scaleDetector = ScaleGestureDetector(context, this)
        setBackgroundColor(backgroundColor)
        initAnimations()
    }

    fun getFillHeight(): Int {
        return fillHeight
    }

    fun getShowingDrawable(): Drawable? {
        return showingDrawable
    }

    fun getWallpaperPath(): String? {
        return wallpaperPath
    }

    fun setWallpaperPath(path: String) {
        wallpaperPath = path
    }

    /**
     * SCALE_ADJUST when the device is not scale-restricted or not in that state, and scaling is
     * enabled both for this view and through WallpaperUtils; setImageDrawable reads it before
     * wrapping and passes it to setDrawableScale.
     */
    val wallpaperScaleFactor: Float
        get() = if ((!ScreenUtils.isScaleRestrictedDevice() || !ScreenUtils.isScaleRestrictedState())
            && wallpaperScaleEnable && WallpaperUtils.isScaleEffectEnabled()
        ) {
            SCALE_ADJUST
        } else {
            1f
        }

    /**
     * Photo frame size in pixels, chosen by device kind: pad landscape or portrait, unfolded
     * foldable, or otherwise the default dimensions. updateCropRect scales it to the view.
     */
    private fun getCropViewData(): Pair<Int, Int> {
        return run {
            if (DisplayUtils.isPadDevice()) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Pair(
                        context.resources.getDimensionPixelOffset(R.dimen.photo_frame_table_land_width),
                        context.resources.getDimensionPixelOffset(R.dimen.photo_frame_table_land_height)
                    )
                } else {
                    Pair(
                        context.resources.getDimensionPixelOffset(R.dimen.photo_frame_table_port_width),
                        context.resources.getDimensionPixelOffset(R.dimen.photo_frame_table_port_height)
                    )
                }
            } else if (DisplayUtils.isFoldableDevice(context) && DisplayUtils.isUnfolded(context)) {
                Pair(
                    context.resources.getDimensionPixelOffset(R.dimen.photo_frame_fold_width),
                    context.resources.getDimensionPixelOffset(R.dimen.photo_frame_fold_height)
                )
            } else {
                Pair(
                    context.resources.getDimensionPixelOffset(R.dimen.photo_frame_width),
                    context.resources.getDimensionPixelOffset(R.dimen.photo_frame_height)
                )
            }
        }
    }

    /**
     * A non-zero overscroll on this axis; the fling listeners use these checks to raise friction
     * and to stop the other axis.
     */
    private fun hasHorizontalOverScroll(): Boolean {
        return getOverScroll().first != 0f
    }

    private fun hasVerticalOverScroll(): Boolean {
        return getOverScroll().second != 0f
    }

    /**
     * 重置到初始状态或进行必要的缩放回弹
     */
    fun newReboundAnimator(): Animator? {
        // 检查是否需要回弹。缩放和移动回弹
        if (!needsRebound()) {
            // No rebound is needed. The pending flags from a two-finger gesture are consumed here,
            // and matrixChangeCallback fires only when the gesture actually changed the matrix,
            // unlike the animated path, which always calls it. The waiting reboundCallback runs
            // once and is cleared.
            if (reboundPending.compareAndSet(true, false)) {
                if (matrixCallbackPending.compareAndSet(true, false)) {
                    touchEventCallback?.invoke(true, pinchStartMatrix != imageMatrix)
                    if (pinchStartMatrix != imageMatrix) {
                        matrixChangeCallback()
                    }
                }
            }
            reboundCallback?.invoke()
            reboundCallback = null
            return null
        }

        val drawable = drawable
        // Nothing can be bounded without a sized drawable, and reboundCallback stays pending in
        // this case.
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            DebugLog.w(
                "$TAG$viewName", "newReboundAnimator failed due to drawable is null"
            )
            return null
        }

        // 取消正在运行的动画
        xSpringAnimation?.takeIf { it.isRunning }?.cancel()
        ySpringAnimation?.takeIf { it.isRunning }?.cancel()
        // A running fling returns null: its end listener calls settleMatrix and starts the rebound
        // itself once it stops.
        xFlingAnimation?.takeIf { it.isRunning }?.run { return null }
        yFlingAnimation?.takeIf { it.isRunning }?.run { return null }

        // 重置滚动和矩阵
        wallpaperMatrix.postTranslate(-scrollX.toFloat(), -scrollY.toFloat())
        // scrollX/scrollY were folded into wallpaperMatrix by the opposite translation just above.
        // With scrollX 30, the matrix moves 30 pixels left, so the picture stays where it is on
        // screen once the scroll is cleared.
        scrollY = 0
        scrollX = 0
        imageMatrix = wallpaperMatrix
        val startMatrix = Matrix(imageMatrix)
        // 计算目标矩阵
        val endMatrix = Matrix(imageMatrix)

        // needAnim only records whether a scale correction is needed and picks between the two
        // animator styles; the translation correction is applied in both cases.
        var needAnim = false
        var magicNum = SCALE_DEFAULT

        // 处理缩放回弹
        when {
            // 缩小
            scale <= minScale -> {
                // Shrunk to or below minScale: scale back up about the view center. With minScale
                // 0.5 and scale 0.4 the factor is 1.25; at exactly minScale the factor is 1, but
                // needAnim is still set.
                initMinScale = minScale
                magicNum = minScale / scale
                endMatrix.postScale(magicNum, magicNum, viewWidth / 2f, viewHeight / 2f)
                needAnim = true
            }

            // 放大
            scale > maxScale -> {
                // Zoomed past maxScale: scale down about the view center, e.g. a scale of 3.6 with
                // maxScale 3 gives a factor of about 0.833.
                magicNum = maxScale / scale
                endMatrix.postScale(magicNum, magicNum, viewWidth / 2f, viewHeight / 2f)
                needAnim = true
            }

            else -> needAnim = false
        }

        // 计算边界约束和图片位置
        var left = 0f
        // left and right hold the horizontal and vertical corrections, computed on the
        // scale-corrected bounds.
        var right = 0f
        val imageRect = RectF(
            0f, 0f,
            drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()
        )
        endMatrix.mapRect(imageRect)
        // True unless the right edge sits left of half the picture width minus width/25. With a
        // 2000 pixel wide picture on a 1080 pixel screen, the right edge must be at least 1000 -
        // 43 = 957.
        canExecuteScroll =
            (imageRect.width() / 2 - context.resources.displayMetrics.widthPixels / SCROLL_DISTANCE_DENOMINATOR / SCROLL_DISTANCE_DENOMINATOR) <= imageRect.right
        // Crop mode: a gap between the picture edge and the crop edge on the left is closed first,
        // otherwise one on the right; vertically it works the same way, with top before bottom.
        if (this.supportMinScaleRegin) {
            if (imageRect.left - cropRect.left > 0) {
                left = -1 * (imageRect.left - cropRect.left)
            } else if (imageRect.right - cropRect.right < 0) {
                left = -1 * (imageRect.right - cropRect.right)
            }
        } else {
            // View mode: a picture that extends past the left edge is pulled right only if its
            // right edge leaves a gap (in a 1080 wide view, bounds -100 to 900 move by 180). A
            // picture whose left edge is at or right of 0 moves left by that much (left 40 moves
            // by -40).
            left = if (imageRect.left < 0) {
                max(viewWidth - imageRect.right, 0f)
            } else {
                -1 * imageRect.left
            }
        }

        if (this.supportMinScaleRegin) {
            right = if (imageRect.top - cropRect.top > 0) {
                -1 * (imageRect.top - cropRect.top)
            } else if (imageRect.bottom - cropRect.bottom < 0) {
                -1 * (imageRect.bottom - cropRect.bottom)
            } else {
                0f
            }
        } else {
            right = if (imageRect.top < 0) {
                max(viewHeight - imageRect.bottom, 0f)
            } else {
                -1 * imageRect.top
            }
        }
        DebugLog.d("$TAG$viewName",
            "newReboundAnimator: scaleTemp = $magicNum, translateX = $left, translateY = $right")
        // Scale and translation are combined into one target, so one animator handles both.
        endMatrix.postTranslate(left, right)

        // The animator's float progress drives an interpolation between the two matrices, so each
        // frame sets a full matrix through setImageMatrix.
        val evaluator = MatrixEvaluator()
        // 创建并配置动画
        val animator =
            if (needAnim) com.oplus.wallpapers.rely.utils.AnimatorFactory.ContentAnimations.createEnterAnimator(context)
            else com.oplus.wallpapers.rely.utils.AnimatorFactory.ContentAnimations.createExitAnimator(context)
        // 添加动画监听器
        animator.addUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as Float
            // The cast requires the factory animators to produce Float values.
            this@ScalableView.imageMatrix = evaluator.evaluate(progress, startMatrix, endMatrix)
        }

        // Tracks the running rebound: a new one cancels the previous one when it starts, so two
        // rebounds never drive the matrix at once.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // 先取消，再重新赋值
                reboundAnimator?.cancel()
                reboundAnimator = animation
            }

            override fun onAnimationEnd(animation: Animator) = Unit

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })

        // At the end, the finished animator is forgotten, a pending two-finger report fires,
        // matrixChangeCallback always runs, and the one-shot reboundCallback runs and is cleared.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                if (reboundAnimator == animation) {
                    reboundAnimator = null
                }
                if (reboundPending.compareAndSet(true, false)) {
                    if (matrixCallbackPending.compareAndSet(true, false)) {
                        touchEventCallback?.invoke(true, pinchStartMatrix != imageMatrix)
                    }
                }
                matrixChangeCallback()
                reboundCallback?.invoke()
                reboundCallback = null
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        // The target is applied before returning, so wallpaperMatrix already holds the bounded
        // matrix even if the caller never starts the animator; once started, the frames move it
        // from startMatrix to the same target.
        imageMatrix = endMatrix
        return animator
    }

    /**
     * 应用矩阵并进行约束检查
     */
    fun applyMatrix(matrix: Matrix) {
        // Shorthand that always passes true for needUpdateEdgeEffect.
        applyMatrixAndConstrain(matrix, true)
    }

    /**
     * Applies matrix at once, then snaps it inside the view without animation, using the same
     * scale and edge rules as newReboundAnimator's view mode (never cropRect). The passed matrix
     * is changed in place by the scroll fold, and without a drawable it is applied only while
     * blurring. The scale checks read wallpaperMatrix, which setImageMatrix has just set to
     * matrix.
     */
    @SuppressLint("DrawAllocation")
    fun applyMatrixAndConstrain(matrix: Matrix, needUpdateEdgeEffect: Boolean) {
        if (drawable == null) {
            if (blurring) imageMatrix = matrix
            return
        }

        // 设置矩阵并重置滚动
        matrix.postTranslate(-scrollX.toFloat(), -scrollY.toFloat())
        scrollY = 0
        scrollX = 0
        imageMatrix = matrix

        // 获取当前矩阵
        val currentMatrix = Matrix(imageMatrix)

        // 处理缩放回弹
        when {
            // 缩小
            scale <= minScale -> {
                initMinScale = minScale
                val scaleTemp = minScale / scale
                currentMatrix.postScale(scaleTemp, scaleTemp, viewWidth / 2f, viewHeight / 2f)
            }

            // 放大
            scale > maxScale -> {
                val scaleTemp = maxScale / scale
                currentMatrix.postScale(scaleTemp, scaleTemp, viewWidth / 2f, viewHeight / 2f)
            }

            else -> Unit
        }

        val imageRect = RectF(
            0f, 0f, drawable!!.intrinsicWidth.toFloat(), drawable!!.intrinsicHeight.toFloat()
        )
        currentMatrix.mapRect(imageRect)

        // 处理水平约束
        val left = if (imageRect.left < 0) {
            max(viewWidth - imageRect.right, 0f)
        } else {
            -1 * imageRect.left
        }

        // 处理垂直约束
        val right = if (imageRect.top < 0) {
            max(viewHeight - imageRect.bottom, 0f)
        } else {
            -1 * imageRect.top
        }

        currentMatrix.postTranslate(left, right)
        applyImageMatrix(currentMatrix, needUpdateEdgeEffect)
    }

    /**
     * Each listener is kept only once (by lambda equality), and the draw callback is bound so
     * listeners start receiving matrices on the next draw.
     */
    fun addListener(listener: (Matrix) -> Unit) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        showingDrawable?.setDrawCallback(showingDrawableDrawCallback)
    }

    /**
     * 计算背景图片矩阵
     *
     * @param parentWidth 父视图宽度
     * @param parentHeight 父视图高度
     * @return 计算后的矩阵
     */
    fun createBackgroundMatrix(parentWidth: Int, parentHeight: Int): Matrix {
        // Cover-fit matrix for the background at the parent size: center first, then scale about
        // the parent center by the larger ratio. An identity matrix comes back when there is no
        // drawable or any size is not positive.
        val matrix = Matrix()

        // 获取背景图片尺寸
        val backgroundDrawable = getBackgroundDrawable() ?: return matrix
        val drawableWidth = backgroundDrawable.intrinsicWidth
        val drawableHeight = backgroundDrawable.intrinsicHeight

        // 检查尺寸有效性
        if (drawableWidth <= 0 || drawableHeight <= 0 ||
            parentWidth <= 0 || parentHeight <= 0
        ) {
            return matrix
        }

        // 居中位置
        matrix.postTranslate(
            (parentWidth - drawableWidth) / 2f,
            (parentHeight - drawableHeight) / 2f
        )

        // 缩放
        if (drawableWidth.toFloat() / parentWidth > drawableHeight.toFloat() / parentHeight) {
            // Picture relatively wider than the parent: match the heights so the width overflows.
            // A 2000 x 2000 drawable in 1080 x 2400 gives 1.85 > 0.83, so the scale is 2400 / 2000
            // = 1.2 and the picture becomes 2400 x 2400.
            val scale = parentHeight.toFloat() / drawableHeight
            matrix.postScale(scale, scale, parentWidth / 2f, parentHeight / 2f)
        } else {
            val scale = parentWidth.toFloat() / drawableWidth
            matrix.postScale(scale, scale, parentWidth / 2f, parentHeight / 2f)
        }

        return matrix
    }

    /**
     * 计算最小缩放比例
     *
     * @return 缩放比例
     */
    fun calculateMinScale(
        drawableWidth: Int, drawableHeight: Int, fillHeight: Int,
    ): Float {

        // Without a size there is no ratio to compute, so the plain factor 1 is returned.
        if (drawableHeight == 0 || drawableWidth == 0) {
            return minScaleFactor
        }

        val screenRatio = if (useContextDisplaySize) {
            viewWidth.toFloat() / this.viewHeight
        } else {
            displayWidth.toFloat() / displayHeight
        }

        // fillHeight is only discounted when the drawable is taller than it.
        val filler = if (drawableHeight > fillHeight) {
            fillHeight
        } else {
            0
        }

        // 计算目标尺寸
        this.updateCropRect()
        // Cover scale for the drawable without the filler; updateCropRect just above also
        // refreshes cropRect as a side effect. With a 1000 x 2500 drawable, a 500 filler and a
        // 1080 x 2400 screen, 1000 / 2000 = 0.5 exceeds 0.45, so the heights match: 2400 / 2000 =
        // 1.2.
        val targetDrawableMinScale =
            if ((drawableWidth.toFloat()) / (drawableHeight - filler) > screenRatio) {
                minScaleFactor * viewHeight * 1f / (drawableHeight - filler)
            } else {
                minScaleFactor * viewWidth * 1f / drawableWidth
            }


        DebugLog.d(
            TAG, "calculateTargetDrawableMinScale $targetDrawableMinScale" + ",  w " + width + " h " + height + ", dw " + drawableWidth + " dh " + drawableHeight + ", sw " + displayWidth + " sh " + displayHeight + ", fillHeight " + fillHeight + "  view " + this
        )

        return targetDrawableMinScale
    }

    fun clearMoveAndScaleCallBack() {
        moveAndScaleCallBack = null
    }

    fun clearOnLayoutFinishCallback() {
        onLayoutFinishCallback = null
    }

    /**
     * Unbinding the draw callback when the last listener leaves stops notifyMatrixChanged from
     * running on every frame.
     */
    fun removeListener(listener: (Matrix) -> Unit) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            showingDrawable?.setDrawCallback(null)
        }
    }

    fun onEditFinishedFlag() {
    }

    fun isBlurring(): Boolean {
        return blurring
    }

    /**
     * Without blur support and outside blurring, the existing transition just reverses. Otherwise
     * a transition already on screen reverses, and if none is there, a blur is requested on the
     * blur thread with both flags set, so the result is installed and reversed on the main thread
     * once rendered.
     */
    fun changeBlurState() {
        if (!BlurFeature.isSupported() && !blurring) {
            DebugLog.d("$TAG$viewName", "changeBlurState 3")
            transitionDrawable?.reverseTransition(BLUR_ANIMATION_DURATION)
        } else {
            DebugLog.d("$TAG$viewName", "changeBlurState 1")
            if (super.getDrawable() is BlurTransitionDrawable) {
                DebugLog.d("$TAG$viewName", "changeBlurState 2")
                transitionDrawable?.reverseTransition(BLUR_ANIMATION_DURATION)
            } else {
                // false puts the sharp drawable first in the transition that BlurHandler builds.
                blurDrawableFirst = false
                DebugLog.d("$TAG$viewName", "changeBlurState ${blurHandler}")
                blurHandler?.obtainMessage(HANDLE_MSG_BLUR)?.apply {
                    data = Bundle().apply {
                        putBoolean("need_set_image_drawable", true)
                        putBoolean("need_start_revers_transiton", true)
                    }
                }?.sendToTarget()
            }
        }
    }

    fun setDisplaySize(width: Int, height: Int) {
        displayWidth = width
        displayHeight = height
    }

    /** The host's screen layout changed (e.g. fold/unfold): re-read the display size and re-fit the picture. */
    fun onScreenLayoutChanged(context: Context) {
        // Order matters: resetScaleState zeroes the cached drawable size so initDrawableScale
        // recalculates with the new display size, and needsRealign makes it recenter afterwards.
        resetScaleState()
        initDisplaySize(context)
        needsRealign = true
        initDrawableScale()
    }

    /**
     * Returns the view to its first-layout state. The zeroed drawable size forces a recalculation,
     * needInitialMatrix makes the next initDrawableScale center the picture instead of keeping its
     * translation, and lastInitScale 1 with an identity matrix drops the user's zoom.
     */
    fun resetScaleState() {
        initMinScale = SCALE_DEFAULT
        lastInitScale = SCALE_DEFAULT
        mDrawableWidth = 0
        mDrawableHeight = 0
        needInitialMatrix = true
        wallpaperMatrix.reset()
        imageMatrix = wallpaperMatrix
    }

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /** Reads the display size from [context], as a view attached to a window does. */
    fun initialize(context: Context) = initDisplaySize(context)

    /** Sizes a detached view to [width] x [height]; the layout pass computes wallpaperMatrix for its drawable. */
    fun updateViewSize(width: Int, height: Int) {
        setViewSize(width, height)
        layout(0, 0, width, height)
    }

    fun releaseTiltShift() {
        tiltShiftBlurDrawable?.release()
        tiltShiftBlurDrawable = null
    }

    fun setViewLayoutSize(width: Int, height: Int) {
        layoutParams = layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    fun setMatrixListener(callback: (Int, Float, Float) -> Unit) {
        matrixListener = callback
    }

    // 手势缩放中或回弹动画进行中时，等待结束后再执行回调
    fun reboundWhenIdle(callback: () -> Unit) {
        // Only one callback is kept, so a later call while busy replaces the earlier one; it runs
        // at the end of the rebound or from newReboundAnimator's no-rebound path.
        if (reboundAnimator?.isRunning == true || gestureMode == GESTURE_MODE_SCALE) {
            this.reboundCallback = callback
            DebugLog.d(TAG, "rebound Animator is running, wait for animation finish, mGesture:"
                        + gestureMode + " ")
        } else {
            callback.invoke()
            reboundCallback = null
        }
    }

    /**
     * Copies the matrix, so later matrix changes do not alter the saved state.
     */
    fun saveMatrixState() {
        savedMatrix = Matrix(imageMatrix)
        savedViewWidth = viewWidth
        savedViewHeight = viewHeight
    }

    /**
     * Runs on every draw of the showing drawable, through the bound draw callback.
     */
    fun notifyMatrixChanged() {
        if (forbidMatrixChangeWhileAnim) return
        // Listeners get a copy with the scroll folded in, so during a drag they see the matrix the
        // picture has on screen.
        val curMatrix = Matrix(imageMatrix)
        curMatrix.postTranslate(-scrollX.toFloat(), -scrollY.toFloat())
        updateTiltShiftState(curMatrix)
        // If a listener adds or removes listeners during the loop, this pass ends early, and the
        // remaining listeners are skipped until the next draw.
        try {
            listeners.forEach { listener -> listener.invoke(curMatrix) }
        } catch (e: ConcurrentModificationException) {
            DebugLog.e("$TAG$viewName", "showingDrawableDrawCallback has exception, fail.")
        }
    }

    fun clearListeners() {
        listeners.clear()
        showingDrawable?.setDrawCallback(null)
    }

    /**
     * Cancelling the springs fires their end listeners, which record the velocities handleTouchUp
     * reads next. A running fling leaves the scroll as it is; otherwise the scroll is folded into
     * wallpaperMatrix and cleared, and matrixListener hears a zero move.
     */
    fun settleMatrix() {
        if (xSpringAnimation?.isRunning == true) {
            xSpringAnimation?.cancel()
        }
        if (ySpringAnimation?.isRunning == true) {
            ySpringAnimation?.cancel()
        }
        if (xFlingAnimation?.isRunning == true) {
            return
        }
        if (yFlingAnimation?.isRunning == true) {
            return
        }
        matrixListener?.invoke(MATRIX_EVENT_MOVE, 0f, 0f)
        // 重置滚动和矩阵
        wallpaperMatrix.postTranslate(-scrollX.toFloat(), -scrollY.toFloat())
        scrollY = 0
        scrollX = 0
        imageMatrix = this.wallpaperMatrix
    }

    /**
     * Only drops the reference; the effect is destroyed in recycleBlur and loadBlurBitmap on the
     * blur thread.
     */
    fun destroyBlurEffect() {
        DebugLog.d("$TAG$viewName", "destroyBlurEffect")
        blurEffect = null
    }

    /**
     * A fill height of 0 or less leaves nothing to tilt-shift, so the tilt-shift drawable is
     * released.
     */
    fun setFillHeight(fillHeight: Int) {
        this.fillHeight = fillHeight
        if (fillHeight <= 0) {
            tiltShiftBlurDrawable?.release()
            tiltShiftBlurDrawable = null
        }
    }

    fun setTiltShiftBlurDrawable(
        tiltShiftBlurDrawable: TiltShiftDrawable?,
    ) {
        this.tiltShiftBlurDrawable = tiltShiftBlurDrawable
    }

    /**
     * onTouch 内部实现
     */
    fun onTouchInternal(event: MotionEvent): Boolean {
        // Returning false lets events through while there is nothing to move.
        val drawable = drawable
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            DebugLog.w("$TAG$viewName", "onTouchEvent failed due to drawable is null")
            return false
        }

        // A listener that consumes the event takes it away from this view.
        syncTouchListener?.let {
            if (it.onTouch(null, event)) {
                return false
            }
        }

        // 处理长按事件
        if (isLongClickable) {
            // longPressed can only become true while the view is long-clickable.
            this.gestureDetector.onTouchEvent(event)
        }

        // Raw screen coordinates are used throughout. These locals shadow the fields, so
        // handleDrag still reads the previous event from lastTouchX/Y, and the fields are updated
        // at the end.
        val lastTouchX = event.rawX
        val lastTouchY = event.rawY
        when (event.actionMasked) {
            // Another finger landed, so from now on moves also feed the scale detector.
            MotionEvent.ACTION_POINTER_DOWN -> {

                this.touching = true
                gestureMode = GESTURE_MODE_SCALE  // 多指触控不可以拖拽,可以放大缩小

                // In two-finger drag mode, a second finger starts a tracked gesture: the span and
                // the matrix are recorded, matrixCallbackPending is set, and the callbacks hear
                // that a touch began.
                if (twoFingerDragMode && event.pointerCount == 2) {
                    pinchStartSpan = pointDistance(
                        event.getRawX(0), event.getRawY(0), event.getRawX(1), event.getRawY(1)
                    )
                    pinchStartMatrix.set(imageMatrix)
                    matrixCallbackPending.compareAndSet(false, true)
                    touchEventCallback?.invoke(false, false)
                    twoFingerTouchCallBack?.invoke(true)
                }
                // A multi-finger gesture keeps the parent from intercepting, even when the picture
                // fits the view.
                parent.requestDisallowInterceptTouchEvent(true)
                // 多指按下后忽略下一次缩放系数
                ignoreNextScale = true
            }

            MotionEvent.ACTION_DOWN -> {
                this.touching = true
                onTouchDown(event)
            }

            MotionEvent.ACTION_MOVE -> {
                this.touching = true
                // Wrong finger count in two-finger drag mode: only the reference point moves, so
                // the next two-finger move starts from here without a jump.
                if (twoFingerDragMode && event.pointerCount != 2) {
                    // 双指拖拽模式下非两指时不移动
                    this.lastTouchX = lastTouchX
                    this.lastTouchY = lastTouchY
                    return false
                } else {
                    handleTouchMove(event)
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                this.touching = false
                // Back to one finger: dragging resumes, except in two-finger drag mode, where
                // nothing moves until two fingers are down again.
                gestureMode = if (twoFingerDragMode) GESTURE_MODE_NONE else GESTURE_MODE_DRAG
                lastTouchUpTime = System.currentTimeMillis()
                // After a pointer lifts, rawX/rawY may belong to a different pointer, so the next
                // move is skipped and only resets the reference point.
                ignoreNextMove = true
                reboundPending.compareAndSet(false, true)
                sMultiTouchHandled = false
            }

            MotionEvent.ACTION_UP -> {
                this.touching = false
                gestureMode = GESTURE_MODE_NONE
                twoFingerTouchCallBack?.invoke(false)
                // A long press ends with longActionUpCallback plus the usual release handling. A
                // click is handled fully by handleAsClick, which runs its own rebound, and
                // anything else goes through handleTouchUp.
                if (longPressed && isLongClickable) {
                    longActionUpCallback?.invoke()
                    longPressed = false
                    DebugLog.d(TAG, "handleAction isLongClickable")
                    handleTouchUp(event)
                    return true
                } else if (handleAsClick()) {
                    this.lastTouchX = lastTouchX
                    this.lastTouchY = lastTouchY
                    DebugLog.d(TAG, "handleAction handleAsClickAction")
                    return true
                } else {
                    sMultiTouchHandled = false
                    handleTouchUp(event)
                }
            }

            // A cancel is treated like a release so the picture is settled and rebounded, and a
            // two-finger report is queued when two pointers were down.
            MotionEvent.ACTION_CANCEL -> {
                this.touching = false
                gestureMode = GESTURE_MODE_NONE
                twoFingerTouchCallBack?.invoke(false)
                // 多指触控取消情况处理
                if (twoFingerDragMode && event.pointerCount == 2) {
                    reboundPending.compareAndSet(false, true)
                }
                DebugLog.d("$TAG$viewName", "handleAction cancel")
                handleTouchUp(event)
                // A three-finger report earlier in this touch gets a matching end report.
                if (sMultiTouchHandled) {
                    sMultiTouchHandled = false
                    touchEventCallback?.invoke(true, pinchStartMatrix != imageMatrix)
                }
            }
        }

        // Stored after handling, so the next event's drag delta is measured from this one.
        this.lastTouchX = lastTouchX
        this.lastTouchY = lastTouchY

        return true
    }

    /**
     * A disabled view ignores touches entirely.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        // Reports the touch as finished as soon as three or more fingers are down, and only once
        // until a finger lifts; the flag is shared, so the once-only rule spans all instances.
        if (event.pointerCount >= MAX_FINGER_COUNT && !sMultiTouchHandled) {
            touchEventCallback?.invoke(true, pinchStartMatrix != imageMatrix)
            sMultiTouchHandled = true
        }
        return onTouchInternal(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Foldable devices skip this branch; on others a screen layout change can reset the zoom
        // first.
        if (isScreenLayoutChanged(newConfig) && !DeviceUtils.isFoldable(context)) {
            if (autoResetWhenConfigurationChanged) {
                resetScaleState()
            }
            updateScreenLayout(newConfig)
        }
        // An orientation change re-reads the display size, since its width and height swap.
        if (isOrientationChanged(newConfig)) {
            DebugLog.d("$TAG$viewName", "Init display size on config change")
            initDisplaySize(context)
            updateOrientation(newConfig)
        }
        // Set on every configuration change, so the next initDrawableScale that recalculates also
        // recenters.
        needsRealign = true
    }

    // region LifeCycle

    fun setEditAnimatorSet(set: AnimatorSet) {
        this.editAnimatorSet = set
    }

    /**
     * Runs on blurThread. Each BLUR message carries its own flags: whether to install the result,
     * and whether to reverse the transition afterwards.
     */
    inner class BlurHandler(looper: Looper) : Handler(looper) {

        private var needStartReverseTransition = false
        private var needSetImageDrawable = false

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                HANDLE_MSG_RELEASE -> recycleBlur()
                HANDLE_MSG_BLUR -> {
                    needSetImageDrawable = msg.data.getBoolean("need_set_image_drawable")
                    needStartReverseTransition = msg.data.getBoolean("need_start_revers_transiton")
                    initBlurEffect()
                    renderBlur()
                }
            }
        }

        /**
         * A bitmap source is needed, and it exists only when the showing drawable wraps a
         * BitmapDrawable. effectInitialized is set even when init fails, so the effect is still
         * destroyed later, but a renderer is only made on success.
         */
        private fun initBlurEffect() {
            if (showingDrawable == null) {
                return
            }
            // Any earlier blur result is released before a new one is made, because blurBitmap is
            // dropped there.
            recycleBlur()
            blurStartTime = System.currentTimeMillis()

            val bitmap = showingDrawable?.getBlurBitmapSource()
            blurEffect?.let { effect ->
                if (bitmap == null || bitmap.isRecycled) {
                    DebugLog.w(
                        "$TAG$viewName", "originBitmap is recycled or null. " + "isBlurDrawableFirst ${blurDrawableFirst}, isBlur: ${BlurFeature.isSupported()}"
                    )
                } else {
                    DebugLog.d(
                        "$TAG$viewName", "OplusEffect init: originBitmap(${bitmap.width} * ${bitmap.height})"
                    )
                    DebugLog.w(
                        "$TAG$viewName", "init in thread ${Thread.currentThread().id} blurEffect ${blurEffect?.hashCode() ?: 0} blurJob $blurJob"
                    )
                    val initialized = effect.init(bitmap)
                    effectInitialized = true
                    if (initialized) {
                        render = effect.createRenderer(OplusGaussianBlurRenderer::class.java)
                        render?.setParam(
                            BLUR_RADIUS, BLUR_RADIUS_DOWNSAMPLE, BLUR_RADIUS_UPSAMPLE, true
                        )
                    }
                }
            }
        }

        /**
         * Stops quietly if the effect, the renderer or the result is missing. The result is
         * installed on the main thread, since a view's drawable must only change there, and
         * without the install flag the blur is built but not shown.
         */
        private fun renderBlur() {
            val effect = blurEffect ?: return
            val renderer = render ?: return
            val bitmap = effect.renderEffectAsync(renderer) ?: return
            loadBlurBitmap(bitmap)
            if (needSetImageDrawable && needStartReverseTransition) {
                mainHandler?.post { onBlurTransitionDone(this@ScalableView) }
            } else if (needSetImageDrawable) {
                mainHandler?.post { onBlurDone(this@ScalableView) }
            }
        }

        /**
         * Wraps the result like the showing drawable, using its density so its intrinsic size
         * matches, and copies the showing drawable's draw scale so both layers line up.
         */
        private fun loadBlurBitmap(bitmap: Bitmap) {
            DebugLog.d(
                "$TAG$viewName",
                "loadBlurBitmap OplusEffect_Radius $BLUR_RADIUS Step 3 ${System.currentTimeMillis() - blurStartTime}, size = ${bitmap.width} * ${bitmap.height}"
            )
            blurBitmap = bitmap
            BitmapDrawable(blurBitmap).also { drawable ->
                blurBitmap?.let { bitmap -> drawable.setTargetDensity(bitmap.density) }
            }.also {
                blurDrawable = ScalableViewDrawable(it)
            }
            syncBlurDrawableScale()

            // Both layers go into one transition, in the order blurDrawableFirst picks; if either
            // layer is missing, no new transition is made and the field stays as recycleBlur left
            // it.
            showingDrawable?.let {
                blurDrawable?.let { ds ->
                    transitionDrawable = if (blurDrawableFirst) {
                        BlurTransitionDrawable(arrayOf<Drawable>(ds, it))
                    } else {
                        BlurTransitionDrawable(arrayOf<Drawable>(it, ds))
                    }
                }
            }

            DebugLog.w(
                "$TAG$viewName",
                "destroy in thread ${Thread.currentThread().id} blurEffect ${blurEffect?.hashCode() ?: 0} blurJob $blurJob"
            )

            // The effect is destroyed after every render, so each blur request starts with a fresh
            // init.
            if (effectInitialized) {
                blurEffect?.destroy()
                effectInitialized = false
            }
        }

        /**
         * Installs the transition without wrapping it and starts the reverse right away; nothing
         * happens if blur is not supported and blurring is off.
         */
        private fun onBlurTransitionDone(view: ScalableView) {
            if (BlurFeature.isSupported() || view.isBlurring()) {
                view.setTransitionDrawable(view.transitionDrawable)
                view.transitionDrawable?.reverseTransition(BLUR_ANIMATION_DURATION)
            }
        }

        /**
         * Same install, without starting the transition.
         */
        private fun onBlurDone(view: ScalableView) {
            if (BlurFeature.isSupported() || view.isBlurring()) view.setTransitionDrawable(
                view.transitionDrawable
            )
        }
    }

    /**
     * Each attach starts a new blur thread and creates the handlers and a new effect, which
     * reports to this view's attach handler. The configuration checks run here too, because a
     * detached view does not receive configuration changes.
     */
    override fun onAttachedToWindow() {
        DebugLog.d("$TAG$viewName", "onAttachedToWindow")
        super.onAttachedToWindow()
        blurThread = HandlerThread("$TAG$viewName").also {
            it.start()
        }
        blurHandler = BlurHandler(blurThread.looper)
        mainHandler = Handler(Looper.getMainLooper())
        blurEffect = OplusEffect(context).apply { setResultCallback(null, this@ScalableView.handler) }
        with(context.resources.configuration) {
            if (isOrientationChanged(this)) {
                DebugLog.d("$TAG$viewName", "Init display size on attached to window")
                initDisplaySize(context)
                updateOrientation(this)
            }
            if (isScreenLayoutChanged(this) && !DeviceUtils.isFoldable(context)) {
                updateScreenLayout(this)
            }
        }
    }

    /**
     * The release message is queued before the thread quits. quitSafely still runs messages that
     * are already due, so recycleBlur runs on the blur thread; the handlers are then dropped,
     * which stops further blur requests.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog.d("$TAG$viewName", "onDetachedFromWindow")
        blurHandler?.obtainMessage(HANDLE_MSG_RELEASE)?.sendToTarget()
        destroyBlurEffect()
        blurThread.quitSafely()
        mainHandler = null
        blurHandler = null
    }

    override fun onEffectDone(result: Bitmap) {
        // no-op: callback required by EffectResultCallback interface
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        DebugLog.d("$TAG$viewName", "Init drawable scale on layout")
        // Runs on every layout; unless forced, initDrawableScale returns early when neither the
        // drawable size nor the view size changed.
        if (!initDrawableScaleDisable) {
            initDrawableScale()
        }
        // The fold flag is reported on the first layout after it was set and then cleared, while
        // onLayoutFinishCallback runs on every layout.
        if (foldStateChanged) {
            foldStateChangeCallback?.invoke(true)
            foldStateChanged = false
        }
        onLayoutFinishCallback?.invoke()
    }

    // 多指触控增加缩放计算
    override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
        // scale reads wallpaperMatrix before this step changes it.
        val lastScale = scale
        var scaleFactor = scaleGestureDetector.scaleFactor
        // 多指按下后的第一次缩放不生效
        if (ignoreNextScale) {
            // ignoreNextScale is consumed before the input-lock check, so a locked first step
            // still clears it.
            ignoreNextScale = false
            scaleFactor = SCALE_DEFAULT
        }
        // While input is locked, the detector is told the step was handled, so it does not keep
        // accumulating a larger factor.
        if (sInputLocked) {
            return true
        }

        // The first zoom in an editable view starts an edit: the callback runs and any rebound
        // stops.
        if (editAble && !editing) {
            DebugLog.d("$TAG$viewName", "onScale onEditCallBack invoke")
            editCallBack(true)
            reboundAnimator?.cancel()
            editing = true
        }
        scaleHelper.setMinScale(initMinScale)
        // The raw factor is clamped, then scaleHelper turns it into the step applied at the
        // current scale. Its minimum is reset to initMinScale first, since a rebound may have
        // lowered it.
        val effectScale = clampScaleFactor(scaleFactor)
        val calculate = scaleHelper.calculate(effectScale, lastScale)
        wallpaperMatrix.postScale(
            calculate, calculate, scaleGestureDetector.focusX, scaleGestureDetector.focusY
        )
        // A zero move through constrainDelta yields the overscroll correction for the current
        // bounds, which is applied right after the zoom.
        val delta = constrainDelta(0f, 0f)
        wallpaperMatrix.postTranslate(delta.x, delta.y)
        imageMatrix = wallpaperMatrix
        moveAndScaleCallBack?.invoke()

        return true
    }

    /**
     * Returning true lets the detector go on delivering onScale.
     */
    override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(scaleGestureDetector: ScaleGestureDetector) {}

    /**
     * A new size recenters wallpaperMatrix only; imageMatrix is not set here.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!this.initDrawableScaleDisable) {
            computeCenterTranslation()
        }
    }

    private fun computeCenterTranslation() {
        val rec = getMatrixRectF()
        val width: Int = this.width
        val height: Int = this.height
        // Both branches work out to half the view size minus the center of the mapped bounds, so
        // the picture is centered on both axes. A view width of 1080 with bounds -200..1400
        // (center 600) gives deltaX -60. Only wallpaperMatrix moves, and callers apply it.
        val deltaX: Float = if (rec.width() >= width) {
            0.5f * width - 0.5f * (rec.right + rec.left)
        } else {
            0.5f * width - rec.right + 0.5f * rec.width()
        }

        val deltaY: Float = if (rec.height() >= height) {
            0.5f * height - 0.5f * (rec.bottom + rec.top)
        } else {
            0.5f * height - rec.bottom + 0.5f * rec.height()
        }
        wallpaperMatrix.postTranslate(deltaX, deltaY)
    }

    fun initScale(viewWidth: Int, viewHeight: Int) {
        val drawable = getDrawable() ?: return
        val drawableWidth = drawable.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()
        if (!(drawableWidth > 0 && drawableHeight > 0)) return
        val widthRatio = viewWidth.toFloat() / drawableWidth
        val heightRatio = viewHeight.toFloat() / drawableHeight
        DebugLog.d("$TAG$viewName", "initScale widthRatio:$widthRatio,heightRatio:$heightRatio")
        // The larger ratio covers the view. A 2160 x 2160 drawable in 1080 x 2400 gives ratios 0.5
        // and 1.11, so initMinScale is 1.11 and maxScale is 3.33; the matrix is left unchanged.
        if (widthRatio > heightRatio) {
            initMinScale = minScaleFactor * widthRatio
            maxScale = widthRatio * SCALE_MAX
        } else {
            initMinScale = minScaleFactor * heightRatio
            maxScale = heightRatio * SCALE_MAX
        }
        scaleHelper.setMinScale(initMinScale)
        scaleHelper.setMaxScale(maxScale)
    }

    fun isEditing(): Boolean {
        return editing
    }

    /**
     * True between gestures, including while a fling or a rebound runs.
     */
    fun isIdle(): Boolean {
        return gestureMode == GESTURE_MODE_NONE
    }

    // endregion

    /**
     * 初始化动画
     */
    private fun initAnimations() {
        // Springs with no bounce and high stiffness follow the drag offset closely. Their end
        // listeners keep the velocity at the moment they stop, and handleTouchUp flings with that
        // velocity.
        xSpringAnimation = SpringAnimation(this, DynamicAnimation.SCROLL_X).apply {
            spring = SpringForce().apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_HIGH
            }
            addEndListener(DynamicAnimation.OnAnimationEndListener { _, _, _, velocity ->
                flingVelocityX = velocity
            })
        }
        ySpringAnimation = SpringAnimation(this, DynamicAnimation.SCROLL_Y).apply {
            spring = SpringForce().apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_HIGH
            }
            addEndListener(DynamicAnimation.OnAnimationEndListener { _, _, _, velocity ->
                flingVelocityY = velocity
            })
        }
        xFlingAnimation = FlingAnimation(this, DynamicAnimation.SCROLL_X).apply {
            friction = flingFriction
            // Friction compounds on every overscrolled frame, so a fling running past an edge
            // stops within a few frames.
            addUpdateListener(DynamicAnimation.OnAnimationUpdateListener { _, _, _ ->
                if (hasHorizontalOverScroll()) {
                    friction *= OVERSCROLL_FRICTION_MULTIPLIER
                }
            })
            // When a fling stops, the scroll is folded into the matrix, an overscroll on this axis
            // stops the other axis too, and with no finger down the rebound starts. While the
            // other axis is still flinging, settleMatrix and newReboundAnimator return early.
            addEndListener(DynamicAnimation.OnAnimationEndListener { _, _, _, _ ->
                settleMatrix()
                if (hasHorizontalOverScroll()) yFlingAnimation?.cancel()
                if (gestureMode == GESTURE_MODE_NONE) {
                    newReboundAnimator()?.start()
                }
            })
        }
        yFlingAnimation = FlingAnimation(this, DynamicAnimation.SCROLL_Y).apply {
            friction = flingFriction
            addUpdateListener(DynamicAnimation.OnAnimationUpdateListener { _, _, _ ->
                if (hasVerticalOverScroll()) {
                    friction *= OVERSCROLL_FRICTION_MULTIPLIER
                }
            })
            addEndListener(DynamicAnimation.OnAnimationEndListener { _, _, _, _ ->
                settleMatrix()
                if (hasVerticalOverScroll()) xFlingAnimation?.cancel()
                if (gestureMode == GESTURE_MODE_NONE) {
                    newReboundAnimator()?.start()
                }
            })
        }
    }

    /**
     * 计算过度滚动
     */
    private fun getOverScroll(): Pair<Float, Float> {

        // The overscroll is zero when there is no sized drawable.
        val overScrollX = 0f
        val overScrollY = 0f

        val drawable = drawable
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            DebugLog.w("$TAG$viewName", "getOverScroll failed due to drawable is null")
            return overScrollX to overScrollY
        }

        val mImageRect = RectF(
            0f, 0f,
            drawable.intrinsicWidth.toFloat(),
            drawable.intrinsicHeight.toFloat()
        )
        return computeOverScroll(
            mImageRect,
            imageMatrix,
            viewWidth,
            viewHeight
        )
    }

    /**
     * Bounds under wallpaperMatrix only, without the current scroll; the rect is empty when there
     * is no drawable.
     */
    fun getMatrixRectF(): RectF {
        val matrix: Matrix = wallpaperMatrix
        val rect = RectF()
        val d = drawable
        if (d != null) {
            // The indexed assignment is RectF.set(left, top, right, bottom) with 0, 0, width and
            // height.
            rect[0f, 0f, d.intrinsicWidth.toFloat()] = d.intrinsicHeight.toFloat()
            matrix.mapRect(rect)
        }
        return rect
    }

    /**
     * Handle the drag move action
     * @param x
     * @param y
     */
    private fun handleDrag(x: Float, y: Float) {
        // 判断是否忽略移动
        if (ignoreNextMove) {
            // The skipped move still updates lastTouchX/Y in onTouchInternal.
            ignoreNextMove = false
            return
        }
        // 第一次编辑，以当前位置作为起点
        if (firstEdit) {
            lastTouchX = x
            lastTouchY = y
            firstEdit = false
        }

        // Raw step since the previous event; constrainDelta turns it into the step allowed at the
        // current overscroll.
        val dx = x - lastTouchX
        val dy = y - lastTouchY

        // 计算约束后的移动距离
        val delta = constrainDelta(dx, dy)

        // 编辑状态处理
        if (!sInputLocked && editAble && !editing && (dx != 0.0f || dy != 0.0f)) {
            // Any real move in an editable, unlocked view starts the edit.
            DebugLog.d("$TAG$viewName", "doDrag onEditCallBack invoke")
            editCallBack(true)
            reboundAnimator?.cancel()
            editing = true
        }

        // Scroll moves content the opposite way, so the constrained step is subtracted.
        dragOffsetX -= delta.x
        dragOffsetY -= delta.y

        // 取消正在运行的动画
        if (editing) {
            editAnimatorSet?.cancel()
        }
        // Each spring retargets to the new offset, and matrixListener hears the x and y offsets in
        // two separate calls.
        xSpringAnimation?.let {
            it.animateToFinalPosition(dragOffsetX)
            matrixListener?.invoke(MATRIX_EVENT_MOVE, dragOffsetX, 0f)
        }
        ySpringAnimation?.let {
            it.animateToFinalPosition(dragOffsetY)
            matrixListener?.invoke(MATRIX_EVENT_MOVE, 0f, dragOffsetY)
        }
        moveAndScaleCallBack?.invoke()

        // 通知父视图是否拦截事件
        if (twoFingerDragMode) {
            // Two-finger drags always keep the parent from intercepting.
            parent.requestDisallowInterceptTouchEvent(true)
        } else {
            // Otherwise the parent is kept out while the picture is larger than the view. It may
            // take over when the picture's left edge sits at 0 and the finger moves right, or its
            // right edge sits at the view width and the finger moves left. The bounds come from
            // wallpaperMatrix, without the current scroll.
            val rect = getRectF()
            // 如果图片宽度或高度超出视图，请求父视图不拦截
            if (rect.width() > width || rect.height() > height) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            // 如果图片左边缘到左边界且向右拖动，允许父视图拦截
            if (rect.left == 0f && dx > 0F) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            // 如果图片右边缘到右边界且向左拖动，允许父视图拦截
            if (rect.right == width.toFloat() && dx < 0F) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * 计算过度滚动
     */
    private fun computeOverScroll(
        mImageRect: RectF,
        matrix: Matrix, viewWidth: Int, viewHeight: Int
    ): Pair<Float, Float> {
        // mImageRect is mapped in place. On each axis, a negative scroll reports the gap at the
        // leading edge as a negative value, and a positive scroll reports the gap at the trailing
        // edge; with no scroll, the matrix bounds alone decide.
        var overScrollX = 0f
        var overScrollY = 0f
        matrix.mapRect(mImageRect)

        // For example, left 0 with scrollX -50 shows a 50 pixel gap on the left and gives -50,
        // while right 1080 in a 1080 wide view with scrollX 40 gives 1080 - 1040 = 40.
        overScrollX = if (scrollX < 0) {
            -1 * max(mImageRect.left - this.scrollX, 0f)
        } else if (scrollX > 0) {
            max(viewWidth - (mImageRect.right - this.scrollX), 0f)
        } else if (mImageRect.left > 0) {
            -mImageRect.left
        } else if (mImageRect.right < viewWidth) {
            viewWidth - mImageRect.right
        } else {
            0F
        }

        overScrollY = if (scrollY < 0) {
            -1 * max(mImageRect.top - this.scrollY, 0f)
        } else if (scrollY > 0) {
            max(viewHeight - (mImageRect.bottom - this.scrollY), 0f)
        } else if (mImageRect.top > 0) {
            -mImageRect.top
        } else if (mImageRect.bottom < viewHeight) {
            viewHeight - mImageRect.bottom
        } else {
            0F
        }

        return overScrollX to overScrollY
    }

    /**
     * Straight-line distance, with shortcuts for points on the same vertical or horizontal line.
     */
    private fun pointDistance(
        x1: Float, y1: Float, x2: Float, y2: Float
    ): Float {
        if (x1 == x2) {
            return kotlin.math.abs(y1 - y2)
        }
        if (y1 == y2) {
            return kotlin.math.abs(x1 - x2)
        }
        return sqrt(
            java.lang.Math.pow(
                (x1 - x2).toDouble(), 2.0
            ).toFloat() + java.lang.Math.pow(
                (y1 - y2).toDouble(), 2.0
            ).toFloat()
        )
    }

    /**
     * A factor of 2.5 becomes 2, -0.2 becomes 0, and 1.3 passes unchanged.
     */
    private fun clampScaleFactor(scaleFactor: Float): Float {
        return when {
            scaleFactor - 1 > 1 -> MAX_SCALE_FACTOR  // 放大太过，限制缩放

            1 - scaleFactor > 1 -> MIN_SCALE_FACTOR  // 缩小太过，限制缩放

            else -> scaleFactor  // 正常情况下保持不变
        }
    }

    /**
     * touch DOWN handle
     */
    private fun onTouchDown(event: MotionEvent) {
        // Monotonic clock, compared in handleAsClick against LONG_PRESS_TIMEOUT.
        touchDownTime = SystemClock.elapsedRealtime()

        // The mode is set before cancelAnimations because a cancelled fling's end listener starts
        // a rebound only when the mode is NONE; in one-finger mode, a fling caught by the finger
        // therefore just settles. Fresh animations then replace the cancelled ones.
        gestureMode = if (twoFingerDragMode) GESTURE_MODE_NONE else GESTURE_MODE_DRAG
        // 手指按下时立即停止所有动画
        cancelAnimations()
        // 然后重新初始化动画
        initAnimations()
        // Drag offsets restart from 0 for the new gesture.
        dragOffsetX = 0f
        dragOffsetY = 0f
        touchDownX = event.rawX
        touchDownY = event.rawY
        totalMoveX = 0f
        totalMoveY = 0f
        // Keeps the parent from intercepting right away when the picture is larger than the view,
        // except in two-finger drag mode.
        if (enableDragAndMove || !sInputLocked) {
            val rect = getRectF()
            if (((rect.width() > width) or (rect.height() > height)) && !twoFingerDragMode) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
    }

    /**
     * 处理触摸移动手势
     */
    private fun handleTouchMove(event: MotionEvent) {
        val x = event.rawX
        val y = event.rawY

        // Adds the distance from the down point at every move, for isTapGesture.
        totalMoveX += abs(event.rawX - touchDownX)
        totalMoveY += abs(event.rawY - touchDownY)

        // 处理特殊情况，如锁定输入或多指触控模式
        if (enableDragAndMove || !sInputLocked || twoFingerDragMode) {
            // Scale mode pans as well as zooms, and in NONE nothing moves. When drag is disabled,
            // input is locked and two-finger mode is off, the parent may intercept.
            when (gestureMode) {
                GESTURE_MODE_DRAG -> handleDrag(x, y)

                // 更新矩阵后进行缩放
                GESTURE_MODE_SCALE -> {
                    handleDrag(x, y)
                    if (enableZoom) {
                        scaleDetector.onTouchEvent(event)
                    }
                }
            }

        } else {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * 处理触摸抬起释放手势
     */
    private fun handleTouchUp(event: MotionEvent) {
        // A tap runs the tap callback, and any other release with dragging allowed notifies the
        // color callback.
        if (isTapGesture()) {
            callback()
        }  // 滑动或者放大缩小结束
        else if (enableDragAndMove || !sInputLocked) {
            mColorTouchMoveCallBack?.let {
                it.onColorTouchMove()
            }
        }
        // 对touch移动值进行约束检查
        val delta = constrainDelta(0f, 0f)
        // A zero-move constraint pulls the picture back by the overscroll unless input is locked;
        // the matrix is applied either way.
        if (!sInputLocked) {
            wallpaperMatrix.postTranslate(delta.x, delta.y)
        }
        imageMatrix = wallpaperMatrix
        if (editing) {
            DebugLog.d("$TAG$viewName", "handleActionUp onEditCallBack invoke")
            editCallBack(false)
            editing = false
        }
        // settleMatrix also cancels the springs, whose end listeners store the flingVelocityX/Y
        // values read below.
        settleMatrix()
        // 计算velocity , >500 启动惯性，否则回弹动画
        if (isTapGesture() || !isTouchUpTimeout()
        ) {
            // Taps, and releases within TOUCH_UP_TIMEOUT_MS of a finger lifting, start a rebound.
            newReboundAnimator()?.start()
            matrixListener?.invoke(MATRIX_EVENT_RELEASE, 0f, 0f)
        } else if (abs(flingVelocityX) > MIN_VELOCITY_THRESHOLD || abs(flingVelocityY) > MIN_VELOCITY_THRESHOLD) {
            var targetVolecityX = 0f
            var targetVolecityY = 0f
            xFlingAnimation?.apply {
                targetVolecityX = if (abs(flingVelocityX) < MAX_FLING_VELOCITY) {
                    flingVelocityX
                } else if (flingVelocityX < 0) {
                    -MAX_FLING_VELOCITY
                } else {
                    MAX_FLING_VELOCITY
                }

                setStartVelocity(targetVolecityX)
                mFlingScrollX = scrollX
                // Overscroll frames of an earlier fling may have raised the friction, so it is
                // reset first.
                friction = flingFriction
                start()
            }
            yFlingAnimation?.apply {
                targetVolecityY = if (abs(flingVelocityY) < MAX_FLING_VELOCITY) {
                    flingVelocityY
                } else if (flingVelocityY < 0) {
                    -MAX_FLING_VELOCITY
                } else {
                    MAX_FLING_VELOCITY
                }
                setStartVelocity(targetVolecityY)
                mFlingScrollY = scrollY
                friction = flingFriction
                start()
            }
            matrixListener?.invoke(MATRIX_EVENT_RELEASE, targetVolecityX, targetVolecityY)
            matrixChangeCallback()
        } else {
            newReboundAnimator()?.start()
            matrixListener?.invoke(MATRIX_EVENT_RELEASE, 0f, 0f)
        }
    }

    /**
     * 距上次手指抬起是否已超时
     */
    private fun isTouchUpTimeout(): Boolean {
        // Wall-clock time on both sides of the comparison.
        return System.currentTimeMillis() - lastTouchUpTime > TOUCH_UP_TIMEOUT_MS
    }

    /**
     * 是否轻触操作
     */
    private fun isTapGesture(): Boolean {
        // Both accumulated totals must stay under TAP_THRESHOLD.
        return totalMoveX < TAP_THRESHOLD && totalMoveY < TAP_THRESHOLD
    }

    /**
     * 处理点击事件
     */
    private fun handleAsClick(): Boolean {
        // 若当前不可点击，或点击监听为空，不作为点击处理
        if (!(isClickable && clickListener != null)) {
            // A release only counts as a click when the view is clickable and a listener was set
            // through setOnClickListener.
            return false
        }
        // A tap held for less than LONG_PRESS_TIMEOUT ends any edit, starts a rebound, reports a
        // release and performs the click; the caller then skips handleTouchUp.
        val touchTime = SystemClock.elapsedRealtime() - touchDownTime
        if (touchTime < LONG_PRESS_TIMEOUT && isTapGesture()
        ) {
            if (editing) {
                DebugLog.d("$TAG$viewName", "handleAsClickAction onEditCallBack invoke")
                editCallBack(false)
                editing = false
            }
            newReboundAnimator()?.start()
            matrixListener?.invoke(MATRIX_EVENT_RELEASE, 0f, 0f)
            performClick()
            DebugLog.d("${TAG}${viewName}", "handleAsClickAction: performClick")
            return true
        }
        return false
    }

    /**
     * 取消所有动画
     */
    private fun cancelAnimations() {
        // Cancelling fires each animation's end listener, and a cancelled fling's listener may
        // settle the matrix and start a rebound.
        xSpringAnimation?.takeIf { it.isRunning }?.cancel()
        ySpringAnimation?.takeIf { it.isRunning }?.cancel()
        xFlingAnimation?.takeIf { it.isRunning }?.cancel()
        yFlingAnimation?.takeIf { it.isRunning }?.cancel()
    }

    private fun isOrientationChanged(config: Configuration): Boolean {
        return orientation != config.orientation
    }

    private fun isScreenLayoutChanged(config: Configuration): Boolean {
        return screenLayout != config.screenLayout
    }

    private fun updateOrientation(config: Configuration) {
        orientation = config.orientation
    }

    private fun updateScreenLayout(config: Configuration) {
        screenLayout = config.screenLayout
    }

    /**
     * 检查是否需要回弹
     */
    private fun needsRebound(): Boolean {
        // A rebound is needed when, after the scroll is applied, an edge leaves a gap inside the
        // visible area (the view, or cropRect when supportMinScaleRegin is set) or the zoom
        // exceeds maxScale. A zoom below minScale only counts through the gaps it leaves.
        val drawable = drawable
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            DebugLog.w("${TAG}${viewName}", "checkIsNeedRebound failed due to drawable is null")
            return false
        }
        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()
        val mImageRect = RectF(0f, 0f, imageWidth, imageHeight)
        val matrix = imageMatrix
        matrix.mapRect(mImageRect)
        val visibleRect = RectF()
        var limitWidth = viewWidth
        var limitHeight = viewHeight
        if (supportMinScaleRegin) {
            visibleRect.set(cropRect)
            limitWidth = visibleRect.right.toInt()
            limitHeight = visibleRect.bottom.toInt()
        }
        // For example, without crop mode in a 1080 x 2400 view, bounds 0..1080 by -100..2300 with
        // no scroll leave a gap at the bottom (2300 < 2400), so a rebound is needed.
        return mImageRect.left - scrollX > visibleRect.left || mImageRect.top - scrollY > visibleRect.top || mImageRect.right - scrollX < limitWidth || mImageRect.bottom - scrollY < limitHeight || scale > maxScale
    }

    private fun refreshIfNeeded() {
        // Runs the recentering once after a configuration change, then clears the flag.
        if (!needsRealign) return
        computeCenterTranslation()
        needsRealign = false
    }

    /**
     * 使用过度滚动值计算约束后的delta值
     *
     * @param dx x值
     * @param dy y值
     * @return PointF 经过约束的x,y 值
     */
    private fun constrainDelta(
        dx: Float, dy: Float
    ): PointF {
        // Passes the raw step and the current overscroll to scaleHelper.constrain; callers use the
        // zero-step result as the correction after a zoom, a release or a rescale.
        val overScrollValues: Pair<Float, Float> = getOverScroll()

        val overScrollX: Float = overScrollValues.first
        val overScrollY: Float = overScrollValues.second

        return scaleHelper.constrain(dx, dy, overScrollX, overScrollY)
    }

    /**
     * 初始化显示尺寸
     */
    private fun initDisplaySize(context: Context) {
        // Uses either the context's display metrics, or the real screen size put in portrait order
        // unless the display is landscape: a 2400 x 1080 report on a portrait display becomes 1080
        // x 2400.
        if (this.useContextDisplaySize) {
            displayWidth = context.resources.displayMetrics.widthPixels
            displayHeight = context.resources.displayMetrics.heightPixels
        } else {
            val size = ScreenUtils.getRealSize(context)
            displayWidth = size.x
            displayHeight = size.y
            if (displayWidth > displayHeight && !ScreenUtils.isLandscapeDisplay(context)) {
                val tmp = displayWidth
                displayWidth = displayHeight
                displayHeight = tmp
            }
        }
        DebugLog.d("$TAG$viewName", "Init display size [$displayWidth, $displayHeight]")
    }

    private fun applyImageMatrix(
        matrix: Matrix?,
        needUpdateEdgeEffect: Boolean,
    ) {
        DebugLog.d(
            "${TAG}",
            "setImageMatrix $id-$scene matrix=$matrix current matrix=${this.imageMatrix}"
        )
        // Every imageMatrix assignment lands here. ImageView gets the matrix and wallpaperMatrix
        // takes the same values, so the two stay equal; a null matrix resets wallpaperMatrix to
        // identity.
        super.setImageMatrix(matrix)
        wallpaperMatrix.set(matrix)

        // After the first call, only the change listener runs, and not during a live photo
        // transition.
        if (matrixInitialized) {
            if (!livePhotoTransAnim) {
                matrixChangeListener?.invoke(true)
            }
            return
        }

        val values = FloatArray(9)
        matrix?.getValues(values)
        val scale = values[Matrix.MSCALE_X]
        val drawable = drawable
        // First call only: a scaled picture narrower than the laid-out view is stretched from the
        // origin to the view width, and its height is scaled so the part below the top fillHeight
        // rows fills the view height. For a 1000 wide drawable at scale 0.9 in a 1080 view, 900 <
        // 1080, so the x factor becomes 1.2 plus a small margin.
        if (scale != 1.0f && drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            val width = drawable.intrinsicWidth * scale
            val height = scale * (drawable.intrinsicHeight - fillHeight)
            val realWidth = (right - left)
            val realHeight = (bottom - top)
            DebugLog.d(
                "$TAG$viewName",
                "setImageMatrix $id width=$width realWith=$realWidth height=$height realHeight=${bottom - top}"
            )
            if (width < realWidth) {
                matrix?.postScale((realWidth / width) + 0.002f, realHeight / height)
            }
        }
        matrixInitialized = true

        // The matrix is applied a second time because the scale branch above may have changed it
        // after the first super.setImageMatrix call. wallpaperMatrix must stay equal to what
        // ImageView draws.
        super.setImageMatrix(matrix)
        wallpaperMatrix.set(matrix)

        matrixChangeListener?.invoke(true)
        DebugLog.d("$TAG$viewName", "setImageMatrix $id imageMatrix=$imageMatrix")
    }

    fun initDrawableScale(forceCalculate: Boolean = false) {
        // 检查背景尺寸有效性
        val backgroundDrawable = getBackgroundDrawable() ?: return
        // A negative intrinsic size means the drawable has no size of its own, so there is nothing
        // to fit.
        if (backgroundDrawable.intrinsicWidth < 0 || backgroundDrawable.intrinsicHeight < 0) {
            DebugLog.w(
                "$TAG$viewName",
                "initDrawableScale error because the intrinsic size of drawable is (" + "${backgroundDrawable.intrinsicWidth}, ${backgroundDrawable.intrinsicHeight})"
            )
            return
        }
        val contentWidth = backgroundDrawable.intrinsicWidth
        val contentHeight = backgroundDrawable.intrinsicHeight
        // 获取视图尺寸
        val viewWidth = right - left
        // The laid-out size is used, not the measured one, so a view that has not been laid out
        // stops here.
        val viewHeight = bottom - top

        // 检查视图尺寸有效性
        if (!(viewWidth > 0 && viewHeight > 0)) {
            DebugLog.w(
                "$TAG$viewName",
                "initDrawableScale error because the  size of view is ($viewWidth, $viewHeight) "
            )
            return
        }
        // 检查是否需要重新计算
        val needRecalculate =
            forceCalculate || mDrawableWidth != contentWidth || mDrawableHeight != contentHeight || this.viewWidth != viewWidth || this.viewHeight != viewHeight
        // Recalculation only happens when forced or when the drawable or view size changed;
        // otherwise the user's zoom and pan stand.
        if (!needRecalculate) {
            return
        }

        // 更新尺寸信息
        mDrawableWidth = contentWidth
        mDrawableHeight = contentHeight

        DebugLog.d(
            "$TAG$viewName",
            "initDrawableScale: w $viewWidth h $viewHeight, dw $mDrawableWidth dh $mDrawableHeight, sw $displayWidth sh $displayHeight, fillHeight $fillHeight  view $this"
        )
        // 更新填充高度
        if (mDrawableHeight <= fillHeight) {
            // A fill height at least as tall as the drawable would leave nothing to show, so it is
            // dropped.
            fillHeight = 0
        }
        // Cached before the scale work, which reads these fields through updateCropRect and the
        // overscroll.
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight

        // 计算屏幕比例
        val screenW = if (useContextDisplaySize) viewWidth.toFloat() else displayWidth.toFloat()
        val screenH = if (useContextDisplaySize) viewHeight.toFloat() else displayHeight.toFloat()
        // The aspect ratio of the screen, or of the view when useContextDisplaySize is set,
        // decides which side the fit scales match.
        val screenRatio = screenW / screenH
        updateCropRect()

        val cropRatio = cropRect.width() / cropRect.height()
        val imageRatio = mDrawableWidth.toFloat() / mDrawableHeight
        val fillRatio =
            mDrawableWidth.toFloat() / (mDrawableHeight - fillHeight)

        // 初始化最小缩放比例，保证图片铺满视图
        this.initMinScale = if (fillRatio > screenRatio) {
            // Cover scale for the part below the fill. With a 1200 x 3000 drawable, no fill and a
            // 1080 x 2400 screen, 0.4 < 0.45, so the widths match: 1080 / 1200 = 0.9.
            viewHeight * minScaleFactor * 1f / (mDrawableHeight - fillHeight)
        } else {
            viewWidth * minScaleFactor * 1f / mDrawableWidth
        }

        // Cover scale for the whole drawable, or for cropRect in crop mode; it is the rebound's
        // lower bound.
        this.minScale = if (supportMinScaleRegin) {
            if (imageRatio > cropRatio) {
                minScaleFactor * cropRect.height() * 1f / mDrawableHeight
            } else {
                minScaleFactor * cropRect.width() * 1f / mDrawableWidth
            }
        } else if (imageRatio > screenRatio) {
            minScaleFactor * viewHeight * 1f / mDrawableHeight
        } else {
            minScaleFactor * viewWidth * 1f / mDrawableWidth
        }
        // 计算最大缩放
        maxScale = if (fillRatio > screenRatio) {
            // Uses the same branch as initMinScale, so maxScale is always SCALE_MAX times it: 2.7
            // in the example above.
            viewHeight * SCALE_MAX * 1f / (mDrawableHeight - fillHeight)
        } else {
            viewWidth * SCALE_MAX * 1f / mDrawableWidth
        }
        // Same rule for the full drawable, following minScale's view-mode branch.
        overscaleLimit = if (imageRatio > screenRatio) {
            viewHeight * SCALE_MAX * 1f / mDrawableHeight
        } else {
            viewWidth * SCALE_MAX * 1f / mDrawableWidth
        }
        // scaleHelper gets the new limits before the matrix is rebuilt.
        scaleHelper.setMinScale(initMinScale)
        scaleHelper.setMaxScale(maxScale)

        // region 初始化 矩阵
        val curScale = scale
        // 提前保存当前值
        val prevValues = FloatArray(9)
        // The old translation is saved because the rebuild below starts from a reset matrix.
        wallpaperMatrix.getValues(prevValues)

        // Centers the part from row fillHeight down in the view, and the scale about the view
        // center keeps it centered.
        wallpaperMatrix.reset()
        // 平移初始图片
        wallpaperMatrix.postTranslate(
            (viewWidth - mDrawableWidth) / 2F, (viewHeight - (mDrawableHeight - fillHeight)) / 2F - fillHeight
        )
        // 上一次的缩放值除以上一次的最小缩放得到相对值
        val scaleBase = curScale / lastInitScale
        // Carries the user's zoom across the change as a multiple of the fill scale. On the first
        // layout, the identity matrix and lastInitScale 1 give a base of 1, so initScale is
        // initMinScale. Later, a zoom of 1.8 over an old fill scale of 0.9 gives a base of 2; with
        // a new fill scale of 0.6 and maxScale 1.8 (a limit of 3), the new zoom is 1.2.
        val maxScaleBase = maxScale / initMinScale
        var initScale = initMinScale
        // A zoom below the old fill scale starts over at the new fill scale, and a multiple at or
        // past the limit is capped at maxScale.
        if (!(curScale < lastInitScale)) {
            if (scaleBase < maxScaleBase) {
                initScale *= scaleBase
            } else {
                initScale = max(maxScale, initMinScale)
            }
        }
        // 缩放图片
        wallpaperMatrix.postScale(initScale, initScale, viewWidth / 2F, viewHeight / 2F)
        // After the first build, the old pan is kept and then pulled back inside the bounds by a
        // zero-step constraint.
        if (!needInitialMatrix) {
            // 保留之前的平移值
            val newValues = FloatArray(9)
            wallpaperMatrix.getValues(newValues)
            newValues[Matrix.MTRANS_X] = prevValues[Matrix.MTRANS_X]
            newValues[Matrix.MTRANS_Y] = prevValues[Matrix.MTRANS_Y]
            wallpaperMatrix.setValues(newValues)
            val delta = constrainDelta(0f, 0f)
            wallpaperMatrix.postTranslate(delta.x, delta.y)
        }
        // Remembered so the next recalculation can compute the relative zoom.
        lastInitScale = initMinScale
        this.needInitialMatrix = false
        refreshIfNeeded()
        imageMatrix = wallpaperMatrix
    }

    /**
     * Maps the frame size from display pixels to view pixels in proportion, and centers it
     * horizontally below the scaled top padding. For a 900 x 1600 frame on a 1080 x 2400 display
     * and a 540 x 1200 view, the crop is 450 x 800 starting at x 45. Without a display size, the
     * old rect is kept.
     */
    private fun updateCropRect() {
        if (displayWidth == 0 || displayHeight == 0) {
            return
        }
        val cropViewData = getCropViewData()
        // 按视图与屏幕的尺寸比例计算裁剪区域
        val paddingTop =
            context.resources.getDimensionPixelOffset(R.dimen.photo_frame_top_padding).toFloat() * viewHeight / displayHeight
        val cropW =
            cropViewData.first.toFloat() * viewWidth / displayWidth
        val cropH =
            cropViewData.second.toFloat() * viewHeight / displayHeight
        val originX = (viewWidth - cropW.toInt()) / 2
        val originY = paddingTop.toInt()
        cropRect.set(
            RectF(
                originX.toFloat(),
                originY.toFloat(),
                (originX + cropW.toInt()).toFloat(),
                (originY + cropH.toInt()).toFloat()
            )
        )
    }

    // region Drawable

    /**
     * getDrawable overrides the original method, making it easier to obtain the wrapped Drawable.
     *
     * @return Drawable
     */
    override fun getDrawable(): Drawable? {
        // Returns the unwrapped drawable, so every size computation uses the real picture. During
        // a transition it returns the blur drawable's content; without blur support and outside
        // blurring, it returns the ready tilt-shift blur or else the sharp drawable. When the blur
        // layer is gone it returns null, which stops touches and rebounds.
        return when (val drawable = super.getDrawable()) {
            is ScalableViewDrawable -> drawable.wrappedDrawable
            is BlurTransitionDrawable -> {
                if (!BlurFeature.isSupported() && !blurring) {
                    if (tiltShiftBlurDrawable?.isReady() == true) {
                        tiltShiftBlurDrawable?.getBlurDrawable()
                    } else {
                        showingDrawable?.wrappedDrawable
                    }
                } else {
                    blurDrawable?.wrappedDrawable
                }
            }

            else -> drawable
        }
    }

    /**
     * Installs without wrapping, but reattaches the draw callback to the current wrapper.
     */
    fun setImageDrawableSuper(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        bindDrawCallback()
    }

    /**
     * Used for transitions; the showing wrapper and its callback stay as they are.
     */
    private fun setTransitionDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
    }

    /**
     * setImageDrawable overrides the original method. The drawable is wrapped into a
     * [ScalableViewDrawable] before being shown.
     *
     * @param drawable The Drawable to be wrapped
     */
    override fun setImageDrawable(drawable: Drawable?) {
        // Cleared first, so a null drawable or disabled wrapping leaves no stale wrapper behind.
        showingDrawable = null
        if (!wrapperEnabled) {
            super.setImageDrawable(drawable)
            return
        }
        // Read before wrapping; setDrawableScale applies it to the new wrapper below.
        val lastScale = wallpaperScaleFactor
        showingDrawable = drawable?.let { ScalableViewDrawable(it) }
        // With blur, the new wrapper is not installed here. The view keeps its current drawable
        // until BlurHandler renders the blur and installs the transition with the blur layer
        // first, while a null drawable is installed right away.
        if (BlurFeature.isSupported() || blurring) {
            if (showingDrawable == null) {
                super.setImageDrawable(showingDrawable)
            } else {
                blurDrawableFirst = true
                val sendBlurMessage = Runnable {
                    blurHandler?.obtainMessage(HANDLE_MSG_BLUR)
                        ?.apply { data = Bundle().apply { putBoolean("need_set_image_drawable", true) } }
                        ?.sendToTarget()
                }
                // Before attach, blurHandler is null, so the request is posted and sent when the
                // view's queue runs it.
                if (blurHandler == null) {
                    post(sendBlurMessage)
                } else {
                    sendBlurMessage.run()
                }
            }
        } else {
            super.setImageDrawable(showingDrawable)
        }
        // Sets the new wrapper's draw scale, folds any scroll into the matrix and binds the draw
        // callback for the listeners.
        setDrawableScale(lastScale)
        settleMatrix()
        bindDrawCallback()
    }

    private fun bindDrawCallback() {
        showingDrawable?.setDrawCallback(showingDrawableDrawCallback)
    }

    /**
     * Copies the showing drawable's scale so both transition layers draw at the same size; the
     * default factor applies only when there is no showing drawable.
     */
    private fun syncBlurDrawableScale() {
        val factor = wallpaperScaleFactor
        blurDrawable?.setScaleX(showingDrawable?.getDrawScaleX() ?: factor)
        blurDrawable?.setScaleY(showingDrawable?.getDrawScaleY() ?: factor)
    }

    /**
     * Maps the point (0, fillHeight) through the on-screen matrix, adding SCALE_ADJUST about the
     * view center when wallpaper scaling is enabled. The tilt-shift blur is on while that row lies
     * below the view's top edge.
     */
    private fun updateTiltShiftState(curMatrix: Matrix) {
        val curMatrix = Matrix(curMatrix)
        if (wallpaperScaleEnable) {
            curMatrix.postScale(
                SCALE_ADJUST, SCALE_ADJUST, this.width / 2f, this.height / 2f
            )
        }

        // 填充高度映射后的y坐标大于0时需要模糊处理
        val point = FloatArray(2)
        point[1] = fillHeight.toFloat()
        curMatrix.mapPoints(point)
        tiltShiftBlurDrawable?.updateBlur(
            point[1].toInt() > 0
        )
    }

    /**
     * Routing through applyImageMatrix keeps wallpaperMatrix equal to what ImageView draws.
     */
    override fun setImageMatrix(matrix: Matrix?) {
        applyImageMatrix(matrix, true)
    }

    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        super.setOnClickListener(onClickListener)
        this.clickListener = onClickListener
    }

    /**
     * Sets the scale ratio of the wrapped drawables.
     *
     * @param scale 缩放比例
     */
    fun setDrawableScale(scale: Float) {
        // Draw-time scale of the wrappers, separate from the matrix; invalidate redraws with it.
        blurDrawable?.setScaleX(scale)
        blurDrawable?.setScaleY(scale)
        showingDrawable?.setScaleX(scale)
        showingDrawable?.setScaleY(scale)
        invalidate()
    }

    /**
     * Gets the bounds of the current image mapped by the wallpaper matrix.
     *
     * @return A [RectF] representing the bounds of the content, in this view's local
     * coordinates.
     */
    protected fun getRectF(): RectF {
        // Bounds of the unwrapped drawable under wallpaperMatrix, without the scroll; with no
        // drawable, the previous result comes back unchanged.
        if (cachedRectF == null) {
            cachedRectF = RectF()
        }
        drawableRef = drawable
        if (drawableRef != null) {
            checkNotNull(cachedRectF).set(
                0f, 0f, drawableRef!!.intrinsicWidth.toFloat(), drawableRef!!.intrinsicHeight.toFloat(),
            )
            wallpaperMatrix.mapRect(cachedRectF)
        }
        return checkNotNull(cachedRectF)
    }

    /**
     * 当前壁纸矩阵的X缩放值
     */
    protected val scale: Float
        get() {
            // The x scale entry of the matrix. Gestures here post only uniform scales, so it
            // stands for the zoom, and the shared buffer is overwritten on each read.
            wallpaperMatrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X]
        }

    /**
     * The unwrapped drawable behind the current wrapper, or null when wrapping is off.
     */
    fun getBackgroundDrawable(): Drawable? {
        return showingDrawable?.wrappedDrawable
    }

    /**
     * Runs on the blur thread, from a RELEASE message or before each new blur. The job is
     * cancelled, the renderer released, and the effect destroyed only if it was initialised.
     */
    private fun recycleBlur() {
        DebugLog.d("$TAG$viewName", "recycleBlur")
        blurJob?.cancel()
        blurEffectDone = null
        render?.release()
        if (effectInitialized) {
            blurEffect?.destroy()
            effectInitialized = false
        }
        render = null
        // The bitmap is recycled on the main thread, and only if the view no longer shows it. A new
        // image keeps the earlier blurred transition on screen until its own blur is done, so that
        // bitmap is left to the garbage collector.
        val bitmap = blurBitmap
        val shown = transitionDrawable
        mainHandler?.post { if (super.getDrawable() !== shown) bitmap?.recycle() }
        blurDrawable = null
        blurBitmap = null
        transitionDrawable = null
    }

    fun setBlurring(blurring: Boolean) {
        this.blurring = blurring
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setColorTouchMoveCallBack(colorMoveCallBack: ColorTouchMoveCallback?) {
        mColorTouchMoveCallBack = colorMoveCallBack
    }

    fun setEdit(edit: Boolean) {
        editing = edit
    }

    fun setEditAble(editAble: Boolean) {
        this.editAble = editAble
    }

    fun setEditCallBack(callback: (Boolean) -> Unit) {
        editCallBack = callback
    }

    fun setEnableDragAndMove(value: Boolean) {
        if (enableDragAndMove == value) {
            return
        }
        enableDragAndMove = value
    }

    fun setEnableZoom(enable: Boolean) {
        enableZoom = enable
    }

    fun setFirstEdit(firstEdit: Boolean) {
        this.firstEdit = firstEdit
    }

    fun setGlassEffectShow(show: Boolean) {
        glassEffectShow = show
    }

    fun setLivePhotoTransAnim(livePhotoTransAnim: Boolean) {
        this.livePhotoTransAnim = livePhotoTransAnim
    }

    fun setLongActionUpCallBack(callback: () -> Unit) {
        longActionUpCallback = callback
    }

    fun setMatrixChangeCallBack(callback: (Boolean) -> Unit) {
        matrixChangeListener = callback
    }

    fun setMatrixChangeCallback(callback: () -> Unit) {
        matrixChangeCallback = callback
    }

    fun setMoveAndScaleCallBack(callback: () -> Unit) {
        moveAndScaleCallBack = callback
    }

    fun setOnFoldStateChangeLayoutFinishCallBack(callback: (Boolean) -> Unit) {
        foldStateChangeCallback = callback
    }

    fun setOnLayoutFinishCallBack(callback: () -> Unit) {
        onLayoutFinishCallback = callback
    }

    fun setReboundAnimatorCallback(callback: () -> Unit) {
        reboundCallback = callback
    }

    fun setTouchEventCallback(callback: (Boolean, Boolean) -> Unit) {
        touchEventCallback = callback
    }

    fun setTowFingerTouchCallBack(callback: (Boolean) -> Unit) {
        twoFingerTouchCallBack = callback
    }

    fun setTwoFingerDragMode(value: Boolean) {
        twoFingerDragMode = value
    }

    fun setWallpaperScaleEnable(enable: Boolean) {
        wallpaperScaleEnable = enable
    }

    protected fun setWrapperEnable(enable: Boolean) {
        wrapperEnabled = enable
    }

    /**
     * Wrap the drawable of setting image drawable.
     *
     * @property wrappedDrawable Wrapped the drawable.
     */
    class ScalableViewDrawable(
        val wrappedDrawable: Drawable,
    ) : BitmapDrawable() {

        /**
         * A BitmapDrawable with no bitmap of its own: size, opacity, alpha, bounds and color
         * filter come from the wrapped drawable, while draw adds a scale and a per-frame callback.
         */
        private var onDrawCallback: (() -> Unit)? = null
        private var scaleX = SCALE_DEFAULT
        private var scaleY = SCALE_DEFAULT

        private var sourceBitmap: Bitmap? = null

        /**
         * Bounds start at the intrinsic size. For a bitmap, its density becomes the target
         * density, so the intrinsic size equals the pixel size, and the bitmap is kept as the blur
         * source.
         */
        init {
            setBounds(0, 0, wrappedDrawable.intrinsicWidth, wrappedDrawable.intrinsicHeight)
            if (wrappedDrawable is BitmapDrawable) {
                sourceBitmap = wrappedDrawable.bitmap
                // Use the density of the source Bitmap for the wrapped drawable.
                sourceBitmap?.let { wrappedDrawable.setTargetDensity(it.density) }
            }
        }

        fun getBlurBitmapSource(): Bitmap? {
            return sourceBitmap
        }

        override fun getIntrinsicWidth(): Int {
            return wrappedDrawable.intrinsicWidth
        }

        override fun getIntrinsicHeight(): Int {
            return wrappedDrawable.intrinsicHeight
        }

        override fun getOpacity(): Int {
            return wrappedDrawable.opacity
        }

        fun getDrawScaleX(): Float {
            return scaleX
        }

        fun getDrawScaleY(): Float {
            return scaleY
        }

        fun setDrawCallback(callback: (() -> Unit)?) {
            onDrawCallback = callback
        }

        fun setScaleX(scale: Float) {
            scaleX = scale
        }

        fun setScaleY(scale: Float) {
            scaleY = scale
        }

        /**
         * Scales the canvas about its center by scaleX/scaleY on top of its current matrix, draws
         * the wrapped drawable and restores the canvas. canvas.matrix returns a copy, so the
         * changed matrix has to be set back with setMatrix.
         */
        override fun draw(canvas: Canvas) {
            val saveCount = canvas.save()
            canvas.matrix.apply {
                postScale(
                    scaleX, scaleY, canvas.width / 2f, canvas.height / 2f
                )
            }.also {
                canvas.setMatrix(it)
            }
            wrappedDrawable.draw(canvas)
            canvas.restoreToCount(saveCount)
            // Runs after every draw, which is how the listeners follow the matrix frame by frame.
            onDrawCallback?.invoke()
        }

        override fun setAlpha(alpha: Int) {
            wrappedDrawable.alpha = alpha
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            wrappedDrawable.setBounds(left, top, right, bottom)
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            wrappedDrawable.colorFilter = colorFilter
        }
    }
}
