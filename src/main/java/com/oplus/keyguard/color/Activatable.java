/*
 * Lets an implementer report whether it is active; defaults to true.
 */
package com.oplus.keyguard.color;

public interface Activatable {
    default boolean isActive() {
        return true;
    }
}
