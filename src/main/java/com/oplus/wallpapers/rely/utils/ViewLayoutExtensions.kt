/*
 * Layout helpers on View and Context: margins, padding, sizes, translation, a wider touch area,
 * right-to-left checks, window styling and a navigation-bar height difference. The size setter
 * uses the same read, change and assign-back pattern as the margin helpers. Many functions only
 * forward to others, so Kotlin and Java callers get extension, function or property forms. The
 * JvmName annotations keep those forms from compiling to one JVM signature.
 */
@file:JvmName("ViewLayoutExtensions")

package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

// Margin helpers used by lists and panels: each one changes only the named margin and re-applies
// the layout params; views without margin params are left alone.

private inline fun View.updateMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    // Null layout params, as on a view not yet given any, also fail the cast.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.block()
    // Assigning the params back is what requests a new layout; changing the fields alone would
    // not.
    layoutParams = params
}

fun View.setTopMargin(margin: Int) = updateMargins { topMargin = margin }

fun View.setBottomMargin(margin: Int) = updateMargins { bottomMargin = margin }

fun View.setStartMargin(margin: Int) = updateMargins { marginStart = margin }

fun View.setEndMargin(margin: Int) = updateMargins { marginEnd = margin }

fun View.setMarginEnd(margin: Int) = setEndMargin(margin)

/**
 * The other sides keep their current values; left and right are absolute here, unlike the relative
 * start form below.
 */
fun View.setPaddingTop(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)

fun View.setPaddingBottom(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)

/**
 * Relative form: in a right-to-left layout, start is the right side.
 */
fun View.setPaddingStart(padding: Int) = setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)

fun View.setHorizontalMargins(margin: Int) = updateMargins {
    marginStart = margin
    marginEnd = margin
}

/** Payload flags of a partial bind are ints; several queued payloads are merged into one mask. */
fun List<Any?>.bitwiseOrAll(): Int = fold(0) { mask, payload -> mask or ((payload as? Int) ?: 0) }

fun isLayoutRtl(context: Context): Boolean =
    context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * The extension and the top-level function would both compile to isLayoutRtl(Context) for Java;
 * JvmName keeps them apart, as it does for the property getter below.
 */
@JvmName("isContextLayoutRtl")
fun Context.isLayoutRtl(): Boolean = isLayoutRtl(this)

val Context.isLayoutRtl: Boolean
    @JvmName("getIsLayoutRtl") get() = isLayoutRtl(this)

/** Whether this context lays out right to left. */
fun Context.isRtl(): Boolean = isLayoutRtl(this)

/** The folding-mode (small outer screen) state of the device, as the extension form callers use. */
fun Context.isFoldingMode(): Boolean = isFoldingModeEnabled()


/** Before super.onCreate: the page is laid out edge to edge behind transparent system bars. */
fun Activity.initWindowStyle() = util.LayoutDirectionUtils.initWindowStyle(this)

/** Lays the page out behind a transparent status bar (the navigation bar is left as it is). */
fun Activity.setTransparentStatusBar() {
    // With no window yet, the page is left as it is.
    val window = window ?: return
    // Because the window no longer fits system windows, the content extends under the bars and the
    // page must handle the insets itself.
    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = android.graphics.Color.TRANSPARENT
}

/** Function form of [View.setBottomMargin] used by the preview pages. */
fun setMarginBottom(view: View, margin: Int) = view.setBottomMargin(margin)

/** Gives the view a fixed layout size. */
fun setViewSize(view: View, width: Int, height: Int) {
    // A view with no layout params yet is left unchanged.
    val params = view.layoutParams ?: return
    params.width = width
    params.height = height
    view.layoutParams = params
}

/** Extension form of [setViewSize]. */
fun View.setSize(width: Int, height: Int) = setViewSize(this, width, height)

/** A fold device opened to its large inner screen. */
fun isLargeScreenState(context: Context): Boolean = DeviceUtil.isFoldDeviceOpen(context)

/**
 * Height the system reserves below the app beyond the navigation bar itself (the bar frame taller
 * than the bar, e.g. for the gesture area); 0 where the two are the same or not defined.
 */
fun getNavigationBarExtraHeight(context: Context): Int {
    val res = context.resources
    // Both dimensions are looked up by name among the platform's resources; getIdentifier gives 0
    // when one is absent, and the result is then 0.
    val frameId = res.getIdentifier("navigation_bar_frame_height", "dimen", "android")
    val barId = res.getIdentifier("navigation_bar_height", "dimen", "android")
    if (frameId == 0 || barId == 0) return 0
    // Example: a 48 px frame over a 24 px bar gives 24; a frame smaller than the bar gives 0, not
    // a negative value.
    return (res.getDimensionPixelSize(frameId) - res.getDimensionPixelSize(barId)).coerceAtLeast(0)
}

/** Moves the view by x and y from its laid-out position. */
fun View.setTranslation(x: Float, y: Float) {
    translationX = x
    translationY = y
}

/** Widens the touch area of the view by dx on each side and dy above and below, through its parent's TouchDelegate. */
fun View.expandTouchArea(dx: Int, dy: Int) {
    // The delegate lives on the parent, so this only works when the parent is a View.
    val parentView = parent as? View ?: return
    // Posted so that the hit rect is read after the pending layout, when the view has its final
    // bounds.
    parentView.post {
        val rect = android.graphics.Rect()
        getHitRect(rect)
        // Negative insets grow the rect: a 100 × 40 hit rect with dx 10 and dy 5 becomes 120 × 50.
        // A parent holds one TouchDelegate, so a later call on a sibling replaces this one.
        rect.inset(-dx, -dy)
        parentView.touchDelegate = android.view.TouchDelegate(rect, this)
    }
}
