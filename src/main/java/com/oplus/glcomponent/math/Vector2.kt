/*
 * Holds a mutable pair of floats whose fields are exposed directly to Java as fields.
 */
package com.oplus.glcomponent.math

class Vector2(
    @JvmField var horizontal: Float,
    @JvmField var vertical: Float
) {
    companion object {
        private val ZERO = Vector2(0f, 0f)
        private val UNIT_X = Vector2(1f, 0f)
        private val UNIT_Y = Vector2(0f, 1f)
    }
}
