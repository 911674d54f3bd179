/*
 * Renders a patterned-glass effect in one full-screen pass: onProcess reads the pattern, layout,
 * light and glass arguments from the render params, turns them into shader uniforms, and draws the
 * source target's texture through a normal map into the destination target. When no pattern is
 * set, the source target is returned and nothing is drawn. The normal map bitmap is registered
 * with resManager under one fixed name, which close removes again. The fragment shader bends the
 * view ray by the normal map, samples the source at the offset, adds a specular highlight and
 * blends in the glass tint.
 */
package com.oplus.uiphy.effect.patternglass.render.technology

import android.graphics.Bitmap
import android.graphics.Color
import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.render.PatternGlassParams
import com.oplus.uiphy.glengine.patternglass.gl.ImageTarget.ImageTargetParams
import com.oplus.uiphy.glengine.patternglass.gl.RenderTarget
import com.oplus.uiphy.glengine.patternglass.technology.AbsUiPhyTechnology
import com.oplus.uiphy.utils.patternglass.GlassLogger
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shader程序
 */
internal class PatternUiPhyTechnology : AbsUiPhyTechnology<PatternUiPhyTechnology.PatternParams, RenderTarget>() {
    private companion object {
        private const val RES_NAME = "PatternGlass.Pattern"
        /**
         * Key for the normal map texture; onProcess updates it on each call and close removes it,
         * so both must use the same name.
         */
        private const val RES_NORMAL_IMAGE = "$RES_NAME.NormalImage"
        private const val TAG = "PatternUiPhyTechnology"

        /**
         * Each name must match a uniform declared in fragmentShader, or setMaterial has no
         * location to write to.
         */
        private const val MATERIAL_DIFFUSE_TEX = "uDiffuseTex"
        private const val MATERIAL_NORMAL_TEX = "uNormalTex"
        private const val MATERIAL_NORMAL_SCALE = "uNormalScale"
        private const val MATERIAL_LIGHT_COLOR = "uLightColor"
        private const val MATERIAL_LIGHT_DIRECTION = "uLightDirection"
        private const val MATERIAL_LIGHT_BRIGHTNESS = "uLightBrightness"
        private const val MATERIAL_GLASS_COLOR = "uGlassColor"
        private const val MATERIAL_GLASS_THICKNESS = "uGlassThickness"
        private const val MATERIAL_GLASS_SPECULAR = "uGlassSpecular"
        private const val MATERIAL_GLASS_REFRACTIVITY = "uGlassRefractivity"
        private const val MATERIAL_GLASS_SCALE = "uGlassScale"

        /**
         * Diffuse and normal samplers are bound to separate texture units so both can be read in
         * the same draw.
         */
        private const val TEXTURE_SOURCE_UNIT = 0
        private const val TEXTURE_NORMAL_UNIT = 1
    }

    override val name: String
        get() = "PatternGlass.Pattern"

    /**
     * Positions are passed through as clip-space coordinates with w = 1, so the mesh must already
     * span the target in the -1..1 range.
     */
    override val vertexShader: String
        get() = """#version 300 es
        #line 3 3
        
        precision highp float;
        
        layout(location = 0) in vec3 aPos;
        layout(location = 1) in vec2 aUv;

        out vec2 vUv;
        
        void main() {
            gl_Position = vec4(aPos, 1.0);
            vUv = aUv;
        }
    """

    /**
     * The normal map is sampled at uv scaled by uNormalScale and uGlassScale about its centre;
     * with uGlassScale 0.5 and uNormalScale (1,1), uv 0..1 maps to 0.25..0.75. Channels within
     * 0.002 of 0.5 snap to 0.5 so flat areas give no offset, then values are mapped from 0..1 to
     * -1..1. The map's alpha is added to uGlassThickness and scales the refracted uv offset; NaN
     * or infinite uv gives transparent black. Specular strength is the reflected light dotted with
     * the half vector, raised to uGlassSpecular.
     */
    override val fragmentShader: String
        get() = """#version 300 es
        #line 3 4
        
        precision highp float;
        precision highp sampler2D;
        
        in      vec2      vUv;
        out     vec4      outFragColor;
        
        uniform sampler2D uDiffuseTex;
        uniform sampler2D uNormalTex;
        uniform vec2      uNormalScale;
        uniform vec4      uLightColor;
        uniform vec3      uLightDirection;
        uniform float     uLightBrightness;
        uniform vec4      uGlassColor;
        uniform float     uGlassThickness;
        uniform float     uGlassSpecular;
        uniform float     uGlassRefractivity;
        uniform float     uGlassScale;
        
        const   vec3      VIEW_DIRECTION = vec3(0.0, 0.0, -1.0);
        
        vec4 unpackNormalMap() {
            vec4 normal = texture(uNormalTex, vUv * uNormalScale * uGlassScale + (0.5 - 0.5 * uGlassScale) * uNormalScale);
            if(abs(normal.x - 0.5) < 0.002) normal.x = 0.5;
            if(abs(normal.y - 0.5) < 0.002) normal.y = 0.5;
            return normal * 2.0 - 1.0;
        }
        
        vec4 calcReflectionColor(vec3 normal) {
            vec3 lightDirection = normalize(uLightDirection);
            vec3 dirBetweenLightAndView = -normalize(VIEW_DIRECTION + lightDirection);
            vec3 reflectDir = reflect(lightDirection, normal);
            float specularWeight = max(0.0, dot(dirBetweenLightAndView, reflectDir));
            float specularRate = pow(specularWeight, uGlassSpecular);
            vec3 specularColor = uLightColor.rgb * specularRate;
            return vec4(specularColor, 1.0);
        }
        
        vec4 calcRefracedColor(vec3 normal, float thickness) {
            vec3 refractedRayDir = refract(VIEW_DIRECTION, normalize(normal), uGlassRefractivity);
            vec3 outPos = -normalize(refractedRayDir) * thickness;
            // uv + offset in XYZ
            vec2 refracedUv = vUv + vec2(outPos.x, outPos.y);
            return any(isnan(refracedUv)) || any(isinf(refracedUv)) ? vec4(0.0) : texture(uDiffuseTex, refracedUv);
        }
        
        vec4 calcBlendedColor(vec4 reflectedColor, vec4 refracedColor) {
            vec4 resultColor = reflectedColor * uLightBrightness;
            float alpha = refracedColor.a + uGlassColor.a - refracedColor.a * uGlassColor.a;
            if (alpha == 0.0) return resultColor;
            resultColor.rgb += (refracedColor.rgb * refracedColor.a * (1.0 - uGlassColor.a) + uGlassColor.rgb * uGlassColor.a) / alpha;
            resultColor.a = 1.0;
            return resultColor;
        }
        
        void main() {
            vec4 normalMap = unpackNormalMap();
            vec4 reflectedColor = calcReflectionColor(normalMap.rgb);
            vec4 refracedColor = calcRefracedColor(normalMap.rgb, normalMap.a + uGlassThickness);
            outFragColor = calcBlendedColor(reflectedColor, refracedColor);
        }
    """

    /**
     * Uniform names whose locations are looked up for this program.
     */
    override fun onLoadMaterialLocations(): List<String> = listOf(
        MATERIAL_DIFFUSE_TEX,
        MATERIAL_NORMAL_TEX,
        MATERIAL_NORMAL_SCALE,
        MATERIAL_LIGHT_COLOR,
        MATERIAL_LIGHT_DIRECTION,
        MATERIAL_LIGHT_BRIGHTNESS,
        MATERIAL_GLASS_COLOR,
        MATERIAL_GLASS_THICKNESS,
        MATERIAL_GLASS_SPECULAR,
        MATERIAL_GLASS_REFRACTIVITY
    )

    /**
     * Builds every uniform from the input arguments, points the two samplers at the source texture
     * and the normal map, draws, and returns the destination target as the result.
     */
    override fun onProcess(input: PatternParams): RenderTarget {
        val renderParams = input.renderParams
        val srcRenderTarget = input.srcRenderTarget
        val dstRenderTarget = input.dstRenderTarget

        // A null pattern skips the whole pass; the caller gets the source target back in place of
        // dst.
        val pattern = renderParams.patternArgs.value as PatternArgs.Pattern?
            ?: return srcRenderTarget // 没Pattern就直接返回吧
        val layoutSize = renderParams.layoutSizeArgs.value as PatternArgs.LayoutSize
        val light = renderParams.lightArgs.value as PatternArgs.Light
        val glass = renderParams.glassArgs.value as PatternArgs.Glass

        val normalScale = calcNormalScale(
            sourceMap = renderParams.sourceImage,
            pattern = pattern,
            layoutSize = layoutSize
        )
        // Color.valueOf on a packed int yields four sRGB components, red, green, blue and alpha,
        // each in 0..1, matching the vec4 uniform.
        val lightColor = Color.valueOf(light.color).components
        // Kotlin's % keeps the sign of the dividend, so the angle falls within (-PI, PI); 4.0
        // becomes about 0.858. An angle of 0 gives (0, 0, -1), the same as the shader's view
        // direction.
        val horizontal = light.horizontalRadians % Math.PI
        val lightDirection = floatArrayOf(
            sin(horizontal).toFloat(), 0f, -cos(horizontal).toFloat()
        )
        val lightBrightness = light.strength
        val glassColor = Color.valueOf(glass.color).components
        val glassThickness = glass.thickness
        val glassSpecular = glass.specular
        val glassRefractivity = glass.refractivity

        // bind src
        srcRenderTarget.bind()
        // The source target's attachment serves as the diffuse texture the shader samples and
        // refracts.
        val diffuseTexId = srcRenderTarget.attachment
        // Updating the image under the fixed name each call keeps one texture for the normal map
        // across frames.
        val normalTexId = resManager.updateImage(
            name = RES_NORMAL_IMAGE,
            bitmap = pattern.normalMap,
            parameters = ImageTargetParams.defaults()
        ).handle

        setMaterial(MATERIAL_DIFFUSE_TEX, TextureMaterial(TEXTURE_SOURCE_UNIT, diffuseTexId))
        setMaterial(MATERIAL_NORMAL_TEX, TextureMaterial(TEXTURE_NORMAL_UNIT, normalTexId))
        setMaterial(MATERIAL_GLASS_SCALE, renderParams.glassScale)
        setMaterial(MATERIAL_NORMAL_SCALE, normalScale)
        setMaterial(MATERIAL_LIGHT_COLOR, lightColor)
        setMaterial(MATERIAL_LIGHT_DIRECTION, lightDirection)
        setMaterial(MATERIAL_LIGHT_BRIGHTNESS, lightBrightness)
        setMaterial(MATERIAL_GLASS_COLOR, glassColor)
        setMaterial(MATERIAL_GLASS_THICKNESS, glassThickness)
        setMaterial(MATERIAL_GLASS_SPECULAR, glassSpecular)
        setMaterial(MATERIAL_GLASS_REFRACTIVITY, glassRefractivity)

        // The order is unbind, draw, then bind dst again before returning it as the output.
        dstRenderTarget.unbind()
        draw()

        dstRenderTarget.bind()
        return dstRenderTarget
    }

    override fun close() {
        // Base resources are released first, then the normal map texture held under
        // RES_NORMAL_IMAGE.
        super.close()
        resManager.removeTexture(RES_NORMAL_IMAGE)
    }

    /**
     * 计算法线贴图的缩放大小
     */
    private fun calcNormalScale(
        sourceMap: Bitmap,
        pattern: PatternArgs.Pattern,
        layoutSize: PatternArgs.LayoutSize
    ): FloatArray {
        // X scale is how many times the normal map repeats across the layout width: a 1080 layout
        // with a 540 wide map and density 1 gives 2. Stretch fixes it at 1; CropOrStretch caps it
        // at 1, so 0.5 crops the map while 2 becomes 1.
        val normalMap = pattern.normalMap
        val normalScaleX = when (pattern.normalWrapXMode) {
            PatternArgs.WrapMode.Stretch -> 1f
            PatternArgs.WrapMode.Repeat -> {
                layoutSize.layoutWidth.toFloat() / normalMap.width *
                        pattern.normalDensity
            }

            PatternArgs.WrapMode.CropOrStretch -> {
                (layoutSize.layoutWidth.toFloat() / normalMap.width *
                        pattern.normalDensity)
                    .coerceAtMost(1f)
            }
        }
        // Y scale follows X while keeping the source bitmap's aspect against the normal map's: a
        // 1080x2160 source, X scale 2 and a 540x540 map give 2160 * 2 / 1080 * 1 = 4.
        val layoutSizeYInNormal = sourceMap.height * normalScaleX / sourceMap.width * normalMap.width / normalMap.height
        val normalScaleY = when (pattern.normalWrapYMode) {
            PatternArgs.WrapMode.Stretch -> 1f
            PatternArgs.WrapMode.Repeat -> layoutSizeYInNormal
            PatternArgs.WrapMode.CropOrStretch -> layoutSizeYInNormal.coerceAtMost(1f)
        }
        // The message lambda is passed to GlassLogger.verbose.
        GlassLogger.verbose(TAG) { "[calcNormalScale] scale=(${normalScaleX}, ${normalScaleY}), wrapXMode=${pattern.normalWrapXMode}, wrapYMode=${pattern.normalWrapYMode}, srcSize=(${sourceMap.width}, ${sourceMap.height}), normalSize=(${normalMap.width}, ${normalMap.height})" }
        return floatArrayOf(normalScaleX, normalScaleY)
    }

    /** Technology参数 */
    data class PatternParams(
        val renderParams: PatternGlassParams,
        val srcRenderTarget: RenderTarget,
        val dstRenderTarget: RenderTarget,
    )
}
