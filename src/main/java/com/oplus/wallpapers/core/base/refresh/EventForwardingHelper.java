/*
 * Decides from a gesture's start and current points whether forwarding is skipped.
 */
package com.oplus.wallpapers.core.base.refresh;

public interface EventForwardingHelper {
   boolean notForwarding(float startX, float startY, float currentX, float currentY);
}
