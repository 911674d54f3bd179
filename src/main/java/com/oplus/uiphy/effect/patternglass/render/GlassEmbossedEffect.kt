/*
 * Drives a layered GL effect. A background bitmap is uploaded and optionally blurred, then passed
 * to an image pass. The image pass output feeds a glass pass, which draws either to the surface or
 * into an alpha program's framebuffer. setPatternEffectParams must run first, because both render
 * paths do nothing while the stored params are null. prepareAlphaEffect must run before
 * doAlphaTransform, which otherwise only logs an error.
 */
package com.oplus.uiphy.effect.patternglass.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES30
import android.util.Log

import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.PatternType
import com.oplus.uiphy.effect.patternglass.params.PatternGlassParamsTransformer
import com.oplus.uiphy.effect.patternglass.render.egl.EGLUtil
import com.oplus.uiphy.effect.patternglass.render.programs.AlphaProgram
import com.oplus.uiphy.effect.patternglass.render.programs.BlurProgram
import com.oplus.uiphy.effect.patternglass.render.programs.GlassProgram
import com.oplus.uiphy.effect.patternglass.render.programs.ImageProgram

internal class GlassEmbossedEffect(
    private val context: Context
) {

    private companion object {
        private const val TAG = "PatternGlassProgram"
    }

    private val mBlurProgram: BlurProgram = BlurProgram(BLUR_VS_SHADER, BLUR_FS_SHADER, "blur")
    private val mGlassProgram: GlassProgram = GlassProgram(GLASS_VS_SHADER, GLASS_FS_SHADER, "glass")
    private val mImageProgram: ImageProgram = ImageProgram(IMAGE_VS_SHADER, IMAGE_FS_SHADER, "image")
    private val mParamsTransformer: PatternGlassParamsTransformer = PatternGlassParamsTransformer(context)
    /**
     * Created on the first prepareAlphaEffect call, so onSurfaceChange and release skip it until
     * then.
     */
    private var mAlphaProgram: AlphaProgram? = null
    private var mSurfaceWidth = 0
    private var mSurfaceHeight = 0
    private var mPatternGlassParams: PatternGlassParams? = null

    init {
        mParamsTransformer.init()
    }

    fun doAlphaTransform(progress: Float, scale: Float) {
        mAlphaProgram?.apply {
            draw(progress, scale)
        } ?: Log.e(TAG, "alpha effect is not prepared")

    }

    fun onSurfaceChange(width: Int, height: Int) {
        Log.d(
            TAG, "onSurfaceChange ($mSurfaceWidth, $mSurfaceHeight) -> ($width, $height)"
        )
        mGlassProgram.setSurface(width, height)
        mImageProgram.setSurface(width, height)
        mAlphaProgram?.setSurface(width, height)
        // Kept for prepareAlphaEffect, which sizes the alpha source framebuffer from these values;
        // both stay 0 until the first surface change.
        mSurfaceWidth = width
        mSurfaceHeight = height
    }

    fun prepareAlphaEffect(
        glassProgress: Float,
        blurProgress: Float,
        glassScale: Float,
        bgScale: Float,
        matrix: Matrix,
        target: Bitmap
    ) {
        mPatternGlassParams?.apply {
            if (mAlphaProgram == null) {
                mAlphaProgram = AlphaProgram(ALPHA_VS_SHADER, ALPHA_FS_SHADER, "alpha")
            }

            mAlphaProgram?.apply {
                // The image pass draws the background, then the glass pass renders the result into
                // this framebuffer instead of the surface. The target bitmap is loaded as a
                // further texture for the alpha draw.
                val frameBuffer = getSourceFrameBuffer(mSurfaceWidth, mSurfaceHeight)
                val imageSrc = mImageProgram.draw(blurProgress, matrix)
                mGlassProgram.renderToTexture(
                    fbo = frameBuffer,
                    glassProgress = glassProgress,
                    glassScale = glassScale,
                    bgScale = bgScale,
                    src = imageSrc
                )
                setTargetTexture(
                    EGLUtil.loadTexture(
                        target, GLES30.GL_MIRRORED_REPEAT, false
                    )
                )
                Log.d(TAG, "prepareAlphaEffect")
            }
        }
    }

    fun release() {
        mParamsTransformer.close()
        mBlurProgram.release()
        mGlassProgram.release()
        mAlphaProgram?.release()
        mImageProgram.release()
        mParamsTransformer.close()
    }

    fun renderPatternEffect(
        glassProgress: Float,
        blurProgress: Float,
        glassScale: Float,
        bgScale: Float,
        matrix: Matrix
    ) {
        // Same image-then-glass chain as prepareAlphaEffect, but here the glass pass draws
        // straight to the current surface.
        mPatternGlassParams?.apply {
            val imageSrc = mImageProgram.draw(blurProgress, matrix)
            mGlassProgram.draw(
                bg = imageSrc,
                glassProgress = glassProgress,
                glassScale = glassScale,
                bgScale = bgScale
            )
        }
    }

    fun setCurrentLayoutSize(layoutSize: PatternArgs.LayoutSize) {
        mGlassProgram.setCurrentLayoutSize(layoutSize)
    }

    fun setOriginSurfaceSize(width: Int, height: Int) {
        mImageProgram.setOriginSurfaceSize(width, height)
    }

    fun setPatternEffectParams(
        patternType: PatternType,
        backGround: Bitmap,
        patternArgs: List<PatternArgs> = emptyList(),
    ) {
        mPatternGlassParams = mParamsTransformer.transform(patternType, backGround, patternArgs, 1f)
        val imageW = backGround.width
        val imageH = backGround.height
        // The background is uploaded on every call. Without a valid blur, this same id is used as
        // both the source and the blurred texture of the image pass.
        val textureSrcId = EGLUtil.loadTexture(backGround, GLES30.GL_MIRRORED_REPEAT, false)
        var blurTex: Int
        // The !! requires blurArgs to resolve to a non-null Blur; its isValid result alone picks
        // the branch.
        if (!mPatternGlassParams?.blurArgs?.value!!.isValid()) {
            mBlurProgram.releaseTempFrameBufferB()
            blurTex = textureSrcId
            Log.d(TAG, "use source texture")
        } else {
            mBlurProgram.createBlurFBO(imageW, imageH)
            blurTex = mBlurProgram.drawBlurTexture(
                blurArgs = mPatternGlassParams?.blurArgs?.value,
                src = textureSrcId
            )
            // After the blur draw, temporary buffer A is released, while the no-blur branch
            // releases buffer B instead. The returned blurTex is what the image pass samples.
            mBlurProgram.releaseTempFrameBufferA()
            Log.d(TAG, "draw blur texture[$blurTex]")
        }
        mImageProgram.setSampleTexture(textureSrcId, blurTex, imageW, imageH)
        // The glass pass receives the full params plus the bitmap size, the same size given to the
        // image pass.
        mGlassProgram.setParams(mPatternGlassParams!!, imageW, imageH)
    }
}
