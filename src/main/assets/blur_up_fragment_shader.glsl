// Dual-filter blur, upsampling pass: four edge taps two offsets away (weight 1) and four
// diagonal taps one offset away (weight 2).
precision highp float;
uniform sampler2D u_texture_2D;
uniform vec2 u_tex_offset;
varying vec2 v_texCoord;

void main() {
    vec2 o = u_tex_offset;
    vec4 sum = texture2D(u_texture_2D, v_texCoord + vec2(-o.x * 2.0, 0.0));
    sum += texture2D(u_texture_2D, v_texCoord + vec2(-o.x, o.y)) * 2.0;
    sum += texture2D(u_texture_2D, v_texCoord + vec2(0.0, o.y * 2.0));
    sum += texture2D(u_texture_2D, v_texCoord + vec2(o.x, o.y)) * 2.0;
    sum += texture2D(u_texture_2D, v_texCoord + vec2(o.x * 2.0, 0.0));
    sum += texture2D(u_texture_2D, v_texCoord + vec2(o.x, -o.y)) * 2.0;
    sum += texture2D(u_texture_2D, v_texCoord + vec2(0.0, -o.y * 2.0));
    sum += texture2D(u_texture_2D, v_texCoord + vec2(-o.x, -o.y)) * 2.0;
    gl_FragColor = sum / 12.0;
}
