/*
 * Adds two index values, both starting at -1, to the base plugin state, and extends refreshAll so
 * they are reset after the base fields.
 */
package com.oplus.keyguard.plugin;

import com.oplus.keyguard.util.ext.PendingValue;

public final class DualIndexPlugin extends BasePlugin {
    private final PendingValue<Integer> primaryIndex = new PendingValue<>(-1);
    private final PendingValue<Integer> secondaryIndex = new PendingValue<>(-1);

    @Override
    public void refreshAll() {
        super.refreshAll();
        this.primaryIndex.reset();
        this.secondaryIndex.reset();
    }

    public final PendingValue<Integer> getPrimaryIndex() {
        return this.primaryIndex;
    }

    public final PendingValue<Integer> getSecondaryIndex() {
        return this.secondaryIndex;
    }
}
