// Dual-filter blur, downsampling pass: the centre texel (weight 4) and four diagonal taps
// u_tex_offset away (weight 1 each).
precision highp float;
uniform sampler2D u_texture_2D;
uniform vec2 u_tex_offset;
varying vec2 v_texCoord;

void main() {
    vec4 sum = texture2D(u_texture_2D, v_texCoord) * 4.0;
    sum += texture2D(u_texture_2D, v_texCoord - u_tex_offset);
    sum += texture2D(u_texture_2D, v_texCoord + u_tex_offset);
    sum += texture2D(u_texture_2D, v_texCoord + vec2(u_tex_offset.x, -u_tex_offset.y));
    sum += texture2D(u_texture_2D, v_texCoord - vec2(u_tex_offset.x, -u_tex_offset.y));
    gl_FragColor = sum / 8.0;
}
