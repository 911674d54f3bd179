/*
 * Holds a plugin's shared state as PendingValue fields, each created with its own initial value.
 * Final getters return the same instances, so subclasses and callers all work on one set of
 * values. refreshAll resets every field, and subclasses extend it to cover their own fields.
 */
package com.oplus.keyguard.plugin;

import com.oplus.keyguard.util.ext.PendingValue;

public class BasePlugin {
    private final PendingValue<Integer> position = new PendingValue<>(-1);
    private final PendingValue<Boolean> enabled = new PendingValue<>(false);
    private final PendingValue<StyleData> mainState = new PendingValue<>(new StyleData());
    private final PendingValue<WallpaperBitmap> secondaryState = new PendingValue<>(new WallpaperBitmap());
    private final PendingValue<UiState> visibility = new PendingValue<>(new UiState());
    private final PendingValue<Integer> count = new PendingValue<>(0);

    public final PendingValue<Integer> getCount() {
        return this.count;
    }

    public final PendingValue<StyleData> getMainState() {
        return this.mainState;
    }

    public final PendingValue<UiState> getVisibility() {
        return this.visibility;
    }

    public final PendingValue<Integer> getPosition() {
        return this.position;
    }

    public final PendingValue<WallpaperBitmap> getSecondaryState() {
        return this.secondaryState;
    }

    public final PendingValue<Boolean> getEnabled() {
        return this.enabled;
    }

    /**
     * Subclasses override this and must call super, or the six base fields would no longer be
     * reset with theirs.
     */
    public void refreshAll() {
        this.mainState.reset();
        this.secondaryState.reset();
        this.visibility.reset();
        this.position.reset();
        this.enabled.reset();
        this.count.reset();
    }
}
