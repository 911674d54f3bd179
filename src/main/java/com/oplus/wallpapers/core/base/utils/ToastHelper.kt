package com.oplus.wallpapers.core.base.utils

import android.content.Context
import android.widget.Toast
import com.oplus.wallpapers.rely.AbsWallpapersApp

/**
 * A single shared Toast is reused across callers and built from the application context, so it
 * does not hold an Activity.
 */
private var toast : Toast? = null

/**
 * 弹出自定义Toast
 * @param resId toast的文本内容
 * @param cancelPrevious 是否清除其他Toast
 * @param duration 弹出时间
 */
fun Context.showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT, cancelPrevious: Boolean = false) {
    var text = getString(resId)
    showToastText(text, duration, cancelPrevious)
}

/**
 * 在Context中使用自定义Toast
 * @param content toast的文本内容
 * @param cancelPrevious 是否清除其他Toast
 * @param duration 弹出时间
 */
fun Context.showToastText(content: String, duration: Int, cancelPrevious: Boolean)  {
    if (cancelPrevious) {
        toast?.cancel()
        toast = null
    }
    // Reusing the existing toast updates its text instead of stacking a new toast.
    if (toast != null) {
        toast?.apply {
            setText(content)
            this.duration = duration
            show()
        }
    } else {
        Toast.makeText(AbsWallpapersApp.getInstance(),content,duration).also {
            it.show()
            toast = it
        }
    }
}

/**
 * 在任意对象中使用自定义Toast
 * @param context 传进来的上下文
 * @param resId toast的文本内容
 * @param duration 弹出时间
 */
fun Any.showToastForObject(context: Context = AbsWallpapersApp.getInstance(), resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // cancelPrevious keeps its default of false here.
    context.showToast(resId, duration)
}

/** The static form callers use: ToastHelper.showToast(context, resId) and friends. */
object ToastHelper {
    fun showToast(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = context.showToast(resId, duration)

    fun showToastForObject(receiver: Any, context: Context, resId: Int) = receiver.showToastForObject(context, resId)

    fun showToastForScope(scope: Any, context: Context, resId: Int) = scope.showToastForObject(context, resId)
}
