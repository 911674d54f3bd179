/*
 * Declares no methods; it serves only as a type to implement.
 */
package com.oplus.uxicon.ui.listener;

public interface IconEventListener {
}
