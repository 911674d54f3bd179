/*
 * Wraps a HardwareBuffer in a Bitmap. It prefers a vendor method looked up once by reflection and
 * falls back to the platform wrapHardwareBuffer when that lookup yields null.
 */
package com.oplus.posteffect.util

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import android.os.Build
import androidx.annotation.RequiresApi
import java.lang.reflect.Method

@RequiresApi(Build.VERSION_CODES.Q)
fun wrapHardwareBufferNoAlloc(hardwareBuffer: HardwareBuffer, space: ColorSpace?): Bitmap? {
    val method = getWrapMethod()

    return if (method != null) {
        // The receiver is null because the method is invoked statically, and a result that is not
        // a Bitmap becomes null.
        method.invoke(null, hardwareBuffer, space) as? Bitmap
    } else {
        Bitmap.wrapHardwareBuffer(hardwareBuffer, space)
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
private fun getWrapMethod(): Method? {
    return wrapMethodLazy
}

@get:RequiresApi(Build.VERSION_CODES.Q)
private val wrapMethodLazy: Method? by lazy(WrapMethodLookup)
