/*
 * Lock screen view that also exposes its keyguard ClockStyle.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen;

import com.oplus.keyguard.config.ClockStyle;

public interface LockscreenClockProvider extends LockscreenView {
    ClockStyle getClockStyle();
}
