/*
 * Turns frames from an external (OES) decoder texture into a rendered output using two GL passes.
 * The first pass draws the external texture, with the supplied texture matrix applied, into an
 * offscreen framebuffer whose color texture is RGBA16F or RGBA8. On the HDR-with-LUT path, that
 * first pass samples raw YUV through the Y2Y extension instead of driver-converted RGB. The second
 * pass draws that texture into the default framebuffer. It leaves a border ring outside the
 * configured content rectangle unscaled, zooms the area inside by the field-of-view scale, and on
 * the LUT path converts colors to SDR. The constructor builds everything in a fixed order on the
 * current GL ES 3 context; callers then pair setInputTexture with drawFrame for each frame and
 * finish with release.
 */
package com.oplus.mmediakit.transcoder.internal.processor.video;

import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.oplus.mmediakit.transcoder.export.TrackConfig;
import com.oplus.mmediakit.transcoder.internal.processor.video.gl.GlUtil;
import com.oplus.mmediakit.transcoder.internal.utils.TranscodeLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ExternalTextureVideoProcessor {

    /**
     * Uploaded with transpose false, so each written row of four is one column of the GLSL mat4.
     * The last written row is the fourth column, which is added to the result scaled by the
     * sample's fourth component. Used only on the LUT path, where the first pass leaves YUV
     * samples in the intermediate texture.
     */
    private static final float[] YUV_TO_RGB_MATRIX = new float[]{
            1.167808f, 1.167808f, 1.167808f, 0f,
            -0f, -0.187877f, 2.148072f, 0f,
            1.683611f, -0.652337f, -0f, 0f,
            -0.915688f, 0.347458f, -1.148145f, 1f
    };

    /**
     * Uploaded with transpose true, so each written row of three is a row of the GLSL mat3 applied
     * to linear RGB. Each row sums to about one (1.343578 - 0.282180 - 0.061399 = 0.999999), so a
     * gray input with equal channels keeps roughly its value before the result is clamped.
     */
    private static final float[] BT2020_TO_BT709_MATRIX = new float[]{
            1.343578f, -0.282180f, -0.061399f,
            -0.065297f, 1.075788f, -0.010490f,
            0.002822f, -0.019598f, 1.016777f
    };

    /**
     * Boxed Float that is unboxed at each glClearColor call; both passes clear to opaque black
     * with it.
     */
    private static final Float CLEAR_ALPHA = 1F;
    /**
     * Size of the intermediate texture and of the viewport in both passes, so the second pass
     * fills a width by height area of the default framebuffer.
     */
    private int width;
    private int height;
    /**
     * Interleaved quad shared by both passes: five floats per vertex, three for position and then
     * two for texture coordinates. The stride is therefore 5 * 4 = 20 bytes, and texture
     * coordinates start at float index 3.
     */
    private FloatBuffer vertexBuffer;

    /**
     * Second-pass program and its shaders; release deletes them and sets these names back to zero.
     */
    private int rectProgram;
    private int rectVertexShader;
    private int rectFragmentShader;
    private int positionLocation;
    private int framebuffer;    /* create in ExternalTextureVideoProcessor. */
    private int inputTexture;   /* create in ExternalTextureVideoProcessor. */

    private int texCoordLocation;
    // raw sdr only need one texture.
    private int textureLocation;
    private int mvpMatrixLocation;
    private int resolutionLocation;
    /**
     * Crop edges as fractions of the frame; the shader turns bottom into the lower v bound as 1 -
     * bottom and top into the upper one as 1 - top, because v grows upward.
     */
    private int leftBorderLocation;
    private int topBorderLocation;
    private int rightBorderLocation;
    private int bottomBorderLocation;
    private int scaleLocation;

    // hdr to sdr via lut also needs the lut texture and the color matrices.
    private int yuvMatrixLocation;
    /**
     * Looked up only on the LUT path; on the other path these stay zero and drawFrame, which uses
     * the same guard, never touches them.
     */
    private int bt2020MatrixLocation;
    private int lutTextureLocation;

    // locations in the external texture program.
    private int stMatrixLocation;
    private int oesPositionLocation;
    private int oesTexCoordLocation;
    private int oesTextureLocation;

    /**
     * Non-null exactly when the LUT path is chosen. createRectRingProgram, queryRectRingUniforms
     * and drawFrame each branch on it, so it must be filled before createRectRingProgram runs.
     */
    private ShortBuffer lutBuffer = null;
    /**
     * 1024 by 1 unsigned-integer texture built from lutBuffer; it stays zero unless the LUT path
     * is taken, which lets release skip deleting it.
     */
    private int lutTexture;
    /**
     * When true, the LUT path is skipped whatever the config flags ask for, in both passes.
     */
    private final boolean autoConvertToSdr;
    private int oesVertexShader;
    private int oesFragmentShader;
    private int oesProgram;

    /**
     * Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     * Texture coordinates run from (0,0) at bottom-left to (1,1) at top-right.
     */
    private float[] vertexData = {
            -1.0f, -1.0f, 0, 0.0f, 0.0f,
            1.0f, -1.0f, 0, 1.0f, 0.0f,
            -1.0f, 1.0f, 0, 0.0f, 1.0f,
            1.0f, 1.0f, 0, 1.0f, 1.0f,
    };

    /**
     * Set to identity in the constructor and not changed elsewhere in this class, so the
     * second-pass vertex shader passes quad positions through unchanged.
     */
    private float[] mvpMatrix = new float[16];
    /**
     * Replaced by the array passed to setInputTexture, which is stored as given rather than
     * copied.
     */
    private float[] stMatrix = new float[16];
    /**
     * Default crop (0,0)-(1,1) makes the shader's border test false for every fragment. For
     * example, uv.x * w is never below round(0) and never above round(w), so without a content
     * rectangle the whole frame is scaled.
     */
    private float cropLeftF = 0F;
    private float cropTopF = 0F;
    private float cropRightF = 1F;
    private float cropBottomF = 1F;
    /**
     * Zoom factor inside the content rectangle; 1 leaves it unscaled, and the shader divides by
     * it, so it must not be zero.
     */
    private float scaleF = 1F;
    private TrackConfig config;
    /**
     * External texture sampled in the first pass, set through setInputTexture; this class binds it
     * but never deletes it.
     */
    private int textureId;

    /**
     * Builds both passes in an order where each step depends on the one before. Fields are
     * assigned first because createExternalProgram reads config, size and autoConvertToSdr. The
     * first-pass program creates inputTexture, which the framebuffer then wraps. lutBuffer is
     * filled before createRectRingProgram, which picks its fragment shader and creates the LUT
     * texture from it. Any shader, program or location failure throws RuntimeException.
     */
    public ExternalTextureVideoProcessor(TrackConfig config, int width, int height, boolean isCodecAutoConvertToSDR) {
        TranscodeLogger.info("ExternalTextureVideoProcessor", "ExternalTextureVideoProcessor: " + config.toString()
                + ",width=" + width + ",height=" + height + ",isCodecAutoConvertToSDR=" + isCodecAutoConvertToSDR);
        this.width = width;
        this.height = height;
        this.config = config;
        this.autoConvertToSdr = isCodecAutoConvertToSDR;

        createExternalProgram();
        queryExternalUniforms();

        /* framebuffer bound to the input texture. */
        this.framebuffer = GlUtil.createFramebuffer(inputTexture);

        // 如果是hdr到sdr转换
        if (this.config.isHdr
                && this.config.convertToSdr
                && this.config.lut != null
                && !autoConvertToSdr) {
            // 3dLUT数据
            lutBuffer = ByteBuffer.allocateDirect(2048)
                    .order(ByteOrder.nativeOrder()).asShortBuffer().put(this.config.lut);
            // put leaves the position after the last entry; rewinding to zero makes glTexImage2D
            // read from the start.
            lutBuffer.position(0);
        }

        // The content rectangle is applied only with a frame watermark; otherwise the crop stays
        // at the full frame even if contentRect is set.
        if (this.config.hasFrameWaterMark) {
            RectF contentRect = config.contentRect;
            if (contentRect != null) {
                this.cropLeftF = contentRect.left;
                this.cropTopF = contentRect.top;
                this.cropRightF = contentRect.right;
                this.cropBottomF = contentRect.bottom;
            }
        }

        // Without the FOV flag the scale stays 1, so the inner area is sampled one to one.
        if (this.config.hasFov) {
            this.scaleF = this.config.fovScale;
        }

        // 初始化顶点 + UV，和MVP矩阵
        Matrix.setIdentityM(mvpMatrix, 0);
        // Direct buffer in native byte order, as Android's client-side vertex array calls require;
        // 4 bytes per float.
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        vertexBuffer.put(vertexData).position(0);

        // Must run after lutBuffer is set, since it chooses the LUT or plain fragment shader from
        // it.
        createRectRingProgram();
    }

    /**
     * Uploads the LUT as a 1024 by 1 GL_R16UI integer texture and leaves it bound to GL_TEXTURE_2D
     * on the active unit. GL ES 3 treats integer textures as incomplete with linear filtering, so
     * NEAREST is needed and each lookup reads one entry. For example, a channel value of 0.5 reads
     * entry floor(0.5 * 1024) = 512. Clamp-to-edge keeps a value of exactly 1.0 on the last entry,
     * 1023.
     */
    private int createLutTexture() {
        int[] textureHandles = new int[1];
        int textureID;
        GLES30.glGenTextures(1, textureHandles, 0);
        textureID = textureHandles[0];
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureID);
        GlUtil.checkGlError("glBindTexture textureID");
        // Set filtering
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_NEAREST);

        // Set wrapping mode
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);

        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_R16UI, 1024, 1, 0, GLES30.GL_RED_INTEGER, GLES30.GL_UNSIGNED_SHORT, lutBuffer);
        GlUtil.checkGlError("glTexParameter");
        return textureID;
    }

    /**
     * First pass: draws the external texture into framebuffer, whose color attachment is
     * inputTexture, with stMatrix applied to the texture coordinates in the vertex shader.
     * textureId and stMatrix come from setInputTexture, so that must have been called. The quad
     * covers the whole viewport, so every texel of inputTexture is rewritten each frame.
     */
    private void drawToFramebuffer() {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer);
        GLES30.glViewport(0, 0, width, height);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, CLEAR_ALPHA);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

        // 使用着色器程序
        GLES30.glUseProgram(oesProgram);

        // 传递顶点坐标
        vertexBuffer.position(0);
        // glVertexAttribPointer takes the address at the buffer's current position, so the
        // position is set before each call: 0 for xyz, then 3 for uv.
        GLES30.glVertexAttribPointer(oesPositionLocation, 3, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer maPosition");
        GLES30.glEnableVertexAttribArray(oesPositionLocation);
        GlUtil.checkGlError("glEnableVertexAttribArray aPositionHandle");

        // 传递纹理坐标u,v
        vertexBuffer.position(3);
        GLES30.glVertexAttribPointer(oesTexCoordLocation, 2, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer aTextureHandle");
        GLES30.glEnableVertexAttribArray(oesTexCoordLocation);
        GlUtil.checkGlError("glEnableVertexAttribArray aTextureHandle");

        // 激活纹理单元0
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // 绑定纹理到纹理单元0
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // 设置采样器参数为0
        GLES30.glUniform1i(oesTextureLocation, 0);

        // stMatrix is uploaded untransposed, read as a column-major 4x4 array.
        GLES30.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);

        GlUtil.checkGlError("before draw");
        // 绘制三角形带，顶点数为4
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.checkGlError("glDrawArrays");
    }

    /**
     * Builds the second-pass program, picking the fragment shader from lutBuffer. In the LUT
     * variant, the border ring goes through YUV to RGB, the HLG curve and gamma step, a 1000/203
     * gain, BT.2020 to BT.709, then sRGB encoding. Inside the rectangle, each channel is mapped
     * through the LUT and divided by 1023 into 0..1, then linearized with the sRGB curve,
     * gamut-converted and re-encoded. The plain variant only samples: the border directly, the
     * inside scaled. Both declare the same crop and scale uniforms.
     */
    private void createRectRingProgram() {
        String fVersionStr = "#version 300 es\n";
        // 顶点着色器源代码
        String vertexShaderCode = fVersionStr +
                "uniform mat4 uMVPMatrix;\n" +
                "in vec4 aPosition;\n" +
                "in vec2 aTextureCoord;\n" +
                "out vec2 vTextureCoord;\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = uMVPMatrix * aPosition;\n" +
                "   vTextureCoord = aTextureCoord.xy;\n" +
                "}";

        // The vertex shader applies uMVPMatrix to the position and passes texture coordinates
        // through unchanged.
        rectVertexShader = GlUtil.compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode);
        if (rectVertexShader == 0) {
            throw new RuntimeException("failed loading vertex shader");
        }

        // 片段着色器源代码
        // 如果经过3dlut处理的
        String fragmentShaderCode = (lutBuffer != null) && !autoConvertToSdr ?
                fVersionStr +
                        "precision highp float;\n" +
                        "in vec2 vTextureCoord;\n" +
                        "out vec4 o_outColor;\n" +
                        "uniform sampler2D uTexture;\n" +
                        "uniform highp usampler2D uLutTexture;\n" +
                        "// Uniforms for applying the crop parameter.\n" +
                        "uniform vec2 uResolution;\n" +
                        "uniform float uLeftBorder;\n" +
                        "uniform float uTopBorder;\n" +
                        "uniform float uRightBorder;\n" +
                        "uniform float uBottomBorder;\n" +
                        "uniform float uScale;\n" +
                        "uniform mat4 uYUV2RGBMatrix;\n" +
                        "uniform mat3 uBT2020TOBT709Matrix;\n" +
                        // 将HLG的非线性信号转换为线性光信号
                        "\n" +
                        "vec3 hlgeotf(vec3 x)\n" +
                        "{\n" +
                        "    return mix(x * x / 3.0, (exp((x - 0.55991073) / 0.17883277) + 0.28466892) / 12.0, step(0.5, x));\n" +
                        "}\n" +
                        // HLG的OOTF：按亮度对线性光信号施加系统伽马
                        "vec3 hlgootf(vec3 x)\n" +
                        "{\n" +
                        "    float luma = 0.2627 * x.r + 0.6780 * x.g + 0.0593 * x.b;\n" +
                        "    return mix(vec3(0.0), x * pow(luma, 0.2), step(0.0, luma));\n" +
                        "}\n" +
                        "#define SRGB_A 1.0550107189475866\n" +
                        "#define SRGB_C 12.92\n" +
                        "#define SRGB_D 0.0030412825601275209\n" +
                        "#define SRGB_E -0.0550107189475866\n" +
                        "#define SRGB_G 2.4\n" +
                        // 将sRGB的非线性信号转换为线性信号
                        "vec3 srgbeotf(vec3 x)\n" +
                        "{\n" +
                        "    return mix(x / SRGB_C, pow((x - SRGB_E) / SRGB_A, vec3(SRGB_G)), step(SRGB_C * SRGB_D, x));\n" +
                        "}\n" +
                        // 将sRGB的线性光信号转换为非线性信号
                        "\n" +
                        "vec3 srgboetf(vec3 x)\n" +
                        "{\n" +
                        "    return mix(SRGB_C * x, SRGB_A * pow(x, vec3(1.0 / SRGB_G)) + SRGB_E, step(SRGB_D, x));\n" +
                        "}\n" +

                        "vec4 getRectRingCropColor(vec2 vVideoTexSamplingCoord) {\n" +
                        "    vec4 outColor;\n" +
                        "    vec2 uv = vVideoTexSamplingCoord;\n" +
                        "    bool isBorder = (uv.x * uResolution.x  < round(uLeftBorder * uResolution.x)) \n" +
                        "                     || (uv.x * uResolution.x > round(uRightBorder * uResolution.x))\n" +
                        "                     || (uv.y * uResolution.y < round((1.0 - uBottomBorder) * uResolution.y))\n" +
                        "                     || (uv.y * uResolution.y > round((1.0 - uTopBorder) * uResolution.y));\n" +
                        "    if (isBorder) {\n" +
                        "         outColor = clamp(uYUV2RGBMatrix * texture(uTexture, uv), 0.0, 1.0);\n" +
                        "         vec3 tmp = hlgootf(clamp(hlgeotf(outColor.rgb), 0.0, 1.0));\n" +
                        "         tmp = clamp(tmp.rgb * 1000.0 / 203.0, 0.0, 1.0);\n" +
                        "         tmp = clamp(uBT2020TOBT709Matrix * tmp, 0.0, 1.0);\n" +
                        "         tmp = srgboetf(tmp);\n" +
                        "         outColor = vec4(tmp, outColor.a);\n" +
                        "         //outColor.r = 0.0;\n" +
                        "         //outColor.g = 1.0;\n" +
                        "         //outColor.b = 0.0;\n" +
                        "    } else {\n" +
                        "        float Sx = uRightBorder - uLeftBorder;\n" +
                        "        float Sy = uBottomBorder - uTopBorder ;\n" +
                        "        float offsetX = (Sx * (uScale - 1.0)) / (2.0 * uScale);\n" +
                        "        float offsetY = (Sy * (uScale - 1.0)) / (2.0 * uScale);\n" +
                        "        vec2 originalUV;\n" +
                        "        originalUV.x = uLeftBorder + offsetX + (uv.x - uLeftBorder) / uScale;\n" +
                        "        originalUV.y = 1.0 - uBottomBorder + offsetY + (uv.y - (1.0 - uBottomBorder)) / uScale;\n" +
                        "        //vec2 center = vec2(uRightBorder + uLeftBorder,  2.0 - (uBottomBorder + uTopBorder)) / 2.0 - 0.5;\n" +
                        "        //uv = uv - 0.5;\n" +
                        "        //uv += center;\n" +
                        "        //uv /= uScale;\n" +
                        "        //uv = uv + 0.5;\n" +
                        "        outColor =  clamp(uYUV2RGBMatrix * texture(uTexture, originalUV), 0.0, 1.0);\n" +
                        "        outColor.r = (float (texture(uLutTexture,vec2(outColor.r, 0.0)).r)) / 1023.0;\n" +
                        "        outColor.g = (float (texture(uLutTexture,vec2(outColor.g, 0.0)).r)) / 1023.0;\n" +
                        "        outColor.b = (float (texture(uLutTexture,vec2(outColor.b, 0.0)).r)) / 1023.0;\n" +
                        "        vec3 tmp = outColor.rgb;\n" +
                        "        tmp = srgbeotf(tmp);\n" +
                        "        tmp = clamp(uBT2020TOBT709Matrix * tmp, 0.0, 1.0);\n" +
                        "        tmp = srgboetf(tmp);\n" +
                        "        outColor = vec4(tmp, outColor.a);\n" +
                        "        //outColor.r = 1.0;\n" +
                        "    }\n" +
                        "    return outColor;\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    o_outColor = getRectRingCropColor(vTextureCoord);\n" +
                        "}"
                :
                // 如果不经过3dlut
                fVersionStr +
                        "precision highp float;\n" +
                        "in vec2 vTextureCoord;\n" +
                        "uniform sampler2D uTexture;\n" +
                        "out vec4 o_outColor;\n" +
                        "// Uniforms for applying the crop parameter.\n" +
                        "uniform vec2 uResolution;\n" +
                        "uniform float uLeftBorder;\n" +
                        "uniform float uTopBorder;\n" +
                        "uniform float uRightBorder;\n" +
                        "uniform float uBottomBorder;\n" +
                        "uniform float uScale;\n" +
                        "\n" +
                        "vec4 getRectRingCropColor(vec2 vVideoTexSamplingCoord) {\n" +
                        "    vec4 outColor;\n" +
                        "    vec2 uv = vVideoTexSamplingCoord;\n" +
                        "    bool isBorder = (uv.x * uResolution.x  < round(uLeftBorder * uResolution.x)) \n" +
                        "                     || (uv.x * uResolution.x > round(uRightBorder * uResolution.x))\n" +
                        "                     || (uv.y * uResolution.y < round((1.0 - uBottomBorder) * uResolution.y))\n" +
                        "                     || (uv.y * uResolution.y > round((1.0 - uTopBorder) * uResolution.y));\n" +
                        "    if (isBorder) {\n" +
                        "        outColor = texture(uTexture, uv);\n" +
                        "        //outColor.r = 0.0;\n" +
                        "        //outColor.g = 1.0;\n" +
                        "        //outColor.b = 0.0;\n" +
                        "    } else {\n" +
                        "        float Sx = uRightBorder - uLeftBorder;\n" +
                        "        float Sy = uBottomBorder - uTopBorder ;\n" +
                        "        float offsetX = (Sx * (uScale - 1.0)) / (2.0 * uScale);\n" +
                        "        float offsetY = (Sy * (uScale - 1.0)) / (2.0 * uScale);\n" +
                        "        vec2 originalUV;\n" +
                        "        originalUV.x = uLeftBorder + offsetX + (uv.x - uLeftBorder) / uScale;\n" +
                        "        originalUV.y = 1.0 - uBottomBorder + offsetY + (uv.y - (1.0 - uBottomBorder)) / uScale;\n" +
                        "        //vec2 center = vec2(uRightBorder + uLeftBorder,  uBottomBorder + uTopBorder) / 2.0 - 0.5;\n" +
                        "        //uv = uv - 0.5;\n" +
                        "        //uv += center;\n" +
                        "        //uv /= uScale;\n" +
                        "        //uv = uv + 0.5;\n" +
                        "        outColor = texture(uTexture, originalUV);\n" +
                        "        //outColor.r = 1.0;\n" +
                        "    }\n" +
                        "    return outColor;\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    o_outColor = getRectRingCropColor(vTextureCoord);\n" +
                        "}";

        // The border test works in pixels: with width 1000 and uLeftBorder 0.1 the edge is
        // round(100) = 100, so uv.x 0.05 (50 px) is border. Inside, uv is shrunk toward the
        // rectangle's centre. With left 0, right 1 and uScale 2, offsetX = 1 * 1 / 4 = 0.25, so
        // uv.x 0 samples 0.25 and uv.x 1 samples 0.75, a 2x zoom. uScale 1 gives offset 0 and
        // leaves samples unchanged.
        rectFragmentShader = GlUtil.compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode);
        if (rectFragmentShader == 0) {
            // release frees the first-pass objects and the vertex shader before the exception
            // leaves the constructor, since the caller never gets an instance to release.
            release();
            throw new RuntimeException("failed loading fragment shader");
        }

        // 创建着色器程序
        rectProgram = GlUtil.createProgram(rectVertexShader, rectFragmentShader);
        if (rectProgram == 0) {
            release();
            throw new RuntimeException("failed creating glProgram");
        }

        // Locations are queried only after linking, because GL assigns them at link time.
        queryRectRingAttribs();
        queryRectRingUniforms();
    }

    /**
     * Looks up the quad attributes in the second-pass program. A -1 means the name is absent or
     * unused after linking, so it throws rather than pass -1 to the attribute calls in drawFrame.
     */
    private void queryRectRingAttribs() {
        positionLocation = GLES30.glGetAttribLocation(rectProgram, "aPosition");
        GlUtil.checkGlError("glGetAttribLocation aPosition");
        if (positionLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        texCoordLocation = GLES30.glGetAttribLocation(rectProgram, "aTextureCoord");
        GlUtil.checkGlError("glGetAttribLocation aTextureCoord");
        if (texCoordLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
    }

    /**
     * Looks up the sampler and crop uniforms present in both fragment variants, plus the LUT-only
     * ones when the LUT path is active, and creates the LUT texture there too. It runs once per
     * instance, from the constructor. Any missing uniform throws RuntimeException.
     */
    private void queryRectRingUniforms() {
        textureLocation = GLES30.glGetUniformLocation(rectProgram, "uTexture");
        GlUtil.checkGlError("glGetUniformLocation uTexture");
        if (textureLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uTexture");
        }
        // Same guard as the LUT binding in drawFrame, so these locations are valid whenever they
        // are used; in the plain variant these uniforms do not exist and would return -1.
        if (lutBuffer != null && !autoConvertToSdr) {
            yuvMatrixLocation = GLES30.glGetUniformLocation(rectProgram, "uYUV2RGBMatrix");
            GlUtil.checkGlError("glGetUniformLocation uYUV2RGBMatrix");
            if (yuvMatrixLocation == -1) {
                throw new RuntimeException("Could not get attrib location for uYUV2RGBMatrix");
            }
            bt2020MatrixLocation = GLES30.glGetUniformLocation(rectProgram, "uBT2020TOBT709Matrix");
            GlUtil.checkGlError("glGetUniformLocation uBT2020TOBT709Matrix");
            if (bt2020MatrixLocation == -1) {
                throw new RuntimeException("Could not get attrib location for uBT2020TOBT709Matrix");
            }
            lutTextureLocation = GLES30.glGetUniformLocation(rectProgram, "uLutTexture");
            GlUtil.checkGlError("glGetUniformLocation uLutTexture");
            if (lutTextureLocation == -1) {
                throw new RuntimeException("Could not get attrib location for uLutTexture");
            }
            // Created here, after lutBuffer is filled and the program is linked; drawFrame binds
            // it to unit 1 explicitly each frame.
            lutTexture = createLutTexture();
        }
        mvpMatrixLocation = GLES30.glGetUniformLocation(rectProgram, "uMVPMatrix");
        GlUtil.checkGlError("glGetUniformLocation uMVPMatrix");
        if (mvpMatrixLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uMVPMatrix");
        }
        resolutionLocation = GLES30.glGetUniformLocation(rectProgram, "uResolution");
        GlUtil.checkGlError("glGetUniformLocation uResolution");
        if (resolutionLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uResolution");
        }
        leftBorderLocation = GLES30.glGetUniformLocation(rectProgram, "uLeftBorder");
        GlUtil.checkGlError("glGetUniformLocation uLeftBorder");
        if (leftBorderLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uLeftBorder");
        }
        topBorderLocation = GLES30.glGetUniformLocation(rectProgram, "uTopBorder");
        GlUtil.checkGlError("glGetUniformLocation uTopBorder");
        if (topBorderLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uTopBorder");
        }
        rightBorderLocation = GLES30.glGetUniformLocation(rectProgram, "uRightBorder");
        GlUtil.checkGlError("glGetUniformLocation uRightBorder");
        if (rightBorderLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uRightBorder");
        }
        bottomBorderLocation = GLES30.glGetUniformLocation(rectProgram, "uBottomBorder");
        GlUtil.checkGlError("glGetUniformLocation uBottomBorder");
        if (bottomBorderLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uBottomBorder");
        }
        scaleLocation = GLES30.glGetUniformLocation(rectProgram, "uScale");
        GlUtil.checkGlError("glGetUniformLocation uScale");
        if (scaleLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uScale");
        }
    }

    /**
     * Builds the first-pass program and the intermediate texture it renders into. Without the LUT
     * path, the samplerExternalOES shader returns RGB converted by the driver, into RGBA16F for
     * HDR input or RGBA8 otherwise. On the LUT path, the GL_EXT_YUV_target sampler returns YUV
     * samples without conversion, stored in RGBA16F so the second pass can do its own YUV to RGB
     * and tone mapping. Reads config, width, height and autoConvertToSdr, so these must already be
     * assigned.
     */
    private void createExternalProgram() {
        String fVersionStr = "#version 300 es\n";

        // 创建顶点着色器
        String vertexShaderCode = fVersionStr +
                "uniform mat4 uSTMatrix;\n" +
                "in vec4 aPosition;\n" +
                "in vec2 aTextureCoord;\n" +
                "out vec2 vTextureCoord;\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = aPosition;\n" +
                "   vTextureCoord = (uSTMatrix * vec4(aTextureCoord, 0.0 , 1.0)).xy;\n" +
                "}";


        // Negation of the constructor's LUT test: any one of these four conditions selects the
        // plain path.
        if (autoConvertToSdr || !config.isHdr || !config.convertToSdr || config.lut == null) {
            oesVertexShader = GlUtil.compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode);
            if (oesVertexShader == 0) {
                throw new RuntimeException("failed loading vertex shader");
            }

            String fragmentShaderCode =
                    fVersionStr +
                            "#extension GL_OES_EGL_image_external : require\n" +
                            "#extension GL_OES_EGL_image_external_essl3 : require\n" +
                            "precision mediump float;\n" +
                            "in vec2 vTextureCoord;\n" +
                            "uniform samplerExternalOES uTexture;\n" +
                            "out vec4 o_outColor;\n" +
                            "void main() {\n" +
                            "    vec4 fragColor = texture(uTexture,vTextureCoord);\n" +
                            "    o_outColor = fragColor;\n" +
                            "}";

            oesFragmentShader = GlUtil.compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode);
            if (oesFragmentShader == 0) {
                release();
                throw new RuntimeException("failed loading fragment shader");
            }

            // Half-float storage keeps more precision for HDR values than 8-bit channels; SDR
            // input is stored as RGBA8.
            if (config.isHdr) {
                inputTexture = GlUtil.createRgba16fTexture(width, height);
            } else {
                inputTexture = GlUtil.createRgba8Texture(width, height);
            }
        } else {
            // Same vertex shader as the other branch; only the fragment shader and the target
            // format differ.
            oesVertexShader = GlUtil.compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode);
            if (oesVertexShader == 0) {
                throw new RuntimeException("failed loading vertex shader");
            }

            // 片段着色器源代码
            String fragmentShaderCode = fVersionStr +
                    "#extension GL_OES_EGL_image_external : require\n" +
                    "#extension GL_OES_EGL_image_external_essl3 : require\n" +
                    "#extension GL_EXT_YUV_target : require\n" +
                    "precision mediump float;\n" +
                    "in vec2 vTextureCoord;\n" +
                    "uniform __samplerExternal2DY2YEXT uTexture;\n" +
                    "out vec4 o_outColor;\n" +
                    "void main() {\n" +
                    "   o_outColor = texture(uTexture,vTextureCoord);\n" +
                    "}";

            oesFragmentShader = GlUtil.compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode);
            if (oesFragmentShader == 0) {
                release();
                throw new RuntimeException("failed loading fragment shader");
            }

            // Always half-float here, since the values written are YUV samples that the second
            // pass still converts.
            inputTexture = GlUtil.createRgba16fTexture(width, height);
        }

        // 创建着色器程序
        oesProgram = GlUtil.createProgram(oesVertexShader, oesFragmentShader);
        if (oesProgram == 0) {
            release();
            throw new RuntimeException("failed creating glProgram");
        }
    }


    /**
     * Looks up the first-pass uniforms and attributes and throws on any -1. It must follow
     * createExternalProgram, since oesProgram must be linked, and precede drawToFramebuffer, which
     * uses every location set here.
     */
    private void queryExternalUniforms() {
        stMatrixLocation = GLES30.glGetUniformLocation(oesProgram, "uSTMatrix");
        GlUtil.checkGlError("glGetUniformLocation uSTMatrix");
        if (stMatrixLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uSTMatrix");
        }
        oesPositionLocation = GLES30.glGetAttribLocation(oesProgram, "aPosition");
        GlUtil.checkGlError("glGetAttribLocation aPosition");
        if (oesPositionLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        oesTexCoordLocation = GLES30.glGetAttribLocation(oesProgram, "aTextureCoord");
        GlUtil.checkGlError("glGetAttribLocation aTextureCoord");
        if (oesTexCoordLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
        oesTextureLocation = GLES30.glGetUniformLocation(oesProgram, "uTexture");
        GlUtil.checkGlError("glGetUniformLocation uTexture");
        if (oesTextureLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uTexture");
        }
    }

    /**
     * Records the external texture and its texture-coordinate matrix for following drawFrame
     * calls. The array is kept by reference, so later changes the caller makes to it affect later
     * frames. Call this before the first drawFrame.
     */
    public void setInputTexture(int textureId, float[] stMatrix) {
        this.textureId = textureId;
        this.stMatrix = stMatrix;
    }

    // 参数 frame 未使用
    public void drawFrame(int frame) {
        // Pass one fills inputTexture from the external texture, and pass two samples
        // inputTexture, so the two cannot be swapped within a frame.
        drawToFramebuffer();
        // 切换回默认帧缓冲，进行最终渲染
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // 将窗口设置为全屏显示
        GLES30.glViewport(0, 0, width, height);
        // 设置清除颜色为黑色
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, CLEAR_ALPHA);
        // 清除屏幕缓冲区
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

        // 使用着色器程序
        GLES30.glUseProgram(rectProgram);

        // 传递顶点坐标
        vertexBuffer.position(0);
        // The interleaved layout is set up again because the second program's attribute locations
        // may differ from the first's.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer maPosition");
        GLES30.glEnableVertexAttribArray(positionLocation);
        GlUtil.checkGlError("glEnableVertexAttribArray aPositionHandle");

        // 传递纹理坐标u,v
        vertexBuffer.position(3);
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer aTextureHandle");
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GlUtil.checkGlError("glEnableVertexAttribArray aTextureHandle");

        // 激活纹理单元0
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // 绑定纹理到纹理单元0
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, inputTexture);
        // 设置采样器参数为0
        GLES30.glUniform1i(textureLocation, 0);
        // Unit 0 now holds the pass-one result: RGB, or YUV samples on the LUT path.
        GlUtil.checkGlError("glUniform1i mSTextureHandle");

        // The LUT goes on unit 1 so unit 0 keeps inputTexture; both color matrices are uploaded
        // each frame with the binding.
        if (lutBuffer != null && !autoConvertToSdr) {
            // 激活纹理单元1
            GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
            // 绑定纹理到纹理单元1
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, lutTexture);
            // 设置采样器lutTexture参数为1
            GLES30.glUniform1i(lutTextureLocation, 1);

            // yuv转RGB
            GLES30.glUniformMatrix4fv(yuvMatrixLocation, 1, false, YUV_TO_RGB_MATRIX, 0);
            // BT2020 转BT709
            GLES30.glUniformMatrix3fv(bt2020MatrixLocation, 1, true, BT2020_TO_BT709_MATRIX, 0);
        }
        // The identity MVP keeps the quad filling the viewport.
        GLES30.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        // uResolution is the viewport size in pixels; the border test multiplies the crop
        // fractions by it and rounds them to whole pixels.
        GLES30.glUniform2f(resolutionLocation, (float) width, (float) height);
        GLES30.glUniform1f(leftBorderLocation, cropLeftF);
        GLES30.glUniform1f(topBorderLocation, cropTopF);
        GLES30.glUniform1f(rightBorderLocation, cropRightF);
        GLES30.glUniform1f(bottomBorderLocation, cropBottomF);
        GLES30.glUniform1f(scaleLocation, scaleF);

        GlUtil.checkGlError("before draw");
        // 绘制三角形带，顶点数为4
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.checkGlError("glDrawArrays");
    }

    /**
     * Deletes the programs, shaders, framebuffer and both owned textures, and zeroes most of their
     * fields; the external textureId is not deleted. GL ignores zero names in these delete calls,
     * so the constructor's failure paths can call this before everything exists. Needs the same GL
     * context to be current.
     */
    public void release() {
        GLES30.glDeleteProgram(rectProgram);
        GLES30.glDeleteShader(rectVertexShader);
        GLES30.glDeleteShader(rectFragmentShader);
        GLES30.glDeleteProgram(oesProgram);
        GLES30.glDeleteShader(oesVertexShader);
        GLES30.glDeleteShader(oesFragmentShader);
        int[] removeIds = {framebuffer};
        GLES30.glDeleteFramebuffers(removeIds.length, removeIds, 0);
        // lutTexture stays zero when the LUT path is off, so this delete is skipped then.
        if (lutTexture != 0) {
            int[] textureToDelete = new int[]{lutTexture};
            GLES30.glDeleteTextures(textureToDelete.length, textureToDelete, 0);
            lutTexture = 0;
        }
        if (inputTexture != 0) {
            int[] textureToDelete = new int[]{inputTexture};
            GLES30.glDeleteTextures(textureToDelete.length, textureToDelete, 0);
            inputTexture = 0;
        }
        // Zeroed names make a repeated release pass zero to these deletes, which GL ignores.
        rectProgram = 0;
        rectVertexShader = 0;
        rectFragmentShader = 0;
        oesProgram = 0;
        oesVertexShader = 0;
        oesFragmentShader = 0;
    }
}
