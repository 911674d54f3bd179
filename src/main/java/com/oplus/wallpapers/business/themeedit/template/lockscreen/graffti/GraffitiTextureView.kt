/*
 * Fills the whole view with a runtime shader that samples a bitmap texture and multiplies its RGB
 * by a colour uniform. setTextureShader must run before drawing, because the paint has no shader
 * until then. The view's size reaches the shader as iResolution through onSizeChanged. A
 * middle-texture view sizes itself to the texture dimensions, while other views measure normally.
 * refresh only requests a redraw after uniforms change.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RuntimeShader
import android.view.View

class GraffitiTextureView(context: Context, private var isMiddleTexture: Boolean) : View(context) {
    companion object

    /**
     * Pixels are normalised by the view size and scaled back by iTexSize, so the texture stretches
     * to fill the view. Each RGB channel becomes iColor × texel / 255, for example iColor.r 128 on
     * a texel red of 1.0 gives about 0.5. Alpha is taken from the texture.
     */
    val mEffectShader = RuntimeShader(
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
    private val paint: Paint = Paint()
    private var width = 0f
    private var height = 0f
    /**
     * The width and height set here are both the texture sampling scale and, for a middle texture,
     * the view's measured size.
     */
    fun setTextureShader(bs: BitmapShader, width: Float, height: Float) {
        this.width = width
        this.height = height
        paint.shader = mEffectShader
        mEffectShader.setInputShader("iTex", bs)
        mEffectShader.setFloatUniform("iTexSize", width, height)
    }

    fun refresh() {
        invalidate()
    }

    /**
     * Drawing in the foreground pass paints the shader over the whole canvas, on top of any
     * background.
     */
    override fun onDrawForeground(canvas: Canvas) {
        System.out.println("start")
        canvas.drawPaint(paint)
    }

    /**
     * A middle texture ignores the parent's constraints and measures 0×0 until setTextureShader
     * has given it a size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isMiddleTexture) {
            setMeasuredDimension(width.toInt(), height.toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * iResolution must equal the view size so that uv runs from 0 to 1 across the view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mEffectShader.setFloatUniform("iResolution", getWidth().toFloat(), getHeight().toFloat())
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
