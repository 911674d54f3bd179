/*
 * Reports whether a given view sits at its top or bottom scroll edge.
 */
package com.oplus.wallpapers.core.base.refresh;

import android.view.View;

public interface ScrollEdgeChecker {
   boolean isAtBottom(View view);

   boolean isAtTop(View view);
}
