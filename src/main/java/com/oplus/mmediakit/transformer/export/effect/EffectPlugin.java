/*
 * Marker type with no members; EffectRegistry discovers its implementations through ServiceLoader.
 */
package com.oplus.mmediakit.transformer.export.effect;

public interface EffectPlugin {}
