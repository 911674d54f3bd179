// Stand-in for the maker's list-effects library item transformation b_2: what a carousel post-layout listener asks for one child.
package com.oplus.animtools.listeffects.base

import android.view.View

/**
 * Transformation of one carousel child: scale, translation and rotation on both axes, alpha, and a
 * camera-distance factor for the rotations. The no-argument form leaves the child as laid out.
 */
open class b_2 @JvmOverloads constructor(
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val translationX: Float = 0f,
    val translationY: Float = 0f,
    val rotationX: Float = 0f,
    val rotationY: Float = 0f,
    val alpha: Float = 1f,
    val cameraDistanceFactor: Float = 1f
) {
    /** Puts this transformation on [view]. */
    fun applyTo(view: View) {
        view.scaleX = scaleX
        view.scaleY = scaleY
        view.translationX = translationX
        view.translationY = translationY
        view.rotationX = rotationX
        view.rotationY = rotationY
        view.alpha = alpha
        view.cameraDistance = DEFAULT_CAMERA_DISTANCE_DP * view.resources.displayMetrics.density * cameraDistanceFactor
    }

    private companion object {
        // The platform's default camera distance, in dp.
        const val DEFAULT_CAMERA_DISTANCE_DP = 1280f
    }
}
