/*
 * Extends the base plugin state with six more PendingValue fields: a style config, two indexes, a
 * flag, a timestamp and a name. refreshAll resets all of them after the base fields.
 */
package com.oplus.keyguard.plugin;

import com.oplus.keyguard.util.ext.PendingValue;

public final class KeyguardStylePlugin extends BasePlugin {
    private final PendingValue<AodTranslation> styleConfig = new PendingValue<>(new AodTranslation());
    private final PendingValue<Integer> indexState = new PendingValue<>(-1);
    /**
     * Starts true, unlike the base class's enabled value, which starts false; the two are separate
     * instances that exist side by side.
     */
    private final PendingValue<Boolean> enabledState = new PendingValue<>(true);
    private final PendingValue<Integer> selectedIndex = new PendingValue<>(-1);
    private final PendingValue<Long> timestamp = new PendingValue<>(-1L);
    private final PendingValue<String> nameState = new PendingValue<>("");

    @Override
    public void refreshAll() {
        // Calling super keeps the base class's six fields in the reset; leaving it out would leave
        // them untouched.
        super.refreshAll();
        this.styleConfig.reset();
        this.indexState.reset();
        this.enabledState.reset();
        this.selectedIndex.reset();
        this.timestamp.reset();
        this.nameState.reset();
    }

    public final PendingValue<Integer> getIndexState() {
        return this.indexState;
    }

    public final PendingValue<AodTranslation> getStyleConfig() {
        return this.styleConfig;
    }

    public final PendingValue<Integer> getSelectedIndex() {
        return this.selectedIndex;
    }

    public final PendingValue<String> getNameState() {
        return this.nameState;
    }

    public final PendingValue<Long> getTimestamp() {
        return this.timestamp;
    }

    public final PendingValue<Boolean> getEnabledState() {
        return this.enabledState;
    }
}
