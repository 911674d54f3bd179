/*
 * Holds the GLSL ES 3.00 sources for four full-screen passes: a one-direction weighted blur, a
 * cross-fade from a source image to its blurred copy, a glass pass, and an alpha cross-fade onto a
 * target scaled about the centre. The glass pass adds a specular highlight and a refraction that
 * are both driven by a normal map. Every pass outputs a colour per pixel of the quad. Only the
 * fragment shaders differ, and each reads its inputs from uniforms that the program classes set by
 * name.
 */
package com.oplus.uiphy.effect.patternglass.render

/**
 * Shader sources of the programs that [GlassEmbossedEffect] chains: every vertex shader takes the
 * full-screen quad as aPos/aUv; the uniform names match the constants of the program classes.
 */
private const val QUAD_VS_SHADER = """#version 300 es
    precision highp float;
    in vec3 aPos;
    in vec2 aUv;
    out vec2 vUv;
    void main() {
        gl_Position = vec4(aPos, 1.0);
        vUv = aUv;
    }
"""

/**
 * All four vertex sources are this one pass-through string, so a change to QUAD_VS_SHADER changes
 * every program.
 */
internal const val BLUR_VS_SHADER = QUAD_VS_SHADER

/**
 * Blurs along one direction per draw, set by uBlurOffset in UV units. It takes the centre texel
 * and pairs of taps at ±i·offset for i = 1 while i < uBlurRadius, each weighted by
 * uBlurWeightFactor·exp(−uBlurSigmaFactor·i²). For example, a radius of 4 samples i = 1, 2 and 3
 * on each side, 7 texels in all. A radius of 1 or less returns the texel unchanged. Taps are
 * clamped to the [0,1] UV range, and alpha always comes from the centre texel.
 */
internal const val BLUR_FS_SHADER = """#version 300 es
    precision highp float;
    in vec2 vUv;
    out vec4 outFragColor;
    uniform sampler2D uDiffuseTex;
    uniform vec2 uBlurOffset;
    uniform float uBlurRadius;
    uniform float uBlurSigmaFactor;
    uniform float uBlurWeightFactor;
    float calcWeight(float i) {
        return uBlurWeightFactor * exp(-uBlurSigmaFactor * pow(i, 2.0));
    }
    void main() {
        vec4 texColor = texture(uDiffuseTex, vUv);
        if (uBlurRadius <= 1.0) {
            outFragColor = texColor;
            return;
        }
        vec3 resultColor = texColor.rgb * calcWeight(0.0);
        for (float i = 1.0; i < uBlurRadius; i++) {
            float weight = calcWeight(i);
            resultColor += texture(uDiffuseTex, clamp(vUv - uBlurOffset * i, 0.0, 1.0)).rgb * weight;
            resultColor += texture(uDiffuseTex, clamp(vUv + uBlurOffset * i, 0.0, 1.0)).rgb * weight;
        }
        outFragColor = vec4(resultColor, texColor.a);
    }
"""

internal const val IMAGE_VS_SHADER = QUAD_VS_SHADER

/**
 * Linear blend in which u_BlurProgress 0 gives the source and 1 gives the blurred texture; 0.25
 * gives 75% source and 25% blur.
 */
internal const val IMAGE_FS_SHADER = """#version 300 es
    precision highp float;
    in vec2 vUv;
    out vec4 outFragColor;
    uniform sampler2D u_SrcTex;
    uniform sampler2D u_BlurTex;
    uniform float u_BlurProgress;
    void main() {
        outFragColor = mix(texture(u_SrcTex, vUv), texture(u_BlurTex, vUv), u_BlurProgress);
    }
"""

internal const val GLASS_VS_SHADER = QUAD_VS_SHADER

/**
 * The background is zoomed about the centre; uBGCenterScale 2 shows the middle half. Normal texels
 * are remapped from [0,1] to [−1,1], and alpha plus uGlassThickness sets the length of the
 * refraction offset. At total internal reflection, refract returns a zero vector whose
 * normalisation yields NaN, so the NaN/Inf check turns those pixels black. The result is a
 * light-tinted specular term plus the refracted colour tinted by uGlassColor at its alpha, mixed
 * over the background by uGlassProgress.
 */
internal const val GLASS_FS_SHADER = """#version 300 es
    precision highp float;
    in vec2 vUv;
    out vec4 outFragColor;
    uniform sampler2D uDiffuseTex;
    uniform sampler2D uNormalTex;
    uniform vec2 uNormalScale;
    uniform vec4 uLightColor;
    uniform vec3 uLightDirection;
    uniform float uLightBrightness;
    uniform vec4 uGlassColor;
    uniform float uGlassThickness;
    uniform float uGlassSpecular;
    uniform float uGlassRefractivity;
    uniform float uBGCenterScale;
    uniform float uGlassCenterScale;
    uniform float uGlassProgress;
    const vec3 VIEW_DIRECTION = vec3(0.0, 0.0, -1.0);
    void main() {
        vec2 bgUv = (vUv - 0.5) / uBGCenterScale + 0.5;
        vec4 background = texture(uDiffuseTex, bgUv);
        vec4 normal = texture(uNormalTex, ((vUv - 0.5) / uGlassCenterScale + 0.5) * uNormalScale) * 2.0 - 1.0;
        vec3 lightDirection = normalize(uLightDirection);
        vec3 halfDir = -normalize(VIEW_DIRECTION + lightDirection);
        float specular = pow(max(0.0, dot(halfDir, reflect(lightDirection, normal.rgb))), uGlassSpecular);
        vec3 refracted = refract(VIEW_DIRECTION, normalize(normal.rgb), uGlassRefractivity);
        vec2 offset = (-normalize(refracted) * (normal.a + uGlassThickness)).xy;
        vec2 refractedUv = bgUv + offset;
        vec4 refractedColor = any(isnan(refractedUv)) || any(isinf(refractedUv)) ? vec4(0.0) : texture(uDiffuseTex, refractedUv);
        vec4 glass = vec4(uLightColor.rgb * specular * uLightBrightness, 1.0);
        glass.rgb += mix(refractedColor.rgb, uGlassColor.rgb, uGlassColor.a);
        outFragColor = mix(background, glass, uGlassProgress);
    }
"""

internal const val ALPHA_VS_SHADER = QUAD_VS_SHADER

/**
 * The target is scaled about the centre before mixing; with uScale 0.5, UVs 0.25 to 0.75 cover the
 * whole target, so it shows at half size.
 */
internal const val ALPHA_FS_SHADER = """#version 300 es
    precision highp float;
    in vec2 vUv;
    out vec4 outFragColor;
    uniform sampler2D uSrc;
    uniform sampler2D uTar;
    uniform float uProgress;
    uniform float uScale;
    void main() {
        vec4 source = texture(uSrc, vUv);
        vec4 target = texture(uTar, (vUv - 0.5) / uScale + 0.5);
        outFragColor = mix(source, target, uProgress);
    }
"""
