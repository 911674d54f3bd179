/*
 * A single-method callback, invoked with no arguments, to start a refresh.
 */
package com.oplus.wallpapers.core.base.refresh;

public interface BounceCallback {
   void startRefresh();
}
