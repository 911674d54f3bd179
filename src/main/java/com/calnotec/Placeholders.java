/*
 * Holds a shared EmptyMarker instance and a deprecated static LegacyPlaceholder field left null.
 */
package com.calnotec;

@SuppressWarnings("WeakerAccess")
public final class Placeholders {

    public static final EmptyMarker marker = new EmptyMarker();
    @Deprecated
    public static LegacyPlaceholder legacy;

    public static final class EmptyMarker {
    }
}
