// Draws a texture to the screen with brightness, dither noise, a mirrored zoom around the
// centre and an optional colour blend (1: one colour over the image, 2: a top-to-bottom
// gradient from the first to the second colour over the image; alpha is the blend amount).
precision highp float;
uniform sampler2D u_texture_2D;
uniform vec2 u_resolution;
uniform float u_brightness;
uniform vec2 u_ditherRange;
uniform float u_mirroredScale;
uniform int u_blendMode;
uniform vec4 u_blend_color_1;
uniform vec4 u_blend_color_2;
varying vec2 v_texCoord;

float noise(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    vec2 uv = (v_texCoord - 0.5) / max(u_mirroredScale, 0.0001) + 0.5;
    vec4 color = texture2D(u_texture_2D, uv);
    color.rgb *= u_brightness;
    if (u_blendMode == 1) {
        color.rgb = mix(color.rgb, u_blend_color_1.rgb, u_blend_color_1.a);
    } else if (u_blendMode == 2) {
        vec4 blend = mix(u_blend_color_1, u_blend_color_2, v_texCoord.y);
        color.rgb = mix(color.rgb, blend.rgb, blend.a);
    }
    if (u_ditherRange.y > u_ditherRange.x) {
        vec2 p = u_resolution.x > 0.0 ? gl_FragCoord.xy / u_resolution : gl_FragCoord.xy;
        color.rgb += mix(u_ditherRange.x, u_ditherRange.y, noise(p));
    }
    gl_FragColor = vec4(clamp(color.rgb, 0.0, 1.0), color.a);
}
