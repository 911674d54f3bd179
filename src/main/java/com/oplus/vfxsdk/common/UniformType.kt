/*
 * Lists the kinds a uniform can take, from vectors and scalars to FBOs, textures and events.
 */
package com.oplus.vfxsdk.common

enum class UniformType {
    Vec2,
    Vec3,
    Vec4,
    Color,

    Int,
    Range,
    Float,
    UseFBO,

    FBO,
    Texture,
    fv,

    Event
}
