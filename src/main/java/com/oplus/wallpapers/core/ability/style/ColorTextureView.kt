/*
 * Fills the whole view with a runtime shader that samples a bitmap texture and multiplies its
 * colour by iColor. setTexture must run before drawing, because until then the paint has no
 * shader. The caller sets iColor through mEffectShader, and iResolution is refreshed on each size
 * change. When isMiddleTexture is true, the view measures itself to the texture size.
 */
package com.oplus.wallpapers.core.ability.style

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RuntimeShader
import android.view.View

internal class ColorTextureView(context: Context, private val isMiddleTexture: Boolean) : View(context) {

    companion object

    private val paint: Paint = Paint()
    /**
     * uv runs from 0 to 1 across the view and is scaled by iTexSize, so the texture is stretched
     * to fill the view. iColor is expected in 0 to 255 per channel; e.g. (255, 0, 0) keeps red and
     * clears green and blue, while alpha passes through unchanged.
     */
    val mEffectShader: RuntimeShader =
        RuntimeShader(
            """
        uniform shader iTex;
        uniform float2 iTexSize;
        uniform float2 iResolution; 
        uniform float3 iColor;
        
        vec4 texture(vec2 uv) {
            vec2 st = uv;
            //st.y = -st.y;
            return iTex.eval(st * iTexSize).rgba;
        }
        
        vec4 main(vec2 fragCoord) {
            vec2 uv = fragCoord / iResolution.xy;
            vec4 col = texture(uv).rgba;
            vec4 multiplyColor = vec4(0.);
            multiplyColor.r = iColor.r * col.r / 255;
            multiplyColor.g = iColor.g * col.g / 255;
            multiplyColor.b = iColor.b * col.b / 255;
            multiplyColor.a = col.a;
            col.rgba = multiplyColor;
        
            // Output to screen
            return vec4(col);
        }
    """
        )
    private var textureWidth = 0f
    private var textureHeight = 0f

    /**
     * Stores the size that onMeasure uses but requests no new layout, so a middle texture needs
     * this call before the view is measured.
     */
    fun setTexture(bs: BitmapShader, width: Float, height: Float) {
        textureWidth = width
        textureHeight = height
        paint.shader = mEffectShader
        mEffectShader.setInputShader("iTex", bs)
        mEffectShader.setFloatUniform("iTexSize", width, height)
    }

    fun redraw(){
        invalidate()
    }

    override fun onDrawForeground(canvas: Canvas) {
        println("start")
        canvas.drawPaint(paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isMiddleTexture) {
            setMeasuredDimension(textureWidth.toInt(), textureHeight.toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mEffectShader.setFloatUniform("iResolution", width.toFloat(), height.toFloat())
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
