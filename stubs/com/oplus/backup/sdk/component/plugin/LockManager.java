// Stand-in for the backup host's lock shared by plug-ins of one session: names of held locks, cleared per session.
package com.oplus.backup.sdk.component.plugin;

import java.util.HashSet;
import java.util.Set;

public final class LockManager {
    private static final LockManager INSTANCE = new LockManager();
    private final Set<String> heldLocks = new HashSet<>();

    private LockManager() {
    }

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearLock() {
        heldLocks.clear();
    }
}
