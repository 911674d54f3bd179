package com.oplus.wallpapers.core.base.view;

/**
 * Declares an empty interface; implementing it only adds this type.
 */
public interface ViewMarker {
}
