/*
 * Describes how an activity configures its home-as-up button, title updates and status type.
 * Status types are 0 default, 1 immerse and 2 translucent, and 1 is the default. Companion repeats
 * these constants.
 */
package com.oplus.wallpapers.core.base.activity;

public interface ActivityConfig {

    int DEFAULT_STATUS_TYPE = 1;

    int STATUS_DEFAULT = 0;

    int STATUS_IMMERSE = 1;

    int STATUS_TRANSLUCENT = 2;

    /**
     * Shared Companion instance; the private constructor means it is the only one.
     */
    ActivityConfig.Companion companion = ActivityConfig.Companion.INSTANCE;

    boolean isHomeAsUpEnabled();

    boolean isTitleNeedUpdate();

    int getStatusType();

    public static final class Companion {
        public static final int DEFAULT_STATUS_TYPE = 1;

        public static final int STATUS_DEFAULT = 0;

        public static final int STATUS_IMMERSE = 1;

        public static final int STATUS_TRANSLUCENT = 2;

        static final ActivityConfig.Companion INSTANCE = new ActivityConfig.Companion();

        private Companion() {
        }
    }
}
