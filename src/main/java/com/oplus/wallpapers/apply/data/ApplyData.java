/*
 * Empty abstract type passed as the first argument of applyThemes.
 */
package com.oplus.wallpapers.apply.data;

public abstract class ApplyData {
}
