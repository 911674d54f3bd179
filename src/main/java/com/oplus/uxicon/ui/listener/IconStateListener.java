/*
 * Declares no methods; implementing it only adds this type.
 */
package com.oplus.uxicon.ui.listener;

public interface IconStateListener {
}
