/*
 * Looks up, by reflection, the public wrapHardwareBufferWithoutAllocation(HardwareBuffer,
 * ColorSpace) method on com.oplus.graphics.OplusBitmap. It returns null when the class or method
 * is missing or access is denied, which makes HardwareBufferBitmapUtil fall back to the platform
 * API.
 */
package com.oplus.posteffect.util

import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import android.os.Build
import androidx.annotation.RequiresApi
import java.lang.reflect.Method

internal object WrapMethodLookup : () -> Method? {
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun invoke(): Method? {
        return try {
            val extensionClz = Class.forName("com.oplus.graphics.OplusBitmap")
            extensionClz.getMethod(
                "wrapHardwareBufferWithoutAllocation",
                HardwareBuffer::class.java, ColorSpace::class.java
            )
        } catch (e: ClassNotFoundException) {
            BlurLog.warn("SystemApiUtil", "Fail to find bitmap extension")
            null
        } catch (e: NoSuchMethodException) {
            BlurLog.warn("SystemApiUtil", "Fail to find bitmap extension method")
            null
        } catch (e: SecurityException) {
            // Denied access is logged as an error together with the exception, while the two
            // missing cases log only a warning.
            BlurLog.error("SystemApiUtil", "Disallow to get bitmap extension method", e)
            null
        }
    }
}
