/*
 * Callers cast each returned value to the type they expect.
 */
package com.oplus.uiphy.glengine.patternglass.gl;

/**
 * Lookup by string key, returning untyped Object values.
 */
public interface ResourceLookup {
    Object get(String key);
}
