/*
 * A marker type with no members and nothing to implement.
 */
package com.oplus.wallpapers.core.base.framework;

public interface Action {
}
