/*
 * Returns the object unchanged if it is a non-null instance of the class, otherwise null.
 */
package com.oplus.uxicon.ui.util;

public abstract class ObjectCast {
    public static Object castIfInstance(Class classType, Object obj) {
        return obj != null && classType.isInstance(obj) ? obj : null;
    }
}
