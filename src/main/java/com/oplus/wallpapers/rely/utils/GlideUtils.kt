/*
 * Gives Glide a request manager only when the view's context does not lead to a destroyed
 * activity, and sizes requests to an item view's layout params; the GlideUtils object repeats
 * these helpers under several names for static callers.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

fun getSafeRequestManager(view: View): RequestManager? {
    // Without a context there is nothing to check, so the request manager comes straight from
    // Glide.with.
    val context = view.context ?: return Glide.with(view)
    // Null tells the caller to skip the load, as Glide rejects loads for a destroyed activity.
    return if (isActivityDestroyed(context)) {
        null
    } else {
        Glide.with(view)
    }
}

/**
 * Follows baseContext through the ContextWrapper chain, so an activity behind wrappers is still
 * found; any other context ends the walk with false.
 */
fun isActivityDestroyed(context: Context): Boolean {
    var ctx = context
    while (true) {
        when (ctx) {
            is Activity -> {
                if (ctx.isDestroyed) {
                    LogUtils.debug("GlideUtils", "Activity is destroyed")
                    return true
                }
                ctx = ctx.baseContext ?: return false
            }
            is ContextWrapper -> {
                ctx = ctx.baseContext ?: return false
            }
            else -> {
                return false
            }
        }
    }
}

/**
 * Only explicit positive pixel sizes override the decode size: 300 by 400 gives override(300,
 * 400), while MATCH_PARENT (-1) or WRAP_CONTENT (-2) on either side leaves the builder as it was.
 */
fun RequestBuilder<*>.applyItemViewSize(itemView: View): RequestBuilder<*> {
    val layoutParams = itemView.layoutParams
    val width = layoutParams.width
    val height = layoutParams.height
    if (width > 0 && height > 0) {
        return override(width, height)
    }
    return this
}

/**
 * Object form of the helpers above, the way callers name them (GlideUtils.x(...)).
 */
object GlideUtils {
    @JvmStatic
    fun getSafeRequestManager(view: View): RequestManager? =
        com.oplus.wallpapers.rely.utils.getSafeRequestManager(view)

    @JvmStatic
    fun getRequestManager(view: View): RequestManager? = getSafeRequestManager(view)

    @JvmStatic
    fun with(view: View): RequestManager? = getSafeRequestManager(view)

    @JvmStatic
    fun isContextDestroyed(context: Context): Boolean = isActivityDestroyed(context)

    @JvmStatic
    fun isContextInvalid(context: Context): Boolean = isActivityDestroyed(context)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> applyItemViewSize(builder: RequestBuilder<T>, itemView: View): RequestBuilder<T> =
        builder.applyItemViewSize(itemView) as RequestBuilder<T>

    @JvmStatic
    fun <T> overrideSize(builder: RequestBuilder<T>, view: View): RequestBuilder<T> =
        applyItemViewSize(builder, view)

    /**
     * As a member extension it can only be called with GlideUtils in scope as a receiver.
     */
    fun <T> RequestBuilder<T>.applyTarget(itemView: View): RequestBuilder<T> =
        applyItemViewSize(this, itemView)
}
