package com.oplus.uiphy.glengine.patternglass.gl;

/**
 * Lookup by string key, returning untyped Object values.
 */
public interface PatternGlassParams {
    Object get(String key);
}
