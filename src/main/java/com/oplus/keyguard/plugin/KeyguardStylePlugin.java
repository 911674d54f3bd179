package com.oplus.keyguard.plugin;

import com.oplus.keyguard.util.ext.PendingValue;

/**
 * Style plugin state; every field here must also be reset in refreshAll.
 */
public final class KeyguardStylePlugin extends BasePlugin {
    private final PendingValue styleConfig = new PendingValue(new AodTranslation(0, 0, 0, 7, null));
    private final PendingValue indexState = new PendingValue(-1);
    private final PendingValue enabledState = new PendingValue(true);
    private final PendingValue selectedIndex = new PendingValue(-1);
    private final PendingValue timestamp = new PendingValue(-1L);
    private final PendingValue nameState = new PendingValue("");

    @Override // com.oplus.keyguard.plugin.BasePlugin
    public void refreshAll() {
        // Reset order is base values first, then the six style values; a new field added without a
        // reset line keeps its stale value.
        super.refreshAll();
        this.styleConfig.reset();
        this.indexState.reset();
        this.enabledState.reset();
        this.selectedIndex.reset();
        this.timestamp.reset();
        this.nameState.reset();
    }

    public final PendingValue getIndexState() {
        return this.indexState;
    }

    public final PendingValue getStyleConfig() {
        return this.styleConfig;
    }

    public final PendingValue getSelectedIndex() {
        return this.selectedIndex;
    }

    public final PendingValue getNameState() {
        return this.nameState;
    }

    public final PendingValue getTimestamp() {
        return this.timestamp;
    }

    public final PendingValue getEnabledState() {
        return this.enabledState;
    }
}
