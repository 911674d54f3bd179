/*
 * Lists the four right-angle rotations, each with its angle in degrees.
 */
package com.oplus.aiunit.vision.client

enum class Rotate(val value: Int) {
    R_O(0),
    R_90(90),
    R_180(180),
    R_270(270)
}
