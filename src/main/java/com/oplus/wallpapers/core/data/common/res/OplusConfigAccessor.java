/*
 * Reads Oplus-specific fields from an Android Configuration without failing on configurations of
 * other types. Each public getter casts the configuration to OplusBaseConfiguration only when it
 * is an instance of that class. It then fetches the OplusExtraConfiguration and returns one field
 * from it. A null or foreign configuration, or a missing extra configuration, yields -1 instead.
 */
package com.oplus.wallpapers.core.data.common.res;

import android.content.res.Configuration;
import android.content.res.OplusBaseConfiguration;

import oplus.content.res.OplusExtraConfiguration;

public final class OplusConfigAccessor {
    public static final OplusConfigAccessor INSTANCE = new OplusConfigAccessor();

    private OplusConfigAccessor() {
    }

    /**
     * Returns obj unchanged when it is an instance of cls, else null; isInstance is false for
     * null, so a null configuration also yields null here. This lets the getters cast the result
     * without risking a ClassCastException.
     */
    private final Object castIfInstance(Class cls, Object obj) {
        if (cls.isInstance(obj)) {
            return obj;
        }
        return null;
    }

    public static final long getMaterialColor(Configuration configuration) {
        OplusExtraConfiguration oplusExtraConfiguration;
        OplusBaseConfiguration oplusBaseConfiguration = (OplusBaseConfiguration) INSTANCE.castIfInstance(OplusBaseConfiguration.class, configuration);
        // The assignment inside the condition runs only after the cast succeeded, so
        // getOplusExtraConfiguration is never called on null.
        if (oplusBaseConfiguration != null && (oplusExtraConfiguration = oplusBaseConfiguration.getOplusExtraConfiguration()) != null) {
            return oplusExtraConfiguration.mMaterialColor;
        }
        // -1 is the fallback in every getter here, typed as long or int to match the field that is
        // read.
        return -1L;
    }

    public static final int getThemeChanged(Configuration configuration) {
        OplusExtraConfiguration oplusExtraConfiguration;
        OplusBaseConfiguration oplusBaseConfiguration = (OplusBaseConfiguration) INSTANCE.castIfInstance(OplusBaseConfiguration.class, configuration);
        if (oplusBaseConfiguration != null && (oplusExtraConfiguration = oplusBaseConfiguration.getOplusExtraConfiguration()) != null) {
            return oplusExtraConfiguration.mThemeChanged;
        }
        return -1;
    }

    public static final long getThemeChangedFlags(Configuration configuration) {
        OplusExtraConfiguration oplusExtraConfiguration;
        OplusBaseConfiguration oplusBaseConfiguration = (OplusBaseConfiguration) INSTANCE.castIfInstance(OplusBaseConfiguration.class, configuration);
        if (oplusBaseConfiguration != null && (oplusExtraConfiguration = oplusBaseConfiguration.getOplusExtraConfiguration()) != null) {
            return oplusExtraConfiguration.mThemeChangedFlags;
        }
        return -1L;
    }

    public static final long getUxIconConfig(Configuration configuration) {
        OplusExtraConfiguration oplusExtraConfiguration;
        OplusBaseConfiguration oplusBaseConfiguration = (OplusBaseConfiguration) INSTANCE.castIfInstance(OplusBaseConfiguration.class, configuration);
        if (oplusBaseConfiguration != null && (oplusExtraConfiguration = oplusBaseConfiguration.getOplusExtraConfiguration()) != null) {
            return oplusExtraConfiguration.mUxIconConfig;
        }
        return -1L;
    }
}
