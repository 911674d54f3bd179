/*
 * Holds one AGSL RuntimeShader, compiled at construction from source built by ShaderSourceBuilder,
 * and feeds it an input bitmap and a local transform matrix. Later calls rebind inputs on this
 * same shader instance rather than compiling a new one.
 */
package com.oplus.posteffect.agsl

import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.RuntimeShader
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.ForegroundBlurParam

class BlurDrawableShader {

    companion object {
        const val TAG = "BlurDrawableShader"
    }

    private var runtimeShader: RuntimeShader? = null
    private var hasInputShader = false
    private var bitmapShader: BitmapShader? = null
    private var enabled = true

    private var localMatrix: Matrix? = null

    private var shaderSource = StringBuilder()
    private var shaderItems = arrayListOf<ShaderItem>()

    private var blurParam = BlurParam()
    private var foregroundParam = ForegroundBlurParam(0, 0, 0)

    init {
        ShaderSourceBuilder.appendSource(shaderSource, 0, 0)
        runtimeShader = RuntimeShader(shaderSource.toString())
    }

    fun setInputBitmap(inputShader: BitmapShader?) {
        // A null argument only clears hasInputShader; the previous bitmapShader and its uBitmap
        // binding stay in place.
        hasInputShader = inputShader?.also {
            bitmapShader = it
            runtimeShader?.setInputShader("uBitmap", it)
        } != null
    }

    fun setShaderMatrix(matrix: Matrix) {
        localMatrix = matrix
        runtimeShader?.setLocalMatrix(matrix)
    }
}
