// Stand-in for the maker's type-casting helper: the object as the given type when it is one, else null.
package com.oplus.util;

public class OplusTypeCastingHelper {
    public static <T> T typeCasting(Class<T> type, Object object) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
