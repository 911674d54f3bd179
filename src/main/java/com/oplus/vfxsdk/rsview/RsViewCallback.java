/*
 * Declares a callback interface that has no methods of its own.
 */
package com.oplus.vfxsdk.rsview;

public interface RsViewCallback {
}
