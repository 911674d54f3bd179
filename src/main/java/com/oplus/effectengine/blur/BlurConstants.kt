package com.oplus.effectengine.blur

/**
 * vertex shader of gaussian blur.
 */
const val GAUSSIAN_BLUR_VERTEX = "gaussian_blur_vertex_shader.glsl"

/**
 * fragment shader of gaussian blur.
 */
const val GAUSSIAN_BLUR_FRAGMENT = "gaussian_blur_fragment_shader.glsl"

/**
 * vertex shader of dual blur.
 */
const val DUAL_BLUR_DOWN_VERTEX = "blur_down_vertex_shader.glsl"

/**
 * fragment shader of dual blur.
 */
const val DUAL_BLUR_DOWN_FRAGMENT = "blur_down_fragment_shader.glsl"

/**
 * vertex shader of dual blur.
 */
const val DUAL_BLUR_UP_VERTEX = "blur_up_vertex_shader.glsl"

/**
 * fragment shader of dual blur.
 */
const val DUAL_BLUR_UP_FRAGMENT = "blur_up_fragment_shader.glsl"

/**
 * vertex shader of display/render to screen.
 */
const val DISPLAY_VERTEX = "display_vertex_shader.glsl"

/**
 * fragment shader of display/render to screen.
 */
const val DISPLAY_FRAGMENT = "display_fragment_shader.glsl"

/**
 * uniform location of origin texture.
 */
const val UNIFORM_TEXTURE_COORDINATE = "u_texture_2D"

/**
 * uniform location of texture offset.
 */
const val UNIFORM_TEXTURE_OFFSET = "u_tex_offset"

/**
 * uniform location of blur offset.
 */
const val UNIFORM_TEXTURE_BLUR_OFFSET = "blurOffset"

/**
 * uniform location of blur radius.
 */
const val UNIFORM_TEXTURE_BLUR_RADIUS = "blurRadius"

/**
 * uniform location of blur sum weight.
 */
const val UNIFORM_TEXTURE_BLUR_SUM_WEIGHT = "blurSumWeight"

/**
 * uniform location of texture view resolution.
 */
const val UNIFORM_TEXTURE_RESOLUTION = "u_resolution"

/**
 * uniform location of texture brightness.
 */
const val UNIFORM_TEXTURE_BRIGHTNESS = "u_brightness"

/**
 * uniform location of texture dither range.
 */
const val UNIFORM_TEXTURE_DITHER_RANGE = "u_ditherRange"

/**
 * uniform location of texture revert Y.
 */
const val UNIFORM_TEXTURE_REVERT_Y = "u_revert_y"

/**
 * uniform location of texture mirrored scale.
 */
const val UNIFORM_TEXTURE_MIRRORED_SCALE = "u_mirroredScale"

/**
 * uniform location of texture blend mode.
 */
const val UNIFORM_TEXTURE_BLEND_MODE = "u_blendMode"

/**
 * uniform location of texture first color.
 */
const val UNIFORM_TEXTURE_BLEND_COLOR_1 = "u_blend_color_1"

/**
 * uniform location of texture second color.
 */
const val UNIFORM_TEXTURE_BLEND_COLOR_2 = "u_blend_color_2"

// max iteration times
const val DUAL_BLUR_ITERATION: Int = 4
