/*
 * Kept keyframe implementing KeyFrame: its time, value and cached value, interpolation type,
 * Bézier and spring parameters, and an optional expression and TimeInterpolator. Equality and
 * hashing are written by hand over every constructor field.
 */
package com.oplus.vfxsdk.common

import android.animation.TimeInterpolator
import androidx.annotation.Keep

@Keep
data class AnimKey(
    override val time: Float,
    override var value: Float,
    val type: String,
    override var cacheValue: Float,
    val ipol: String,
    val bezier: FloatArray,
    val spring: FloatArray,
    var expr: String? = null,
    var interpolator: TimeInterpolator? = null
) : KeyFrame {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimKey) return false

        // Floats compare through compareTo, so NaN equals NaN and 0.0f differs from -0.0f, which
        // agrees with Float.hashCode.
        if (time.compareTo(other.time) != 0) return false
        if (value.compareTo(other.value) != 0) return false
        if (type != other.type) return false
        if (cacheValue.compareTo(other.cacheValue) != 0) return false
        if (ipol != other.ipol) return false
        // Arrays compare by reference, not content, while hashCode uses contentHashCode, so
        // distinct arrays with equal values hash alike yet stay unequal.
        if (bezier != other.bezier) return false
        if (spring != other.spring) return false
        if (expr != other.expr) return false
        if (interpolator != other.interpolator) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + cacheValue.hashCode()
        result = 31 * result + ipol.hashCode()
        result = 31 * result + bezier.contentHashCode()
        result = 31 * result + spring.contentHashCode()
        result = 31 * result + (expr?.hashCode() ?: 0)
        result = 31 * result + (interpolator?.hashCode() ?: 0)
        return result
    }
}
