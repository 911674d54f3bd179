/*
 * Declares an empty abstract class, so only its subclasses can be instantiated.
 */
package com.oplus.uxicon.ui;

public abstract class UxIconBase {
}
