/*
 * Lists the effect kinds an EffectMaterial can carry, with None as its default.
 */
package com.oplus.wallpapers.rely.model

enum class Type {
    None,
    TightStripes,
    AltStripes,
    SparseStripes,
    RhombusGrid,
    WaterRipples,
    SpiralGrain
}
