/*
 * Declares no methods, so implementing it only adds a type.
 */
package com.oplus.uxicon.ui.listener;

public interface IconClickListener {
}
