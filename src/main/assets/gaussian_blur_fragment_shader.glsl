// One-dimensional Gaussian blur pass along blurOffset (one texel step in texture units).
// Weights follow the normal density with sigma = radius / 3 and are divided by blurSumWeight.
precision highp float;
const int MAX_RADIUS = 64;
uniform sampler2D u_texture_2D;
uniform int blurRadius;
uniform float blurSumWeight;
uniform vec2 blurOffset;
varying vec2 v_texCoord;

void main() {
    if (blurRadius < 1 || blurSumWeight <= 0.0) {
        gl_FragColor = texture2D(u_texture_2D, v_texCoord);
        return;
    }
    float radius = float(blurRadius);
    float sigma = radius / 3.0;
    float norm = 1.0 / sqrt(2.0 * 3.14159265 * sigma * sigma);
    vec4 sum = vec4(0.0);
    for (int i = -MAX_RADIUS; i <= MAX_RADIUS; i++) {
        float x = float(i);
        if (abs(x) > radius) {
            continue;
        }
        float weight = norm * exp(-(x * x) / (2.0 * sigma * sigma));
        sum += texture2D(u_texture_2D, v_texCoord + blurOffset * x) * weight;
    }
    gl_FragColor = sum / blurSumWeight;
}
