/*
 * Routes each touch gesture by where it went down. On press, dispatchTouchEvent classifies the raw
 * screen point against the toolbar, the drawer, the theme list and the button, and keeps that
 * region for the rest of the gesture. Presses on the theme list go to the children until the
 * finger passes touch slop at under 30 degrees from vertical. From then on the gesture goes to the
 * drawer layout, which first gets a synthetic down while the page header gets a cancel. Presses
 * matching none of the views go straight to the drawer, and a press on the button is cancelled and
 * re-routed as a fresh down once the finger leaves it. isDragging, swipeAngle and
 * isDrawerTouchStarted carry state between events, and the theme branch clears them on up or
 * cancel.
 */
package com.oplus.wallpapers.personal.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.personal.R as PersonalR
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class ContainerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Looked up by id in onFinishInflate; pageHeader only receives the cancel that is sent when a
     * theme-list swipe is handed to the drawer.
     */
    private var pageHeader: ConstraintLayout? = null
    /**
     * Receives forwarded events in the theme and others branches; those branches dereference it
     * with !!, so it must be present in the inflated layout or they throw NullPointerException.
     */
    private var drawerLayout: InspirationThemeDrawerLayout? = null
    private var myThemeRecyclerView: PersonalMyThemeRecyclerView? = null
    private var buttonWrapper: FrameLayout? = null
    private var toolbar: COUIToolbar? = null

    // 按下时的触摸点坐标
    private var downX = 0f
    private var downY = 0f

    /**
     * Set from getTouchRegion on each ACTION_DOWN and held for the whole gesture; only the
     * round-button branch changes it mid-gesture.
     */
    private var touchRegion = TOUCH_ON_UNKNOW

    companion object {
        const val TOUCH_ON_UNKNOW = 0
        const val TOUCH_ON_DRAWER = 1
        const val TOUCH_ON_THEME = 2
        const val TOUCH_ON_ROUND_BUTTON = 3
        const val TOUCH_ON_TOOLBAR = 4
        const val TOUCH_ON_OTHERS = 5

        /**
         * Degrees measured from the vertical axis; a swipe whose angle, fixed at the slop point,
         * is below this counts as a drawer drag.
         */
        const val ANGULAR_OFFSET_THRESHOLD = 30
        /**
         * Replaces the x of every event in the TOUCH_ON_OTHERS branch before it reaches the drawer
         * layout.
         */
        const val TOUCH_ON_OTHERS_LOCATION_X = -0.1f
    }

    // 是否准备拖动的标志
    private var isDragging = false
    // 滑动角度
    private var swipeAngle = 0f
    // 最小滑动距离
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Becomes true once the synthetic down has been sent to the drawer for the current theme-list
     * gesture, so it is sent only once; resetTouchState clears it.
     */
    private var isDrawerTouchStarted = false

    /**
     * 计算两点之间的角度
     */
    private fun calculateAngle(startX: Float, startY: Float, endX: Float, endY: Float): Float {
        // atan2(1, |dy/dx|) equals atan(|dx|/|dy|), the angle from vertical in 0..90 degrees:
        // dx=10, dy=30 gives about 18.4 (vertical), dx=30, dy=10 gives about 71.6, and dy=0 gives
        // 90; a purely vertical move returns 0 through the dx check.
        val dx = endX - startX
        val dy = endY - startY

        // 避免除以0
        if (dx == 0f) return 0f

        // 计算正切值并返回角度
        return Math.toDegrees(atan2(1.0, abs((dy / dx)).toDouble())).toFloat()
    }

    /**
     * 计算两点之间的距离
     */
    private fun calculateDistance(startX: Float, startY: Float, endX: Float, endY: Float): Float {
        val dx = endX - startX
        val dy = endY - startY
        // Euclidean length in pixels, compared against touchSlop by checkSwipeDirection.
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * 检查滑动方向，并更新覆写下滑标志
     */
    private fun checkSwipeDirection(ev: MotionEvent) {
        // The angle is latched at the first move beyond touchSlop; later moves do not change it
        // until recordDownPosition or resetTouchState clears isDragging.
        if (!isDragging) {
            val currentX = ev.x
            val currentY = ev.y
            // 检查是否达到最小滑动距离
            if (calculateDistance(downX, downY, currentX, currentY) >= touchSlop) {
                swipeAngle = calculateAngle(downX, downY, currentX, currentY)
                isDragging = true
            }
        }
    }

    /**
     * 当滑动方向满足纵向拖动条件时，将事件转交给drawerLayout
     */
    private fun dispatchToDrawer(ev: MotionEvent): Boolean {
        // Returns true for every move of a latched vertical swipe, and the caller then forwards
        // the same, now modified event to drawerLayout.
        if (isDrawerSwipe()) {
            // 将x坐标置为0
            ev.setLocation(0f, ev.y)

            // 首次转交时，补发down事件给drawerLayout
            if (!isDrawerTouchStarted) {
                // The handover runs once per gesture, and the drawer's down is built from the
                // current move, not the original press, so the drawer's gesture starts at the
                // point where the swipe was recognised.
                isDrawerTouchStarted = true
                // 先取消pageHeader中的touch事件
                val cancelEvent = MotionEvent.obtain(ev).apply {
                    action = MotionEvent.ACTION_CANCEL
                }
                pageHeader?.dispatchTouchEvent(cancelEvent)
                cancelEvent.recycle()
                // 再把down事件传递给drawer
                val downEvent = MotionEvent.obtain(ev).apply {
                    action = MotionEvent.ACTION_DOWN
                }
                drawerLayout?.dispatchTouchEvent(downEvent)
                downEvent.recycle()
                // Stays set until the up or cancel path of the theme branch clears it.
                drawerLayout?.setTouchThemeRecyclerDrag(true)
            }
            return true
        }
        return false
    }

    /**
     * 获取视图的全局矩形区域
     */
    private fun getGlobalRect(view: View?): Rect {
        // A null view leaves the rect empty at the origin.
        return Rect().apply { view?.getGlobalVisibleRect(this) }
    }

    /**
     * 根据触摸位置获取当前触摸区域
     */
    private fun getTouchRegion(ev: MotionEvent): Int {
        // Raw screen coordinates are used to match getGlobalVisibleRect. Checks run in priority
        // order: toolbar, then anything below the drawer's top edge whatever its x, then the theme
        // list, then the button. For example, a press below the drawer top that is also inside the
        // button rect is classed as drawer.
        val globalX = ev.rawX
        val globalY = ev.rawY

        // 检查是否触摸在工具栏上
        if (globalX in getGlobalRect(toolbar).let { it.left.toFloat()..it.right.toFloat() } &&
            globalY in getGlobalRect(toolbar).let { it.top.toFloat()..it.bottom.toFloat() }) {
            return TOUCH_ON_TOOLBAR
        }

        // 检查是否触摸在下滑层上
        if (globalY > getGlobalRect(drawerLayout).top) {
            return TOUCH_ON_DRAWER
        }

        // 检查是否触摸在主题RecyclerView上
        if (globalX in getGlobalRect(myThemeRecyclerView).let { it.left.toFloat()..it.right.toFloat() } &&
            globalY in getGlobalRect(myThemeRecyclerView).let { it.top.toFloat()..it.bottom.toFloat() }) {
            return TOUCH_ON_THEME
        }

        // 检查是否触摸在按钮上
        if (globalX in getGlobalRect(buttonWrapper).let { it.left.toFloat()..it.right.toFloat() } &&
            globalY in getGlobalRect(buttonWrapper).let { it.top.toFloat()..it.bottom.toFloat() }) {
            return TOUCH_ON_ROUND_BUTTON
        }

        // Reached by points above the drawer top that fall outside the toolbar, theme list and
        // button rects.
        return TOUCH_ON_OTHERS
    }

    // 记录当前按下的点
    private fun recordDownPosition(ev: MotionEvent) {
        // Stored in view-local coordinates from ev.x and ev.y, unlike the region test, which uses
        // raw screen coordinates.
        downX = ev.x
        downY = ev.y
        isDragging = false
    }

    // 判断是否为纵向拖动
    private fun isDrawerSwipe(): Boolean {
        return isDragging && swipeAngle < ANGULAR_OFFSET_THRESHOLD
    }

    // 重置状态
    private fun resetTouchState() {
        // Leaves touchRegion and the down position alone; the next ACTION_DOWN sets those.
        isDragging = false
        isDrawerTouchStarted = false
        swipeAngle = 0f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Ids come from two resource classes: header, drawer and toolbar from PersonalR, the theme
        // list and button from R.
        pageHeader = findViewById(PersonalR.id.personalPageHeader)
        drawerLayout = findViewById(PersonalR.id.drawerLayout)
        myThemeRecyclerView = findViewById(R.id.myThemeRecyclerView)
        buttonWrapper = findViewById(R.id.buttonWrapper)
        toolbar = findViewById(PersonalR.id.toolbar)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        // The region is chosen only on down and reused for the following moves, ups and pointer
        // events of the same gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            touchRegion = getTouchRegion(ev)
        }

        when (touchRegion) {
            TOUCH_ON_THEME -> {
                return when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录按下的位置并重置拖动标志
                        recordDownPosition(ev)
                        // Children still get the down, so the list can scroll or click until a
                        // vertical drag takes over.
                        super.dispatchTouchEvent(ev)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 检查滑动方向并更新覆写下滑标志位
                        checkSwipeDirection(ev)
                        if (dispatchToDrawer(ev))
                            drawerLayout?.dispatchTouchEvent(ev)!!
                        else
                            super.dispatchTouchEvent(ev)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // State is reset before forwarding, and the drawer's recycler-drag flag is
                        // cleared only after the drawer has handled the up or cancel.
                        if (isDrawerSwipe()) {
                            resetTouchState()
                            val handled = drawerLayout?.dispatchTouchEvent(ev)!!
                            drawerLayout?.setTouchThemeRecyclerDrag(false)
                            handled
                        } else {
                            // Clears any horizontal drag latch so the next gesture starts from a
                            // clean state.
                            resetTouchState()
                            super.dispatchTouchEvent(ev)
                        }
                    }

                    // 多指操作在拖动drawer时同样交给drawerLayout
                    MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                        if (isDrawerSwipe())
                            drawerLayout?.dispatchTouchEvent(ev)!!
                        else
                            super.dispatchTouchEvent(ev)
                    }

                    else -> super.dispatchTouchEvent(ev)
                }
            }

            // TOUCH_ON_OTHERS时, 所有事件都丢给drawerLayout
            TOUCH_ON_OTHERS -> {
                // 将x坐标设为TOUCH_ON_OTHERS_LOCATION_X后再分发
                ev.setLocation(TOUCH_ON_OTHERS_LOCATION_X, ev.y)
                // The drawer sees the whole gesture from its down, and its recycler-drag flag
                // stays on between the down and the up or cancel.
                return when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        val handled = drawerLayout?.dispatchTouchEvent(ev)!!
                        drawerLayout?.setTouchThemeRecyclerDrag(true)
                        handled
                    }
                    MotionEvent.ACTION_MOVE -> {
                        drawerLayout?.dispatchTouchEvent(ev)!!
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val handled = drawerLayout?.dispatchTouchEvent(ev)!!
                        drawerLayout?.setTouchThemeRecyclerDrag(false)
                        handled
                    }
                    else -> drawerLayout?.dispatchTouchEvent(ev)!!
                }
            }

            // Only a move can take the gesture off the button; other pointer actions go to normal
            // child dispatch.
            TOUCH_ON_ROUND_BUTTON -> {
                return when (action) {
                    MotionEvent.ACTION_MOVE -> {
                        val currentRegion = getTouchRegion(ev)
                        // On leaving the button, it gets a cancel, touchRegion takes the new
                        // region, and the move is replayed through this method as a down so the
                        // new region starts a fresh gesture; because the replay is a down, the
                        // region is recomputed from the same point.
                        if (currentRegion != TOUCH_ON_ROUND_BUTTON) {
                            // 结束按钮事件
                            val cancelEvent = MotionEvent.obtain(ev).apply {
                                this.action = MotionEvent.ACTION_CANCEL
                            }
                            buttonWrapper?.dispatchTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                            touchRegion = currentRegion
                            // 然后重新分发当前事件到新区域
                            val newEvent = MotionEvent.obtain(ev).apply { this.action = MotionEvent.ACTION_DOWN }
                            dispatchTouchEvent(newEvent).also { newEvent.recycle() }
                        } else {
                            // When buttonWrapper is null the event falls back to normal child
                            // dispatch.
                            buttonWrapper?.dispatchTouchEvent(ev) ?: super.dispatchTouchEvent(ev)
                        }
                    }
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                        buttonWrapper?.dispatchTouchEvent(ev) ?: super.dispatchTouchEvent(ev)
                    }
                    else -> super.dispatchTouchEvent(ev)
                }
            }

            else -> return super.dispatchTouchEvent(ev)
        }
    }
}
