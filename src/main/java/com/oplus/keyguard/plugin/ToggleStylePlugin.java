/*
 * Adds one BottomAreaColor value, starting from a fresh instance, to the base plugin state and
 * resets it in refreshAll along with the base fields.
 */
package com.oplus.keyguard.plugin;

import com.oplus.keyguard.util.ext.PendingValue;

public final class ToggleStylePlugin extends BasePlugin {
    private final PendingValue<BottomAreaColor> state = new PendingValue<>(new BottomAreaColor());

    @Override
    public void refreshAll() {
        super.refreshAll();
        this.state.reset();
    }

    public final PendingValue<BottomAreaColor> getState() {
        return this.state;
    }
}
