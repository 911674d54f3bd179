// Dual-filter blur (downsampling) pass: passes position and texture coordinate through.
attribute vec4 a_position;
attribute vec2 a_texCoord;
uniform int u_revert_y;
varying vec2 v_texCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = u_revert_y == 1 ? vec2(a_texCoord.x, 1.0 - a_texCoord.y) : a_texCoord;
}
