/*
 * Hosts a keyguard clock as a FrameLayout whose behaviour lives in a ThemePlugin created with the
 * view. The theme, base, clock and widget getters expose that plugin or its parts. The sync calls
 * merge another clock's plugin style into this one. The plugin's listener is registered while the
 * view is attached to a window and unregistered on detach.
 */
package com.oplus.keyguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.oplus.keyguard.plugin.ThemePlugin;

public class OplusKeyguardStyleClock extends FrameLayout {

    private final ThemePlugin clockPlugin;

    public OplusKeyguardStyleClock(Context context) {
        this(context, null);
    }

    public OplusKeyguardStyleClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OplusKeyguardStyleClock(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public OplusKeyguardStyleClock(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // The plugin is built in the widest constructor, which every shorter constructor chains
        // to, so each instance has one.
        clockPlugin = new ThemePlugin(context, this);
    }

    /**
     * A null clock is ignored, and font size is not synced through this entry.
     */
    public void syncClock(OplusKeyguardStyleClock clock, int layoutMode, boolean shouldSyncParent) {
        if (clock == null) {
            return;
        }
        clockPlugin.mergeStyle(clock.clockPlugin, layoutMode, shouldSyncParent, false);
    }

    public void syncClockWithFlags(OplusKeyguardStyleClock clock, int layoutMode, boolean shouldSyncParent, boolean shouldSyncFontSize) {
        if (clock == null) {
            return;
        }
        clockPlugin.mergeStyle(clock.clockPlugin, layoutMode, shouldSyncParent, shouldSyncFontSize);
    }

    public BaseUI getBaseUI() {
        return clockPlugin.getBaseUiPlugin();
    }

    public ClockUI getClockUI() {
        return clockPlugin.getClockPlugin();
    }

    public ClockTheme getTheme() {
        return clockPlugin;
    }

    public WidgetUI getWidgetUI() {
        return clockPlugin.getWidgetPlugin();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment; the matching unregister runs in
        // onDetachedFromWindow.
        clockPlugin.registerListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clockPlugin.unregisterListener();
    }
}
