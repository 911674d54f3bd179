// Stand-in for the maker's multi-user service OplusMultiUserManager: this device has no "multi-system" (clone) users.
package com.oplus.multiuser;

public class OplusMultiUserManager {
    private static final OplusMultiUserManager INSTANCE = new OplusMultiUserManager();

    public static OplusMultiUserManager getInstance() {
        return INSTANCE;
    }

    /** Whether userId is a multi-system (clone system) user; none exist here. */
    public boolean isMultiSystemUserId(int userId) {
        return false;
    }
}
